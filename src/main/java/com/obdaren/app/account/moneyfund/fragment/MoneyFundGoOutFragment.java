/*
 * Lets the user withdraw part of a money-fund record's balance, capped at the balance that was
 * stored when the screen opened. onCreate parses the argument string into mObject and copies its
 * "money" into mTotalMoney. That copy feeds the hint, the clamp in the text watcher and the final
 * check in onBtnGetout. On confirm, the amount is subtracted and saved along the same two paths as
 * a transfer in, and the log entry uses optype "2". The fragment returns RESULT_OK and pops only
 * when saving succeeds; a JSONException leaves the screen open with a toast.
 */
package com.obdaren.app.account.moneyfund.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.Toast;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.ExplainWindow;
import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyFundGoOutFragment extends SupportFragment {

    /**
     * Page name reported to MobclickAgent, paired in onResume and onPause.
     */
    public static final String mPageName = "MoneyFundGoOutFragment";

    /**
     * White default that onCreate replaces with a resource color before the view is built.
     */
    public int StatusColor = Color.parseColor("#FFFFFF");

    private EditText gooutmoney;

    private ImageView money_delete;

    private static final String GO_OUT_MONEY = "go_out_money";

    /**
     * Parsed record; it stays null if the fragment has no arguments.
     */
    private JSONObject mObject;
    /**
     * Balance read once in onCreate. It stays 0 when "money" is missing or not numeric because
     * that JSONException is swallowed, and then any positive amount is clamped or rejected.
     */
    private double mTotalMoney = 0;

    /**
     * Always prints two decimals, for example 1234.5 becomes "1234.50" in the hint.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat ("0.00");

    public static MoneyFundGoOutFragment newInstance(String obj) {
        MoneyFundGoOutFragment moneyFundGoOutFragment = new MoneyFundGoOutFragment();
        Bundle bundle = new Bundle();
        bundle.putString(GO_OUT_MONEY, obj);
        moneyFundGoOutFragment.setArguments(bundle);
        return moneyFundGoOutFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusColor = ContextCompat.getColor(getActivity(), R.color.obdaren_moneyfund);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String data = bundle.getString(GO_OUT_MONEY);
            mObject = API.stringToJSONObject(data);
            try {
                // Later changes to the record's money do not update this copy during the
                // fragment's life.
                mTotalMoney = mObject.getDouble("money");
            } catch (JSONException e) {

            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_money_fund_goout, container, false);
        CommonUtil.setStatusBarColor(getActivity(), StatusColor, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Both views are looked up before any listener is attached, so the focus listener can use
        // money_delete right away.
        gooutmoney = (EditText) view.findViewById(R.id.activity_gooutmoney_money);
        money_delete = (ImageView) view.findViewById(R.id.activity_gooutmoney_money_delete);

        UITitleBarView toolbar = (UITitleBarView)view.findViewById(R.id.toolbar);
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

        UIButtonView btntoolbar = (UIButtonView)view.findViewById(R.id.btntoolbar);
        btntoolbar.setBackgroundResource(R.drawable.selector_click_green_mid);
        btntoolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnGetout();
            }
        });

        // The hint shows the two-decimal cap before the user types.
        gooutmoney.setHint("本次最多转出" + mDecimalFormat.format(mTotalMoney) + "元");
        // 选中变现x号
        gooutmoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    money_delete.setVisibility(View.VISIBLE);
                } else {
                    money_delete.setVisibility(View.GONE);
                }
            }
        });
        // 监听内容变化
        gooutmoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Partial input that Double.valueOf cannot parse, such as empty text or a lone
                // ".", is left alone until more is typed.
                if (arg0.toString().trim().isEmpty() || arg0.toString().trim().equals(".")) {
                    return;
                }
                double value = Double.valueOf(arg0.toString().trim());
                // Both sides are rounded to cents before comparing. Example: with a balance of
                // 100.004, origin is 100.0; typing 100.001 rounds to 100.0 and is kept, while
                // typing 100.01 is replaced by "100.0".
                value = Math.round(value * 100) / 100.0;
                double origin = Math.round(mTotalMoney * 100) / 100.0;
                if (value > origin) {
                    // Writes the cap using Double's own text form, such as "100.0" and not
                    // "100.00". The setText fires this watcher again, but the value then equals
                    // origin, so it does not loop.
                    gooutmoney.setText(origin + "");
                    gooutmoney.requestFocus();
                    // Moves the cursor to the end of the replaced text so typing continues after
                    // it.
                    gooutmoney.setSelection(gooutmoney.getText().toString().length());
                }
            }
        });
        // The keyboard request is posted to run 300 ms later instead of immediately during view
        // creation.
        gooutmoney.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) gooutmoney.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(gooutmoney, 0);
            }
        }, 300);
    }

    /**
     * Shows the withdrawal explanation anchored at the bottom of activity_gooutmoney_layout. The
     * title color depends on "investtype" being 3, and a non-int value skips setting a color.
     */
    public void onGoOutExplain() {
        ExplainWindow menuWindow = new ExplainWindow(getActivity());
        menuWindow.setTitle("转出说明");
        try {
            if (mObject.has("investtype")) {
                if (mObject.getInt("investtype") == 3) {
                    menuWindow.setTitleColor("#fcad6d");
                } else {
                    menuWindow.setTitleColor("#65c1a8");
                }
            } else {
                menuWindow.setTitleColor("#65c1a8");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String html = "<html><p>转出后不再计息，可能与一些平台规则有一定出入,例如余额宝转出后，如果未能当天到账，当天还会有收益，请投资人周知.</p></html>";
        menuWindow.setHtmlText(html);
        menuWindow.showAtLocation((View) getActivity().findViewById(R.id.activity_gooutmoney_layout), Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Validates the typed amount with a toast for each rejection, then subtracts it from the
     * stored money and saves.
     */
    public void onBtnGetout() {
        String moneyString = gooutmoney.getText().toString().trim();
        // A lone "." is stopped here because Double.parseDouble would throw on it.
        if (moneyString.isEmpty() || moneyString.equals(".")) {
            Toast.makeText(getActivity(), "请输入金额", Toast.LENGTH_SHORT).show();
        } else {
            double money = Double.parseDouble(moneyString);
            if (money <= 0) {
                Toast.makeText(getActivity(), "请输入正确金额", Toast.LENGTH_SHORT).show();
            } else {
                // The cap is rounded to cents but the typed amount is not. Example: with a balance
                // of 50, typing 50.004 survives the watcher because it rounds to 50.0, but it is
                // rejected here because 50.004 > 50.0.
                double origin = Math.round(mTotalMoney * 100) / 100.0;
                if (money <= 0 || money > origin) {
                    Toast.makeText(getActivity(), "请输入正确金额", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Subtracts from the record's current "money", not from the rounded cap.
                        // Example: 100.5 minus 30 stores 70.5.
                        double orignMoney = mObject.getDouble("money");
                        mObject.putOpt("money",orignMoney - money);
                        SimpleDateFormat DateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                        String strDate = DateFormat.format(new Date());
                        // The presence of "invest_type" picks between writing a log entry and
                        // updating the record itself.
                        if (mObject.has("invest_type")) {
                            JSONObject object1 = new JSONObject();
                            object1.put("id", mObject.getString("id"));
                            object1.put("uid", mObject.getString("uid"));
                            object1.put("comid", mObject.getString("comid"));
                            object1.put("investtype", mObject.getString("invest_type"));
                            object1.put("localiid", mObject.getString("localid"));
                            object1.put("iid", "0");
                            // "2" marks a transfer out; the history list shows any optype other
                            // than 1 as out.
                            object1.put("optype", "2");
                            object1.put("opmoney", money);
                            object1.put("oldmoney", orignMoney);
                            object1.put("newmoney", orignMoney - money);
                            object1.put("stockcount", 0);
                            object1.put("stockprice", 0);
                            object1.put("profit", mObject.getString("profit"));
                            // Full timestamp; the history list keeps only the date part before the
                            // space.
                            object1.put("addtime", strDate);
                            DBManager.getInstance().addOperLog(object1);
                            // Fire-and-forget sync; nothing here observes its result.
                            NewSyncController.getInstance().SyncOtherDown().subscribe();
                        }else {
                            SimpleDateFormat DateFormat2=new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                            String work = DateFormat2.format(new Date());
                            // The record path stores only today's day as "work".
                            mObject.putOpt("work",work);
                            DBManager.getInstance().updateRecord(mObject);
                            NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();
                        }

                        Bundle bundle = new Bundle();
                        // Empty bundle; the caller only receives RESULT_OK.
                        setFragmentResult(RESULT_OK, bundle);
                        // The screen closes only on success. A JSONException leaves it open with
                        // a message and no result.
                        hideSoftInput();
                        pop();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "转出失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking starts on resume and is ended in onPause.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(getActivity());
    }
}
