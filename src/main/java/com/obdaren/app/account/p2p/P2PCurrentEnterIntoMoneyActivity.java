/*
 * Adds money to one current-account record. The record arrives as JSON text in the "data" extra
 * and the user types an amount. onBtnPutIn then raises the record's money, stores it, logs the
 * transfer as an operation and starts both syncs. The toolbar's right button only opens an
 * explanation popup, while the bottom button triggers the transfer. A successful transfer sets
 * RESULT_OK before the screen closes, and a failed one closes it with no result set.
 */
package com.obdaren.app.account.p2p;

import android.content.Intent;
import android.os.Bundle;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class P2PCurrentEnterIntoMoneyActivity extends BaseActivity {

    public static final String mPageName = "P2PCurrentEnterIntoMoneyActivity";
    private EditText enterintomoney;
    private ImageView money_delete;
    /**
     * Record being topped up: parsed in onCreate, changed in place by onBtnPutIn, then written
     * back.
     */
    private JSONObject mObject;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mStatusColor = getResources().getColor(R.color.obdaren_p2p);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2pcurrententerintomoney);
        initView();

        // 获取intent传进来的数据对象
        Intent intent = this.getIntent();
        String data = intent.getStringExtra("data");
        mObject = API.stringToJSONObject(data);

        // The soft keyboard is requested after 300 ms so the amount field is on screen when the
        // request is made.
        enterintomoney.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) enterintomoney.getContext()
                                .getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(enterintomoney, 0);
            }
        }, 300);

    }

    private void initView() {

        enterintomoney = (EditText) findViewById(R.id.activity_p2pcurrententerinto_money_edit);

        // The clear icon is shown only while the amount field has focus; money_delete is assigned
        // below and is read only when focus changes.
        enterintomoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    money_delete.setVisibility(View.VISIBLE);

                } else {
                    money_delete.setVisibility(View.GONE);
                }
            }
        });


        money_delete = (ImageView) findViewById(R.id.activity_p2pcurrententerinto_money_edit_delete);


        UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {

                finish();
            }

            @Override
            public void rightBtnClick() {

                onEnterIntoExplain();

            }

            @Override
            public void leftSecondBtnClick() {
            }
        });

        UIButtonView btntoolbar = (UIButtonView) findViewById(R.id.btntoolbar);
        btntoolbar.setBackgroundResource(R.drawable.selector_click_orange);
        btntoolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnPutIn();
            }
        });

    }

    /**
     * Clears the typed amount; focus and the clear icon are left as they are.
     */
    public void onMoneyDeleteIconBtn(View v) {

        enterintomoney.setText("");
    }

    public void onEnterIntoExplain() {

        ExplainWindow menuWindow = new ExplainWindow(this);
        menuWindow.setTitle("转入说明");
        menuWindow.setTitleColor("#fcad6d");

        String html = "<html><p>此利率默认为前一天的七日年化利率，计息时间默认为今天，请投资人依据自己投资项目的具体情况做相应调整。例如余额宝，一般不是转入当天计息，如果不确定计息时间，可以按照默认填入。</p></html>";

        menuWindow.setHtmlText(html);
        menuWindow.showAtLocation((View) this.findViewById(R.id.activity_p2pcurrententerinto_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void onBtnPutIn() {

        String moneystr = enterintomoney.getText().toString();
        // A lone "." is rejected here because Double.parseDouble cannot parse it; empty input gets
        // the enter-amount toast.
        if (!moneystr.isEmpty() && !moneystr.equals(".")) {
            double money = Double.parseDouble(moneystr);
            // Zero or negative amounts show a toast and leave the screen open.
            if (money <= 0.0) {
                Toast.makeText(getApplicationContext(), "请输入正确金额", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    SimpleDateFormat DateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String strDate = DateFormat2.format(new Date());
                    // Example: stored money 1000 and input 250.5 give money 1250.5. The log below
                    // then gets oldmoney "1000.0", newmoney "1250.5" and opmoney 250.5.
                    double orignMoney = mObject.getDouble("money");


                    // work becomes the date part of the timestamp, the text before its space.
                    mObject.putOpt("work", strDate.split(" ")[0]);
                    mObject.putOpt("money", (orignMoney + money));
                    // The record is saved and its sync started before the log is built, so an
                    // exception while building the log leaves the new total stored.
                    DBManager.getInstance().updateRecord(mObject);
                    NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();

                    JSONObject operLog = new JSONObject();
                    operLog.put("uid", mObject.getString("uid"));
                    operLog.put("comid", mObject.getString("cid"));
                    operLog.put("investtype", 3);
                    operLog.put("localiid", mObject.getString("localid"));
                    operLog.put("iid", mObject.getString("id"));
                    // 1转入 0转出
                    operLog.put("optype", "1");
                    operLog.put("opmoney", money);
                    // 原始资金总额（转入前的数值）
                    operLog.put("oldmoney", String.valueOf(orignMoney));
                    // 新的资金总额（转入后的数值）
                    operLog.put("newmoney", String.valueOf(orignMoney + money));
                    operLog.put("stockcount", 0);
                    operLog.put("stockprice", 0);
                    // 收益
                    operLog.put("profit", "0");
                    // addtime uses the same timestamp as work, so the log and the record agree on
                    // the day.
                    operLog.put("addtime", strDate);
                    DBManager.getInstance().addOperLog(operLog);
                    NewSyncController.getInstance().syncOplog().subscribe();

                    // RESULT_OK is set only when every step succeeded; the finish below runs in
                    // both cases.
                    this.setResult(RESULT_OK);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "转入失败", Toast.LENGTH_SHORT).show();
                }

                this.finish();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请输入金额", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        //umeng的统计，启用：
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        //umeng的统计，启用：
        MobclickAgent.onPause(this);

    }

}
