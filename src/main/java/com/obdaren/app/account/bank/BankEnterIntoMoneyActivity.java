/*
 * Records money added to an existing bank holding. onCreate parses the record passed in "data",
 * shows its rate and bank name, and opens the keyboard on the amount field. The bottom button
 * reaches onBtnPutIn through onClick. onBtnPutIn validates the amount and rate, builds an
 * operation entry whose newmoney is the stored money plus the new amount, appends it with
 * DBManager's addOperLog and starts a sync. The title bar's right button opens an explanation
 * popup. Picked dates follow the same picker, mHandler and text path as the edit screen.
 */
package com.obdaren.app.account.bank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.datetimepickers.DatePickerDialog;
import com.obdaren.app.view.ExplainWindow;
import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning that the anonymous mHandler subclass could leak the activity.
 */
@SuppressLint("HandlerLeak")
public class BankEnterIntoMoneyActivity extends BaseActivity implements View.OnClickListener {


    private EditText enterintomoney;    //存入金额
    private ImageView money_delete;     //删除按钮
    private TextView bankname;         //银行名称
    private EditText editRate;

    private TextView date;
    /**
     * mObject holds the incoming record; onBtnPutIn reads id, uid, comid, invest_type, localid and
     * money from it.
     */
    private JSONObject mObject;
    private DatePickerDialog datePickerDialog;
    private ImageView rate_delete;

