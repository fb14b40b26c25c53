/*
 * Shows the investment log entries stored for one local record id as a list, and lets the user
 * delete single entries or clear them all. updateLog reloads mLogList from DBManager and refreshes
 * the adapter. The adapter is an inner class that reads that same list field directly for its
 * count, items and rows. Every change sets bChanged, and the overridden finish turns it into
 * RESULT_OK so the calling screen can tell whether anything was removed.
 */
package com.obdaren.app.account.p2p;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvestDairyMoreEditActivity extends BaseActivity {

    public static final String mPageName = "InvestDairyMoreEditActivity";
    private List<JSONObject> mLogList = new ArrayList<JSONObject>();
    private InvestDairyMoreEditAdapter adapter;
    private ListView investdairymoreedit_lv;
    /**
     * Empty until onCreate copies the "localid" extra; every DBManager call here uses it as the
     * key for the log set.
     */
    private String mLocalId = "";
    /**
     * Set once any log is deleted or cleared, and read only in finish.
     */
    private boolean bChanged = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        mStatusColor = getResources().getColor(R.color.obdaren_p2p);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investdairymoreedit);
        initView();
        // mLocalId must be set before updateLog, which queries by it; until then the adapter
        // created in initView sees the initial empty list.
        mLocalId = getIntent().getStringExtra("localid");
        updateLog();

    }

    private void initView() {
        investdairymoreedit_lv = (ListView) findViewById(R.id.activity_investdairymoreedit_lv);
        adapter = new InvestDairyMoreEditAdapter(this, getLayoutInflater());
        investdairymoreedit_lv.setAdapter(adapter);

    }

    /**
     * Replaces mLogList with a new list from the database rather than updating it in place, then
     * notifies the adapter. The adapter reads the field on each call, so the new list is what it
     * shows.
     */
    public void updateLog() {
        if (null != mLogList) {
            mLogList.clear();
            mLogList = null;
        }
        mLogList = DBManager.getInstance().getInvestLog(mLocalId);
        adapter.notifyDataSetChanged();

    }

    /**
     * Removes all log entries for mLocalId, marks the screen changed so finish reports RESULT_OK,
     * and closes.
     */
    public void onCleanBtn(View v) {

        DBManager.getInstance().cleanInvestLog(mLocalId);
        bChanged = true;
        finish();
    }

    public void onFinishBtn(View v) {
        finish();
    }

    /**
     * Reports RESULT_OK only after a deletion or clear; otherwise the default result stands. Both
     * the done button and back navigation pass through this check.
     */
    public void finish() {
        if (bChanged) {
            setResult(RESULT_OK);
        }

        super.finish();
    }

    /**
     * Deletes the entry at pos using the JSON object from the current list and starts a log sync
     * without waiting on it, then reloads. pos must index the list as it was when the row was
     * bound.
     */
    private void deleteInvestLog(int pos) {
        DBManager.getInstance().deleteInvestLog(mLogList.get(pos));
        NewSyncController.getInstance().syncInvestLog().subscribe();
        updateLog();
        bChanged = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        //umeng的统计，启用：
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        //umeng的统计，启用：
        MobclickAgent.onPause(this);

    }

    public class InvestDairyMoreEditAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        /**
         * One holder slot reused by each getView call; the row's own holder is taken back through
         * the view tag for the click listeners.
         */
        private ViewHolder_InvestDairyMoreEditcontent vh_investdairycontent = null;

        public InvestDairyMoreEditAdapter(Context context, LayoutInflater inflater) {
            this.context = context;
            this.inflater = inflater;
        }

        public int getCount() {
            return mLogList.size();
        }

        public Object getItem(int position) {
            return mLogList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_investdairymoreedit_lv, null);
                // 创建布局控件
                vh_investdairycontent = new ViewHolder_InvestDairyMoreEditcontent();// 实例化一个ViewHolder_InvestDairyMoreEditcontent对象
                vh_investdairycontent.note = (TextView) convertView
                        .findViewById(R.id.item_investdairymoreedit_note);
                vh_investdairycontent.date = (TextView) convertView
                        .findViewById(R.id.item_investdairymoreedit_date);

                // bShowDel starts false whenever a row is bound, whether it is inflated or
                // recycled.
                vh_investdairycontent.bShowDel = false;
                convertView.setTag(vh_investdairycontent);

            } else {
                vh_investdairycontent = (ViewHolder_InvestDairyMoreEditcontent) convertView
                        .getTag();
                vh_investdairycontent.bShowDel = false;
            }

            try {

                JSONObject objectInner = mLogList.get(position);
                vh_investdairycontent.note.setText(objectInner.getString("content"));

                // A blank "data" value shows an empty date. Otherwise the value is split on
                // commas, the fourth piece is taken and its first and last characters are dropped,
                // so a value like a,b,c,"x",e shows x.
                if (objectInner.getString("data").toString().trim().isEmpty()) {
                    vh_investdairycontent.date.setText("");
                } else {
                    String dataString = objectInner.getString("data").toString().split(",")[3];
                    dataString = dataString.substring(1, dataString.length() - 1);

                    vh_investdairycontent.date.setText(dataString);
                }
            } catch (JSONException e) {
            }

            // These views are looked up again on every bind and stored on the holder, so the
            // listeners below act on this row's views.
            vh_investdairycontent.circleclean = (ImageView) convertView.findViewById(R.id.item_investdairymoreedit_icon);
            vh_investdairycontent.delete = (Button) convertView.findViewById(R.id.item_investdairymoreedit_delete);

            if (vh_investdairycontent.bShowDel) {
                vh_investdairycontent.delete.setVisibility(View.VISIBLE);
            } else {
                vh_investdairycontent.delete.setVisibility(View.GONE);

            }
            final ViewHolder_InvestDairyMoreEditcontent holder = (ViewHolder_InvestDairyMoreEditcontent) convertView.getTag();
            // Tapping the icon toggles the delete button. The delete listener is attached each
            // time the button is revealed and captures this bind's position.
            holder.circleclean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!holder.bShowDel) {
                        holder.delete.setVisibility(View.VISIBLE);
                        holder.delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteInvestLog(position);
                            }
                        });
                        holder.bShowDel = true;
                    } else {
                        holder.bShowDel = false;
                        holder.delete.setVisibility(View.GONE);

                    }

                }
            });

            return convertView;
        }

        class ViewHolder_InvestDairyMoreEditcontent {

            TextView note;
            TextView date;
            ImageView circleclean;
            Button delete;
            boolean bShowDel;

        }
    }
}
