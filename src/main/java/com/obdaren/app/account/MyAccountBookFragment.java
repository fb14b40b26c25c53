/*
 * Shows the user's investment book: a pie chart of holdings across five categories plus a sixth
 * placeholder slice, a header with a shortcut grid and a function list, and a pull-to-refresh list
 * of records for the selected slice. The UI is built once, lazily, when loadData finds the view
 * prepared and visible. After that, updateData reads totals from the local database on an io
 * thread, draws the chart on the main thread and reloads the rows for HeightLightIndex. Sync
 * controllers report back through callbacks that post message codes to mHandler, so UI changes run
 * on the thread that created it. Pages opened from here return through onActivityResult, whose
 * request code decides whether to sync, reload or refresh counts.
 */
package com.obdaren.app.account;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.belbelor.browser_chat.AccountListActivity;
import cn.belbelor.browser_chat.CustomProgressDialog;
import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.account.Login01Activity;
import cn.belbelor.browser_chat.fragment.BaseFragment;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.account.bank.BankActivity;
import com.obdaren.app.account.bank.BankCurrentDetailActivity;
import com.obdaren.app.account.bank.BankRegularDetailActivity;
import com.obdaren.app.account.fund.FundActivity;
import com.obdaren.app.account.fund.FundDetailActivity;
import com.obdaren.app.account.moneyfund.MoneyFundActivity;
import com.obdaren.app.account.moneyfund.MoneyFundDetailActivity;
import com.obdaren.app.account.p2p.P2PActivity;
import com.obdaren.app.account.p2p.P2PCurrrentDetailActivity;
import com.obdaren.app.account.p2p.SelfTouZiActivity;
import com.obdaren.app.account.stock.StockActivity;
import com.obdaren.app.account.stock.StockDetailActivity;
import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.api.SyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.MyAccountBookDataDao;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.dialog.IntroduceDialog;
import com.obdaren.app.entity.FunctionItem;
import com.obdaren.app.post.ShareInvestActivity;
import com.obdaren.app.pullrefresh.PullToRefreshBase;
import com.obdaren.app.pullrefresh.PullToRefreshSlideListView;
import com.obdaren.app.view.NoScrollGridView;
import com.obdaren.app.view.SynImageView;
import com.obdaren.app.view.slideListview.SlideListView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own listener for clicks, chart selection, sync callbacks, header item clicks
 * and data-row clicks. Every one of these is registered in initView, so the handlers only fire
 * after it has set up the fields they share.
 */
