/*
 * Shows one fixed-investment plan, loading its details and deduction records from the server into
 * the local database and then painting the screen from that database. onCreate reads purchase_id
 * and fund_id from the Intent, builds the views, and calls refreshData, whose success path stores
 * the server JSON through DBManager and then calls updateData. updateData sets fund_status, and
 * onClick and showAskDialog use it to choose pause or resume. Pause, resume and stop each go
 * through a confirmation dialog, then a payment password in showPopwindow, then a FundManager call
 * whose success triggers another refreshData. Editing the plan opens FundToInvestActivity for a
 * result, and RESULT_OK also refreshes.
 */
package com.obdaren.app.dzfund;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.view.GeneralDialog;
import com.obdaren.app.view.ListViewForScrollView;
import com.obdaren.app.view.UITitleBarView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Listens for clicks on its own edit, pause, stop and detail views; onClick dispatches on the view
 * id.
 */
public class MyFundInvestDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_fund_name, tv_fund_num, tv_card_name, tv_Update, tv_Pause, tv_stop, mTvInvestCycle,
            mTvInvestMoney, mTvInvestAlreadyCycle, mTvInvestAlreadyMoney, mTvNextPayTime, mTvNextPayIntroduce;
    private ImageView mIvFundStatus, iv_showDetail;
    /**
     * purchase_id and fund_id come from the Intent in onCreate. fund_status stays null until
     * updateData parses a plan record, which is why onClick compares with "A".equals(fund_status)
     * instead of calling equals on the field.
     */
    private String purchase_id = "", fund_id, fund_name = "", fund_status;
    private ListViewForScrollView lv_fixed_record;
    private int afterInvest = 0;//判断是否是刚定投完成时从此处进入,1为刚定投成功进入
    /**
     * Request code for the edit screen; onActivityResult refreshes only when this code comes back
     * with RESULT_OK.
     */
    private static final int UPDATEINVESTRESULT = 1;
    private LayoutInflater mInflater;
    /**
     * Two fixed decimals for every amount on screen, e.g. 1234.5 is shown as "1234.50" and 3 as
     * "3.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private ScrollView scrollView;
    private LinearLayout layout_norecord;
    private int risk_grade;//此定投计划基金的风险等级
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_fund_fiexd_invest_detail);
        setStatusBarColor(Color.parseColor("#FCAD6D"));
        Intent intent = getIntent();
        purchase_id = intent.getStringExtra("purchase_id");
        fund_id = intent.getStringExtra("fund_id");
        risk_grade = intent.getIntExtra("risk_grade", 1);
        afterInvest = intent.getIntExtra("afterInvest", 0);
        if (purchase_id.isEmpty() || fund_id.isEmpty())
            return;
        initView();
        refreshData();
    }
    /**
     * Binds every view the other methods write to. It must run before refreshData, since
     * updateData and the network error handler use these fields directly.
     */
    protected void initView() {
        mInflater = getLayoutInflater();
        scrollView = (ScrollView) findViewById(com.facebook.stetho.R.id.scrollView);
        tv_fund_name = (TextView) findViewById(R.id.fund_name);
        tv_fund_num = (TextView) findViewById(R.id.fund_num);
        tv_card_name = (TextView) findViewById(R.id.card_name);
        tv_Update = (TextView) findViewById(R.id.tv_update);//修改定投
        tv_Pause = (TextView) findViewById(R.id.tv_pause);//暂停定投
        tv_stop = (TextView) findViewById(R.id.tv_stop);//终止定投
        mTvInvestCycle = (TextView) findViewById(R.id.tv_invest_cycle);
        mTvInvestMoney = (TextView) findViewById(R.id.tv_invest_money);
        mTvInvestAlreadyCycle = (TextView) findViewById(R.id.tv_invest_already_cycle);
        mTvInvestAlreadyMoney = (TextView) findViewById(R.id.tv_invest_already_money);
        mTvNextPayTime = (TextView) findViewById(R.id.tv_next_pay_time);
        mIvFundStatus = (ImageView) findViewById(R.id.iv_fund_status);
        mTvNextPayIntroduce = (TextView) findViewById(R.id.tv_next_pay_introduce);
        iv_showDetail = (ImageView) findViewById(R.id.iv_showDetail);

        lv_fixed_record = (ListViewForScrollView) findViewById(R.id.lv_fixed_record);
        layout_norecord = (LinearLayout) findViewById(R.id.layout_norecord);
        tv_stop.setOnClickListener(this);
        tv_Update.setOnClickListener(this);
        tv_Pause.setOnClickListener(this);
        iv_showDetail.setOnClickListener(this);

        UITitleBarView uiTitleBarView = (UITitleBarView) findViewById(R.id.top);
        uiTitleBarView.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                // When the screen was opened right after a new plan was set up (afterInvest == 1),
                // going back opens MyFundActivity first so the user lands on the fund list rather
                // than the purchase flow. Otherwise it simply closes.
                if (afterInvest == 1) {
                    startActivity(new Intent(MyFundInvestDetailActivity.this, MyFundActivity.class));
                    finish();
                } else
                    finish();
            }

            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftSecondBtnClick() {

            }


        });
    }
    /**
     * 更新数据库数据UI
     */
    private void updateData() {
        // Reads only from the local database, so it shows whatever refreshData last stored. The
        // record list is read before the plan so the list section below is filled even when the
        // plan lookup returns null.
        ArrayList<JSONObject> order_list = DBManager.getInstance()
                .getFundPlanRecordList(purchase_id);
        JSONObject object = DBManager.getInstance().getFundPurchasePlanInfo(purchase_id);
        if (object != null) {
            try {
                fund_name = object.getString("fund_name");
                tv_fund_name.setText(fund_name);
                tv_fund_num.setText(object.getString("fund_code"));
                mTvInvestMoney.setText(decimalFormat.format(object.getDouble("trade_amount")));
                mTvInvestAlreadyCycle.setText(object.getString("invest_count"));
                mTvInvestAlreadyMoney.setText(decimalFormat.format(object.getDouble("total_trade_amount")));
                // The three status codes pick three layouts. "P" shows the paused image and text,
                // relabels the pause button to resume and greys out edit. "A" shows the next
                // deduction date and enables edit. "T" disables pause and hides edit and stop. Any
                // other code leaves the buttons as they were.
                fund_status = object.getString("fund_status");
                if (fund_status.equals("P")) {
                    mIvFundStatus.setImageResource(R.drawable.already_onpause);
                    mTvNextPayTime.setText(R.string.plan_already_onpause);
                    mTvNextPayTime.setTextColor(getResources().getColor(R.color.plan_already_onpause));
                    String invest_plan_paused_time = String.format(Locale.CHINA, "暂停时间%s", object.getString("invest_plan_paused_time"));
                    mTvNextPayIntroduce.setText(invest_plan_paused_time);
                    tv_Pause.setText("恢复");
                    tv_Update.setClickable(false);
                    tv_Update.setTextColor(Color.parseColor("#c3c3c3"));
                    tv_Pause.setTextColor(Color.parseColor("#000000"));
                    tv_stop.setTextColor(Color.parseColor("#000000"));
                } else if (fund_status.equals("A")) {
                    mIvFundStatus.setImageResource(R.drawable.next_pay);
                    mTvNextPayTime.setTextColor(getResources().getColor(R.color.next_pay));
                    // next_trigger_date is expected as three parts joined by '-', such as
                    // YYYY-MM-DD, which fill year, month and day in that order. Fewer than three
                    // parts throws ArrayIndexOutOfBoundsException, which the generic catch below
                    // swallows, leaving the rest of the fields unset.
                    String[] split = object.getString("next_trigger_date").split("-");
                    String next_trigger_date = String.format(Locale.CHINA, "下次扣款: %s年%s月%s日", split[0], split[1], split[2]);
                    mTvNextPayTime.setText(next_trigger_date);
                    mTvNextPayIntroduce.setText(R.string.invest_introduce);
                    tv_Pause.setText("暂停");
                    tv_Update.setTextColor(Color.parseColor("#000000"));
                    tv_Update.setClickable(true);
                    tv_Pause.setTextColor(Color.parseColor("#000000"));
                    tv_stop.setTextColor(Color.parseColor("#000000"));
                } else if (fund_status.equals("T")) {
                    mIvFundStatus.setImageResource(R.drawable.already_onpause);
                    mTvNextPayTime.setText(R.string.plan_already_stop);
                    mTvNextPayTime.setTextColor(getResources().getColor(R.color.plan_already_onpause));
                    String invest_plan_terminated_time = String.format(Locale.CHINA, "终止时间%s", object.getString("invest_plan_terminated_time"));
                    mTvNextPayIntroduce.setText(invest_plan_terminated_time);
                    tv_Pause.setClickable(false);
                    tv_Pause.setText("该定投计划已终止");
                    tv_Update.setClickable(false);
                    tv_Update.setVisibility(View.GONE);
                    tv_stop.setClickable(false);
                    tv_stop.setVisibility(View.GONE);
                    tv_Update.setTextColor(Color.parseColor("#c3c3c3"));
                    tv_Pause.setTextColor(Color.parseColor("#c3c3c3"));
                    tv_stop.setTextColor(Color.parseColor("#c3c3c3"));
                }
                // The card name and the cycle text are filled only when interval_time_unit is
                // positive; for zero or a negative value both keep their previous or layout text.
                int interval_time_unit = object.getInt("interval_time_unit");
                if (interval_time_unit > 0) {
                    String bank_name = object.getString("bank_name");
                    String payment_no = object.getString("payment_no");
                    tv_card_name.setText(bank_name + " (尾号" + payment_no + ")");
                    object.getString("invest_plan_created_time").substring(0, 10);
                    // interval and send_day are passed as convertInvestdate's interval and
                    // selection arguments.
                    mTvInvestCycle.setText(convertInvestdate(interval_time_unit,
                            object.getInt("interval"), object.getInt("send_day")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty record list shows the placeholder layout and hides the list; a non-empty one
        // does the reverse and installs a fresh adapter each call.
        if (order_list.size() > 0) {
            layout_norecord.setVisibility(View.GONE);
            lv_fixed_record.setVisibility(View.VISIBLE);
            RecorAdapter recordAdapter = new RecorAdapter();
            recordAdapter.setData(order_list);
            lv_fixed_record.setAdapter(recordAdapter);
            // Scrolls back to the top 100 ms after the adapter is set, so the page opens at the
            // plan header once the list rows have been laid out.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            }, 100);
        } else {
            layout_norecord.setVisibility(View.VISIBLE);
            lv_fixed_record.setVisibility(View.GONE);
        }
    }



    /**
     * 从网络刷新定投中记录
     */
    private void refreshData() {
        // Shows a progress toast, then asks FundManager for the plan. Only a status of 1 counts as
        // success; any other status, or an exception while storing, falls through to the server
        // error toast.
        Toast.makeText(getApplicationContext(), "更新中...", Toast.LENGTH_SHORT).show();
        FundManager.getFundFixedInfo(purchase_id)
                .subscribe(new Action1<ResultBean<JsonObject>>() {
                    @Override
                    public void call(ResultBean<JsonObject> s) {
                        if (s.getStatus() == 1) {
                            try {
                                JsonObject object = s.getData();
                                // Throws if the response has no "order_list" array; the catch
                                // below then routes to the error toast without touching the
                                // database.
                                JsonArray order_list_arry = object.get("order_list")
                                        .getAsJsonArray();
                                // Both database writes have to finish before updateData, because
                                // the screen is read back from the database and not from this
                                // response.
                                DBManager.getInstance().upadteFundPurchasePlan(object,
                                        purchase_id, fund_id, LoginManager.getInstance().getUid());
                                DBManager.getInstance().updateFundPlanRecordList(order_list_arry,
                                        purchase_id, fund_id);
                                updateData();
                                // Returning here is the only way to skip the error toast below.
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Toast.makeText(getApplicationContext(), "服务器发生错误", Toast.LENGTH_LONG)
                                .show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a transport failure the three action buttons are made unclickable, so
                        // no pause, resume or stop can start from unrefreshed data. A later
                        // successful refresh restores them only through the branches that call
                        // setClickable(true).
                        Toast.makeText(getApplicationContext(), "更新失败!", Toast.LENGTH_LONG).show();
                        tv_Update.setClickable(false);
                        tv_Pause.setClickable(false);
                        tv_stop.setClickable(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update:
                // Opens the edit form with isFixed false and the current plan id and fund name;
                // the result comes back through onActivityResult.
                Intent intent = new Intent(this, FundToInvestActivity.class);
                intent.putExtra("isFixed", false);
                intent.putExtra("purchase_id", purchase_id);
                intent.putExtra("fundname", fund_name);
                startActivityForResult(intent, UPDATEINVESTRESULT);
                break;
            case R.id.tv_pause:
                // Maps the status to a dialog flag: "A" gives 1 (pause) and "P" gives 2 (resume).
                // With "T" or a null status nothing happens.
                if ("A".equals(fund_status)) {
                    showAskDialog(1);
                } else if ("P".equals(fund_status)) {
                    showAskDialog(2);
                }
                break;
            case R.id.tv_stop:
                showAskDialog(3);
                break;
            case R.id.iv_showDetail:
                // After a fresh plan, this control closes the screen; otherwise it opens the
                // fund's page in BrowserActivity, built from API.FUND_ROOT_NEW, the fund path and
                // fund_id.
                if (afterInvest == 1)
                    finish();
                else {
                    String url_other = API.FUND_ROOT_NEW + "Fund/Fundym/fund_index/id/" + fund_id;
                    Intent intent1 = new Intent(this, BrowserActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent1.putExtra("openNewPage", url_other);
                    intent1.putExtra("PageModel", 2);
                    startActivity(intent1);
                }
                break;
        }
    }

    /**
     * flag follows showPopwindow: 1 pause, 2 resume, 3 stop. A resume is stopped with a risk
     * dialog when FundManager's grade for the user is 1 and lower than this plan's risk_grade.
     * Every other case shows a confirmation whose OK goes on to the password step.
     */
    private void showAskDialog(final int flag) {
        if( flag == 2 && FundManager.getInstance().getRisk_grade() == 1 && FundManager.getInstance().getRisk_grade() < risk_grade){
            // The cancel button only closes the dialog. The confirm button opens the
            // risk-assessment page in BrowserActivity and then closes it.
            final GeneralDialog dialog =  GeneralDialog.newInstance("您定投的基金超过您的风险偏好", "非常抱歉，您是【保守型】用户，只能购买低风险基金产品。请重新测评确定是否适合购买。", "暂不定投", "重新测评", false, false);
            dialog.setOnGeneralDialogViewClickListener(new GeneralDialog.GeneralDialogViewClickListener() {
                @Override
                public void onCancelViewClick(GeneralDialog gdialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirmViewClick(GeneralDialog gdialog) {
                    Intent intent = new Intent(MyFundInvestDetailActivity.this, BrowserActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("openNewPage", API.FUND_ROOT_NEW + "Fund/fundym/risk_assessment_new/source/risk_know_back");
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show(getSupportFragmentManager(), "dialog");
        }else {
            final CommonDialog commonDialog1 = new CommonDialog(this);
            // An unknown flag returns before the dialog is shown, so no password prompt can
            // follow.
            if (flag == 1)
                commonDialog1.setMessage("\n暂停定投计划后\n将不再执行定时扣款\n");
            else if (flag == 2)
                commonDialog1.setMessage("恢复定投");
            else if (flag == 3)
                commonDialog1.setMessage("\n定投终止后，将不再进行定投交易" +
                        "\n且该定投计划不能恢复执行\n");
            else
                return;
            commonDialog1.setListener(new CommonDialog.CommonDialogInterface() {
                @Override
                public void onOK() {
                    showPopwindow(flag);
                }
                @Override
                public void onCancel() {
                }
            });
            commonDialog1.show();
        }
    }

    /**
     * Builds the cycle label from the plan fields. time_unit 2 gives a monthly label with the day,
     * e.g. selection 15 gives "每月15日". Any other unit gives a weekly label: interval 1 is every
     * week and any other interval every two weeks, followed by a weekday, e.g. interval 2 and
     * selection 3 gives "每两周三". Selections 1 to 4 map to their own weekday; any other value falls
     * through to "五".
     */
    private String convertInvestdate(int time_unit, int interval, int selection) {
        String s;
        if (time_unit == 2) {
            s = "每月" + selection + "日";
        } else {
            s = (interval == 1 ? "每周" : "每两周");
            s = selection == 1 ? s + "一" : (selection == 2 ? s + "二"
                    : (selection == 3 ? s + "三" : (selection == 4 ? s + "四" : s + "五")));

        }
        return s;
    }

    /**
     * 显示下单窗口
     *
     * @param flag 执行的操作，1为暂停，2恢复，3终止
     */
    private void showPopwindow(final int flag) {
        // Each call builds a new password view with the activity's inflater, so input from one
        // operation never carries over to the next.
        final PyPasswordView passwordView = new PyPasswordView(this, mInflater);
        passwordView.setOnFinishInput(new PyPasswordView.OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                // Read only after input finishes, then sent with purchase_id to the endpoint
                // chosen by flag. All three share one pattern: status 1 gives a success toast and
                // a refreshData so the new status redraws the buttons; any other status shows the
                // server's info text; a Throwable shows the timeout toast.
                String paypassword = passwordView.getStrPassword();
                if (flag == 1) {
                    FundManager.FundFiexdPause(purchase_id, paypassword)
                            .subscribe(new Action1<ResultBean>() {
                                @Override
                                public void call(ResultBean resultBean) {
                                    if (1 == resultBean.getStatus()) {
                                        Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT)
                                                .show();
                                        refreshData();
                                    } else {
                                        Toast.makeText(getApplicationContext(), resultBean.getInfo(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Toast.makeText(getApplicationContext(), "服务器请求超时", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });
                } else if (flag == 2) {
                    FundManager.FundFiexdRecover(purchase_id, paypassword)
                            .subscribe(new Action1<ResultBean>() {
                                @Override
                                public void call(ResultBean resultBean) {
                                    if (1 == resultBean.getStatus()) {
                                        Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT)
                                                .show();
                                        refreshData();
                                    } else {
                                        Toast.makeText(getApplicationContext(), resultBean.getInfo(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Toast.makeText(getApplicationContext(), "服务器请求超时", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });
                } else if (flag == 3) {
                    FundManager.FundFiexdStop(purchase_id, paypassword)
                            .subscribe(new Action1<ResultBean>() {
                                @Override
                                public void call(ResultBean resultBean) {
                                    if (1 == resultBean.getStatus()) {
                                        Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT)
                                                .show();
                                        refreshData();
                                    } else {
                                        Toast.makeText(getApplicationContext(), resultBean.getInfo(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Toast.makeText(getApplicationContext(), "服务器请求超时", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });
                }
            }
        });
        // The password view is anchored to the fund name view, which must already be bound by
        // initView.
        passwordView.show(tv_fund_name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a cancelled edit, leaves the screen as it is.
        if (requestCode == UPDATEINVESTRESULT && resultCode == RESULT_OK) {
            refreshData();
        }
    }

    /**
     * Lists the deduction records that updateData read from the database. Each row shows the date,
     * the amount and a status, and opens MyFundInvestStateActivity when tapped.
     */
    private class RecorAdapter extends BaseAdapter {
        private ArrayList<JSONObject> order_list = new ArrayList<>();

        @Override
        public int getCount() {
            return order_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position is the id, because the records carry no numeric id this adapter uses.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder_Record holder;
            // Inflates a row and its holder only when no recycled view is given; a recycled row
            // reuses the holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder_Record();
                convertView = mInflater.inflate(R.layout.item_fiexd_invest_record, null);
                holder.record_date = (TextView) convertView.findViewById(R.id.record_date);
                holder.record_money = (TextView) convertView.findViewById(R.id.record_money);
                holder.record_state = (TextView) convertView.findViewById(R.id.record_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder_Record) convertView.getTag();
            }
            final JSONObject object = order_list.get(position);
            try {
                String order_created_on = object.getString("order_created_on");
                // order_created_on is split on the first space so only the date part is shown,
                // e.g. "date time" shows "date".
                String[] split = order_created_on.split(" ");
                holder.record_date.setText(split[0]);
                holder.record_money.setText(decimalFormat.format(object.getDouble("trade_amount")));
                int pay_status = object.getInt("pay_status");
                int confirm_status = object.getInt("confirm_status");
                // pay_status is checked first: 1 is a failed deduction in red and 0 a deduction in
                // progress. Only for other pay values does confirm_status decide: 2 confirmed, 0
                // unconfirmed, 1 confirm failed in red, 9 cancelled in red. For example pay_status
                // 2 with confirm_status 2 shows the confirmed text.
                if (pay_status == 1) {
                    holder.record_state.setTextColor(getResources().getColor(R.color.red));
                    holder.record_state.setText("扣款失败");
                } else if (pay_status == 0) {
                    holder.record_state.setTextColor(getResources().getColor(R.color.black));
                    holder.record_state.setText("扣款中");
                } else if (confirm_status == 2) {
                    holder.record_state.setTextColor(getResources().getColor(R.color.black));
                    holder.record_state.setText("确认成功");
                } else if (confirm_status == 0) {
                    holder.record_state.setTextColor(getResources().getColor(R.color.black));
                    holder.record_state.setText("未确认");
                } else if (confirm_status == 1) {
                    holder.record_state.setTextColor(getResources().getColor(R.color.red));
                    holder.record_state.setText("确认失败");
                } else if (confirm_status == 9) {
                    holder.record_state.setTextColor(getResources().getColor(R.color.red));
                    holder.record_state.setText("已撤单");
                }
                // The listener is reset on every bind so a recycled row opens its current record.
                // record_id is read only at tap time, so a record without it logs the exception
                // and opens nothing.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String order_id = object.getString("record_id");
                            Intent intent = new Intent(MyFundInvestDetailActivity.this, MyFundInvestStateActivity.class);
                            intent.putExtra("order_id", order_id);
                            intent.putExtra("fund_id", fund_id);
                            // comefrom 0 is passed together with the tapped record's id and this
                            // plan's fund_id.
                            intent.putExtra("comefrom", 0);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder_Record {
            TextView record_date, record_money, record_state;
        }

        /**
         * Replaces the backing list reference, so getCount and getView work on the caller's list
         * directly.
         */
        public void setData(ArrayList<JSONObject> list) {
            order_list = list;
        }
    }
}
