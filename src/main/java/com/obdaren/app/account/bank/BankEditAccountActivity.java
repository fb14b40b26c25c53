/*
 * Edits an existing fixed-term bank deposit record. onCreate reads the record as a JSON string
 * from the "data" intent extra, and fillData copies its fields into the form. The title bar's
 * right button runs onBtnAccount, which validates the inputs and derives the expected profit and
 * the maturity date. It then builds a JSON operation record carrying the comid and localid loaded
 * earlier, appends it through DBManager's addOperLog, starts a sync and returns RESULT_OK. A date
 * picked in getDate travels through mHandler back into regular_date as "yyyy-MM-dd" text, and both
 * getDate and onBtnAccount parse that text, so its format must not change.
 */
package com.obdaren.app.account.bank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.datetimepickers.DatePickerDialog;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BankEditAccountActivity extends BaseActivity {

    private UITitleBarView toolbar;

    /**
     * Message code that mHandler matches in order to apply a date chosen in the picker opened by
     * getDate.
     */
    private static final int SETDATE_MSG = 1201;
    private EditText regular_money;     //存入金额
    private ImageView regularmoney_delete;      //删除按钮

    private EditText regular_rate;      //年化收益
    private ImageView regularrate_delete;

    private ToggleButton mButMonth;     //区分月/日
    private EditText regular_period;    //定存期限
    private ImageView regularperiod_delete;

    private TextView regular_date;      //存入时间

    private TextView regular_bankname;  //银行名称

    private EditText regular_daily;     //备注
    private ImageView regularremark_delete;

    /**
     * mCid and mLocalid stay empty unless fillData reads them. onBtnAccount writes both into the
     * saved record so that the entry points at the record that was loaded.
     */
    private String mCid = "";       //投资类型数据的comid
    private String mLocalid = "";
    /**
     * Locale.US fixes "." as the decimal separator, so the text shown in the fields can still be
     * read back by Double.parseDouble in onBtnAccount; for example, 1234.5 is shown as "1234.50".
     */
    private DecimalFormat mdecimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    public static final String mPageName = "BankEditAccountActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        mStatusColor = getResources().getColor(R.color.obdaren_bank);
        super.onCreate(savedInstanceState);

        // Keeps the keyboard hidden when the screen opens, and resizes the window instead of
        // covering the form when the keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_bankeditaccount);

        initView();

        String investdata = getIntent().getStringExtra("data");
        // Only a non-empty extra fills the form and opens the keyboard. Otherwise the fields keep
        // the defaults set in initView, including today's date.
        if (!investdata.isEmpty()) {
            JSONObject mRecordToEdit = API.stringToJSONObject(investdata);
            fillData(mRecordToEdit);
            inputMethod();
        }
    }

    private void fillData(JSONObject object) {
        try {
            // Each getString, getDouble or getInt call throws JSONException when its key is
            // missing. That ends the fill at that point, and the fields already set keep their
            // values.
            mCid = object.getString("comid");
            mLocalid = object.getString("localid");
            regular_bankname.setText(object.getString("bank_name"));

            regular_money.setText(mdecimalFormat.format(object.getDouble("money")));
            regular_rate.setText(mdecimalFormat.format(object.getDouble("rate")));
            regular_period.setText(object.getString("month"));
            // A time_flag of 1 checks the toggle, which onBtnAccount treats as a period in months.
            // Any other value unchecks it, which onBtnAccount treats as a period in days.
            if (object.getInt("time_flag") == 1) {
                mButMonth.setChecked(true);
            } else {
                mButMonth.setChecked(false);
            }
            // Keeps only the text before the first space, so a "yyyy-MM-dd HH:mm:ss" value becomes
            // its "yyyy-MM-dd" part, the shape that getDate splits on "-".
            regular_date.setText(object.getString("work_date").split(" ")[0]);
            regular_daily.setText(object.getString("remark"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before fillData, because fillData writes into the views looked up here.
     */
    private void initView() {
        toolbar = (UITitleBarView) findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void leftSecondBtnClick() {

            }

            @Override
            public void rightBtnClick() {
                onBtnAccount();
            }
        });

        regular_money = (EditText)findViewById(R.id.regularedit_editmoney);
        regular_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field loses focus, out-of-range amounts only raise a warning toast; the
                // text is neither cleared nor blocked here.
                if (hasFocus) {
                    regularmoney_delete.setVisibility(View.VISIBLE);
                }
                else{
                    regularmoney_delete.setVisibility(View.GONE);
                    try {
                    if (!regular_money.getText().toString().trim().equals("") && Double.valueOf(regular_money.getText().toString().trim())  > 1000000) {
                        Toast.makeText(BankEditAccountActivity.this, "存入金额请小于100万", Toast.LENGTH_LONG).show();
                    }
                    else if (!regular_money.getText().toString().trim().equals("") && Double.valueOf(regular_money.getText().toString().trim()) < 10){
                        Toast.makeText(BankEditAccountActivity.this, "存入金额请大于10元", Toast.LENGTH_LONG).show();
                    }
                    } catch (NumberFormatException e) {
                    }
                }
            }
        });
        regular_rate = (EditText)findViewById(R.id.regularedit_editrate);
        regular_rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    regularrate_delete.setVisibility(View.VISIBLE);
                }
                else{
                    regularrate_delete.setVisibility(View.GONE);
                }

            }
        });
        mButMonth = (ToggleButton) findViewById(R.id.regularedit_togglebutton_period);
        regular_period = (EditText) findViewById(R.id.regularedit_editperiod);
        regular_period.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    regularperiod_delete.setVisibility(View.VISIBLE);
                }
                else{
                    regularperiod_delete.setVisibility(View.GONE);
                }

            }
        });
        regular_date = (TextView) findViewById(R.id.regularedit_editdate);
        // Today's date is the default deposit date, in the same "yyyy-MM-dd" form that the picker
        // writes back.
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = DateFormat.format(new Date(System.currentTimeMillis()));
        regular_date.setText(strDate);
        regular_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dateString = regular_date.getText().toString();
                // Passes the displayed text so the picker opens on the date currently shown.
                getDate(dateString);
            }
        });
        regular_daily = (EditText) findViewById(R.id.regularedit_editdaily);
        regular_daily.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    regularremark_delete.setVisibility(View.VISIBLE);
                }
                else{
                    regularremark_delete.setVisibility(View.GONE);
                }

            }
        });
        regular_bankname = (TextView)findViewById(R.id.regularedit_editbankname);

        regularmoney_delete = (ImageView)findViewById(R.id.regularedit_editmoney_delete);
        regularmoney_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regular_money.setText("");
            }
        });
        regularrate_delete = (ImageView)findViewById(R.id.regularedit_editrate_delete);
        regularrate_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regular_rate.setText("");
            }
        });
        regularperiod_delete = (ImageView)findViewById(R.id.regularedit_togglebutton_period_delete);
        regularperiod_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regular_period.setText("");
            }
        });
        regularremark_delete = (ImageView)findViewById(R.id.regularedit_editdaily_delete);
        regularremark_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regular_daily.setText("");
            }
        });
    }

    /**
     * The Handler is created along with the activity instance, so it uses that thread's looper and
     * handleMessage updates regular_date there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SETDATE_MSG:
                    String date = msg.getData().getString("date");
                    regular_date.setText(date);
                    break;
            }
        }
    };
    /**
     * The picker uses zero-based months. A month part of "03" is passed as index 2, and the
     * callback adds 1 again, so index 2 is written back as "03". Every part is parsed with
     * Integer.parseInt, so the text must be three "-"-separated numbers.
     */
    protected void getDate(String strDate) {
        DatePickerDialog datePickerDialog = DatePickerDialog
                .newInstance(new DatePickerDialog.OnDateSetListener() {
                                 @Override
                                 public void onDateSet(DatePickerDialog datePickerDialog,
                                                       int year, int month, int day) {
                                     final Bundle bundle = new Bundle();
                                     bundle.putString(
                                             "date",
                                             String.format("%04d-%02d-%02d",
                                                     year, month + 1, day));
                                     final Message msg = new Message();
                                     msg.what = SETDATE_MSG;
                                     msg.setData(bundle);
                                     mHandler.sendMessage(msg);
                                 }
                             }, Integer.parseInt(strDate.split("-")[0]),
                        Integer.parseInt(strDate.split("-")[1]) - 1,
                        Integer.parseInt(strDate.split("-")[2])
                );
        datePickerDialog.show(getFragmentManager(), "");
    }
    /**
     * Checks run in the order bank, amount, rate, period and date. The first one that fails shows
     * a toast and returns without saving anything.
     */
    @SuppressLint("SimpleDateFormat")
    public void onBtnAccount() {
        String bankname = regular_bankname.getText().toString().trim();
        if (bankname.isEmpty()) {
            Toast.makeText(this, "请选择银行", Toast.LENGTH_SHORT).show();
            return;
        }
        String moneyStr = regular_money.getText().toString().trim();
        if (moneyStr.isEmpty()) {
            Toast.makeText(this, "请设置存入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        double money;
        try {
            money = Double.parseDouble(moneyStr);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请设置存入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (money < 10) {
            Toast.makeText(this, "请设置存入金额大于10元", Toast.LENGTH_SHORT).show();
            return;
        }
        String rateStr = regular_rate.getText().toString().trim();
        // A lone "." is rejected here because Double.parseDouble cannot read it.
        if (rateStr.isEmpty() || rateStr.equals(".")) {
            Toast.makeText(this, "请设置年化收益", Toast.LENGTH_SHORT).show();
            return;
        }
        double rate = Double.parseDouble(rateStr);
        if (rate <= 0) {
            Toast.makeText(this, "请设置正确的年化收益", Toast.LENGTH_SHORT).show();
            return;
        }
        String period = regular_period.getText().toString().trim();
        if (period.isEmpty()) {
            Toast.makeText(this, "请设置定存期限", Toast.LENGTH_SHORT).show();
            return;
        }
        // The period has to be a whole count; it is read as months or days depending on the
        // toggle.
        int month = Integer.parseInt(period);
        if (month <= 0) {
            Toast.makeText(this, "请设置正确的期限", Toast.LENGTH_SHORT).show();
            return;
        }
        // The same pattern parses the deposit date and formats the expiration date.
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = regular_date.getText().toString().trim();
        if (date.isEmpty()) {
            Toast.makeText(this, "请设置存入时间", Toast.LENGTH_SHORT).show();
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Midnight is appended so the "yyyy-MM-dd" text matches the full pattern; for example,
        // "...-03-05" becomes "...-03-05 00:00:00".
        date = date + " 00:00:00";
        // If parsing fails, the calendar keeps the current moment. The time-of-day reset further
        // down still zeroes its hours, minutes and seconds.
        Date Dtime = new Date();
        try {
            Dtime = DateFormat.parse(date);
            calendar.setTime(Dtime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int timeflag = 2;
        double profit = 0;
        // The rate is a yearly percentage. For months: 12 months × 10000 × 3 / 1200 = 300. For
        // days: 90 days × 10000 × 3.65 / 36500 = 90.
        if (mButMonth.isChecked()) {
            timeflag = 1;
            calendar.add(Calendar.MONTH, month);
            profit = (month * money * rate) / (12 * 100);
        } else {
            calendar.add(Calendar.DATE, month);
            profit = (month * money * rate) / (365 * 100);
        }
        // Sets the maturity date to midnight, matching the midnight-stamped deposit date.
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        String regularremark = regular_daily.getText().toString();
        JSONObject object = new JSONObject();
        try {
            object.put("comid", mCid);
            object.put("localid", mLocalid);
            object.put("profit", profit);
            object.put("rate", rate);
            object.put("investtype", 5);
            object.put("money", money);
            // The period is stored as the entered text, so "06" stays "06" rather than the parsed
            // 6.
            object.put("month", period);
            object.put("time_flag", timeflag);
            // work_date and invest_time both hold the deposit date with "00:00:00" appended.
            object.put("work_date", date);
            object.put("invest_time", date);
            object.put("remark", regularremark);
            object.put("status", 1);
            object.put("expiration_date", DateFormat.format(calendar.getTime()));

            // The record is appended to the operation log and a sync is started. RESULT_OK and
            // finish are reached only if nothing throws; on any exception the activity stays open
            // with no message.
            DBManager.getInstance().addOperLog(object);
            NewSyncController.getInstance().SyncOtherDown().subscribe();
            setResult(RESULT_OK);
            finish();
        } catch (JSONException e) {

        } catch (Exception e) {
        }
    }

    /**
     * The 300 ms delay gives the focused field time to be laid out before the keyboard is
     * requested.
     */
    public void inputMethod() {
        regular_money.requestFocus();
        regular_money.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                input.showSoftInput(regular_money, 0);
            }
        }, 300);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause, so the time on this screen is
        // tracked under mPageName.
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
