/*
 * Adds a deposit amount to a money-fund record that arrives as a JSON string in the "data" extra.
 * The entered amount is checked and added to the record's money. A record with invest_type gets an
 * operation-log entry; any other record is updated in place with today's date. The matching
 * background sync is then started. RESULT_OK is set only when this succeeds, and the screen closes
 * either way. The title bar's right button opens an explanation popup, and the keyboard is
 * requested shortly after creation.
 */
package com.obdaren.app.account.moneyfund;

import android.content.Context;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyFundEnterIntoMoneyActivity extends BaseActivity {

    public static final String mPageName = "MoneyFundEnterIntoMoneyActivity";
    private EditText enterintomoney;
    private ImageView money_delete;
    /**
     * Parsed from the "data" extra and changed in place by onBtnPutIn.
     */
    private JSONObject mObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mStatusColor=getResources().getColor(R.color.obdaren_moneyfund);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterintomoney);
        initView();

        String data = getIntent().getStringExtra("data");
        mObject = API.stringToJSONObject(data);

        // The keyboard request is posted 300 ms later rather than made directly inside onCreate.
        enterintomoney.postDelayed(new Runnable() {
            @Override
            public void run() {

                InputMethodManager inputManager =

                        (InputMethodManager)enterintomoney.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(enterintomoney, 0);

            }
        },300);
    }


    private void initView(){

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
        btntoolbar.setBackgroundResource(R.drawable.selector_click_green_mid);
        btntoolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnPutIn();
            }
        });

        enterintomoney = (EditText) findViewById(R.id.activity_enterinto_money_edit);
        // The clear icon is shown only while the field has focus. money_delete is assigned just
        // below, before any focus change can fire.
        enterintomoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    money_delete.setVisibility(View.VISIBLE);
                }else {
                    money_delete.setVisibility(View.GONE);
                }
            }
        });

        money_delete = (ImageView) findViewById(R.id.activity_enterinto_money_edit_delete);
    }

    public void onMoneyDeleteIconBtn(View view){
        enterintomoney.setText("");
    }

    public void onEnterIntoExplain(){

        ExplainWindow menuWindow = new ExplainWindow(MoneyFundEnterIntoMoneyActivity.this);
        menuWindow.setTitle("转入说明");
        try{
            // An investtype of 3 gives an orange title; any other value, or no key, gives green.
            if(mObject.has("investtype")){
                if(mObject.getInt("investtype")==3){
                    menuWindow.setTitleColor("#fcad6d");
                }else {
                    menuWindow.setTitleColor("#65c1a8");
                }
            }else {
                menuWindow.setTitleColor("#65c1a8");
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
        String html = "<html><p>此利率默认为前一天的七日年化利率，计息时间默认为今天，请投资人依据自己投资项目的具体情况做相应调整。"+
                "例如余额宝，一般不是转入当天计息，如果不确定计息时间，可以按照默认填入。</p></html>";
        menuWindow.setHtmlText(html);
        //显示窗口
        menuWindow.showAtLocation((View) findViewById(R.id.activity_enterinto_layout), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    public void onBtnPutIn(){

        String moneystr = enterintomoney.getText().toString().trim();
        // An empty entry or a lone "." is rejected here, before parseDouble.
        if(moneystr.isEmpty()||moneystr.equals(".")){
            Toast.makeText(getApplicationContext(), "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        double money = Double.parseDouble(moneystr);

        // Zero and negative amounts are refused.
        if(money<=0){
            Toast.makeText(getApplicationContext(),"请输入正确金额",Toast.LENGTH_SHORT).show();
            return;
        }

        try{
            // With a stored money of 1000 and a deposit of 250.5, the new money is 1250.5. The log
            // gets opmoney 250.5, oldmoney 1000 and newmoney 1250.5.
            double orignMoney = mObject.getDouble("money");
            SimpleDateFormat DateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strDate = DateFormat.format(new Date());
            // mObject's money is raised first. In the invest_type branch only the log entry is
            // written, not the record itself.
            mObject.putOpt("money",orignMoney+money);
            if(mObject.has("invest_type")){
                JSONObject object1 = new JSONObject();
                object1.put("id",mObject.getString("id"));
                object1.put("uid",mObject.getString("uid"));
                object1.put("comid",mObject.getString("comid"));
                object1.put("investtype",mObject.getString("invest_type"));
                object1.put("localiid",mObject.getString("localid"));
                object1.put("iid","0");
                object1.put("optype","1");
                object1.put("opmoney",money);
                object1.put("oldmoney",orignMoney);
                object1.put("newmoney",(orignMoney+money));
                object1.put("stockcount",0);
                object1.put("stockprice",0);
                object1.put("profit",mObject.getString("profit"));
                object1.put("addtime",strDate);
                DBManager.getInstance().addOperLog(object1);
                NewSyncController.getInstance().SyncOtherDown().subscribe();
            }else {
                // Records without invest_type get "work" set to today's date (yyyy-MM-dd), and the
                // whole record is then written back.
                SimpleDateFormat DateFormat2=new SimpleDateFormat("yyyy-MM-dd");
                String work = DateFormat2.format(new Date());
                mObject.putOpt("work",work);
                DBManager.getInstance().updateRecord(mObject);
                NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();
            }
            // Reached only if every step above succeeded; on failure a toast is shown and the
            // screen closes without a result.
            setResult(RESULT_OK);
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"转入失败",Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-view and session-length analytics, paired with the calls in onPause.
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
