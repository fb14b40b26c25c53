/*
 * Lets the user create or edit a stock investment record made of a stock picked from a platform
 * list, a buy price, a share count, a buy date and a remark. onCreate reads the openType extra,
 * where 1 means a new record and 2 means editing; when editing, the JSON record passed as
 * investdata prefills the fields through fillData. The title bar's right button runs saveAccount,
 * which validates the fields, builds one JSON object and inserts or updates it through DBManager,
 * then starts a sync and finishes with RESULT_OK. mCid is shared state: it is set from the
 * platform picker's result or from the edited record, and saveAccount writes it as comid.
 */
package com.obdaren.app.account.stock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.account.PlatformActivity;
import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.datetimepickers.DatePickerDialog;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存记录股票
 */

public class StockAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page name reported to the analytics agent in onResume and onPause.
     */
    public static final String mPageName = "StockAccountActivity";

    private TextView stock_platformname, stock_buytimenumber;
    private EditText stock_moneynumber, stock_stocknumber, stock_remark;
    private ImageView money_delete, number_delete, remark_delete;
    private DatePickerDialog datePickerDialog;
    private int openType;
    /**
     * Record parsed from the investdata extra. It is only set in edit mode with a non-empty extra,
     * and saveAccount copies its localid and id onto the updated object.
     */
    private JSONObject mRecordToEdit;
    /**
     * mCid becomes the saved comid. Both fields start empty and are filled by onActivityResult,
     * or, for mCid alone, by fillData.
     */
    private String mCid = "", mPlatformName = "";
    /**
     * Formats prices to exactly four decimals with a dot separator whatever the device locale,
     * e.g. 2.5001 prints as 2.5001 and 3.1 as 3.1000.
     */
    private DecimalFormat mdecimalFormat = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        mStatusColor = getResources().getColor((R.color.obdaren_stock));

        super.onCreate(savedInstanceState);
        // Resize the layout for the keyboard and keep the keyboard hidden on entry; edit mode
        // opens it explicitly through inputMethod.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_stockaccount);
        initView();

        Intent intent = getIntent();
        openType = intent.getIntExtra("openType", -1);
        //编辑
        if (openType == 2) {
            String investdata = intent.getStringExtra("investdata");
            // In edit mode the stock cannot be changed, because onBtnSelectPlatform refuses, so
            // its name is shown greyed out.
            stock_platformname.setTextColor(Color.parseColor("#ADADAD"));
            if (!investdata.isEmpty()) {
                mRecordToEdit = API.stringToJSONObject(investdata);
                fillData(mRecordToEdit);
            }

            // Focus the price field and raise the keyboard once the prefilled form is shown.
            inputMethod();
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
                saveAccount();
            }
        });

        stock_platformname = (TextView) findViewById(R.id.activity_stockaccount_platformname);
        stock_moneynumber = (EditText) findViewById(R.id.activity_stockaccount_moneynumber);
        // Each clear icon is visible only while its own input has focus; the icon views themselves
        // are looked up at the end of initView.
        stock_moneynumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    money_delete.setVisibility(View.VISIBLE);
                } else {
                    money_delete.setVisibility(View.GONE);
                }
            }
        });

        stock_stocknumber = (EditText) findViewById(R.id.activity_stockaccount_stocknumber);
        stock_stocknumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    number_delete.setVisibility(View.VISIBLE);
                } else {
                    number_delete.setVisibility(View.GONE);
                }
            }
        });

        stock_remark = (EditText) findViewById(R.id.activity_stockaccount_remarkedcontent);
        stock_remark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    remark_delete.setVisibility(View.VISIBLE);
                } else {
                    remark_delete.setVisibility(View.GONE);
                }
            }
        });
        stock_buytimenumber = (TextView) findViewById(R.id.activity_stockaccount_buytimenumber);
        stock_buytimenumber.setOnClickListener(this);


        // The buy date field starts at today's date in yyyy-MM-dd form, and getDate later parses
        // this exact form back into year, month and day.
        SimpleDateFormat DateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        String strDate = DateFormat.format(new Date(System.currentTimeMillis()));
        stock_buytimenumber.setText(strDate);

        money_delete = (ImageView) findViewById(R.id.activity_stockaccount_moneynumber_delete);
        number_delete = (ImageView) findViewById(R.id.activity_stockaccount_stocknumber_delete);
        remark_delete = (ImageView) findViewById(R.id.activity_stockaccount_remarkedcontent_delete);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The buy date field is the only view registered with this listener.
            case R.id.activity_stockaccount_buytimenumber:getDate(stock_buytimenumber.getText().toString());break;
        }

    }

    /**
     * Clear-icon handlers referenced by name from the layout; each one empties a single input.
     */
    public void onMoneyDeleteIconBtn(View v) {
        stock_moneynumber.setText("");
    }

    public void onNumberDeleteIconBtn(View v) {
        stock_stocknumber.setText("");
    }

    public void onRemarkDeleteIconBtn(View v) {
        stock_remark.setText("");
    }

    /**
     * Opens the date picker at the date held in strDate, which must be in yyyy-MM-dd form. The
     * middle part is lowered by one for the picker and onDateSet adds one back, so picking the
     * seventh month writes -07- into the field.
     */
    public void getDate(String strDate) {
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                Bundle bundle = new Bundle();
                bundle.putString("date", String.format("%04d-%02d-%02d", year, month + 1, day));
                Message msg = new Message();
                msg.what = SETDATE_MSG;
                msg.setData(bundle);
                // The chosen date reaches the field through mHandler instead of being set directly
                // inside the callback.
                mHandler.sendMessage(msg);
            }
        }, Integer.parseInt(strDate.split("-")[0]), Integer.parseInt(strDate.split("-")[1]) - 1, Integer.parseInt(strDate.split("-")[2]));
        datePickerDialog.show(this.getFragmentManager(), "");
    }

    /**
     * Message code the handler matches to update the buy date field.
     */
    private static final int SETDATE_MSG = 1212;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SETDATE_MSG:
                    String date = msg.getData().getString("date");
                    stock_buytimenumber.setText(date);
                    break;
            }
        }
    };

    /**
     * Validates the form in order and stops at the first failure with a toast: a stock must be
     * chosen, the price must parse to a double above zero, the count must parse to an int above
     * zero, and a date must be set. On success it stores a record with invest_type 7 and finishes
     * with RESULT_OK.
     */
    public synchronized void saveAccount() {
        CommonUtil.hiddenKeyBord(stock_platformname, this);
        String platformname = stock_platformname.getText().toString();
        if (platformname.isEmpty()) {
            Toast.makeText(getApplicationContext(), "请设置股票名称或代码", Toast.LENGTH_LONG).show();
            return;
        }

        // The price is trimmed before parsing, so surrounding spaces are tolerated; the share
        // count below is not trimmed and must be whole digits, so 10.5 or 0 is rejected.
        String money = stock_moneynumber.getText().toString().trim();
        if (money.isEmpty()) {
            Toast.makeText(getApplicationContext(), "请设置买入价格", Toast.LENGTH_LONG).show();
            return;
        }
        double money2;
        try {
            money2 = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), "请设置买入价格", Toast.LENGTH_LONG).show();
            return;
        }
        if (money2 <= 0) {
            Toast.makeText(getApplicationContext(), "请设置买入价格", Toast.LENGTH_LONG).show();
            return;
        }

        String stocknumber = stock_stocknumber.getText().toString();
        if (stocknumber.isEmpty()) {
            Toast.makeText(getApplicationContext(), "请设置股数", Toast.LENGTH_LONG).show();
            return;
        }

        int stocknumber2;
        try {
            stocknumber2 = Integer.parseInt(stocknumber);
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), "请设置股数", Toast.LENGTH_LONG).show();
            return;
        }
        if (stocknumber2 <= 0) {
            Toast.makeText(getApplicationContext(), "请设置股数", Toast.LENGTH_LONG).show();
            return;
        }

        String buytime = stock_buytimenumber.getText().toString();
        if (buytime.isEmpty()) {
            Toast.makeText(getApplicationContext(), "请设置买入时间", Toast.LENGTH_LONG).show();
            return;
        }

        String remark = stock_remark.getText().toString();

        JSONObject object = new JSONObject();
        try {
            object.put("comid", mCid);
            object.put("invest_type",7);
            // The stored time is the picked day with midnight appended.
            buytime = buytime + " 00:00:00";
            object.put("invest_time",buytime);
            // Price and count are stored as the typed strings, while money is their product as a
            // double, e.g. 100 shares at 12.5 stores 1250.0.
            object.put("stock_price",money);
            object.put("stock_count",stocknumber);
            object.put("money",stocknumber2 * money2);
            object.put("remark",remark);

            //添加
            if (openType == 1) {
                DBManager.getInstance().insertOtherInvest(object);
                NewSyncController.getInstance()
                            .SyncOtherDown()
                            .subscribe();
            } else if (openType == 2) {
                //编辑
                object.put("localid",mRecordToEdit.getString("localid"));
                // localid above and id here come from the edited record, so the update targets
                // that record instead of adding a new one.
                object.put("id",mRecordToEdit.getString("id"));
                DBManager.getInstance().updateOtherInvest(object);
                NewSyncController.getInstance()
                        .SyncOtherDown()
                        .subscribe();
            }
            // Reached after an insert or update; the caller only sees RESULT_OK when no
            // JSONException was thrown.
            setResult(RESULT_OK);
            finish();
        } catch (JSONException e) {

        }

    }

    /**
     * Layout click handler for the stock name row. New records choose a stock from
     * PlatformActivity, whose result arrives in onActivityResult under PLATFORM_SELECT.
     */
    public void onBtnSelectPlatform(View v) {

        if (openType == 2) {
            Toast.makeText(this, "编辑不需要选择平台", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(this, PlatformActivity.class);
            intent.putExtra("platformtype", 3);    //股票平台
            intent.putExtra("investtype", 7);    //股票投资
            startActivityForResult(intent, PLATFORM_SELECT);
        }
    }

    public final static int PLATFORM_SELECT = 5;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or cancelled picks, leave mCid and the shown name
        // unchanged.
        if (requestCode == PLATFORM_SELECT && resultCode == RESULT_OK) {
            mCid = data.getStringExtra("cid");
            mPlatformName = data.getStringExtra("name");
            stock_platformname.setText(mPlatformName);

            inputMethod();
        }
    }

    /**
     * Focuses the price input, which also shows its clear icon, then shows the keyboard 300 ms
     * later from a runnable posted on that input.
     */
    public void inputMethod() {
        stock_moneynumber.requestFocus();
        stock_moneynumber.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                input.showSoftInput(stock_moneynumber, 0);
            }
        }, 300);
    }

    /**
     * Copies the edited record into the form and sets mCid from its comid. A price with a nonzero
     * remainder after scaling by 10000 is reformatted to four decimals: 2.5001 gives 25001 % 10 =
     * 1 and shows 2.5001, while 12.5 gives 125000 % 10 = 0 and shows the stored text as is.
     */
    private void fillData(JSONObject object) {
        try {
            mCid = object.getString("comid");
            stock_platformname.setText(object.getString("stock_name"));
            if (object.getDouble("stock_price") * 10000 % 10 > 0) {
                stock_moneynumber.setText(mdecimalFormat.format(object.getDouble("stock_price")));
            } else {
                stock_moneynumber.setText(object.getString("stock_price"));
            }

            //股票数量
            stock_stocknumber.setText(object.getString("stock_count"));
            // Only the day part of invest_time is kept, matching the yyyy-MM-dd form that getDate
            // expects.
            stock_buytimenumber.setText(object.getString("invest_time").split(" ")[0]);
            stock_remark.setText(object.getString("remark"));


        } catch (JSONException e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);//标记该Activity的页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);//标记某个ACTIVITY
        MobclickAgent.onPause(this);

    }
}
