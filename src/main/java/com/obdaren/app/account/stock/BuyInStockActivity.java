/*
 * Collects a share count, a price and a trade date for one stock holding and stores them as a buy
 * operation. The holding arrives as a JSON string in the "data" intent extra, and onCreate parses
 * it into mObject. When the toolbar button is tapped, its uid, comid, localid and id are copied
 * into the record. The date label starts at today; tapping it opens DatePickerDialog, whose
 * callback sends the chosen date through mHandler back to the label. onBtnBuyIn checks the inputs,
 * builds the record, passes it to DBManager.addOperLog, subscribes to NewSyncController's
 * SyncOtherDown and closes the screen.
 */
package com.obdaren.app.account.stock;

import android.app.Activity;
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

import com.obdaren.app.account.stock.fragment.StockBuyInFragment;
import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.datetimepickers.DatePickerDialog;
import com.obdaren.app.view.ExplainWindow;
import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyInStockActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Key passed to MobclickAgent's page start and page end calls in onResume and onPause.
     */
    public final static String mPageName = "BuyInStockActivity";

    private TextView date;
    private ImageView number_delete;
    private ImageView money_delete;
    private EditText buyinto_stocknumber;
    private EditText buyinto_money;
    /**
     * Replaced by a new picker on every tap of the date label.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Holding parsed from the intent extra; it is read only when the record is built in
     * onBtnBuyIn.
     */
    private JSONObject mObject;

    /**
     * What value the picker callback puts in Message.what, and the one case handleMessage acts on.
     */
    private static final int SETDATE_MSG = 1201;
    /**
     * Built while the activity is being constructed, so it is bound to that thread's looper. Any
     * other message code is ignored.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SETDATE_MSG:
                    // The date string is carried in the Bundle under the key "date", which matches
                    // what onDateSet puts in.
                    Bundle data = msg.getData();
                    String date1 = data.getString("date");
                    date.setText(date1);
                    break;

                default:{
                    break;
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set when BaseActivity.onCreate
        // runs.
        mStatusColor = getResources().getColor(R.color.obdaren_stock);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyinstock);

        initView();

        String data = getIntent().getStringExtra("data");
        mObject = API.stringToJSONObject(data);

        // Opens the soft keyboard on the share-count field 300 ms after it is posted to the view's
        // queue, not straight away during onCreate.
        buyinto_stocknumber.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager inputManager = (InputMethodManager)
                        buyinto_stocknumber.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(buyinto_stocknumber, 0);
            }
        }, 300);
    }

    private void initView(){
        UITitleBarView toolbar = (UITitleBarView)findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener()
        {
            @Override
            public void leftBtnClick()
            {
                finish();
            }

            @Override
            public void leftSecondBtnClick()
            {

            }

            @Override
            public void rightBtnClick()
            {
                onBuyIntoExplain();
            }
        });

        UIButtonView btntoolbar = (UIButtonView)findViewById(R.id.btntoolbar);
        btntoolbar.setBackgroundResource(R.drawable.selector_click_red_mid);
        btntoolbar.setOnClickListener(this);

        buyinto_stocknumber = (EditText) findViewById(R.id.activity_buyinstock_stocknumber_edit);
        // The listener reads number_delete, which is assigned only at the end of initView. Focus
        // changes arrive after initView returns, so the field is set by then. The same holds for
        // money_delete below.
        buyinto_stocknumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    number_delete.setVisibility(View.VISIBLE);
                }else{
                    number_delete.setVisibility(View.GONE);
                }
            }
        });
        buyinto_money = (EditText) findViewById(R.id.activity_buyinstock_money_edit);
        buyinto_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    money_delete.setVisibility(View.VISIBLE);
                }else{
                    money_delete.setVisibility(View.GONE);
                }
            }
        });
        // The label text must stay in yyyy-MM-dd form, because getDate splits it on "-" into three
        // integers.
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = (TextView) findViewById(R.id.activity_buyinstock_time_edit);
        date.setText(DateFormat.format(new Date()));
        // Tapping the label reaches onClick, which passes the label's current text to getDate so
        // the picker opens on that date.
        date.setOnClickListener(this);

        money_delete = (ImageView)findViewById(R.id.activity_buyinstock_money_delete);
        number_delete = (ImageView)findViewById(R.id.activity_buyinstock_stocknumber_delete);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btntoolbar:
                onBtnBuyIn();
                break;

            case R.id.activity_buyinstock_time_edit:
                // The label always holds the date currently shown, so the picker starts from the
                // last choice.
                getDate(date.getText().toString());
                break;

            default:
                break;
        }
    }

    /**
     * The money clear icon is visible only while the money field has focus, so the user can clear
     * only the field being edited.
     */
    public void onMoneyDeleteIconBtn(View view){
        buyinto_money.setText("");
    }

    public void onNumberDeleteIconBtn(View view){
        buyinto_stocknumber.setText("");
    }

    public void getDate(String strDate)
    {
        // The picker works with zero-based months, so the month parsed from the label is reduced
        // by 1 here, and onDateSet adds 1 back. For example, a month part "03" is passed as 2 and
        // comes back as 2, which is formatted again as "03".
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day)
            {
                Bundle bundle = new Bundle();
                // Zero padding keeps the result in the same yyyy-MM-dd shape that getDate parses
                // next time.
                bundle.putString("date", String.format("%04d-%02d-%02d", year, month + 1, day));
                Message msg = new Message();
                msg.what = SETDATE_MSG;
                msg.setData(bundle);
                // The label is not set directly. The new text is applied when mHandler processes
                // this message.
                mHandler.sendMessage(msg);
            }
        }, Integer.parseInt(strDate.split("-")[0]), Integer.parseInt(strDate.split("-")[1]) - 1, Integer.parseInt(strDate.split("-")[2]));
        datePickerDialog.show(getFragmentManager(), "");
    }

    public void onBuyIntoExplain(){
        ExplainWindow menuWindow = new ExplainWindow(this);
        menuWindow.setTitle("买入说明");
        menuWindow.setTitleColor("#f78b89");
        String html = "<html><p>买入时间默认为今天，投资人可根据个人需求进行调整。</p></html>";
        menuWindow.setHtmlText(html);
        //设置显示在底部
        menuWindow.showAtLocation((View) this.findViewById(R.id.activity_buyinstock_layout),
                Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Each check that fails shows a short toast and leaves the screen open. Only input that passes
     * every check reaches the record-building branch.
     */
    public void onBtnBuyIn(){
        String stocknumber = buyinto_stocknumber.getText().toString();
        // An empty field, or any count that parses below 1 (such as "0"), is rejected before the
        // price is looked at.
        if (stocknumber.isEmpty() || StockBuyInFragment.parseOrZero(stocknumber) < 1) {
            Toast.makeText(getApplicationContext(), "请输入购买股数", Toast.LENGTH_SHORT).show();
            return;
        }
        String buyinstockprice = buyinto_money.getText().toString();
        if(buyinstockprice.isEmpty()){
            Toast.makeText(getApplicationContext(), "请输入购买价格", Toast.LENGTH_SHORT).show();
        }else if(StockBuyInFragment.parseOrZero(buyinstockprice) <= 0){
            Toast.makeText(getApplicationContext(), "请输入正确购买价格", Toast.LENGTH_SHORT).show();
        }else{
            try {
                String strDate = date.getText().toString();
                // Only the text before the first space is kept, so the label counts only as a date
                // before the time is added.
                if(strDate.contains(" ")){
                    strDate = strDate.split(" ")[0];
                }
                SimpleDateFormat DateFormat = new SimpleDateFormat("HH:mm:ss");
                // addtime becomes the chosen date followed by the current clock time, in the form
                // yyyy-MM-dd HH:mm:ss.
                strDate = strDate + " " + DateFormat.format(new Date());

                JSONObject object = new JSONObject();

                object.put("uid", mObject.getString("uid"));
                object.put("comid", mObject.getString("comid"));
                // investtype is always 7 here. optype "1" is the only field value that differs
                // from the record SaleOutStockActivity builds, which uses "2".
                object.put("investtype", 7);
                // The holding's "localid" and "id" are stored under the keys "localiid" and "iid".
                object.put("localiid", mObject.getString("localid"));
                object.put("iid", mObject.getString("id"));
                object.put("optype", "1");
                // The money fields and profit are fixed at "0". The count and price are stored as
                // the text that was entered, not as the parsed numbers.
                object.put("opmoney", "0");
                object.put("oldmoney", "0");
                object.put("newmoney", "0");
                object.put("stockcount", stocknumber);
                object.put("stockprice", buyinstockprice);
                object.put("profit", "0");
                object.put("addtime", strDate);

                DBManager.getInstance().addOperLog(object);
                // subscribe() is called without handlers, so nothing here waits for or reacts to
                // the sync result.
                NewSyncController.getInstance().SyncOtherDown().subscribe();

                // RESULT_OK is set only when every mObject lookup succeeded. finish() sits outside
                // the try, so the screen closes on both paths.
                setResult(Activity.RESULT_OK);
            } catch (JSONException e) {

            }
            finish();
        }
    }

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
