/*
 * Shows the user's followed funds in a pull-to-refresh slide list, with a fixed header for sorting
 * by column and a prompt row for when nothing is followed. The views are built once in loadData,
 * and only when the root view exists and the fragment is visible. loadData then starts a refresh:
 * refreshData runs a sync, updateData reads the followed entries of kind 8 from DBManager, and
 * showData passes them to FundAdapter on the main thread. The adapter keeps position 0 for its own
 * header view, so each later position maps to mData index position-1. The last update time is read
 * from preferences at init and written back in onDestroy.
 */
package com.obdaren.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.pullrefresh.PullToRefreshBase;
import com.obdaren.app.pullrefresh.PullToRefreshSlideListView;
import com.obdaren.app.view.slideListview.SlideBaseAdapter;
import com.obdaren.app.view.slideListview.SlideListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 精选->基金页
 */
@SuppressLint("SimpleDateFormat")
public class FragmentFund extends BaseFragment implements View.OnClickListener{
    private SlideListView fund_lv;
    private LayoutInflater inflater;
    /**
     * Found in the fixed fundtop view, not in adapterTopView, so the sort controls stay in place
     * while the list scrolls.
     */
    private LinearLayout fund_unitslayout;//单位净值
    private LinearLayout fund_increaseratelayout;//增长率

    private ImageView unitsarrows;//单位净值的箭头
    private ImageView increaseratearraws;//增长率的箭头

    /**
     * Inflated once in loadData and returned by getView as row 0. It holds the follow prompt that
     * changFundDate shows or hides.
     */
    private View adapterTopView;//adapter中的topview
    private FundAdapter adapter;

    private LinearLayout fund_attention_layout;
    private TextView fund_attenttion_textviewclick;

    public static final String mPageName = "FragmentFund";

    private View mRootView;
    private PullToRefreshSlideListView fund_scorllview;
    /**
     * Set as the last step of loadData. It stops loadData from running twice, and it makes
     * fundStartRefresh do nothing until the views exist.
     */
    private boolean bInited = false;

    /**
     * States: 0 is the default order, 1 is price descending, 2 is price ascending. Clicking the
     * increase column resets it to 0. increaseflag below uses the same three states for the
     * "increase" key.
     */
    private int utilsflag = 0;  //创建一个flag 用于判断 由大到小 还是由小到大排序
    private int increaseflag = 0;  //创建一个flag 用于判断 由大到小 还是由小到大排序

