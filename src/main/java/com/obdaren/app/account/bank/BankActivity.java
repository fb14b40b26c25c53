/*
 * Shows the signed-in user's bank investments: a header of totals above a swipeable list of
 * individual records, with local deletion and opening of detail screens. Each onStart, and each
 * RESULT_OK from a child screen, starts updateTask, which reads totals and the record array from
 * DBManager off the main thread and then fills the header and the adapter on the main thread. The
 * activity and its inner adapter share the header views, the sort-arrow flags and bChanged, and
 * finish reports RESULT_OK when bChanged is set. Once the stored sync time is more than a day old,
 * the task also posts local data to the server and saves what comes back.
 */
package com.obdaren.app.account.bank;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.SyncOtherComInfo;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.view.ExplainWindow;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.slideListview.SlideBaseAdapter;
import com.obdaren.app.view.slideListview.SlideListView;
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
import rx.schedulers.Schedulers;

public class BankActivity extends BaseActivity {

    private LayoutInflater mInflater;
    private TextView totalMoney;
    /**
     * Shared by the header and every row; onCreate's init switches it to HALF_UP, so 12.345 shows
     * as "12.35".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
    /**
     * Totals from here to totalRegular are written by updateTask.doInBackground and read in
     * onPostExecute; AsyncTask orders those two calls, so the UI thread sees the new values.
     */
    private double mtotalInvestMoney = 0.0;
    private double indueProfit = 0.0;
    private String recentRepay = "";
    private double rate = 0.0;
    private TextView currentTotalValue;
    private TextView regularTotalValue;
    private TextView receiveProfit;
    private TextView dueTime;
    private TextView expectRate;
    private SlideListView bank_lv;
    private RepayStyleAdapter adapter;
    private double totalCurrent = 0.0;
    private double totalRegular = 0.0;
    private ImageView arrowsMoney;
    private ImageView arrowsTime;
    /**
     * Both flags cycle 0, 1, 2, 0: hidden arrow with default order, down arrow, up arrow. Each
     * keeps its state while the other column is in use.
     */
    private int flag_money = 0;
    private int flag_time = 0;
    /**
     * Set by a local delete or an OK result from a child screen; finish then returns RESULT_OK so
     * the caller can refresh.
     */
    private boolean bChanged=false;
    public static final String mPageName = "BankActivity";

	private static final int INVEST_CHANGED = 1;

