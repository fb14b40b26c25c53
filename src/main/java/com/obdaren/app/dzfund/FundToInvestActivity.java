/*
 * Runs the screen that creates a new recurring fund investment or edits an existing one, depending
 * on the isFixed extra. onCreate reads the fund extras and binds the views. initInvestData loads
 * the bound bank cards and a default schedule. In edit mode, initModifyInvestData then applies the
 * saved plan from the local database. The card pop-up, the two-wheel cycle picker and the amount
 * field fill cardId, isCycle, investinterval and investdate. The confirm button validates these,
 * may show a risk warning, and then opens a password pad whose input sends a create or update
 * request through FundManager.
 */
package com.obdaren.app.dzfund;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.LinkagePicker;
import cn.qqtheme.framework.widget.WheelView;
import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.bean.fund.FundFiexdBean;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.view.GeneralDialog;
import com.obdaren.app.view.MyToast;
import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;

import de.greenrobot.event.EventBus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Handles taps on the card row, the cycle row and the confirm button itself in onClick, which
 * dispatches by view id.
 */
public class FundToInvestActivity extends BaseActivity implements View.OnClickListener {
    /**
     * imageLoader and options are set in initInvestData and used for every card icon, loaded from
     * API.FUND_ROOT_NEW plus the card's bank_pic.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private TextView card_name, cycle;
    private EditText money;
    private TextView tv_sell_num_max_day;
    private ImageView card_img;
    private RelativeLayout mRlAddBankcard;
    //布局
    private LayoutInflater mInflater;
    private PopupWindow mPopupWindow;
    private UITitleBarView mTitle;
    private LinearLayout mLl_card;
    private UIButtonView btntoolbar;

    /**
     * Each entry is a JSON object read with the keys bid, bank_name, cardno, bank_pic and
     * limitdesc. Null or empty shows the add-card row instead of the card row.
     */
    private List<JSONObject> bankCardList;//银行卡列表

    /**
     * While this is empty, showPassworkLayout refuses to continue.
     */
    private String cardId = "";//当前选中银行卡编号

    private int isCycle = 2; //定投周期（1：按周定投，2：按月定投）
    /**
     * 1 means weekly or monthly; 2 means every two weeks.
     */
    private int investinterval = 1;//每隔多久
    /**
     * For weekly cycles, 1 to 5 means Monday to Friday. For monthly cycles, 1 to 28 is the day of
     * the month.
     */
    private int investdate = 1;//每次定投日
    /**
     * Holds the picked day until the monthly branch of the picker's dismiss listener turns it into
     * investdate.
     */
    private int investdatetmp = 1;//每次定投日临时变量


    /**
     * Zero-based index into the picker's second wheel. For weekly cycles, investdate is this index
     * plus one.
     */
    private int pickerSecound;//日期按月份天数变化的临时变量（每周还是每月）
    private String fundid = "";//基金编号
    private String fundtype = "";//基金类型
    private String fundname = "";//基金名称
    /**
     * Compared with the user's risk grade before a new plan is created. A value of -1 (extra
     * missing) makes onCreate skip initInvestData.
     */
    private int grade = -1;//基金等级

    /**
     * True creates a new plan; false edits the plan named by purchase_id.
     */
    private boolean isFixed = true;
    /**
     * Set once the user accepts the risk warning, so later confirm taps skip it.
     */
    private boolean bAgree = false;

    /**
     * A value of 0 turns off both the minimum-amount check and the hint.
     */
    private double investmin = 0.0;
    /**
     * Today's Calendar.DAY_OF_WEEK, from 1 (Sunday) to 7 (Saturday), read in initInvestData.
     */
    private int dayOfWeek;
    private int temp;

    private String purchase_id;//定投修改功能使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_to_invest);
        // Pairs with unregister in onDestroy and lets onEventMainThread receive the card-binding
        // event.
        EventBus.getDefault().register(this);//注册

