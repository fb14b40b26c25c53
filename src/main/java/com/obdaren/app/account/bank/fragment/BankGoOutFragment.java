/*
 * Records a withdrawal from a bank holding passed in as a JSON string. onCreate parses it into
 * mObject and keeps its money value as the balance cap, and initView shows that cap in the amount
 * hint, clamps typed amounts to it, sets the date label to today and raises the keyboard.
 * Submitting validates the amount, writes one operation-log entry through DBManager whose new
 * balance is the old balance minus the amount, starts a sync, sets RESULT_OK and closes the
 * screen. The date label is shared by getDate, mHandler and onBtnGetout.
 */
package com.obdaren.app.account.bank.fragment;

import android.annotation.SuppressLint;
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class BankGoOutFragment extends SupportFragment implements View.OnClickListener {
    /**
     * Starts as white, and onCreate replaces it with the bank colour before onCreateView hands it
     * to the status-bar call.
     */
    public int StatusColor = Color.parseColor("#FFFFFF");
    private DatePickerDialog datePickerDialog;
    private static final int SETDATE_MSG = 1201;
    public static final String mPageName = "BankGoOutFragment";
    private TextView date;
    private EditText gooutmoney;
    private JSONObject mObject;
    private ImageView money_delete;
    /**
     * Balance of the holding, used as the upper limit of the amount field and shown in its hint.
     */
    private Double money;
    /**
     * Bundle key shared by newInstance and onCreate; its value is the holding's JSON text.
     */
    private static final String GO_OUT_MONEY = "go_out_money";
    /**
     * Two-decimal format for the hint, so a balance of 50 reads as 50.00.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
    public static BankGoOutFragment newInstance(String data) {
        BankGoOutFragment bankGoOutFragment = new BankGoOutFragment();
        Bundle bundle = new Bundle();
        bundle.putString(GO_OUT_MONEY, data);
        bankGoOutFragment.setArguments(bundle);
        return bankGoOutFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and needs the fragment attached, because getActivity supplies
        // the context.
        StatusColor=ContextCompat.getColor(getActivity(),R.color.obdaren_bank);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            String data = bundle.getString(GO_OUT_MONEY);
            mObject= API.stringToJSONObject(data);
            // optDouble falls back to 0 instead of throwing, so a holding without a readable money
            // value caps withdrawals at 0.
            money=mObject.optDouble("money",0);
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bankgooutmoney, container, false);
        CommonUtil.setStatusBarColor(getActivity(),StatusColor, view);
        initView(view);
        return view;
    }
    @SuppressLint("SimpleDateFormat")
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
                onGoOutExplain();
            }

            @Override
            public void leftSecondBtnClick() {

            }
        });
        UIButtonView btntoolbar=(UIButtonView)view.findViewById(R.id.btntoolbar);
        btntoolbar.setBackgroundResource(R.drawable.selector_click_bluebank);
        btntoolbar.setOnClickListener(this);
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date=(TextView)view.findViewById(R.id.activity_bankgooutmoney_time);
        date.setText(DateFormat.format(new Date()));
        date.setOnClickListener(this);
        money_delete=(ImageView) view.findViewById(R.id.activity_bankgooutmoney_money_delete);
        money_delete.setOnClickListener(this);
        // Has to be set before the hint below is formatted; DecimalFormat otherwise rounds
        // HALF_EVEN.
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        gooutmoney=(EditText)view.findViewById(R.id.activity_bankgooutmoney_money);
        gooutmoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    money_delete.setVisibility(View.VISIBLE);
                }else {
                    money_delete.setVisibility(View.GONE);
                }
            }
        });
        gooutmoney.setHint("本次最多转出"+mDecimalFormat.format(money)+"元");
        gooutmoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
                // Empty or "." text is left alone, so the user can clear the field or begin typing
                // a decimal.
                if(arg0.toString().trim().isEmpty()||arg0.toString().trim().equals(".")){
                    return;
                }
                double editMoney=Double.valueOf(arg0.toString().trim());
                // Both sides are rounded to cents before comparing. With a balance of 100.456 the
                // cap is round(10045.6)/100 = 100.46, so typing 200 replaces the text with 100.46.
                // That setText calls this watcher again, which sees 100.46, no longer above the
                // cap, and stops.
                editMoney=Math.round(editMoney*100)/100.0;
                double OldMoney=Math.round(money*100)/100.0;
                if(editMoney>OldMoney){
                    // Concatenating a double writes its Java text, so a balance of 100 appears as
                    // "100.0". The cursor then moves to the end so typing continues after the
                    // clamped value.
                    gooutmoney.setText(OldMoney+"");
                    gooutmoney.requestFocus();
                    gooutmoney.setSelection(gooutmoney.getText().toString().length());
                }
            }
        });
        // Unlike the deposit screen this runs whether or not arguments were given: after 300 ms it
        // asks the input method to show the keyboard.
        gooutmoney.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager =(InputMethodManager)gooutmoney.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(gooutmoney, 0);

            }
        },300);

    }
    @Override
    public void onClick(View v) {
        // Dispatches by view id: submit, clear the amount, or open the picker seeded from the
        // current label.
        switch (v.getId()){
            case R.id.btntoolbar:
                onBtnGetout();
                break;
            case R.id.activity_bankgooutmoney_money_delete:
                gooutmoney.setText("");
                break;
            case R.id.activity_bankgooutmoney_time:
                getDate(date.getText().toString());
                break;
            default:
                break;
        }
    }
    /**
     * Each failed check shows a toast and returns, writing nothing. The balance limit is kept by
     * the text watcher, not checked here.
     */
    public void onBtnGetout() {
        String moneyString=gooutmoney.getText().toString().trim();
        if(moneyString.isEmpty()||moneyString.equals(".")){
            Toast.makeText(getActivity(),"请输入金额",Toast.LENGTH_SHORT).show();
            return;
        }
        // This local money is the typed amount and hides the balance field of the same name; the
        // log's old balance comes from mObject instead.
        double money=Double.parseDouble(moneyString);
        if(money<=0){
            Toast.makeText(getActivity(),"请输入正确金额",Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The timestamp is the date part of the label followed by a space and the current time
            // of day as HH:mm:ss.
            String strDate=date.getText().toString().split(" ")[0];
            SimpleDateFormat DateFormat = new SimpleDateFormat("HH:mm:ss");
            strDate+=" "+DateFormat.format(new Date());
            JSONObject object=new JSONObject();
            // Needs mObject with every key read below. A JSONException skips the log, the sync and
            // the result, shows a message and keeps the screen open.
            object.put("id",mObject.getString("id"));
            object.put("uid",mObject.getString("uid"));
            object.put("comid",mObject.getString("comid"));
            object.put("investtype",mObject.getString("invest_type"));
            object.put("localiid",mObject.getString("localid"));
            object.put("iid","0");
            // Withdrawals write optype "2", while BankEnterIntoFragment writes "1".
            object.put("optype","2");
            object.put("opmoney",moneyString);
            object.put("oldmoney",mObject.getString("money"));
            // BigDecimal subtraction keeps decimal results exact: a balance of 0.3 minus 0.1
            // stores 0.2, where plain doubles give 0.19999999999999998.
            object.put("newmoney",BigDecimal.valueOf(mObject.getDouble("money")).subtract(BigDecimal.valueOf(money)).doubleValue());
            object.put("stockcount",0);
            object.put("stockprice",0);
            object.put("profit","0");
            // Unlike the deposit entry, no rate is written.
            object.put("addtime",strDate);
            DBManager.getInstance().addOperLog(object);
            NewSyncController.getInstance().SyncOtherDown().subscribe();
            Bundle bundle = new Bundle();
            // The caller gets RESULT_OK with an empty bundle; the sync was started with a bare
            // subscribe() and is not awaited.
            setFragmentResult(RESULT_OK, bundle);
        } catch (JSONException e) {
            Toast.makeText(getActivity(),"转出失败",Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after the entry was written: the keyboard is hidden, then the fragment
        // pops.
        hideSoftInput();
        pop();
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
     * Seeds the picker from the label's yyyy-MM-dd parts, with the month lowered by one because
     * the picker counts months from zero. onDateSet raises it again and sends the result to
     * mHandler as a SETDATE_MSG message.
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
     * Opens a popup with the withdrawal explanation at the bottom centre of the activity's layout
     * view.
     */
    public void onGoOutExplain() {
        ExplainWindow menuWindow=new ExplainWindow(getActivity());
        menuWindow.setTitle("转出说明");
        menuWindow.setTitleColor("#6ebbcd");
        String html="<html><p>转出金额最多不能超过存款金额,转出时间默认为今天,投资人可根据个人需求进行调整.</p></html>";
        menuWindow.setHtmlText(html);
        menuWindow.showAtLocation((View) getActivity().findViewById(R.id.activity_bankgooutmoney_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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
}
