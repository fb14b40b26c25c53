/*
 * Shows one fund holding, passed in as a JSON string extra, with its value, profit, share count,
 * unit cost and a price line chart built from locally stored history. Share count and unit cost
 * are edited through a number dialog: the edited JSON is saved through DBManager, a sync is
 * started, and the holding is reloaded and redrawn. Buying, selling and the bonus screen are
 * separate activities started for result, and an OK result reloads the holding the same way. Any
 * reload after an edit or an OK result sets bChanged, which finish() turns into RESULT_OK for the
 * caller.
 */
package com.obdaren.app.account.fund;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.dialog.NumberDialog;
import com.obdaren.app.view.UITitleBarView;
import com.example.localalbum.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the four tappable rows itself through onClick; buyInBtn and saleOutBtn take a View so
 * they can serve as click handlers too.
 */
public class FundDetailActivity extends BaseActivity implements View.OnClickListener{

    private UITitleBarView toolbar;

    /**
     * Two decimals for money amounts and four for unit prices; both are switched to HALF_UP in
     * initView, so 2.125 shows as 2.13 rather than the default HALF_EVEN 2.12.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
    private DecimalFormat mDecimalFormat1 = new DecimalFormat("0.0000");

    private LineChart mChart;
    private TextView tv_funddetail_totalprice,tv_last_money,tv_fund_rangeprofitloss,tv_fund_updownrange,tv_funddetail_number;
    private TextView tv_profit_money,tv_single_money,tv_new_price;
    private ImageView iv_funddetail_number_edit,iv_profit_money_edit,iv_funddetail_price_edit;//编辑的小图标

	private ScrollView fund_scrollview;

    /**
     * The text colors the layout gives the total, kept so a non-zero currentMoney can restore them
     * after a cleared position has greyed the text.
     */
    private ColorStateList mTotalPriceColors;

    //回传，是否数据改变
    private boolean bChanged = false;

    //基金数据
    private JSONObject fundData;
    //来源
    private int comefrom;
	/**
	 * Holds the buy and sell buttons; hidden when come_from is 5.
	 */
	private LinearLayout btnlayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate, so any use of it during the base class's onCreate already
        // sees white.
        mStatusColor = getResources().getColor(R.color.white);
        super.onCreate(savedInstanceState);

        setContentView(cn.belbelor.browser_chat.R.layout.activity_funddetail);

        // Must run before updateData, which writes into the views found here.
        initView();

