/*
 * Lets the user record a fixed-term bank deposit. onCreateView inflates a reusable root view;
 * loadData looks up the fields once the page is prepared and visible and routes their clicks and
 * focus changes to this class's onClick and onFocusChange, which switch on view id. The bank field
 * opens PlatformActivity with request code 4, and onActivityResult keeps the returned name and cid
 * before focusing the amount field. Picked dates reach the date field as SETDATE_MSG messages on
 * mHandler. onBtnAccount validates amount, rate and period, derives profit and an expiry date from
 * a month-or-day toggle, then inserts the record through DBManager and starts a sync.
 */
package com.obdaren.app.account.bank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.fragment.BaseFragment;

import com.obdaren.app.account.PlatformActivity;
import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.datetimepickers.DatePickerDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定期账户添加
 */
public class BankFragmentRegular extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    public static final String mPageName = "BankFragmentRegular";
    /**
     * Message code sent from getDate's listener and matched in mHandler before the date field is
     * updated.
     */
    private static final int SETDATE_MSG = 1201;
    private View mRootView;
    private TextView regular_bankname;
    private EditText regular_money;
    private EditText regular_rate;
    /**
     * Chooses the period unit in onBtnAccount: checked means months, unchecked means days.
     */
    private ToggleButton mButMonth;
    private EditText regular_period;
    private TextView regular_date;
    private EditText regular_daily;
    private ImageView regularmoney_delete;
    private ImageView regularrate_delete;
    private ImageView regularperiod_delete;
    private ImageView regularremark_delete;
    /**
     * Set when the layout is inflated; loadData waits for it because it reads every view from
     * mRootView.
     */
    private boolean isPrepared;
    /**
     * Set only at the end of loadData, so later calls return without attaching listeners again.
     */
    private boolean bInited = false;
    /**
     * Company id returned by the bank picker and saved as comid; empty until a bank is picked.
     */
    private String mCid = "";
    private String mPlatformName = "";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // 防止重复加载布局
        if (null == mRootView) {
            // Inflated only on the first call and reused, so field contents survive later
            // onCreateView calls.
            mRootView = inflater
                    .inflate(
                            R.layout.frame_bankaccount_regular,
                            container, false);
            isPrepared = true;
        }
        // The reused view is detached from any previous parent before being returned, since the
        // platform refuses to add a view that already has one.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void loadData() {
        // Setup runs only when the view exists, the page is visible (isVisible comes from
        // BaseFragment) and setup has not yet happened.
        if (!isPrepared || !isVisible || bInited)
        {
            return;
        }
        regular_money = (EditText)mRootView.findViewById(R.id.frame_regular_editmoney);
        // This fragment is the single focus and click listener for the page; the handlers tell the
        // fields apart by view id.
        regular_money.setOnFocusChangeListener(this);
        regular_rate = (EditText)mRootView.findViewById(R.id.frame_regular_editrate);
        regular_rate.setOnFocusChangeListener(this);
        mButMonth = (ToggleButton)mRootView.findViewById (R.id.frame_regular_togglebutton_period);
        regular_period = (EditText)mRootView.findViewById(R.id.frame_regular_editperiod);
        regular_period.setOnFocusChangeListener(this);
        regular_date = (TextView)mRootView.findViewById(R.id.frame_regular_editdate);
        regular_date.setOnClickListener(this);
        // Today's date in yyyy-MM-dd is the default start date, the same form getDate splits and
        // onBtnAccount parses.
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = DateFormat.format(new Date(System.currentTimeMillis()));
        regular_date.setText(strDate);
        regular_daily = (EditText)mRootView.findViewById(R.id.frame_regular_editdaily);
        regular_daily.setOnFocusChangeListener(this);
        regular_bankname = (TextView)mRootView.findViewById(R.id.frame_regular_editbankname);
        regular_bankname.setOnClickListener(this);

        regularmoney_delete = (ImageView)mRootView.findViewById(R.id.frame_regular_editmoney_delete);
        regularmoney_delete.setOnClickListener(this);
        regularrate_delete = (ImageView)mRootView.findViewById(R.id.frame_regular_editrate_delete);
        regularrate_delete.setOnClickListener(this);
        regularperiod_delete = (ImageView)mRootView.findViewById(R.id.frame_regular_togglebutton_period_delete);
        regularperiod_delete.setOnClickListener(this);
        regularremark_delete = (ImageView)mRootView.findViewById(R.id.frame_regular_editdaily_delete);
        regularremark_delete.setOnClickListener(this);
        bInited = true;
    }

    @Override
    public void onClick(View v) {
        // Every clickable view of this page lands here; ids without a case are ignored.
        switch (v.getId()){
            case R.id.frame_regular_editdate:
                String dateString = regular_date.getText().toString();
                getDate(dateString);
                break;
            case R.id.frame_regular_editbankname://选择银行
                Intent intent = new Intent();
                intent.setClass(getActivity(), PlatformActivity.class);
                intent.putExtra("platformtype", 2);
                intent.putExtra("investtype", 5);
                // Request code 4 is the one onActivityResult accepts; investtype 5 matches the
                // invest_type saved by onBtnAccount.
                startActivityForResult(intent, 4);
                break;
            case R.id.frame_regular_editmoney_delete:
                regular_money.setText("");
                break;
            case R.id.frame_regular_editrate_delete:
                regular_rate.setText("");
                break;
            case R.id.frame_regular_togglebutton_period_delete:
                regular_period.setText("");
                break;
            case R.id.frame_regular_editdaily_delete:
                regular_daily.setText("");
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each field shows its delete icon while focused and hides it on focus loss; only the
        // amount field also checks its value.
        switch (v.getId()){
            case R.id.frame_regular_editmoney:
                if (hasFocus){
                    regularmoney_delete.setVisibility(View.VISIBLE);
                }else {
                    regularmoney_delete.setVisibility(View.GONE);
                    try {
                    // Amount check on focus loss: empty text is skipped, "5" raises the below-10
                    // toast, "2000000" the above-one-million toast, and non-numeric text throws
                    // NumberFormatException, which is swallowed. The text itself is not changed.
                    if (!regular_money.getText().toString().trim().equals("")&&Double.valueOf(regular_money.getText().toString().trim())>1000000){
                        Toast.makeText(getActivity(), "存入金额请小于100万",Toast.LENGTH_LONG).show();
                    }else if(!regular_money.getText().toString().trim().equals("")&&Double.valueOf(regular_money.getText().toString().trim())<10){
                        Toast.makeText(getActivity(), "存入金额请大于10元",Toast.LENGTH_LONG).show();
                    }
                    } catch (NumberFormatException e) {
                    }
                }
                break;
            case R.id.frame_regular_editrate:
                if (hasFocus){
                    regularrate_delete.setVisibility(View.VISIBLE);
                }else {
                    regularrate_delete.setVisibility(View.GONE);
                }
                break;
            case R.id.frame_regular_editperiod:
                if (hasFocus){
                    regularperiod_delete.setVisibility(View.VISIBLE);
                }else {
                    regularperiod_delete.setVisibility(View.GONE);
                }
                break;
            case R.id.frame_regular_editdaily:
                if (hasFocus){
                    regularremark_delete.setVisibility(View.VISIBLE);
                }else {
                    regularremark_delete.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 matches the bank picker launch. A cancelled
        // picker changes nothing.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // The "name" and "cid" extras set the bank label, which onBtnAccount checks for
            // emptiness, and mCid, which it saves as comid.
            mPlatformName = data.getStringExtra("name");
            mCid = data.getStringExtra("cid");
            regular_bankname.setText(mPlatformName);
            inputMethod();
        }
    }
    //定义显示软键盘的方法inputMethod()
    public void inputMethod(){
        // Focus goes to the amount field, the next one to fill after the bank.
        regular_money.requestFocus();
        // showSoftInput is posted 300 ms later instead of called at once, so it runs after the
        // focus request has been handled.
        regular_money.postDelayed(new Runnable() {
            public void run() {
                //得到InputMethodManager的实例
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(regular_money, 0);
            }
        }, 300);
    }
    // 更新日期显示
    Handler mHandler = new Handler() {
        // mHandler uses the no-argument Handler constructor, so the date text is set on the looper
        // of the thread that created the fragment rather than inside the picker callback; unknown
        // message codes are ignored.
        @Override
        public void handleMessage(Message msg) {
            Bundle messageBoundle = null;
            switch (msg.what) {
                case SETDATE_MSG:
                    messageBoundle = msg.getData();
                    String date = messageBoundle.getString("date");
                    regular_date.setText(date);
                    break;
            }
        }
    };
    /**
     * Precondition: strDate is yyyy-MM-dd, or parseInt or the array index throws. The month is
     * lowered by one for the zero-based picker and raised again in onDateSet, so "07" opens the
     * picker at 6 and a returned 6 is written back as "07".
     */
    protected void getDate(String strDate) {
        DatePickerDialog datePickerDialog = DatePickerDialog
                .newInstance(new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(
                            DatePickerDialog datePickerDialog,
                            int year, int month, int day)
                    {
                        Bundle bundle = new Bundle();
                        // Zero padding keeps the yyyy-MM-dd form that the next getDate call and
                        // onBtnAccount rely on.
                        bundle.putString("date", String.format("%04d-%02d-%02d",
                                year , month + 1, day));

                        Message msg = new Message();
                        msg.what = SETDATE_MSG;
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                }, Integer.parseInt(strDate.split("-")[0]), // 初始化年月日
                        Integer.parseInt(strDate.split("-")[1]) - 1,
                        Integer.parseInt(strDate.split("-")[2]));
        datePickerDialog
                .show(getActivity().getFragmentManager(), "");
    }

    @SuppressLint("SimpleDateFormat")
    public void onBtnAccount() {
        String bankname = regular_bankname.getText().toString().trim();
        if (bankname.isEmpty()) {
            Toast.makeText(getActivity(), "请选择银行", Toast.LENGTH_SHORT).show();
            return;
        }

        String moneyStr = regular_money.getText().toString().trim();
        if (moneyStr.isEmpty()) {
            Toast.makeText(getActivity(), "请设置存入金额", Toast.LENGTH_SHORT).show();
            return;
        }

        double money;
        try {
            money = Double.parseDouble(moneyStr);
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "请设置存入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (money < 10) {
            Toast.makeText(getActivity(), "请设置存入金额大于10元", Toast.LENGTH_SHORT).show();
            return;
        }

        String rateStr = regular_rate.getText().toString().trim();
        if (rateStr.isEmpty()) {
            Toast.makeText(getActivity(), "请设置年化收益", Toast.LENGTH_SHORT).show();
            return;
        }

        double rate;
        try {
            rate = Double.parseDouble(rateStr);
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "请设置正确的年化收益", Toast.LENGTH_SHORT).show();
            return;
        }
        if (rate <= 0) {
            Toast.makeText(getActivity(), "请设置正确的年化收益", Toast.LENGTH_SHORT).show();
            return;
        }

        String period = regular_period.getText().toString().trim();
        if (period.isEmpty()) {
            Toast.makeText(getActivity(), "请设置定存期限", Toast.LENGTH_SHORT).show();
            return;
        }

        int month;
        try {
            month = Integer.parseInt(period);
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "请设置正确的期限", Toast.LENGTH_SHORT).show();
            return;
        }
        if (month <= 0) {
            Toast.makeText(getActivity(), "请设置正确的期限", Toast.LENGTH_SHORT).show();
            return;
        }

        // One pattern both parses the start date once midnight is appended and formats the expiry
        // date.
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = regular_date.getText().toString().trim();
        if (date.isEmpty()) {
            Toast.makeText(getActivity(), "请设置存入时间", Toast.LENGTH_SHORT).show();
            return;
        }

        int timeflag;
        double profit;
        Calendar calendar = Calendar.getInstance();
        // "yyyy-MM-dd" becomes "yyyy-MM-dd 00:00:00", the form stored in work_date and invest_time
        // and parsed just below.
        date += " 00:00:00";
        java.util.Date Dtime = new java.util.Date();
        try {
            // If parsing fails the stack trace is printed and the calendar keeps the current
            // moment as its start.
            Dtime = DateFormat.parse(date);
            calendar.setTime(Dtime);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The toggle picks the unit. Months: time_flag 1, expiry is start plus period months,
        // profit = period × money × rate / 1200, e.g. 12 × 10000 × 3 / 1200 = 300. Days: time_flag
        // 2, expiry is start plus period days, profit = period × money × rate / 36500, e.g. 90 ×
        // 10000 × 3.65 / 36500 = 90. The rate is thus read as an annual percentage.
        if (mButMonth.isChecked()) {
            timeflag = 1;
            calendar.add(Calendar.MONTH, month);
            profit = (double) month * money * rate / 1200.0;
        } else {
            timeflag = 2;
            calendar.add(Calendar.DAY_OF_YEAR, month);
            profit = (double) month * money * rate / 36500.0;
        }
        // Hours, minutes and seconds are zeroed so the expiry is stored at 00:00:00 like the start
        // date.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        String regularremark = regular_daily.getText().toString();
        JSONObject object = new JSONObject();
        try {
            object.put("comid", mCid);
            object.put("profit", profit);
            object.put("rate", rate);
            object.put("invest_type", 5);
            object.put("money", money);
            // month holds the trimmed period text rather than the parsed int.
            object.put("month", period);
            object.put("time_flag", timeflag);
            object.put("work_date", date);
            object.put("invest_time", date);
            object.put("remark", regularremark);
            object.put("status", 1);
            // The expiry is formatted with the same yyyy-MM-dd HH:mm:ss pattern as the start date.
            object.put("expiration_date", DateFormat.format(calendar.getTime()));
            // Inserted locally first, then the sync observable is subscribed with no handlers, so
            // its outcome is not seen here.
            DBManager.getInstance().insertOtherInvest(object);
            NewSyncController.getInstance().SyncOtherDown().subscribe();
        } catch (JSONException e) {
            // Any exception thrown while building the object, inserting it or starting the sync
            // leads to the same save-failed toast.
            e.printStackTrace();
            Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onResume() {
        // Paired with onPageEnd in onPause, so each visible stretch of the page is reported once.
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
}
