/*
 * Shows the user's followed lending platforms in a pull-to-refresh sliding list with a fixed
 * header row, and lets the user sort that list by risk, rate or new borrowing. A refresh runs
 * SyncController.SyncFollowedInfo in refreshData. updateData then reads the followed list from
 * DBManager, and showData passes it on the main thread to P2PAdapter.changP2PDate. loadData builds
 * the views and starts the first refresh once, and only after onCreateView has run while the
 * fragment is visible. The three sort flags and arrow icons are shared by onClick and the adapter,
 * which resets them whenever new data arrives.
 */
package com.obdaren.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.SelectedActivity;
import cn.belbelor.browser_chat.fragment.BaseFragment;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.api.SyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.pullrefresh.PullToRefreshBase;
import com.obdaren.app.pullrefresh.PullToRefreshSlideListView;
import com.obdaren.app.view.slideListview.SlideBaseAdapter;
import com.obdaren.app.view.slideListview.SlideListView;
import com.umeng.analytics.MobclickAgent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FragmentP2P extends BaseFragment implements View.OnClickListener{
	/**
	 * Page name passed to MobclickAgent in onResume and onPause so page start and end events pair
	 * up.
	 */
	public static final String mPageName = "FragmentP2P";

	/**
	 * Inflated once and reused across onCreateView calls.
	 */
	private View mRootView;
	/**
	 * Set in onCreateView; loadData does nothing until it is true.
	 */
	private boolean isPrepared;
	/**
	 * Makes loadData run its setup only once; p2pStartRefresh also checks it because the views are
	 * null before setup.
	 */
	private boolean bInited = false;
	/**
	 * Each column's flag cycles through 0, 1 and 2 on header clicks, and changP2PDate resets all
	 * three to 0.
	 */
	private int riskflag = 0;//0-无箭头，1-降序，2-升序
	private int rateflag = 0;
	private int newloanflag = 0;
	/**
	 * Epoch milliseconds of the last completed sync, loaded from SPUtil in loadData and saved in
	 * onDestroy; 0 until loaded.
	 */
	private long lastUpdateTime = 0;
	private PullToRefreshSlideListView p2p_scrollview;
	private SlideListView p2p_lv;
	private P2PAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * Set in onAttach and cleared in onDetach; the SPUtil reads and writes run only while it is
	 * non-null.
	 */
	private Activity mActivity = null;
	/**
	 * Header row that the adapter returns for position 0; it holds the prompt shown when nothing
	 * is followed.
	 */
	private View  adapterTopView;
	private LinearLayout p2p_attention_layout;
	private TextView p2p_attention_textviewclick;
	private ImageView riskarrows;
	private ImageView ratearraws;
	private ImageView newloanarraws;
	/**
	 * Always two decimals, e.g. 5.5 formats as "5.50".
	 */
	private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

	/**
	 * Callback for taps on the prompt; it may stay null, so onClick checks it.
	 */
	private SelectedActivity.SelectPlatform onselePlatform;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call inflates and triggers loadData; later calls return the cached view.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.frame_comment_p2p_scrollview,
					container, false);
			this.inflater = inflater;
			isPrepared = true;
			loadData();
		}
		
		// The cached view may still be attached to the previous container, and Android refuses to
		// add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}
	@SuppressLint("InflateParams")
	@Override
	protected void loadData() {
		// Returns early unless the views exist, the visible flag is set and setup has not run yet.
		if (!isPrepared || !isVisible || bInited)
			return;

		// Set before setup so that any later call returns at the guard above.
		bInited = true;

		// 网贷评级
		p2p_scrollview = (PullToRefreshSlideListView) mRootView
				.findViewById(R.id.frame_comment_p2p_scrollview);

		adapter = new P2PAdapter(mActivity);
		// 网贷评级列表
		p2p_lv = p2p_scrollview.getRefreshableView();
		p2p_lv.setVerticalScrollBarEnabled(false);
		p2p_lv.setAdapter(adapter);
		p2p_lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		View topView = mRootView.findViewById(R.id.p2ptop);
		
		// The sort header is handed to the refresh container.
		p2p_scrollview.setTopLableView(topView);
		
		p2p_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SlideListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<SlideListView> refreshView) {
				// Only pull-down triggers a sync; pull-up is ignored.
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<SlideListView> refreshView) {

			}

		});
		
		p2p_lv.setFocusable(false);
		p2p_lv.setDividerHeight(0);
		
		// Inflated with no parent because the adapter returns this view directly for row 0 instead
		// of attaching it to the list.
		adapterTopView = inflater.inflate(R.layout.layout_selected_p2p_mainpage, null);
		//全局属性参数的初始化
		this.p2p_attention_layout = (LinearLayout)adapterTopView.findViewById(R.id.p2p_mainpage_textview);
		this.p2p_attention_textviewclick = (TextView)adapterTopView.findViewById(R.id.p2p_mainpage_textviewclick);
		this.p2p_attention_textviewclick.setOnClickListener(this);
		
		// Clicks on all three sort columns go to this fragment's onClick.
		LinearLayout p2p_risklayout = (LinearLayout)topView.findViewById(R.id.p2p_mainpage_risk_layout);
		p2p_risklayout.setOnClickListener(this);
		
		LinearLayout p2p_ratelayout = (LinearLayout)topView.findViewById(R.id.p2p_mainpage_rate_layout);
		p2p_ratelayout.setOnClickListener(this);
	
		LinearLayout p2p_newloanlayout = (LinearLayout)topView.findViewById(R.id.p2p_mainpage_newloan_layout);
		p2p_newloanlayout.setOnClickListener(this);
		
		riskarrows = (ImageView) topView.findViewById(R.id.p2p_mainpage_riskarrowicon);
		ratearraws = (ImageView) topView.findViewById(R.id.p2p_mainpage_ratearrowicon);
		newloanarraws = (ImageView) topView.findViewById(R.id.p2p_mainpage_newloanarrowicon);
		
		// Shows the saved update time before the first sync has finished.
		if (mActivity != null) {
			lastUpdateTime = SPUtil.getLong("p2p_selected_updatetime", 0);
			p2p_scrollview.setLastUpdatedLabel(API.getLastUpdateTime(lastUpdateTime));
		}

		// Starts a pull refresh as soon as setup is done, so the list is loaded when first shown.
		p2p_scrollview.doPullRefreshing(true, 0);
	}
	
	
	@Override
	public void onDestroy() {
		// Saves the last sync time only while attached, and only under the key read in loadData.
		if (mActivity != null) {
			SPUtil.SaveOrUpdate("p2p_selected_updatetime", lastUpdateTime);
		}
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mActivity = null;
	}
	
	/**
	 * 刷新数据
	 */
	public void refreshData() {
		// On completion, records the time and reloads with success. On error, it reloads the local
		// list with bSuccess false, so an empty result shows a toast instead of the prompt. onNext
		// values are ignored.
		SyncController.SyncFollowedInfo().subscribe(new Observer<Integer>() {

			@Override
			public void onCompleted() {
				// Set only on completion, so a failed sync keeps the previous label.
				lastUpdateTime = System.currentTimeMillis();
				updateData();
			}

			@Override
			public void onError(Throwable e) {
				updateData(false);
			}

			@Override
			public void onNext(Integer integer) {

			}
		});
	}

	/**
	 * Shorthand for a reload after a successful sync.
	 */
	private void updateData() {
		updateData(true);
	}

	private void updateData(final boolean bSuccess) {
		// The followed list from DBManager is delivered on the main thread, so showData can touch
		// views.
		Observable.just(DBManager.getInstance().getFollowedPlatformList(1))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<ArrayList<JSONObject>>() {
					@Override
					public void call(ArrayList<JSONObject> jsonObjects) {
						showData(jsonObjects, bSuccess);
					}
				});
	}

	/**
	 * If the result is null or the fragment is no longer attached, the adapter is left alone. The
	 * refresh indicator is still completed so it does not keep spinning.
	 */
	private void showData(ArrayList<JSONObject> result, boolean bSuccess) {
		if (result != null && getActivity() != null) {
			// 更新网贷评级界面内容
			adapter.changP2PDate(result, bSuccess);
			p2p_scrollview.setLastUpdatedLabel(API.getLastUpdateTime(lastUpdateTime));
		}

		p2p_scrollview.onPullDownRefreshComplete();
	}
	
	/**
	 * Row 0 is the header; rows 1 to n map to mData indexes 0 to n-1.
	 */
	public class P2PAdapter extends SlideBaseAdapter {


		/**
		 * Cleared and refilled by changP2PDate and reordered in place by the sort methods.
		 */
		private ArrayList<JSONObject> mData = new ArrayList<JSONObject>();
	
		private ImageLoader imageLoader = ImageLoader.getInstance();
		
		/**
		 * Empty or failed icon URLs fall back to the launcher icon. Images are cached in memory
		 * and on disk and drawn with corner radius 5.
		 */
		private DisplayImageOptions options  = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.ic_launcher)
	.showImageOnFail(R.drawable.ic_launcher)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.displayer(new RoundedBitmapDisplayer(5))
	.build();
		public P2PAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			// One extra row for the header, so an empty list still has a count of 1.
			return mData.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Position 3 maps to mData.get(2); the header row has no item.
			if (position >= 1)
				return mData.get(position - 1);
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 改变P2P数据
		 * 
		 * @param array
		 * @param bSuccess
		 */
		public void changP2PDate(ArrayList<JSONObject> array, boolean bSuccess) {
			// A null list leaves the current rows and sort state unchanged.
			if (array == null) {
				return;
			}

			if (mData != null) {
				mData.clear();
			}

			mData.addAll(array);
			// New data is sorted by ascending risklevel, yet every flag and arrow is reset, so no
			// arrow shows even though the list is ordered.
			orderByRiskInc();
			riskflag = 0;
			rateflag = 0;
			newloanflag = 0;
			riskarrows.setVisibility(View.INVISIBLE);
			ratearraws.setVisibility(View.INVISIBLE);
			newloanarraws.setVisibility(View.INVISIBLE);
			notifyDataSetChanged();
			// For an empty list, a successful sync shows the prompt. A failed one shows a toast
			// and leaves the prompt's visibility as it was.
			if (p2p_attention_layout != null) {
				if (mData.size() == 0) {
					if (bSuccess) {
						p2p_attention_layout.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(getActivity(),"更新平台信息失败", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					p2p_attention_layout.setVisibility(View.GONE);
				}
			}
		}
		
		
		@Override
		public int getItemViewType(int position) {
			// Two view types keep the ListView from recycling the header as an item row, and the
			// reverse.
			return position == 0 ? 0 : 1;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			
			// The same header view is returned every time, and convertView is ignored.
			if (getItemViewType(position) == 0) {
				return adapterTopView;
			}
			final int realposition = position - 1;
			ViewHolder_P2PContent vh_p2pcontent;
			
			if (convertView == null) {
				// New rows come from SlideBaseAdapter.createConvertViewByViewId; the holder is
				// cached in the tag for reuse.
				convertView = createConvertViewByViewId(R.layout.item_comment_p2p_lv);
				vh_p2pcontent = new ViewHolder_P2PContent();
					vh_p2pcontent.icon = (ImageView) convertView
							.findViewById(R.id.item_comment_p2p_icon);
					vh_p2pcontent.risk = (TextView) convertView
							.findViewById(R.id.item_comment_p2p_risk);
					vh_p2pcontent.rate = (TextView) convertView
							.findViewById(R.id.item_comment_p2p_rate);
					vh_p2pcontent.newloan = (TextView) convertView
							.findViewById(R.id.item_comment_p2p_newloan);
					vh_p2pcontent.line = convertView.findViewById(R.id.item_comment_p2p_line);
					
					vh_p2pcontent.newdata = (TextView) convertView
							.findViewById(R.id.item_comment_p2p_newdata);
					vh_p2pcontent.delete = (Button)convertView.findViewById(R.id.item_delete);
				
				convertView.setTag(vh_p2pcontent);
			} else {
				vh_p2pcontent = (ViewHolder_P2PContent) convertView.getTag();
			}
			final JSONObject object = mData.get(realposition);
			// The last row's divider spans the full width and other rows are inset 16dp on the
			// left. With 3 items, realposition 2 gets the full-width line.
			if(realposition == mData.size()-1)
			{
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(mContext, 0.5f));
				para.setMargins(0, 0, 0, 0);
				vh_p2pcontent.line.setLayoutParams(para);
			}
			else
			{
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(mContext, 0.5f));
				para.setMargins(CommonUtil.dip2px(mContext, 16), 0, 0, 0);
				vh_p2pcontent.line.setLayoutParams(para);
			}
			try {

					// The icon path is appended to the root URL before loading.
					String img = object.getString("iconurl");
					imageLoader.displayImage(LoginManager.getInstance()
							.getRoot_Url() + img, vh_p2pcontent.icon,options);
					
					// ratefloat and borrowingfloat values 0, 1 and 2 choose the text colour; any
					// other value leaves whatever colour the recycled view had.
					if(object.getInt("ratefloat") == 0)
					{
						vh_p2pcontent.rate.setTextColor(Color.parseColor("#08b071"));
					}
					else if(object.getInt("ratefloat") == 1)
					{
						vh_p2pcontent.rate.setTextColor(Color.parseColor("#fa514a"));
					}
					else if(object.getInt("ratefloat") == 2)
					{
						vh_p2pcontent.rate.setTextColor(Color.parseColor("#535353"));
					}
					
					if(object.getInt("borrowingfloat") == 0)
					{
						vh_p2pcontent.newloan.setTextColor(Color.parseColor("#08b071"));
					}
					else if(object.getInt("borrowingfloat") == 1)
					{
						vh_p2pcontent.newloan.setTextColor(Color.parseColor("#fa514a"));
					}
					else if(object.getInt("borrowingfloat") == 2)
					{
						vh_p2pcontent.newloan.setTextColor(Color.parseColor("#535353"));
					}

					// A newdata value of 1 shows the badge; any other value hides it, so recycled
					// rows don't keep it.
					if(object.getInt("newdata") ==1)
					{
						vh_p2pcontent.newdata.setVisibility(View.VISIBLE);
					}					
					else
					{
						vh_p2pcontent.newdata.setVisibility(View.GONE);
					}	
					
					// An empty risk level shows "---".
					if (object.getString("showrisklevel").equals("")) {
						vh_p2pcontent.risk.setText("---");
					} else {
						vh_p2pcontent.risk.setText(object
								.getString("showrisklevel"));
					}
					
					// A rate of 0 shows "---"; otherwise, for example, 12.3 becomes "12.30%".
					if (object.getDouble("averagerate") == 0) {
						vh_p2pcontent.rate.setText("---");
					} else {
						vh_p2pcontent.rate.setText(mDecimalFormat.format(object.getDouble("averagerate"))
								+ "%");
					}
					// For example, 250000000 shows as "2.50亿", and 35000 shows as "3.50万". Exactly
					// 100000000 is not greater, so it shows as "10000.00万". A value of 0 shows
					// "---".
					if (object.getDouble("newborrowing") > 100000000) {
						vh_p2pcontent.newloan.setText(mDecimalFormat.format(object
								.getDouble("newborrowing") / 100000000) + "亿");
					} else if (object.getDouble("newborrowing") == 0){
						vh_p2pcontent.newloan.setText("---");
					} else {
						vh_p2pcontent.newloan.setText(mDecimalFormat.format(object
								.getDouble("newborrowing") / 10000) + "万");
					}

					vh_p2pcontent.delete.setText("取消关注");
					// Unfollows the row's cid in DBManager, removes the row and redraws. When the
					// last row is removed, it syncs again so the empty state is rebuilt. If
					// reading cid throws, the error is only logged and the row is still removed.
					vh_p2pcontent.delete.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							JSONObject object = mData.get(realposition);
							try {
								DBManager.getInstance().changePlatformFollow(1, object.getString("cid"), 0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mData.remove(realposition);
							notifyDataSetChanged();
							if (mData.size() == 0) {
								refreshData();
							}
							
						}
					});

			} catch (JSONException e1) {
				// A missing key stops binding at that field; the fields not yet set keep the
				// values of the recycled view.
				e1.printStackTrace();
			}
			
			// Tapping the row opens that item's platformurl.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						openNewPlatformPage(object.getString("platformurl"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// Uses the adapter position, header included, not realposition.
					p2p_lv.openSlideItem(position);
					return true;
				}
			});
			
			return convertView;
		}

		protected void openNewPlatformPage(String platformurl) {
			// Skips null and the literal text "null". A URL without "http" is treated as relative
			// and gets the root URL prepended.
			if (platformurl != null && !platformurl.equals("null")) {
				if (!platformurl.contains("http")) {
					platformurl = LoginManager.getInstance().getRoot_Url() + platformurl;
				}
				Intent intent = new Intent(getActivity(), BrowserActivity.class);
				// If BrowserActivity is already on top, it is reused instead of stacked again.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
				intent.putExtra("openNewPage", platformurl);
				startActivity(intent);
			}
		}

		/**
		 * Sorts by descending averagerate; onClick calls it when a column's third click clears its
		 * arrow.
		 */
		public void orderDef() {
			CommonUtil.comparatListDesc(mData, "averagerate", 0);
			notifyDataSetChanged();
		}
		
		
		public void orderByRisk() {
			CommonUtil.comparatListDesc(mData, "risklevel", 0);
			notifyDataSetChanged();
		}
		
		
		public void orderByRiskInc() {
			// Called by changP2PDate for every new data set, and by the second risk-column click.
			CommonUtil.comparatListAesc(mData, "risklevel", 0);
			notifyDataSetChanged();
		}
		
		
		public void orderByRate() {
			CommonUtil.comparatListDesc(mData, "averagerate", 0);
			notifyDataSetChanged();
		}
		
		public void orderByRateInc() {
			CommonUtil.comparatListAesc(mData, "averagerate", 0);
			notifyDataSetChanged();
		}
		public void orderByNewLoan() {
			CommonUtil.comparatListDesc(mData, "newborrowing", 0);
			notifyDataSetChanged();
		}
		public void orderByNewLoanInc() {
			CommonUtil.comparatListAesc(mData, "newborrowing", 0);
			notifyDataSetChanged();
		}
		
		@Override
		public SlideListView.SlideMode getSlideModeInPosition(int position) {
			// The header row cannot slide; item rows slide to reveal the right back view.
			return position > 0? SlideListView.SlideMode.RIGHT : SlideListView.SlideMode.NONE;
		}

		@Override
		public int getFrontViewId(int position) {
			return 0;
		}

		@Override
		public int getLeftBackViewId(int position) {
			return 0;
		}

		@Override
		public int getRightBackViewId(int position) {
			// Layout used as the back view revealed by a right slide.
			return R.layout.row_right_back_view;
		}

		/**
		 * Row views looked up once per created row and reused through the tag.
		 */
		class ViewHolder_P2PContent {
			ImageView icon;
			TextView risk;
			TextView rate;
			TextView newloan;
			TextView newdata;
			View line;
			Button delete;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.p2p_mainpage_textviewclick: {
			// The prompt tap is passed to the callback with argument 0 when one is set.
			if (onselePlatform != null) {
				onselePlatform.startSelect(0);
			}
		}
			break;
		// Each column cycles: the first click sorts descending with the down arrow, the second
		// sorts ascending with the up arrow, and the third hides the arrow and calls orderDef. The
		// other two columns are reset to 0 with arrows hidden, so switching columns always starts
		// at descending.
		case R.id.p2p_mainpage_risk_layout:{
			//点击风险布局后箭头相关的处理
			ratearraws.setVisibility(View.INVISIBLE);
			newloanarraws.setVisibility(View.INVISIBLE);
			rateflag = 0;
			newloanflag = 0;//其它的箭头置0
			if(riskflag == 0)
			{
				riskflag = 1;
				riskarrows.setVisibility(View.VISIBLE);
				riskarrows.setBackgroundResource(R.drawable.downjiantou);
				
				((P2PAdapter) p2p_lv.getAdapter()).orderByRisk();
			}
			else if(riskflag == 1)
			{
				riskflag = 2;
				riskarrows.setVisibility(View.VISIBLE);
				riskarrows.setBackgroundResource(R.drawable.upjiantou);
				
				((P2PAdapter) p2p_lv.getAdapter()).orderByRiskInc();
				
			}
			else if(riskflag == 2)
			{
				riskflag = 0;
				riskarrows.setVisibility(View.INVISIBLE);
				
				((P2PAdapter) p2p_lv.getAdapter()).orderDef();
			}
		}
        break;
		
		case R.id.p2p_mainpage_rate_layout:{
			//点击利率布局后箭头相关的处理
			riskarrows.setVisibility(View.INVISIBLE);
			newloanarraws.setVisibility(View.INVISIBLE);
			riskflag = 0;
			newloanflag = 0;//其它的箭头置0
			if(rateflag == 0)
			{
				rateflag = 1;
				ratearraws.setVisibility(View.VISIBLE);
				ratearraws.setBackgroundResource(R.drawable.downjiantou);
				
				((P2PAdapter) p2p_lv.getAdapter()).orderByRate();
			}
			else if(rateflag == 1)
			{
				rateflag = 2;
				ratearraws.setVisibility(View.VISIBLE);
				ratearraws.setBackgroundResource(R.drawable.upjiantou);
				
				((P2PAdapter) p2p_lv.getAdapter()).orderByRateInc();
				
			}
			else if(rateflag == 2)
			{
				rateflag = 0;
				ratearraws.setVisibility(View.INVISIBLE);
				
				((P2PAdapter) p2p_lv.getAdapter()).orderDef();
			}
		}
        break;
			
		case R.id.p2p_mainpage_newloan_layout:{
			//点击新增借款布局后箭头相关的处理
			riskarrows.setVisibility(View.INVISIBLE);
			ratearraws.setVisibility(View.INVISIBLE);
			riskflag = 0;
			rateflag = 0;//其它的箭头置0
			if(newloanflag == 0)
			{
				newloanflag = 1;
				newloanarraws.setVisibility(View.VISIBLE);
				newloanarraws.setBackgroundResource(R.drawable.downjiantou);
				
				((P2PAdapter) p2p_lv.getAdapter()).orderByNewLoan();
			}
			else if(newloanflag == 1)
			{
				newloanflag = 2;
				newloanarraws.setVisibility(View.VISIBLE);
				newloanarraws.setBackgroundResource(R.drawable.upjiantou);
				
				((P2PAdapter) p2p_lv.getAdapter()).orderByNewLoanInc();
				
			}
			else if(newloanflag == 2)
			{
				newloanflag = 0;
				newloanarraws.setVisibility(View.INVISIBLE);
				
				((P2PAdapter) p2p_lv.getAdapter()).orderDef();
			}		
			
		}
        break;

		default:
			break;
		}

	}
	
	public void p2pStartRefresh() {
		// Ignored until loadData has built the views, since the refresh container is null before
		// then.
		if (bInited) {
			p2p_scrollview.doPullRefreshing(true, 0);
		}
	}

	/**
	 * Set by the owner to handle taps on the prompt.
	 */
	public void setOnselePlatform(SelectedActivity.SelectPlatform onselePlatform) {
		this.onselePlatform = onselePlatform;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so each visible period is reported as one page view.
		MobclickAgent.onPageStart(mPageName); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}
}