        // The whole holding arrives as one JSON string; updateData renders it and also loads the
        // chart history.
        String dataString = getIntent().getStringExtra("platformData");
        fundData = API.stringToJSONObject(dataString);
        updateData(fundData);
    }

    private void initView(){

        toolbar = (UITitleBarView) findViewById(cn.belbelor.browser_chat.R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {
                // The history screen gets the local row id and the fund name; if either key is
                // missing, the exception is swallowed and the screen still opens with fewer
                // extras.
                Intent intent = new Intent(FundDetailActivity.this, FundHistoryAccountActivity.class);
                try {
                    intent.putExtra("localid", fundData.getInt("localid"));
                    intent.putExtra("platformname", fundData.getString("fund_name"));
                } catch (JSONException e) {
                }

                startActivity(intent);
            }

            @Override
            public void leftSecondBtnClick() {

            }
        });

        mChart = (LineChart) findViewById(cn.belbelor.browser_chat.R.id.activity_fund_linechart);
        tv_funddetail_totalprice = (TextView)findViewById(cn.belbelor.browser_chat.R.id.tv_funddetail_totalprice);
        // Captured before the first updateData call can change the color.
        mTotalPriceColors = tv_funddetail_totalprice.getTextColors();
        tv_last_money = (TextView)findViewById(cn.belbelor.browser_chat.R.id.tv_last_money);
        tv_fund_rangeprofitloss = (TextView)findViewById(cn.belbelor.browser_chat.R.id.tv_fund_rangeprofitloss);
        tv_fund_updownrange = (TextView)findViewById(cn.belbelor.browser_chat.R.id.tv_fund_updownrange);
        tv_funddetail_number = (TextView)findViewById(cn.belbelor.browser_chat.R.id.tv_funddetail_number);
        tv_profit_money = (TextView)findViewById(cn.belbelor.browser_chat.R.id.tv_profit_money);
        tv_single_money = (TextView)findViewById(cn.belbelor.browser_chat.R.id.tv_single_money);
        tv_new_price = (TextView)findViewById(cn.belbelor.browser_chat.R.id.tv_new_price);
        fund_scrollview = (ScrollView)findViewById(cn.belbelor.browser_chat.R.id.funddetail_scrollview);
        // Starts the page scrolled to the top.
        fund_scrollview.smoothScrollTo(0,0);



        findViewById(cn.belbelor.browser_chat.R.id.ll_platformdetail).setOnClickListener(this);
        findViewById(cn.belbelor.browser_chat.R.id.rl_funddetail_price_edit).setOnClickListener(this);
        findViewById(cn.belbelor.browser_chat.R.id.rl_funddetail_number_edit).setOnClickListener(this);
        findViewById(cn.belbelor.browser_chat.R.id.rl_profit_money_edit).setOnClickListener(this);
    	btnlayout = (LinearLayout)findViewById(cn.belbelor.browser_chat.R.id.activity_funddetail_btnlayout);
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        mDecimalFormat1.setRoundingMode(RoundingMode.HALF_UP);

        iv_funddetail_number_edit = (ImageView) findViewById(cn.belbelor.browser_chat.R.id.iv_funddetail_number_edit);
        iv_profit_money_edit = (ImageView) findViewById(cn.belbelor.browser_chat.R.id.iv_profit_money_edit);
        iv_funddetail_price_edit = (ImageView) findViewById(cn.belbelor.browser_chat.R.id.iv_funddetail_price_edit);
    }

    private void initChart(){

        // Gives the chart paint at index 11 the same red used for the price line.
        Paint p = mChart.getPaint(11);
        p.setColor(Color.parseColor("#FA514A"));

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Keeps the first and last x labels from being cut off at the chart edges.
        xAxis.setAvoidFirstLastClipping(true);
        //设置为true,图标会自己调整最左边和最右边轴坐标字体的位置，字在右边就右对齐，字在左边就左对齐
        xAxis.setAdjustXLabels(true);
        xAxis.setXOffset(40);
        xAxis.setYOffset(40);

        // Zero spacing lets the chart draw every date label.
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setTextColor(Color.GRAY);


        mChart.setDescription("");

        mChart.setDrawBorders(false);
        // Both y axes are hidden; the left axis is still used for its range in initChartData.
        mChart.getAxisRight().setEnabled(false);
        mChart.getAxisLeft().setEnabled(false);
        mChart.getXAxis().setGridColor(Color.TRANSPARENT);
        mChart.setDrawGridBackground(false);
        mChart.getAxisRight().setDrawGridLines(false);
        mChart.getAxisLeft().setDrawGridLines(false);

        // Touch stays on, but dragging, scaling, highlighting and zooming are all off, so the
        // chart is effectively static.
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setHighlightEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);

        mChart.setPinchZoom(false);

        Legend l = mChart.getLegend();
        l.setEnabled(false);

    }

    /**
     * Plots prices against dates; an empty list returns before initChart, so the chart keeps
     * whatever it showed before.
     */
    private void initChartData(ArrayList<JSONObject> list){

        if(list.size() == 0){
            return;
        }

        initChart();

        ArrayList<Entry> yVals = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Float> yPriceVals = new ArrayList<Float>();

        // History dates are read as yyyy-MM-dd and shown as MM.dd, e.g. 2020-03-15 becomes 03.15.
        SimpleDateFormat mDateFormat = new SimpleDateFormat("MM.dd");
        SimpleDateFormat mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

        try {
            int nlength = list.size();
            for (int i = 0; i < nlength; i++) {
                // Reads the list from its end, so the last entry is drawn at x index 0 and the
                // first at the right edge.
                JSONObject object = list.get(nlength - i - 1);
                Date date = mDateFormat2.parse(object.getString("refresh_time"));
                xVals.add(mDateFormat.format(date));
                float price = Float.parseFloat(object.getString("price"));
                // The x index i matches the position of the label added to xVals just above.
                yVals.add(new Entry(price, i));

                yPriceVals.add(price);
            }
        }
        catch (JSONException e){

        }
        catch (Exception e){

        }

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

        LineDataSet set1 = new LineDataSet(yVals, "DataSet Line");
        set1.setDrawCircles(false);
        set1.setDrawFilled(true);
        set1.setDrawCubic(true);
        set1.setDrawValues(true);
        set1.setLineWidth(2);
        set1.setColor(Color.parseColor("#FA514A"));
        set1.setFillColor(Color.parseColor("#FA514A"));
        dataSets.add(set1);

        LineData lineData = new LineData(xVals, dataSets);

        mChart.setData(lineData);



        // Pads the y range by 0.03 on each side so the curve does not touch the edges, e.g. prices
        // 1.20 to 1.50 give an axis from 1.17 to 1.53.
        float maxY = Collections.max(yPriceVals) + 0.03f;
        float minY = Collections.min(yPriceVals) - 0.03f;

        YAxis yAxis = mChart.getAxisLeft();

        yAxis.setStartAtZero(false);
        yAxis.setAxisMaxValue(maxY);
        yAxis.setAxisMinValue(minY);

        mChart.invalidate();

    }

    /**
     * One request code shared by buy, sell and bonus screens; onActivityResult reloads the holding
     * for any of them.
     */
    private static final int FUND_RESULT=1;

    public void buyInBtn(View v){
        Intent inintent = new Intent(FundDetailActivity.this, FundAccountActivity.class);
        inintent.putExtra("data", fundData.toString());
		// openType 1 is passed only on the buy path; the sell screen gets the data alone.
		inintent.putExtra("openType", 1);
        startActivityForResult(inintent, FUND_RESULT);
    }



    public void saleOutBtn(View v){
        Intent outintent = new Intent(FundDetailActivity.this, FundSellActivity.class);
        outintent.putExtra("data", fundData.toString());
        startActivityForResult(outintent, FUND_RESULT);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or other results leave the displayed data untouched.
        if(requestCode == FUND_RESULT && resultCode == Activity.RESULT_OK){

            try {
                // Re-reads the holding from the database by its local id rather than trusting the
                // old JSON, since the child screen saved its changes there.
                fundData = DBManager.getInstance().getFundComStatics(fundData.getInt("localid"));

                updateData(fundData);
                bChanged = true;
            }
            catch (JSONException e) {

            }
        }

    }

    @Override
    public void finish() {

        // Reports RESULT_OK only if something was saved or reloaded while this screen was open, so
        // the caller can skip refreshing otherwise.
        if(bChanged){
            setResult(Activity.RESULT_OK);
        }

        super.finish();
    }

    /**
     * Type 2 edits the share count; any other value edits the unit cost.
     */
    private void updatedata(int type){

        final int t = type;

        // Captures the holding as it is now; onOK modifies this object and then replaces fundData
        // with a fresh database copy.
        final JSONObject object = fundData;

        final NumberDialog dialog = new NumberDialog(this);

        if(type == 2) {
            dialog.setTitle("请输入份数");
            // Prefills the dialog with the shown value minus its unit suffix, so it carries the
            // rounding of the display, two decimals for shares and four for cost.
            String text = tv_funddetail_number.getText().toString();
            if(text.endsWith("份")){
                text = text.substring(0, text.length() - 1);
            }

            dialog.setEditText(text);
        }
        else {
            dialog.setTitle("请输入单份成本");
            String text = tv_single_money.getText().toString();
            if(text.endsWith("元")){
                text = text.substring(0, text.length() - 1);
            }

            dialog.setEditText(text);
        }

        dialog.setListener(new NumberDialog.NumberDialogInterface() {
            @Override
            public void onOK() {

                String value = dialog.getEditText();
                // An empty entry or a lone decimal point closes the dialog without saving, since
                // neither parses as a number.
                if(value.isEmpty()){
                    return;
                }
                if(value.equals(".")){
                    return;
                }

                try {

                    double dValue = Double.valueOf(value);

                    double money = object.getDouble("money");

                    // A zero money amount is rebuilt from shares times unit cost plus the purchase
                    // fee, e.g. 1000 shares at 1.5 with a rate of 0.15 give 1500 × 1.0015 =
                    // 1502.25.
                    if(money == 0){
                        //建仓清零

                        money = object.getDouble("fund_count") * object.getDouble("fund_price");

                        money = money * (1 + object.getDouble("purchase_rate") / 100);

                        object.put("money", money);
                    }

                    if (t == 2) {
                        double redemption_money = object.getDouble("redemption_money");
                        double bonus = object.getDouble("bonus_money");

                        // Entering a share count re-derives unit cost as net money over shares,
                        // e.g. (1502.25 − 0 − 2.25) / 1200 = 1.25; an entry of zero gives an
                        // infinite or NaN cost, which JSONObject.put rejects with an exception, so
                        // nothing is saved.
                        double fund_price = (money - redemption_money - bonus) / dValue;

                        object.put("fund_price", fund_price);
                        object.put("fund_count", dValue);
                    } else {
                        // Entering a unit cost replaces it directly and leaves the share count as
                        // it was.
                        object.put("fund_price", dValue);
                    }

                    // Saves locally first, then starts a background sync whose result and errors
                    // are not observed here.
                    DBManager.getInstance().updateOtherInvest(object);
                    NewSyncController.getInstance().SyncOtherDown().subscribe();

                    // Reloads so that values derived in the database, such as profit and current
                    // value, match the new shares or cost.
                    fundData = DBManager.getInstance().getFundComStatics(fundData.getInt("localid"));

                    updateData(fundData);
                    bChanged = true;
                }
                catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        });

        dialog.show();
    }

    /**
     * Fills every view from the holding in order; a missing key stops the method at that point,
     * leaving later views and the chart as they were.
     */
    private void updateData(JSONObject data){

        try{

            toolbar.setTileText(data.getString("fund_name"));

            tv_funddetail_totalprice.setText(mDecimalFormat.format(data.getDouble("currentMoney")));
            // A zero current value marks a cleared position and is shown grey.
            if(data.getDouble("currentMoney") == 0){
                // 清仓
                tv_funddetail_totalprice.setTextColor(Color.parseColor("#bcc2cc"));
            }
            else {
                tv_funddetail_totalprice.setTextColor(mTotalPriceColors);
            }

            double totalProfit = data.getDouble("totalProfit");

            // Red for gain, green for loss and grey for zero; the same scheme is applied to the
            // rate and yesterday's profit below.
            if(totalProfit > 0){
                tv_fund_rangeprofitloss.setTextColor(Color.parseColor("#FA514A"));
            }
            else if(totalProfit < 0){
                tv_fund_rangeprofitloss.setTextColor(Color.parseColor("#08B071"));
            }
            else {
                tv_fund_rangeprofitloss.setTextColor(Color.parseColor("#bcc2cc"));
            }

            tv_fund_rangeprofitloss.setText(mDecimalFormat.format(totalProfit));

            // The stored rate is a fraction, so 0.0523 shows as +5.23%; only positive values get
            // an explicit plus sign.
            double profitRate = data.getDouble("profitRate") * 100;

            if(profitRate > 0){
                tv_fund_updownrange.setTextColor(Color.parseColor("#FA514A"));
                tv_fund_updownrange.setText("+" + mDecimalFormat.format(profitRate) + "%");
            }
            else if(profitRate < 0){
                tv_fund_updownrange.setTextColor(Color.parseColor("#08B071"));
                tv_fund_updownrange.setText(mDecimalFormat.format(profitRate) + "%");
            }
            else {
                tv_fund_updownrange.setText(mDecimalFormat.format(profitRate) + "%");
                tv_fund_updownrange.setTextColor(Color.parseColor("#bcc2cc"));
            }

            double dYesterdayProfit = data.getDouble("yesterdayprofit");

            if(dYesterdayProfit > 0){
                tv_last_money.setTextColor(Color.parseColor("#FA514A"));
                tv_last_money.setText("+" + mDecimalFormat.format(dYesterdayProfit));
            }
            else if(dYesterdayProfit < 0){
                tv_last_money.setTextColor(Color.parseColor("#08B071"));
                tv_last_money.setText(mDecimalFormat.format(dYesterdayProfit));
            }
            else {
                tv_last_money.setTextColor(Color.parseColor("#bcc2cc"));
                tv_last_money.setText(mDecimalFormat.format(dYesterdayProfit));
            }

            tv_funddetail_number.setText(mDecimalFormat.format(data.getDouble("fund_count")) + "份");
            tv_single_money.setText(mDecimalFormat1.format(data.getDouble("fund_price")) + "元");
            tv_new_price.setText(mDecimalFormat1.format(data.getDouble("price")) + "元");
            tv_profit_money.setText(mDecimalFormat.format(data.getDouble("bonus_money")) + "元");


            // Kept in a field so onClick can refuse edits for the same source.
            comefrom = data.getInt("come_from");
			// Nothing here makes the hidden views visible again for other values, so once hidden
			// they stay hidden while the screen is open.
			if(comefrom == 5){			
				btnlayout.setVisibility(View.GONE);
				
	            iv_funddetail_number_edit.setVisibility(View.GONE);
	            iv_profit_money_edit.setVisibility(View.GONE);
	            iv_funddetail_price_edit.setVisibility(View.GONE);
			}

            String comid = data.getString("comid");
            // The chart history is looked up by comid, not by the local row id used for edits.
            ArrayList<JSONObject> list = DBManager.getInstance().getFundNavList(comid);
            initChartData(list);

        }catch (JSONException e){

        }
        catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
        // Opens the fund's web page inside the app's browser screen, reusing an existing instance
        // at the top of the stack.
        case cn.belbelor.browser_chat.R.id.ll_platformdetail: {

            try {
                Intent intent = new Intent(FundDetailActivity.this, BrowserActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // A positive fid selects the newer fund page, which takes comid as a string;
                // otherwise the login root URL is used with comid read as an int.
                if(fundData.getInt("fid") > 0) {
                    intent.putExtra("PageModel", 2);
                    intent.putExtra("openNewPage", API.FUND_ROOT_NEW + "Fund/Fundym/fund_index/id/" + fundData.getString("comid"));
                }
                else {
                    intent.putExtra("openNewPage", LoginManager.getInstance().getRoot_Url() + "Fundcom/index/cid/" + fundData.getInt("comid"));
                }
                FundDetailActivity.this.startActivity(intent);
            }
            catch (JSONException e){
                e.printStackTrace();
            }
            break;
        }

        case cn.belbelor.browser_chat.R.id.rl_funddetail_price_edit:{
            if(comefrom != 5){
                //点击编辑
                updatedata(1);
            }
            break;
        }

        case cn.belbelor.browser_chat.R.id.rl_funddetail_number_edit:{
            if(comefrom != 5){
                //点击编辑
                updatedata(2);
            }
            break;
        }

        // Bonus amounts are edited on their own screen; its OK result reloads through
        // onActivityResult like buy and sell.
        case cn.belbelor.browser_chat.R.id.rl_profit_money_edit:{
            if(comefrom != 5){

                Intent intent = new Intent(FundDetailActivity.this, FundProfitActivity.class);
                intent.putExtra("data", fundData.toString());
                startActivityForResult(intent, FUND_RESULT);
            }
            break;
        }
        default:
            break;
        }

    }
}