        Intent intent = getIntent();
        fundid = intent.getStringExtra("fundid");
        fundtype = intent.getStringExtra("fundtype");//风险等级
        grade = intent.getIntExtra("grade", -1);
        isFixed = intent.getBooleanExtra("isFixed", true);
        purchase_id = intent.getStringExtra("purchase_id");
        fundname = intent.getStringExtra("fundname");
        investmin = intent.getDoubleExtra("investmin", 0);//定投最低投资额
        initView();
        // New plans load defaults only when the fund id, the type and a non-negative grade all
        // arrived. Edit mode runs initInvestData first because initModifyInvestData searches
        // bankCardList.
        if (isFixed) {
            if (fundid != null && !fundid.isEmpty() && fundtype != null && !fundtype.isEmpty() && grade >= 0) {
                initInvestData();
            }
        } else {
            initInvestData();
            initModifyInvestData();
        }
        // New plans start weekly on the weekday picked by initInvestData. With pickerSecound 0,
        // investdate becomes 1 (Monday), replacing the day-of-month default.
        if (isFixed) {
            isCycle = 1;
            investinterval = 1;
            investdate = pickerSecound + 1;
        }

    }

    /**
     * Reads the saved plan by purchase_id and fills the card label, amount and schedule.
     * bankCardList and imageLoader must already be set by initInvestData. A missing key in the
     * plan stops the rest of the method at the outer catch.
     */
    private void initModifyInvestData() {
        JSONObject obj = DBManager.getInstance().getFundPurchasePlanInfo(purchase_id);
        try {
            String bankname = obj.getString("bank_name");
            String cardno = obj.getString("payment_no");
            card_name.setText(bankname + "( 尾号" + cardno + " )");
            money.setText(obj.getString("trade_amount"));

            // Matches the saved card by bank name and card tail to restore cardId and the icon. A
            // card that fails to parse is skipped. With no match, cardId keeps the value
            // initInvestData chose.
            for (int i = 0; i < bankCardList.size(); i++) {
                final JSONObject cardobj = bankCardList.get(i);
                try {
                    if (cardobj.getString("bank_name").equals(bankname) && cardobj.getString("cardno").equals(cardno)) {
                        tv_sell_num_max_day.setText(obj.getString("limitdesc"));
                        cardId = cardobj.getString("bid");
                        imageLoader.displayImage(API.FUND_ROOT_NEW + cardobj.getString("bank_pic").toString(), card_img, options);
                    }
                } catch (JSONException e) {
                }
            }
            // interval_time_unit 2 is labelled monthly and any other value weekly. For weekly
            // plans, interval 1 shows each week and any other value every two weeks.
            investinterval = obj.getInt("interval");
            isCycle = obj.getInt("interval_time_unit");
            investdate = obj.getInt("send_day");
            if (isCycle == 2)
                cycle.setText("每月");
            else {
                if (investinterval == 1)
                    cycle.setText("每周");
                else
                    cycle.setText("每两周");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //UI配置
    private void initInvestData() {
        // Builds the image options, reloads the bound cards and picks a default card, then sets
        // the button text, a monthly default day and a weekday default for the cycle label. It
        // runs again after each card-binding event.
        mTitle.setTileText(getString(R.string.fund_invest));
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
        imageLoader = ImageLoader.getInstance();
        bankCardList = DBManager.getInstance().getBindCardList2(LoginManager.getInstance().getUid());
        mLl_card.setVisibility(View.VISIBLE);
        mRlAddBankcard.setVisibility(View.GONE);

        // With no cards, the card row is hidden but keeps its space, and the add-card row is
        // shown.
        if (bankCardList == null || bankCardList.size() == 0) {
            mLl_card.setVisibility(View.INVISIBLE);
            mRlAddBankcard.setVisibility(View.VISIBLE);
        } else {
            // A single card is selected automatically.
            if (bankCardList.size() == 1) {
                final JSONObject obj = bankCardList.get(0);
                try {
                    cardId = obj.getString("bid");
                    imageLoader.displayImage(API.FUND_ROOT_NEW + obj.getString("bank_pic").toString(), card_img, options);
                    String cardno = obj.getString("cardno");
                    card_name.setText(obj.getString("bank_name").toString() + "( 尾号" + cardno + " )");
                    tv_sell_num_max_day.setText(obj.getString("limitdesc"));
                } catch (JSONException e) {
                }
            } else {
                // With several cards, the one whose bid equals FundManager's last-used id is
                // selected. If none matches, cardId stays empty on first load and confirmation
                // reports that no card is chosen.
                int lastcardid = FundManager.getInstance().getLastusecardid();
                for (int i = 0; i < bankCardList.size(); i++) {
                    final JSONObject obj = bankCardList.get(i);
                    try {
                        if (lastcardid == obj.getInt("bid")) {
                            cardId = obj.getString("bid");
                            imageLoader.displayImage(API.FUND_ROOT_NEW + obj.getString("bank_pic").toString(), card_img, options);
                            String cardno = obj.getString("cardno");
                            card_name.setText(obj.getString("bank_name").toString() + "( 尾号" + cardno + " )");
                            tv_sell_num_max_day.setText(obj.getString("limitdesc"));
                        }
                    } catch (JSONException e) {
                    }
                }
            }

        }
        //根据界面按钮进行文字配置
        if (isFixed)
            btntoolbar.setBtnText("确认定投");
        else
            btntoolbar.setBtnText("确认修改");
        // Today's day is capped at 28, the last day that every month has; for example, the 30th
        // becomes 28. New plans overwrite this value in onCreate.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        investdate = today <= 28 ? today : 28;
        if (investmin > 0)
            money.setHint("最低输入金额" + investmin + "元");

        // DAY_OF_WEEK runs from 1 = Sunday to 7 = Saturday. Friday, Saturday and Sunday default to
        // Monday (pickerSecound 0). Monday to Thursday default to the next weekday: on a Tuesday
        // dayOfWeek is 3, WEEK[2] is "三" and pickerSecound is 2, the zero-based index of Wednesday.
        dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.FRIDAY) {
            cycle.setText("每周一");
            pickerSecound = 0;
        } else {
            cycle.setText("每周" + WEEK[dayOfWeek - 1]);
            temp = dayOfWeek - 1;
            pickerSecound = dayOfWeek - 1;
        }

    }

    private void initView() {
        mInflater = this.getLayoutInflater();
        mRlAddBankcard = (RelativeLayout) findViewById(R.id.rl_add_bankcard);
        // Started with startActivity, so no result comes back to onActivityResult. The screen
        // refreshes on the UpdateFundUserResult event.
        mRlAddBankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bank_card_add = new Intent(FundToInvestActivity.this, BankCardAddActivity.class);
                startActivity(bank_card_add);
            }
        });
        card_name = (TextView) findViewById(R.id.card_name);
        card_img = (ImageView) findViewById(R.id.card_img);
        money = (EditText) findViewById(R.id.money);
        tv_sell_num_max_day = (TextView) findViewById(R.id.tv_sell_num_max_day);
        cycle = (TextView) findViewById(R.id.cycle);
        mLl_card = (LinearLayout) findViewById(R.id.ll_card);
        mLl_card.setOnClickListener(this);
        LinearLayout ll_month = (LinearLayout) findViewById(R.id.ll_month);
        ll_month.setOnClickListener(this);
        mTitle = (UITitleBarView) findViewById(R.id.top);
        // The left title button closes the screen; the other two callbacks do nothing.
        mTitle.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftSecondBtnClick() {

            }
        });
        btntoolbar = (UIButtonView) findViewById(R.id.btntoolbar);
        btntoolbar.setBackgroundResource(R.drawable.selector_click_blue_gray);
        btntoolbar.setOnClickListener(this);
    }

    //绑卡后更新界面信息
    public void onEventMainThread(UpdateFundUserResult result) {
        // EventBus calls this on the main thread while the activity is registered. It reloads the
        // cards and defaults, then either resets a new plan to weekly on the default weekday or
        // reapplies the saved plan. Either way, any unsaved picker choice is replaced.
        initInvestData();
        if (isFixed) {
            isCycle = 1;
            investinterval = 1;
            investdate = pickerSecound + 1;
        } else {
            initModifyInvestData();
        }
    }

    // 显示popwindow布局
    private void showPopwindow(View view) {
        // Dims the window to 70% and shows a full-screen, focusable pop-up at the bottom. The
        // background drawable and the outside-touchable setting let a touch outside close it.
        changeBackground(0.7f);
        mPopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setClippingEnabled(true);
        mPopupWindow.setOutsideTouchable(true); // 设置的PopupWindow可以被外部点击所覆盖
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        mPopupWindow.showAtLocation((View) findViewById(R.id.top),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Restores full opacity even when no pop-up is showing; the null check covers calls made
     * before showPopwindow ever ran.
     */
    private void dismissPopwindow() {
        changeBackground(1f);
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Monday to Friday only; weekends are not offered as weekly debit days.
     */
    private static final String[] WEEK = new String[]{"一", "二", "三", "四", "五"};
    private static final String[] DAY = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28"};//每月日期选择可以是1到28号
    private LinkagePicker picker;//每周每月及其日期选择弹窗

    @Override
    public void onClick(View v) {
        // Each tap first hides the soft keyboard so it does not cover the pop-ups.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.btntoolbar://输入定投支付密码界面展示
                showPassworkLayout();
                break;
            case R.id.ll_card:
                // The chooser lists the current bankCardList. Picking a card updates cardId, the
                // icon and the label, and calls dismissPopwindow to restore the window opacity.
                final BankCardPopWindow popWindow = new BankCardPopWindow(this, mInflater);
                popWindow.initData(bankCardList);
                popWindow.setBankCardManageVisible(true);
                popWindow.setOnItemClickListener(new BankCardPopWindow.onItemClickListener() {
                    @Override
                    public void onClick(JSONObject info) {
                        try {
                            imageLoader.displayImage(API.FUND_ROOT_NEW + info.getString("bank_pic").toString(), card_img, options);
                            cardId = info.getString("bid");
                            String cardno = info.getString("cardno");
                            card_name.setText(info.getString("bank_name").toString() + "( 尾号" + cardno + " )");
                            dismissPopwindow();
                        } catch (JSONException e) {}
                    }
                });
                popWindow.show(v);
            break;
            case R.id.ll_month:
                LinkagePicker.DataProvider provider;///每月配置
                provider = new LinkagePicker.DataProvider() {

                    @Override
                    public boolean isOnlyTwo() {
                        // Returning true limits the picker to two wheels, so provideThirdData
                        // returning null is never needed.
                        return true;
                    }

                    @NonNull
                    @Override
                    public List<String> provideFirstData() {
                        // The order is fixed: index 0 is every two weeks, 1 is weekly and 2 is
                        // monthly. firItem and the dismiss listener rely on these indexes.
                        ArrayList<String> firstList = new ArrayList<>();
                        firstList.add("每两周");
                        firstList.add("每周");
                        firstList.add("每月");
                        return firstList;
                    }

                    @NonNull
                    @Override
                    public List<String> provideSecondData(int firstIndex) {
                        // Each call replaces the shared secondList. The dismiss listener reads the
                        // weekday character from the last list built here.
                        secondList = new ArrayList<>();
                        // Monthly lists days 1 to DAY.length (28); the other cycles list Monday to
                        // Friday.
                        if (firstIndex == 2) {
                            for (int i = 0; i < DAY.length; i++) {
                                secondList.add((i + 1) + "");
                            }
                        } else {
                            secondList.add("星期一");
                            secondList.add("星期二");
                            secondList.add("星期三");
                            secondList.add("星期四");
                            secondList.add("星期五");
                        }
                        return secondList;
                    }

                    @Nullable
                    @Override
                    public List<String> provideThirdData(int firstIndex, int secondIndex) {
                        return null;
                    }
                };

                picker = new LinkagePicker(this, provider);
                // Horizontal padding is one fifth of the screen width in dp; for example, a 360 dp
                // wide screen gives 72.
                final int screenPixelsWidth = CommonUtil.px2dip(this, picker.getScreenWidthPixels()) / 5;
                picker.setPadding(screenPixelsWidth);

                View headView = getLayoutInflater().inflate(R.layout.layout_linkpaockerheader, picker.getRootView(),false);
                picker.setHeaderView(headView);

                picker.setBackgroundColor(getResources().getColor(R.color.piciker_gray));

                // Closing the picker here still fires the dismiss listener, which applies the
                // current wheel values.
                headView.findViewById(R.id.tv_dismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picker.dismiss();
                    }
                });
                WheelView.DividerConfig config = new WheelView.DividerConfig();
                config.setColor(0);
                config.setAlpha(140);
                config.setRatio(0);//线比率
                picker.setDividerConfig(config);//线配置
                picker.setOffset(3);//偏移量
                picker.setCycleDisable(true);//禁用循环
                //按当前显示的周期恢复选中项
                String cycleText = cycle.getText().toString();
                // Restores the wheels from the label's length. A 3-character label such as 每周三 is
                // weekly, a 4-character one such as 每两周三 is every two weeks, and a 10-character
                // yyyy-MM-dd date is monthly. For a date ending in -07, str_end is 07, the zero is
                // dropped and day index 6 is selected. The label 每月 has 2 characters and matches
                // no branch.
                if (cycleText.length() == 4) {
                    firItem = 0;
                    String str_end = cycleText.substring(3, 4);
                    for (int i = 0; i < WEEK.length; i++) {
                        if (str_end.equals(WEEK[i]))
                            picker.setSelectedIndex(0, i);
                    }
                } else if (cycleText.length() == 3) {
                    firItem = 1;
                    String str_end = cycleText.substring(2, 3);
                    for (int i = 0; i < WEEK.length; i++) {
                        if (str_end.equals(WEEK[i]))
                            picker.setSelectedIndex(1, i);
                    }
                } else if (cycleText.length() == 10) {
                    firItem = 2;
                    String str_end = cycleText.substring(8, 10);
                    if (str_end.substring(0, 1).equals("0")) {
                        int index = Integer.parseInt(str_end.substring(1, 2));
                        picker.setSelectedIndex(2, index - 1);
                    } else {
                        int index = Integer.parseInt(str_end);
                        picker.setSelectedIndex(2, index - 1);
                    }

                }

                // firItem is recomputed from the stored schedule whatever the branch above found:
                // monthly gives 2, weekly with interval 1 gives 1, and any other weekly interval
                // gives 0. For example, isCycle 1 with investinterval 2 gives 0.
                firItem = isCycle == 2 ? 2 : (investinterval == 1 ? 1 : 0);
                // Seeds the wheel index and the picked day from investdate, so closing without
                // moving the wheels keeps the current day; for example, investdate 3 gives index
                // 2.
                pickerSecound = investdate - 1;
                investdatetmp = investdate;
                picker.setTextSize(18);//大小
                picker.setTextColor(getResources().getColor(R.color.black), getResources().getColor(R.color.picker_select_gray));//颜色
                picker.setTopLineVisible(false);
                picker.setLineSpaceMultiplier(3);//行偏移倍数
                picker.setOnWheelLinkageListener(new LinkagePicker.OnWheelLinkageListener() {
                    @Override
                    public void onLinkage(int firstIndex, int secondIndex, int thirdIndex) {
                        // Each wheel move only records the indexes and the one-based day. Nothing
                        // is applied to the plan fields until the picker is dismissed.
                        firItem = firstIndex;
                        pickerSecound = secondIndex;
                        investdatetmp = secondIndex + 1;//每次定投日临时变量
                    }
                });
                picker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Any way of closing the picker commits the recorded wheel values.
                        if (firItem == 1) {//每周
                            isCycle = 1;//定投周期（1：按周定投，2：按月定投）
                            investinterval = 1;//每隔多久
                            investdate = pickerSecound + 1;
                            // substring(2, 3) takes the weekday character from a label such as
                            // 星期三, which gives 每周三.
                            FundToInvestActivity.this.cycle.setText("每周" + secondList.get(pickerSecound).substring(2, 3));
                        } else if (firItem == 0) {//每两周
                            isCycle = 1;//定投周期（1：按周定投，2：按月定投）
                            investinterval = 2;//每隔多久
                            investdate = pickerSecound + 1;
                            FundToInvestActivity.this.cycle.setText("每两周" + secondList.get(pickerSecound).substring(2, 3));
                        } else if (firItem == 2) {//每月
                            isCycle = 2;//定投周期（1：按周定投，2：按月定投）
                            investinterval = 1;//每隔多久
                            // setCucle_date writes a yyyy-MM-dd date into the label. Characters 8
                            // and 9 are then parsed back as the day, for example 05 gives 5.
                            setCucle_date();
                            investdate = Integer.parseInt(FundToInvestActivity.this.cycle.getText().toString().substring(8, 10));
                            String str_end = FundToInvestActivity.this.cycle.getText().toString().substring(8, 10);
                            if (str_end.substring(0, 1).equals("0")) {
                                investdate = Integer.parseInt(str_end.substring(1, 2));
                            } else {
                                investdate = Integer.parseInt(str_end);
                            }
                        }
                    }
                });

                picker.show();

                break;
        }
    }

    /**
     * Index into the first wheel: 0 is every two weeks, 1 is weekly and 2 is monthly.
     */
    private int firItem;//每周还是每月功能标识

    /**
     * Sets investdate to selection and returns a label. Monthly gives, for example, 15日. Weekly
     * maps 1 to 4 to 周一 through 周四, and any other value to 周五.
     */
    private String convertInvestdate(int selection) {
        investdate = selection;
        return isCycle == 2 ? (investdate + "日") : (selection == 1 ? "周一" : selection == 2 ? "周二" : selection == 3 ? "周三" : selection == 4 ? "周四" : "周五");
    }

    /**
     * Changes the alpha of the whole activity window; 0.7 dims it behind the pop-up and 1 restores
     * it.
     */
    private void changeBackground(float to) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = to;
        window.setAttributes(params);
    }

    private Date date;
    /**
     * For four-digit years the output is 10 characters long, with the day at positions 8 and 9,
     * which the picker code parses.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * For monthly plans, sets today's calendar day to investdate, moving one month ahead when the
     * zero-based Calendar.MONTH is at least investdate, and shows the date in the cycle label.
     * Weekly plans leave the label untouched.
     */
    private void setNext_pay_date() {
        Calendar calendar = Calendar.getInstance();
        if (isCycle == 2) { //定投按月进行的话计算日期
            int mounth = calendar.get(Calendar.MONTH);
            if (mounth >= investdate) {
                calendar.set(Calendar.DAY_OF_MONTH, investdate);
                calendar.add(Calendar.MONTH, 1);
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, investdate);
            }
            date = calendar.getTime();
            this.cycle.setText(dateFormat.format(date));
        }


    }

    // 按所选日计算下一个扣款日期并显示
    private void setCucle_date() {

        // If today's day is on or past the chosen day, the date moves to that day next month;
        // otherwise it stays in this month. On the 20th, day 15 gives the 15th of next month and
        // day 25 gives the 25th of this month. Because days are capped at 28, setting the day
        // never spills into the following month.
        Calendar calendar = Calendar.getInstance();
        int mounth = calendar.get(Calendar.DAY_OF_MONTH);
        if (mounth >= investdatetmp) {
            calendar.set(Calendar.DAY_OF_MONTH, investdatetmp);
            calendar.add(Calendar.MONTH, 1);
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, investdatetmp);
        }
        date = calendar.getTime();
        this.cycle.setText(dateFormat.format(date));
    }

    //定投支付密码确认界面
    private void showPassworkLayout() {
        // Checks run in order: a non-empty amount, at least investmin, then a selected card. Only
        // then come the risk check and the password pad. A lone dot or comma counts as empty.
        String value = money.getText().toString().trim();
        if (value.isEmpty() || value.equals(".") || value.equals(",")) {
            Toast.makeText(getApplicationContext(), "金额不能为空", Toast.LENGTH_SHORT).show();
        } else {
            double dmoney = Double.parseDouble(value);
            if (investmin > 0 && dmoney < investmin) {
                Toast.makeText(getApplicationContext(), "金额不能小于" + investmin + "元", Toast.LENGTH_SHORT).show();
            } else if (cardId.isEmpty()) {
                // Without a card id, the message tells apart having no bound cards from having
                // cards but none selected.
                if (bankCardList == null || bankCardList.size() < 1)
                    Toast.makeText(getApplicationContext(), "请先添加银行卡，再设置定投", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getApplicationContext(), "未选择银行卡", Toast.LENGTH_SHORT).show();
            } else {
                //判断当前基金风险是否高于当前风险承受等级
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(money.getWindowToken(), 0);
                // The risk check runs only for new plans and only until the user accepts the
                // warning once; edits go straight to the password pad.
                if (isFixed && !bAgree) {//是否确定投
                    if (grade > FundManager.getInstance().getRisk_grade()) {
                        // A user with risk grade 1 cannot go on: the dialog only cancels or opens
                        // the risk reassessment page in the in-app browser. Other users may accept
                        // the warning, which sets bAgree and opens the password pad.
                        if (FundManager.getInstance().getRisk_grade() == 1) {
                            String title = "您定投的基金超过您的风险偏好";
                            String content = "非常抱歉，您是【保守型】用户，只能购买低风险基金产品。请重新测评确定是否适合购买。";
                            final GeneralDialog dialog = GeneralDialog.newInstance(title, content, "暂不定投", "重新测评", false, false);
                            dialog.setOnGeneralDialogViewClickListener(new GeneralDialog.GeneralDialogViewClickListener() {
                                @Override
                                public void onCancelViewClick(GeneralDialog gdialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onConfirmViewClick(GeneralDialog gdialog) {
                                    //进行重新测评
                                    Intent intent = new Intent(FundToInvestActivity.this, BrowserActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("openNewPage", API.FUND_ROOT_NEW + "Fund/fundym/risk_assessment_new/source/risk_back");
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show(getSupportFragmentManager(), "dialog");
                        } else {
                            CommonDialog commonDialog = new CommonDialog(FundToInvestActivity.this);
                            commonDialog.setTitle("基金风险提示");
                            commonDialog.setMessage("当前所选基金风险等级为" + fundtype + "超出您当前的风险承受等级");
                            commonDialog.setListener(new CommonDialog.CommonDialogInterface() {
                                @Override
                                public void onOK() {
                                    FundToInvestActivity.this.bAgree = true;
                                    showPasswordView();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            commonDialog.show();

                        }
                    } else {
                        showPasswordView();
                    }
                } else {//修改和定投完成此步骤
                    showPasswordView();
                }
            }
        }
    }

    /**
     * Shows the password pad anchored at card_name. When input finishes, the amount is read from
     * the field at that moment, and a create or update request is sent depending on isFixed.
     */
    public void showPasswordView() {
        final PyPasswordView pwd_view = new PyPasswordView(this, mInflater);
        pwd_view.setOnFinishInput(new PyPasswordView.OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                String realPassword = pwd_view.getStrPassword();//定投密钥
                final String fiexd_money = FundToInvestActivity.this.money.getText().toString();//定投金额
                if (FundToInvestActivity.this.isFixed)//定投过程
                    newPayFund(realPassword, fiexd_money);//新定投
                else//修改基金定投信息
                    updatePayFund(realPassword, fiexd_money);
            }

        });
        pwd_view.show(card_name);
    }

    /**
     * Sends cardId, the amount and the schedule values isCycle, investdate and investinterval. On
     * status 1 it marks the user as having invested and refreshes the fund. After the success
     * toast closes, it opens the plan detail with the returned purchase_id and finishes this
     * screen. Other statuses show the server's info text, and any thrown error shows the timeout
     * message.
     */
    private void newPayFund(String realPassword, String fiexd_money) {
        FundManager.createFundInvest(realPassword, fundid, cardId, fiexd_money, isCycle, investdate, investinterval).subscribe(new Action1<ResultBean<FundFiexdBean>>() {
            @Override
            public void call(ResultBean<FundFiexdBean> fundFiexdBeanResultBean) {
                if (1 == (fundFiexdBeanResultBean.getStatus())) {
                    FundFiexdBean fundfiexData = fundFiexdBeanResultBean.getData();
                    FundManager.getInstance().setHasinvested(1);
                    FundManager.getInstance().updateFundList(fundid);
                    final String purchase_id = fundfiexData.getPurchase_id();

                    MyToast myToast = new MyToast(FundToInvestActivity.this);
                    myToast.init(1);
                    myToast.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Intent fundDetail = new Intent(FundToInvestActivity.this, MyFundInvestDetailActivity.class);
                            fundDetail.putExtra("purchase_id", purchase_id);
                            fundDetail.putExtra("fund_id", fundid);
                            fundDetail.putExtra("risk_grade", grade);
                            fundDetail.putExtra("afterInvest", 1);
                            startActivity(fundDetail);
                            FundToInvestActivity.this.finish();
                        }
                    });
                    myToast.show();

                } else {
                    MyToast myToast = new MyToast(FundToInvestActivity.this);
                    myToast.init(0);
                    myToast.setText(fundFiexdBeanResultBean.getInfo());
                    myToast.show();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(getApplicationContext(), "服务器请求超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the edited plan with the schedule values as strings and the purchase_id from the
     * intent. Status 1 sets RESULT_OK and finishes, so a caller that started this screen for a
     * result sees success. Other statuses show the server info, and errors show a failure toast.
     */
    private void updatePayFund(String realPassword, String fiexd_money) {
        FundManager.getInstance().updateFundInvest(realPassword, cardId, fiexd_money, String.valueOf(isCycle), String.valueOf(investdate), String.valueOf(investinterval), purchase_id).subscribe(new Action1<ResultBean>() {
            @Override
            public void call(ResultBean jsonObjectResultBean) {
                if (jsonObjectResultBean.getStatus() == 1) {
                    Toast.makeText(getApplicationContext(), "定投修改成功", Toast.LENGTH_SHORT).show();
                    FundToInvestActivity.this.setResult(RESULT_OK);
                    FundToInvestActivity.this.finish();
                } else {

                    Toast.makeText(getApplicationContext(), jsonObjectResultBean.getInfo(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(getApplicationContext(), "定投修改失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Second-wheel labels last built by provideSecondData, read in the picker's dismiss listener.
     */
    private ArrayList<String> secondList;

    /**
     * Request code 1 with RESULT_OK reloads the bound cards from the local database. cardId and
     * the card label are not refreshed here.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            bankCardList.clear();
            bankCardList = null;
            bankCardList = DBManager.getInstance().getBindCardList2(LoginManager.getInstance().getUid());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus drops its reference to the finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
