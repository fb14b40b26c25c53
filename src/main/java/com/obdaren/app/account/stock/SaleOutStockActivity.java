/*
 * Records the sale of part or all of a stock holding. The screen takes a share count, a price and
 * a date, and the count is capped at the number of shares held. The holding comes in as a JSON
 * string in the "data" intent extra, and onCreate parses it into mObject and reads its
 * "stock_count" into maxcount. A text watcher rewrites any larger count as maxcount. The date
 * label starts at today and is changed through DatePickerDialog, whose callback sends the new date
 * to the label through mHandler. onBtnSaleout checks the inputs, builds an operation record with
 * optype "2", passes it to DBManager.addOperLog, subscribes to NewSyncController's SyncOtherDown
 * and closes the screen.
 */
package com.obdaren.app.account.stock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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

public class SaleOutStockActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Key passed to MobclickAgent's page start and page end calls in onResume and onPause.
     */
    public final static String mPageName = "SaleOutStockActivity";

    private TextView date;
    private ImageView number_delete;
    private ImageView money_delete;
    private EditText saleout_stocknumber;
    private EditText saleout_money;
    /**
     * Upper limit for the sale count, read from the holding's "stock_count". It stays 0 if that
     * key is missing or is not an integer.
     */
    private int maxcount;

    /**
     * Replaced by a new picker on every tap of the date label.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * Holding parsed from the intent extra; it is read again when the record is built in
     * onBtnSaleout.
     */
    private JSONObject mObject;

    /**
     * What value the picker callback puts in Message.what, and the one case this handler acts on.
     * The handler is separate from the one in BuyInStockActivity.
     */
    private static final int SETDATE_MSG = 1201;
    /**
     * Bound to the looper of the thread that constructs the activity. It copies the "date" string
     * from the message's Bundle into the date label.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SETDATE_MSG:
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
        setContentView(R.layout.activity_saleoutstock);

        initView();

        String data = getIntent().getStringExtra("data");
        mObject = API.stringToJSONObject(data);

        try {
            // If "stock_count" cannot be read, the trace is printed and maxcount stays 0. The text
            // watcher then rewrites any positive entry as "0", which onBtnSaleout rejects, so no
            // sale can be recorded.
            maxcount = mObject.getInt("stock_count");
            // The limit hint is shown only for a positive holding. With zero shares the field
            // keeps its layout hint.
            if(maxcount > 0){
                saleout_stocknumber.setHint("最多卖出" + maxcount + "股");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Opens the soft keyboard on the share-count field 500 ms after it is posted to the view's
        // queue.
        saleout_stocknumber.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager inputManager = (InputMethodManager)
                        saleout_stocknumber.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(saleout_stocknumber, 0);
            }
        }, 500);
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
                onSaleOutExplain();
            }
        });

        UIButtonView btntoolbar = (UIButtonView)findViewById(R.id.btntoolbar);
        btntoolbar.setBackgroundResource(R.drawable.selector_click_red_mid);
        btntoolbar.setOnClickListener(this);

        saleout_stocknumber = (EditText) findViewById(R.id.activity_saleoutstock_stocknumber_edit);
        // Shows the clear icon only while this field has focus. number_delete is assigned at the
        // end of initView, before any focus change can arrive.
        saleout_stocknumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    number_delete.setVisibility(View.VISIBLE);
                }else{
                    number_delete.setVisibility(View.GONE);
                }
            }
        });
        // The field always holds at most maxcount. For example, with maxcount 100, typing "150" is
        // replaced by "100".
        saleout_stocknumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty or whitespace-only field is left as it is, so the user can clear it and
                // start again.
                if(editable.toString().trim().isEmpty()){

                }else{
                    // clamp the entered count to the number of shares held
                    // Partial input such as "." counts as 0 and is left alone.
                    double value = StockBuyInFragment.parseOrZero(editable.toString().trim());
                    if(value > maxcount){
                        // setText calls this watcher again, but the new value equals maxcount and
                        // is not greater, so the rewrite stops after one pass.
                        saleout_stocknumber.setText(""+maxcount);
                    }
                }
            }
        });
        saleout_money = (EditText) findViewById(R.id.activity_saleoutstock_money_edit);
        saleout_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
        date = (TextView) findViewById(R.id.activity_saleoutstock_time_edit);
        date.setText(DateFormat.format(new Date()));
        date.setOnClickListener(this);

        money_delete = (ImageView)findViewById(R.id.activity_saleoutstock_money_delete);
        number_delete = (ImageView)findViewById(R.id.activity_saleoutstock_stocknumber_delete);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btntoolbar:
                onBtnSaleout();
                break;

            case R.id.activity_saleoutstock_time_edit:
                // The label always holds the date last chosen, so the picker reopens on that date.
                getDate(date.getText().toString());
                break;

            default:
                break;
        }
    }

    public void onMoneyDeleteIconBtn(View view){
        saleout_money.setText("");
    }

    /**
     * The count clear icon is visible only while the count field has focus.
     */
    public void onNumberDeleteIconBtn(View view){
        saleout_stocknumber.setText("");
    }

    public void getDate(String strDate)
    {
        // The month parsed from the label is reduced by 1 to match the picker's zero-based months,
        // and onDateSet adds 1 back. A month part "11" goes in as 10 and is written out again as
        // "11".
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day)
            {
                Bundle bundle = new Bundle();
                // Zero padding keeps the output in the yyyy-MM-dd shape that getDate parses next
                // time.
                bundle.putString("date", String.format("%04d-%02d-%02d", year, month + 1, day));
                Message msg = new Message();
                msg.what = SETDATE_MSG;
                msg.setData(bundle);
                // The label is updated when mHandler processes this message, not inside the
                // callback.
                mHandler.sendMessage(msg);
            }
        }, Integer.parseInt(strDate.split("-")[0]), Integer.parseInt(strDate.split("-")[1]) - 1, Integer.parseInt(strDate.split("-")[2]));
        datePickerDialog.show(getFragmentManager(), "");
    }

    public void onSaleOutExplain(){
        ExplainWindow menuWindow = new ExplainWindow(this);
        menuWindow.setTitle("卖出说明");
        menuWindow.setTitleColor("#f78b89");
        // The explanation says the sold count cannot go beyond the shares held. The text watcher
        // in initView enforces that limit while the user types.
        String html = "<html><p>卖出股数最多不能超过所持有的股数，卖出时间默认为今天，投资人可根据个人需求进行调整。</p></html>";
        menuWindow.setHtmlText(html);
        //设置显示在底部
        menuWindow.showAtLocation((View) this.findViewById(R.id.activity_saleoutstock_layout),
                Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Each check that fails shows a short toast and leaves the screen open. Unlike the buy screen,
     * both fields are trimmed before they are checked and stored.
     */
    public void onBtnSaleout(){

        String stocknumber = saleout_stocknumber.getText().toString().trim();
        // An empty count, or one below 1, is rejected. This includes the "0" the watcher writes
        // when maxcount is 0.
        if (stocknumber.isEmpty() || StockBuyInFragment.parseOrZero(stocknumber) < 1) {
            Toast.makeText(getApplicationContext(), "请输入卖出股数", Toast.LENGTH_SHORT).show();
            return;
        }
        String saleoutstockprice = saleout_money.getText().toString().trim();
        if(saleoutstockprice.isEmpty()){
            Toast.makeText(getApplicationContext(), "请输入卖出价格", Toast.LENGTH_SHORT).show();
        }else if(StockBuyInFragment.parseOrZero(saleoutstockprice) <= 0){
            Toast.makeText(getApplicationContext(), "请输入正确卖出价格", Toast.LENGTH_SHORT).show();
        }else{
            try {
                String strDate = date.getText().toString();
                // Only the part before a space is kept, so the current time can be added to a
                // plain date.
                if(strDate.contains(" ")){
                    strDate = strDate.split(" ")[0];
                }
                SimpleDateFormat DateFormat = new SimpleDateFormat("HH:mm:ss");
                // addtime ends up as yyyy-MM-dd HH:mm:ss, using the chosen date and the time of
                // the tap.
                strDate = strDate + " " + DateFormat.format(new Date());

                JSONObject object = new JSONObject();

                object.put("uid", mObject.getString("uid"));
                object.put("comid", mObject.getString("comid"));
                object.put("investtype", 7);
                object.put("localiid", mObject.getString("localid"));
                object.put("iid", mObject.getString("id"));
                // optype "2" marks this record apart from the "1" written by BuyInStockActivity.
                // Every other fixed field matches that record.
                object.put("optype", "2");
                object.put("opmoney", "0");
                object.put("oldmoney", "0");
                object.put("newmoney", "0");
                // The count is stored as the trimmed text, and it already has the maxcount cap
                // from the watcher.
                object.put("stockcount", stocknumber);
                object.put("stockprice", saleoutstockprice);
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
