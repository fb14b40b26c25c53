/*
 * Records a fund transaction (buy, sell, transfer in or transfer out) chosen by the "openType"
 * intent extra, and saves it to the local database before starting a sync. For buy and
 * transfer-out, the fund record passed as JSON in "data" fills the name, company id and purchase
 * fee. The share count is never typed: each edit to amount, unit price or fee runs initControl,
 * which works it out. Picking a date calls the server for that day's unit price. The toolbar's
 * right button runs saveAccount, which checks the fields in order and writes a record shaped by
 * openType.
 */
package com.obdaren.app.account.fund;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.util.API;

import com.obdaren.app.account.PlatformActivity;
import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.datetimepickers.DatePickerDialog;
import com.obdaren.app.view.UITitleBarView;
import com.example.localalbum.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 基金买入相关操作
 */
@SuppressLint("SimpleDateFormat")
public class FundAccountActivity extends BaseActivity implements View.OnFocusChangeListener ,TextWatcher{

    /**
     * Fund record parsed from the "data" extra, set only for buy and transfer-out; saveAccount
     * reads its id, uid, comid, invest_type and localid.
     */
    private JSONObject mObject;

    private TextView fund_platformname;
    /**
     * Purchase fee as a percentage; initControl divides it by 100, and saveAccount accepts zero
     * but not a negative value.
     */
    private EditText et_purchase;

    private EditText et_money;

    /**
     * Share count, filled by initControl; it is made non-focusable in initView, so its focus case
     * in onFocusChange does not fire from touch.
     */
    private EditText et_count;
    /**
     * Unit net value, filled from the server by fillUnitsValue or typed by hand.
     */
    private EditText et_price;

    private EditText fund_remark;

    private TextView tv_buytime;
    private ImageView number_delete;

    private ProgressDialog mpDialog;

    private DatePickerDialog datePickerDialog;


    private ImageView investmoney_delete;
    private ImageView subscribe_delete;


    /**
     * Set only from the platform picker result in onActivityResult.
     */
    private String mPlatformName = "";


    /**
     * Company id sent to the unit-price request and saved as "comid"; it comes from the record's
     * "comid" or from the picker. While empty, fillUnitsValue makes no request.
     */
    private String mCid = "";

    /**
     * Read from the intent, with -1 when the extra is absent; -1 matches no save branch, so
     * saveAccount only validates and finishes.
     */
    private int openType = 0;


    /**
     * Two decimals for showing the purchase fee and four for the computed share count; initView
     * sets both to HALF_UP rounding.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
    private DecimalFormat mDecimalFormat2 = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));

    /**
     * Parses the date shown on screen and formats the picker's default date, both as yyyy-MM-dd.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private UITitleBarView toolbar;

    /**
     * Message code that mHandler uses to tell the date-picker result apart.
     */
    private static final int SETDATE_MSG = 1212;
    private static final int BUY_OPEN_TYPE = 1;
    private static final int SELL_OPEN_TYPE = 2;
    private static final int TRANS_IN_OPEN_TYPE = 3;
    private static final int TRANS_OUT_OPEN_TYPE = 4;
    public static final String mPageName = "FundAccountActivity";
    /**
     * Request code shared by onBtnSelectPlatform and onActivityResult to match the picker's
     * result.
     */
    public static final int PLATFORM_SELECT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place when the base class's
        // onCreate runs.
        mStatusColor = getResources().getColor(R.color.white);
        super.onCreate(savedInstanceState);
        // The window resizes around the soft keyboard, and the keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(cn.belbelor.browser_chat.R.layout.activity_fundaccount);
        // Must run before the intent handling below, which writes into the views this call looks
        // up.
        initView();

