/*
 * Lets the user record a demand-deposit bank holding. onCreateView inflates one reusable root
 * view, loadData wires the fields once the page is both prepared and visible, and onBtnAccount
 * validates the inputs and stores them. The bank field opens PlatformActivity for a result;
 * onActivityResult keeps the returned name and cid, then focuses the amount field and raises the
 * keyboard. Tapping the date opens a DatePickerDialog whose choice reaches the date field through
 * mHandler as a SETDATE_MSG message. A saved record goes to DBManager as a JSON object, followed
 * by a sync call; onResume and onPause bracket the page for MobclickAgent.
 */
package com.obdaren.app.account.bank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.fragment.BaseFragment;

import com.obdaren.app.account.PlatformActivity;
import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.datetimepickers.DatePickerDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活期账户添加
 */
public class BankFragmentCurrent extends BaseFragment {
    /**
     * Page name given to both MobclickAgent.onPageStart and onPageEnd, so the two calls report the
     * same page.
     */
    public static final String mPageName = "BankFragmentCurrent";
    /**
     * Message code that getDate's listener sends and mHandler matches before it updates the date
     * field.
     */
    private static final int SETDATE_MSG = 1202;
    private View mRootView;
    private TextView current_bankname;
    private EditText current_money;
    private EditText current_rate;
    private TextView current_date;
    private EditText current_daily;
    private ImageView currentmoney_delete;
    private ImageView currentrate_delete;
    private ImageView currentremark_delete;
    /**
     * Set once the layout is inflated; loadData does nothing until it is true, because it looks
     * every view up in mRootView.
     */
    private boolean isPrepared;
    /**
     * Makes loadData a one-time setup: after the first full run it returns at once, so listeners
     * are not attached twice.
     */
    private boolean bInited = false;
    /**
     * Company id returned by the bank picker and written as comid on save; it stays empty until a
     * bank is chosen.
     */
    private String mCid = "";
    private String mPlatformName = "";

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // 防止重复加载布局
        if (null == mRootView) {
            mRootView = inflater
                    .inflate(
                            R.layout.frame_bankaccount_current,
                            container, false);
            isPrepared = true;
        }
        // A kept view may still be attached to its previous container; removing it first avoids
        // the platform error raised when a view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void loadData() {
        // All three conditions are needed: without isPrepared mRootView may be null, and without
        // bInited every visibility change would rewire the fields. isVisible comes from
        // BaseFragment.
        if (!isPrepared || !isVisible || bInited)
        {
            return;
        }
        bInited = true;

