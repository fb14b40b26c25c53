/*
 * Lists the operation-log entries for one current-deposit record, identified by the "localid" int
 * extra, under the platform name from the "platformname" extra. updateData loads entries with
 * investtype 3 from DBManager and hands them to the inner adapter. The adapter sorts them by
 * "addtime" and shows each one as a row with the platform name, date, amount and a transfer-in or
 * transfer-out label.
 */
package com.obdaren.app.account.p2p;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P2PCurrentHistoryActivity extends BaseActivity {
    public static final String mPageName = "P2PCurrentHistoryActivity";
    private LayoutInflater mInflater;
    private ListView p2pHistory_lv;
    private P2PCurrentHistoryAdapter adapter;
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
    /**
     * A value of -1, which is also the default when the extra is missing, means no record, and
     * then nothing is loaded.
     */
    private int mLocalid = -1;
    private String mPlatformName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mStatusColor = getResources().getColor(R.color.obdaren_p2p);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2pcurrenthistory);
        initView();
        Intent intent = getIntent();
        mLocalid = intent.getIntExtra("localid", -1);
        mPlatformName = intent.getStringExtra("platformname");
        // With no valid localid the list keeps its empty adapter.
        if(mLocalid >= 0) {
            updateData();
        }
    }

    private void initView() {
        mInflater = getLayoutInflater();
        p2pHistory_lv = (ListView) findViewById(R.id.activity_p2pcurrenthistory_lv);
        p2pHistory_lv.setFocusable(false);
        p2pHistory_lv.setDividerHeight(0);
        adapter = new P2PCurrentHistoryAdapter(mInflater);
        p2pHistory_lv.setAdapter(adapter);

        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        UITitleBarView toolbar = (UITitleBarView)findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void rightBtnClick() {}

            @Override
            public void leftSecondBtnClick() {}

            @Override
            public void leftBtnClick() {
                P2PCurrentHistoryActivity.this.finish();
            }
        });
    }

    public void updateData() {
        // The 3 matches the investtype that the go-out screen writes into its log entries; an
        // empty result leaves the adapter untouched.
        JSONArray oldArray = DBManager.getInstance().getOperLog(mLocalid,3);
        if(oldArray.length() > 0) {
            adapter.initData(oldArray);
        }
    }

    /**
     * Holds one row's views, stored as the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder_details{
        TextView Name;// 名字
        TextView Date;// 日期
        TextView State;// 转入/转出
        TextView Money;// 金额
        View line;
    }

    public class P2PCurrentHistoryAdapter extends BaseAdapter {
        /**
         * Reassigned on every getView call from the new or recycled row, so it only has meaning
         * within a single call.
         */
        private ViewHolder_details vh_detils = null;

        private List<JSONObject> innerList = new ArrayList<JSONObject>();

        private LayoutInflater inflater;

        public P2PCurrentHistoryAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        /**
         * Appends to the current list rather than replacing it; an element that is not an object
         * is skipped after its stack trace is printed.
         */
        public void initData(JSONArray object){
            for(int i=0;i<object.length();i++){
                try {
                    innerList.add(object.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Orders the list by "addtime" through the shared helper before notifying the
            // ListView, so positions refer to the sorted order.
            CommonUtil.comparatListDesc(innerList,"addtime",-1);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return innerList.size();
        }

        @Override
        public Object getItem(int position) {
            return innerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated without a parent and gets a fresh holder; a recycled row
            // reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_p2pcurrenthistory_details, null);
                vh_detils = new ViewHolder_details();
                vh_detils.Name = (TextView) convertView.findViewById(R.id.item_p2pcurrenthistory_platformname);
                vh_detils.Date = (TextView) convertView.findViewById(R.id.item_p2pcurrenthistory_date);
                vh_detils.Money = (TextView) convertView.findViewById(R.id.item_p2pcurrenthistory_money);
                vh_detils.State = (TextView) convertView.findViewById(R.id.item_p2pcurrenthistory_state);
                vh_detils.line = convertView.findViewById(R.id.item_p2pcurrenthistory_line);
                convertView.setTag(vh_detils);
            } else {
                vh_detils = (ViewHolder_details) convertView.getTag();
            }

            try {
                JSONObject object = innerList.get(position);
                // Both branches set a 0.5 dp divider; only the last row's runs full width, and the
                // others are inset 16 dp on the left. It is reset on every call because recycled
                // rows carry the previous layout.
                if(position == innerList.size() - 1) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(P2PCurrentHistoryActivity.this,0.5f));
                    lp.setMargins(0, 0, 0, 0);
                    vh_detils.line.setLayoutParams(lp);
                }else {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(P2PCurrentHistoryActivity.this,0.5f));
                    lp.setMargins(CommonUtil.dip2px(P2PCurrentHistoryActivity.this,16f), 0, 0, 0);
                    vh_detils.line.setLayoutParams(lp);
                }
                vh_detils.Name.setText(mPlatformName);
                // A full timestamp such as "yyyy-MM-dd HH:mm:ss" is cut to its date part; a value
                // without a space is shown as is.
                if(object.getString("addtime").contains(" ")) {
                    vh_detils.Date.setText(object.getString("addtime").split(" ")[0]);
                }else {
                    vh_detils.Date.setText(object.getString("addtime"));
                }
                vh_detils.Money.setText(mDecimalFormat.format(object.getDouble("opmoney")));
                // The go-out screen stores optype as the string "2"; org.json's getInt converts
                // numeric strings, and any value other than 1 is labelled as a transfer out.
                if(object.getInt("optype") == 1) {
                    vh_detils.State.setText("转入成功");
                }else {
                    vh_detils.State.setText("转出成功");
                }
            } catch (JSONException e) {}

            return convertView;
        }
    }

    /**
     * Analytics page tracking uses the same onResume/onPause pairing as the go-out screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
