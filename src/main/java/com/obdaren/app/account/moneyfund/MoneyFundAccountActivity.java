/*
 * Adds a money-market fund investment, saved with invest_type 9. selectPlatform opens
 * PlatformActivity, and onActivityResult takes back the chosen platform's cid and name. The amount
 * is range-checked when its field loses focus and again on save. The start date defaults to today
 * and is changed through a date picker whose callback posts to mHandler. saveAccount validates the
 * fields, inserts the record into the local database, starts a sync and finishes. onResume and
 * onPause report page time to the MobclickAgent analytics library.
 */
package com.obdaren.app.account.moneyfund;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.account.PlatformActivity;
import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.datetimepickers.DatePickerDialog;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyFundAccountActivity extends BaseActivity {
    private TextView moneyfund_platformname;
    private EditText moneyfund_moneyedit;
    private TextView moneyfund_buytimenumber;
    private ImageView money_delete;	
    private DatePickerDialog datePickerDialog;

    /**
     * Message.what value for a chosen date, handled by mHandler.
     */
    private static final int SETDATE_MSG         = 1201;

    private String mPlatformName="";
    /**
     * Empty until a platform is picked; it is set together with the shown name, so the name check
     * in saveAccount also covers it.
     */
    private String mCid = "";
    /**
     * Page key sent to the analytics agent in onResume and onPause.
     */
    public static final String mPageName = "MoneyFundAccountActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is already set when BaseActivity's onCreate runs.
        mStatusColor = getResources().getColor(R.color.obdaren_moneyfund);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moneyfund_writeapen);
        initView();
    }
    /**
     * Request code for PlatformActivity, matched in onActivityResult.
     */
    private final int PLATFORM_RESULT=1;

    private void initView() {
        UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                MoneyFundAccountActivity.this.finish();
            }
            @Override
            public void rightBtnClick() {
                saveAccount();
            }
            @Override
            public void leftSecondBtnClick() {

            }
        });
        moneyfund_platformname = (TextView) findViewById(R.id.moneyfund_platform_name);
        moneyfund_moneyedit = (EditText) findViewById(R.id.moneyfund_moneynumber);
        moneyfund_moneyedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // money_delete is assigned later in initView, but focus changes only happen
                    // after initView returns, so it is set by then.
                    money_delete.setVisibility(View.VISIBLE);
                }else {
                    money_delete.setVisibility(View.GONE);
                    try {
                    // Only warns on leaving the field, without clearing it: above 1,000,000 or
                    // below 10 shows a toast, empty text is skipped and non-numeric text is
                    // ignored.
                    if (!moneyfund_moneyedit.getText().toString().trim().equals("") && Double.valueOf(moneyfund_moneyedit.getText().toString().trim())>1000000){
                        Toast.makeText(getApplicationContext(), "投资金额请小于100万", Toast.LENGTH_LONG).show();
                    }
                    else if (!moneyfund_moneyedit.getText().toString().trim().equals("") && Double.valueOf(moneyfund_moneyedit.getText().toString().trim())<10){
                        Toast.makeText(getApplicationContext(), "投资金额请大于10元", Toast.LENGTH_LONG).show();
                    }
                    } catch (NumberFormatException e) {
                    }
                }
            }
        });
        moneyfund_buytimenumber = (TextView) findViewById(R.id.moneyfund_buytimenumber);
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Defaults to today in "yyyy-MM-dd", and mHandler writes the same pattern, so getDate can
        // always split this text.
        String strDate= DateFormat.format(new Date(System.currentTimeMillis()));
        moneyfund_buytimenumber.setText(strDate);
        moneyfund_buytimenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dateString = moneyfund_buytimenumber.getText().toString();
                getDate(dateString);
            }
        });
        money_delete = (ImageView) findViewById(R.id.moneyfund_moneynumber_delete);
    }
    /**
     * Public with a View parameter so the layout can bind it as a click handler; it empties the
     * amount field.
     */
    public void onMoneyDeleteIconBtn(View v){
        moneyfund_moneyedit.setText("");
    }
    /**
     * Splits the field text on "-"; the month is passed minus one because the picker is
     * zero-based, and the listener adds one back when formatting.
     */
    public void getDate(String strDate) {

        datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog,
                                          int year, int month, int day) {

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
                }, Integer.parseInt(strDate.split("-")[0]), Integer
                .parseInt(strDate.split("-")[1]) - 1,Integer.parseInt(strDate.split("-")[2]));

        datePickerDialog.show(getFragmentManager(), "");
    }


    /**
     * The checks are nested so that only the final branch saves and closes. The order is platform
     * name, amount text, amount parse, range 10 to 1,000,000, then start date.
     */
    public synchronized void saveAccount() {
        CommonUtil.hiddenKeyBord(moneyfund_platformname, this);
        String platformname = moneyfund_platformname.getText().toString();
        if (platformname.isEmpty()) {
            Toast.makeText(getApplicationContext(), "请设置平台名称", Toast.LENGTH_LONG).show();
        } else {
            String money = moneyfund_moneyedit.getText().toString();
            if (money.isEmpty()) {
                Toast.makeText(getApplicationContext(), "请设置投资金额", Toast.LENGTH_LONG).show();
            } else {
                double amount;
                try {
                    // Non-numeric text ends the save with the same toast as an empty amount.
                    amount = Double.valueOf(money);
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplicationContext(), "请设置投资金额", Toast.LENGTH_LONG).show();
                    return;
                }
                if (amount > 1000000) {
                    Toast.makeText(getApplicationContext(), "投资金额请小于100万", Toast.LENGTH_LONG).show();
                } else if (amount < 10) {
                    Toast.makeText(getApplicationContext(), "请设置投资金额大于10元", Toast.LENGTH_LONG).show();
                } else {
                    String buytime = moneyfund_buytimenumber.getText().toString();
                    if (buytime.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "请设置起息日期", Toast.LENGTH_LONG).show();
                    } else {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("comid", mCid);
                            object.put("invest_type", 9);
                            // The start date gets a midnight time of day, giving "yyyy-MM-dd
                            // 00:00:00".
                            buytime += " 00:00:00";
                            // The original text is stored, not the parsed amount, so "100.50" is
                            // saved as "100.50".
                            object.put("money", money);
                            object.put("work_date", buytime);
                            object.put("profit", 0);
                            object.put("remark", " ");

                            DBManager.getInstance().insertOtherInvest(object);
                            // The sync is subscribed without an observer, so its outcome is not
                            // handled here.
                            NewSyncController.getInstance().SyncOtherDown().subscribe();
                            setResult(RESULT_OK);
                        } catch (JSONException e) {
                        }

                        // Closes even if a put failed, in which case RESULT_OK is not set.
                        MoneyFundAccountActivity.this.finish();
                    }
                }
            }
        }

    }

    
    /**
     * Likely bound from the layout; the extras platformtype 1 and investtype 9 are passed to
     * PlatformActivity, and the result returns under PLATFORM_RESULT.
     */
    public void selectPlatform(View v){
    	 Intent intent =new Intent(this, PlatformActivity.class);
         intent.putExtra("platformtype", 1);
         intent.putExtra("investtype", 9);
         startActivityForResult(intent, PLATFORM_RESULT);
    }
    
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SETDATE_MSG:
                    String date =  msg.getData().getString("date");
                    moneyfund_buytimenumber.setText(date);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a completed platform pick is handled; its Intent carries "cid" and "name".
        if(requestCode == PLATFORM_RESULT && resultCode==RESULT_OK){
            mCid = data.getStringExtra("cid");
            mPlatformName = data.getStringExtra("name");
            moneyfund_platformname.setText(mPlatformName);

            moneyfund_moneyedit.requestFocus();
            // The keyboard is shown after a 300 ms delay, giving the focus requested after
            // returning from the picker time to take hold first.
            moneyfund_moneyedit.postDelayed(new Runnable(){
                @Override
                public void run() {

                    InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    input.showSoftInput(moneyfund_moneyedit, 0);
                }
            }, 300);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page and session timing, which onPause ends; the two must stay paired.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
