/*
 * Records a share sale for one stock holding: newInstance packs the holding as JSON text into the
 * arguments, and onCreate parses it and reads the held share count as the sale limit. initView
 * wires the input fields, and a TextWatcher clamps the share count to that limit. A date picker
 * updates the date label through mHandler. onBtnSaleout checks the inputs, writes an operation-log
 * row from the holding's ids, starts a sync, returns RESULT_OK and pops the fragment. onResume and
 * onPause pair Umeng page start and end calls under mPageName.
 */
package com.obdaren.app.account.stock.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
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

public class StockSaleOutFragment extends SupportFragment implements View.OnClickListener {
    public static final String mPageName = "StockSaleOutFragment";
    /**
     * Argument key under which newInstance stores the holding's JSON text, which onCreate reads
     * back.
     */
    private static final String SALE_OUT_MONEY = "sale_out_money";
    /**
     * Message code that onDateSet posts to mHandler; any other code is ignored.
     */
    private static final int SETDATE_MSG = 1201;
    public int StatusColor = Color.parseColor("#FFFFFF");
    private EditText saleout_stocknumber;
    private EditText saleout_money;
    private String data;
    private ImageView number_delete;
    private ImageView money_delete;
    private TextView date;
    private DatePickerDialog datePickerDialog;
    private JSONObject mObject;
    /**
     * Number of shares held, taken from "stock_count"; it stays 0 if there are no arguments or the
     * key is missing.
     */
    private int maxcount;
    /**
     * Receives the formatted date from the picker callback and writes it into the date label.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SETDATE_MSG:
                    String date_time = msg.getData().getString("date");
                    date.setText(date_time);
                    break;
                default:
                    break;
            }
        }
    };

    public static StockSaleOutFragment newInstance(String money) {
        StockSaleOutFragment stockSaleOutFragment= new StockSaleOutFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SALE_OUT_MONEY, money);
        stockSaleOutFragment.setArguments(bundle);
        return stockSaleOutFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The colour is set before super.onCreate, so it is ready when onCreateView tints the
        // status bar with it.
        StatusColor = ContextCompat.getColor(getActivity(), R.color.obdaren_stock);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            data = bundle.getString(SALE_OUT_MONEY);
            // mObject is kept for onBtnSaleout, which copies uid, comid, localid and id from it
            // into the log row.
            mObject = API.stringToJSONObject(data);
            try {
                maxcount = mObject.getInt("stock_count");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_saleoutstock, container, false);
        CommonUtil.setStatusBarColor(getActivity(), StatusColor, view);
        initView(view);
        // The hint naming the limit is shown only when a positive count was parsed.
        if (maxcount > 0) saleout_stocknumber.setHint("最多卖出" + maxcount + "股");
        return view;
    }

    private void initView(View view) {
        UITitleBarView toolbar = (UITitleBarView) view.findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                hideSoftInput();
                pop();
            }

            @Override
            public void leftSecondBtnClick() {

            }

            @Override
            public void rightBtnClick() {
                onSaleOutExplain();
            }
        });
        UIButtonView btntoolbar = (UIButtonView) view.findViewById(R.id.btntoolbar);
        btntoolbar.setBackgroundResource(R.drawable.selector_click_red_mid);
        btntoolbar.setOnClickListener(this);

        saleout_stocknumber = (EditText) view.findViewById(R.id.activity_saleoutstock_stocknumber_edit);
        // The focus listeners use number_delete and money_delete, which are looked up further
        // down; they only read those fields when focus changes.
        saleout_stocknumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    number_delete.setVisibility(View.VISIBLE);
                } else {
                    number_delete.setVisibility(View.GONE);
                }
            }
        });
        saleout_stocknumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().trim().isEmpty()) {
                    double vol = StockBuyInFragment.parseOrZero(s.toString().trim());
                    // Values above the held count are replaced with the count. For example, with
                    // maxcount 100, typing 150 sets the text to "100"; setText runs this watcher
                    // again, and 100 is not greater than 100, so it stops there.
                    if (vol > maxcount) {
                        saleout_stocknumber.setText("" + maxcount);
                    }
                }

            }
        });
        saleout_money = (EditText) view.findViewById(R.id.activity_saleoutstock_money_edit);
        saleout_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    money_delete.setVisibility(View.VISIBLE);
                } else {
                    money_delete.setVisibility(View.GONE);
                }
            }
        });
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date = (TextView) view.findViewById(R.id.activity_saleoutstock_time_edit);
        // Starts the label at today's date in yyyy-MM-dd form, which is the format getDate splits
        // on "-".
        date.setText(DateFormat.format(new Date()));
        date.setOnClickListener(this);

        money_delete = (ImageView) view.findViewById(R.id.activity_saleoutstock_money_delete);
        number_delete = (ImageView) view.findViewById(R.id.activity_saleoutstock_stocknumber_delete);
        money_delete.setOnClickListener(this);
        number_delete.setOnClickListener(this);
        // The keyboard is requested after 500 ms rather than at once, so the field can be laid out
        // and attached before showSoftInput targets it.
        saleout_stocknumber.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) saleout_stocknumber.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(saleout_stocknumber, 0);
            }

        }, 500);
    }

    @Override
    public void onClick(View v) {
        // Routes the sell button, the two clear icons and the date label, all of which register
        // this fragment as their listener.
        switch (v.getId()) {
            case R.id.btntoolbar:
                onBtnSaleout();
                break;
            case R.id.activity_saleoutstock_stocknumber_delete:
                saleout_stocknumber.setText("");
                break;
            case R.id.activity_saleoutstock_money_delete:
                saleout_money.setText("");
                break;
            case R.id.activity_saleoutstock_time_edit:
                getDate(date.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * 时间选择
     */
    public void getDate(String strDate) {

        // Opens the picker at the label's current date. The month is passed as its text minus 1,
        // because onDateSet adds 1 back when formatting: "03" goes in as 2, and a picked month of
        // 2 is written back as "03".
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                Bundle bundle = new Bundle();
                // Pads to four, two and two digits, so the label stays in the yyyy-MM-dd form that
                // the next getDate call parses.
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
     * 点击卖出
     */
    public void onBtnSaleout() {
        String stocknumber = saleout_stocknumber.getText().toString().trim();
        // Checks run in order: the share count must be present and at least 1, then the price must
        // be present, then it must be greater than 0. Only the first failing check shows a toast,
        // and the fragment stays open.
        if (stocknumber.isEmpty() || StockBuyInFragment.parseOrZero(stocknumber) < 1) {
            Toast.makeText(getActivity(), "请输入卖出股数", Toast.LENGTH_SHORT).show();
        } else {
            String moneystr = saleout_money.getText().toString().trim();
            if (moneystr.isEmpty()) {
                Toast.makeText(getActivity(), "请输入卖出价格", Toast.LENGTH_SHORT).show();
            } else if (StockBuyInFragment.parseOrZero(moneystr) <= 0) {
                Toast.makeText(getActivity(), "请输入正确卖出价格", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    String strDate = date.getText().toString();
                    if (strDate.contains(" ")) {//如果包含时间则取出日期
                        // The label should hold a date only, but any text after a space is dropped
                        // so that only one time part is ever appended.
                        strDate = strDate.split(" ")[0];
                    }
                    SimpleDateFormat DateFormat = new SimpleDateFormat("HH:mm:ss");
                    // Appends the current clock time, giving "yyyy-MM-dd HH:mm:ss" for addtime.
                    strDate = strDate + " " + DateFormat.format(new Date());
                    JSONObject object = new JSONObject();
                    object.put("uid", mObject.getString("uid"));
                    object.put("comid", mObject.getString("comid"));
                    object.put("investtype", 7);
                    // The holding's "localid" and "id" are stored as localiid and iid, linking the
                    // log row to the holding both locally and on the server.
                    object.put("localiid", mObject.getString("localid"));
                    object.put("iid", mObject.getString("id"));
                    object.put("optype", "2");
                    object.put("opmoney", "0");
                    object.put("oldmoney", "0");
                    object.put("newmoney", "0");
                    // The share count and price are stored as the trimmed strings the user typed,
                    // not as the parsed numbers.
                    object.put("stockcount", stocknumber);
                    object.put("stockprice", moneystr);
                    object.put("profit", "0");
                    object.put("addtime", strDate);
                    // The row is written locally first; the sync is then started by subscribe(),
                    // and its result is not awaited.
                    DBManager.getInstance().addOperLog(object);
                    NewSyncController.getInstance().SyncOtherDown().subscribe();


                    Bundle bundle = new Bundle();
                    // An empty bundle with RESULT_OK tells the fragment that started this one that
                    // a sale was logged.
                    setFragmentResult(RESULT_OK, bundle);
                } catch (JSONException e) {

                }
                // Closing happens outside the try block, so the page closes after valid input even
                // if building the JSON row throws.
                hideSoftInput();
                pop();
            }


        }
    }

    /**
     * 卖出说明
     */
    public void onSaleOutExplain() {
        ExplainWindow menuWindow = new ExplainWindow(getActivity());
        menuWindow.setTitle("卖出说明");
        menuWindow.setTitleColor("#f78b89");
        String html = "<html><p>卖出股数最多不能超过所持有的股数，卖出时间默认为今天，投资人可根据个人需求进行调整。</p></html>";
        menuWindow.setHtmlText(html);
        //显示窗口
        menuWindow.showAtLocation((View) getActivity().findViewById(R.id.activity_saleoutstock_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }


    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts the page timer under mPageName; onPause ends it under the same name, so the two
        // calls must stay paired.
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(getActivity());          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(getActivity());
    }

}
