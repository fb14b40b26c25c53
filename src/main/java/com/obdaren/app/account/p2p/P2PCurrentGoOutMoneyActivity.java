/*
 * Lets the user transfer money out of a current-deposit P2P record that arrives as a JSON string
 * in the "data" intent extra, capped at the record's "money" balance. A text watcher clamps the
 * typed amount to the balance rounded to cents. On confirm, onBtnGetout lowers the stored balance
 * and writes the date part of the current time into "work". It then saves the record through
 * DBManager, adds an operation-log entry with investtype 3 and optype "2", and starts a background
 * sync for each. Finally it returns RESULT_OK.
 */
package com.obdaren.app.account.p2p;

import android.app.Activity;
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

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class P2PCurrentGoOutMoneyActivity extends BaseActivity {
    public static final String mPageName = "P2PCurrentGoOutMoneyActivity";
    private EditText gooutmoney;// 金额
    private ImageView money_delete;// 输入框移除图标
    private JSONObject mObject;// 数据
    /**
     * Available balance read from the record's "money" key; it stays 0 when the key is absent, so
     * the hint then reads 0.00 and every positive amount is rejected on confirm.
     */
    private double mTotalMoney = 0.00d;//可用余额
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStatusColor = getResources().getColor(R.color.obdaren_p2p);
        setContentView(R.layout.activity_p2pcurrentgooutmoney);
        initView();
        // The extra holds the whole record; besides "money", onBtnGetout later needs its "uid",
        // "cid", "localid" and "id" keys.
        String data = getIntent().getStringExtra("data");
        mObject = API.stringToJSONObject(data);
        try {
            mTotalMoney = mObject.optDouble("money",0.00d);
        }catch (Exception e) {}
        // Set before the hint is formatted so halfway cents round up; mDecimalFormat is only used
        // for the hint.
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        gooutmoney.setHint("本次最多转出"+mDecimalFormat.format(mTotalMoney)+"元");
        gooutmoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    money_delete.setVisibility(View.VISIBLE);
                }else {
                    money_delete.setVisibility(View.GONE);
                }
            }
        });

        gooutmoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                String strValueString = s.toString().trim();
                // An empty field or a lone "." is skipped because parsing it would fail, which
                // lets the user keep typing toward an amount like ".5".
                if(strValueString.isEmpty() || strValueString.equals(".")) return;
                double value = Double.valueOf(strValueString);
                double origin = mTotalMoney;

                // Both sides are compared in whole cents, so a balance of 12.3456 becomes 12.35
                // (Math.round(1234.56) = 1235) and 12.35 is still accepted.
                value = Math.round(value * 100) / 100.0;
                origin = Math.round(origin * 100) / 100.0;
                if (value > origin) {
                    // Writing the cap calls afterTextChanged again, but then value equals origin
                    // and nothing more changes; the text is Java's double form, e.g. "50.0" for a
                    // balance of 50.
                    gooutmoney.setText(""+origin);
                    gooutmoney.requestFocus();
                    // Puts the cursor after the replaced text so further typing appends.
                    gooutmoney.setSelection(gooutmoney.getText().toString().length());
                }
            }
        });
        // Runs 300 ms later on the field's message queue rather than inside onCreate, then asks
        // the input method to show the keyboard for the amount field.
        gooutmoney.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) gooutmoney
                        .getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(gooutmoney, 0);
            }
        }, 300);
    }

    /**
     * Must run before the rest of onCreate, which attaches listeners to gooutmoney and
     * money_delete.
     */
    private void initView() {
        gooutmoney = (EditText) findViewById(R.id.activity_p2pcurrentgooutmoney_money);// 金额
        money_delete = (ImageView) findViewById(R.id.activity_p2pcurrentgooutmoney_money_delete);// 输入框移除图标
        UITitleBarView toolbar = (UITitleBarView)findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void rightBtnClick() {
                ExplainWindow menuWindow = new ExplainWindow(P2PCurrentGoOutMoneyActivity.this);
                menuWindow.setTitle("转出说明");
                menuWindow.setTitleColor("#fcad6d");
                String html = "<html><p>转出后不再计息，可能与一些平台规则有一定出入,例如余额宝转出后，如果未能当天到账，当天还会有收益，请投资人周知.</p></html>";
                menuWindow.setHtmlText(html);
                // Opens the explanation popup anchored to the bottom centre of the screen's root
                // layout.
                menuWindow.showAtLocation((View) findViewById(R.id.activity_p2pcurrentgooutmoney_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            @Override
            public void leftSecondBtnClick() {}

            @Override
            public void leftBtnClick() {
                P2PCurrentGoOutMoneyActivity.this.finish();
            }
        });

        UIButtonView btntoolbar = (UIButtonView)findViewById(R.id.btntoolbar);
        btntoolbar.setBackgroundResource(R.drawable.selector_click_orange);
        btntoolbar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBtnGetout();
            }
        });
    }

    /**
     * 清空输入框
     * @param v
     */
    public void onMoneyDeleteIconBtn(View v){
        gooutmoney.setText("");
    }

    /**
     * 转出
     */
    public void onBtnGetout() {
        // Validates the amount, then changes the stored record before logging the operation; each
        // database write is followed by its own sync call.
        String moneyString = gooutmoney.getText().toString();
        if(moneyString.isEmpty() || moneyString.equals(".")) {
            Toast.makeText(getApplicationContext(), "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        double money = Double.parseDouble(moneyString);
        // The typed amount is not rounded here, only the balance, matching the watcher's cap; with
        // a balance of 12.3456, 12.35 passes and 12.36 fails.
        double origin = Math.round(mTotalMoney * 100) / 100.0;
        if( money <= 0 || money > origin) {
            Toast.makeText(getApplicationContext(), "请输入正确金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // All getString/getDouble reads come before any write, so a missing key throws before the
        // record changes and only the failure toast is shown.
        try {
            String uid = mObject.getString("uid");
            String cid = mObject.getString("cid");
            String localid = mObject.getString("localid");
            String id = mObject.getString("id");
            double orignMoney = mObject.getDouble("money");
            // The record keeps the unrounded difference, e.g. 100 - 30.5 = 69.5.
            mObject.putOpt("money", orignMoney - money);
            SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strDate = DateFormat.format(new Date());
            // "work" receives only the date part of the "yyyy-MM-dd HH:mm:ss" timestamp, while the
            // log's addtime keeps the full string.
            String[] dateArray = strDate.split(" ");
            mObject.putOpt("work", dateArray[0]);
            DBManager.getInstance().updateRecord(mObject);
            // 后台异步同步交易线下数据到线上
            NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();

            // The history screen reads these entries back by localid and investtype 3; optype "2"
            // is shown there as a transfer out because it is not 1.
            JSONObject object2 = new JSONObject();
            object2.put("uid", uid);
            object2.put("comid", cid);
            object2.put("investtype", 3);
            object2.put("localiid", localid);
            object2.put("iid", id);
            object2.put("optype", "2");
            object2.put("opmoney", money);
            // Old and new balances are stored as strings, while opmoney stays a number.
            object2.put("oldmoney", String.valueOf(orignMoney));
            object2.put("newmoney", String.valueOf(orignMoney - money));
            object2.put("stockcount", 0);
            object2.put("stockprice", 0);
            object2.put("profit", "0");
            object2.put("addtime",strDate);
            DBManager.getInstance().addOperLog(object2);
            NewSyncController.getInstance().syncOplog().subscribe();

            // Reached only when every JSON step succeeded; on JSONException the screen stays open
            // with a message and no result is set.
            setResult(Activity.RESULT_OK);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "转出失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Page start and end are paired in onResume and onPause under mPageName for analytics timing.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
