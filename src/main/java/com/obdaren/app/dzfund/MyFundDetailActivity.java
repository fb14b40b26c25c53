/*
 * Shows one fund holding in detail: a header with current asset, accumulated and latest profit,
 * net value and pending amount, then a list of the fund's recurring investment plans, all read
 * from DBManager by fund_id. onCreate calls initView before updateData, because updateData writes
 * into views, the rounding and the captured colors that initView sets up. A refresh goes through
 * FundManager, and its outcome returns as an UpdateFundListResult event that reruns updateData.
 * The launching intent or a successful return from the sell screen can request it. Header buttons
 * and list rows open further fund screens, each given fund_id.
 */
package com.obdaren.app.dzfund;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;

import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.UITitleBarView;

import de.greenrobot.event.EventBus;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFundDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initView but attached only in updateData, after planList is loaded, since
     * getCount reads planList.
     */
    private FunAdapter adapter;
    private LayoutInflater mInflater;
    /**
     * Plan rows for this fund, replaced on every updateData; index i here is list position i + 1
     * because the header takes position 0.
     */
    private ArrayList<JSONObject> planList;
    /**
     * Two-decimal format used for all money values; initView sets HALF_UP rounding on it, so
     * 12.346 shows as "12.35".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private String fund_id;
    private String fund_name;
    /**
     * Request code for the sell screen; onActivityResult refreshes only for this code together
     * with RESULT_OK.
     */
    private static final int SELLING_RESULT = 1;
    private TextView last_money;
    private TextView total_money;
    private TextView invest_money;
    private TextView new_value;
    private TextView sure_money;
    private TextView add_money;
    private ListView fund_lv;
    private TextView tv_sell_num;
    private TextView tv_profit;
    private TextView mTvNewAdd;
    /**
     * Original text colors of the sell and profit buttons, captured before updateData greys them,
     * so they can be restored when shares become available again.
     */
    private ColorStateList mSellColor;
    private ColorStateList mProfitColor;

    private View headView;
    private UITitleBarView top;
    /**
     * These four are cached from the fund record only to be passed to the new-investment screen.
     */
    private String mFundType;
    private int mRiskGrade;
    private String mFundName;
    private double mInvestMin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_fund_item);
        setStatusBarColor(Color.parseColor("#fa514a"));
        Intent intent = getIntent();
        fund_id = intent.getStringExtra("fund_id");
        // With an empty fund_id nothing is set up, not even the event subscription, so onDestroy
        // has to check registration before unregistering.
        if (!fund_id.isEmpty()) {
            initView();
            updateData();
            // An extra of 1 starts a background update whose result arrives in onEventMainThread;
            // until then the header shows what the database already holds.
            int refresh = intent.getIntExtra("refresh", 0);
            if (refresh == 1) {
                Toast.makeText(getApplicationContext(), "更新中", Toast.LENGTH_LONG).show();
                refresh();
            }
        }

    }

    private void initView() {
        mInflater = getLayoutInflater();
        // Inflated without a parent and added as the list header below, so it scrolls with the
        // plan rows and occupies list position 0.
        headView = mInflater.inflate(R.layout.activity_fund_item_listview_headview, null);

        last_money = (TextView) headView.findViewById(R.id.tv_last_money);
        total_money = (TextView) headView.findViewById(R.id.tv_total_money);
        invest_money = (TextView) headView.findViewById(R.id.tv_invest_money);
        new_value = (TextView) headView.findViewById(R.id.tv_new_value);
        sure_money = (TextView) headView.findViewById(R.id.tv_sure_money);
        add_money = (TextView) headView.findViewById(R.id.tv_add_money);
        ImageView remind = (ImageView) headView.findViewById(R.id.remind);
        // Shows a small tip popup beside the icon each time it is tapped.
        remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupWindow popupclean = new PopupWindow(MyFundDetailActivity.this);
                popupclean.setFocusable(true);
                popupclean.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupclean.setTouchable(true);
                // Sized from the display: a 1080 by 1920 screen gives a popup of 360 by 160
                // pixels.
                popupclean.setWidth(getWindowManager().getDefaultDisplay()
                        .getWidth() / 3);
                popupclean.setHeight(getWindowManager().getDefaultDisplay()
                        .getHeight() / 12);
                View view = mInflater.inflate(R.layout.remindpop, null);
                popupclean.setContentView(view);
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Placed just right of the icon and 10 pixels above its top edge, in screen
                // coordinates.
                popupclean.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth(), location[1] - 10);

            }
        });
        fund_lv = (ListView) findViewById(R.id.listView);

        tv_sell_num = (TextView) findViewById(R.id.tv_sell_num);
        tv_profit = (TextView) findViewById(R.id.tv_profit);
        mTvNewAdd = (TextView) findViewById(R.id.tv_new_add);
        // Read here, before updateData can change these colors.
        mSellColor = tv_sell_num.getTextColors();
        mProfitColor = tv_profit.getTextColors();
        // Listeners are set before updateData runs, because setOnClickListener makes a view
        // clickable and would undo the setClickable(false) done there.
        tv_sell_num.setOnClickListener(this);
        tv_profit.setOnClickListener(this);
        mTvNewAdd.setOnClickListener(this);

        fund_lv.addHeaderView(headView);
        fund_lv.setDividerHeight(0);
        adapter = new FunAdapter();
        fund_lv.setLongClickable(false);
        fund_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // Position 0 is the header, so positions 1 to planList.size() map to plan
                    // index position minus 1; position 1 opens the first plan.
                    if (position >= 1 && position <= planList.size()) {
                        String purchase_id = planList.get(position - 1).getString("purchase_id");
                        Intent intent = new Intent(MyFundDetailActivity.this, MyFundInvestDetailActivity.class);
                        intent.putExtra("purchase_id", purchase_id);
                        intent.putExtra("fund_id", fund_id);
                        intent.putExtra("risk_grade", mRiskGrade);
                        MyFundDetailActivity.this.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        top = (UITitleBarView) this.findViewById(R.id.top);
        top.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                MyFundDetailActivity.this.finish();
            }

            @Override
            public void rightBtnClick() {
                Intent intent = new Intent(MyFundDetailActivity.this, MyFundAccountActivity.class);
                intent.putExtra("fund_id", fund_id);
                MyFundDetailActivity.this.startActivity(intent);
            }

            @Override
            public void leftSecondBtnClick() {

            }
        });
        // Has to precede updateData, which formats every amount with df.
        df.setRoundingMode(RoundingMode.HALF_UP);

        // Registers for onEventMainThread, which receives the result of refresh(). It is paired
        // with the unregisters in finish() and onDestroy(). It only happens when initView() runs, which requires a
        // non-empty fund_id.
        EventBus.getDefault().register(this);
    }

    /**
     * Reloads header values and the plan list from the database. A missing key or parse failure in
     * the fund record is swallowed and skips the remaining header updates, but the plan list below
     * is still reloaded.
     */
    private void updateData() {
        JSONObject object = DBManager.getInstance().getFundPurchase(fund_id);
        try {
            fund_name = object.getString("fund_name");
            top.setTileText(fund_name);

            double total_share_asset = object.getDouble("total_share_asset");
            double accumulated_profit = object.getDouble("accumulated_profit");
            double latest_profit = object.getDouble("latest_profit");
            double total_amount = object.getDouble("total_amount");
            mFundType = object.getString("fund_type");
            mRiskGrade = object.getInt("risk_grade");
            mFundName = object.getString("fund_name");
            mInvestMin = object.getDouble("invest_min");

            // A positive value gets an explicit plus sign, so 3.2 shows as "+3.20"; zero and
            // negatives rely on the format, giving "0.00" and "-1.50".
            if (latest_profit > 0) {
                last_money.setText("+" + df.format(latest_profit));
            } else {
                last_money.setText(df.format(latest_profit));
            }
            invest_money.setText(df.format(total_share_asset));
            if (total_share_asset == 0) {
                invest_money.setTextColor(Color.parseColor("#c3c3c3"));
            } else {
                invest_money.setTextColor(getResources().getColor(R.color.color_33435c));
            }
            // Colored by sign, with positive, negative and exactly zero each getting their own
            // color.
            if (accumulated_profit > 0) {
                add_money.setText("+" + df.format(accumulated_profit));
                add_money.setTextColor(Color.parseColor("#fa514a"));
            } else if (accumulated_profit < 0) {
                add_money.setText(df.format(accumulated_profit));
                add_money.setTextColor(Color.parseColor("#08b071"));
            } else {
                add_money.setText(df.format(accumulated_profit));
                add_money.setTextColor(Color.parseColor("#c3c3c3"));
            }
            double nav = object.getDouble("nav");
            // A zero net value shows "--"; otherwise it uses four decimals, so 1.23456 shows as
            // "1.2346".
            if (nav == 0) {
                new_value.setText("--");
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("0.0000");
                String nav_date = object.getString("nav_date");
                // Values longer than six characters keep only what follows the first five, so a
                // "yyyy-MM-dd" value shows as "MM-dd".
                if (nav_date.length() > 6) {
                    nav_date = nav_date.substring(5);
                }
                new_value.setText(decimalFormat.format(nav) + " (" + nav_date + ")");
            }

            // Pending amount is total amount minus current share asset; 1000 and 800 give
            // "200.00". It is greyed only when the difference is exactly zero.
            sure_money.setText(df.format(total_amount - total_share_asset));
            total_money.setText(df.format(total_amount));
            if (total_amount-total_share_asset == 0) {
                sure_money.setTextColor(Color.parseColor("#c3c3c3"));
            } else {
                sure_money.setTextColor(getResources().getColor(R.color.color_33435c));
            }
            // Zero available shares disables and greys both the sell and profit buttons; otherwise
            // the colors captured in initView are put back.
            if (object.getDouble("avai_share") == 0) {
                tv_sell_num.setClickable(false);
                tv_sell_num.setTextColor(Color.parseColor("#c3c3c3"));
                tv_profit.setClickable(false);
                tv_profit.setTextColor(Color.parseColor("#c3c3c3"));
            } else {
                tv_sell_num.setClickable(true);
                tv_sell_num.setTextColor(mSellColor);
                tv_profit.setClickable(true);
                tv_profit.setTextColor(mProfitColor);
            }
        } catch (JSONException e) {
        } catch (Exception e) {
        }

        // Loaded after the header, then the adapter is reattached, which makes the list rebuild
        // its rows from the new planList.
        planList = DBManager.getInstance().getFundPurchasePlanList(fund_id);
        fund_lv.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        // Each button opens another screen for this fund; only the sell screen is started for a
        // result.
        switch (v.getId()) {
            case R.id.tv_profit:
                Intent intent = new Intent();
                intent.setClass(this, MyFundProfitActivity.class);
                intent.putExtra("fund_id", fund_id);
                startActivity(intent);
                break;
            case R.id.tv_sell_num:
                Intent intent1 = new Intent();
                intent1.setClass(this, MyFundSellingActivity.class);
                intent1.putExtra("fund_id", fund_id);
                intent1.putExtra("fund_name", fund_name);
                startActivityForResult(intent1, SELLING_RESULT);
                break;
            // This screen takes its own extra keys (fundid, fundtype, grade, fundname, investmin),
            // filled from the fields cached by updateData.
            case R.id.tv_new_add:
                Intent intent2 = new Intent();
                intent2.setClass(this, FundToInvestActivity.class);
                intent2.putExtra("fundid", fund_id);
                intent2.putExtra("fundtype", mFundType);
                intent2.putExtra("grade", mRiskGrade);
                intent2.putExtra("fundname", mFundName);
                intent2.putExtra("investmin", mInvestMin);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Only starts the update; the outcome comes back later as an event to onEventMainThread.
     */
    private void refresh() {
        FundManager.getInstance().updateFundList(fund_id);
    }

    /**
     * EventBus calls this on the main thread, so it may touch views directly; a positive result
     * reloads everything from the database, anything else shows a failure toast.
     */
    public void onEventMainThread(UpdateFundListResult result) {
        int success = result.getUpdateResult();
        if (success > 0) {
            updateData();
        } else {
            Toast.makeText(getApplicationContext(), "更新基金列表失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void finish() {
        // Unregisters as soon as the screen starts closing so that no late update event reaches a
        // finishing activity.
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The check covers both the case where finish already unregistered and the case where
        // initView never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Renders planList as rows below the header; getItem returns null, so callers read planList
     * directly, as the item click listener does.
     */
    private class FunAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return planList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            // Rows are recycled through a holder stored as the view tag, so child lookups and
            // default color capture happen only when a row is first inflated.
            ViewHolder_Fun viewHolder;
            if (v == null) {
                viewHolder = new ViewHolder_Fun();
                v = mInflater.inflate(R.layout.item_fund_item_detail, null);
                viewHolder.tv_title = (TextView) v.findViewById(R.id.tv_title);
                viewHolder.tv_fiexed_invest_money = (TextView) v.findViewById(R.id.tv_fiexed_invest_money);
                viewHolder.tv_fiexed_num = (TextView) v.findViewById(R.id.tv_fiexed_num);
                viewHolder.tv_cut_money_date = (TextView) v.findViewById(R.id.tv_cut_money_date);
                viewHolder.tv_fiexed_add_money = (TextView) v.findViewById(R.id.tv_fiexed_add_money);
                viewHolder.tvState = (TextView) v.findViewById(R.id.tv_state);
                // Default colors from the fresh layout, kept because a recycled row may still
                // carry the paused or stopped colors of another plan.
                viewHolder.dateColor = viewHolder.tv_cut_money_date.getTextColors();
                viewHolder.addMoneyColor = viewHolder.tv_fiexed_add_money.getTextColors();
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder_Fun) v.getTag();
            }
            try {
                JSONObject jsonObject = planList.get(i);
                // Plans are numbered from 1 in list order, so index 0 is titled plan 1.
                viewHolder.tv_title.setText("定投计划 " + (i + 1));
                viewHolder.tv_fiexed_invest_money.setText(df.format(jsonObject.getDouble("trade_amount")));
                viewHolder.tv_fiexed_num.setText(jsonObject.getString("invest_count"));
                viewHolder.tv_cut_money_date.setText(jsonObject.getString("next_trigger_date"));
                viewHolder.tv_fiexed_add_money.setText(df.format(jsonObject.getDouble("total_trade_amount")));

                String fund_status = jsonObject.getString("fund_status");
                // "A" hides the status label and restores default colors; "P" and "T" show a
                // paused or stopped label and replace the next trigger date with a fixed text.
                switch (fund_status) {
                    case "A":
                        viewHolder.tvState.setVisibility(View.GONE);
                        viewHolder.tv_cut_money_date.setTextColor(viewHolder.dateColor);
                        viewHolder.tv_fiexed_add_money.setTextColor(viewHolder.addMoneyColor);
                        break;
                    case "P":
                        viewHolder.tvState.setVisibility(View.VISIBLE);
                        viewHolder.tvState.setText(R.string.already_onpause);
                        viewHolder.tvState.setTextColor(getResources().getColor(R.color.fund_plan_onpause));
                        viewHolder.tv_cut_money_date.setText(R.string.text_fund_plan_monment_no);
                        viewHolder.tv_cut_money_date.setTextColor(getResources().getColor(R.color.fund_plan_monment_no));
                        break;
                    case "T":
                        viewHolder.tvState.setVisibility(View.VISIBLE);
                        viewHolder.tvState.setText(R.string.already_onstop);
                        viewHolder.tvState.setTextColor(getResources().getColor(R.color.fund_plan_onstop));
                        viewHolder.tv_cut_money_date.setText(R.string.text_fund_plan_no);
                        viewHolder.tv_cut_money_date.setTextColor(getResources().getColor(R.color.fund_plan_onstop));
                        viewHolder.tv_fiexed_add_money.setTextColor(getResources().getColor(R.color.fund_plan_onstop));
                        break;
                }
            } catch (JSONException e) {
                // A failing key stops filling the row, so later fields keep whatever a recycled
                // row held before.
                e.printStackTrace();
            }
            return v;
        }

        /**
         * Holds one row's child views and its default text colors.
         */
        class ViewHolder_Fun {
            TextView tv_title;
            TextView tv_fiexed_invest_money;
            TextView tv_fiexed_num;
            TextView tv_cut_money_date;
            TextView tv_fiexed_add_money;
            TextView tvState;
            ColorStateList dateColor;
            ColorStateList addMoneyColor;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the sell screen triggers a refresh.
        if (requestCode == SELLING_RESULT && resultCode == RESULT_OK) {
            refresh();
        }
    }
}