    private boolean isPrepared;
    /**
     * Two decimals, used for the increase percentage; for example -0.3 becomes "-0.30".
     * mdecimalFormat uses four decimals for the price; for example 1.23456 becomes "1.2346".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
    private DecimalFormat mdecimalFormat = new DecimalFormat("0.0000");
    private SelectedActivity.SelectPlatform onselePlatform;
    /**
     * Time in milliseconds that is shown in the pull header. It is 0 until it is read from
     * preferences, and it is only moved forward by a successful sync.
     */
    private long lastUpdateTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and reused on later calls. It must be detached from
        // any earlier parent before it is returned, because a view that already has a parent
        // cannot be added again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.frame_comment_fund_scrollview, container, false);
            this.inflater = inflater;
            // Set before loadData so that it can proceed; loadData still returns early unless
            // isVisible is also true.
            isPrepared = true;
            loadData();
        }

        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    /**
     * Lets callers outside the fragment trigger a pull refresh. It is a no-op before loadData has
     * completed.
     */
    public void fundStartRefresh() {
        if(bInited) {
            fund_scorllview.doPullRefreshing(true, 0);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void loadData() {
        if (!isPrepared || !isVisible || bInited) {return;}

        fund_scorllview = (PullToRefreshSlideListView) mRootView.findViewById(R.id.frame_comment_fund_scrollview);
        fund_lv = fund_scorllview.getRefreshableView();
        fund_lv.setVerticalScrollBarEnabled(false);
        fund_lv.setOverScrollMode(SlideListView.OVER_SCROLL_NEVER);

        // The label header from the root layout. It is handed to the pull view, and the sort
        // layouts and arrows are looked up inside it.
        View topview = mRootView.findViewById(R.id.fundtop);
        fund_scorllview.setTopLableView(topview);

        // A pull down runs the full sync through refreshData. A pull up does nothing.
        fund_scorllview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SlideListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SlideListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SlideListView> refreshView) {

            }
        });

        // 初始化
        adapterTopView = inflater.inflate(R.layout.layout_selected_fund_mainpage, null);
        // 界面的初始化
        fund_attention_layout = (LinearLayout)adapterTopView.findViewById(R.id.fund_mainpage_textview);
        fund_attenttion_textviewclick = (TextView)adapterTopView.findViewById(R.id.fund_mainpage_textviewclick);
        fund_attenttion_textviewclick.setOnClickListener(this);

        adapter = new FundAdapter(getActivity());
        fund_lv.setAdapter(adapter);
        fund_lv.setFocusable(false);

        fund_lv.setDividerHeight(0);

        fund_unitslayout = (LinearLayout)topview.findViewById(R.id.fund_mainpage_units_layout);
        fund_unitslayout.setOnClickListener(this);

        fund_increaseratelayout = (LinearLayout)topview.findViewById(R.id.fund_mainpage_increaserate_layout);
        fund_increaseratelayout.setOnClickListener(this);

        unitsarrows = (ImageView)topview.findViewById(R.id.fund_mainpage_unitsarrowicon);
        increaseratearraws = (ImageView)topview.findViewById(R.id.fund_mainpage_increaseratearrowicon);

        // mActivity is non-null only between onAttach and onDetach. The label starts from the
        // saved time, or from 0 if none was ever saved.
        if (mActivity != null){
			lastUpdateTime = SPUtil.getLong("fund_selected_updatetime", 0);
		    fund_scorllview.setLastUpdatedLabel(API.getLastUpdateTime(lastUpdateTime));
        }

        bInited = true;
        // Kicks off the first refresh once every view and listener is wired.
        fund_scorllview.doPullRefreshing(true, 0);
    }

    private Activity mActivity = null;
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

    @Override
    public void onDestroy() {
		// The update time is saved only while the fragment is still attached.
		if (mActivity != null){
			SPUtil.SaveOrUpdate("fund_selected_updatetime", lastUpdateTime);
		}

        super.onDestroy();
    }

    /**
     * On completion it records the current time and reloads with success. On error it reloads with
     * bSuccess false and leaves lastUpdateTime unchanged, so an empty result shows a toast instead
     * of the follow prompt. onNext values are ignored.
     */
    public void refreshData(){
        NewSyncController.SyncFollowedInfo().subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {
                lastUpdateTime = System.currentTimeMillis();
                updateData();
            }

            @Override
            public void onError(Throwable e) {
                updateData(false);
            }

            @Override
            public void onNext(Integer integer) {
                return;
            }
        });
    }

    private void updateData() {
        updateData(true);
    }

    private void updateData(final boolean bSuccess) {
        // The list is read from DBManager when this line runs, before the subscription. The result
        // is delivered to showData on the main thread. The value 8 is the same one the unfollow
        // button passes to changePlatformFollow.
        Observable.just( DBManager.getInstance().getFollowedPlatformList(8)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<JSONObject>>() {
            @Override
            public void call(ArrayList<JSONObject> jsonObjects) {
                showData(jsonObjects, bSuccess);
            }
        });
    }

    private void showData(ArrayList<JSONObject> result, boolean bSuccess) {
        // The adapter is updated only for a non-null result while the fragment is attached. The
        // pull indicator is finished in every case, so it never stays spinning.
        if(result != null && getActivity() != null) {
            adapter.changFundDate(result,bSuccess);
            fund_scorllview.setLastUpdatedLabel(API.getLastUpdateTime(lastUpdateTime));
        }
        fund_scorllview.onPullDownRefreshComplete();
    }

    public class FundAdapter extends SlideBaseAdapter {
        private ArrayList<JSONObject> mData = new ArrayList<JSONObject>();

        public FundAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // One extra slot for the header row. With 3 funds this returns 4, and positions 1 to 3
            // map to mData 0 to 2.
            return mData.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The header row has no data item.
            return position >= 1 ? mData.get(position - 1) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void changFundDate(ArrayList<JSONObject> array,boolean bSuccess) {
            if(array != null) {
                // A null array leaves the current rows and the prompt's visibility untouched.
                // mData is created with the adapter, so the null check always passes.
                if (mData != null){mData.clear();}
                mData.addAll(array);
                notifyDataSetChanged();

                if (fund_attention_layout != null) {
                    // An empty result shows the follow prompt only when the load counts as
                    // successful. Otherwise the prompt keeps its current visibility and a toast is
                    // shown.
                    if (mData.size() == 0) {
                        if (bSuccess) {
                            fund_attention_layout.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getActivity(), "更新基金信息失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        fund_attention_layout.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder_FundContent vh_fundcontent;
            // The header always returns the shared adapterTopView. Because getItemViewType gives
            // the header its own type, a convertView passed for a fund row is always a row view
            // that carries a ViewHolder tag.
            if (position == 0) {
                convertView = adapterTopView;
            } else {
                // Final so the click listeners below can use the data index captured at bind time.
                final int realposition = position - 1;
                if (convertView == null) {
                    convertView = createConvertViewByViewId(R.layout.item_comment_fund_lv);
                    vh_fundcontent = new ViewHolder_FundContent();
                    vh_fundcontent.investName = (TextView) convertView.findViewById(R.id.item_comment_fund_investname);
                    vh_fundcontent.investCode = (TextView) convertView.findViewById(R.id.item_comment_fund_investcode);
                    vh_fundcontent.units = (TextView) convertView.findViewById(R.id.item_comment_fund_units);
                    vh_fundcontent.increaserate = (TextView) convertView.findViewById(R.id.item_comment_fund_increaserate);
                    vh_fundcontent.line = convertView.findViewById(R.id.item_comment_fund_line);
                    vh_fundcontent.refresh_time = (TextView) convertView.findViewById(R.id.item_comment_fund_refreshtime);
                    convertView.setTag(vh_fundcontent);
                } else {
                    vh_fundcontent = (ViewHolder_FundContent) convertView.getTag();
                }

                // Reset on every bind because rows are recycled. The last row's divider spans the
                // full width, and the others are indented by 16dp.
                if (realposition == mData.size() - 1) {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            CommonUtil.dip2px(mContext, 0.5f));
                    param.setMargins(0, 0, 0, 0);
                    vh_fundcontent.line.setLayoutParams(param);
                } else {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            CommonUtil.dip2px(mContext, 0.5f));
                    param.setMargins(CommonUtil.dip2px(mContext, 16.0f), 0, 0, 0);
                    vh_fundcontent.line.setLayoutParams(param);
                }

                // A missing key throws JSONException and stops binding at that field. The
                // long-click listener after the try is still set.
                try {
                    JSONObject object = mData.get(realposition);
                    vh_fundcontent.investName.setText(object.getString("fund_name"));// 基金名字
                    vh_fundcontent.investCode.setText(object.getString("fund_ticker"));// 基金代码
                    vh_fundcontent.units.setText(mdecimalFormat.format(object.getDouble("price")));

                    // A negative value gets a green background and no added sign. Zero and
                    // positive values get red and a leading "+"; for example 1.5 shows "+1.50%"
                    // and 0 shows "+0.00%".
                    if (object.getDouble("increase") < 0) {
                        vh_fundcontent.increaserate.setText(mDecimalFormat.format(object.getDouble("increase")) + "%");
                        vh_fundcontent.increaserate.setBackgroundResource(R.drawable.shape_rect_green_corner);
                    } else {// 正数
                        vh_fundcontent.increaserate.setText("+" + mDecimalFormat.format(object.getDouble("increase")) + "%");
                        vh_fundcontent.increaserate.setBackgroundResource(R.drawable.shape_rect_red_corner);
                    }

                    // Keeps the text before the first space, and the next line drops its first two
                    // characters. For example, "abcdefgh ij" shows "cdefgh".
                    String data1 = object.getString("refresh_time").split(" ")[0];
                    vh_fundcontent.refresh_time.setText(data1.subSequence(2, data1.length()));
                    final String id = object.getString("id");
                    vh_fundcontent.deletele = (Button)convertView.findViewById(R.id.item_delete);
                    vh_fundcontent.deletele.setText("取消关注");
                    // Unfollows in the database (0 means not followed), then removes the row
                    // locally. When the last row goes, refreshData reloads so the follow prompt
                    // can appear.
                    vh_fundcontent.deletele.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DBManager.getInstance().changePlatformFollow(8,id,0);// 0 为取消关注
                            mData.remove(realposition);
                            notifyDataSetChanged();
                            if (mData.size()==0){
                                refreshData();
                            }
                        }
                    });
                    // Opens the fund page for this id in BrowserActivity, using a URL built from
                    // the login root URL.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            openNewPlatformPage(LoginManager.getInstance().getRoot_Url() + "Fundcom/index/cid/" + id);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                convertView.setOnLongClickListener(new View.OnLongClickListener() {//长按的事件
                    @Override
                    public boolean onLongClick(View v) {
                        // Receives the adapter position, header included, not the data index.
                        fund_lv.openSlideItem(position);
                        return true;
                    }
                });
            }
            return convertView;
        }

        protected void openNewPlatformPage(String platformurl) {
            // Skips both a null URL and the literal text "null".
            if (platformurl != null && !platformurl.equals("null")) {
                Intent intent = new Intent(FragmentFund.this.getActivity(), BrowserActivity.class);
                // If BrowserActivity is already on top, it is reused and receives the new intent
                // instead of a new instance being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("openNewPage", platformurl);
                startActivity(intent);
            }
        }

        /**
         * Sorts mData descending by "localid". Both column cycles use this as their third,
         * unsorted state.
         */
        public void orderDef() {
            CommonUtil.comparatListDesc(mData, "localid", 4);
            FragmentFund.FundAdapter.this.notifyDataSetChanged();
        }

        public void orderByIncreaserate() {
            //根据产品收益率由高到低排序，数值大的排在前面
            CommonUtil.comparatListDesc(mData, "increase", 4);
            FragmentFund.FundAdapter.this.notifyDataSetChanged();
        }

        public void orderByIncreaserateInc() {
            //根据产品收益率由低到高排序，数值小的排前面
            CommonUtil.comparatListAesc(mData, "increase", 4);
            FragmentFund.FundAdapter.this.notifyDataSetChanged();
        }

        public void orderByCurrentPrice(){
            CommonUtil.comparatListDesc(mData, "price", 4);
            FragmentFund.FundAdapter.this.notifyDataSetChanged();
        }

        public void orderByCurrentPriceInc(){
            CommonUtil.comparatListAesc(mData, "price", 4);
            FragmentFund.FundAdapter.this.notifyDataSetChanged();
        }


        @Override
        public SlideListView.SlideMode getSlideModeInPosition(int position) {
            // The header cannot slide. Fund rows slide to reveal the right back view.
            return position == 0 ? SlideListView.SlideMode.NONE : SlideListView.SlideMode.RIGHT;
        }

        @Override
        public int getViewTypeCount() {
            // Type 0 is the header and type 1 is a fund row, matching getItemViewType.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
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
            // The right back view is the only back view; a 0 is returned for the front and left
            // ones.
            return R.layout.row_right_back_view;
        }

        class ViewHolder_FundContent {
            TextView investName;
            TextView investCode;
            TextView units;// 单位净值
            TextView increaserate;// 增长率
            TextView refresh_time;// 更新时间
            View line;

            Button deletele;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fund_mainpage_units_layout://单位净值
                increaseratearraws.setVisibility(View.INVISIBLE);
                increaseflag = 0;
                if(utilsflag == 0) {
                    utilsflag = 1;
                    unitsarrows.setVisibility(View.VISIBLE);
                    unitsarrows.setBackgroundResource(R.drawable.downjiantou);
                    ((FundAdapter)fund_lv.getAdapter()).orderByCurrentPrice();
                }else if (utilsflag == 1){
                    utilsflag = 2;
                    unitsarrows.setVisibility(View.VISIBLE);
                    unitsarrows.setBackgroundResource(R.drawable.upjiantou);
                    ((FundAdapter)fund_lv.getAdapter()).orderByCurrentPriceInc();
                }else if (utilsflag == 2){
                    utilsflag = 0;
                    unitsarrows.setVisibility(View.INVISIBLE);
                    ((FundAdapter)fund_lv.getAdapter()).orderDef();
                }
                break;
            case R.id.fund_mainpage_increaserate_layout:
                unitsarrows.setVisibility(View.INVISIBLE);
                utilsflag = 0;
                if(increaseflag == 0) {
                    increaseflag = 1;
                    increaseratearraws.setVisibility(View.VISIBLE);
                    increaseratearraws.setBackgroundResource(R.drawable.downjiantou);
                    ((FundAdapter)fund_lv.getAdapter()).orderByIncreaserate();
                } else if (increaseflag == 1){
                    increaseflag = 2;
                    increaseratearraws.setVisibility(View.VISIBLE);
                    increaseratearraws.setBackgroundResource(R.drawable.upjiantou);
                    ((FundAdapter)fund_lv.getAdapter()).orderByIncreaserateInc();
                } else if (increaseflag == 2){
                    increaseflag = 0;
                    increaseratearraws.setVisibility(View.INVISIBLE);
                    ((FundAdapter)fund_lv.getAdapter()).orderDef();
                }
                break;
            case  R.id.fund_mainpage_textviewclick:
                // Without a listener set through setOnselePlatform, clicking the prompt does
                // nothing.
                if (onselePlatform != null){
                    onselePlatform.startSelect(2);
                }
                break;
        }
    }

    public void setOnselePlatform(SelectedActivity.SelectPlatform onselePlatform){this.onselePlatform = onselePlatform;}

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so that analytics counts the time this page is shown
        // under mPageName.
        MobclickAgent.onPageStart(mPageName); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
}
