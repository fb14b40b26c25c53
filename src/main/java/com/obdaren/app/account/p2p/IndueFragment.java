/*
 * Hosts the repayment list for one record behind three image tabs. newInstance stores three string
 * arguments, and onCreate reads them back. onCreateView loads the repayment rows for the local id
 * from DBManager before building the adapter. Each tab click swaps the tab images, sets the
 * adapter type and refreshes the list. A row tap returns that row's JSON text to the host activity
 * as its result and closes it.
 */
package com.obdaren.app.account.p2p;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONObject;

/**
 * <p>描述:待收</p>
 **/
public class IndueFragment extends SupportFragment implements IndueDetilsAdapter.ItemClickListener {
    public static final String mPageName = "IndueFragment";
    private List<JSONObject> repayList = new ArrayList<>();

    /**
     * Tab filter values passed to the adapter; IndueDetilsAdapter.initData maps each one to a set
     * of state codes.
     */
    public static final int TYPE_INDUE = 1;
    public static final int TYPE_RECEIVED = 2;
    public static final int TYPE_OVERINDUE = 3;
    @BindView(R.id.fragment_induedetail_repay)
    ImageView repay;
    @BindView(R.id.fragment_induedetail_later)
    ImageView laterpay;
    @BindView(R.id.fragment_induedetail_waitpay)
    ImageView waitpay;
    /**
     * Starts white, is replaced in onCreate by the p2p color, and is applied to the status bar in
     * onCreateView.
     */
    public int StatusColor = Color.parseColor("#FFFFFF");
    private IndueDetilsAdapter mAdapter;

    @BindView(R.id.fragment_induedetail_lv)
    ListView mListView;
    @BindView(R.id.toolbar)
    UITitleBarView toolbar;

    private static final String CID = "cid";
    private static final String LOCALIID = "localiid";
    private static final String I_ID = "i_id";
    private String mCid = "";
    private String mLocalid = "";
    private String mId = "";
    /**
     * Set once the adapter exists. updateData checks it, so a call made before onCreateView does
     * nothing instead of touching a null adapter.
     */
    private boolean bInited = false;
    /**
     * Initial tab, equal to TYPE_INDUE, which matches the wait tab images set first in initView.
     */
    private int mType = 1;
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

    public static IndueFragment newInstance(String cid, String localiid, String i_id) {
        IndueFragment f = new IndueFragment();
        Bundle b = new Bundle();
        b.putString(CID, cid);
        b.putString(LOCALIID, localiid);
        b.putString(I_ID, i_id);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The color is resolved here, before super.onCreate and before onCreateView applies it.
        StatusColor = ContextCompat.getColor(getActivity(), R.color.obdaren_p2p);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the ids keep their empty defaults, so the database lookup runs with an
        // empty local id.
        if (bundle != null) {
            mCid = bundle.getString(CID);
            mLocalid = bundle.getString(LOCALIID);
            mId = bundle.getString(I_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_indue_detail_more, container, false);
        CommonUtil.setStatusBarColor(getActivity(), StatusColor, view);
        ButterKnife.bind(this, view);
        // Loaded before initView so the adapter is built around this list. The adapter holds this
        // same reference, so later replacing the field would not reach it.
        repayList = DBManager.getInstance().getRepayArrayByRecord(mLocalid);
        initView();
        return view;
    }

    private void initView() {
        // Affects only this fragment's format; the adapter formats with its own instance.
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                _mActivity.finish();
            }

            @Override
            public void rightBtnClick() {
            }

            @Override
            public void leftSecondBtnClick() {

            }
        });

        // The selected tab uses its _normal image and the other two use _pressed. Each click
        // branch repeats this pattern for its own tab.
        waitpay.setBackgroundResource(R.drawable.wait_normal);
        repay.setBackgroundResource(R.drawable.repay_pressed);
        laterpay.setBackgroundResource(R.drawable.later_pressed);

        mListView.setDividerHeight(1);
        mAdapter = new IndueDetilsAdapter(getActivity(), IndueFragment.this, repayList);
        mAdapter.setListener(this);
        mAdapter.setType(mType);
        mListView.setAdapter(mAdapter);
        // Set before updateData so the first call actually filters the list for the default type.
        bInited = true;
        updateData();
    }

    /**
     * In each branch setType must come before updateData, because initData reads the type when it
     * refilters.
     */
    @OnClick({R.id.fragment_induedetail_waitpay, R.id.fragment_induedetail_repay, R.id.fragment_induedetail_later})
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.fragment_induedetail_waitpay:
                waitpay.setBackgroundResource(R.drawable.wait_normal);
                repay.setBackgroundResource(R.drawable.repay_pressed);
                laterpay.setBackgroundResource(R.drawable.later_pressed);
                mAdapter.setType(TYPE_INDUE);
                updateData();
                break;
            case R.id.fragment_induedetail_repay:
                waitpay.setBackgroundResource(R.drawable.wait_pressed);
                repay.setBackgroundResource(R.drawable.repay_normal);
                laterpay.setBackgroundResource(R.drawable.later_pressed);
                mAdapter.setType(TYPE_RECEIVED);
                updateData();
                break;
            case R.id.fragment_induedetail_later:
                waitpay.setBackgroundResource(R.drawable.wait_pressed);
                repay.setBackgroundResource(R.drawable.repay_pressed);
                laterpay.setBackgroundResource(R.drawable.later_normal);
                mAdapter.setType(TYPE_OVERINDUE);
                updateData();
                break;
        }
    }

    /**
     * Refilters the adapter's rows for its current type and then redraws the list.
     */
    public void updateData() {
        if (bInited) {
            mAdapter.initData();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * levels holds the tapped row's JSON text. It is returned under the levels extra with
     * RESULT_OK, and then the host activity closes.
     */
    @Override
    public void onItemClick(String levels) {

        Intent data = new Intent();
        data.putExtra("levels", levels);
        _mActivity.setResult(Activity.RESULT_OK, data);
        _mActivity.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent page and session timing; onPause ends what onResume starts, under the same
        // page name.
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
