/*
 * Shows a fund portfolio screen: a header with total assets, total profit or loss, return rate and
 * yesterday's profit, above a swipeable list with one row per fund. A background task reads the
 * figures from the local database, then binds them to the header views and the adapter on the main
 * thread. The first load and each pull-down start a network sync, and a successful sync reloads
 * from the database. The header is inflated separately and the adapter serves it as row 0, so list
 * positions and data indexes differ by one. Syncs, deletions and child screens that return
 * RESULT_OK set a changed flag, which is reported to the caller as RESULT_OK when this screen
 * finishes.
 */
package com.obdaren.app.account.fund;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.pullrefresh.PullToRefreshBase;
import com.obdaren.app.pullrefresh.PullToRefreshSlideListView;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.slideListview.SlideBaseAdapter;
import com.obdaren.app.view.slideListview.SlideListView;
import com.example.localalbum.R;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@SuppressLint("SimpleDateFormat")
public class FundActivity extends BaseActivity {

    private PullToRefreshSlideListView fund_scrollview;
    private SlideListView fund_lv;
    private LayoutInflater mInflater;
    private TextView totalMoney;
    private TextView totalRangeProfitLoss;
    private TextView totalUpDownRange;
    private TextView totalYesterdayProfit;
    /**
     * Two-decimal formatter for every money and percentage value. init sets it to HALF_UP, so
     * 12.3456 shows as "12.35".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
    /**
     * Four-decimal formatter used only for the per-fund price, so 1.23456 shows as "1.2346". Its
     * rounding mode is never changed in this class.
     */
    private DecimalFormat mdecimalFormat=new DecimalFormat("0.0000");
    /**
     * The four totals are written by the background task and read in onPostExecute. If the
     * database read throws before a total is assigned, that total keeps its previous value.
     */
    private double mTotalMoney = 0.00;
    private double mTotalRangeProfitLoss = 0.00;
    private double mTotalUpDownRange = 0.00;
    private double mTotalYesterdayProfit = 0.00;
    public static final String mPageName = "FundActivity";
    private FundAdapter adapter;
    /**
     * The latest database load. updateData cancels any unfinished one before it starts another.
     */
    private updateTask task;
    /**
     * Stays true until a database load finishes; that load then schedules one network sync.
     * onActivityResult sets it again so that another sync follows the reload.
     */
    private boolean bFirstStart = true;
    /**
     * Set by a successful sync, a deletion or a child screen's RESULT_OK. finish() turns it into
     * this screen's own RESULT_OK.
     */
    private boolean bChanged = false;
    /**
     * Request code shared by the account screen and the detail screen, so a RESULT_OK from either
     * one is handled the same way.
     */
    private static final int INVEST_CHANGED = 1;
    /**
     * Posts the delayed first sync. onDestroy clears it so that sync cannot run after the screen
     * is gone.
     */
    private Handler mhandler=new Handler();
    /**
     * Holds only the most recent sync subscription, because each refreshData call overwrites it.
     * onDestroy unsubscribes it.
     */
    private Subscription mSyncSubscription;
    /**
     * Captured in init so a nonzero total can get back its layout color after a zero total has
     * recolored it.
     */
    private ColorStateList mTotalMoneyColor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mStatusColor is a BaseActivity field, and it is assigned before super.onCreate runs.
        mStatusColor = getResources().getColor(R.color.white);
        super.onCreate(savedInstanceState);
        setContentView(cn.belbelor.browser_chat.R.layout.activity_fund);
        // init must run first, because onPostExecute writes to the header views and the adapter
        // that init creates.
        init();
        updateData();
    }

    @SuppressLint("InflateParams")
    private void init() {
        mInflater = getLayoutInflater();
        UITitleBarView titlebarview = (UITitleBarView) findViewById(cn.belbelor.browser_chat.R.id.toolbar);
        titlebarview.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {

            @Override
            public void rightBtnClick() {
                // Opens the account screen with openType 3. A RESULT_OK from it triggers a reload
                // through onActivityResult.
                Intent intent = new Intent(FundActivity.this, FundAccountActivity.class);
                intent.putExtra("openType", 3);
                startActivityForResult(intent, INVEST_CHANGED);
            }

            @Override
            public void leftSecondBtnClick() {

            }

            @Override
            public void leftBtnClick() {
                // Goes through the overridden finish, so any recorded change is reported to the
                // caller.
                FundActivity.this.finish();
            }
        });
        fund_scrollview = (PullToRefreshSlideListView) findViewById(cn.belbelor.browser_chat.R.id.activity_fund_scrollview);

        // The header is inflated without a parent and is not added as a list header. Instead it is
        // handed to the adapter, which returns it as row 0.
        View topview = mInflater.inflate(cn.belbelor.browser_chat.R.layout.layout_fund_mainpage, null);
        fund_lv = fund_scrollview.getRefreshableView();
        fund_lv.setVerticalScrollBarEnabled(false);
        // Only pull-down does anything: it starts a network sync. Pull-up is a no-op.
        fund_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SlideListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SlideListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SlideListView> refreshView) {

            }
        });
        totalMoney = (TextView) topview.findViewById(cn.belbelor.browser_chat.R.id.totalMoney);
        totalRangeProfitLoss = (TextView) topview.findViewById(cn.belbelor.browser_chat.R.id.activity_fund_rangeprofitloss);
        totalUpDownRange = (TextView) topview.findViewById(cn.belbelor.browser_chat.R.id.activity_fund_updownrange);
        totalYesterdayProfit = (TextView) topview.findViewById(cn.belbelor.browser_chat.R.id.tv_last_money);
        // Saved before any load changes the text color.
        mTotalMoneyColor = totalMoney.getTextColors();

        fund_lv.setFocusable(false);
        fund_lv.setDivider(new ColorDrawable(Color.parseColor("#f8f7f7")));
        fund_lv.setDividerHeight(CommonUtil.dip2px(this, 10));
        adapter = new FundAdapter();
        adapter.setTopView(topview);
        fund_lv.setAdapter(adapter);
        // Only the two-decimal formatter gets HALF_UP.
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        fund_scrollview.setLastUpdatedLabel(API.getLastUpdateTime());

    }

    private void updateData() {
        // Cancels a load still in flight so two loads cannot both rewrite the totals and the
        // adapter. A cancelled AsyncTask runs onCancelled instead of onPostExecute.
        if ((task != null) && (task.getStatus() != AsyncTask.Status.FINISHED)) {
            try {
                task.cancel(true);
            } catch (Exception e) {
            }
        }
        task = new updateTask();
        task.execute();
    }

    /**
     * Reads the logged-in user's fund statistics from the database off the main thread. Its result
     * is the fund array, or null.
     */
    private class updateTask extends AsyncTask<Void, Void, JSONArray> {

        @Override
        protected JSONArray doInBackground(Void... v) {
            JSONArray array = null;
            try {

                JSONObject Obj = DBManager.getInstance().getFundStatics(
                        LoginManager.getInstance().getUid());
                // The fund array is read only when TotalFundCount is positive. Otherwise null is
                // returned and the list is shown empty.
                int nPlatformCount = Obj.getInt("TotalFundCount");
                if (nPlatformCount > 0) {

                    array = Obj.getJSONArray("FundArray");
                }
                // If any of these keys is missing, the exception is swallowed. Totals assigned
                // before it stay updated and the later ones keep their old values.
                mTotalMoney = Obj.getDouble("currentMoney");
                mTotalRangeProfitLoss = Obj.getDouble("totalProfit");
                mTotalUpDownRange = Obj.getDouble("profitRate");
                mTotalYesterdayProfit = Obj.getDouble("yesterdayprofit");

            } catch (Exception e) {
            }
            return array;
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            // 总资产，总盈亏，分项资产，数据
          List<JSONObject> list = CommonUtil.comparatJsonarray(result, "currentMoney");
            // A zero total uses a muted color, and any other value restores the color saved in
            // init.
            totalMoney.setText(mDecimalFormat.format(mTotalMoney));
            if (mTotalMoney == 0) {
                totalMoney.setTextColor(Color.parseColor("#bcc2cc"));
            } else {
                totalMoney.setTextColor(mTotalMoneyColor);
            }
            // The sign chooses one of three colors, for negative, zero and positive. The header
            // values below use the same three-way scheme.
            if (mTotalRangeProfitLoss < 0) {
                totalRangeProfitLoss.setTextColor(Color.parseColor("#08B071"));
            } else {
                if (mTotalRangeProfitLoss == 0) {
                    totalRangeProfitLoss.setTextColor(Color.parseColor("#bcc2cc"));
                } else {
                    totalRangeProfitLoss.setTextColor(Color.parseColor("#FA514A"));
                }
            }
            totalRangeProfitLoss.setText(mDecimalFormat.format(mTotalRangeProfitLoss));
            // profitRate is a fraction that is multiplied by 100 for display: 0.0523 becomes
            // "+5.23%", -0.01 becomes "-1.00%" and 0 becomes "0.00%". Only positive values get an
            // explicit "+", because the formatter already adds "-" to negatives.
            if (mTotalUpDownRange < 0) {
                totalUpDownRange
                        .setText(mDecimalFormat.format(mTotalUpDownRange * 100) + "%");
                totalUpDownRange.setTextColor(Color.parseColor("#08B071"));
            } else {
                if (mTotalUpDownRange == 0) {
                    totalUpDownRange.setText(mDecimalFormat.format(mTotalUpDownRange*100) + "%");
                    totalUpDownRange.setTextColor(Color.parseColor("#bcc2cc"));
                } else {
                    totalUpDownRange.setTextColor(Color.parseColor("#FA514A"));
                    totalUpDownRange.setText("+"
                            + mDecimalFormat.format(mTotalUpDownRange * 100) + "%");
                }

            }
            // Yesterday's profit follows the same rule: positive values get "+", and negative and
            // zero values print as formatted.
            if (mTotalYesterdayProfit < 0) {
                totalYesterdayProfit.setText(mDecimalFormat.format(mTotalYesterdayProfit));
                totalYesterdayProfit.setTextColor(Color.parseColor("#08B071"));
            } else {
                if (mTotalYesterdayProfit > 0) {
                    totalYesterdayProfit.setTextColor(Color.parseColor("#FA514A"));
                    totalYesterdayProfit.setText("+"
                            + mDecimalFormat.format(mTotalYesterdayProfit));
                } else {
                    totalYesterdayProfit.setTextColor(Color.parseColor("#bcc2cc"));
                    totalYesterdayProfit
                            .setText(mDecimalFormat.format(mTotalYesterdayProfit));
                }

            }
            // The adapter is cleared and refilled, and notifyDataSetChanged runs even if filling
            // stops early on an exception.
            adapter.clearData();
            try {
                int nLength = list.size();
                if (nLength > 0) {
                    for (int i = 0; i < nLength; i++) {
                        JSONObject obj = list.get(i);
                        adapter.addObject(obj);
                    }
                }

            } catch (Exception e) {
            }
            adapter.notifyDataSetChanged();
            // Only the first load schedules a sync, one second later, so local data shows before
            // any network work. Later reloads skip this, which keeps a sync-then-reload cycle from
            // repeating.
            if (bFirstStart) {
                bFirstStart = false;
                mhandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshData();
                    }
                }, 1000);

            }

        }

    }


    public void refreshData() {
        // Sync results arrive on the main thread. False emissions are filtered out, so only a true
        // result marks a change and reloads. An error and completion both end the pull-down
        // indicator, which means a success may end it twice.
        mSyncSubscription = NewSyncController.getInstance().SyncFundInfo().observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> aBoolean)
                .subscribe(aBoolean -> {
                    bChanged = true;
                    onMySuccess();
                }, throwable -> {
                    throwable.printStackTrace();
                    onFailed();
                }, () -> {
                    fund_scrollview.onPullDownRefreshComplete();
                });

    }

    /**
     * Ends the refresh, stamps the update time and reloads from the database. bFirstStart is
     * already false at this point, so no new sync is scheduled.
     */
    private void onMySuccess() {
        fund_scrollview.onPullDownRefreshComplete();
        fund_scrollview.setLastUpdatedLabel(API.getLastUpdateTime());
        updateData();
    }

    private void onFailed() {
        fund_scrollview.onPullDownRefreshComplete();
    }

    @Override
    public void finish() {
        // RESULT_OK is set only when something changed. Otherwise the caller gets the default
        // result.
        if (bChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the account or detail screen reloads from the database. Resetting
        // bFirstStart makes that reload also schedule a sync.
        if ((requestCode == INVEST_CHANGED) && (resultCode == RESULT_OK)) {
            bChanged = true;
            bFirstStart = true;
            updateData();
        }
    }

    /**
     * mData holds one JSON object per fund. When Topview is set, position 0 is the header and
     * position p maps to mData index p-1. For example, with 3 funds getCount is 4 and getItem(2)
     * returns mData.get(1).
     */
    private class FundAdapter extends SlideBaseAdapter {

        private ArrayList<JSONObject> mData;
        private View Topview;

        class ViewHolder_FundContent {
            TextView tv_total_money;
            TextView investName;
            TextView investCode;
            TextView currentPrice;
            TextView profitAndLoss;
            Button deletele;
            ImageView autoAccountImage;
        }

        public FundAdapter() {
            super(FundActivity.this);
            mData = new ArrayList<JSONObject>();
        }

        public void setTopView(View v) {
            Topview = v;
        }

        @Override
        public int getCount() {
            return Topview == null ? mData.size() : mData.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the header position.
            return Topview != null ? (position == 0 ? null : mData.get(position - 1)) :
                    mData.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header and type 1 is a fund row. Declaring two types keeps a recycled
            // fund view from being passed in for the header, or the other way round.
            return Topview == null ? 1 : (position == 0 ? 0 : 1);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void addObject(JSONObject obj) {
            this.mData.add(obj);
        }

        public void clearData() {
            this.mData.clear();
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            int ntype = getItemViewType(position);
            if (ntype == 0) {
                // The single header view is returned as is, and convertView is ignored.
                return Topview;
            } else {
                // From here on, position is an mData index, not a list position.
                position = Topview == null ? position : position - 1;
                ViewHolder_FundContent holder = null;
                // A new row is built only when no recycled view exists. Its child views are cached
                // in a holder stored as the tag.
                if (convertView == null) {
                    convertView = createConvertViewByViewId(cn.belbelor.browser_chat.R.layout.item_fund_lv);
                    holder = new ViewHolder_FundContent();

                    holder.tv_total_money = (TextView) convertView
                            .findViewById(cn.belbelor.browser_chat.R.id.tv_total_money);
                    holder.investName = (TextView) convertView
                            .findViewById(cn.belbelor.browser_chat.R.id.item_fund_lv_investname);
                    holder.investCode = (TextView) convertView
                            .findViewById(cn.belbelor.browser_chat.R.id.item_fund_lv_investcode);
                    holder.currentPrice = (TextView) convertView
                            .findViewById(cn.belbelor.browser_chat.R.id.item_fund_lv_currentprice);
                    holder.profitAndLoss = (TextView) convertView
                            .findViewById(cn.belbelor.browser_chat.R.id.item_fund_lv_profitandloss);
                    holder.deletele = (Button) convertView.findViewById(cn.belbelor.browser_chat.R.id.item_delete);
                    holder.autoAccountImage = (ImageView) convertView.findViewById(
                            cn.belbelor.browser_chat.R.id.autoAccountImage);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder_FundContent) convertView.getTag();
                }
                JSONObject mObj = mData.get(position);
                try {

                    holder.tv_total_money.setText(mDecimalFormat.format(mObj
                            .getDouble("currentMoney")));
                    String fundname = mObj.getString("fund_name");
                    // Names longer than 12 characters are cut: a 15-character name shows its first
                    // 12 characters followed by "…".
                    if (fundname.length() > 12) {
                        holder.investName.setText(fundname.substring(0, 12) + "…");
                    } else {
                        holder.investName.setText(fundname);
                    }

                    holder.investCode.setText("(" + mObj.getString("fund_ticker") + ")");
                    holder.currentPrice.setText(mdecimalFormat.format(mObj.getDouble("price")));
                    // Unlike the header, zero has no case of its own here: it shows as "+0.00" in
                    // the positive color.
                    if (mObj.getDouble("totalProfit") < 0) {
                        holder.profitAndLoss
                                .setText(mDecimalFormat.format(mObj.getDouble("totalProfit")));
                        holder.profitAndLoss.setTextColor(Color.parseColor("#08B071"));
                    } else {
                        holder.profitAndLoss.setText("+"
                                + mDecimalFormat.format(mObj.getDouble("totalProfit")));
                        holder.profitAndLoss.setTextColor(Color.parseColor("#e04b35"));
                    }
                    // The mData index is captured for the delete button, which the row's slide
                    // action reveals.
                    final int i = position;
                    holder.deletele.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showDeleteDialog(i);

                        }
                    });
                    // come_from 5 marks a fund whose trades are synced automatically
                    if (mObj.getInt("come_from") == 5) {
                        holder.autoAccountImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.autoAccountImage.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A row click opens the detail screen by mData index. A long click turns the index
                // back into a list position, adding 1 when the header is present, and opens the
                // slide item there.
                final int i = position;
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openRecord(i);
                    }
                });
                convertView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        fund_lv.openSlideItem(Topview == null ? i : i + 1);
                        return true;
                    }
                });
            }

            return convertView;
        }

        /**
         * The confirmation text depends on come_from. If that key cannot be read, no message is
         * set here and the dialog still shows.
         */
        private void showDeleteDialog(final int position) {
            final CommonDialog dialog = new CommonDialog(FundActivity.this);
            JSONObject mObj = mData.get(position);
            try {
                if (mObj.getInt("come_from") == 5) {
                    dialog.setMessage("删除记账，则该基金不再自动同步交易数据");
                } else {
                    dialog.setMessage("是否确定要删除？");
                }

            } catch (JSONException e1) {
            }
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

        /**
         * Deletes the fund from the local database, marks the screen changed and reloads right
         * away. It then starts SyncOtherDown, ignores its result and only logs errors. That
         * subscription is not stored, so onDestroy does not cancel it.
         */
        private void deleteRecord(int index) {
            JSONObject obj = mData.get(index);
            DBManager.getInstance().deleteOtherRecord(obj);
            bChanged = true;
            updateData();
            NewSyncController.getInstance().SyncOtherDown().subscribe(o -> {
            }, throwable -> throwable.printStackTrace());

        }

        private void openRecord(int index) {
            // The whole fund object is passed as a JSON string under "platformData". The request
            // code INVEST_CHANGED lets a change made there trigger a reload here.
            Intent intent = new Intent(FundActivity.this, FundDetailActivity.class);
            JSONObject obj = mData.get(index);
            String strData = obj.toString();
            intent.putExtra("platformData", strData);
            startActivityForResult(intent, INVEST_CHANGED);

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
            return cn.belbelor.browser_chat.R.layout.row_right_back_view;
        }

        @Override
        public SlideListView.SlideMode getSlideModeInPosition(int position) {
            if (Topview != null) {
                return position > 0 ? SlideListView.SlideMode.RIGHT : SlideListView.SlideMode.NONE;
            }

            return SlideListView.SlideMode.RIGHT;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page-start and resume calls pair with the page-end and pause calls in
        // onPause.
        MobclickAgent.onPageStart(mPageName); // 保证 onPageStart 与 onPageEnd
        // 在同一个 Activity 里调用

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
        // Drops any pending delayed sync and ends the current sync subscription before the
        // activity is destroyed, so their callbacks do not touch the list views afterwards.
        mhandler.removeCallbacksAndMessages(null);
        if (mSyncSubscription != null) {
            mSyncSubscription.unsubscribe();
        }
        super.onDestroy();
    }

}
