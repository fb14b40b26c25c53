/*
 * Lets the user add an amount to a money-fund record, which arrives as a JSON string, then saves
 * the change and closes the screen. newInstance puts the string into the fragment arguments, and
 * onCreate parses it into mObject. Both the explain popup and the confirm handler read mObject.
 * onBtnPutIn checks the typed amount and adds it to the record's "money". If the record has an
 * "invest_type" key, it writes an operation-log entry and starts SyncOtherDown; otherwise it
 * stamps a "work" date, updates the record and starts SyncOffToOnlineP2P. Any amount that passes
 * the checks ends with the keyboard hidden and the fragment popped, and RESULT_OK is returned only
 * when saving succeeded.
 */
package com.obdaren.app.account.moneyfund.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyFundEnterIntoFragment extends SupportFragment {

    /**
     * Page name sent to MobclickAgent in onResume and onPause, so the start and end events are
     * paired under the same name.
     */
    public static final String mPageName = "MoneyFundEnterIntoFragment";

    /**
     * Starts as white, but onCreate replaces it with a resource color before onCreateView passes
     * it to setStatusBarColor.
     */
    public int StatusColor = Color.parseColor("#FFFFFF");

    private EditText enterintomoney;
    private ImageView money_delete;

    private static final String ENTER_INTO_MONEY = "enter_into_money";
    /**
     * Parsed record taken from the arguments. It stays null when the fragment was created without
     * arguments, and the handlers below call methods on it directly.
     */
    private JSONObject mObject;

    /**
     * The record travels as a string in the arguments bundle, so it is available again from
     * getArguments if the fragment is recreated.
     */
    public static MoneyFundEnterIntoFragment newInstance(String obj) {
        MoneyFundEnterIntoFragment moneyFundEnterIntoFragment = new MoneyFundEnterIntoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ENTER_INTO_MONEY, obj);
        moneyFundEnterIntoFragment.setArguments(bundle);
        return moneyFundEnterIntoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate and before onCreateView runs, so the status bar call sees
        // the resource color and not the white default.
        StatusColor = ContextCompat.getColor(getActivity(), R.color.obdaren_moneyfund);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String data = bundle.getString(ENTER_INTO_MONEY);
            mObject = API.stringToJSONObject(data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_money_fund_buy, container, false);
        CommonUtil.setStatusBarColor(getActivity(), StatusColor, view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        UITitleBarView toolbar = (UITitleBarView) view.findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                // The keyboard is hidden before popping so it does not stay open over the previous
                // screen.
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

        UIButtonView btntoolbar = (UIButtonView) view.findViewById(R.id.btntoolbar);
        btntoolbar.setBackgroundResource(R.drawable.selector_click_green_mid);
        btntoolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnPutIn();
            }
        });

        enterintomoney = (EditText) view.findViewById(R.id.activity_enterinto_money_edit);
        enterintomoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The delete icon shows only while the amount field has focus. The listener reads
                // money_delete when focus changes, not when it is registered.
                if (hasFocus) {
                    money_delete.setVisibility(View.VISIBLE);
                } else {
                    money_delete.setVisibility(View.GONE);
                }
            }
        });

        enterintomoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap on the field clears it, so the user always types the amount from
                // scratch.
                enterintomoney.setText("");
            }
        });

        money_delete = (ImageView) view.findViewById(R.id.activity_enterinto_money_edit_delete);
        // The keyboard request is posted to run 300 ms later instead of immediately during view
        // creation.
        enterintomoney.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) enterintomoney.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(enterintomoney, 0);
            }
        }, 300);
    }

    /**
     * Shows the explanation popup anchored at the bottom of activity_enterinto_layout. The title
     * gets one color when "investtype" is 3 and the other color when the key is missing or holds
     * any other value. A JSONException, which occurs if the key exists but is not an int, skips
     * setTitleColor entirely.
     */
    public void onEnterIntoExplain() {
        ExplainWindow menuWindow = new ExplainWindow(getActivity());
        menuWindow.setTitle("转入说明");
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
        String html = "<html><p>此利率默认为前一天的七日年化利率，计息时间默认为今天，请投资人依据自己投资项目的具体情况做相应调整。" +
                "例如余额宝，一般不是转入当天计息，如果不确定计息时间，可以按照默认填入。</p></html>";
        menuWindow.setHtmlText(html);
        menuWindow.showAtLocation((View) getActivity().findViewById(R.id.activity_enterinto_layout), Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Reads the trimmed text, rejects empty input, a lone "." and values of zero or less with a
     * toast, and then saves. A rejected amount leaves the screen open.
     */
    public void onBtnPutIn() {
        String moneystr = enterintomoney.getText().toString().trim();
        // A lone "." is caught here because Double.parseDouble would throw on it.
        if (moneystr.isEmpty() || moneystr.equals(".")) {
            Toast.makeText(getActivity(), "请输入金额", Toast.LENGTH_SHORT).show();
        } else {
            double money = Double.parseDouble(moneystr);
            if (money <= 0) {
                Toast.makeText(getActivity(), "请输入正确金额", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Example: stored money 100.5 and typed 20 give a new money of 120.5. The log
                    // gets opmoney 20, oldmoney 100.5 and newmoney 120.5.
                    double orignMoney = mObject.getDouble("money");
                    SimpleDateFormat DateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                    String strDate = DateFormat.format(new Date());
                    // mObject is updated in memory before the branch. In the "invest_type" branch,
                    // only the separate log object goes to the database.
                    mObject.putOpt("money",orignMoney + money);
                    // The presence of "invest_type", not its value, picks the save path.
                    if (mObject.has("invest_type")) {
                        JSONObject object1 = new JSONObject();
                        object1.put("id", mObject.getString("id"));
                        object1.put("uid", mObject.getString("uid"));
                        object1.put("comid", mObject.getString("comid"));
                        object1.put("investtype", mObject.getString("invest_type"));
                        object1.put("localiid", mObject.getString("localid"));
                        object1.put("iid", "0");
                        // "1" marks a transfer in; MoneyFundHistoryAdapter labels optype 1 as in
                        // and every other value as out.
                        object1.put("optype", "1");
                        object1.put("opmoney", money);
                        object1.put("oldmoney", orignMoney);
                        object1.put("newmoney", orignMoney + money);
                        // Stock count and price are always 0 for these cash operations.
                        object1.put("stockcount", 0);
                        object1.put("stockprice", 0);
                        object1.put("profit", mObject.getString("profit"));
                        // Full "yyyy-MM-dd HH:mm:ss" timestamp; the history list shows only the
                        // part before the space.
                        object1.put("addtime", strDate);
                        DBManager.getInstance().addOperLog(object1);
                        // Started with a bare subscribe(), so this method neither waits for the
                        // sync nor looks at its outcome.
                        NewSyncController.getInstance().SyncOtherDown().subscribe();
                    }else {
                        SimpleDateFormat DateFormat2=new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                        String work = DateFormat2.format(new Date());
                        // The record path stores only the day, as "yyyy-MM-dd", under "work".
                        mObject.putOpt("work",work);
                        DBManager.getInstance().updateRecord(mObject);
                        NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();
                    }

                    Bundle bundle = new Bundle();
                    // The bundle is empty, so the caller learns only that the operation succeeded.
                    setFragmentResult(RESULT_OK, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                }
                // If anything above throws, no result is set and a message is shown, but the screen still closes.
                hideSoftInput();
                pop();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page and session tracking start on resume and are closed in onPause.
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
