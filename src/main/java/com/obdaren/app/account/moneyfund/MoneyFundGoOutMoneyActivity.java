/*
 * Lets the user transfer part of a money-fund holding out of a record passed as a JSON string in
 * the intent extra "data". The record's "money" value is the most the user may transfer, shown in
 * the hint, and typed amounts above it are cut down to it as they are entered. On confirm, the
 * amount is subtracted from the record. Records with "invest_type" get an operation-log entry and
 * a sync down; other records get today's "work" date, are updated in place and are synced online.
 * The activity then returns RESULT_OK.
 */
package com.obdaren.app.account.moneyfund;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.ExplainWindow;
import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyFundGoOutMoneyActivity extends BaseActivity {
    private EditText gooutmoney;
    private ImageView money_delete;
    /**
     * Balance read from the record's "money" key; it stays 0 if the key is missing or not a
     * number, so the hint then reads 0.00.
     */
    private double mTotalMoney = 0;
    /**
     * Parsed record from the intent; onBtnGetout changes its "money" and, in one branch, its
     * "work" value.
     */
    private JSONObject mObject;
    /**
     * Two fixed decimals, so a balance of 1234.5 shows as "1234.50" in the hint.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set while the base class's
        // onCreate runs.
        mStatusColor = this.getResources().getColor(R.color.obdaren_moneyfund);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gooutmoney);
        // Must run before the listeners below are attached, because gooutmoney is null until
        // initView looks it up.
        initView();
        String data = getIntent().getStringExtra("data");
        mObject = API.stringToJSONObject(data);
        try {
            mTotalMoney = mObject.getDouble("money");
        } catch (JSONException e) {
        }
        gooutmoney.setHint("本次最多转出"+mDecimalFormat.format(mTotalMoney)+"元");
        gooutmoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    money_delete.setVisibility(View.VISIBLE);
                }else{
                    money_delete.setVisibility(View.GONE);
                }
            }
        });
        gooutmoney.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank field or a lone "." would make Double.valueOf throw, so those are let
                // through unchecked.
                if(!s.toString().trim().isEmpty() && ! s.toString().trim().equals(".")){
                    double value= Double.valueOf(s.toString().trim());
                    // Both sides are rounded to cents before comparing: typing 12.345 gives
                    // round(1234.5)=1235, i.e. 12.35; with a balance of 10.004 the cap is 10.0, so
                    // the text is replaced by "10.0".
                    value = Math.round(value* 100) / 100.0;
                    double origin = Math.round(mTotalMoney* 100) / 100.0;
                    if(value > origin){
                        // setText fires afterTextChanged again, but the new text equals the cap,
                        // so it is not replaced a second time.
                        gooutmoney.setText(""+origin);
                        gooutmoney.requestFocus();
                        // Moves the cursor to the end of the replaced text so the user keeps
                        // typing after it.
                        gooutmoney.setSelection(gooutmoney.getText().toString().length());
                    }
                }

            }
        });
        // Opens the soft keyboard on the amount field 300 ms after creation instead of at once.
        gooutmoney.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) gooutmoney.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(gooutmoney, 0);
            }
        }, 300);
    }

    private void initView()
    {
        gooutmoney = (EditText)this.findViewById(R.id.activity_gooutmoney_money);
        money_delete=(ImageView) this.findViewById(R.id.activity_gooutmoney_money_delete);
        UITitleBarView toolBar = (UITitleBarView)this.findViewById(R.id.toolbar);
        toolBar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener(){

            @Override
            public void leftBtnClick() {
                MoneyFundGoOutMoneyActivity.this.finish();
            }

            @Override
            public void leftSecondBtnClick() {

            }

            @Override
            public void rightBtnClick() {
                onGoOutExplain();
            }
        });
        UIButtonView btntoolbar = (UIButtonView)this.findViewById(R.id.btntoolbar);
        btntoolbar.setBackgroundResource(R.drawable.selector_click_green_mid);
        btntoolbar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBtnGetout();
            }
        });
    }
    /**
     * Clears the amount field; it takes a View so it has the shape of a click handler.
     */
    public void onMoneyDeleteIconBtn(View v){
        gooutmoney.setText("");
    }
    /**
     * Shows the transfer-out explanation popup at the bottom of the layout; the title uses one
     * colour when "investtype" is 3 and another when it is any other value or missing.
     */
    public void onGoOutExplain(){
        ExplainWindow menuWindow = new ExplainWindow(this);
        menuWindow.setTitle("转出说明");
        try {
            if(mObject.has("investtype") == true){
                if(mObject.getInt("investtype") == 3){
                    menuWindow.setTitleColor("#fcad6d");
                }else{
                    menuWindow.setTitleColor("#65c1a8");
                }
            }else{
                menuWindow.setTitleColor("#65c1a8");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String html = "<html><p>转出后不再计息，可能与一些平台规则有一定出入,例如余额宝转出后，如果未能当天到账，当天还会有收益，请投资人周知.</p></html>";
        menuWindow.setHtmlText(html);
        menuWindow.showAtLocation((View) findViewById(R.id.activity_gooutmoney_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Runs in this order: reject empty or ".", reject values <= 0, reject values above the
     * cent-rounded balance, then subtract and persist. Example: a balance of 500 and an input of
     * 200 give oldmoney 500, opmoney 200 and newmoney 300.
     */
    public void onBtnGetout(){
        String moneyString = gooutmoney.getText().toString().trim();
        if(moneyString.isEmpty()||moneyString.equals(".")){
            Toast.makeText(this.getApplicationContext(), "请输入金额", Toast.LENGTH_SHORT).show();
        }else{
            double money = Double.parseDouble(moneyString);
            if(money <= 0){
                Toast.makeText(this.getApplicationContext(), "请输入正确金额",Toast.LENGTH_SHORT).show();
            }else {
                // Same cent rounding as the text watcher, so an amount clamped there always passes
                // this check.
                double origin = Math.round(mTotalMoney* 100) / 100.0;
                if ((money > 0) && (money <= origin)) {
                    try {
                        double orignMoney = mObject.getDouble("money");
                        // After this line mObject holds the reduced balance; only the else branch
                        // writes mObject itself to the database.
                        mObject.putOpt("money", orignMoney - money);
                        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String strDate = DateFormat.format(new Date());
                        // Entry with optype "2" records the amounts before and after; subscribe()
                        // with no arguments just starts the sync.
                        if(mObject.has("invest_type") == true){
                            JSONObject object1 = new JSONObject();
                            object1.put("id", mObject.getString("id"));
                            object1.put("uid", mObject.getString("uid"));
                            object1.put("comid", mObject.getString("comid"));
                            object1.put("investtype", mObject.getString("invest_type"));
                            object1.put("localiid", mObject.getString("localid"));
                            object1.put("iid", "0");
                            object1.put("optype", "2");
                            object1.put("opmoney", money);
                            object1.put("oldmoney", orignMoney);
                            object1.put("newmoney", (orignMoney - money));
                            object1.put("stockcount", 0);
                            object1.put("stockprice", 0);
                            object1.put("profit", mObject.getString("profit"));
                            object1.put("addtime", strDate);
                            DBManager.getInstance().addOperLog(object1);
                            NewSyncController.getInstance().SyncOtherDown().subscribe();
                        }else{
                            // The else branch stamps today's date in "work" before updateRecord,
                            // then pushes the change with the P2P sync.
                            SimpleDateFormat DateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                            String work=DateFormat2.format(new Date());
                            mObject.putOpt("work",work);
                            DBManager.getInstance().updateRecord(mObject);
                            NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();
                        }
                        // Tells the caller the transfer was saved, then closes.
                        setResult(RESULT_OK);
                        finish();
                    } catch (JSONException e) {
                    }
                } else {
                    Toast.makeText(this.getApplicationContext(), "请输入正确金额", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * 页面name，便于统计时使用。
     */
    public static final String mPageName = "MoneyFundGoOutMoneyActivity";

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the visible
        // period.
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