    public static final int PLATFORM_SELECT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate, so it already holds the bank colour while the base
        // class's onCreate runs.
        mStatusColor=getResources().getColor(R.color.obdaren_bank);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        init();

    }

    @Override
    protected void onStart() {
        // Runs on each return to the screen, so records changed on other screens show up without
        // an explicit result.
        updateData();
        super.onStart();
    }

    private void init() {
        UITitleBarView uiToolBar = (UITitleBarView) findViewById(R.id.toolbar);
        uiToolBar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {

            @Override
            public void rightBtnClick() {
                onBankAccountBtn();
            }

            @Override
            public void leftSecondBtnClick() {

            }

            @Override
            public void leftBtnClick() {
                finish();
            }
        });
        mInflater = getLayoutInflater();


        // The header is inflated separately and given to the adapter as list row 0, not added to
        // the layout. That keeps the totals scrolling with the rows.
        View headlisetview = mInflater.inflate(R.layout.activity_bank_listview_headview, null);
        totalMoney = (TextView) headlisetview.findViewById(R.id.activity_bank_totalmoney);
        currentTotalValue = (TextView) headlisetview.findViewById(R.id.activity_bank_currentvalue);
        regularTotalValue = (TextView) headlisetview.findViewById(R.id.activity_bank_regularvalue);
        receiveProfit = (TextView) headlisetview.findViewById(R.id.activity_bank_receiveProfit);
        dueTime = (TextView) headlisetview.findViewById(R.id.activity_bank_duetime);
        expectRate = (TextView) headlisetview.findViewById(R.id.activity_bank_expectRate);


        LinearLayout libear = (LinearLayout) findViewById(R.id.content);

        // The list is built in code and added to R.id.content at full size. The adapter is then
        // attached with the header already set, so getCount includes row 0 from the first layout
        // pass.
        bank_lv = new SlideListView(this);
        libear.addView(bank_lv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bank_lv.setDividerHeight(0);
        bank_lv.setVerticalScrollBarEnabled(false);

        adapter = new RepayStyleAdapter();
        adapter.setTopView(headlisetview);
        bank_lv.setAdapter(adapter);
        arrowsMoney = (ImageView) headlisetview.findViewById(R.id.activity_bank_arrowiconmoney);
        arrowsTime = (ImageView) headlisetview.findViewById(R.id.activity_bank_arrowicontime);
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);

    }

    /**
     * The first tap calls orderByMoneyInc with a down arrow, the second orderByMoneyDesc with an
     * up arrow, the third orderDef with the arrow hidden. The time arrow is hidden but flag_time
     * is kept, so the next time tap continues from its old step.
     */
    public void onBtnSaveMoneyNumber(View view) {
        arrowsTime.setVisibility(View.INVISIBLE);
        if (flag_money == 0) {
            flag_money = 1;
            arrowsMoney.setVisibility(View.VISIBLE);
            arrowsMoney.setBackgroundResource(R.drawable.downjiantou);
            adapter.orderByMoneyInc();
        } else if (flag_money == 1) {

            flag_money = 2;
            arrowsMoney.setVisibility(View.VISIBLE);
            arrowsMoney.setBackgroundResource(R.drawable.upjiantou);
            adapter.orderByMoneyDesc();
        } else if (flag_money == 2) {
            flag_money = 0;
            arrowsMoney.setVisibility(View.INVISIBLE);
            adapter.orderDef();
        }
    }


    /**
     * Same three-step cycle as the money column, driving the expiration-date orderings. The money
     * arrow is hidden but flag_money is kept.
     */
    public void onBtnDueTime(View view) {
        arrowsMoney.setVisibility(View.INVISIBLE);
        if (flag_time == 0) {
            flag_time = 1;
            arrowsTime.setVisibility(View.VISIBLE);
            arrowsTime.setBackgroundResource(R.drawable.downjiantou);
            adapter.orderByRepayDesc();
        } else if (flag_time == 1) {
            flag_time = 2;
            arrowsTime.setVisibility(View.VISIBLE);
            arrowsTime.setBackgroundResource(R.drawable.upjiantou);
            adapter.orderByRepayInc();
        } else if (flag_time == 2) {
            flag_time = 0;
            arrowsTime.setVisibility(View.INVISIBLE);
            adapter.orderDef();
        }
    }

    @Override
    public void finish() {
        if (bChanged){
            setResult(RESULT_OK);
        }
        super.finish();
    }

    public void onBankAccountBtn() {
        Intent intentbank = new Intent(BankActivity.this, BankAccountActivity.class);
        startActivityForResult(intentbank, INVEST_CHANGED);
    }

    /**
     * Adds an optional header at list position 0 to the JSON records, so each position lookup
     * subtracts one when topView is set. The header never slides; other rows open a right-hand
     * back view that holds the delete button.
     */
    public class RepayStyleAdapter extends SlideBaseAdapter {

        private View topView;
        /**
         * Holds the records behind the rows. initData, the order methods and deleteLocalRecord all
         * change it and then call notifyDataSetChanged.
         */
        private List<JSONObject> innerList=new ArrayList<>();

        public RepayStyleAdapter() {
            super(BankActivity.this);
        }


        public void setTopView(View topView) {
            this.topView = topView;
        }

        class ViewHolder_details {
            TextView bankName;
            TextView remark;
            TextView investMoney;
            TextView repay_type;
            TextView getout_text;
            View line;
            Button delete;
        }

        /**
         * Replaces the list with the objects in copyList and passes it to the invest_type helper.
         * On a JSONException the list keeps the objects read so far, and the view is refreshed
         * either way.
         */
        public void initData(JSONArray copyList) {
            this.innerList.clear();
            try {
                int nLength = copyList.length();
                for(int i=0;i<nLength;i++)
                    innerList.add(copyList.getJSONObject(i));
                CommonUtil.comparatAccountBookListAesc(innerList, "invest_type");
            } catch (JSONException e) {
            }
            notifyDataSetChanged();
        }

        /**
         * With a header and three records this returns 4: position 0 is the header and positions 1
         * to 3 are innerList indexes 0 to 2.
         */
        @Override
        public int getCount() {
            if (topView == null) {
                return innerList.size();
            } else {
                return innerList.size() + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            // The header has no data object, so position 0 gives null.
            if (topView != null) {
                if (position == 0) {
                    return null;
                } else {
                    return innerList.get(position - 1);
                }
            } else {
                return innerList.get(position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the header and type 1 a record row; getViewTypeCount returns 2 so recycled
            // views are never swapped between them.
            if (topView != null && position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                // The one header instance is returned as-is; it holds no per-row data.
                convertView = topView;
            } else {
                int index;
                ViewHolder_details vh_detils;
                if (topView == null) {
                    index = position;
                } else {
                    index = position - 1;
                }
                // i is the innerList index, captured for the click and delete handlers. position,
                // used for the long press, still counts the header.
                final int i = index;
                if (convertView == null) {
                    convertView = createConvertViewByViewId(R.layout.item_bankrepay_details);
                    vh_detils = new ViewHolder_details();
                    vh_detils.bankName = (TextView) convertView.findViewById(R.id.item_bankrepay_bankname);
                    vh_detils.remark = (TextView) convertView.findViewById(R.id.item_bankrepay_remark);
                    vh_detils.investMoney = (TextView) convertView.findViewById(R.id.item_bankrepay_investmoney);
                    vh_detils.repay_type = (TextView) convertView.findViewById(R.id.item_bankrepay_repaytype);
                    vh_detils.getout_text = (TextView) convertView.findViewById(R.id.item_bankrepay_getouttext);
                    vh_detils.line = convertView.findViewById(R.id.item_bankrepay_line);
                    vh_detils.delete = (Button) convertView.findViewById(R.id.item_delete);
                    convertView.setTag(vh_detils);
                } else {
                    vh_detils = (ViewHolder_details) convertView.getTag();

                }
                try {
                    JSONObject jsonObject = innerList.get(index);
                    // The last row's divider runs the full width; others start 13dp in, so the
                    // rows above it look grouped.
                    if (index == innerList.size() - 1) {
                        LinearLayout.LayoutParams linelayout = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(BankActivity.this, 0.5f));
                        linelayout.setMargins(0, 0, 0, 0);
                        vh_detils.line.setLayoutParams(linelayout);
                    } else {
                        LinearLayout.LayoutParams linelayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(BankActivity.this, 0.5f));
                        linelayout.setMargins(CommonUtil.dip2px(BankActivity.this, 13), 0, 0, 0);
                        vh_detils.line.setLayoutParams(linelayout);
                    }
                    vh_detils.bankName.setText(jsonObject.getString("bank_name"));
                    // Calling getString on a missing "remark" throws, and the catch below leaves
                    // the rest of the row's fields as they were.
                    if (!jsonObject.getString("remark").isEmpty()) {
                        vh_detils.remark.setVisibility(View.VISIBLE);
                        vh_detils.remark.setText("备注:" + jsonObject.getString("remark"));
                    } else {
                        vh_detils.remark.setVisibility(View.GONE);
                    }

                    // Amounts above 100000 are shown in units of 10,000 with "万": 123456 gives
                    // "12.35万", while exactly 100000 gives "100000.00".
                    if (jsonObject.getDouble("money") > 100000) {
                        vh_detils.investMoney.setText(mDecimalFormat.format(jsonObject.getDouble("money") / 10000) + "万");
                    } else {
                        vh_detils.investMoney.setText(mDecimalFormat.format(jsonObject.getDouble("money")));
                    }
                    // Type 6 rows get a fixed current-deposit label. Type 5 rows show only the
                    // date part of expiration_date, so "2020-05-01 00:00:00" gives "2020-05-01".
                    if (jsonObject.getInt("invest_type") == 6) {
                        vh_detils.repay_type.setText("银行活期");
                    } else if (jsonObject.getInt("invest_type") == 5) {
                        vh_detils.repay_type.setText(jsonObject.getString("expiration_date").split(" ")[0]);
                    }
                    // The marker is hidden only for status 1 and shown for every other status.
                    if (jsonObject.getInt("status") == 1) {
                        vh_detils.getout_text.setVisibility(View.GONE);
                    } else {
                        vh_detils.getout_text.setVisibility(View.VISIBLE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Listeners are set again on every bind, so a recycled view always acts on the
                // record it currently shows.
                vh_detils.delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        showDeleteDialog(i);

                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openRecord(i);
                    }
                });
                convertView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View view) {
                        // openSlideItem takes the list position, header included, unlike the
                        // innerList index used by the other handlers.
                        bank_lv.openSlideItem(position);
                        return true;
                    }
                });


            }
            return convertView;
        }

        /**
         * Deletion happens only when the user confirms; cancel does nothing.
         */
        private void showDeleteDialog(final int position) {
            CommonDialog dialog = new CommonDialog(BankActivity.this);
            dialog.setMessage("是否确定要删除？");
            dialog.setListener(new CommonDialog.CommonDialogInterface() {

                @Override
                public void onOK() {
                    deleteLocalRecord(position);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        }

        /**
         * Removes the record from the database first, marks the screen as changed and starts a
         * reload. A down-sync is then subscribed with no handlers. The row is also removed from
         * innerList right away so it vanishes before updateTask replaces the list.
         */
        private void deleteLocalRecord(final int position) {
            JSONObject jsonObject = innerList.get(position);
            DBManager.getInstance().deleteOtherRecord(jsonObject);

            bChanged=true;
            updateData();

            NewSyncController.getInstance().SyncOtherDown().subscribe();

            innerList.remove(position);
            notifyDataSetChanged();

        }

        /**
         * Only types 6 and 5 open a detail screen, each receiving the record as a JSON string
         * under "platformData". Other types, or a record without invest_type, do nothing.
         */
        private void openRecord(int position) {

            try {
                JSONObject jsonObject = innerList.get(position);
                int investType = jsonObject.getInt("invest_type");
                if (investType == 6) {
                    Intent bankcurrentDetail = new Intent(BankActivity.this, BankCurrentDetailActivity.class);
                    String platformData = jsonObject.toString();
                    bankcurrentDetail.putExtra("platformData", platformData);
                    startActivityForResult(bankcurrentDetail, INVEST_CHANGED);
                } else if (investType == 5) {
                    Intent bankregularDetail = new Intent(BankActivity.this, BankRegularDetailActivity.class);
                    String platformData = jsonObject.toString();
                    bankregularDetail.putExtra("platformData", platformData);
                    startActivityForResult(bankregularDetail, INVEST_CHANGED);
                }
            } catch (JSONException e) {

            }


        }

        /**
         * Each order method passes innerList to a CommonUtil helper with a field name and a
         * numeric argument, then redraws. The header stays at row 0 because it is not part of
         * innerList.
         */
        public void orderByRepayDesc() {
            CommonUtil.comparatListAesc(innerList, "expiration_date", 2);
            notifyDataSetChanged();
        }

        public void orderByRepayInc() {
            CommonUtil.comparatListDesc(innerList, "expiration_date", 2);
            notifyDataSetChanged();

        }

        /**
         * Restores the default order, keyed on "localid"; used on the third tap of either column.
         */
        public void orderDef() {

            CommonUtil.comparatListAesc(innerList, "localid", 2);
            notifyDataSetChanged();
        }

        public void orderByMoneyDesc() {
            CommonUtil.comparatListAesc(innerList, "money", 4);
            notifyDataSetChanged();

        }

        @SuppressLint("SimpleDateFormat")
        public void orderByMoneyInc() {
            CommonUtil.comparatListDesc(innerList, "money", 4);
            notifyDataSetChanged();
        }

        /**
         * Zero front and left ids with a right-hand layout give each row one back view, on the
         * right, where getView finds the delete button.
         */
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
                return R.layout.row_right_back_view;
        }

        @Override
        public SlideListView.SlideMode getSlideModeInPosition(int position) {
            // Position 0 is the header when topView is set, so only positions above 0 can slide.
            if (topView != null) {
                return position > 0 ? SlideListView.SlideMode.RIGHT : SlideListView.SlideMode.NONE;
            } else {
                return SlideListView.SlideMode.RIGHT;
            }
        }
    }

    // 弹出窗口返回时，处理返回

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // INVEST_CHANGED is used both for the account screen and for the detail screens.
        if (requestCode == INVEST_CHANGED) {
            // Results other than RESULT_OK leave the data alone; onStart still reloads when the
            // screen comes back.
            if (resultCode == RESULT_OK) {
                bChanged=true;
                updateData();
            }
        }
    }

    /**
     * Opens a popup with a static HTML explanation of the three header figures, anchored at the
     * bottom centre of the root layout.
     */
    public void showBanKExplain(View v) {
        ExplainWindow menuWindow = new ExplainWindow(this);
        menuWindow.setTitleColor("#6ebbcd");
        menuWindow.setTitle("说明");
        String html="<html><head><title></title></head><body><p><h6>投资金额:</h6></p>" +
                "<p>投资金额指的是投资人投资银行理财定期和活期的金额总和;</p>"+
                "<p><h6>预期收益:</h6></p>"+
                "<p>预期收益指的是银行理财活期收益(默认按照0.36%的年化利率计算)以及银行理财定期收益(除已取出状态外)之和;</p>" +
                "<p><h6>预期收益率:</h6></p>"+
                "<p>预期收益率指的是银行理财定期利率以及活期利率的加权平均值。(其中活期按照0.36%的年化利率计算).</p></body></html>";
        menuWindow.setHtmlText(html);
        menuWindow.showAtLocation((View) findViewById(R.id.activity_bank_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * A new task is made per call because an AsyncTask instance can run only once. Overlapping
     * calls each finish and write the UI in turn.
     */
    private void updateData() {
        updateTask task = new updateTask();
        task.execute();
    }

    private class updateTask extends AsyncTask<Void, Void, JSONArray> {

        @Override
        protected JSONArray doInBackground(Void... voids) {
            // Stays null if reading the statistics fails. onPostExecute then keeps the adapter's
            // old list, and any fields set before the failure still hold the new values.
            JSONArray platform = null;
            try {
                // One DBManager call returns both the header totals and the record array under
                // "Array".
                JSONObject jsonObject = DBManager.getInstance().getBankStatics(LoginManager.getInstance().getUid());
                mtotalInvestMoney = jsonObject.getDouble("investMoney");
                indueProfit = jsonObject.getDouble("profit");
                rate = jsonObject.getDouble("profitRate");
                recentRepay = jsonObject.getString("recentlyExpiredDate");
                totalCurrent = jsonObject.getDouble("currentDueInMoney");
                totalRegular = jsonObject.getDouble("regularDueInMoney");
                platform = jsonObject.getJSONArray("Array");

            } catch (JSONException e) {

            }
            return platform;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected void onPostExecute(JSONArray s) {
            // Both arrows are hidden on reload because initData restores the list order, but the
            // flags are not reset here.
            arrowsMoney.setVisibility(View.INVISIBLE);
            arrowsTime.setVisibility(View.INVISIBLE);
            if (mtotalInvestMoney > 100000) {
                totalMoney.setText(mDecimalFormat.format(mtotalInvestMoney / 10000) + "万");
            } else {
                totalMoney.setText(mDecimalFormat.format(mtotalInvestMoney));
            }

            if (indueProfit > 100000) {
                receiveProfit.setText(mDecimalFormat.format(indueProfit / 10000) + "万");
            } else {
                receiveProfit.setText(mDecimalFormat.format(indueProfit));
            }



            if (totalCurrent > 100000) {
                currentTotalValue.setText(mDecimalFormat.format(totalCurrent / 10000) + "万");
            } else {
                currentTotalValue.setText(mDecimalFormat.format(totalCurrent));
            }

            if (totalRegular > 100000) {
                regularTotalValue.setText(mDecimalFormat.format(totalRegular / 10000) + "万");
            } else {
                regularTotalValue.setText(mDecimalFormat.format(totalRegular));
            }

            // Keeps only the text before the first space, the date part of a "yyyy-MM-dd HH:mm:ss"
            // value.
            recentRepay = recentRepay.split(" ")[0];
            dueTime.setText(recentRepay);

            expectRate.setText(mDecimalFormat.format(rate) + "%");
            if (s!=null) {
                adapter.initData(s);
            }
            // A stored sync time is read back; the fixed default is well in the past, so a user
            // with no stored time passes the one-day check at once.
            String updateTime=SPUtil.getString("update_bank", "2017-03-01 11:15:00");
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            JSONObject syncdata=DBManager.getInstance().getSyncOtherComInfo("6");
            try {
                Date date=sdf.parse(updateTime);
                // Sync at most once per day
                if ((System.currentTimeMillis()-date.getTime())>86400000){
                    // Sends the last sync time inside the "bank" object so the server can reply
                    // with changes since then.
                    syncdata.getJSONObject("bank").put("updatetime",updateTime);
                    RetrofitHelper.getInstance().getApiService().syncComInfo(syncdata.toString())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new Observer<com.obdaren.app.bean.Package<SyncOtherComInfo, Integer>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(com.obdaren.app.bean.Package<SyncOtherComInfo, Integer> syncOtherComInfoObjectPackage) {
                                    // Server data is saved only for status 1 with a non-null body.
                                    // The sync time is still updated for any response, so a failed
                                    // status waits a day, while onError saves nothing and the next
                                    // reload tries again.
                                    if (syncOtherComInfoObjectPackage.getStatus() == 1) {
                                        SyncOtherComInfo syncOtherComInfo = syncOtherComInfoObjectPackage.getInfo();
                                        if (syncOtherComInfo != null)
                                            DBManager.getInstance().updateOtherCom(syncOtherComInfo);
                                    }
                                    // sdf is final so this callback, which runs on the io
                                    // scheduler, can reuse the format that parsed the stored
                                    // value.
                                    SPUtil.SaveOrUpdate("update_bank", sdf.format(new Date()));
                                }
                            });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e){
            }


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under the same name, so each visit
        // is timed as one page view.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

}
