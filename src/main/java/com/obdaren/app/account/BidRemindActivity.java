/*
 * Lists bid reminders kept as a JSON array string in the preference "remindlist", each with
 * "addtime" and "content", in a slide list where sliding a row to the right shows a back view.
 * updateData reloads the shared list from that preference and shows a hint when it is empty. It
 * runs on create and again after AddBidRemindActivity returns RESULT_OK. Deleting a row rewrites
 * the preference and reschedules JPush local notifications, whose ids follow row positions.
 */
package com.obdaren.app.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;
import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.slideListview.SlideBaseAdapter;
import com.obdaren.app.view.slideListview.SlideListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**标提醒
 */

public class BidRemindActivity extends BaseActivity {
    /**
     * Request code for AddBidRemindActivity; checked together with RESULT_OK in onActivityResult.
     */
    private static final int ADDREMIND_REQUEST=1;
    /**
     * Shared by updateData and the adapter. It is cleared and refilled in place, so the adapter
     * keeps the same list reference.
     */
    private List<JSONObject> datas=new ArrayList<>();
    private SlideListView list_lv;
    private TextView remindtext;
    private BidRemindListAdapter adapter;
    public static final String mPageName = "BidRemindActivity";//umeng统计
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bidremind);
        initView();
        updateData();
    }
    private void initView(){
        UITitleBarView toolbar= (UITitleBarView) findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                 finish();
            }

            @Override
            public void rightBtnClick() {
                onAddBidRemindBtn();
            }

            @Override
            public void leftSecondBtnClick() {

            }
        });

        remindtext=(TextView)findViewById(R.id.activity_bidremind_lv_text);
        LinearLayout linear=(LinearLayout) findViewById(R.id.bidremidlayout);
        // The slide list is created in code and added to the layout, filling it in both
        // directions.
        list_lv=new SlideListView(this);
        linear.addView(list_lv,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        adapter=new  BidRemindListAdapter();
        list_lv.setDividerHeight(0);
        list_lv.setVerticalScrollBarEnabled(false);
        list_lv.setAdapter(adapter);
    }
    public void updateData(){
        datas.clear();
        String remindList = SPUtil.getString("remindlist", "");
        // An empty preference skips parsing, so the list stays empty and the hint below is shown.
        if (!remindList.isEmpty()){
            try {
                JSONArray array = API
                        .stringToJSONArray(remindList);
                if (array != null){
                    for (int i = 0; i < array.length(); i++) {
                        datas.add(array.getJSONObject(i));
                    }
                }
            } catch (JSONException e1) {
            }
        }
        if(datas.size()==0)
        {
            remindtext.setText("你还没有设置抢标提醒哦!");
            remindtext.setVisibility(View.VISIBLE);
        }
        else
            remindtext.setVisibility(View.GONE);
        // Called after every reload, so rows and the hint stay in step with datas.
        adapter.notifyDataSetChanged();
    }
    public void onAddBidRemindBtn() {
        Intent intent = new Intent(BidRemindActivity.this,
                AddBidRemindActivity.class);
        startActivityForResult(intent, ADDREMIND_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as going back without adding, leaves the list as it was.
        if (requestCode == ADDREMIND_REQUEST && resultCode == RESULT_OK) {
            updateData();
        }
    }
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
    private class BidRemindListAdapter extends SlideBaseAdapter{

        public BidRemindListAdapter() {
            super(BidRemindActivity.this);
        }

        @Override
        public int getFrontViewId(int position) {
            // Both this and getLeftBackViewId return 0, while getSlideModeInPosition allows only
            // right slides on every row.
            return 0;
        }

        @Override
        public int getLeftBackViewId(int position) {
            return 0;
        }

        @Override
        public int getRightBackViewId(int position) {
            // Every row uses row_right_back_view as the back view shown when it slides right.
            return R.layout.row_right_back_view;
        }

        @Override
        public SlideListView.SlideMode getSlideModeInPosition(
                int position) {
            return SlideListView.SlideMode.RIGHT;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder_bidremindcontent vh_bidremindcontent;
            if(convertView==null){
                // Rows are built through the SlideBaseAdapter helper instead of a plain inflate.
                convertView=createConvertViewByViewId(R.layout.item_bidremind_lv);
                vh_bidremindcontent=new ViewHolder_bidremindcontent();
                vh_bidremindcontent.time=(TextView)convertView.findViewById(R.id.item_bidremind_lv_time);
                vh_bidremindcontent.remark=(TextView)convertView.findViewById(R.id.item_bidremind_lv_remark);
                vh_bidremindcontent.delete=(Button)convertView.findViewById(R.id.item_delete);
                convertView.setTag(vh_bidremindcontent);
            }else{
                vh_bidremindcontent=(ViewHolder_bidremindcontent) convertView.getTag();
            }
            try {
                // A missing key makes getString throw. If "addtime" is missing, the remark is not
                // set either, and the row keeps any text from its recycled view.
                vh_bidremindcontent.time.setText(datas.get(position).getString("addtime"));
                vh_bidremindcontent.remark.setText(datas.get(position).getString("content"));
            } catch (JSONException e) {
            }
            // The listener is set again on each bind so that it captures the row's current
            // position.
            vh_bidremindcontent.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        // The local notification id is the row position. After a delete, later
                        // rows move up by one position, so their reminders are set again below
                        // under their new positions.
                        JPushInterface.removeLocalNotification(getApplicationContext(),position);
                        // Example: with reminders at positions 0, 1 and 2, deleting 1 removes
                        // notification 1 and then, at i = 1, removes notification 2 and schedules
                        // the former row 2 again as id 1 if its time is still ahead.
                        datas.remove(position);
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < datas.size(); i++) {
                            array.put(datas.get(i));
                        }
                        SPUtil.SaveOrUpdate("remindlist",array.toString());
                        // As MainActivity sets them: builder 1, only times still ahead.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        for (int i = position; i < datas.size(); i++) {
                            JPushInterface.removeLocalNotification(getApplicationContext(), i + 1);
                            // A parse failure throws into the catch below, which stops
                            // rescheduling for that row and every row after it.
                            Date date = dateFormat.parse(datas.get(i).getString("addtime"));
                            if (date.getTime() > System.currentTimeMillis()) {
                                JPushLocalNotification ln = new JPushLocalNotification();
                                ln.setBuilderId(1);
                                ln.setContent(datas.get(i).getString("content"));
                                ln.setTitle("多赚");
                                ln.setNotificationId(i);
                                ln.setBroadcastTime(date);
                                ln.setExtras(new JSONObject().put("url", "null").toString());
                                JPushInterface.addLocalNotification(getApplicationContext(), ln);
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Refreshes the rows after the delete, including when the try block stopped
                    // early.
                    notifyDataSetChanged();
                }
            });
            // This listener does nothing, so tapping the front of a row has no effect.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });
            return convertView;
        }


        class ViewHolder_bidremindcontent{
            TextView time;
            TextView remark;
            Button delete;

        }
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            // The row id is just the position.
            return arg0;
        }

    }
}
