/*
 * Shows the user's stock holdings as a summary header with total market value, invested amount,
 * profit figures and a pie chart of each holding's share of market value, followed by one sliding
 * list row per holding. Data flows from DBManager through updateTask: its background step fills
 * the totals fields, and its onPostExecute fills the header, the adapter rows and the chart
 * series, then posts DRAW_CHART to the handler. refreshData syncs with the server at most once
 * every ten minutes and, on success, calls updateData again to reload from the database. The
 * fields flag, flags and currentSelect hold the display and sort toggles shared by the header, the
 * adapter and the click handlers. bChanged records any change so finish can report RESULT_OK.
 */
package com.obdaren.app.account.stock;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.SyncOtherComInfo;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.pullrefresh.PullToRefreshBase;
import com.obdaren.app.pullrefresh.PullToRefreshSlideListView;
import com.obdaren.app.view.ExplainWindow;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.slideListview.SlideBaseAdapter;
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

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OnChartValueSelectedListener so tapping a slice of mChart shows that slice's label
 * and share in textInfo, and clearing the selection hides it.
 */
public class StockActivity extends BaseActivity implements OnChartValueSelectedListener {
    /**
     * Page name passed to MobclickAgent in onResume and onPause to mark the start and end of this
     * page.
     */
    public static final String mPageName = "StockActivity";
    private TextView totalMarketValue;//股票总市值
    private TextView totalInvestMoney;//投资总金额
    private TextView totalRangeProfitLoss;//浮动盈亏/累计收益
    private TextView totalUpDownRange;//总盈亏幅度
    private TextView profitandlossrange_text;///盈亏幅度/涨跌幅度
    private TextView moneyorprofit;//点击切换显示的内容
    private ImageView exchangeicon;//切换图标
    private ImageView arrows;//排序的单项箭头

    /**
     * Pull-to-refresh wrapper whose pull-down runs refreshData; stock_lv is the list inside it.
     */
    private PullToRefreshSlideListView stock_scrollview;
    private SlideListView stock_lv;
    private StockAdapter adapter;

    private LayoutInflater mInflater;

    //饼图
    private PieChart mChart;
    /**
     * Line that shows the selected slice's label and share; it is hidden when nothing is selected
     * or there are no holdings.
     */
    private TextView textInfo;
    /**
     * Chart labels and values are kept index-aligned: label i belongs to entry i, whose x index is
     * also i, and onValueSelected looks the label up by that x index.
     */
    private ArrayList<String> mCharXvals = new ArrayList<String>();
    private ArrayList<Entry> mCharYvals = new ArrayList<Entry>();
    /**
     * Two-decimal formatter used for every amount and percentage on the page; init sets it to
     * HALF_UP, so 0.125 shows as 0.13 rather than the default half-even 0.12.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

    /**
     * 0 shows each row's profitRate and realProfit, 1 shows rate and now_pic; clickChange toggles
     * it, and onStockTextChange also uses it to pick the sort key.
     */
    private int flag = 0;//显示盈亏还是涨跌的标志位
    /**
     * Cycles 0, 1, 2: 0 is the default order with the arrow hidden, 1 is descending, 2 is
     * ascending; clickChange resets it to 0.
     */
    private int flags = 0;//排序状态标志位
    /**
     * Request code shared by StockAccountActivity and StockDetailActivity; a RESULT_OK under it
     * reloads data in onActivityResult.
     */
    private static final int INVEST_CHANGED = 1;
    /**
     * Request code for the share page; onActivityResult does not act on it.
     */
    private static final int SHARE_RESULT = 2;
    /**
     * Header toggle: 0 shows realProfit, 1 shows totalProfit. Both the label click handler and
     * onPostExecute read it.
     */
    private int currentSelect = 0;

    /**
     * Portfolio totals written by updateTask.doInBackground on its worker thread and read on the
     * main thread by onPostExecute, the header label click and drawChart. They keep their last
     * values if the database read throws.
     */
    private double currentMoney = 0;
    private double investMoney = 0;
    private double realProfit = 0;
    private double profitRate = 0;
    private double totalProfit = 0;
    /**
     * Only the first onPostExecute schedules a server refresh; later reloads don't.
     */
    private boolean bFirstOpen = true;
    /**
     * Set when the database changed through a sync, a deletion or a child screen; finish turns it
     * into RESULT_OK.
     */
    private boolean bChanged = false;

    /**
     * True once any holding has a positive share of market value; when false, the chart gets a
     * single placeholder entry and touch is turned off.
     */
    private boolean drawing = false;
    /**
     * Time of the previous onPostExecute, used to keep chart draws at least two seconds apart; it
     * starts at 0, so the first draw is sent at once.
     */
    private long time;

