/*
 * Shows a pull-to-refresh list with three server-supplied groups: P2P products, selected funds and
 * insurance items, with a fixed section view before the fund rows and another before the insurance
 * rows. loadData runs its body once, after the view exists and the inherited isVisible flag is
 * true. It shows the JSON cached under mPageName if there is any, and otherwise calls refreshData.
 * refreshData fetches fresh data, caches it for a day and hands it to initData. initData fills the
 * three lists, sorts the funds and asks licaijiActive to flag P2P items, and MyAdapter maps list
 * positions onto the three lists. Most click targets send a logged-out user to the login screen
 * instead of opening their page.
 */
package cn.belbelor.browser_chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.account.Login01Activity;
import cn.belbelor.browser_chat.bean.FundBannerBean;
import cn.belbelor.browser_chat.bean.LiCaiJieP2PBean;
import cn.belbelor.browser_chat.fragment.BaseFragment;
import cn.belbelor.browser_chat.postdetail.PostDetailActivity;
import cn.belbelor.browser_chat.util.ACache;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.Constant;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.bumptech.glide.Glide;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.bean.demon.CachDataBean;
import com.obdaren.app.bean.demon.DemonFundBean;
import com.obdaren.app.bean.demon.FundAttrListBean;
import com.obdaren.app.bean.demon.FundListData;
import com.obdaren.app.bean.demon.InfoData;
import com.obdaren.app.bean.insurance.InsuranceListData;
import com.obdaren.app.bean.demon.PtopData;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.dzinsurance.InsuranceDetailsActivity;
import com.obdaren.app.dzinsurance.InsuranceHomeActivity;
import com.obdaren.app.pullrefresh.PullToRefreshBase;
import com.obdaren.app.pullrefresh.PullToRefreshListView;
import com.obdaren.app.view.UITitleBarView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for the header, footer and both section views, which are all wired in
 * initView and dispatched by view id in onClick.
 */
public class FundFragment extends BaseFragment implements OnClickListener
{

	/**
	 * Captured on the first onCreateView call and used for every later inflation, including
	 * adapter rows, so it is null until the root view has been created.
	 */
	private android.view.LayoutInflater mInflater;

	private PullToRefreshListView mPullView;
	private ListView lv_pull_listview;
	private MyAdapter myAdapter;

	private View fundView;
	private View insuranceView;

	private TextView investMoney;
	private TextView totalCount;
	private TextView totalRate;
	private ImageView iv_fund_remind;
	private ImageView ivBanner3;
	private TextView tv_dz_details;

	/**
	 * Set after the first successful pass through loadData, so initView, with its listener wiring
	 * and header and footer additions, never runs twice on the same fragment.
	 */
	private boolean bInited = false;

	/**
	 * Kept across onCreateView calls so the list, its adapter and loaded data survive view
	 * re-creation; isPrepared becomes true with the first inflation.
	 */
	private View RootView;
	private boolean isPrepared;

	private ArrayList<JsonObject> totalList = new ArrayList<>();
	/**
	 * These three lists back MyAdapter in display order, and initData clears and refills them from
	 * each response.
	 */
	private ArrayList<PtopData> p2pList = new ArrayList<>();
	private ArrayList<FundListData> fundList = new ArrayList<>();
	private ArrayList<InsuranceListData> baoxianList = new ArrayList<>();

	@Override public View onCreateView (LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		// Inflates only on the first call; later calls hand back the same view tree.
		if (RootView == null)
		{
			RootView = inflater.inflate(R.layout.fragment_fund,
					container, false);
			isPrepared = true;
			mInflater = inflater;
		}

		// A view can only have one parent, and returning a view still attached to an old container
		// would make the framework throw when it attaches it again, so it is detached first.
		ViewGroup parent = (ViewGroup) RootView.getParent();
		if (parent != null)
		{
			parent.removeView(RootView);
		}

		return RootView;
	}

	@Override protected void loadData ()
	{
		// initView must run before initData, because initData writes into header text views and
		// myAdapter, which initView creates.
		if (isPrepared && isVisible && !bInited)
		{
			// 数据尚未加载
			initView();
			bInited = true;
			// A banner from Constant.FUND_BANNER_BEAN lets getFundBanner load the picture without
			// a network request.
			if ( mFundBannerBean  == null){
				mFundBannerBean = Constant.FUND_BANNER_BEAN;
			}
			mCache = ACache.get(getActivity());
			gson = new Gson();
			// Cached data is written by refreshData under the same key; if it parses, it is shown
			// and no request is made until the user pulls down.
			String ngwscontent = mCache.getAsString( mPageName );
			if ( ngwscontent != null )
			{
				DemonFundBean newsBean = gson.fromJson(ngwscontent, DemonFundBean.class);
				if ( newsBean != null )
				{
					initData(newsBean);
					getFundBanner();
					return;
				}
			}
			refreshData();
		}
	}

