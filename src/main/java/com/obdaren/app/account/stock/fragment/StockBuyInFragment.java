/*
 * Records a purchase of more shares against an existing stock investment record. newInstance
 * stores that record as a JSON string in the arguments, onCreate parses it into mObject, and
 * onBtnBuyIn, run by the bottom button, validates share count and price and writes one
 * operation-log entry tied to the record's uid, comid, localid and id. After writing, it starts a
 * sync, sets RESULT_OK as the fragment result and pops back. The buy date goes through a date
 * picker and a handler, and the title bar's right button opens a short explanation.
 */
package com.obdaren.app.account.stock.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.datetimepickers.DatePickerDialog;
import com.obdaren.app.view.ExplainWindow;
import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class StockBuyInFragment extends SupportFragment implements View.OnClickListener {

    /**
     * Starts as white and is replaced with the stock color in onCreate, before onCreateView
     * applies it to the status bar.
     */
    public int StatusColor = Color.parseColor("#FFFFFF");
    private EditText buyinto_stocknumber;
    private EditText buyinto_money;
    private TextView date;
    private ImageView number_delete, money_delete;
    private DatePickerDialog datePickerDialog;
    public static final String mPageName = "StockBuyInFragment";
    /**
     * Parsed investment record; onBtnBuyIn reads uid, comid, localid and id from it.
     */
    private JSONObject mObject;
    /**
     * Argument key under which newInstance stores the record JSON and onCreate reads it back.
     */
    private static final String BUY_IN_MONEY = "buy_in_money";

    public static StockBuyInFragment newInstance(String data) {
        StockBuyInFragment stockBuyInFragment = new StockBuyInFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUY_IN_MONEY, data);

        stockBuyInFragment.setArguments(bundle);
        return stockBuyInFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusColor = ContextCompat.getColor(getActivity(),R.color.obdaren_stock);
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (null != bundle) {
            String data = bundle.getString(BUY_IN_MONEY);
            mObject = API.stringToJSONObject(data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_buyinstock, container, false);
        CommonUtil.setStatusBarColor(getActivity(), StatusColor, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        UITitleBarView toolbar = (UITitleBarView) view.findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                // Hides the keyboard before leaving, as onBtnBuyIn also does after saving.
                hideSoftInput();
                pop();
            }

            @Override
            public void leftSecondBtnClick() {
            }

            @Override
            public void rightBtnClick() {
                onBuyIntoExplain();
            }
        });

        // Bottom button; its clicks go to onClick, which routes them to onBtnBuyIn.
        UIButtonView btntoolbar = (UIButtonView) view.findViewById(R.id.btntoolbar);
        btntoolbar.setBackgroundResource(R.drawable.selector_click_red_mid);
        btntoolbar.setOnClickListener(this);


        buyinto_stocknumber = (EditText) view.findViewById(R.id.activity_buyinstock_stocknumber_edit);
        buyinto_stocknumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    number_delete.setVisibility(View.VISIBLE);
                } else {
                    number_delete.setVisibility(View.GONE);
                }
            }
        });

        buyinto_money = (EditText) view.findViewById(R.id.activity_buyinstock_money_edit);
        buyinto_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    money_delete.setVisibility(View.VISIBLE);
                } else {
                    money_delete.setVisibility(View.GONE);
                }
            }
        });

        // The date field holds yyyy-MM-dd text starting at today; getDate parses it, and
        // onBtnBuyIn appends a time to it.
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = (TextView) view.findViewById(R.id.activity_buyinstock_time_edit);
        date.setText(DateFormat.format(new Date()));
        date.setOnClickListener(this);

        money_delete = (ImageView) view.findViewById(R.id.activity_buyinstock_money_delete);
        number_delete = (ImageView) view.findViewById(R.id.activity_buyinstock_stocknumber_delete);
        // The clear icons are wired here in code and handled in onClick, which empties the
        // matching input.
        money_delete.setOnClickListener(this);
        number_delete.setOnClickListener(this);

        // Shows the keyboard for the share count input 300 ms after the view is built, from a
        // runnable posted on that input.
        buyinto_stocknumber.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) buyinto_stocknumber.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(buyinto_stocknumber, 0);
            }
        }, 300);
    }

    /**
     * Shows a popup explaining that the buy date defaults to today, anchored at the bottom centre
     * of the activity's buy-in layout.
     */
    public void onBuyIntoExplain() {
        ExplainWindow menuWindow = new ExplainWindow(getActivity());
        menuWindow.setTitle("买入说明");
        menuWindow.setTitleColor("#f78b89");
        String html = "<html><p>买入时间默认为今天，投资人可根据个人需求进行调整。</p></html>";

        menuWindow.setHtmlText(html);

        menuWindow.showAtLocation((View) getActivity().findViewById(R.id.activity_buyinstock_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btntoolbar: onBtnBuyIn();break;
            case R.id.activity_buyinstock_stocknumber_delete: buyinto_stocknumber.setText(""); break;
            case R.id.activity_buyinstock_money_delete: buyinto_money.setText("");break;
            case R.id.activity_buyinstock_time_edit:getDate(date.getText().toString()); break;
        }
    }

    /**
     * Opens the picker at the date in strDate, which must be in yyyy-MM-dd form. The month part is
     * lowered by one for the picker and raised by one again in onDateSet, and the picked date is
     * delivered through mHandler.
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
                mHandler.sendMessage(msg);
            }
        }, Integer.parseInt(strDate.split("-")[0]), Integer.parseInt(strDate.split("-")[1]) - 1, Integer.parseInt(strDate.split("-")[2]));
        datePickerDialog.show(getActivity().getFragmentManager(), "");
    }

    /**
     * Message code for the date update, checked only by this fragment's own handler.
     */
    private static final int SETDATE_MSG = 1201;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SETDATE_MSG:
                    String date1 = msg.getData().getString("date");
                    date.setText(date1);
                    break;
            }
        }
    };

    /** A count or price such as "." that is no number counts as 0, which the callers refuse. */
    public static double parseOrZero(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Checks in order and shows a toast at the first failure: the count must be non-empty and at
     * least 1, the price non-empty, then the price above 0. Because parseOrZero reads doubles, a
     * count such as 1.5 passes and is stored as typed, while 0.5 is refused.
     */
    public void onBtnBuyIn() {
        String stocknumber = buyinto_stocknumber.getText().toString();
        if (stocknumber.isEmpty() || parseOrZero(stocknumber) < 1) {
            Toast.makeText(getActivity(), "请输入购买股数", Toast.LENGTH_SHORT).show();
        } else {
            String moneystr = buyinto_money.getText().toString();
            if (moneystr.isEmpty()) {
                Toast.makeText(getActivity(), "请输入购买价格", Toast.LENGTH_SHORT).show();
            } else {
                double money = parseOrZero(moneystr);
                if (money <= 0) {
                    Toast.makeText(getActivity(), "请输入正确购买价格", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        String strDate = date.getText().toString();
                        // Drops any time part so that only the day is kept before the current time
                        // is appended, e.g. a yyyy-MM-dd field saved at 14:05:09 becomes
                        // yyyy-MM-dd 14:05:09.
                        if (strDate.contains(" ")) {
                            strDate = strDate.split(" ")[0];
                        }
                        //日期后加上当前时分秒
                        SimpleDateFormat DateFormat = new SimpleDateFormat("HH:mm:ss");
                        strDate = strDate + " " + DateFormat.format(new Date());

                        JSONObject object = new JSONObject();
                        object.put("uid", mObject.getString("uid"));
                        object.put("comid", mObject.getString("comid"));
                        object.put("investtype", 7);  //股票
                        object.put("localiid", mObject.getString("localid"));    //投资记录localid，iid
                        object.put("iid", mObject.getString("id"));
                        object.put("optype", "1");  //操作类型 1 为买股
                        // The money fields are fixed at zero for a buy; the share count and
                        // per-share price carry the operation's data.
                        object.put("opmoney", "0");
                        object.put("oldmoney", "0");
                        object.put("newmoney", "0");
                        object.put("stockcount", stocknumber);    //股票数量
                        object.put("stockprice", moneystr); //每股价格
                        object.put("profit", "0");
                        object.put("addtime", strDate);
                        // Stores the entry locally, then starts a sync whose result is not
                        // observed here.
                        DBManager.getInstance().addOperLog(object);
                        NewSyncController.getInstance()
                                .SyncOtherDown()
                                .subscribe();

                        Bundle bundle = new Bundle();
                        // Tells the previous fragment the buy was saved; the empty bundle carries
                        // no data. If a JSONException occurs this step is skipped, but the
                        // keyboard is still hidden and the fragment still popped.
                        setFragmentResult(RESULT_OK, bundle);
                    } catch (JSONException e) {

                    }
                    hideSoftInput();
                    pop();
                }
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);//标记该Activity的页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);//标记某个ACTIVITY
        MobclickAgent.onPause(getActivity());
    }
}
