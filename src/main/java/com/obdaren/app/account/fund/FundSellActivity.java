/*
 * Records a redemption (sale) of a fund holding that arrives as JSON in the "data" intent extra.
 * Tapping the sell-date field opens a date picker. Its callback posts a message to mHandler, which
 * fills the field, shows a spinner and asks the server, through RxJava, for the fund's unit price
 * on that date, writing a nonzero price into the NAV field. The title bar's right button runs
 * saveAccount: it validates shares, NAV and received amount, writes an operation log to the local
 * database, starts a sync and finishes. mObject and mCid from initData feed every later step, and
 * mUnitSubscription tracks the single pending price request.
 */
package com.obdaren.app.account.fund;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.datetimepickers.DatePickerDialog;
import com.obdaren.app.view.UITitleBarView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FundSellActivity extends BaseActivity implements View.OnClickListener {
    private UITitleBarView toolbar;
    private TextView fund_platformname;
    private EditText fund_account;
    private TextView fund_selltime;
    private EditText fund_nav;
    private EditText fund_sellmoney;

    private DatePickerDialog datePickerDialog;
    /**
     * Value of Message.what that marks a chosen date; only mHandler reads it.
     */
    private static final int SETDATE_MSG         = 1212;
    /**
     * Holding record parsed from the "data" extra. initData reads fund_name, comid and invest_time
     * from it; saveAccount reads fund_count and the ids copied into the log.
     */
    private JSONObject mObject;
    /**
     * Fund id for the price lookup; while it is empty, fillUnitsValue dismisses the spinner and
     * sends no request.
     */
    private String mCid = "";
    /**
     * Date part ("yyyy-MM-dd") of the purchase time, used by getDate to set the earliest date the
     * picker allows.
     */
    private String invest_time="";
    /**
     * Both parses the field text and formats the date whose pieces seed the picker, so the two
     * must share this pattern.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private ProgressDialog mpDialog;
    /**
     * The one pending price request; fillUnitsValue replaces it and onDestroy cancels it.
     */
    private Subscription mUnitSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fundsell);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a late response from dismissing a dialog or writing to views after the
        // activity is gone.
        if (mUnitSubscription != null) {
            mUnitSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initView(){
        toolbar = (UITitleBarView) findViewById(R.id.toolbar);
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

        fund_account = (EditText) findViewById(R.id.activity_fundaccount_number);
        fund_nav = (EditText) findViewById(R.id.activity_fundaccount_moneynumber);
        fund_sellmoney = (EditText) findViewById(R.id.activity_fundaccount_investmoneyedit);
        fund_platformname = (TextView) findViewById(R.id.activity_fundaccount_platformname);


        // Despite its "buytime" id, this field holds the sell date and is the only view wired to
        // onClick.
        fund_selltime= (TextView) findViewById(R.id.activity_fundaccount_buytimenumber);
        fund_selltime.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_fundaccount_buytimenumber:
                String dateString = fund_selltime.getText().toString();
                getDate(dateString);
                break;
        }
    }

    private void initData(){
        String data = getIntent().getStringExtra("data");
        mObject = API.stringToJSONObject(data);
        try {
            fund_platformname.setText(mObject.getString("fund_name"));
            // Posted so the check runs after layout, when getLineCount reflects the wrapped name:
            // a multi-line name uses FILL, a single line is right-aligned.
            fund_platformname.post(new Runnable() {
                @Override public void run() {
                    if(fund_platformname.getLineCount()>1){
                        fund_platformname.setGravity(Gravity.FILL);
                    }else{
                        fund_platformname.setGravity(Gravity.RIGHT);
                    }
                }
            });
            // A missing key throws and skips the remaining assignments, leaving mCid or
            // invest_time at "".
            mCid = mObject.getString("comid");
            invest_time = mObject.getString("invest_time");
            // Keeps only the date of "yyyy-MM-dd HH:mm:ss".
            invest_time= invest_time.split(" ")[0];
        } catch (JSONException e) {

        }
    }

    @SuppressWarnings("null")
    public void getDate(String strDate) {

        // Starts at today; an empty field or unparseable text leaves today as the picker's initial
        // date.
        Date date = new Date();
        try {
            if(!TextUtils.isEmpty(strDate)){
                date = mDateFormat.parse(strDate);
            }
        } catch (ParseException e1) {
        }
        // Reformatting gives zero-padded "yyyy-MM-dd" to split. Month is passed minus one because
        // the picker is zero-based, and the listener adds one back: text month "03" goes in as 2
        // and returns as "03".
        String s = mDateFormat.format(date);
        datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog,
                                          int year, int month, int day) {

                        // The date is handed to mHandler as a message instead of being set here,
                        // so the field update, spinner and price request all run in handleMessage.
                        Bundle bundle = new Bundle();
                        bundle.putString(
                                "date",
                                String.format("%04d-%02d-%02d", year,
                                        month + 1, day));
                        Message msg = new Message();
                        msg.what = SETDATE_MSG;
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                }, Integer.parseInt(s.split("-")[0]), Integer
                .parseInt(s.split("-")[1]) - 1,Integer.parseInt(s.split("-")[2]));

        // Minimum selectable date is the day after purchase, with the month converted to
        // zero-based: a purchase day of 5 allows day 6 onward.
        String[] data= invest_time.split("-");
        datePickerDialog.setMinCalenday(Integer.valueOf(data[0]),Integer.valueOf(data[1])-1,Integer.valueOf(data[2])+1);
        datePickerDialog.show(getFragmentManager(), "");
    }
    /**
     * A new dialog is built on every call; it is cancelable, and fillUnitsValue dismisses it on
     * the empty-id, error and result paths.
     */
    private void showProgressDialog() {
        mpDialog = new ProgressDialog(this, R.style.MyDialog);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setMessage("正在为您获得净值!");
        mpDialog.setIndeterminate(false);
        mpDialog.setCancelable(true);
        mpDialog.show();
    }

    public void fillUnitsValue(String date){
        if(null==mCid||mCid.isEmpty()){
            mpDialog.dismiss();
            return;
        }
        // Dropping the previous request keeps a slow reply for an earlier date from overwriting
        // the NAV of the newly chosen one.
        if (mUnitSubscription != null) {
            mUnitSubscription.unsubscribe();
        }
        // Network work runs on the io scheduler, and callbacks are delivered on the main thread so
        // they can touch the dialog and views.
        mUnitSubscription = RetrofitHelper.getInstance()
                .getApiService()
                .syncFundUnit(mCid,date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        mpDialog.dismiss();
                        // On failure the NAV field is left for the user to fill in by hand.
                        fund_nav.setFocusable(true);
                    }
                    @Override
                    public void onNext(JsonObject s) {
                        mpDialog.dismiss();
                        // The "info" member is itself a JSON string, so it is parsed a second time
                        // before "price" is read as a double. A price of 0 is treated as
                        // unavailable, and the field is left for manual entry.
                        JsonObject obj = new JsonParser().parse(s.get("info").getAsString()).getAsJsonObject();
                        if(null!=obj){
                            double price = obj.get("price").getAsDouble();
                            if(price!=0){
                                fund_nav.setText(price+"");	
                            }else {
                                fund_nav.setFocusable(true);
                            }
                        }
                    }
                });
    }
    /**
     * Checks run in a fixed order: date, share count, share limit, NAV and received amount. The
     * first failure shows a toast and returns without saving.
     */
    private void saveAccount(){

        String strDate= fund_selltime.getText().toString();
        if(strDate.isEmpty()){
            Toast.makeText(getApplicationContext(), "请设置购买时间", Toast.LENGTH_LONG).show();
            return ;
        }

        String mNumber=fund_account.getText().toString();
        // A lone "." is rejected up front because Double.parseDouble cannot read it.
        if(mNumber.isEmpty()||mNumber.equals(".")){
            Toast.makeText(getApplicationContext(), "请设置份数", Toast.LENGTH_LONG).show();
            return;
        }
        double number =Double.parseDouble(mNumber);
        if(number<=0){
            Toast.makeText(getApplicationContext(), "请设置份数", Toast.LENGTH_LONG).show();
            return;
        }
        // Rounds to four decimals: 1.234567 becomes 12345.67, rounds to 12346, then 1.2346.
        number=Math.round(number * 10000) / 10000.0;
        //判断赎回份数和份额
        try {
            // The held count is rounded the same way so both sides compare at four decimals; if
            // fund_count is absent, the JSONException skips this limit.
            double max = Math.round(mObject.getDouble("fund_count") * 10000) / 10000.0;
            if (number > max) {
                Toast.makeText(getApplicationContext(), "最多赎回" + max + "份", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (JSONException e) {
        }
        String money = fund_nav.getText().toString().trim();
        if(money.isEmpty()||money.equals(".")){
            Toast.makeText(getApplicationContext(), "请设置基金净值", Toast.LENGTH_LONG).show();
            return ;
        }
        double nav = Double.parseDouble(money);
        if(nav<=0){
            Toast.makeText(getApplicationContext(), "请设置基金净值", Toast.LENGTH_LONG).show();
            return;
        }

        String investmoney = fund_sellmoney.getText().toString().trim();
        if(investmoney.isEmpty()||investmoney.equals(".")){
            Toast.makeText(getApplicationContext(), "请设置赎回到账金额", Toast.LENGTH_LONG).show();
            return ;
        }
        double back_money = Double.parseDouble(investmoney);
        if(back_money<=0){
            Toast.makeText(getApplicationContext(), "请设置赎回到账金额", Toast.LENGTH_LONG).show();
            return;
        }

        //fund_selltime的数字,输出用 年-月-日 时:分:秒
        SimpleDateFormat DateFormat = new SimpleDateFormat("HH:mm:ss");
        // Appends the current time of day, so addtime reads "yyyy-MM-dd HH:mm:ss".
        strDate += " ";
        strDate += DateFormat.format(new Date());

        // Log entry built from the holding's ids plus the validated shares, NAV and received
        // money; iid, oldmoney, newmoney and profit are fixed at "0".
        JSONObject object=new JSONObject();
        try {
            object.put("id",  mObject.getString("id"));
            object.put("uid", mObject.getString("uid"));
            object.put("comid", mObject.getString("comid"));
            object.put("investtype", mObject.getString("invest_type"));
            object.put("localiid", mObject.getString("localid"));
            object.put("iid", "0");
            //2赎回
            object.put("optype", "2");
            object.put("opmoney", back_money);
            object.put("oldmoney", "0");
            object.put("newmoney", "0");
            object.put("stockcount", number);
            object.put("stockprice", nav);
            object.put("profit", "0");
            object.put("addtime", strDate);
            // The sync is subscribed with no observer, so its result and errors are not handled
            // here.
            DBManager.getInstance().addOperLog(object);
            NewSyncController.getInstance().SyncOtherDown().subscribe();
            // RESULT_OK is set only when every put and read of mObject succeeded.
            setResult(RESULT_OK);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The activity closes even after a JSONException, in which case no result is set.
        FundSellActivity.this.finish();
    }
    /**
     * Created on the main thread, so handleMessage runs there. showProgressDialog must come before
     * fillUnitsValue, because every fillUnitsValue path that ends the request dismisses mpDialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SETDATE_MSG:
                    String date =  msg.getData().getString("date");
                    fund_selltime.setText(date);

                    showProgressDialog();
                    fillUnitsValue(date);

                    break;
                default:
                    break;
            }
        }
    };
}