	private Gson gson;
	private ACache mCache;
	private void initView ()
	{
		UITitleBarView toolbar = (UITitleBarView) RootView.findViewById(R.id.top);
		// From API 19 the toolbar gets a top margin equal to the status bar height; the cast
		// assumes the toolbar sits in a LinearLayout.
		if (Build.VERSION.SDK_INT >= 19)
		{
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolbar
					.getLayoutParams();
			layoutParams.setMargins(0, CommonUtil.getStatusBarHeight(getActivity()), 0, 0);
			toolbar.setLayoutParams(layoutParams);
		}
		toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener()
		{
			@Override public void leftBtnClick ()
			{

			}

			@Override public void rightBtnClick ()
			{
				share();
			}

			@Override public void leftSecondBtnClick ()
			{

			}
		});

		mPullView = (PullToRefreshListView) RootView.findViewById(R.id.pullToRefreshSlideListView);
		mPullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override public void onPullDownToRefresh (
					PullToRefreshBase<ListView> refreshView)
			{
				// bRefreshing is true while a request is in flight, so a second pull during that
				// time starts no overlapping request.
				if ( !bRefreshing )
				{
					refreshData();
				}
			}

			@Override
			public void onPullUpToRefresh (PullToRefreshBase<ListView> refreshView)
			{

			}
		});

		// The header and footer are managed by ListView itself, so the positions passed to
		// MyAdapter start at 0 at the first data row, not at the header.
		lv_pull_listview = mPullView.getRefreshableView();
		lv_pull_listview.setDividerHeight(0);
		lv_pull_listview.setVerticalScrollBarEnabled(false);
		View contentView = mInflater.inflate(R.layout.layout_fund_fragment_lv_top, null);
		View footerView = mInflater.inflate(R.layout.layout_fund_fragment_lv_footer, null);
		lv_pull_listview.addHeaderView(contentView);
		lv_pull_listview.addFooterView(footerView);
		myAdapter = new MyAdapter();
		lv_pull_listview.setAdapter(myAdapter);

		investMoney = (TextView) contentView.findViewById(R.id.tv_invest_money);
		totalCount = (TextView) contentView.findViewById(R.id.tv_invest_num);
		totalRate = (TextView) contentView.findViewById(R.id.tv_invest_rate);

		contentView.findViewById(R.id.rl_show_fund).setOnClickListener(this);
		iv_fund_remind = (ImageView) contentView.findViewById(R.id.iv_fund_remind);
		iv_fund_remind.setOnClickListener(this);
		tv_dz_details = (TextView) contentView.findViewById(R.id.tv_dz_details);
		tv_dz_details.setOnClickListener(this);

		View tvinsuranceShowMore = footerView.findViewById(R.id.insurance_show_more);
		tvinsuranceShowMore.setOnClickListener(this);
		footerView.findViewById(R.id.tv_start_read).setOnClickListener(this);

		// fundView and insuranceView are inflated once and returned as the section rows of view
		// types 1 and 3, so their click listeners are attached here only.
		fundView = mInflater.inflate(R.layout.layout_fund_fragment_lv_fund,null);
		insuranceView = mInflater.inflate(R.layout.layout_fund_fragment_lv_insurance,null);;
		fundView.findViewById(R.id.rl_fund_select).setOnClickListener(this);
		fundView.findViewById(R.id.iv_select_remind).setOnClickListener(this);
		fundView.findViewById(R.id.fund_show_more).setOnClickListener(this);
		fundView.findViewById(R.id.fund_other).setOnClickListener(this);
		ivBanner3 = (ImageView) fundView.findViewById(R.id.img_banner_3);
		ivBanner3.setOnClickListener(this);
		insuranceView.findViewById(R.id.rl_insurance).setOnClickListener(this);
		insuranceView.findViewById(R.id.iv_insurance_remind).setOnClickListener(this);
		insuranceView.findViewById(R.id.fund_select_more).setOnClickListener(this);
		insuranceView.findViewById(R.id.banner_4).setOnClickListener(this);
	}

	private boolean bRefreshing = false;
	/**
	 * Also refreshes the banner through getFundBanner once the request has been started, without
	 * waiting for the fund data.
	 */
	private void refreshData(){
		bRefreshing = true;
//		刷新数据
		RetrofitHelper.getInstance().getApiService().syncFundIndex()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<DemonFundBean>() {
					@Override
					public void call(final DemonFundBean demonFundBean) {
						// Both the success and error paths clear bRefreshing and stop the pull
						// animation, or further pulls would be ignored.
						bRefreshing = false;
						mPullView.onPullDownRefreshComplete();
						mPullView.setLastUpdatedLabel(API.getLastUpdateTime());
						if (demonFundBean != null) {
							String demonFundData = gson.toJson(demonFundBean);
							// 86400 seconds is one day, after which ACache treats the entry as
							// expired and loadData falls back to refreshData.
							mCache.put(mPageName, demonFundData, 86400);
							initData(demonFundBean);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						bRefreshing = false;
						mPullView.onPullDownRefreshComplete();
					}
				});
//		刷新广告
		getFundBanner();
	}

	private FundBannerBean mFundBannerBean;
	private void getFundBanner()
	{
		// When the banner is already known, only its image is reloaded; banner_3 is shown until
		// Glide finishes.
		if ( mFundBannerBean != null )
		{
			Glide.with( getContext() ).load( mFundBannerBean.getPic() ).placeholder(R.drawable.banner_3).into( ivBanner3 );
		}else
		{
			RetrofitHelper.getInstance().getFundApiService().getFundBanner().subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<ResultBean<FundBannerBean>>() {
						@Override
						public void call(ResultBean<FundBannerBean> bean) {
							// Only status 1 is used; any other status leaves mFundBannerBean null
							// and ivBanner3 untouched, so the next call requests the banner again.
							if (bean.getStatus() == 1) {
								mFundBannerBean = bean.getData();
								Glide.with( getContext() ).load( mFundBannerBean.getPic() ).placeholder(R.drawable.banner_3).into( ivBanner3 );
							}
						}
					}, throwable -> throwable.printStackTrace());
		}
	}

	private void initData (DemonFundBean demonFundBean)
	{
		totalList.clear();
		InfoData info = demonFundBean.getInfo();

		//p2p产品
		totalCount.setText( info.getPtop_count() );

		//返回金额
		DecimalFormat df = new DecimalFormat("#,###.00");
		// The pattern uses grouping with two fixed decimals, e.g. 1234567.5 becomes "1,234,567.50"
		// and 0.5 becomes ".50", since the leading # allows no integer digit.
		investMoney.setText( df.format(info.getPtop_money()) );

		//总收益率
		DecimalFormat df2 = new DecimalFormat("0.00");
		// The rate always shows two decimals, e.g. 7.126 is shown as "7.13%".
		totalRate.setText( df2.format( info.getPtop_rate()) + "%");

		p2pList.clear();
		List<PtopData> ptop_list = demonFundBean.getPtop_list();
		for ( int i = 0 ; i < ptop_list.size(); i++ )
		{
			PtopData ptopData = ptop_list.get( i );
			// The flag is reset here and set again by licaijiActive once its own request returns.
			ptopData.setLiCaiJie( false );
			p2pList.add( ptopData );
		}

		fundList.clear();
		final List<FundListData> fund_list = demonFundBean.getFund_list();
		//根据order_view 的大小来排序
		Collections.sort( fund_list, new Comparator<FundListData>()
		{
			@Override
			public int compare (FundListData lhs, FundListData rhs)
			{
				int l_order_view = Integer.parseInt( lhs.getOrder_view() );
				int r_order_view = Integer.parseInt( rhs.getOrder_view() );
				return r_order_view - l_order_view;
			}
		} );

		for ( int i = 0 ; i < fund_list.size(); i++ )
		{
			FundListData fundListData = fund_list.get( i );
			fundList.add( fundListData );
		}

		// The fund attribute list is saved to preferences under "newfundattrlist" only when the
		// response contains one.
		FundAttrListBean fund_attr_list = demonFundBean.getFund_attr_list();
		String newfundlistattr = gson.toJson( fund_attr_list);
		if ( fund_attr_list != null )
		{
			SPUtil.SaveOrUpdate("newfundattrlist", newfundlistattr);
		}

		baoxianList.clear();
		List<InsuranceListData> baoxian_list = demonFundBean.getBaoxian_list();
		for ( int i = 0 ; i < baoxian_list.size(); i++ )
		{
			InsuranceListData insuranceListData = baoxian_list.get( i );
			baoxianList.add( insuranceListData );
		}
		// The list is redrawn with the new data first; the separate request in licaijiActive then
		// adds the P2P flags and redraws again.
		myAdapter.notifyDataSetChanged();
		licaijiActive();
	}

	private void licaijiActive (){
		// Receives a list of cids and flags each P2P item in place according to whether its cid is
		// in that list, so the adapter can show or hide its marker icon.
		RetrofitHelper.getInstance().getHomeApi().getLicaijieP2p().subscribeOn( Schedulers.io() ).observeOn( AndroidSchedulers
				.mainThread() )
				.subscribe(new Action1<ResultBean<LiCaiJieP2PBean>>() {
					@Override
					public void call(ResultBean<LiCaiJieP2PBean> liCaiJieP2PBeanResultBean) {
						LiCaiJieP2PBean data = liCaiJieP2PBeanResultBean.getData();
						List<String> ptopSelect = data.getPtopSelect();
						for ( PtopData ptopData : p2pList )
						{
							String cid = ptopData.getCid();
							if ( ptopSelect.contains( cid) )
							{
								ptopData.setLiCaiJie( true );
							}else
							{
								ptopData.setLiCaiJie( false );
							}

						}
						myAdapter.notifyDataSetChanged();
					}
				}, throwable -> throwable.printStackTrace());
	}

	/**
	 * Shows msg left-aligned with a 15-pixel left margin, since setMargins takes raw pixels, and
	 * with only the confirm button.
	 */
	private void showDialog(String msg) {
		CommonDialog dialog = new CommonDialog(getActivity());
		TextView dialog_textview = (TextView) dialog.findViewById(R.id.dialog_textview);
		dialog.setMessage(msg);
		dialog_textview.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams
				.MATCH_PARENT ,LinearLayout.LayoutParams
				.WRAP_CONTENT);
		layoutParams.setMargins(15,0,0,0);
		dialog_textview.setLayoutParams(layoutParams);
		dialog.setCancelButtonGone();
		dialog.show();
	}

	@Override public void onClick (View v)
	{
		int id = v.getId();
		// Cases that only call setClass reuse this intent; the other cases build their own.
		Intent intent = new Intent();
		switch ( id)
		{
			// Opens the reader page without a login check, unlike most other targets.
			case R.id.tv_dz_details:
					Intent intent1 = new Intent(getActivity(), BrowserActivity.class );
					intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent1.putExtra( "openNewPage", LoginManager.getInstance().getRoot_Url()+ "Reader/reader" );
					startActivity(intent1);
				break;
			// 阅读有钱
			case R.id.tv_start_read:
				intent = new Intent(getActivity(), BrowserActivity.class);
				intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
				intent.putExtra( "openNewPage", LoginManager.getInstance().getRoot_Url() + "Reader/chat-xu.html" );
				startActivity(intent);
				break;
			// The header area and the fund section's "more" button lead to the same P2P screen.
			case R.id.rl_show_fund:
			case R.id.fund_show_more:
				if (LoginManager.getInstance().getUserBean() == null) {
					Login01Activity.start(getContext());
				} else {
					intent.setClass(getActivity(), P2PSelectedActivity.class);
					startActivity(intent);
				}
				break;
			//查看更多
			case R.id.insurance_show_more:
				if (LoginManager.getInstance().getUserBean() == null) {
					Login01Activity.start(getContext());
				} else {
					intent = new Intent(getActivity(), InsuranceHomeActivity.class);
					startActivity(intent);
				}
				break;
			//有钱寻宝
			case R.id.fund_other:
				if (LoginManager.getInstance().getUserBean() == null) {
					Login01Activity.start(getContext());
				} else {
					String url_other = LoginManager.getInstance().getRoot_Url() + "Fund/other_fixed_profit.html";
					intent = new Intent(getActivity(), BrowserActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("openNewPage", url_other);
					startActivity(intent);
				}
				break;
			//精选基金   中的  查看更多
			case R.id.fund_select_more:
			case R.id.rl_fund_select:
				if (LoginManager.getInstance().getUserBean() == null)
				{
					Login01Activity.start(getContext());
				} else {
					intent.setClass(getActivity(), FundSelectedActivity.class);
					if ( mFundBannerBean != null )
					{
						intent.putExtra( "FundBanner", mFundBannerBean );
					}
					startActivity(intent);
				}
				break;
			//多赚保险
			case R.id.rl_insurance:
				if (LoginManager.getInstance().getUserBean() == null) {
					Login01Activity.start(getContext());
				} else {
					Intent intent2 = new Intent(getActivity(), InsuranceHomeActivity.class);
					startActivity(intent2);
				}
				break;
			//多赚保险  多赚——阅读有钱   多赚——精选基金
			case R.id.iv_fund_remind:
				showDialog("多赚依据风险评估报告决策投资示范基金，为投资人投资起示范作用。在投平台多赚会定期监控，以保证示范基金的安全性。");
				break;
			case R.id.iv_select_remind:
				showDialog("多赚精选基金是多赚通过专业分析从几千只基金中筛选出适合长期定投的基金，多赚用自有资金投资给用户示范何时买入、卖出。");
				break;
			case R.id.iv_insurance_remind:
				showDialog("多赚从保障范围，保险责任，理赔范围等方面选出性价比最高的保险。");
				break;
			case R.id.banner_4:
				PostDetailActivity.actionActivity(getContext(), "f_361679");
				break;
			// The banner requires login, and does nothing until mFundBannerBean has been loaded.
			case R.id.img_banner_3:
				if (LoginManager.getInstance().getUserBean() == null) {
					Login01Activity.start(getContext());
				} else {
					if ( mFundBannerBean != null)
					{
						intent = new Intent(getActivity(), BrowserActivity.class );
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("openNewPage", mFundBannerBean.getUrl() );
						startActivity(intent);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Positions run as P2P rows, the fund section view, fund rows, the insurance section view,
	 * then insurance rows. For example, with 2 P2P, 3 fund and 1 insurance item the count is 8:
	 * positions 0–1 are type 0, 2 is type 1, 3–5 are type 2, 6 is type 3 and 7 is type 4.
	 */
	private class MyAdapter extends BaseAdapter
	{
		@Override public int getCount ()
		{
			// The +2 accounts for the fund and insurance section rows, which are always present
			// even when their lists are empty.
			return p2pList.size()  + fundList.size() + baoxianList.size() + 2;
		}

		@Override public Object getItem (int position)
		{
			// Returns null because getView looks its data up in the three lists by position.
			return null;
		}

		@Override public long getItemId (int position)
		{
			return position;
		}

		@Override public int getViewTypeCount ()
		{
			// The five types, 0 to 4, let ListView recycle each row layout separately, so
			// convertView in getView always matches the requested type.
			return 5;
		}

		@Override public int getItemViewType (int position)
		{
			int p2pListCount = p2pList.size();
			int fundListCount = fundList.size();
			int baoxianListCount = baoxianList.size();
			// Every position below getCount falls into one of the ranges; the initial 0 only
			// matters for positions outside them.
			int type = 0;
			if ( position >= 0 && position < p2pListCount )
			{//p2p
				type = 0;
			}else if ( position == p2pListCount ){
				//精选基金
				type = 1;
			}else if ( position >= p2pListCount + 1 && position < p2pListCount + fundListCount + 1 ){
				type = 2;
			}else if ( position == p2pListCount + fundListCount + 1)
			{
				type = 3;
			}else if ( position > p2pListCount + fundListCount + 1 && position < p2pListCount + fundListCount + 2
					+ baoxianListCount )
			{
				type = 4;
			}
			return type;
		}

		@Override public View getView (int position, View convertView, ViewGroup parent)
		{
			ViewHolder_P2PContent vh_showcontent = null;
			ViewHolder_FundSelectContent vh_selectcontent = null;
			ViewHolder_RecomContent vh_recomContent = null;
			final int type = getItemViewType(position);

			// The section rows return the same view objects every time and bypass convertView and
			// the holders.
			if ( type == 1){
				return fundView;
			}else if ( type == 3)
			{
				return insuranceView;
			}

			if ( convertView == null )
			{
				if ( type == 0 )
				{
					vh_showcontent = new ViewHolder_P2PContent();
					convertView = mInflater.inflate(R.layout.item_fund_show,null);
					vh_showcontent.investday = (TextView) convertView.findViewById(R.id.item_fund_day);
					vh_showcontent.rate = (TextView) convertView.findViewById(R.id.item_fund_rate);
					vh_showcontent.image = (ImageView) convertView.findViewById(R.id.item_fund_icon);
					vh_showcontent.ivItemFundLicaijie = (ImageView) convertView.findViewById(R.id.iv_item_fund_licaijie);
					vh_showcontent.line = convertView.findViewById(R.id.line);
					convertView.setTag(vh_showcontent);
				}else if ( type == 2 )
				{
					vh_selectcontent = new ViewHolder_FundSelectContent();
					convertView = mInflater.inflate(R.layout.item_fund_select,null);
					vh_selectcontent.title = (TextView) convertView.findViewById(R.id.tv);
					vh_selectcontent.investName = (TextView) convertView.findViewById(R.id.item_fund_investname);
					vh_selectcontent.grade = (ImageView) convertView.findViewById(R.id.item_comment_fund_investcode);
					vh_selectcontent.increase1y = (TextView) convertView.findViewById(R.id.item_comment_fund_increase1y);
					vh_selectcontent.attribute = (TextView) convertView.findViewById(R.id.send);
					vh_selectcontent.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
					convertView.setTag(vh_selectcontent);
				}else if (type == 4)
				{
					vh_recomContent = new ViewHolder_RecomContent();
					convertView = mInflater.inflate( R.layout.item_insurance_recommend, null );
					vh_recomContent.iv_pic = (ImageView) convertView.findViewById( R.id.iv_pic );
					vh_recomContent.ll_tab = (LinearLayout) convertView.findViewById( R.id.ll_tab );
					vh_recomContent.tv_insurance_name = (TextView) convertView.findViewById( R.id.tv_insurance_name );
					vh_recomContent.tv_insurance_num = (TextView) convertView.findViewById( R.id.tv_insurance_num );
					vh_recomContent.tv_money_range = (TextView) convertView.findViewById( R.id.tv_money_range );
					vh_recomContent.tv_insured_age = (TextView) convertView.findViewById( R.id.tv_insured_age );
					vh_recomContent.iv_tab = (ImageView) convertView.findViewById( R.id.iv_tab );
					convertView.setTag( vh_recomContent );
				}

			}else
			{

				if ( type == 0 )
				{
					vh_showcontent = (ViewHolder_P2PContent) convertView.getTag();
				}
				if ( type == 2 )
				{
					vh_selectcontent = (ViewHolder_FundSelectContent) convertView.getTag();
				}else if ( type == 4)
				{
					vh_recomContent = (ViewHolder_RecomContent) convertView.getTag();
				}
			}

			PtopData potpData = null;
			FundListData fundListData = null;
			InsuranceListData insuranceListData = null;
			if ( type == 0 )
			{//p2pList
				if ( position <= p2pList.size())
				{
					potpData = p2pList.get( position);
				}
			}else if ( type == 2 )
			{
				int index;
				// When the P2P list is empty, both branches reduce to position - 1, so the index
				// is always position minus the P2P count minus the fund section row, e.g. with 2
				// P2P items position 3 maps to fund index 0.
				if ( p2pList.size() > 0 )
				{
					index = position - 1 -p2pList.size();
				}else
				{
					index = position - 1;
				}
				if (index < fundList.size() && index >= 0) {
					fundListData = fundList.get(index);
				}
			}else if ( type == 4 ){
				// Each branch equals position - 2 - P2P count - fund count, since empty lists add
				// zero; e.g. with 2 P2P and 3 fund items position 7 maps to insurance index 0.
				int index ;
				if ( p2pList.size() > 0 )
				{
					if ( fundList.size() > 0 )
					{
						index = position - 2 - p2pList.size() - fundList.size();
					}else
					{
						index = position - 2 - p2pList.size();
					}
				}else
				{
					if ( fundList.size() > 0 )
					{
						index = position - 2 - fundList.size();
					}else
					{
						index = position - 2;
					}
				}
				if ( index < baoxianList.size() && index >= 0 ){
					insuranceListData = baoxianList.get( index);
				}
			}

			if (potpData != null || fundListData != null || insuranceListData != null)
			{
				if ( type == 0 )
				{
					// cachedata is itself a JSON string holding the rate and the "back" text; a
					// JsonSyntaxException is swallowed, leaving the row's rate, text and image as
					// they were.
					String cachedata = potpData.getCachedata();

					try
					{
						// Rows are recycled, so the marker visibility is set on every bind rather
						// than only when the flag is true.
						if ( potpData.isLiCaiJie()){
							vh_showcontent.ivItemFundLicaijie.setVisibility( View.VISIBLE );
						}else
						{
							vh_showcontent.ivItemFundLicaijie.setVisibility( View.GONE );
						}
						CachDataBean cachDataBean = gson.fromJson(cachedata, CachDataBean.class);
						if ( cachDataBean != null )
						{
							vh_showcontent.rate.setText(cachDataBean.getRate() + "%");
							vh_showcontent.investday.setText(cachDataBean.getBack());
							Glide.with(getContext())
									.load(LoginManager.getInstance().getRoot_Url() + potpData.getBig_pic())
									.into(vh_showcontent.image);
						}
					}catch ( JsonSyntaxException e)
					{

					}

					// Hides the divider under the last P2P row, except when that row is also the
					// first, so a single row keeps its line.
					if ( p2pList.size() - 1 == position && position != 0)
					{
						vh_showcontent.line.setVisibility( View.GONE );
					}else
					{
						vh_showcontent.line.setVisibility( View.VISIBLE);
					}
					// The detail URL is built from the root URL and the item's fpiid, and opened
					// through MainActivity.instance after the login check.
					final String url = LoginManager.getInstance().getRoot_Url() + "Fund/fund_info/fpiid/"+
							potpData.getFpiid();
					convertView.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if (LoginManager.getInstance().getUserBean() == null) {
								Login01Activity.start(getContext());
							} else {
								MainActivity.instance.openNewPage(url);
							}
						}
					});
				}else if ( type == 2 )
				{
					vh_selectcontent.investName.setText(fundListData.getFund_name());
					// Shows the three-year return when it is above zero, otherwise the one-year
					// return with the title switched. A value <= 0 is drawn green without a sign,
					// a positive one red with "+", e.g. "12.5" becomes "+12.5%". Non-numeric
					// strings throw.
					double increase = Double.parseDouble(fundListData.getIncrease3y());
					String increaseStr = fundListData.getIncrease3y();  //近三年收益率
					if (increase <= 0)
					{
						increase = Double.parseDouble(fundListData.getIncrease1y());
						increaseStr = fundListData.getIncrease1y();
						vh_selectcontent.title.setText("近一年收益率");
					}else
					{
						vh_selectcontent.title.setText("近三年收益率");
					}

					if (increase <= 0)
					{
						vh_selectcontent.increase1y.setTextColor(Color.parseColor("#08b071"));
						vh_selectcontent.increase1y.setText(increaseStr+"%");
					} else {
						vh_selectcontent.increase1y.setTextColor(Color.parseColor("#fa514a"));
						vh_selectcontent.increase1y.setText("+"+increaseStr+"%");
					}

					String id  = fundListData.getCid();
					// Three specific cids get fixed minimum-investment texts; every other fund
					// hides tv_des, which clears a label a recycled row may still carry.
					if ( id.equals("473"))
					{
						vh_selectcontent.tv_des.setVisibility(View.VISIBLE);
						vh_selectcontent.tv_des.setText("周投10元起");
					}else if ( id.equals("196"))
					{
						vh_selectcontent.tv_des.setVisibility(View.VISIBLE);
						vh_selectcontent.tv_des.setText("周投10元起");
					}else if ( id.equals("608"))
					{
						vh_selectcontent.tv_des.setVisibility(View.VISIBLE);
						vh_selectcontent.tv_des.setText("月投100元起");
					}else
					{
						vh_selectcontent.tv_des.setVisibility(View.GONE);
					}

					//根据级别显示不同的图标
					double grade = Double.parseDouble( fundListData.getGrade() );
					if ( grade == 0)
					{
						vh_selectcontent.grade.setImageResource( R.drawable.star0 );
					}else if ( grade == 0.5)
					{
						vh_selectcontent.grade.setImageResource( R.drawable.star0_5  );
					}else if ( grade == 1)
					{
						vh_selectcontent.grade.setImageResource( R.drawable.star1  );
					}else if ( grade == 1.5)
					{
						vh_selectcontent.grade.setImageResource( R.drawable.star1_5  );
					}else if ( grade == 2)
					{
						vh_selectcontent.grade.setImageResource( R.drawable.star2  );
					}else if ( grade == 2.5)
					{
						vh_selectcontent.grade.setImageResource( R.drawable.star2_5  );
					}else if ( grade == 3)
					{
						vh_selectcontent.grade.setImageResource( R.drawable.star3  );
					}else if ( grade == 3.5)
					{
						vh_selectcontent.grade.setImageResource( R.drawable.star3_5  );
					}else if ( grade == 4)
					{
						vh_selectcontent.grade.setImageResource( R.drawable.star4 );
					}else if ( grade == 4.5)
					{
						vh_selectcontent.grade.setImageResource( R.drawable.star4_5  );
					}else if ( grade == 5)
					{
						vh_selectcontent.grade.setImageResource( R.drawable.star5 );
					}

					// Fund pages open in BrowserActivity with PageModel 2 and a URL built from
					// API.FUND_ROOT_NEW and the fund's cid.
					String url = API.FUND_ROOT_NEW + "Fund/Fundym/fund_index/id/" + fundListData.getCid();
					convertView.setOnClickListener(new OnClickListener()
					{
						@Override public void onClick (View v)
						{
							if (LoginManager.getInstance().getUserBean() == null) {
								Login01Activity.start(getContext());
							} else {
								Intent intent = new Intent(getActivity(), BrowserActivity.class );
								intent.putExtra("PageModel", 2 );
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent.putExtra("openNewPage", url);
								startActivity(intent);
							}
						}
					});
				}else if ( type == 4 )
				{
					// 保险跳转的数据
					final String pid;
					final int come_from;
					pid = insuranceListData.getPid();
					// come_from is sent to the details screen as an int, so a non-numeric value
					// throws here.
					come_from = Integer.parseInt(insuranceListData.getCome_from());

					String label = insuranceListData.getLabel();
					// The label is split on "&" and at most the first two parts become tag chips,
					// e.g. "A&B&C" shows A and B; ll_tab is emptied first because the row may be
					// recycled.
					String[] split = label.split("&");
					vh_recomContent.tv_insured_age.setVisibility( View.GONE );
					vh_recomContent.ll_tab.removeAllViews();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT );
					// Margins of 5dp and padding of 11dp by 5dp are converted to pixels through
					// CommonUtil.dip2px.
					params.setMargins( CommonUtil.dip2px( getActivity(), 5 ), CommonUtil
							.dip2px( getActivity
							(), 5 ), CommonUtil.dip2px( getActivity(), 5 ), CommonUtil
							.dip2px( getActivity(), 5 ) );
					for ( int i = 0; i < split.length; i++ ) {
						if ( i == 2 )
							break;
						TextView textView = new TextView(getActivity());
						textView.setText(split[i]);
						textView.setBackgroundResource( R.drawable.shape_rect_red_light_stroke_corner);
						textView.setTextSize(10);
						textView.setTextColor(Color.parseColor("#FA514A"));
						textView.setPadding(CommonUtil.dip2px( getActivity(), 11 ), CommonUtil
								.dip2px( getActivity
										(), 5 ), CommonUtil.dip2px( getActivity(), 11 ), CommonUtil
								.dip2px( getActivity(), 5 ));
						textView.setLayoutParams(params);
						vh_recomContent.ll_tab.addView(textView);
					}

					String image = insuranceListData.getBig_pic();
					// The picture path is relative to API.INSURANCE_ROOT; an empty path skips
					// loading and leaves the previous image in a recycled row.
					if ( !image.isEmpty()){
						Glide.with( getContext() ).load( API.INSURANCE_ROOT + image ).into( vh_recomContent.iv_pic );
					}
					vh_recomContent.tv_insurance_name.setText( insuranceListData.getName() );
					// The price is wrapped in a colored font tag and rendered through
					// Html.fromHtml, followed by a fixed suffix.
					vh_recomContent.tv_money_range.setText( Html.fromHtml("<html><font color='#FA514A'>"+ insuranceListData
									.getPrice() + "</font>元起</html>" ) );
					vh_recomContent.tv_insurance_num.setText( "销量 " + insuranceListData.getBuy() + " 份" );

					convertView.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if (LoginManager.getInstance().getUserBean() == null) {
								Login01Activity.start(getContext());
							} else {
								Intent intent = new Intent(getActivity(), InsuranceDetailsActivity.class);
								intent.putExtra("pid", pid);
								intent.putExtra("come_from", come_from);
								startActivity(intent);
							}
						}
					});


					// An empty value or 0 hides the badge, and 1 to 4 each pick a badge image; any
					// other non-zero value shows iv_tab with whatever image it already had.
					if (!TextUtils.isEmpty(insuranceListData.getRecommend())) {
						int recommend = Integer.parseInt(insuranceListData.getRecommend());

						if (recommend == 0) {
							vh_recomContent.iv_tab.setVisibility(View.GONE);
						} else {
							vh_recomContent.iv_tab.setVisibility(View.VISIBLE);
							if (recommend == 1) {
								vh_recomContent.iv_tab.setImageResource(R.drawable.iv_insurance_xiaoliang);
							} else if (recommend == 2) {
								vh_recomContent.iv_tab.setImageResource(R.drawable.iv_insursance_renqi);
							} else if (recommend == 3) {
								vh_recomContent.iv_tab.setImageResource(R.drawable.iv_insurance_buy);
							} else if (recommend == 4) {
								vh_recomContent.iv_tab.setImageResource(R.drawable.iv_insurance_new);
							}
						}
					} else {
						vh_recomContent.iv_tab.setVisibility(View.GONE);
					}

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (LoginManager.getInstance().getUserBean() == null) {
								Login01Activity.start(getContext());
							} else {
								Intent intent = new Intent(getActivity(), InsuranceDetailsActivity.class);
								intent.putExtra("pid", pid);
								intent.putExtra("come_from", come_from);
								startActivity(intent);
							}
						}
					});
				}
			}


			return convertView;
		}

		/**
		 * Each holder caches the findViewById results for one row layout and is stored as the
		 * row's tag.
		 */
		class ViewHolder_P2PContent
		{//item_fund_show
			//年化收益率
			TextView rate;
			//投资时间
			TextView investday;
			//投资图标
			ImageView image;
			View line;
			ImageView ivItemFundLicaijie;
		}

		class ViewHolder_FundSelectContent{//item_fund_select
			//基金名字
			TextView investName;

			TextView attribute;
			TextView increase1y;
			TextView tv_des;

			//星级
			ImageView grade;

			TextView title;
		}

		class ViewHolder_RecomContent {//item_insurance_recommend
			ImageView iv_pic;
			ImageView iv_tab;
			LinearLayout ll_tab;
			TextView tv_insurance_name;
			TextView tv_money_range;
			TextView tv_insured_age;
			TextView tv_insurance_num;
		}

	}

	/**
	 * Shows a toast for success, failure and cancel; onStart does nothing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(getActivity(), " 分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(getActivity(), " 分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(getActivity(), " 分享取消", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Requires login. Builds a web share of the root URL plus "Fund" with the site logo as
	 * thumbnail, limits the share panel to four platforms and reports the outcome through
	 * umShareListener.
	 */
	public void share() {
		if (LoginManager.getInstance().getUserBean() == null) {
			Login01Activity.start(getContext());
		} else {
			UMImage image = new UMImage(getActivity(),
					LoginManager.getInstance().getRoot_Url() + "Public/home/images/logo.png");
			String url = LoginManager.getInstance().getRoot_Url() + "Fund";
			UMWeb web = new UMWeb(url);
			web.setTitle("多赚精选产品，最全面的理财规划"); //标题
			web.setThumb(image);  //缩略图
			web.setDescription("多赚是一个神奇的互联网金融理财社区，每天上百万人都在这里进行理财交流。");//描述
			new ShareAction(getActivity())
					.withMedia(web)
					.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
					.setCallback(umShareListener)
					.open();
		}
	}

	@Override public void onResume ()
	{
		super.onResume();
		// Page tracking starts here and ends in onPause under the same name.
		MobclickAgent.onPageStart( mPageName );
	}

	@Override public void onPause ()
	{
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	/**
	 * Also serves as the ACache key for the cached fund data.
	 */
	public static final String mPageName = "FundFragment";

}