    private static final int SETDATE_MSG = 1201;
    public static final String mPageName = "BankEnterIntoMoneyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mStatusColor = getResources().getColor(R.color.obdaren_bank);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankenterintomoney);
        initView();
        String strData = getIntent().getStringExtra("data");
        mObject= API.stringToJSONObject(strData);
        // Fields are prefilled only when the extra parses to an object. A JSONException on "rate"
        // also skips "bank_name", and the keyboard is still requested.
        if ( mObject != null) {
            try {
                editRate.setText(mObject.getString("rate"));
                bankname.setText(mObject.getString("bank_name"));
            } catch (JSONException e) {

            }
            enterintomoney.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) enterintomoney.getContext().
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(enterintomoney, 0);
                }
            }, 300);
        }

    }

    private void initView() {

        UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.toolbar);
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
                onEnterIntoExplain();
            }
        });
        UIButtonView btntoolbar = (UIButtonView) findViewById(R.id.btntoolbar);
        btntoolbar.setBackgroundResource(R.drawable.selector_click_bluebank);
        // This activity listens for both the button and the date view, and onClick tells them
        // apart by view id.
        btntoolbar.setOnClickListener(this);

        bankname = (TextView)findViewById(R.id.activity_bankenterinto_bankname_edit);

        enterintomoney = (EditText)findViewById(R.id.activity_bankenterinto_money_edit);
        enterintomoney.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    money_delete.setVisibility(View.VISIBLE);
                }
                else{
                    money_delete.setVisibility(View.GONE);
                }
            }
        });
        editRate = (EditText)findViewById(R.id.activity_bankenterinto_rate_edit);
        editRate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rate_delete.setVisibility(View.VISIBLE);
                }
                else{
                    rate_delete.setVisibility(View.GONE);
                }
            }
        });
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = (TextView)findViewById(R.id.activity_bankenterinto_time_edit);
        date.setText(DateFormat.format(new Date()));
        date.setOnClickListener(this);
        money_delete = (ImageView)findViewById(R.id.activity_bankenterinto_money_edit_delete);
        // No listeners are set on the delete icons here. onMoneyDeleteIconBtn and
        // onRateDeleteIconBtn take a View argument, the signature Android needs for handlers named
        // in a layout's android:onClick attribute.
        rate_delete = (ImageView)findViewById(R.id.activity_bankenterinto_rate_edit_delete);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btntoolbar:
                onBtnPutIn();
                break;
            case R.id.activity_bankenterinto_time_edit:
                getDate(date.getText().toString());
                break;
            default:
                break;
        }
    }
    /**
     * Same zero-based month handling as the edit screen: the month text is passed minus 1, and the
     * callback adds 1 back before writing "yyyy-MM-dd".
     */
    public void getDate(String strDate) {
        datePickerDialog = DatePickerDialog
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
     * Writes the picked date into the date view on the looper of the thread that created the
     * activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SETDATE_MSG:
                    String date = msg.getData().getString("date");
                    BankEnterIntoMoneyActivity.this.date.setText(date);
                    break;
            }
        }
    };
    public void onMoneyDeleteIconBtn(View v)
    {
        enterintomoney.setText("");
    }
    public void onRateDeleteIconBtn(View v)
    {
        editRate.setText("");
    }

    public void onEnterIntoExplain()
    {
        ExplainWindow menuWindow = new ExplainWindow(this);
        menuWindow.setTitle("转入说明");
        menuWindow.setTitleColor("#6ebbcd");
        String html = "<html><p>此利率默认为0.36%,计息时间默认为今天,投资人可以根据个人需求进行调整.</p></html>";
        menuWindow.setHtmlText(html);
        menuWindow.showAtLocation((View) findViewById(R.id.activity_bankenterinto_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * The amount only has to be above 0, and a lone "." is rejected before parsing. The rate
     * checks follow the same pattern. The first failure toasts and returns.
     */
    public void onBtnPutIn() {
        String moneystr = enterintomoney.getText().toString().trim();

        if (moneystr.isEmpty() || moneystr.equals(".")){
            Toast.makeText(getApplicationContext(), "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }
        double money = Double.parseDouble(moneystr);
        if (money <= 0) {
            Toast.makeText(getApplicationContext(), "请输入正确金额", Toast.LENGTH_SHORT).show();
            return;
        }
        String ratestr = editRate.getText().toString();
        if (ratestr.isEmpty() || ratestr.equals(".")) {
            Toast.makeText(getApplicationContext(), "请输入利率", Toast.LENGTH_SHORT).show();
            return;
        }
        double rate = Double.parseDouble(ratestr);
        if (rate <= 0) {
            Toast.makeText(getApplicationContext(), "请输入正确利率", Toast.LENGTH_SHORT).show();
            return;
        }

        try{
            // Keeps the picked day and appends the current time of day, so addtime reads
            // "yyyy-MM-dd HH:mm:ss" using the moment of saving.
            String strDate = date.getText().toString().split(" ")[0];
            SimpleDateFormat DateFormat = new SimpleDateFormat("HH:mm:ss");
            strDate = strDate + " "+ DateFormat.format(new Date());
            JSONObject object = new JSONObject();
            object.put("id", mObject.getString("id"));
            object.put("uid", mObject.getString("uid"));
            object.put("comid", mObject.getString("comid"));
            object.put("investtype", mObject.getString("invest_type"));
            object.put("localiid", mObject.getString("localid"));
            object.put("iid", "0");
            object.put("optype", "1");
            // opmoney keeps the trimmed text as typed, for example "50.5", while newmoney is
            // computed from the parsed value.
            object.put("opmoney", moneystr);
            object.put("oldmoney", mObject.getString("money"));
            // BigDecimal.valueOf goes through each double's decimal string, so 100.1 + 0.2 gives
            // 100.3 rather than the binary-rounding result of plain double addition.
            object.put("newmoney", BigDecimal.valueOf(mObject.getDouble("money")).add(BigDecimal.valueOf(money)).doubleValue());
            object.put("stockcount", 0);
            object.put("stockprice", 0);
            object.put("profit", "0");
            object.put("addtime",strDate);
            object.put("rate",rate);
            DBManager.getInstance().addOperLog(object);
            NewSyncController.getInstance().SyncOtherDown().subscribe();
            // Set only after the log entry is written. On a JSONException the activity stays
            // open with an error toast.
            setResult(RESULT_OK);
        }catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "转入失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // Reached only when the log entry was written, because the JSONException path returns
        // first.
        finish();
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
