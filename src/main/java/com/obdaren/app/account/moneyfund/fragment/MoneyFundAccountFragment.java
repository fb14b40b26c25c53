/*
 * Form fragment that adds a money-fund investment to the database. The user picks a platform in
 * PlatformActivity, which returns "cid" and "name", then types an amount between 10 and 1,000,000
 * and picks a start date with a DatePickerDialog. The date is passed back through mHandler. The
 * right toolbar button calls saveAccount. saveAccount validates the form, inserts a record with
 * invest_type 9, starts a sync, sets the fragment result and pops the fragment.
 */
package com.obdaren.app.account.moneyfund.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyFundAccountFragment extends SupportFragment {
    private TextView moneyfund_platformname;
    private EditText moneyfund_moneyedit;
    private TextView moneyfund_buytimenumber;
    /**
     * Request code matched in onActivityResult for the platform picker.
     */
    private final int PLATFORM_RESULT=1;
    public int StatusColor = Color.parseColor("#FFFFFF");
    /**
     * Message id used by the date listener and matched in mHandler.
     */
    private static final int SETDATE_MSG = 1201;
    private String mPlatformName = "";
    /**
     * Platform id returned by PlatformActivity and saved as "comid"; it stays empty until a
     * platform is picked.
     */
    private String mCid = "";
    private DatePickerDialog datePickerDialog;
    private ImageView money_delete;

    public static MoneyFundAccountFragment newInstance(int localid, String platformname) {
        return new MoneyFundAccountFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read here so the colour is ready when onCreateView applies it to the status bar.
        StatusColor = ContextCompat.getColor(getActivity(), R.color.obdaren_moneyfund);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_moneyfund_writeapen, container, false);
        CommonUtil.setStatusBarColor(getActivity(), StatusColor, view);
        initView(view);
        return view;
    }

    private void initView(View view)
    {
        UITitleBarView toolBar = view.findViewById(R.id.toolbar);
        toolBar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener(){

            @Override
            public void leftBtnClick() {
                pop();
            }

            @Override
            public void leftSecondBtnClick() {

            }
            @Override
            public void rightBtnClick() {
                saveAccount();
            }
        });

        moneyfund_platformname = view.findViewById(R.id.moneyfund_platform_name);
        moneyfund_platformname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPlatform();
            }
        });
        moneyfund_moneyedit = view.findViewById(R.id.moneyfund_moneynumber);

        moneyfund_moneyedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves the field, out-of-range amounts only trigger a warning toast;
                // saveAccount repeats the same checks and blocks the save.
                if(hasFocus){
                    money_delete.setVisibility(View.VISIBLE);
                }else{
                    money_delete.setVisibility(View.GONE);
                    if(isNumber(moneyfund_moneyedit.getText().toString().trim()) && Double.valueOf(moneyfund_moneyedit.getText().toString().trim()) > 1000000){
                        Toast.makeText(getActivity(), "投资金额请小于100万", Toast.LENGTH_LONG).show();
                    }else if(isNumber(moneyfund_moneyedit.getText().toString().trim()) && Double.valueOf(moneyfund_moneyedit.getText().toString().trim()) < 10){
                        Toast.makeText(getActivity(), "投资金额请大于10元", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        moneyfund_buytimenumber = view.findViewById(R.id.moneyfund_buytimenumber);
        // Defaults the date field to today in yyyy-MM-dd, the same format getDate splits back into
        // year, month and day.
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = DateFormat.format(new Date(System.currentTimeMillis()));
        moneyfund_buytimenumber.setText(strDate);
        moneyfund_buytimenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dateString = moneyfund_buytimenumber.getText().toString();
                getDate(dateString);
            }
        });
        money_delete=view.findViewById(R.id.moneyfund_moneynumber_delete);
    }

    /**
     * Checks the platform name, then the amount, then the date; the first failure shows a toast
     * and returns without saving. The bounds are strict: 10 and 1000000 pass, 9.99 and 1000000.01
     * do not.
     */
    public synchronized void saveAccount(){
        CommonUtil.hiddenKeyBord(moneyfund_platformname, getActivity());
        String platformname = moneyfund_platformname.getText().toString();
        // The name text is only set in onActivityResult, so it is empty until a platform has been
        // chosen.
        if(platformname.isEmpty()){
            Toast.makeText(getActivity(), "请设置平台名称", Toast.LENGTH_LONG).show();
            return;
        }

        String money = moneyfund_moneyedit.getText().toString();
        if(money.isEmpty() || !isNumber(money)){
            Toast.makeText(getActivity(), "请设置投资金额", Toast.LENGTH_LONG).show();
            return;
        }else if(Double.valueOf(money) > 1000000){
            Toast.makeText(getActivity(), "投资金额请小于100万", Toast.LENGTH_LONG).show();
            return;
        }
        else if(Double.valueOf(money) < 10){
            Toast.makeText(getActivity(), "请设置投资金额大于10元", Toast.LENGTH_LONG).show();
            return;
        }

        String buytime = moneyfund_buytimenumber.getText().toString();
        if(buytime.isEmpty()){
            Toast.makeText(getActivity(), "请设置起息日期", Toast.LENGTH_LONG).show();
            return;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("comid", mCid);
            object.put("invest_type", 9);
            // Appends midnight so work_date is a full "yyyy-MM-dd 00:00:00" timestamp.
            buytime += " 00:00:00";
            // The amount is stored as the string the user typed, not as a parsed number.
            object.put("money", money);
            object.put("work_date", buytime);
            object.put("profit", 0);
            object.put("remark", " ");
            DBManager.getInstance().insertOtherInvest(object);
            NewSyncController.getInstance().SyncOtherDown().subscribe();
            Bundle bundle = new Bundle();
            // An empty bundle; RESULT_OK alone tells the previous fragment that a record was
            // added.
            this.setFragmentResult(RESULT_OK, bundle);
        } catch (JSONException e) {
        }
        this.pop();
    }
    /**
     * True for any text Double.valueOf parses; for example "1e3" counts as a number and is read as
     * 1000.
     */
    private static boolean isNumber(String s) {
        try {
            Double.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    //     1.显示日期选择对话框
    public void getDate(String strDate)
    {
        // Splits the current "yyyy-MM-dd" text into year, month and day and subtracts 1 from the
        // month, because the dialog counts months from zero; the listener adds it back.
        datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog dialog, int year,
                                          int month, int day)
                    {

                        Bundle bundle = new Bundle();
                        // Zero-pads the fields, so month index 0 and day 7 become "-01-07",
                        // keeping the format getDate expects on the next tap.
                        bundle.putString("date", String.format("%04d-%02d-%02d",year, month + 1, day));
                        Message msg = new Message();
                        msg.what = SETDATE_MSG;
                        msg.setData(bundle);
                        // The picked date is sent to mHandler instead of being set here;
                        // handleMessage then writes it into the date field.
                        mHandler.sendMessage(msg);
                    }
                },
                Integer.parseInt(strDate.split("-")[0]),
                Integer.parseInt(strDate.split("-")[1]) - 1,
                Integer.parseInt(strDate.split("-")[2]));
        datePickerDialog.show(getActivity().getFragmentManager(), "");
    }
    /**
     * 2.更新日期
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only SETDATE_MSG is handled; any other message is ignored.
            switch (msg.what) {
                case SETDATE_MSG:
                    String date = msg.getData().getString("date");
                    moneyfund_buytimenumber.setText(date);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * investtype 9 here matches the invest_type 9 that saveAccount stores.
     */
    public void selectPlatform(){
        Intent intent = new Intent(this.getActivity(), PlatformActivity.class);
        intent.putExtra("platformtype", 1);
        intent.putExtra("investtype", 9);
        startActivityForResult(intent, PLATFORM_RESULT);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only this fragment's picker request with RESULT_OK. It saves the id and name,
        // moves focus to the amount field and opens the keyboard 300 ms later.
        if (requestCode == PLATFORM_RESULT && resultCode == RESULT_OK) {
            mCid = data.getStringExtra("cid");
            mPlatformName = data.getStringExtra("name");
            moneyfund_platformname.setText(mPlatformName);
            moneyfund_moneyedit.requestFocus();
            moneyfund_moneyedit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(moneyfund_moneyedit, 0);
                }
            }, 300);
        }
    }
    /**
     * 页面name，便于统计时使用。
     */
    public static final String mPageName = "MoneyFundAccountFragment";
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is tracked as one page view.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(getActivity());
    }
}
