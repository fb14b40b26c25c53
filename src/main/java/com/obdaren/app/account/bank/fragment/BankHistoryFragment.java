/*
 * Lists the operation log of one local account. newInstance stores the local id and platform name
 * as arguments, and onCreate reads them back. onCreateView inflates the layout, tints the status
 * bar, wires the list and title bar, and then loads the log only when the id is not negative.
 * updateData builds a fresh adapter from the database rows and attaches it. onResume and onPause
 * report page start and end to the Umeng analytics agent.
 */
package com.obdaren.app.account.bank.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankHistoryFragment extends SupportFragment {

    public static final String mPageName = "BankHistoryFragment";

    /**
     * White is only a default; onCreate replaces it with the bank color before any view is built.
     */
    public int StatusColor = Color.parseColor("#FFFFFF");


    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
    public static BankHistoryFragment newInstance(int localid, String platformName) {
        BankHistoryFragment fragment = new BankHistoryFragment();
        Bundle args = new Bundle();
        args.putInt(LOCALID, localid);
        args.putString(PLATFORMNAME,platformName);
        fragment.setArguments(args);
        return fragment;
    }

    private ListView bankhistory_lv;
    /**
     * -1 means no id, and loading is skipped. If arguments exist but lack the key, Bundle.getInt
     * returns 0, and id 0 is then loaded.
     */
    private int mLocalid = -1;
    private String mPlatformName = "";
    private static final String LOCALID = "localid";
    private static final String PLATFORMNAME = "platformname";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate through getActivity(). This works because the fragment is
        // already attached when onCreate runs.
        StatusColor = ContextCompat.getColor(getActivity(), R.color.obdaren_bank);
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mLocalid = args.getInt(LOCALID);
            mPlatformName = args.getString(PLATFORMNAME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_bankhistoryaccount, container,false);

        CommonUtil.setStatusBarColor(getActivity(), StatusColor, view);
        initView(view);
        if (mLocalid>=0) {
            updateData();
        }
        return view;
    }

    private void initView(View rootView) {
        // 初始化获取控件；
        bankhistory_lv = (ListView) rootView
                .findViewById(R.id.activity_bankhistoryaccount_lv);

        bankhistory_lv.setFocusable(false);
        // No list divider, since each row draws its own line view.
        bankhistory_lv.setDividerHeight(0);
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        UITitleBarView titlebarView = (UITitleBarView) rootView.findViewById(R.id.toolbar);
        titlebarView.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                // Removes this fragment from the fragment stack.
                pop();
            }

            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftSecondBtnClick() {

            }
        });

    }
    public void updateData() {
        // Each call builds a new adapter, so calling it again replaces the rows instead of adding
        // to them.
        BankHistoryAdapter bankAdapter = new BankHistoryAdapter(getActivity(),mPlatformName);

        DBManager dbManager = DBManager.getInstance();
        JSONArray array = dbManager.getOperLog(mLocalid,6);

        try {
            int nLength = array.length();
            for (int i=0;i<nLength;i++) {
                JSONObject vo = array.getJSONObject(i);
                bankAdapter.initData(vo);
            }
            // The adapter is attached only after every row has been added. A JSONException on any
            // row leaves the list without the new adapter.
            bankhistory_lv.setAdapter(bankAdapter);
        } catch(JSONException e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end calls are paired across onResume and onPause so each visit is counted
        // once.
        MobclickAgent.onPageStart(mPageName); //手动统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(getActivity());
    }
}