    /**
     * Handler message codes. Their values overlap the request codes above, but they travel on a
     * separate channel.
     */
    private final int DRAW_CHART = 1;
    private final int REFRESH_DATA = 2;
    /**
     * Main-thread handler for the delayed chart draw and the first automatic refresh; onDestroy
     * removes its pending messages.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DRAW_CHART) {
                drawChart();
            } else if (msg.what == REFRESH_DATA) {
                refreshData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base class's
        // onCreate runs.
        mStatusColor = getResources().getColor(R.color.obdaren_stock);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);
        // init must run first, because updateData's onPostExecute writes to the views and the
        // adapter that init creates.
        init();

        updateData();
    }

    private void init() {
        UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {
                onStockAccountBtn();
            }

            @Override
            public void leftSecondBtnClick() {

            }
        });

        mInflater = getLayoutInflater();
        stock_scrollview = (PullToRefreshSlideListView) findViewById(R.id.activity_stock_scrollview);
        // The summary header and pie chart come from this separately inflated layout, which the
        // adapter serves as list row 0 rather than as a ListView header.
        View view = mInflater.inflate(R.layout.layout_stock_mainpage, null);
        stock_lv = stock_scrollview.getRefreshableView();
        stock_lv.setVerticalScrollBarEnabled(false);
        // Only pull-down does anything; the pull-up callback is left empty.
        stock_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SlideListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SlideListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SlideListView> refreshView) {

            }
        });

        totalMarketValue = (TextView) view.findViewById(R.id.activity_stock_marketvalue);
        totalInvestMoney = (TextView) view.findViewById(R.id.activity_stock_investmoney);
        totalRangeProfitLoss = (TextView) view.findViewById(R.id.activity_stock_rangeprofitloss);
        totalUpDownRange = (TextView) view.findViewById(R.id.activity_stock_range_layout_updownrange);
        profitandlossrange_text = (TextView) view.findViewById(R.id.activity_stock_profitandlossrange_text);
        arrows = (ImageView) view.findViewById(R.id.activity_stock_arrowicon);

        stock_lv.setFocusable(false);
        stock_lv.setDividerHeight(0);
        adapter = new StockAdapter();
        // The top view is set before setAdapter so the first count the list sees already includes
        // the header row.
        adapter.setTopView(view);
        stock_lv.setAdapter(adapter);

        textInfo = (TextView) view.findViewById(R.id.activity_stock_text_info);
        mChart = (PieChart) view.findViewById(R.id.activity_stock_piechart);
        moneyorprofit = (TextView) view.findViewById(R.id.activity_stock_tv_range);
        exchangeicon = (ImageView) view.findViewById(R.id.exchangeicon);
        LinearLayout label = (LinearLayout) view.findViewById(R.id.activity_stock_range_layout);
        // Switches the header between realProfit (currentSelect 0) and totalProfit (1). Mode 1
        // shows both figures in full. Mode 0 shows amounts over 100000 in units of ten thousand
        // with the 万 suffix, so 123456.78 becomes 12.35万. onPostExecute applies the same rules, so
        // the two must change together.
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSelect == 0) {
                    currentSelect = 1;
                    exchangeicon.setBackgroundResource(R.drawable.exchange2);
                    moneyorprofit.setText("累计收益");
                    totalRangeProfitLoss.setText(mDecimalFormat.format(totalProfit));
                    totalInvestMoney.setText(mDecimalFormat.format(investMoney));
                    // A negative value gets one text color and zero or positive the other;
                    // onPostExecute uses the same pair.
                    if (totalProfit < 0) {
                        totalRangeProfitLoss.setTextColor(Color.parseColor("#7ac546"));
                    } else {
                        totalRangeProfitLoss.setTextColor(Color.parseColor("#e04b35"));
                    }
                } else {
                    currentSelect = 0;
                    moneyorprofit.setText("浮动盈亏");
                    exchangeicon.setBackgroundResource(R.drawable.exchange1);
                    // realProfit is compared by absolute value so a large loss is abbreviated too,
                    // e.g. -250000 shows as -25.00万; exactly 100000 is not abbreviated.
                    if (Math.abs(realProfit) > 100000) {
                        totalRangeProfitLoss.setText(mDecimalFormat.format(realProfit / 10000.0) + "万");
                    } else {
                        totalRangeProfitLoss.setText(mDecimalFormat.format(realProfit));
                    }
                    if (realProfit < 0) {
                        totalRangeProfitLoss.setTextColor(Color.parseColor("#7ac546"));
                    } else {
                        totalRangeProfitLoss.setTextColor(Color.parseColor("#e04b35"));
                    }
                    if (investMoney > 100000) {
                        totalInvestMoney.setText(mDecimalFormat.format(investMoney / 10000.0) + "万");
                    } else {
                        totalInvestMoney.setText(mDecimalFormat.format(investMoney));
                    }
                }
            }
        });
        // The chart shows percentages of the entry sum, which matches the shares computed in
        // onPostExecute.
        mChart.setUsePercentValues(true);
        mChart.setHoleColorTransparent(true);
        // tf is applied to the slice value labels in drawChart.
        tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        mChart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf"));
        mChart.setHoleRadius(50f);
        mChart.setTransparentCircleRadius(55f);
        mChart.setDescription("");
        mChart.setDrawCenterText(true);
        mChart.setDrawHoleEnabled(true);
        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setCenterText("");
        mChart.setCenterNextLineColor(Color.parseColor("#e1e1e1"));
        mChart.setCenterTextColor(Color.parseColor("#828b92"));
        mChart.animateXY(1500, 1500);
        mChart.setDrawSliceText(false);
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        // Set before updateData runs in onCreate, so every figure formatted on this page rounds
        // half up.
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        // The label comes from API.getLastUpdateTime, and onMySuccess sets it again after each
        // successful sync.
        stock_scrollview.setLastUpdatedLabel(API.getLastUpdateTime());
    }

    /**
     * Advances the sort state on each call. flags 0 to 1 sorts descending with the down arrow, 1
     * to 2 sorts ascending with the up arrow, and 2 to 0 calls orderDef and hides the arrow. flag
     * chooses the key: 0 sorts by profitRate and 1 by rate, the same figures the rows show in each
     * mode.
     */
    public void onStockTextChange(View v) {
        if (flags == 0) {
            flags = 1;
            arrows.setVisibility(View.VISIBLE);
            arrows.setBackgroundResource(R.drawable.downjiantou);
            if (flag == 0) {
                ((StockAdapter) stock_lv.getAdapter()).orderByUpDownRange();
            } else {
                ((StockAdapter) stock_lv.getAdapter()).orderByProfitLoss();
            }
        } else if (flags == 1) {
            flags = 2;
            arrows.setVisibility(View.VISIBLE);
            arrows.setBackgroundResource(R.drawable.upjiantou);
            if (flag == 0) {
                ((StockAdapter) stock_lv.getAdapter()).orderByUpDownRangeInc();
            } else {
                ((StockAdapter) stock_lv.getAdapter()).orderByProfitLossInc();
            }
        } else if (flags == 2) {
            flags = 0;
            arrows.setVisibility(View.INVISIBLE);
            ((StockAdapter) stock_lv.getAdapter()).orderDef();
        }
    }