        current_money = (EditText)mRootView.findViewById(R.id.frame_current_editmoney);
        // The focus listeners here read delete icons that are assigned further down; that works
        // because focus callbacks arrive only after loadData has returned.
        current_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    currentmoney_delete.setVisibility(View.VISIBLE);
                }else {
                    currentmoney_delete.setVisibility(View.GONE);
                    try {
                    // On focus loss the trimmed amount is checked against both bounds: empty text
                    // gives no toast, "5" gives the below-10 toast, "2000000" the
                    // above-one-million toast, and non-numeric text throws NumberFormatException,
                    // which is swallowed so nothing is shown. The text itself is left as typed.
                    if (!current_money.getText().toString().trim().equals("")&&Double.valueOf(current_money.getText().toString().trim())>1000000){
                        Toast.makeText(getActivity(), "存入金额请小于100万",Toast.LENGTH_LONG).show();
                    }else if(!current_money.getText().toString().trim().equals("")&&Double.valueOf(current_money.getText().toString().trim())<10){
                        Toast.makeText(getActivity(), "存入金额请大于10元",Toast.LENGTH_LONG).show();
                    }
                    } catch (NumberFormatException e) {
                    }
                }
            }
        });
        current_rate = (EditText)mRootView.findViewById(R.id.frame_current_editrate);
        current_rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    currentrate_delete.setVisibility(View.VISIBLE);
                }else {
                    currentrate_delete.setVisibility(View.GONE);
                }
            }
        });
        current_date = (TextView)mRootView.findViewById(R.id.frame_current_editdate);
        // Today's date in yyyy-MM-dd form is the default deposit date, the same form getDate later
        // splits on "-".
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = DateFormat.format(new Date(System.currentTimeMillis()));
        current_date.setText(strDate);
        current_date.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String dateString = current_date.getText().toString();
                // The current text seeds the picker, so it must still be in yyyy-MM-dd form.
                getDate(dateString);
            }
        });
        current_daily = (EditText)mRootView.findViewById(R.id.frame_current_editdaily);
        current_daily.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    currentremark_delete.setVisibility(View.VISIBLE);
                }else {
                    currentremark_delete.setVisibility(View.GONE);
                }
            }
        });
        current_bankname = (TextView)mRootView.findViewById(R.id.frame_current_editbankname);
        current_bankname.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), PlatformActivity.class);
                intent.putExtra("platformtype", 2);
                intent.putExtra("investtype", 6);
                // Request code 0 is the one onActivityResult checks; investtype 6 matches the
                // invest_type written by onBtnAccount.
                startActivityForResult(intent, 0);
            }
        });

        // Each delete icon clears only its own field, and its visibility follows that field's
        // focus.
        currentmoney_delete = (ImageView)mRootView.findViewById(R.id.frame_current_editmoney_delete);
        currentmoney_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current_money.setText("");
            }
        });
        currentrate_delete = (ImageView)mRootView.findViewById(R.id.frame_current_editrate_delete);
        currentrate_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current_rate.setText("");
            }
        });
        currentremark_delete = (ImageView)mRootView.findViewById(R.id.frame_current_editdaily_delete);
        currentremark_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current_daily.setText("");
            }
        });
    }

    /**
     * Checks run in the order bank, amount, rate, date; the first failure shows its toast and
     * returns without saving. The text "." is rejected together with empty text, before any
     * parsing.
     */
    public void onBtnAccount(){
        String bankname = current_bankname.getText().toString().trim();
        if (bankname.isEmpty()){
            Toast.makeText(getActivity(),"请选择银行",Toast.LENGTH_SHORT).show();
            return;
        }

        String moneystr = current_money.getText().toString().trim();
        if (moneystr.isEmpty() || moneystr.equals(".")){
            Toast.makeText(getActivity(),"请设置存入金额",Toast.LENGTH_SHORT).show();
            return;
        }

        // The amount is parsed as a double; for example "9.5" fails the minimum and "10" passes.
        double money = Double.parseDouble(moneystr);
        if (money<10) {
            Toast.makeText(getActivity(),"请输入存入金额大于10元",Toast.LENGTH_SHORT).show();
            return;
        }

        // The rate only has to be non-empty; it is stored as the typed string.
        String rate = current_rate.getText().toString().trim();
        if (rate.isEmpty()){
            Toast.makeText(getActivity(),"请设置年化收益",Toast.LENGTH_SHORT).show();
            return;
        }

        String date = current_date.getText().toString().trim();
        if (date.isEmpty()){
            Toast.makeText(getActivity(),"请设置存入时间",Toast.LENGTH_SHORT).show();
            return;
        }
        String currentremark = current_daily.getText().toString();
        JSONObject object = new JSONObject();
        try {
            object.put("comid", mCid);
            // Midnight is appended so both date fields hold "yyyy-MM-dd 00:00:00".
            date+=" 00:00:00";
            // A demand deposit is stored with zero profit, zero months and time_flag 0; only
            // amount, rate, dates, remark and comid come from the form.
            object.put("profit", 0);
            object.put("rate", rate);
            object.put("invest_type", 6);
            object.put("money", money);
            object.put("month", 0);
            object.put("time_flag", 0);  //活期没有期限
            object.put("work_date", date);
            object.put("invest_time", date);
            object.put("status", 1);
            object.put("remark", currentremark);
            // The record is inserted locally first, then the sync observable is subscribed with no
            // handlers, so its outcome is not observed here. A JSONException from any put skips
            // both steps without a message.
            DBManager.getInstance().insertOtherInvest(object);
            NewSyncController.getInstance().SyncOtherDown().subscribe();
        } catch (JSONException e) {
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the bank picker launch. A cancelled
        // picker leaves the bank name and mCid unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // The "name" and "cid" extras fill the bank label and mCid; onBtnAccount's bank check
            // reads the label text.
            mPlatformName = data.getStringExtra("name");
            mCid = data.getStringExtra("cid");
            current_bankname.setText(mPlatformName);
            inputMethod();
        }
    }
    //定义显示软键盘的方法inputMethod()
    public void inputMethod(){
        // Focus moves to the amount field, the next one to fill after the bank.
        current_money.requestFocus();
        // The keyboard request is posted 300 ms later instead of made at once, so it runs after
        // the focus request has been handled.
        current_money.postDelayed(new Runnable() {
            public void run() {
                //得到InputMethodManager的实例
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(current_money, 0);
            }
        }, 300);
    }
    // 更新日期显示
    Handler mHandler = new Handler() {
        // mHandler uses the no-argument Handler constructor, so the date text is set on the looper
        // of the thread that created the fragment rather than inside the picker callback.
        @Override
        public void handleMessage(Message msg) {
            Bundle messageBoundle = null;
            switch (msg.what) {
                case SETDATE_MSG:
                    messageBoundle = msg.getData();
                    // Reads the "date" string put by getDate's listener; messages with any other
                    // code are ignored.
                    String date = messageBoundle.getString("date");
                    current_date.setText(date);
                    break;
            }
        }
    };
    /**
     * Precondition: strDate is yyyy-MM-dd, or parseInt or the array index throws. The month is
     * lowered by one because the picker counts months from zero and onDateSet adds one back, so
     * text month "03" opens the picker at 2 and a returned 2 is written as "03".
     */
    protected void getDate(String strDate) {
        DatePickerDialog datePickerDialog = DatePickerDialog
                .newInstance(new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(
                            DatePickerDialog datePickerDialog,
                            int year, int month, int day)
                    {
                        Bundle bundle = new Bundle();
                        // Zero padding keeps the yyyy-MM-dd form that the next getDate call
                        // splits.
                        bundle.putString("date", String.format("%04d-%02d-%02d",
                                year , month + 1, day));

                        Message msg = new Message();
                        msg.what = SETDATE_MSG;
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                }, Integer.parseInt(strDate.split("-")[0]), // 初始化年月日
                        Integer.parseInt(strDate.split("-")[1]) - 1,
                        Integer.parseInt(strDate.split("-")[2]));
        // Shown through the activity's platform FragmentManager with an empty tag.
        datePickerDialog
                .show(getActivity().getFragmentManager(), "");
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible stretch of the page is reported once.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

}