        Intent intent = getIntent();
        openType = intent.getIntExtra("openType", -1);
        // Buy and transfer-out both work on the record passed in "data".
        if (openType == BUY_OPEN_TYPE || openType == TRANS_OUT_OPEN_TYPE) {
            String data = intent.getStringExtra("data");
            // For a missing key, JSONException skips the remaining reads, so a missing "fund_name"
            // leaves mCid empty.
            mObject = API.stringToJSONObject(data);
            try {
                fund_platformname.setText(mObject.getString("fund_name"));
                mCid = mObject.getString("comid");
                // A stored rate of 1.5 shows as "1.50"; setting the text also runs
                // afterTextChanged and so initControl.
                et_purchase.setText(mDecimalFormat.format(mObject.getDouble("purchase_rate")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            toolbar.setTileText(openType == BUY_OPEN_TYPE ? "买入" : "转出");
            // Adjusts the name's alignment once its text is set.
            getTextLine();
        }else {
            toolbar.setTileText("记一笔");
        }
    }

    private void initView() {
        toolbar = (UITitleBarView) findViewById(cn.belbelor.browser_chat.R.id.toolbar);
        // Left closes without saving and right saves; the second left button does nothing.
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {
                saveAccount();
            }

            @Override
            public void leftSecondBtnClick() {

            }
        });
        fund_platformname = (TextView) findViewById(cn.belbelor.browser_chat.R.id.activity_fundaccount_platformname);
        et_price = (EditText) findViewById(cn.belbelor.browser_chat.R.id.activity_fundaccount_moneynumber);

        // et_price, et_money and et_purchase share this activity as their TextWatcher, so an edit
        // to any of them works out the share count again.
        et_price.setOnFocusChangeListener(this);
        et_price.addTextChangedListener(this);

        et_count = (EditText) findViewById(cn.belbelor.browser_chat.R.id.activity_fundaccount_number);
        et_count.setFocusable(false);

        tv_buytime = (TextView) findViewById(cn.belbelor.browser_chat.R.id.activity_fundaccount_buytimenumber);
        fund_remark = (EditText) findViewById(cn.belbelor.browser_chat.R.id.activity_fundaccount_remarkedcontent);

        fund_remark.setOnFocusChangeListener(this);
        // Opens the picker seeded with the date already shown, or today if none is shown.
        tv_buytime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dateString = tv_buytime.getText().toString();
                getDate(dateString);
            }
        });

        et_money = (EditText) findViewById(cn.belbelor.browser_chat.R.id.activity_fundaccount_investmoneyedit);
        et_money.setOnFocusChangeListener(this);
        et_money.addTextChangedListener(this);

        et_purchase = (EditText) findViewById(cn.belbelor.browser_chat.R.id.activity_fundaccount_subscribeedit);
        et_purchase.setOnFocusChangeListener(this);
        et_purchase.addTextChangedListener(this);

        investmoney_delete = (ImageView) findViewById(cn.belbelor.browser_chat.R.id.activity_fundaccount_investmoneyedit_delete);
        number_delete = (ImageView) findViewById(cn.belbelor.browser_chat.R.id.activity_fundaccount_number_delete);
        subscribe_delete = (ImageView) findViewById(cn.belbelor.browser_chat.R.id.activity_fundaccount_subscribeedit_delete);

        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        mDecimalFormat2.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * 文本框的焦点变化
     *
     * @param v        文本框
     * @param hasFocus 是否获取焦点
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Shows a field's clear icon only while that field has focus; the remark field has no case
        // and falls to default.
        switch (v.getId()) {

            case cn.belbelor.browser_chat.R.id.activity_fundaccount_investmoneyedit:
                if (hasFocus) {
                    investmoney_delete.setVisibility(View.VISIBLE);
                } else {
                    investmoney_delete.setVisibility(View.GONE);
                }
                break;
            case cn.belbelor.browser_chat.R.id.activity_fundaccount_subscribeedit:
                if (hasFocus) {
                    subscribe_delete.setVisibility(View.VISIBLE);
                } else {
                    subscribe_delete.setVisibility(View.GONE);
                }
                break;
            case cn.belbelor.browser_chat.R.id.activity_fundaccount_number:
                if (hasFocus) {
                    number_delete.setVisibility(View.VISIBLE);
                } else {
                    number_delete.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clearing the amount or the fee triggers the TextWatcher and so a new count; clearing the
     * count or the remark does not.
     */
    public void onInvestMoneyDeleteIconBtn(View v) {
        et_money.setText("");
    }

    public void onNumberDeleteIconBtn(View v) {
        et_count.setText("");
    }

    public void onRemarkDeleteIconBtn(View v) {
        fund_remark.setText("");
    }

    public void onSubscribeDeleteIconBtn(View v) {
        et_purchase.setText("");
    }

    /**
     * 设置日期
     */
    public void getDate(String strDate) {

        // Defaults to today, and a ParseException is swallowed, so bad text also falls back to
        // today.
        Date date = new Date();
        try {

            /** 当日期为空时，设置当前日期 */
            if (!TextUtils.isEmpty(strDate)) {
                date = mDateFormat.parse(strDate);
            }

        } catch (ParseException e1) {
        }

        /** 得到当日期 */
        String s = mDateFormat.format(date);

        // The picker takes a zero-based month, so the formatted month has 1 subtracted; year and
        // day are passed as they are.
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
                Bundle mBundle = new Bundle();
	    		 // Adds 1 back to the month and pads to four, two and two digits, so the text
	    		 // matches mDateFormat's pattern.
	    		 mBundle.putString("date","" + String.format("%04d-%02d-%02d", year, month + 1, day));
	    		 Message mMsg = new Message();
	    		 mMsg.what = SETDATE_MSG;
	    		 mMsg.setData(mBundle);
	    		 // The result goes through mHandler, not straight to the views.
	    		 mHandler.sendMessage(mMsg);
            }
        }, Integer.parseInt(s.split("-")[0]), Integer.parseInt(s.split("-")[1]) - 1, Integer.parseInt(s.split("-")[2]));

        datePickerDialog.show(getFragmentManager(), "");
    }


    /**
     * Built with no Looper argument while the activity is being created, so it handles messages on
     * the main thread and can touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SETDATE_MSG:
                    String date = msg.getData().getString("date");
                    tv_buytime.setText(date);
                    // The dialog must exist before fillUnitsValue, because its early return and
                    // both callbacks dismiss mpDialog.
                    showProgressDialog();
                    fillUnitsValue(date);
            }
        }
    };

    /**
     * 赋值单位净值
     * 接口返回净值为0时 允许手动输入
     *
     * @param date
     */
    public void fillUnitsValue(String date) {
        // No company chosen: the request is skipped and the price is left for manual entry.
        if (mCid == null || mCid.isEmpty()) {
            mpDialog.dismiss();
            return;
        }


        // The request runs on the io scheduler and the callbacks on the main thread, since they
        // change views.
        RetrofitHelper.getInstance().getApiService().syncFundUnit(mCid, date).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mpDialog.dismiss();
                // On failure the price field is made focusable so a value can be typed.
                et_price.setFocusable(true);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                mpDialog.dismiss();
                // "info" holds a JSON string, so it is parsed a second time to reach "price".
                JsonObject obj = new JsonParser().parse(jsonObject.get("info").getAsString()).getAsJsonObject();
                if (obj != null) {
                    double price = obj.get("price").getAsDouble();
                    // A non-zero price is filled in, which runs initControl; a zero price only
                    // enables the field for manual entry.
                    if (price != 0) {
                        et_price.setText(price + "");
                    } else {

                        et_price.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * 弹出进度条窗口
     */
    private void showProgressDialog() {
        // Builds a new dialog on each call; mpDialog holds the latest one.
        mpDialog = new ProgressDialog(this, cn.belbelor.browser_chat.R.style.MyDialog);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setMessage("正在为您获得净值!");
        mpDialog.setIndeterminate(false);
        mpDialog.setCancelable(true);
        mpDialog.show();
    }

    /**
     * 保存数据
     */
    public synchronized void saveAccount() {

        // Checks run in order: name, amount, price, count, fee, date. The first failure shows a
        // toast and returns, with nothing saved and the screen left open.
        String platformname = fund_platformname.getText().toString();
        if (platformname.isEmpty()) {
            Toast.makeText(getApplicationContext(), "请设置基金名称或代码", Toast.LENGTH_LONG).show();
            return;
        }

        double investmoney = 0;

        // Selling takes no amount, so investmoney stays 0.
        if (openType != SELL_OPEN_TYPE) {

            String strInvestMoney = et_money.getText().toString().trim();
            if (strInvestMoney.isEmpty() || strInvestMoney.equals(".") || strInvestMoney.equals(",")) {
                Toast.makeText(getApplicationContext(), "请设置投资金额", Toast.LENGTH_LONG).show();
                return;
            }
            investmoney = Double.parseDouble(strInvestMoney);

            if (investmoney <= 0) {
                Toast.makeText(getApplicationContext(), "请设置投资金额", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // The raw text is kept as well: transfer branches save it as a string, while buy and sell
        // save the parsed double.
        String moneyloss = et_price.getText().toString().trim();
        if (moneyloss.isEmpty() || moneyloss.equals(".") || moneyloss.equals(",")) {
            Toast.makeText(getApplicationContext(), "请设置基金净值", Toast.LENGTH_LONG).show();

            return;
        }
        double moneyloss1 = Double.parseDouble(moneyloss);
        if (moneyloss1 <= 0) {
            Toast.makeText(getApplicationContext(), "请设置基金净值", Toast.LENGTH_LONG).show();
            return;
        }

        String mNumber = et_count.getText().toString();

        if (mNumber.isEmpty() || mNumber.equals(".")) {
            Toast.makeText(getApplicationContext(), "请设置份数", Toast.LENGTH_LONG).show();
            return;
        }
        double number = Double.parseDouble(mNumber);

        if (number <= 0) {
            Toast.makeText(getApplicationContext(), "请设置份数", Toast.LENGTH_LONG).show();
            return;
        }

        String subscribe = et_purchase.getText().toString();
        if (subscribe.isEmpty() || subscribe.equals(".") || subscribe.equals(",")) {
            Toast.makeText(getApplicationContext(), "请设置申购费", Toast.LENGTH_LONG).show();
            return;
        }
        double subscribenumber = Double.parseDouble(subscribe);
        // Unlike amount, price and count, a fee of zero is allowed; only a negative value is
        // rejected.
        if (subscribenumber < 0) {
            Toast.makeText(getApplicationContext(), "请设置申购费", Toast.LENGTH_LONG).show();
            return;
        }

        String strDate = tv_buytime.getText().toString();
        if (strDate.isEmpty()) {
            Toast.makeText(getApplicationContext(), "请设置购买时间", Toast.LENGTH_LONG).show();
            return;
        }

        String remark = fund_remark.getText().toString();

        /** 新数据使用的时间戳 */
        strDate = strDate.split(" ")[0];
        // The date part is joined with the current time of day to give "yyyy-MM-dd HH:mm:ss"; the
        // split keeps only the date if the shown text already held a time.
        SimpleDateFormat DateFormat = new SimpleDateFormat("HH:mm:ss");
        strDate = strDate + " " + DateFormat.format(new Date());

        /** 存数据数据库 Start */
        //其他方式 转入方式
        if (openType == TRANS_IN_OPEN_TYPE) {
            // Inserts a new record as invest_type 8, with the comid chosen in the platform picker.
            JSONObject object = new JSONObject();
            try {
                object.put("comid", mCid);
                object.put("invest_type", 8);
                object.put("invest_time", strDate);
                object.put("fund_price", moneyloss);
                object.put("fund_count", number);
                object.put("money", investmoney);
                object.put("remark", remark);
                object.put("purchase_rate", subscribenumber);
                DBManager.getInstance().insertOtherInvest(object);

                // After each local write a sync is started by subscribe(), and RESULT_OK tells the
                // caller that data changed.
                NewSyncController.getInstance().SyncOtherDown().subscribe();
                setResult(RESULT_OK);
            } catch (Exception e) {

            }
        } else if (openType == BUY_OPEN_TYPE) {
            //买入
            JSONObject object = new JSONObject();
            try {

                // Buy writes an operation log entry with optype "1" and the amount as opmoney; its
                // ids come from the passed record.
                object.put("id", "" + mObject.getString("id"));
                object.put("uid", "" + mObject.getString("uid"));
                object.put("comid", "" + mObject.getString("comid"));
                object.put("investtype", "" + mObject.getString("invest_type"));
                object.put("localiid", "" + mObject.getString("localid"));

                // iid, oldmoney, newmoney and profit are written as fixed zero values.
                object.put("iid", "0");
                object.put("optype", "1");
                object.put("opmoney", investmoney);
                object.put("oldmoney", "0");
                object.put("newmoney", "0");
                object.put("stockcount", number);
                object.put("stockprice", moneyloss1);
                object.put("profit", "0");
                object.put("addtime", strDate);
                object.put("purchase_rate", subscribenumber);
                DBManager.getInstance().addOperLog(object);

                NewSyncController.getInstance().SyncOtherDown().subscribe();
                setResult(RESULT_OK);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (openType == SELL_OPEN_TYPE) {
            // 卖出
            JSONObject object = new JSONObject();
            try {
                object.put("id", "" + mObject.getString("id"));
                object.put("uid", "" + mObject.getString("uid"));
                object.put("comid", "" + mObject.getString("comid"));
                object.put("investtype", "" + mObject.getString("invest_type"));
                object.put("localiid", "" + mObject.getString("localid"));

                object.put("iid", "0");
                // Sell logs optype "2" with opmoney "0" and stores no purchase_rate.
                object.put("optype", "2");
                object.put("opmoney", "0");
                object.put("oldmoney", "0");
                object.put("newmoney", "0");
                object.put("stockcount", number);
                object.put("stockprice", moneyloss1);
                object.put("profit", "0");
                object.put("addtime", strDate);

                DBManager.getInstance().addOperLog(object);
                NewSyncController.getInstance().SyncOtherDown().subscribe();
                setResult(RESULT_OK);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (openType == TRANS_OUT_OPEN_TYPE) {
            // 转出
            JSONObject object = new JSONObject();
            try {
                // Transfer-out updates the existing record found by localid and id, marking it
                // optype "3".
                object.put("localid", "" + mObject.getString("localid"));
                object.put("id", "" + mObject.getString("id"));
                object.put("comid", mCid);
                object.put("invest_type", 8);
                object.put("optype", "3");
                /** 新数据使用的时间戳 */
                object.put("invest_time", strDate);
                object.put("fund_price", moneyloss);
                object.put("fund_count", number);
                object.put("money", investmoney);
                object.put("remark", remark);
                object.put("purchase_rate", subscribenumber);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The update, sync and result run after the catch, so they also happen when a put
            // above threw partway through.
            DBManager.getInstance().updateOtherInvest(object);
            NewSyncController.getInstance().SyncOtherDown().subscribe();
            setResult(RESULT_OK);
        }
        // Runs after every branch, including when openType matched none of them.
        finish();
    }

    /**
     * 选择平台
     * 点击平台名称弹出平台列表
     *
     * @param v
     */
    public void onBtnSelectPlatform(View v) {
        // Only transfer-in lets the user choose a platform; every other type gets a toast.
        if (openType == TRANS_IN_OPEN_TYPE) {
            Intent intent = new Intent(this, PlatformActivity.class);
            // Tells the picker which list to show: platform type 4 and invest type 8.
            intent.putExtra("platformtype", 4);
            intent.putExtra("investtype", 8);
            startActivityForResult(intent, FundAccountActivity.PLATFORM_SELECT);
        } else {
            Toast.makeText(this, "不需要选择平台", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 平台选择返回值
     *
     * @param requestCode 返回对应码
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FundAccountActivity.PLATFORM_SELECT && resultCode == RESULT_OK) {
            // The picker returns "cid" and "name"; a cancelled pick leaves both fields unchanged.
            mCid = data.getStringExtra("cid");
            mPlatformName = data.getStringExtra("name");
            fund_platformname.setText(mPlatformName);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit of amount, price or fee, including edits made in code by setText.
        initControl();
    }

    /**
     * 初始化控制
     */
    public void initControl() {

        // Runs before the sell check, so alignment updates for every type while selling skips the
        // count.
        getTextLine();

        if (openType == SELL_OPEN_TYPE) {
            return;
        }

        double money = 0;
        double price = 0;
        double purchase = 0;

        // Empty, "." or "," count as 0, so a half-typed number does not stop the recalculation.
        String strInvestMoney = et_money.getText().toString();
        if (strInvestMoney.isEmpty() || strInvestMoney.equals(".") || strInvestMoney.equals(",")) {
            money = 0;
        } else {
            money = Double.valueOf(strInvestMoney);
        }

        String strMoneyNumber = et_price.getText().toString();
        if (strMoneyNumber.isEmpty() || strMoneyNumber.equals(".") || strMoneyNumber.equals(",")) {
            price = 0;
        } else {
            price = Double.valueOf(strMoneyNumber);
        }

        String strSubscribe = et_purchase.getText().toString();
        if (strSubscribe.isEmpty() || strSubscribe.equals(".") || strSubscribe.equals(",")) {
            purchase = 0;
        } else {
            purchase = Double.valueOf(strSubscribe);
        }

        // count = amount / (price × (1 + fee/100)); for example 1000 / (2.0 × 1.015) = 492.61083…,
        // shown as "492.6108". With no price the count is left as it is.
        if (price > 0) {
            double count = money / (price * (1 + purchase / 100));
            et_count.setText(mDecimalFormat2.format(count));
        }

    }

    /**
     * 基金名称多于一行时填满显示，否则靠右显示
     */
    private void getTextLine() {
        // Posted so the line count is read after layout; before layout getLineCount would not
        // reflect the wrapped text.
        fund_platformname.post(new Runnable() {
            @Override
            public void run() {
                if (fund_platformname.getLineCount() > 1) {
                    fund_platformname.setGravity(Gravity.FILL);
                } else {
                    fund_platformname.setGravity(Gravity.RIGHT);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking here and onPause ends it, so each resume is paired with a pause.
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