    private Typeface tf;

    /**
     * Builds the pie data from copies of mCharXvals and mCharYvals, so a later onPostExecute that
     * clears and refills those lists does not alter the data already handed to the chart. It runs
     * on the main thread from DRAW_CHART messages.
     */
    private synchronized void drawChart() {
        ArrayList<Entry> CharYvals = new ArrayList<Entry>();
        ArrayList<String> CharXvals = new ArrayList<>();
        CharYvals.addAll(mCharYvals);
        CharXvals.addAll(mCharXvals);

        PieDataSet dataSet = new PieDataSet(CharYvals, "");
        dataSet.setSliceSpace(3f);

        // The slice colors are five library palettes joined in this order, with holo blue added
        // last.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);
        PieData data = new PieData(CharXvals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(tf);
        // The center text shows currentMoney with the same over-100000 abbreviation as the header;
        // a total of 8500.5 shows in full as 8500.50.
        mChart.setData(data);
        if (currentMoney > 100000) {
            mChart.setCenterText("总额\n\r\n\r" + mDecimalFormat.format(currentMoney / 10000.0) + "万");
        } else {
            mChart.setCenterText("总额\n\r\n\r" + mDecimalFormat.format(currentMoney));
        }
        mChart.setEnableFirst(false);
        mChart.invalidate();
    }

    private updateTask task;
    private Subscription mSyncSubscription;
    /**
     * Starts a fresh database reload. Any task not yet finished is cancelled first, so its
     * onPostExecute does not run after the newer one; errors from cancel are ignored.
     */
    private void updateData() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                task.cancel(true);
            } catch (Exception e) {
            }
        }
        task = new updateTask();
        task.execute();
    }

    /**
     * Reads the portfolio figures off the main thread and applies them on it. The totals travel
     * through the activity fields and the per-holding rows through the returned array.
     */
    private class updateTask extends AsyncTask<Void, Void, JSONArray> {

        protected JSONArray doInBackground(Void... params) {
            // Stays null when TotalStockCount is not positive, or when the read throws before
            // StockArray is fetched.
            JSONArray array = null;
            try {
                JSONObject object = DBManager.getInstance().getStockStatics(LoginManager.getInstance().getUid());
                int nPlatformCount = object.getInt("TotalStockCount");

                if (nPlatformCount > 0) {
                    array = object.getJSONArray("StockArray");
                }

                investMoney = object.getDouble("investMoney");
                currentMoney = object.getDouble("currentMoney");
                realProfit = object.getDouble("realProfit");
                profitRate = object.getDouble("profitRate");
                totalProfit = object.getDouble("totalProfit");
            } catch (Exception e) {
            }
            return array;
        }

        protected void onPostExecute(JSONArray array) {
            arrows.setVisibility(View.INVISIBLE);
            // Rows are rebuilt in the order CommonUtil.comparatJsonarray returns for the
            // currentMoney key, so the sort arrow above is hidden.
            List<JSONObject> list = CommonUtil.comparatJsonarray(array, "currentMoney");
            if (currentMoney > 100000) {
                totalMarketValue.setText(mDecimalFormat.format(currentMoney / 10000.0) + "万");
            } else {
                totalMarketValue.setText(mDecimalFormat.format(currentMoney));
            }

            // In mode 1 the invested amount is always shown in full, matching the label click
            // handler.
            if (currentSelect == 0 && investMoney > 100000) {
                totalInvestMoney.setText(mDecimalFormat.format(investMoney / 10000.0) + "万");
            } else {
                totalInvestMoney.setText(mDecimalFormat.format(investMoney));
            }

            if (currentSelect == 1) {
                totalRangeProfitLoss.setText(mDecimalFormat.format(totalProfit));
            } else if (Math.abs(realProfit) > 100000) {
                totalRangeProfitLoss.setText(mDecimalFormat.format(realProfit / 10000.0) + "万");
            } else {
                totalRangeProfitLoss.setText(mDecimalFormat.format(realProfit));
            }

            // The value whose sign picks the color follows currentSelect, so it is always the
            // figure just displayed.
            if ((currentSelect == 1 ? totalProfit : realProfit) < 0) {
                totalRangeProfitLoss.setTextColor(Color.parseColor("#7ac546"));
            } else {
                totalRangeProfitLoss.setTextColor(Color.parseColor("#e04b35"));
            }

            // profitRate is a fraction: -0.0532 shows as -5.32% and 0.1 as +10.00%. Zero counts as
            // non-negative and gets a plus sign.
            if (profitRate < 0) {
                totalUpDownRange.setText(mDecimalFormat.format(profitRate * 100) + "%");
                totalUpDownRange.setTextColor(Color.parseColor("#7ac546"));
            } else {
                totalUpDownRange.setText("+" + mDecimalFormat.format(profitRate * 100) + "%");
                totalUpDownRange.setTextColor(Color.parseColor("#e04b35"));
            }

            // Chart series and adapter rows are cleared together and rebuilt in one pass, so index
            // i refers to the same holding in both.
            mCharXvals.clear();
            mCharYvals.clear();
            adapter.clearData();
            drawing = false;

            try {
                int i = 0;
                int nLength = list.size();
                if (nLength > 0) {
                    for (i = 0; i < nLength; i++) {
                        JSONObject object = list.get(i);
                        adapter.addObject(object);
                        double mmoney = object.getDouble("currentMoney");

                        double mmoney2;
                        // Share of total market value as a percentage with two decimals: 1234.5 of
                        // 10000 gives 0.12345 times 10000 = 1234.5, which rounds to 1235 and
                        // divides to 12.35. A zero or negative total makes every share 0.
                        if (currentMoney > 0) {
                            mmoney2 = (Math.round((mmoney / currentMoney) * 10000)) / 100.0;
                        } else {
                            mmoney2 = 0.0;
                        }

                        // A zero or negative share still adds an entry, with an empty label and
                        // value 0, keeping entry index i aligned with list row i.
                        if (mmoney2 > 0) {
                            drawing = true;
                            mChart.setTouchEnabled(true);
                            mCharXvals.add(object.getString("stock_name"));
                            mCharYvals.add(new Entry((float) mmoney2, i));
                        } else {
                            mCharXvals.add("");
                            mCharYvals.add(new Entry(0, i));
                        }
                    }
                } else {
                    // With no holdings, the info line is hidden and any chart highlight is
                    // cleared.
                    textInfo.setVisibility(View.INVISIBLE);
                    mChart.highlightTouch(null);
                }
            } catch (JSONException e) {
            }

            // Without any positive share, the chart gets one unlabeled entry of 100 so it draws a
            // full ring, and touch is off so that entry can't be selected.
            if (!drawing) {
                mCharXvals.clear();
                mCharYvals.clear();
                mChart.setTouchEnabled(false);
                mCharXvals.add("");
                mCharYvals.add(new Entry(100, 0));
            }

            // Refreshes the list after all rows are added; the chart itself is redrawn only
            // through DRAW_CHART.
            adapter.notifyDataSetChanged();

            // Keeps draws at least two seconds apart. If the last reload ended 500 ms ago, the
            // draw waits 1500 ms; after two seconds or more it is sent at once.
            long wait = System.currentTimeMillis() - time;
            if (wait >= 2000) {
                mhandler.sendEmptyMessage(DRAW_CHART);
            } else {
                mhandler.sendEmptyMessageDelayed(DRAW_CHART, 2000-wait);
            }
            time = System.currentTimeMillis();

            // After the first load only, a server refresh is scheduled two seconds later through
            // REFRESH_DATA.
            if (bFirstOpen) {
                bFirstOpen = false;
                mhandler.sendEmptyMessageDelayed(REFRESH_DATA, 2000);
            }
        }
    }

    /**
     * Syncs holdings with the server at most once every ten minutes, comparing against the
     * timestamp stored under update_stock; the default string applies when none is stored. Both
     * the pull-down and the delayed REFRESH_DATA message call this. The pull-down animation is
     * ended directly when no sync is needed or the stored time fails to parse, and otherwise by
     * onMySuccess or onFailed.
     */
    public void refreshData() {
        String strUpdatePlatform = SPUtil.getString("update_stock", "2017-03-01 11:15:00");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date lastUpdateTime = dateFormat.parse(strUpdatePlatform);
            // 10 * 60 * 1000 is ten minutes in milliseconds; a timestamp exactly 600000 ms old
            // does not trigger a sync.
            if (System.currentTimeMillis() - lastUpdateTime.getTime() > 10 * 60 * 1000) {
                JSONObject object = DBManager.getInstance().getSyncOtherComInfo("7");
                // The request runs on the io scheduler and its callbacks on the main thread, so
                // they may touch views; the subscription is kept so onDestroy can unsubscribe.
                mSyncSubscription = RetrofitHelper.getInstance().getApiService().syncComInfo(object.toString()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<com.obdaren.app.bean.Package<SyncOtherComInfo, Integer>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                onFailed();
                            }

                            @Override
                            public void onNext(com.obdaren.app.bean.Package<SyncOtherComInfo, Integer> packageResult) {
                                // Only status 1 with non-null info is written to the database. The
                                // timestamp is saved and onMySuccess runs for any delivered
                                // result, so a non-1 status still postpones the next sync by ten
                                // minutes.
                                if (packageResult.getStatus() == 1) {
                                    SyncOtherComInfo info = packageResult.getInfo();
                                    if (info != null) {
                                        // bChanged is set when updateOtherCom reports a change, and finish
                                        // uses it to decide whether the caller gets RESULT_OK.
                                        bChanged = DBManager.getInstance().updateOtherCom(info) || bChanged;
                                    }
                                }
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // Saved with the same pattern refreshData parses, so the next call
                                // can compare against it.
                                SPUtil.SaveOrUpdate("update_stock", dateFormat.format(new Date()));
                                onMySuccess();
                            }
                        });
            } else {
                stock_scrollview.onPullDownRefreshComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            stock_scrollview.onPullDownRefreshComplete();
        }
    }

    /**
     * Ends the refresh, updates the label and reloads from the database so newly synced data
     * appears.
     */
    private void onMySuccess() {
        stock_scrollview.onPullDownRefreshComplete();
        stock_scrollview.setLastUpdatedLabel(API.getLastUpdateTime());
        updateData();
    }

    /**
     * After a failed sync, re-highlights the entry at x index 0 of data set 0 when a real chart is
     * shown, then ends the refresh.
     */
    private void onFailed() {
        if (drawing) {
            mChart.highlightTouch(new Highlight(0, 0));
        }

        stock_scrollview.onPullDownRefreshComplete();
    }

    @Override
    public void finish() {
        // Only a change made here sets RESULT_OK; otherwise the result is left untouched.
        if (bChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * Opens the share page in BrowserActivity. The URL is LoginManager's root URL plus a fixed
     * path, and it is passed with PageModel 1 as extras.
     */
    public void onStockBtnShare(View v) {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("PageModel", 1);
        intent.putExtra("openNewPage", LoginManager.getInstance().getRoot_Url() + "User/share_invest_api");
        startActivityForResult(intent, SHARE_RESULT);
    }

    /**
     * Opens the account screen with openType 1 under INVEST_CHANGED, so a RESULT_OK from it
     * triggers a reload.
     */
    public void onStockAccountBtn() {
        Intent intentstock = new Intent(this, StockAccountActivity.class);
        intentstock.putExtra("openType", 1);
        startActivityForResult(intentstock, INVEST_CHANGED);
    }

    /**
     * Shows a fixed HTML explanation of the header figures and the list in an ExplainWindow
     * anchored at the bottom of the page layout.
     */
    public void showStockExplain(View v) {
        ExplainWindow menuWindow = new ExplainWindow(this);
        menuWindow.setTitle("说明");
        menuWindow.setTitleColor("#f78b89");
        String html = "<html>" +
                "<head>" +
                "<title></title>" +
                "</head>" +
                "<body>" +
                "<p>" +
                "<h6>股票总市值:</h6>" +
                "</p>" +
                "<p>股票总市值指的是投资人持仓的所有股票的市场价值总和;</p>" +
                "<p>" +
                "<h6>浮动盈亏:</h6>" +
                "</p>" +
                "<p>即持仓盈亏,指的是投资人持仓的所有股票按照持仓合约的初始成交价与当日结算价的潜在盈亏;</p>" +
                "<p>" +
                "<h6>盈亏幅度:</h6>" +
                "</p>" +
                "<p>盈亏幅度指的是投资人持仓的所有股票的浮动盈亏幅度,正数代表涨幅,负数代表跌幅.</p>" +
                "<p>" +
                "<h6> </h6>" +
                "</p>" +
                "<p>列表页展示了投资人持仓的每一只个股的市值、当日涨跌幅度/额度、盈亏幅度/额度,投资人可点击红色或者绿色块状按钮进行切换," +
                "另外,投资人可点击列表头部区域进行正序或者倒序排列.</p>" +
                "</p>" +
                "</body>" +
                "</html>";
        menuWindow.setHtmlText(html);
        menuWindow.showAtLocation((View) findViewById(R.id.activity_stock_scrollview_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Looks up the tapped slice's label by the entry's x index and shows it with the entry's value
     * as a percentage, fading in over 800 ms.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        if (e != null) {
            textInfo.setVisibility(View.VISIBLE);
            String s = mCharXvals.get(e.getXIndex());
            String value = mCharXvals.get(e.getXIndex()) + "所占比例为:" + e.getVal() + "%";

            textInfo.setText(Html.fromHtml(value));
            Animation myAnimation_Alpha = new AlphaAnimation(0.1f, 1.0f);
            myAnimation_Alpha.setDuration(800);
            textInfo.startAnimation(myAnimation_Alpha);
        }
    }

    @Override
    public void onNothingSelected() {
        textInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * Serves the header view as row 0 when one is set, then one row per holding. onPostExecute
     * fills mData through clearData and addObject. With a header present, list position p maps to
     * mData index p - 1.
     */
    private class StockAdapter extends SlideBaseAdapter {

        private ArrayList<JSONObject> mData = new ArrayList<JSONObject>();
        private View Topview;

        public StockAdapter() {
            super(StockActivity.this);
        }

        public void setTopView(View view) {
            Topview = view;
        }

        /**
         * With a header and 3 holdings the count is 4.
         */
        @Override
        public int getCount() {
            if (Topview == null) {
               return mData.size();
            } else {
                return mData.size() + 1;
            }
        }

        /**
         * Row 0 is the header and has no data object, so it returns null; with a header, row 2
         * maps to mData index 1.
         */
        @Override
        public Object getItem(int arg0) {
            if (Topview != null) {
                if (arg0 == 0) {
                    return null;
                } else {
                    return mData.get(arg0 - 1);
                }
            } else {
                return mData.get(arg0);
            }
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        public void addObject(JSONObject object) {
            mData.add(object);
        }

        public void clearData() {
            mData.clear();
        }

        /**
         * Two view types keep ListView from recycling the header view into a holding row or the
         * reverse.
         */
        @Override
        public int getItemViewType(int position) {
            if (Topview != null && position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Row 0 returns the header view itself. Other rows map p to an mData index, reuse or
         * inflate an item view with its holder, and fill it. Listeners are rebound on every call
         * so they capture the current position on recycled views.
         */
        @Override
        public View getView(final int p, View convertView, ViewGroup arg2) {
            if (getItemViewType(p) == 0) {
                convertView = Topview;
            } else {
                final int position;

                if (Topview == null) {
                    position = p;
                } else {
                    position = p - 1;
                }

                ViewHolder_StockContent vh_stockcontent;
                if (convertView == null) {
                    convertView = createConvertViewByViewId(R.layout.item_stock_lv);

                    vh_stockcontent = new ViewHolder_StockContent();
                    vh_stockcontent.investName = (TextView) convertView.findViewById(R.id.item_stock_lv_investname);
                    vh_stockcontent.investCode = (TextView) convertView.findViewById(R.id.item_stock_lv_investcode);
                    vh_stockcontent.currentPrice = (TextView) convertView.findViewById(R.id.item_stock_lv_currentprice);
                    vh_stockcontent.costPrice = (TextView) convertView.findViewById(R.id.item_stock_lv_costprice);
                    vh_stockcontent.stockNumber = (TextView) convertView.findViewById(R.id.item_stock_lv_stocknumber);

                    vh_stockcontent.marketValue = (TextView) convertView.findViewById(R.id.item_stock_lv_marketvalue);
                    vh_stockcontent.lv_profitAndLossRange = (TextView) convertView.findViewById(R.id.item_stock_lv_profitandlossrange);
                    vh_stockcontent.lv_profitAndLossLitmit = (TextView) convertView.findViewById(R.id.item_stock_lv_profitandlosslimit);
                    vh_stockcontent.deletele = (Button) convertView.findViewById(R.id.item_delete);
                    convertView.setTag(vh_stockcontent);
                } else {
                    vh_stockcontent = (ViewHolder_StockContent)convertView.getTag();
                }

                // position is already header-adjusted here, so it indexes mData directly.
                JSONObject object = mData.get(position);
                try {
                    vh_stockcontent.investName.setText(object.getString("stock_name"));
                    vh_stockcontent.investCode.setText("(" + object.getString("stock_ticker") + ")");
                    vh_stockcontent.costPrice.setText(mDecimalFormat.format(object.getDouble("stock_price")));
                    vh_stockcontent.stockNumber.setText(object.getString("stock_count"));
                    vh_stockcontent.currentPrice.setText(mDecimalFormat.format(object.getDouble("price")));
                    if (object.getDouble("currentMoney") > 100000) {
                        vh_stockcontent.marketValue.setText(mDecimalFormat.format(object.getDouble("currentMoney") / 10000.0) + "万");
                    } else {
                        vh_stockcontent.marketValue.setText(mDecimalFormat.format(object.getDouble("currentMoney")));
                    }

                    // Padding is saved first because setBackgroundResource replaces a view's
                    // padding with the new background's; it is restored after the backgrounds are
                    // set.
                    int left = vh_stockcontent.lv_profitAndLossLitmit.getPaddingLeft();
                    int top = vh_stockcontent.lv_profitAndLossLitmit.getPaddingTop();
                    int right = vh_stockcontent.lv_profitAndLossLitmit.getPaddingRight();
                    int bottom = vh_stockcontent.lv_profitAndLossLitmit.getPaddingBottom();
                    int left1 = vh_stockcontent.lv_profitAndLossRange.getPaddingLeft();
                    int top1 = vh_stockcontent.lv_profitAndLossRange.getPaddingTop();
                    int right1 = vh_stockcontent.lv_profitAndLossRange.getPaddingRight();
                    int bottom1 = vh_stockcontent.lv_profitAndLossRange.getPaddingBottom();

                    // A price of exactly 0 shows a fixed label on the gray background, centered,
                    // in place of both figures.
                    if (object.getDouble("price") == 0) {
                        vh_stockcontent.lv_profitAndLossLitmit.setText("停牌");
                        vh_stockcontent.lv_profitAndLossRange.setText("停牌");
                        vh_stockcontent.lv_profitAndLossLitmit.setBackgroundResource(R.drawable.shape_rect_gray_corner);
                        vh_stockcontent.lv_profitAndLossRange.setBackgroundResource(R.drawable.shape_rect_gray_corner);

                        vh_stockcontent.lv_profitAndLossLitmit.setGravity(Gravity.CENTER);
                        vh_stockcontent.lv_profitAndLossRange.setGravity(Gravity.CENTER);
                    } else {
                        // With flag 0, the row shows profitRate scaled by 100 and realProfit,
                        // which is abbreviated above 100000 in absolute value. With flag 1, it
                        // shows rate and now_pic unscaled.
                        if (flag == 0) {
                            if (object.getDouble("profitRate") < 0) {
                                vh_stockcontent.lv_profitAndLossRange.setText(mDecimalFormat.format(object.getDouble("profitRate") * 100) + "%");
                                vh_stockcontent.lv_profitAndLossLitmit.setBackgroundResource(R.drawable.shape_rect_green_corner);
                                vh_stockcontent.lv_profitAndLossRange.setBackgroundResource(R.drawable.shape_rect_green_corner);
                            } else {
                                vh_stockcontent.lv_profitAndLossRange.setText("+" + mDecimalFormat.format(object.getDouble("profitRate") * 100) + "%");
                                vh_stockcontent.lv_profitAndLossLitmit.setBackgroundResource(R.drawable.shape_rect_red_corner);
                                vh_stockcontent.lv_profitAndLossRange.setBackgroundResource(R.drawable.shape_rect_red_corner);
                            }

                            if (Math.abs(object.getDouble("realProfit")) > 100000) {
                                vh_stockcontent.lv_profitAndLossLitmit.setText(mDecimalFormat.format(object.getDouble("realProfit") / 10000.0) + "万");
                            } else {
                                vh_stockcontent.lv_profitAndLossLitmit.setText(mDecimalFormat.format(object.getDouble("realProfit")));
                            }
                        } else {
                            // In flag 1 the row counts as negative if either value is negative,
                            // and only the other branch adds plus signs.
                            if (object.getDouble("now_pic") < 0 || object.getDouble("rate") < 0) {
                                vh_stockcontent.lv_profitAndLossRange.setText(mDecimalFormat.format(object.getDouble("rate")) + "%");
                                vh_stockcontent.lv_profitAndLossLitmit.setText(mDecimalFormat.format(object.getDouble("now_pic")));
                                vh_stockcontent.lv_profitAndLossLitmit.setBackgroundResource(R.drawable.shape_rect_green_corner);
                                vh_stockcontent.lv_profitAndLossRange.setBackgroundResource(R.drawable.shape_rect_green_corner);
                            } else {
                                vh_stockcontent.lv_profitAndLossRange.setText("+" + mDecimalFormat.format(object.getDouble("rate")) + "%");
                                vh_stockcontent.lv_profitAndLossLitmit.setText("+" + mDecimalFormat.format(object.getDouble("now_pic")));
                                vh_stockcontent.lv_profitAndLossLitmit.setBackgroundResource(R.drawable.shape_rect_red_corner);
                                vh_stockcontent.lv_profitAndLossRange.setBackgroundResource(R.drawable.shape_rect_red_corner);
                            }
                        }
                        // Figures are right-aligned; the zero-price branch centers them, so both
                        // branches set gravity explicitly.
                        vh_stockcontent.lv_profitAndLossLitmit.setGravity(Gravity.RIGHT);
                        vh_stockcontent.lv_profitAndLossRange.setGravity(Gravity.RIGHT);
                    }
                    vh_stockcontent.lv_profitAndLossLitmit.setPadding(left, top, right, bottom);
                    vh_stockcontent.lv_profitAndLossRange.setPadding(left1, top1, right1, bottom1);

                    vh_stockcontent.lv_profitAndLossLitmit.setVisibility(View.VISIBLE);
                    vh_stockcontent.lv_profitAndLossRange.setVisibility(View.VISIBLE);

                    // Delete uses the position captured for this binding.
                    vh_stockcontent.deletele.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteDialog(position);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        openRecord(position);
                    }
                });
                // Returns true so the long press is consumed and no click follows it.
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        stock_lv.openSlideItem(position);
                        return true;
                    }
                });

                // Tapping either figure switches every row between the two figure sets.
                vh_stockcontent.lv_profitAndLossLitmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        clickChange();
                    }
                });
                vh_stockcontent.lv_profitAndLossRange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        clickChange();
                    }
                });
            }
            return convertView;
        }

        /**
         * Toggles flag and updates the header caption, then resets the sort state to 0 and hides
         * the arrow, because the sort key depends on flag.
         */
        public void clickChange() {
            if (flag == 0) {
                flag = 1;
                profitandlossrange_text.setText("涨跌幅度/额度");
            } else if (flag == 1) {
                flag = 0;
                profitandlossrange_text.setText("盈亏幅度/额度");
            }
            arrows.setVisibility(View.INVISIBLE);
            flags = 0;
            notifyDataSetChanged();
        }

        /**
         * Asks for confirmation; only onOK deletes, and cancel does nothing.
         */
        private void showDeleteDialog(final int position) {
            CommonDialog dialog = new CommonDialog(StockActivity.this);
            dialog.setMessage("是否确定要删除？");
            dialog.setListener(new CommonDialog.CommonDialogInterface() {
                @Override
                public void onOK() {
                    deleteRecord(position);
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
        }

        ////删除个股记录
        private void deleteRecord(int index) {
            // Deletes from the database, marks bChanged and reloads via updateData. It then starts
            // SyncOtherDown with an empty subscribe, so its result is ignored.
            JSONObject object = mData.get(index);
            DBManager.getInstance().deleteOtherRecord(object);
            bChanged = true;
            updateData();
            NewSyncController.getInstance().SyncOtherDown().subscribe();
        }

        /**
         * Opens the detail page with this holding's JSON as a string extra; a RESULT_OK from it
         * reloads the list.
         */
        private void openRecord(int index) {
            Intent intent = new Intent(StockActivity.this, StockDetailActivity.class);
            JSONObject object = mData.get(index);
            String strData = object.toString();
            intent.putExtra("platformData", strData);
            startActivityForResult(intent, INVEST_CHANGED);
        }

        /**
         * Sorts mData in place by rate, descending, then redraws; orderDef below uses the same
         * call.
         */
        public void orderByProfitLoss() {
            CommonUtil.comparatListDesc(mData, "rate", 3);
            notifyDataSetChanged();
        }

        public void orderByProfitLossInc() {
            CommonUtil.comparatListAesc(mData, "rate", 3);
            notifyDataSetChanged();
        }

        public void orderDef() {
            CommonUtil.comparatListDesc(mData, "rate", 3);
            notifyDataSetChanged();
        }

        /**
         * The UpDownRange sorts use profitRate, the key matching the rows shown when flag is 0.
         */
        public void orderByUpDownRange() {
            CommonUtil.comparatListDesc(mData, "profitRate", 3);
            notifyDataSetChanged();
        }

        public void orderByUpDownRangeInc() {
            CommonUtil.comparatListAesc(mData, "profitRate", 3);
            notifyDataSetChanged();
        }

        class ViewHolder_StockContent {
            TextView investName;
            TextView investCode;
            TextView stockNumber;
            TextView currentPrice;
            TextView costPrice;
            TextView marketValue;
            TextView lv_profitAndLossRange;
            TextView lv_profitAndLossLitmit;

            Button deletele;
        }

        @Override
        public int getFrontViewId(int position) {
            return 0;
        }

        @Override
        public int getLeftBackViewId(int position) {
            return 0;
        }

        /**
         * Only a right back view layout is supplied; the front and left ids return 0.
         */
        @Override
        public int getRightBackViewId(int position) {
            return R.layout.row_right_back_view;
        }

        /**
         * The header row never slides; with no header, every row slides right.
         */
        @Override
        public SlideListView.SlideMode getSlideModeInPosition(int position) {
            if (Topview == null) {
                return SlideListView.SlideMode.RIGHT;
            }

            if (position > 0) {
                return SlideListView.SlideMode.RIGHT;
            } else {
                return SlideListView.SlideMode.NONE;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK under INVEST_CHANGED, from the account or detail screen, marks bChanged and
        // reloads; other results are ignored.
        if (requestCode == INVEST_CHANGED && resultCode == RESULT_OK) {
            bChanged = true;
            updateData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing for analytics starts here and ends in onPause.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the reload, drops pending DRAW_CHART and REFRESH_DATA messages and unsubscribes
        // the sync, so their callbacks do not run against a destroyed activity.
        if (task != null) {
            task.cancel(true);
        }
        mhandler.removeCallbacksAndMessages(null);
        if (mSyncSubscription != null) {
            mSyncSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