public class MyAccountBookFragment extends BaseFragment implements View.OnClickListener,
        OnChartValueSelectedListener, NewSyncController.onSyncFinishedListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, MyBaseAdapter.OnDataListItemClick, MyBaseAdapter.OnDataListItemLongClick {

    /**
     * Set once initView has run. updateData and onDestroy check it because the views, adapters and
     * mHandler stay null until then.
     */
    private boolean bInited = false;
    /**
     * True once onCreateView has inflated the root view; loadData needs this together with
     * visibility before building the UI.
     */
    private boolean isPrepared;

    /**
     * Kept from the first onCreateView so that initView, which runs later from loadData, can
     * inflate the header view.
     */
    private LayoutInflater mInflater;
    private View mRootView;

    /**
     * Request codes for startActivityForResult, switched on in onActivityResult. INVEST_RESULT is
     * also used for every data-row page, so returning from any of them reloads the book;
     * MANAGER_RESULT is received but ignored.
     */
    public static final int INVEST_RESULT = 17;
    public static final int MANAGER_RESULT = 18;

    public static final int SHARE_RESULT = 23;

    /**
     * Adapter of the main list. Its top view is the header with the chart, grid and function list,
     * and changeDataType swaps its rows when a different slice is chosen.
     */
    private MyAccountBookAdapter madapter;
    private ArrayList<JSONObject> data;

    private SlideListView lv;
    PullToRefreshSlideListView pullView;

    private SynImageView btnSync;
    private PieChart mChart;
    /**
     * Sum of the five category totals. updateData writes it on an io thread and drawChart reads it
     * on the main thread to animate the centre text.
     */
    private double mTotal;
    /**
     * Two-decimal formatter, switched to HALF_UP in initView: 0.125 gives "0.13" and 7 gives
     * "7.00".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("##0.00");
    /**
     * Counts sync stages. At 0, updateData has not yet started its first full sync; at 1 that sync
     * has been started. The next updateData without a pending fund refresh runs the reminder check
     * and moves the counter past 1.
     */
    int bFirstOpenSync = 0;
    private boolean isruning = true;
    /**
     * Index of the selected pie slice, matching the Entry x indices 0 to 5 built in updateData; -1
     * means nothing is selected and the function items are shown.
     */
    int HeightLightIndex = -1;
    /**
     * Static, so it is shared by all instances; changeListViewAdapter resets it to false before it
     * queries regular P2P data.
     */
    public static boolean isShowrecevied = false;
    private boolean deleteflag = false;

    /**
     * Filled by getMenuAdapter, which splits item ids: ids below 7 go to this grid list and the
     * rest go to listViewData.
     */
    private ArrayList<FunctionItem> gridViewData;
    private MyAccountBookGridViewAdapter gridadapter;
    private NoScrollGridView gridview;
    private ListView headListView;
    private MyAccountBookListViewAdapter Listadapter;
    private ArrayList<FunctionItem> listViewData;

    public static final String mPageName = "MyAccountBookFragment";

    /**
     * Created at most once, on the first MESSAGE_SYNCWAITING, and never set back to null, so later
     * waits show no new dialog.
     */
    private CustomProgressDialog mpDialog;
    /**
     * Created in initView and bound to the thread that runs it. Sync and Rx callbacks post the
     * codes below to it so that their UI work runs on that thread.
     */
    private Handler mHandler;

    private final int MESSAGE_SYNCFINISHED = 1;
    private final int MESSAGE_SYNCWAITING = 2;
    private final int MESSAGE_REFRESHSUCCESS = 3;
    private final int MESSAGE_REFRESHFAILED = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isruning = true;
        // Inflate only once. Later calls return the same view, so the state built by initView
        // survives when the fragment's view is created again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.activity_myaccountbook1,
                    container, false);
            isPrepared = true;
            mInflater = inflater;
        }
        // A reused view may still be attached to its old container. A view can have only one
        // parent, and the framework throws if it adds a view that is still attached.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }


    @Override
    protected void loadData() {
        // Lazy set-up: the UI is built only when the view exists and the fragment is visible, and
        // bInited limits it to a single run however often loadData is called.
        if (isPrepared && isVisible && !bInited) {
            initView();
            bInited = true;
            // Runs after bInited is set, because updateData returns early while bInited is false.
            refreshLoginData();
        }
    }


    private void initView() {
        // Header holding the chart, the explanation and share buttons, the grid and the function
        // list. It is inflated without a parent and handed to madapter as its top view, so it
        // scrolls with the list.
        View viewtop = mInflater.inflate(
                R.layout.activity_myaccount_listview_headview, null);

        View layout = mRootView.findViewById(R.id.layout);
        // From API 19 the layout gets a top margin equal to the status bar height, so it is not
        // drawn under the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    layout.getLayoutParams();
            layoutParams.setMargins(0, CommonUtil.getStatusBarHeight(getActivity()), 0, 0);
            layout.setLayoutParams(layoutParams);
        }
        pullView = (PullToRefreshSlideListView) mRootView.findViewById(R.id.myaccount_listview);
        // Pulling down starts refreshData, which ends the pull through MESSAGE_REFRESHSUCCESS or
        // MESSAGE_REFRESHFAILED; pulling up does nothing.
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SlideListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SlideListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SlideListView> refreshView) {

            }
        });
        lv = pullView.getRefreshableView();
        lv.setDividerHeight(0);

        lv.setVerticalScrollBarEnabled(true);

        Button btnSetting = (Button) mRootView.findViewById(R.id.activity_myaccountbook_guanli);
        btnSetting.setOnClickListener(this);
        btnSync = (SynImageView) mRootView.findViewById(R.id.activity_myaccountbook_back);
        btnSync.setOnClickListener(this);

        ImageView explain = (ImageView) viewtop.findViewById(R.id.activity_myaccountbook_expalin);
        explain.setOnClickListener(this);
        viewtop.findViewById(R.id.myaccountbook_share).setOnClickListener(this);
        gridview = (NoScrollGridView) viewtop.findViewById(R.id.activity_myaccountbook_gridview);
        headListView = (ListView) viewtop.findViewById(R.id.headListView);


        functionitem_contain_layout = (LinearLayout) viewtop
                .findViewById(R.id.functionitem_contain);

        // The lists must exist before the adapters are built around them and before getMenuAdapter
        // fills them.
        gridViewData = new ArrayList<>();
        listViewData = new ArrayList<>();
        gridadapter = new MyAccountBookGridViewAdapter(mActivity, gridViewData);
        Listadapter = new MyAccountBookListViewAdapter(mActivity, listViewData);
        // Both header widgets send clicks to onItemClick and long clicks to onItemLongClick, which
        // tell them apart by view id.
        headListView.setAdapter(Listadapter);
        headListView.setOnItemClickListener(this);
        headListView.setOnItemLongClickListener(this);
        gridview.setAdapter(gridadapter);
        gridview.setOnItemClickListener(this);
        gridview.setOnItemLongClickListener(this);
        // Fills the grid and the function list from the saved menu; this needs gridadapter and
        // Listadapter, which are created above.
        getMenuAdapter();
        mChart = (PieChart) viewtop.findViewById(R.id.chart1);
        mChart.setUsePercentValues(true);
        mChart.setHoleColorTransparent(true);
        mChart.setCenterTextTypeface(Typeface.createFromAsset(mActivity.getAssets(), "OpenSans-Light.ttf"));
        mChart.setHoleRadius(43f);
        mChart.setTransparentCircleRadius(47f);
        mChart.setDescription("");
        mChart.setDrawCenterText(true);
        mChart.setDrawHoleEnabled(true);
        mChart.setRotationAngle(90);
        mChart.setRotationEnabled(true);
        // Slice taps go to onValueSelected and deselection goes to onNothingSelected, which change
        // the rows shown below the chart.
        mChart.setOnChartValueSelectedListener(this);
        mChart.setCenterText("");
        mChart.setCenterNextLineColor(Color.parseColor("#e1e1e1"));
        mChart.setCenterTextColor(Color.parseColor("#808080"));
        mChart.animateXY(1500, 1500);
        mChart.setDrawSliceText(true);
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        // Starts empty; changeListViewAdapter fills it through madapter.changeDataType, including
        // when updateData calls it.
        data = new ArrayList<JSONObject>();
        madapter = new MyAccountBookAdapter(mActivity, data, this);
        madapter.setTopView(viewtop);
        madapter.setOnDataListItemClick(this);
        madapter.setOnDataListItemLongClick(this);
        lv.setAdapter(madapter);

        // Percent labels and the animated centre total both round half up to two decimals.
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Full sync done: close the waiting dialog if it is showing, stop the sync
                    // icon spinning, then reload the chart and the rows.
                    case MESSAGE_SYNCFINISHED:
                        if (mpDialog != null && mpDialog.isShowing()) {
                            mpDialog.dismiss();
                        }
                        btnSync.stopAnimation();
                        updateData();
                        break;
                    // Only the first wait creates and shows the non-cancellable dialog; the field
                    // keeps the reference afterwards.
                    case MESSAGE_SYNCWAITING:
                        if (mpDialog == null) {
                            Toast.makeText(mActivity, "您的数据量较大，请稍等片刻", Toast.LENGTH_LONG).show();
                            mpDialog = new CustomProgressDialog(mActivity, "数据正在同步中,请稍后", R.style.dialog);
                            mpDialog.setCancelable(false);
                            mpDialog.show();
                        }
                        break;
                    // Pull refresh finished: update the time label, end the pull animation, reload
                    // rows for the selected slice and redraw the chart through updateData.
                    case MESSAGE_REFRESHSUCCESS:
                        pullView.setLastUpdatedLabel(API.getLastUpdateTime());
                        pullView.onPullDownRefreshComplete();
                        changeListViewAdapter(HeightLightIndex);
                        updateData();
                        break;
                    // On failure the pull still ends and the rows reload from local data, but the
                    // chart is not redrawn.
                    case MESSAGE_REFRESHFAILED:
                        pullView.onPullDownRefreshComplete();
                        changeListViewAdapter(HeightLightIndex);
                        break;
                }
            }
        };

        // Registered last, after mHandler exists, because onSyncFinished and onSyncWaiting post to
        // it; onDestroy clears the registration.
        NewSyncController.getInstance().setListener(this);
    }


    @Override
    public void onSyncFinished() {
        // Only posts a message, so the UI work runs on mHandler's thread whichever thread calls
        // this.
        mHandler.sendEmptyMessage(MESSAGE_SYNCFINISHED);
    }

    @Override
    public void onSyncWaiting() {
        mHandler.sendEmptyMessage(MESSAGE_SYNCWAITING);
    }

    private void refreshData() {

        // Merges SyncController.SyncComInfo("37") with the fund sync. merge completes only after
        // both sources complete and stops at the first error. Emitted values are ignored:
        // completion posts MESSAGE_REFRESHSUCCESS and an error posts MESSAGE_REFRESHFAILED, so the
        // pull indicator is closed either way.
        Observable
                .merge(
                        SyncController.SyncComInfo("37"),
                        NewSyncController.getInstance().SyncFundInfo()
                )
                .subscribe(
                        new Action1<Serializable>() {
                            @Override
                            public void call(Serializable o) {

                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                mHandler.sendEmptyMessage(MESSAGE_REFRESHFAILED);
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {
                                mHandler.sendEmptyMessage(MESSAGE_REFRESHSUCCESS);
                            }
                        }
                );


    }

    /**
     * 首次加载时的数据同步,需要考虑当前是否处于登录状态
     */
    public synchronized void refreshLoginData() {
        // With no logged-in user, the view is simply drawn from local data.
        if (LoginManager.getInstance().getUserBean() == null) {
            updateData();
        } else {
            // Not visible to the user: skip the intro dialog and load directly.
            if (!getUserVisibleHint()) {
                updateData();
            } else {
                // The intro dialog appears only while the stored "myaccountbook" value is below
                // 120, and it is raised to 120 first, so the dialog shows once. Finishing the
                // dialog bumps bFirstOpenSync to 1, so updateData will not start a second full
                // sync, then starts full sync 101; the chart is drawn when that sync reports
                // finished.
                int version = SPUtil.getInt("myaccountbook", 0);
                if (120 > version) {
                    SPUtil.SaveOrUpdate("myaccountbook", 120);
                    IntroduceDialog dialog = new IntroduceDialog(mActivity, R.style.Dialog_Fullscreen);
                    dialog.setOnFinishListener(new IntroduceDialog.onFinishListener() {
                        @Override
                        public void onFinish() {
                            bFirstOpenSync++;
                            btnSync(101);
                        }
                    });
                    dialog.show();
                } else {
                    updateData();
                }
            }
        }
    }

    /**
     * Sync types: 101 runs SyncAll, whose progress arrives through onSyncWaiting and
     * onSyncFinished; 102 and 103 run a download sync and then call refreshData once it completes.
     * A network connection is required; without one, the icon stops and a warning shows. With no
     * user, or with any other type, nothing is synced after the icon starts.
     */
    public void btnSync(int synctype) {

        if (CommonUtil.isNetworkConnected()) {
            if (btnSync != null)
                btnSync.startAnimation();
            if (LoginManager.getInstance().getUserBean() != null) {
                Toast.makeText(mActivity, "数据同步中...", Toast.LENGTH_SHORT)
                        .show();
                if (LoginManager.getInstance().getUid().isEmpty()) {
                    LoginManager.getInstance().initUserInfo();
                }
                if (synctype == 101) {
                    NewSyncController.getInstance().SyncAll();
                } else if (synctype == 102) {
                    // Errors are only printed. refreshData, and with it the list and chart update,
                    // runs only when the download completes.
                    NewSyncController.getInstance().SyncP2PDown().subscribe(
                            new Subscriber<Boolean>() {
                                @Override
                                public void onCompleted() {
                                    refreshData();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {

                                }
                            }
                    );
                } else if (synctype == 103) {
                    NewSyncController.getInstance().SyncOtherDown().subscribe(
                            new Subscriber<Boolean>() {
                                @Override
                                public void onCompleted() {
                                    refreshData();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {

                                }
                            }
                    );
                }
            }
        } else {
            if (btnSync != null)
                btnSync.stopAnimation();
            Toast.makeText(mActivity, "检测到网络出现异常!", Toast.LENGTH_LONG).show();
        }
    }

    private LinearLayout functionitem_contain_layout;

    public static final int REQUWSTCODE_REFRESH_RECORD = 21;
    public static final int FUNCTION_TODAY_RETURN_DAYS = 22;
    public static final int DIY_FUNCTION = 20;
    public static final int AUTOMATICACCOUNT_REFRESH_RECORD = 24;
    public static final int ACCOUNTINFO_RESULT = 25;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myaccountbook_share:
                // Sharing needs a logged-in user. Otherwise a dialog with only an OK button
                // explains that nothing can be shared yet.
                if (LoginManager.getInstance().getUserBean() == null) {
                    CommonDialog dialog = new CommonDialog(mActivity);
                    dialog.setTitle("提示");
                    dialog.setMessage("您还没有记过帐，暂时无法分享，先去记一笔吧。");
                    dialog.setOkButtonText("好的");
                    dialog.setCancelButtonGone();
                    dialog.show();
                } else {
                    Intent intent = new Intent(mActivity, ShareInvestActivity.class);
                    startActivityForResult(intent, SHARE_RESULT);
                }

                break;
            case R.id.activity_myaccountbook_expalin:

                // Opens a forum page, built from the root URL, as a new page of
                // MainActivity.instance.
                MainActivity.instance
                        .openNewPage(
                                LoginManager.getInstance().getRoot_Url() + "/Forum/detail/id/554916.html");
                break;
            case R.id.activity_myaccountbook_guanli:
                // Without a user this leads to login; otherwise the account list opens and its
                // result comes back as INVEST_RESULT.
                if (LoginManager.getInstance().getUserBean() == null) {
                    Login01Activity.start(mActivity);
                } else {
                    Intent intentAccount = new Intent(mActivity, AccountListActivity.class);
                    startActivityForResult(intentAccount, INVEST_RESULT);
                }
                break;
            case R.id.activity_myaccountbook_back:
                // The sync icon always asks for the full sync.
                btnSync(101);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case INVEST_RESULT:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // An autoAccount flag starts the P2P download sync (102). A fundAccount
                        // flag sets bRefreshFund, so updateData fetches fund info after drawing.
                        // Any other result, or no Intent, just reloads.
                        if (data.getBooleanExtra("autoAccount", false)) {
                            btnSync(102);
                        } else if (data.getBooleanExtra("fundAccount", false)) {
                            bRefreshFund = true;
                            updateData();
                        } else {
                            updateData();
                        }
                    } else {
                        updateData();
                    }
                }
                break;
            case MANAGER_RESULT:
                break;
            case SHARE_RESULT:
                if (resultCode == Activity.RESULT_OK && mActivity != null) {
                    Toast.makeText(mActivity, "分享成功",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case DIY_FUNCTION:
                if (resultCode == Activity.RESULT_OK) {
                    getMenuAdapter();
                }
                break;
            case REQUWSTCODE_REFRESH_RECORD:
                if (resultCode == Activity.RESULT_OK) {
                    if (Listadapter != null) {
                        // onDataSetChanged returns a count, which is shown as the number on
                        // MainActivity's tab at index 2; updateData then redraws.
                        int count = Listadapter.onDataSetChanged();
                        MainActivity.instance.setTabNumber(count, 2);
                    }
                    updateData();
                }
                break;
            case FUNCTION_TODAY_RETURN_DAYS:
                // Same count refresh as above, but the chart is not reloaded.
                if (resultCode == Activity.RESULT_OK) {
                    if (Listadapter != null) {
                        int count = Listadapter.onDataSetChanged();
                        MainActivity.instance.setTabNumber(count, 2);
                    }
                }
                break;
            case AUTOMATICACCOUNT_REFRESH_RECORD:
                // A successful return starts sync type 102.
                if (resultCode == Activity.RESULT_OK) {
                    btnSync(102);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start and end are paired in onResume and onPause under mPageName.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    /**
     * Set when a fund account changed. The next updateData clears it and runs SyncFundInfo,
     * redrawing once for each true value that sync emits.
     */
    boolean bRefreshFund = false;

    /**
     * Does nothing before initView. Reads the five category totals for the current uid on an io
     * thread and builds six slice labels and entries. Then, on the main thread, it draws the
     * chart, reloads the rows for the selected slice and decides on follow-up sync work.
     */
    public void updateData() {
        if (!bInited)
            return;

        Observable
                .create(new Observable.OnSubscribe<Map<String, Object>>() {
                    @Override
                    public void call(Subscriber<? super Map<String, Object>> subscriber) {

                        ArrayList<String> mCharXvals = new ArrayList<String>();
                        ArrayList<Entry> mCharYvals = new ArrayList<Entry>();

                        try {
                            // An empty uid is reloaded from stored user info before the query.
                            if (LoginManager.getInstance().getUid().isEmpty())
                                LoginManager.getInstance().initUserInfo();
                            JSONObject obj = DBManager
                                    .getInstance()
                                    .getProductStatics(
                                            LoginManager.getInstance().getUid(), 0);
                            // All five reads come before any slice is added, so a JSONException
                            // leaves both lists empty and the chart is drawn with no slices.
                            double mTotal_p2p = obj.getDouble("ptop_indueTotal");
                            double mTotal_MoneyFund = obj
                                    .getDouble("moneyfund_indueTotal");
                            double mTotal_Bank = obj.getDouble("bank_indueTotal");
                            double mTotal_Stock = obj.getDouble("stock_indueTotal");
                            double mTotal_Fund = obj.getDouble("fund_indueTotal");

                            // The field is written here on the io thread before onNext, and
                            // observeOn hands the result to the main thread, where drawChart reads
                            // it.
                            mTotal = mTotal_p2p + mTotal_MoneyFund + mTotal_Bank
                                    + mTotal_Stock + mTotal_Fund;
                            // A zero total avoids dividing by zero and labels every category 0%.
                            if (mTotal == 0) {
                                mCharXvals.add("P2P\n0%");
                                // Every slice has the same value, 20, so all six are drawn the
                                // same size and the real shares appear only in the labels. Indices
                                // 0 to 5 are the ones changeListViewAdapter switches on.
                                mCharYvals.add(new Entry(20f, 0));
                                mCharXvals.add("货币基金\n0%");
                                mCharYvals.add(new Entry(20f, 1));
                                mCharXvals.add("银行理财\n0%");
                                mCharYvals.add(new Entry(20f, 2));
                                mCharXvals.add("股票\n0%");
                                mCharYvals.add(new Entry(20f, 3));
                                mCharXvals.add("基金\n0%");
                                mCharYvals.add(new Entry(20f, 4));
                                mCharXvals.add("保险\n敬请期待");
                                mCharYvals.add(new Entry(20f, 5));
                            } else {
                                // Example: P2P 300, bank 700 and the rest 0 give a total of 1000,
                                // so the P2P label reads 30.00%, the bank label 70.00% and the
                                // others 0.00%.
                                double rateP2P = mTotal_p2p / mTotal;
                                double rateMoneyFund = mTotal_MoneyFund / mTotal;
                                double rateBank = mTotal_Bank / mTotal;
                                double rateStock = mTotal_Stock / mTotal;
                                double rateFund = mTotal_Fund / mTotal;

                                mCharXvals.add("P2P\n" + mDecimalFormat.format((rateP2P * 100)) + "%");
                                mCharYvals.add(new Entry(20f, 0));
                                mCharXvals.add("货币基金\n" + mDecimalFormat.format((rateMoneyFund * 100)) + "%");
                                mCharYvals.add(new Entry(20f, 1));
                                mCharXvals.add("银行理财\n" + mDecimalFormat.format((rateBank * 100)) + "%");
                                mCharYvals.add(new Entry(20f, 2));
                                mCharXvals.add("股票\n" + mDecimalFormat.format((rateStock * 100)) + "%");
                                mCharYvals.add(new Entry(20f, 3));
                                mCharXvals.add("基金\n" + mDecimalFormat.format((rateFund * 100)) + "%");
                                mCharYvals.add(new Entry(20f, 4));
                                // The sixth slice carries no amount; choosing it shows the
                                // function items instead of records.
                                mCharXvals.add("保险\n敬请期待");
                                mCharYvals.add(new Entry(20f, 5));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("mCharXvals", mCharXvals);
                        map.put("mCharYvals", mCharYvals);
                        // Only onNext is sent; the subscriber below handles each map it receives.
                        subscriber.onNext(map);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<Map<String, Object>>() {
                            @Override
                            public void call(Map<String, Object> charData) {
                                ArrayList<String> mCharXvals = (ArrayList<String>) charData.get("mCharXvals");
                                ArrayList<Entry> mCharYvals = (ArrayList<Entry>) charData.get("mCharYvals");
                                drawChart(mCharXvals, mCharYvals);
                                pullView.setLastUpdatedLabel(API
                                        .getLastUpdateTime());
                                // Reloads the rows for the slice that is still selected, so a
                                // redraw keeps the user's choice.
                                changeListViewAdapter(HeightLightIndex);
                                // First pass: start the full sync and mark it started; the
                                // reminder check waits for a later pass.
                                if (bFirstOpenSync == 0) {
                                    bFirstOpenSync++;
                                    btnSync(101);
                                } else {
                                    // The pending flag is cleared before syncing, so the
                                    // updateData calls triggered below do not start another fund
                                    // sync.
                                    if (bRefreshFund) {
                                        bRefreshFund = false;
                                        NewSyncController.getInstance().SyncFundInfo()
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .filter(new Func1<Boolean, Boolean>() {
                                                    @Override
                                                    public Boolean call(Boolean aBoolean) {
                                                        return aBoolean;
                                                    }
                                                })
                                                .subscribe(
                                                        new Action1<Boolean>() {
                                                            @Override
                                                            public void call(Boolean aBoolean) {
                                                                updateData();
                                                            }
                                                        },
                                                        new Action1<Throwable>() {
                                                            @Override
                                                            public void call(Throwable throwable) {
                                                                throwable.printStackTrace();
                                                            }
                                                        },
                                                        new Action0() {
                                                            @Override
                                                            public void call() {

                                                            }
                                                        }
                                                );
                                    } else {
                                        // The reminder runs at most twice across launches (stored
                                        // counter below 2), and only on the pass after the first
                                        // sync started (bFirstOpenSync equal to 1). The counter is
                                        // saved before checking for content, so a pass with
                                        // nothing to show still counts.
                                        int remindtimes = SPUtil.getInt("autoaccountremind", 0);
                                        if (remindtimes < 2 && bFirstOpenSync == 1) {
                                            //首次同步完成后提示可自动记账的内容
                                            SPUtil.SaveOrUpdate("autoaccountremind", (remindtimes + 1));
                                            // An empty result from autoAccountPrepare shows no
                                            // dialog. Accepting opens AutoAccountActivity under
                                            // INVEST_RESULT, so its result flags are handled in
                                            // onActivityResult.
                                            String auto = DBManager.getInstance().autoAccountPrepare();
                                            if (!auto.isEmpty()) {
                                                //提示用户
                                                CommonDialog dialog = new CommonDialog(getActivity());
                                                dialog.setMessage(auto);
                                                dialog.setOkButtonText("马上尝试");
                                                dialog.setListener(new CommonDialog.CommonDialogInterface() {
                                                    @Override
                                                    public void onOK() {
                                                        Intent intent = new Intent(mActivity, AutoAccountActivity.class);
                                                        startActivityForResult(intent, INVEST_RESULT);
                                                    }

                                                    @Override
                                                    public void onCancel() {

                                                    }
                                                });
                                                dialog.show();
                                            }
                                        }
                                        // Moves past 1, so this fragment does not take the
                                        // reminder branch again.
                                        bFirstOpenSync++;
                                    }
                                }
                            }
                        }
                );
    }

    /**
     * Maps a slice index to a DAO query and a row type for madapter: 0 is P2P (type 2), 1
     * getMoneyFundData (9), 2 getBankData (13), 3 getStockData (7) and 4 getFundData (11). Index 5
     * and any other index pass a null list with type 0 and show the function items. These types
     * match the category cases in onDataListItemClick.
     */
    final void changeListViewAdapter(int xIndex) {
        ArrayList<JSONObject> list = null;
        String uid = LoginManager.getInstance().getUid();
        if (uid.isEmpty()) {
            LoginManager.getInstance().initUserInfo();
            uid = LoginManager.getInstance().getUid();
        }
        MyAccountBookDataDao dao = new MyAccountBookDataDao(uid);
        switch (xIndex) {
            case 0:
                isShowrecevied = false;
                // P2P shows current data or regular data, with isShowrecevied false, according to
                // madapter.chooseCurrent.
                if (madapter.chooseCurrent) {
                    madapter.changeDataType(dao.getP2PCurrentData(), 2);
                } else {
                    madapter.changeDataType(dao.getP2PregularData(isShowrecevied), 2);
                }
                break;
            case 1:
                list = dao.getMoneyFundData();
                madapter.changeDataType(list, 9);
                break;
            case 2:
                list = dao.getBankData();
                madapter.changeDataType(list, 13);
                break;
            case 3:
                list = dao.getStockData();
                madapter.changeDataType(list, 7);
                break;
            case 4:
                list = dao.getFundData();
                madapter.changeDataType(list, 11);
                break;
            case 5:
                functionitem_contain_layout.setVisibility(View.VISIBLE);
                madapter.changeDataType(list, 0);
                break;
            default:
                // No slice selected: the function list counts are also refreshed before the rows
                // are cleared.
                functionitem_contain_layout.setVisibility(View.VISIBLE);
                if (Listadapter != null) Listadapter.onDataSetChanged();
                madapter.changeDataType(list, 0);
                break;
        }
        // The scroll bar shows only for more than 10 rows. list stays null for P2P and for the
        // empty cases, so the bar is off there.
        if (list != null && list.size() > 10) {
            lv.setVerticalScrollBarEnabled(true);
        } else {
            lv.setVerticalScrollBarEnabled(false);
        }
    }

    final synchronized void drawChart(ArrayList<String> mCharXvals, ArrayList<Entry> mCharYvals) {
        // Builds the pie data from the label and entry lists, then animates the centre text from a
        // start value up to mTotal over one second.
        PieDataSet dataSet = new PieDataSet(mCharYvals, "");
        dataSet.setSliceSpace(3f);
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Slices take colours in order from this combined list of template colours and holo blue.
        for (int color : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(color);
        for (int color : ColorTemplate.JOYFUL_COLORS)
            colors.add(color);
        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);

        PieData data = new PieData(mCharXvals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);
        float fromNumber;
        // Above 1000 the count starts near the total, at mTotal minus 10 to the power of
        // (CommonUtil.sizeOfInt of its integer part, minus 2). At 1000 or below it starts at half
        // the total; for example, 800 counts up from 400.
        if (mTotal > 1000) {
            fromNumber = (float)
                    (mTotal -
                            ((float)
                                    (Math
                                            .pow(
                                                    10,
                                                    (CommonUtil.sizeOfInt((int) mTotal) - 2)
                                            )
                                    )
                            )
                    );
        } else {
            fromNumber = (float) (mTotal / 2);
        }

        ValueAnimator valueAnimator;
        // Above one million both ends are divided by 10000 and the text gets the 万 suffix, so
        // 2,500,000 ends as 250.00万.
        if (mTotal > 1000000) {
            valueAnimator = ValueAnimator.ofFloat(fromNumber / 10000, (float) mTotal / 10000);
        } else {
            valueAnimator = ValueAnimator.ofFloat(fromNumber, (float) mTotal);
        }
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (mTotal > 1000000) {
                    // Each frame formats the current animated value with two decimals and redraws
                    // the chart.
                    mChart.setCenterText("总资产\n\r\n\r" + mDecimalFormat.format(Float.parseFloat(valueAnimator.getAnimatedValue().toString())) + "万");
                    mChart.invalidate();
                } else {
                    mChart.setCenterText("总资产\n\r\n\r" + mDecimalFormat.format(Float.parseFloat(valueAnimator.getAnimatedValue().toString())));
                    mChart.invalidate();
                }
            }
        });
        valueAnimator.start();
        mChart.invalidate();
    }

    @Override
    public void onDestroy() {
        isruning = false;
        // mHandler and the listener exist only after initView. Clearing the singleton's listener
        // stops it calling into this destroyed fragment, and removing queued messages drops
        // pending UI updates.
        if (bInited) {
            NewSyncController.getInstance().setListener(null);
            mHandler.removeCallbacksAndMessages(null);
        }
        Log.e("fragment", "销毁");
        super.onDestroy();
    }

    private void getMenuAdapter() {

        // The menu is a comma-separated list of item ids; "1,2,3,7,8" gives grid 1, 2, 3 and list
        // 7, 8. split drops trailing empty pieces, so a trailing comma is accepted; any other
        // non-numeric piece makes Integer.valueOf throw.
        String s = CommonUtil.getMenuItem(getActivity());
        String[] s1 = s.split(",");
        gridViewData.clear();
        listViewData.clear();
        for (int i = 0; i < s1.length; i++) {
            FunctionItem item = new FunctionItem((Integer.valueOf(s1[i])));
            // Every item read from the saved menu is marked as checked.
            item.isChecked = true;
            if (item.getId() < 7) {
                gridViewData.add(item);
            } else {
                listViewData.add(item);
            }
        }
        gridadapter.notifyDataSetChanged();
        if (Listadapter != null) Listadapter.onDataSetChanged();
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // Without a user, tapping the chart leads to login. Otherwise the function items hide and
        // the rows reload only when a different slice is chosen, so tapping the selected slice
        // again makes no query.
        if (LoginManager.getInstance().getUserBean() == null) {
            Login01Activity.start(mActivity);
        } else {
            functionitem_contain_layout.setVisibility(View.GONE);
            if (e != null) {
                if (HeightLightIndex != e.getXIndex()) {
                    HeightLightIndex = e.getXIndex();
                    changeListViewAdapter(HeightLightIndex);

                }
            }
        }
    }

    @Override
    public void onNothingSelected() {
        // Index -1 hits the default case, which shows the function items again and clears the
        // rows.
        HeightLightIndex = -1;
        changeListViewAdapter(HeightLightIndex);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Needs a logged-in user. In the grid, the position equal to its child count minus one
        // opens DIYFunctionActivity, and DIY_FUNCTION reloads the menu on return. Other grid items
        // use their own intent and request code. Header list items always return as
        // REQUWSTCODE_REFRESH_RECORD, so counts and the chart refresh.
        if (LoginManager.getInstance().getUserBean() == null) {
            Login01Activity.start(mActivity);
        } else {
            if (parent.getId() == R.id.activity_myaccountbook_gridview) {
                if (position == (parent.getChildCount() - 1)) {
                    Intent intent = new Intent(mActivity, DIYFunctionActivity.class);
                    startActivityForResult(intent, DIY_FUNCTION);
                } else {
                    FunctionItem item = gridViewData.get(position);
                    final Intent intent = item.getIntent(getActivity());
                    startActivityForResult(intent, item.getRequestCode());
                }
            } else if (parent.getId() == R.id.headListView) {
                FunctionItem item = listViewData.get(position);
                Intent intent = item.getIntent(getActivity());
                startActivityForResult(intent, REQUWSTCODE_REFRESH_RECORD);
            }
        }
    }

    /**
     * Always returns true, so a long press never also fires a click. Only grid cells from position
     * 3 up, other than the last cell, ask to delete; the first three cells and the header list
     * cannot be removed this way.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        if (LoginManager.getInstance().getUserBean() == null) {
            return true;
        } else {
            if (parent.getId() != R.id.headListView) {
                if (position != parent.getChildCount() - 1) {
                    if (position >= 3) {
                        CommonDialog dialog = new CommonDialog(getActivity());
                        dialog.setOkButtonText("确定");
                        dialog.setCancelButtonText("取消");
                        dialog.setTitle("确定要删除吗?");
                        dialog.setListener(new CommonDialog.CommonDialogInterface() {
                            @Override
                            public void onOK() {
                                delete(position);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        dialog.show();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Refuses when the grid holds three or fewer items. Otherwise it removes the item, refreshes
     * the grid and saves the id string from getGreadData under API.MENULIST.
     */
    private void delete(int position) {
        FunctionItem item = gridViewData.get(position);
        if (gridViewData.size() <= 3) {
            Toast.makeText(mActivity, "至少选择三个",
                    Toast.LENGTH_SHORT).show();
        } else {
            gridViewData.remove(item);
            gridadapter.notifyDataSetChanged();
            SPUtil.SaveOrUpdate(API.MENULIST, getGreadData());
        }
    }

    private String getGreadData() {
        // Grid ids come first, then header list ids, each followed by a comma.
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < gridViewData.size(); i++) {
            id.append(gridViewData.get(i).getId()).append(",");
        }

        for (int i = 0; i < listViewData.size(); i++) {
            // Head list entries are written by their own ids. Example: grid 1, 2, 3 plus list
            // items 7 and 8 gives "1,2,3,7,8,".
            id.append(listViewData.get(i).getId()).append(",");
        }
        return id.toString();
    }

    /**
     * When deleteflag is set, a tap only refreshes the rows and clears the flag. Otherwise the
     * row's view type picks the page: 2, 7, 9, 11 and 13 are the category types set by
     * changeListViewAdapter, and the rest are detail pages. Every page is opened under
     * INVEST_RESULT, so returning reloads the book; unknown types do nothing.
     */
    @Override
    public void onDataListItemClick(
            int position,
            JSONObject itemData,
            int viewtype,
            View v
    ) {
        if (deleteflag) {
            madapter.notifyDataSetChanged();
            deleteflag = false;
        } else {
            Intent intent;
            switch (viewtype) {
                //P2P
                case 2:
                    intent = new Intent(mActivity, P2PActivity.class);
                    startActivityForResult(intent, INVEST_RESULT);
                    break;
                //P2P定期
                case 4:
                    intent = new Intent(mActivity, SelfTouZiActivity.class);
                    // P2P regular and current details receive only the row's localid under "data".
                    // Stock, fund and bank details get the whole row JSON under "platformData";
                    // money fund details get it under "data".
                    intent.putExtra("data", itemData.optString("localid"));
                    startActivityForResult(intent, INVEST_RESULT);
                    break;
                //P2P活期
                case 5:
                    intent = new Intent(mActivity, P2PCurrrentDetailActivity.class);
                    intent.putExtra("data", itemData.optString("localid"));
                    startActivityForResult(intent, INVEST_RESULT);
                    break;
                //股票
                case 7:
                    intent = new Intent(mActivity, StockActivity.class);
                    startActivityForResult(intent, INVEST_RESULT);
                    break;
                //股票详情
                case 8:
                    intent = new Intent(mActivity, StockDetailActivity.class);
                    intent.putExtra("platformData", itemData.toString());
                    startActivityForResult(intent, INVEST_RESULT);
                    break;
                //货币基金
                case 9:
                    intent = new Intent(mActivity, MoneyFundActivity.class);
                    startActivityForResult(intent, INVEST_RESULT);
                    break;
                case 10:
                    intent = new Intent(mActivity, MoneyFundDetailActivity.class);
                    intent.putExtra("data", itemData.toString());
                    startActivityForResult(intent, INVEST_RESULT);
                    break;
                case 11:
                    intent = new Intent(mActivity, FundActivity.class);
                    startActivityForResult(intent, INVEST_RESULT);
                    break;
                case 12:
                    //基金详情
                    intent = new Intent(mActivity, FundDetailActivity.class);
                    intent.putExtra("platformData", itemData.toString());
                    startActivityForResult(intent, INVEST_RESULT);
                    break;
                case 13:
                    intent = new Intent(mActivity, BankActivity.class);
                    startActivityForResult(intent, INVEST_RESULT);
                    break;
                case 14:
                    //银行理财定期
                    intent = new Intent(mActivity, BankRegularDetailActivity.class);
                    intent.putExtra("platformData", itemData.toString());
                    startActivityForResult(intent, INVEST_RESULT);
                    break;
                case 15:
                    //银行理财活期
                    intent = new Intent(mActivity, BankCurrentDetailActivity.class);
                    intent.putExtra("platformData", itemData.toString());
                    startActivityForResult(intent, INVEST_RESULT);
                    break;
            }
        }
    }

    @Override
    public void onDataListItemLongClick(
            int position,
            final JSONObject itemData,
            int viewtype,
            View v
    ) {
    }
}
