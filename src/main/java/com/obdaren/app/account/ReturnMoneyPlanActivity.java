/*
 * Shows repayment-plan rows in one of two modes: a plan list filtered by three state tabs, or a
 * month calendar with a header of monthly totals. onCreate builds the views and list header
 * through initView, then picks the mode from the intent extra "openType" (default 1, calendar).
 * Each mode switch, tab change and month step ends in notifyAdapter, which refills the shared
 * adapterData list from updateData. In calendar mode, updateData also fills the header totals and
 * passes the rows to the calendar view. Adapter callbacks change a row's state, write it through
 * DBManager, reload and sync, and set bChanged so finish reports RESULT_OK.
 */
package com.obdaren.app.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.account.p2p.AddDairyActivity;
import com.obdaren.app.account.p2p.SelfTouZiActivity;
import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.ReturnMoneyPlanData;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.dialog.NumberDialog;
import com.obdaren.app.dialog.dealCreditAssignmentDialog;
import com.obdaren.app.dialog.dealOverDueDialog;
import com.obdaren.app.dialog.dealReceivedDialog;
import com.obdaren.app.view.CardItem;
import com.obdaren.app.view.MyCalendarView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ReturnMoneyPlanActivity.java
 */
public class ReturnMoneyPlanActivity extends BaseActivity implements View.OnClickListener,
        MyCalendarView.OnItemClickLister, ReturnMoneyPlanAdapter.updateRecordListener {

    private LinearLayout tab_layout;
    private ListView mListView;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced; the adapter sees new rows only after notifyDataSetChanged.
     */
    private List<JSONObject> adapterData;
    private ReturnMoneyPlanAdapter mAdapter;
    private Animation translateAnimation;
    private TextView repay_text;
    private TextView duein_month;
    private TextView duein_totalmoney;
    private TextView duein_number;
    private TextView duein_money;
    private TextView duein_interest;
    private TextView sendmark_reward;
    private TextView return_money;
    private TextView return_interest;

    private RelativeLayout card_title;
    /**
     * Uses the default locale, so month names follow the device language; this format fills the
     * card title above the calendar.
     */
    private SimpleDateFormat titleFormat = new SimpleDateFormat("MMM yyyy");
    private SimpleDateFormat tabFormat = new SimpleDateFormat("MMM");
    /**
     * Formats the month as yyyy-MM, the key passed to getRewardByMonth; currentMonth is built from
     * it.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * The month being displayed. goNext and goLast shift it one month at a time, and updateData
     * queries rows by its time rather than by the calendar view's state.
     */
    private Calendar calendar;
    private String currentMonth;
    private LayoutInflater mInflater;
    private LinearLayout duein_layout;
    private LinearLayout duein_itemLayout;
    private View upline;
    private View downline;
    /**
     * True while the breakdown under duein_layout is hidden, meaning the next tap on the arrow
     * expands it.
     */
    private boolean show = true;
    private ImageView showItem;
    private MyCalendarView myCalendar;
    private TextView cardTitle;
    private TextView prompt_text;
    private TextView waitpay;
    private TextView repay;
    private TextView laterpay;
    private TextView plan_text;
    private TextView calendar_text;

    private DecimalFormat dFormat = new DecimalFormat("0.00");

    public static final String mPageName = "ReturnMoneyPlanActivity";

    /**
     * Request code for SelfTouZiActivity; onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    private final int INVEST_RESULT = 3;

    /**
     * 0 means plan-list mode and 1 means calendar mode; updateData branches on it.
     */
    private int openType = 0;
    /**
     * Selected state tab from 1 to 3 (waitpay, repay, laterpay). It is the filter passed to
     * getReturnMoneyRepayArrayByState and also gives the indicator animation its start offset.
     */
    private int num_tab = 1;
    /**
     * Set after any record change so finish hands RESULT_OK back to the caller.
     */
    private boolean bChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class already has the colour while its own
        // onCreate runs.
        mStatusColor = getResources().getColor(R.color.obdaren_blue);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_returnmoneyplan);
        setStatusBarColor(Color.parseColor("#51BFCE"));
        // initView must run first because it assigns mListView and the header views that the
        // adapter setup and updateData use.
        initView();
        adapterData = new ArrayList<>();
        mAdapter = new ReturnMoneyPlanAdapter(this, adapterData);
        mAdapter.setUpdateRecordListener(this);
        mListView.setAdapter(mAdapter);

        // Calendar mode is the default. layoutCalendar styles the tabs and reloads on its own;
        // otherwise the layout stays as inflated and only the list is loaded for tab 1.
        openType = getIntent().getIntExtra("openType", 1);
        if (openType == 1) {
            layoutCalendar();
        } else {
            notifyAdapter();
        }
    }

    @SuppressLint({"CutPasteId", "SimpleDateFormat"})
    private void initView() {
        CommonUtil.timeLog();
        mInflater = getLayoutInflater();
        // The header holds the calendar, totals and empty-data prompt, so most views are looked up
        // on it rather than on the activity. It is inflated with no parent and attached later by
        // addHeaderView.
        View header = mInflater.inflate(
                R.layout.activity_returnmoneyplan_listview_headview, null);

        upline = header.findViewById(R.id.upline);
        downline = header.findViewById(R.id.downline);
        duein_layout = (LinearLayout) header.findViewById(R.id.duein_layout);
        duein_itemLayout = (LinearLayout) header
                .findViewById(R.id.duein_itemlayout);
        duein_month = (TextView) header.findViewById(R.id.duein_month);
        duein_totalmoney = (TextView) header.findViewById(R.id.duein_totalmoney);
        duein_number = (TextView) header.findViewById(R.id.duein_number);
        duein_money = (TextView) header.findViewById(R.id.duein_money);
        duein_interest = (TextView) header.findViewById(R.id.duein_interest);
        sendmark_reward = (TextView) header.findViewById(R.id.sendmark_reward);
        showItem = (ImageView) header.findViewById(R.id.duein_image);
        showItem.setOnClickListener(this);
        return_money = (TextView) header.findViewById(R.id.return_money);
        return_interest = (TextView) header.findViewById(R.id.return_interest);

        plan_text = (TextView) findViewById(R.id.activity_returnmoneyplan_plan);
        calendar_text = (TextView) findViewById(R.id.activity_returnmoneyplan_calendar);
        repay_text = (TextView) findViewById(R.id.repay_text);
        findViewById(R.id.layoutPlan).setOnClickListener(this);
        findViewById(R.id.layoutCalendar).setOnClickListener(this);

        myCalendar = (MyCalendarView) header.findViewById(R.id.mycalendarview);
        myCalendar.setOnItemClickLister(this);
        waitpay = (TextView) findViewById(R.id.waitrepay);
        waitpay.setOnClickListener(this);
        repay = (TextView) findViewById(R.id.repay);
        repay.setOnClickListener(this);
        laterpay = (TextView) findViewById(R.id.laterpay);
        laterpay.setOnClickListener(this);
        cardTitle = (TextView) header.findViewById(R.id.cardTitle);
        card_title = (RelativeLayout) header.findViewById(R.id.card_title);
        // The calendar starts at the current month, and the card title and currentMonth are
        // derived from it so all three agree.
        calendar = Calendar.getInstance();
        cardTitle.setText(titleFormat.format(calendar.getTime()));
        currentMonth = dayFormat.format(calendar.getTime());
        mListView = (ListView) findViewById(R.id.activity_returnmoneyplan_lv);
        mListView.setDividerHeight(0);
        prompt_text = (TextView) header
                .findViewById(R.id.activity_returnmoneyplan_lv_textview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position 0 is the list header
                if (position > 0) {
                    // The header shifts list positions by one: tapping the first data row gives
                    // position 1, which reads index 0 of the adapter data.
                    openRecord(mAdapter.getData().get(position - 1));
                }
            }
        });
        mListView.addHeaderView(header);
        tab_layout = (LinearLayout) findViewById(R.id.tab_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.duein_image:
                // Toggles the breakdown under the monthly total and swaps the arrow icon to match.
                if (show) {
                    duein_itemLayout.setVisibility(View.VISIBLE);
                    showItem.setImageResource(R.drawable.jiantouup);
                    show = false;
                } else {
                    showItem.setImageResource(R.drawable.jiantoudown);
                    duein_itemLayout.setVisibility(View.GONE);
                    show = true;
                }
                break;

            case R.id.layoutPlan:
                layoutPlan();
                break;

            case R.id.layoutCalendar:
                layoutCalendar();
                break;

            case R.id.waitrepay:
                waitClick();
                break;

            case R.id.repay:
                repayClick();
                break;

            case R.id.laterpay:
                laterpayClick();
                break;

            default:
                break;
        }
    }

    /**
     * Plan mode hides the calendar, its title and the totals block, shows the state tabs, and
     * reloads rows for the current num_tab.
     */
    public void layoutPlan() {
        plan_text.setBackgroundResource(R.drawable.tab_top_left_pressed);
        calendar_text.setBackgroundResource(R.drawable.tab_top_right_unpressed);
        plan_text.setTextColor(Color.parseColor("#51BFCE"));
        calendar_text.setTextColor(Color.WHITE);
        myCalendar.setVisibility(View.GONE);
        card_title.setVisibility(View.GONE);

        tab_layout.setVisibility(View.VISIBLE);
        duein_layout.setVisibility(View.GONE);
        upline.setVisibility(View.GONE);
        downline.setVisibility(View.GONE);
        openType = 0;
        notifyAdapter();
    }

    /**
     * Calendar mode is the reverse of layoutPlan: tabs hidden, calendar and totals shown, rows
     * loaded for the displayed month.
     */
    public void layoutCalendar() {
        plan_text.setBackgroundResource(R.drawable.tab_top_left_unpressed);
        calendar_text.setBackgroundResource(R.drawable.tab_top_right_pressed);
        plan_text.setTextColor(Color.WHITE);
        calendar_text.setTextColor(Color.parseColor("#51BFCE"));
        myCalendar.setVisibility(View.VISIBLE);
        card_title.setVisibility(View.VISIBLE);

        tab_layout.setVisibility(View.GONE);
        duein_layout.setVisibility(View.VISIBLE);
        upline.setVisibility(View.VISIBLE);
        downline.setVisibility(View.VISIBLE);
        openType = 1;
        notifyAdapter();
    }

    /**
     * Returns early when the tab is already selected, which avoids replaying the animation and
     * reloading the rows.
     */
    public void waitClick() {
        if (num_tab == 1) {
            return;
        }
        waitpay.setTextColor(Color.parseColor("#51BFCE"));
        repay.setTextColor(Color.parseColor("#616161"));
        laterpay.setTextColor(Color.parseColor("#616161"));

        // The indicator repay_text moves one own width per tab. With width 120 and tab 3 selected,
        // it slides from 240 to 0. setFillAfter keeps it at the end offset because the animation
        // does not move the view itself.
        int width = repay_text.getWidth();
        if (num_tab == 2) {
            translateAnimation = new TranslateAnimation(width, 0, 0, 0);
        } else {
            translateAnimation = new TranslateAnimation(width * 2, 0, 0, 0);
        }
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        repay_text.startAnimation(translateAnimation);
        num_tab = 1;
        notifyAdapter();
    }

    public void repayClick() {
        if (num_tab == 2) {
            return;
        }
        waitpay.setTextColor(Color.parseColor("#616161"));
        repay.setTextColor(Color.parseColor("#51BFCE"));
        laterpay.setTextColor(Color.parseColor("#616161"));

        int width = repay_text.getWidth();

        // Slides toward offset width: from 0 when coming from tab 1, otherwise from 2 × width (tab
        // 3).
        if (num_tab == 1) {
            translateAnimation = new TranslateAnimation(0, width, 0, 0);

        } else {
            translateAnimation = new TranslateAnimation(width * 2, width, 0, 0);
        }
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        repay_text.startAnimation(translateAnimation);
        num_tab = 2;
        notifyAdapter();
    }

    public void laterpayClick() {
        if (num_tab == 3) {
            return;
        }
        waitpay.setTextColor(Color.parseColor("#616161"));
        repay.setTextColor(Color.parseColor("#616161"));
        laterpay.setTextColor(Color.parseColor("#51BFCE"));

        int width = repay_text.getWidth();
        // Slides toward offset 2 × width: from 0 when coming from tab 1, otherwise from width (tab
        // 2).
        if (num_tab == 1) {
            translateAnimation = new TranslateAnimation(0, width * 2, 0, 0);

        } else {
            translateAnimation = new TranslateAnimation(width, width * 2, 0, 0);
        }
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        repay_text.startAnimation(translateAnimation);
        num_tab = 3;
        notifyAdapter();
    }

    /**
     * Single reload path. updateData also updates the header and the empty prompt as side effects
     * before the rows reach the adapter.
     */
    public void notifyAdapter() {
        adapterData.clear();
        adapterData.addAll(updateData());
        mAdapter.notifyDataSetChanged();
    }


    /**
     * The calendar view and the calendar field are moved together and must stay in step, because
     * updateData queries by the field. currentMonth is recomputed for the reward lookup.
     */
    public void goNext(View v) {
        myCalendar.goNext();
        calendar.add(Calendar.MONTH, 1);
        cardTitle.setText(titleFormat.format(calendar.getTime()));
        currentMonth = dayFormat.format(calendar.getTime());
        notifyAdapter();
    }

    public void goLast(View v) {
        myCalendar.goLast();
        calendar.add(Calendar.MONTH, -1);
        cardTitle.setText(titleFormat.format(calendar.getTime()));
        currentMonth = dayFormat.format(calendar.getTime());
        notifyAdapter();
    }

    public void onBackBtn(View v) {
        finish();
    }

    /**
     * The prompt lives in the list header, so it shows above an empty list instead of replacing
     * it.
     */
    public void isShowNoDataText(List<JSONObject> array) {
        if (array.size() == 0) {
            prompt_text.setVisibility(View.VISIBLE);

        } else {
            prompt_text.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // Overriding finish means the back button and onBackBtn both report RESULT_OK after any
        // change.
        if (bChanged) setResult(RESULT_OK);
        super.finish();
    }

    public List<JSONObject> updateData() {
        List<JSONObject> array = null;
        if (openType == 0) {
            // Plan mode only fetches rows for the selected state; the header totals keep their
            // last values.
            array = ReturnMoneyPlanData.getReturnMoneyRepayArrayByState(num_tab);
            isShowNoDataText(array);
        } else {
            array = ReturnMoneyPlanData.getReturnMoneyRepayArrayByDate(calendar.getTime());
            double Amount_return = 0;
            double Amount_return_interest = 0;
            double Amount_received = 0;
            double Amount_received_interest = 0;
            // State 1 or 3 goes into the duein bucket and states 2, 4 and 6 into the return
            // bucket; other states count toward neither. Interest is profit minus counterfee: a
            // state-1 row with money 1000, profit 10.5 and counterfee 0.5 adds 1000 to duein_money
            // and 10.00 to duein_interest.
            for (int j = 0; j < array.size(); j++) {
                JSONObject temp = array.get(j);
                try {
                    int state = temp.getInt("state");
                    if (state == 1 || state == 3) {
                        Amount_received_interest += temp.getDouble("profit") - temp.getDouble("counterfee");
                        Amount_received += temp.getDouble("money");
                    } else if (state == 2 || state == 6 || state == 4) {
                        Amount_return_interest += temp.getDouble("profit") - temp.getDouble("counterfee");
                        Amount_return += temp.getDouble("money");
                    }
                } catch (Exception e) {
                    // A row whose keys cannot be read is logged, and the loop goes on to the next
                    // row.
                    e.printStackTrace();
                }
            }
            // The month's reward is shown separately and is not part of total_money.
            double recivecd = ReturnMoneyPlanData.getRewardByMonth(currentMonth);
            // Sum of both buckets' principal and interest. For example, 1000 + 10 + 500 + 5 gives
            // 1515.00, since dFormat always prints two decimals.
            double total_money = Amount_received_interest + Amount_received + Amount_return_interest + Amount_return;
            String duein_time = tabFormat.format(calendar.getTime());
            duein_month.setText(duein_time);
            // The count covers every row of the month, including rows whose state falls in neither
            // bucket.
            duein_number.setText("(" + array.size() + "笔)");
            duein_totalmoney.setText(dFormat.format(total_money));

            duein_money.setText(dFormat.format(Amount_received));
            duein_interest.setText(dFormat.format(Amount_received_interest));
            return_money.setText(dFormat.format(Amount_return));
            sendmark_reward.setText(dFormat.format(recivecd));
            return_interest.setText(dFormat.format(Amount_return_interest));

            isShowNoDataText(array);
            // 更新日历
            myCalendar.setReceivedData(array, "back");
        }
        return array;
    }

    @Override
    public void onItemClick(View v, int pos, CardItem item) {
        // The tag holds the tapped day's rows. Only the list is replaced; the header totals still
        // describe the whole month until the next notifyAdapter.
        List<JSONObject> array = (List<JSONObject>) item.getTag();
        adapterData.clear();
        if (array == null || array.size() == 0) {
            prompt_text.setVisibility(View.VISIBLE);
        } else {
            adapterData.addAll(array);
            prompt_text.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Persists the changed row, then reloads the list and starts an upload sync through
     * refreshList, and marks the screen as changed.
     */
    public void updateRecord(JSONObject object) {
        DBManager.getInstance().updateRepay(object);
        refreshList();
        bChanged = true;
    }

    @Override
    public void dealCreditAssignment(final JSONObject object, int State) {
        // No database write happens here; when the dialog's OK fires, this only reloads, syncs and
        // marks the change.
        dealCreditAssignmentDialog dialog = new dealCreditAssignmentDialog(this);
        dialog.setState(State);
        dialog.setObject(object);
        dialog.setListener(new NumberDialog.NumberDialogInterface() {
            @Override
            public void onOK() {
                refreshList();
                bChanged = true;
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    @Override
    public void dealReceived(final JSONObject object) {
        // The row is stored as state 2 before the dialog appears, so the change stands whatever
        // the user answers in the dialog.
        try {
            object.putOpt("state", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        updateRecord(object);
        dealReceivedDialog dialog = new dealReceivedDialog(this);
        dialog.setObject(object);
        try {
            // Looks up the parent record for its cid and id, which AddDairyActivity needs. If any
            // of these reads throws, the dialog is still shown but without a listener, so its OK
            // opens nothing.
            int nlocaliid = object.getInt("localiid");
            final JSONObject record = DBManager.getInstance()
                    .getRecordInfo(nlocaliid);
            final String cid = record.getString("cid");
            final String localiid = "" + nlocaliid;
            final String iid = record.getString("id");

            CommonDialog.CommonDialogInterface listener = new CommonDialog.CommonDialogInterface() {

                @Override
                public void onOK() {
                    Intent intent = new Intent(ReturnMoneyPlanActivity.this,
                            AddDairyActivity.class);
                    intent.putExtra("cid", cid);
                    intent.putExtra("localiid", localiid);
                    intent.putExtra("i_id", iid);
                    intent.putExtra("repaydata", object.toString());
                    startActivity(intent);
                }

                @Override
                public void onCancel() {
                }
            };
            dialog.setListener(listener);
        } catch (JSONException e) {

        }

        dialog.show();
    }

    @Override
    public void dealOverDue(final JSONObject object) {
        // Unlike dealReceived, the state 3 change is written only when the user confirms.
        dealOverDueDialog dialog = new dealOverDueDialog(this);
        dialog.setObject(object);
        dialog.setListener(new CommonDialog.CommonDialogInterface() {

            @Override
            public void onOK() {
                try {
                    object.putOpt("state", 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                updateRecord(object);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    @Override
    public void openRecord(JSONObject data) {
        try {
            // Edited rows are matched to their record by localiid, and untouched rows by iid.
            int ismodified = data.getInt("ismodified");
            JSONObject record = null;
            if (ismodified != 0) {
                int localid = data.getInt("localiid");
                record = DBManager.getInstance().getRecordInfo(localid);
            } else {
                int iid = data.getInt("iid");
                record = DBManager.getInstance().getRecordInfoByRecordid(iid);
            }
            // optString falls back to the string "null", so the detail screen opens only when the
            // record has a money value. Otherwise the tap does nothing.
            if (!record.optString("money", "null").equals("null")) {
                Intent intent = new Intent();
                intent.setClass(this, SelfTouZiActivity.class);
                intent.putExtra("data", data.getString("localiid"));
                startActivityForResult(intent, INVEST_RESULT);
            }
        } catch (JSONException e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == INVEST_RESULT && resultCode == RESULT_OK) {
            // Reloads the current rows and header totals from the database. bChanged makes
            // finish report RESULT_OK.
            notifyAdapter();
            bChanged = true;
        }
    }

    private void refreshList() {
        notifyAdapter();
        // subscribe is called with no handlers, so the sync runs without this screen waiting for
        // it or seeing its result.
        NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();
    }

    @Override
    public void dealInDue(final JSONObject object) {
        // Asks for confirmation, and on OK stores the row as state 1 through the same updateRecord
        // path.
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("是否更改为待还?");
        dialog.setListener(new CommonDialog.CommonDialogInterface() {

            @Override
            public void onOK() {
                try {
                    object.putOpt("state", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                updateRecord(object);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        // The analytics page-start and duration calls here pair with the page-end and pause calls
        // in onPause.
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);		// onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
