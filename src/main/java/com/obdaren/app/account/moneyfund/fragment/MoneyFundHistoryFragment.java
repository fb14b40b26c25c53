/*
 * Shows a read-only list of operation-log entries for one money-fund account, loaded from the
 * local database. The factory packs the account's local id and platform name into the arguments;
 * onCreate unpacks them, and onCreateView builds the views and fills the list once when the id is
 * non-negative. The two-decimal formatter is set up in initView and then handed to the adapter, so
 * initView must run before updateData. Page analytics start in onResume and end in onPause.
 */
package com.obdaren.app.account.moneyfund.fragment;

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

public class MoneyFundHistoryFragment extends SupportFragment{
    public static final String mPageName = "MoneyFundHistoryFragment";
    private ListView moneyfundhistory_lv;
    private int localid;
    private String platformname;
    private static final String LOCALID = "localid";
    private static final String PLATFORMNAME = "platformname";
    /**
     * Two-decimal formatter shared with the adapter; initView switches its rounding to HALF_UP, so
     * 0.125 shows as 0.13 rather than the default HALF_EVEN result 0.12.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
    public int StatusColor = Color.parseColor("#FFFFFF");

    public static MoneyFundHistoryFragment newInstance(int lid,String platformname) {
        MoneyFundHistoryFragment fragment=new MoneyFundHistoryFragment();
        Bundle args = new Bundle();
        args.putInt(LOCALID, lid);
        args.putString(PLATFORMNAME, platformname);
        fragment.setArguments(args);
        return fragment;

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Resolved before super.onCreate and passed to CommonUtil when the view is created,
        // replacing the white initial value.
        StatusColor = ContextCompat.getColor(getActivity(),R.color.obdaren_moneyfund);
        super.onCreate(savedInstanceState);
        Bundle args=getArguments();
        // Without arguments localid keeps the int default 0, which still passes the non-negative
        // check in onCreateView.
        if(args!=null){
            localid = args.getInt(LOCALID);
            platformname =  args.getString(PLATFORMNAME);
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView=inflater.inflate(R.layout.fragment_money_fund_history,container,false);
        CommonUtil.setStatusBarColor(getActivity(),StatusColor,mView);
        initView(mView);
        // A negative id skips loading, leaving the list without an adapter.
        if (localid >=0) {
            updateData();
        }
        return mView;
    }
    private void initView(View v) {
        UITitleBarView mToolBarView = (UITitleBarView) v.findViewById(R.id.toolbar);
        mToolBarView.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                pop();
            }

            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftSecondBtnClick() {

            }
        });
        moneyfundhistory_lv = (ListView) v.findViewById(R.id.activity_moneyfundhistoryaccount_lv);
        moneyfundhistory_lv.setFocusable(false);
        moneyfundhistory_lv.setDividerHeight(0);
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
    }
    private void updateData() {
        MoneyFundHistoryAdapter adapter = new MoneyFundHistoryAdapter(getActivity(), platformname,mDecimalFormat);
        // Each JSON object in the returned log array is handed to the adapter in array order,
        // before the adapter is attached.
        JSONArray array = DBManager.getInstance().getOperLog(localid, 9);
        JSONObject json_data;
        try {
            int nLength = array.length();
            for (int i = 0; i < nLength; i++) {
                json_data = array.getJSONObject(i);
                adapter.initData(json_data);
            }
            // Reached only after every row was added; a JSONException jumps past this line, so one
            // malformed row leaves the whole list empty.
            moneyfundhistory_lv.setAdapter(adapter);
        } catch (JSONException e) {
        }
    }
    @Override
    public void onResume() {
        super.onResume();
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
