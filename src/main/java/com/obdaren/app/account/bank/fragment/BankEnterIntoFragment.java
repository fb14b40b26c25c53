/*
 * Records a deposit into a bank holding whose details arrive as a JSON string argument. onCreate
 * parses that string into mObject, and initView prefills the rate and bank name from it, sets the
 * date label to today and wires the clear icons, the date picker and the submit button. Submitting
 * validates the amount and rate, writes one operation-log entry through DBManager whose new
 * balance is the old balance plus the amount, starts a sync, sets RESULT_OK and closes the screen.
 * The date label is shared state: getDate reads it, mHandler rewrites it and onBtnPutIn takes its
 * date part.
 */
package com.obdaren.app.account.bank.fragment;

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

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class BankEnterIntoFragment extends SupportFragment implements View.OnClickListener {
    /**
     * Starts as white, and onCreate replaces it with the bank colour before onCreateView hands it
     * to the status-bar call.
     */
    public int StatusColor = Color.parseColor("#FFFFFF");
    /**
     * Page name reported to Umeng in both onResume and onPause, so the start and end calls name
     * the same page.
     */
    public static final String mPageName = "BankEnterIntoFragment";
    /**
     * Message code that mHandler matches to apply a date chosen in the picker.
     */
    private static final int SETDATE_MSG = 1201;
    private DatePickerDialog datePickerDialog;
    private TextView date,bankname;
    private ImageView rate_delete;
    private EditText enterintomoney;
    private EditText editRate;
    private JSONObject mObject;
    private ImageView money_delete;
    /**
     * Bundle key shared by newInstance and onCreate; its value is the holding's JSON text.
     */
    private static final String ENTER_INTO_MONEY = "enter_into_money";
    /**
     * The holding's JSON text travels as a fragment argument, and onCreate reads it back under the
     * same key.
     */
    public static BankEnterIntoFragment newInstance(String data) {
        BankEnterIntoFragment bankEnterIntoFragment = new BankEnterIntoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ENTER_INTO_MONEY, data);
        bankEnterIntoFragment.setArguments(bundle);
        return bankEnterIntoFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and needs the fragment attached, because getActivity supplies
        // the context for the colour lookup.
        StatusColor=ContextCompat.getColor(getActivity(),R.color.obdaren_bank);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments mObject stays null, so initView prefills nothing and does not raise
        // the keyboard.
        if(bundle != null) {
            String data = bundle.getString(ENTER_INTO_MONEY);
            mObject= API.stringToJSONObject(data);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_bankenterintomoney, container, false);
        CommonUtil.setStatusBarColor(getActivity(),StatusColor, view);
        initView(view);
        return view;
    }
    private void initView(View view) {
        UITitleBarView toolbar=(UITitleBarView)view.findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                hideSoftInput();
                pop();
            }
            @Override
            public void rightBtnClick() {
                onEnterIntoExplain();
            }
            @Override
            public void leftSecondBtnClick() {

            }
        });
        UIButtonView btntoolbar=(UIButtonView)view.findViewById(R.id.btntoolbar);
        btntoolbar.setBackgroundResource(R.drawable.selector_click_bluebank);
        btntoolbar.setOnClickListener(this);
        bankname=(TextView)view.findViewById(R.id.activity_bankenterinto_bankname_edit);
        enterintomoney=(EditText)view.findViewById(R.id.activity_bankenterinto_money_edit);
        // A field's clear icon is visible only while that field has focus. money_delete is
        // assigned further down, which is in time because this listener reads it only when focus
        // changes.
        enterintomoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    money_delete.setVisibility(View.VISIBLE);
                }else {
                    money_delete.setVisibility(View.GONE);
                }

            }
        });
        editRate=(EditText)view.findViewById(R.id.activity_bankenterinto_rate_edit);
        editRate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    rate_delete.setVisibility(View.VISIBLE);
                }else {
                    rate_delete.setVisibility(View.GONE);
                }
            }
        });
        // This yyyy-MM-dd text is the shape getDate splits on "-" and onBtnPutIn cuts before its
        // first space.
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date=(TextView)view.findViewById(R.id.activity_bankenterinto_time_edit);
        date.setText(DateFormat.format(new Date()));
        date.setOnClickListener(this);
        money_delete=(ImageView) view.findViewById(R.id.activity_bankenterinto_money_edit_delete);
        money_delete.setOnClickListener(this);
        rate_delete=(ImageView) view.findViewById(R.id.activity_bankenterinto_rate_edit_delete);
        rate_delete.setOnClickListener(this);

        // getString throws on a missing key and the empty catch skips the rest, so a missing rate
        // also leaves the bank name blank.
        if(mObject!=null){
            try {
                editRate.setText(mObject.getString("rate"));
                bankname.setText(mObject.getString("bank_name"));
            } catch (JSONException e) {
            }
            // Waits 300 ms, then asks the input method to show the keyboard for the amount field.
            enterintomoney.postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager inputManager =(InputMethodManager)enterintomoney.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(enterintomoney, 0);
                }
            },300);
        }
    }
    /**
     * Umeng page and session tracking start here and end in onPause, so the two methods must stay
     * paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(getActivity());
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(getActivity());
    }
    @Override
    public void onClick(View v) {
        // Dispatches by view id: submit, open the picker seeded from the current label, or clear
        // the rate or amount field.
        switch(v.getId()){
            case R.id.btntoolbar:
                onBtnPutIn();
                break;
            case R.id.activity_bankenterinto_time_edit:
                getDate(date.getText().toString());
                break;
            case R.id.activity_bankenterinto_rate_edit_delete:
                editRate.setText("");
                break;
            case R.id.activity_bankenterinto_money_edit_delete:
                enterintomoney.setText("");
                break;
            default:
                break;
        }
    }
    /**
     * Receives the date picked in getDate and writes it into the date label; other message codes
     * are ignored.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SETDATE_MSG:
                    String date1=msg.getData().getString("date");
                    date.setText(date1);
                    break;
                default:
                    break;
            }
        };
    };
    /**
     * Splits the label's yyyy-MM-dd text into year, month and day to seed the picker. The picker's
     * month is zero-based, so the month is lowered by one here and raised by one in onDateSet:
     * text month 03 opens as index 2, and index 2 is written back as 03. The chosen date goes to
     * mHandler as a SETDATE_MSG message rather than being set directly.
     */
    public void getDate(String strDate){
        datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                        Bundle bundle=new Bundle();
                        bundle.putString("date",
                                String.format("%04d-%02d-%02d", year, month+1, day));
                        Message msg=new Message();
                        msg.what=SETDATE_MSG;
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                },Integer.parseInt(strDate.split("-")[0]),
                Integer.parseInt(strDate.split("-")[1])-1,Integer.parseInt(strDate.split("-")[2]));
        datePickerDialog.show(getActivity().getFragmentManager(), "");
    }
    /**
     * Opens a popup with the deposit explanation at the bottom centre of the activity's layout
     * view.
     */
    public void onEnterIntoExplain() {
        ExplainWindow menuWindow=new ExplainWindow(getActivity());
        menuWindow.setTitle("转入说明");
        menuWindow.setTitleColor("#6ebbcd");
        String html="<html><p>此利率默认为0.36%,计息时间默认为今天,投资人可以根据个人需求进行调整.</p></html>";
        menuWindow.setHtmlText(html);
        menuWindow.showAtLocation((View) getActivity().findViewById(R.id.activity_bankenterinto_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * Each failed check shows a toast and returns, so nothing is written and the screen stays
     * open.
     */
    public void onBtnPutIn(){
        String moneystr=enterintomoney.getText().toString().trim();
        // "." and empty text are rejected before parsing because Double.parseDouble cannot read
        // either.
        if(moneystr.isEmpty()||moneystr.equals(".")){
            Toast.makeText(getActivity(),"请输入金额",Toast.LENGTH_SHORT).show();
            return;
        }
        double money=Double.parseDouble(moneystr);
        // Zero and negative amounts are refused.
        if(money<=0){
            Toast.makeText(getActivity(),"请输入正确金额",Toast.LENGTH_SHORT).show();
            return;
        }
        // The rate goes through the same empty, "." and above-zero checks as the amount.
        String ratestr=editRate.getText().toString();
        if(ratestr.isEmpty()||ratestr.equals(".")){
            Toast.makeText(getActivity(),"请输入利率",Toast.LENGTH_SHORT).show();
            return;
        }
        double rate=Double.parseDouble(ratestr);
        if(rate<=0){
            Toast.makeText(getActivity(),"请输入正确利率",Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The timestamp is the date part of the label followed by a space and the current time
            // of day as HH:mm:ss.
            String strDate=date.getText().toString().split(" ")[0];
            SimpleDateFormat DateFormat = new SimpleDateFormat("HH:mm:ss");
            strDate+=" "+DateFormat.format(new Date());
            JSONObject object=new JSONObject();
            // Needs mObject with every key read below. A missing key throws JSONException, which
            // skips the log, the sync and the result, shows a message and keeps the screen open.
            object.put("id",mObject.getString("id"));
            object.put("uid",mObject.getString("uid"));
            object.put("comid",mObject.getString("comid"));
            object.put("investtype",mObject.getString("invest_type"));
            object.put("localiid",mObject.getString("localid"));
            // Deposits write optype "1", while BankGoOutFragment writes "2" for its entries.
            object.put("iid","0");
            object.put("optype","1");
            // opmoney keeps the trimmed text as typed, while newmoney uses the parsed value.
            object.put("opmoney",moneystr);
            object.put("oldmoney",mObject.getString("money"));
            // BigDecimal.valueOf works from each double's shortest decimal text, so an old balance
            // of 0.1 plus an amount of 0.2 stores 0.3, where a plain double sum gives
            // 0.30000000000000004.
            object.put("newmoney",BigDecimal.valueOf(mObject.getDouble("money")).add(BigDecimal.valueOf(money)).doubleValue());
            object.put("stockcount",0);
            object.put("stockprice",0);
            object.put("profit","0");
            object.put("addtime",strDate);
            object.put("rate",rate);
            DBManager.getInstance().addOperLog(object);
            // The sync is started with a bare subscribe(), so nothing on this screen reacts to its
            // result.
            NewSyncController.getInstance().SyncOtherDown().subscribe();
            Bundle bundle = new Bundle();
            // The caller gets RESULT_OK with an empty bundle, so no values are passed back.
            setFragmentResult(RESULT_OK, bundle);
        } catch (JSONException e) {
            Toast.makeText(getActivity(),"转入失败",Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after the entry was written: the keyboard is hidden, then the fragment
        // pops.
        hideSoftInput();
        pop();
    }
}
