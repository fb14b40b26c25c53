/*
 * Shows one stock holding that arrives as a JSON string argument, filling price, cost, change and
 * profit fields and coloring each signed value by its sign. onCreate parses the argument into
 * mStockData, and onCreateView binds the views in initView before updateData writes them. Buy and
 * sell fragments, and the edit activity, are opened for a result. When any of them returns OK, the
 * holding is reloaded from DBManager by its "localid", redrawn, and bChanged is set. A back press
 * then reports RESULT_OK to the host activity. The summary block toggles between floating and
 * cumulative profit, and currentSelect records which one is shown.
 */
package com.obdaren.app.account.stock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.account.stock.StockAccountActivity;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.ExplainWindow;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class StockDetailFragment extends SupportFragment implements View.OnClickListener{

    public final static String mPageName = "StockDetailFragment";

    /**
     * Starts as white and is replaced in onCreate by the stock theme color, which onCreateView
     * then applies to the status bar.
     */
    public int StatusColor = Color.parseColor("#FFFFFF");
    private static final String PLATFORMDATA = "platformData";
    private TextView stockName;
    private TextView stockCode;
    private TextView updatetime;
    private TextView totalPrice;
    private TextView currentPrice;
    private TextView investMoney;
    private TextView stockNumber;
    private TextView rangeProfitAndLoss;
    private TextView moneyOrProfit;
    private TextView upAndDownLimit;
    private TextView upAndDownRange;
    private TextView costPrice;
    private TextView realProfitAndLoss;
    private TextView profitAndLossRange;
    private String dataString;
    private JSONObject mStockData;
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
    /**
     * 0 means the summary shows investMoney in full and realProfit; 1 means it shows investMoney
     * in units of 10000 and the cumulative profit. Only onChangeMoneyorProfit and the reset in
     * updateData change it.
     */
    private int currentSelect = 0;

    private TextView platformdetail;

    private Button buy_in,sale_out;

    /**
     * Request code for the buy and sell fragments; EDITINVEST_RESULT is for the edit activity.
     * Both lead to the same reload in onFragmentResult.
     */
    private static final int STOCK_RESULT =1;
    private static final int EDITINVEST_RESULT = 2;
    /**
     * Set after any successful reload and read only in onBackPressedSupport.
     */
    private boolean bChanged = false;
    private Button stock_history;
    private ImageView stock_hint,exchangeicon;
    /**
     * Cached by updateData so the money/profit toggle can redraw without reading the JSON again.
     */
    private double money,profit,realProfit;
    private LinearLayout stock_change_money;

    /**
     * The raw JSON string is stored unparsed and is turned into mStockData in onCreate.
     */
    public static StockDetailFragment newInstance(String data){
        StockDetailFragment fragment = new StockDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PLATFORMDATA,data);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Uses getActivity(), so the fragment must already be attached when onCreate runs.
        StatusColor = ContextCompat.getColor(getActivity(),R.color.obdaren_stock);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            dataString = bundle.getString(PLATFORMDATA);
            // With no arguments, mStockData stays null.
            mStockData = API.stringToJSONObject(dataString);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_stockdetail,container,false);
        CommonUtil.setStatusBarColor(getActivity(),StatusColor,v);
        initView(v);

        // Must come after initView, because updateData writes into the views that initView looks
        // up.
        updateData(mStockData);
        return v;
    }

    private void initView(View v){
        UITitleBarView toolbar = (UITitleBarView) v.findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                // Finishes the host activity directly, without going through onBackPressedSupport,
                // so this path does not set RESULT_OK even when bChanged is true.
                _mActivity.finish();
            }

            @Override
            public void rightBtnClick() {
                onEditBtn();
            }

            @Override
            public void leftSecondBtnClick() {

            }
        });

        stockName = (TextView) v.findViewById(R.id.fragment_stockdetail_stockname);
        stockCode = (TextView) v.findViewById(R.id.fragment_stockdetail_stockcode);
        updatetime = (TextView) v.findViewById(R.id.fragment_stockdetail_updatetime);
        exchangeicon = (ImageView) v.findViewById(R.id.exchangeicon);

        totalPrice = (TextView) v.findViewById(R.id.fragment_stockdetail_totalprice);
        investMoney = (TextView) v.findViewById(R.id.fragment_stockdetail_range_layout_investmoney);
        stockNumber = (TextView) v.findViewById(R.id.fragment_stockdetail_range_layout_stocknumber);
        rangeProfitAndLoss = (TextView) v.findViewById(R.id.fragment_stockdetail_range_layout_rangeprofitloss);
        moneyOrProfit = (TextView) v.findViewById(R.id.fragment_stockdetail_tv_money);

        currentPrice = (TextView) v.findViewById(R.id.fragment_stockdetail_currentprice);
        upAndDownLimit = (TextView) v.findViewById(R.id.fragment_stockdetail_upanddownlimit);
        upAndDownRange = (TextView) v.findViewById(R.id.fragment_stockdetail_upanddownrange);
        costPrice = (TextView) v.findViewById(R.id.fragment_stockdetail_costprice);
        realProfitAndLoss = (TextView) v.findViewById(R.id.fragment_stockdetail_realprofitandloss);
        profitAndLossRange = (TextView) v.findViewById(R.id.fragment_stockdetail_profitandlossrange);

        platformdetail = (TextView) v.findViewById(R.id.fragment_stockdetail_platformdetail);
        platformdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);

                    // SINGLE_TOP reuses a BrowserActivity that is already on top instead of
                    // stacking a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The page URL is the root URL plus "Stock/index/id/" plus the holding's
                    // comid, so comid 42 gives root + "Stock/index/id/42". A missing comid throws
                    // JSONException, and no page opens.
                    intent.putExtra("openNewPage", LoginManager.getInstance().getRoot_Url()
                            +"Stock/index/id/"+mStockData.getInt("comid"));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // HALF_UP rounds ties away from zero, so 0.125 shows as "0.13" rather than the "0.12" that
        // the default HALF_EVEN would give.
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        buy_in = (Button) v.findViewById(R.id.stock_buy_in);
        buy_in.setOnClickListener(this);
        sale_out = (Button) v.findViewById(R.id.stock_sale_out);
        sale_out.setOnClickListener(this);
        stock_history = (Button) v.findViewById(R.id.stock_history);
        stock_history.setOnClickListener(this);
        stock_hint = (ImageView) v.findViewById(R.id.iv_stock_hint);
        stock_hint.setOnClickListener(this);
        stock_change_money = (LinearLayout) v.findViewById(R.id.ll_stock_change_money);
        stock_change_money.setOnClickListener(this);

    }



    /**
     * Fills every field from the JSON in order. A missing or non-numeric key throws JSONException,
     * which is swallowed, so fields after that key keep their previous text and the cached money
     * and profit values may be only partly updated.
     */
    private void updateData(JSONObject stockdata)
    {
        try {
            stockName.setText(stockdata.getString("stock_name"));

            stockCode.setText("(" + stockdata.getString("stock_ticker") + ")");
            totalPrice.setText(mDecimalFormat.format(stockdata.getDouble("currentMoney")));
            updatetime.setText(stockdata.getString("refresh_time"));
            money = stockdata.getDouble("investMoney");
            profit = stockdata.getDouble("profit");
            realProfit = stockdata.getDouble("realProfit");
            investMoney.setText(mDecimalFormat.format(money));
            stockNumber.setText(stockdata.getString("stock_count"));
            rangeProfitAndLoss.setText(mDecimalFormat.format(realProfit));

            // Negative values get one color and zero or positive values the other; every signed
            // field below follows the same rule.
            if (realProfit < 0)
                rangeProfitAndLoss.setTextColor(Color.parseColor("#7ac546"));
            else
                rangeProfitAndLoss.setTextColor(Color.parseColor("#e04b35"));

            // If the cumulative view was showing, this resets to 0 and toggles once, which sets it
            // back to 1 and redraws the label, the icon and the figures with the new numbers.
            // Without it, the floating figures written just above would sit under the cumulative
            // label.
            if (currentSelect == 1) {
                currentSelect = 0;
                onChangeMoneyorProfit();
            }

            // The current price is shown as the raw string, not through mDecimalFormat.
            currentPrice.setText(stockdata.getString("price"));
            upAndDownLimit.setText(mDecimalFormat.format(stockdata.getDouble("now_pic")));

            if (stockdata.getDouble("now_pic") < 0)
                upAndDownLimit.setTextColor(Color.parseColor("#7ac546"));
            else
                upAndDownLimit.setTextColor(Color.parseColor("#e04b35"));

            // "rate" is already a percentage: 1.5 shows as "1.50%".
            upAndDownRange.setText(mDecimalFormat.format(stockdata.getDouble("rate")) + "%");

            if (stockdata.getDouble("rate")< 0)
                upAndDownRange.setTextColor(Color.parseColor("#7ac546"));
            else
                upAndDownRange.setTextColor(Color.parseColor("#e04b35"));


            costPrice.setText(mDecimalFormat.format(stockdata.getDouble("stock_price")));
            // Per-share gain is the current price minus the cost price: a price of 12.50 and a
            // stock_price of 10.00 show "2.50".
            realProfitAndLoss.setText(mDecimalFormat.format( stockdata.getDouble("price")-stockdata.getDouble("stock_price")));

            if (stockdata.getDouble("price")-stockdata.getDouble("stock_price") < 0)
                realProfitAndLoss.setTextColor(Color.parseColor("#7ac546"));
            else
                realProfitAndLoss.setTextColor(Color.parseColor("#e04b35"));


            // "profitRate" is a fraction and is scaled by 100: 0.1234 shows as "12.34%".
            profitAndLossRange.setText(mDecimalFormat.format( stockdata.getDouble("profitRate")*100)+"%");

            if (stockdata.getDouble("profitRate")  < 0)
                profitAndLossRange.setTextColor(Color.parseColor("#7ac546"));
            else
                profitAndLossRange.setTextColor(Color.parseColor("#e04b35"));

        } catch (JSONException e) {
        }
    }

    @Override
    public void onClick(View v) {
         // The buy and sell screens receive the current holding as a JSON string and report back
         // under STOCK_RESULT.
         switch (v.getId()){
             case R.id.iv_stock_hint:
                    showExplain();
                 break;
             case R.id.ll_stock_change_money:
                 onChangeMoneyorProfit();
                 break;
             case R.id.stock_history:
                 onHistoryBtn();
                 break;
             case R.id.stock_buy_in:
                 startForResult(StockBuyInFragment.newInstance(mStockData.toString()),STOCK_RESULT);
                 break;
             case R.id.stock_sale_out:
                 startForResult(StockSaleOutFragment.newInstance(mStockData.toString()),STOCK_RESULT);
                 break;
         }
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Both branches reload the holding from the database by localid and replace mStockData.
        // Later buy, sell and edit screens therefore receive the refreshed data.
        if (requestCode == STOCK_RESULT && resultCode ==  RESULT_OK){
            try {
                mStockData = DBManager.getInstance().getStockComStatics(mStockData.getInt("localid"));
                updateData(mStockData);
                bChanged = true;
            } catch (JSONException e) {}
        }
        else if (requestCode == EDITINVEST_RESULT && resultCode ==  RESULT_OK) {
            try {
                mStockData = DBManager.getInstance().getStockComStatics(mStockData.getInt("localid"));
                updateData(mStockData);
                bChanged = true;
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Flips the summary between its two views. For example, with investMoney 25000 the cumulative
     * view shows "2.50万", while the floating view shows "25000.00".
     */
    public void onChangeMoneyorProfit() {
        if(currentSelect == 0){
            currentSelect = 1;
            exchangeicon.setBackgroundResource(R.drawable.exchange2);
            moneyOrProfit.setText("累计收益");
            rangeProfitAndLoss.setText(mDecimalFormat.format(profit));
            investMoney.setText(mDecimalFormat.format(money/10000.0)+"万");
            if (profit < 0)
                rangeProfitAndLoss.setTextColor(Color.parseColor("#7ac546"));
            else
                rangeProfitAndLoss.setTextColor(Color.parseColor("#e04b35"));
        }else {
            currentSelect = 0;
            exchangeicon.setBackgroundResource(R.drawable.exchange1);
            moneyOrProfit.setText("浮动盈亏");
            rangeProfitAndLoss.setText(mDecimalFormat.format(realProfit));
            investMoney.setText(mDecimalFormat.format(money));
            if (realProfit < 0)
                rangeProfitAndLoss.setTextColor(Color.parseColor("#7ac546"));
            else
                rangeProfitAndLoss.setTextColor(Color.parseColor("#e04b35"));
        }

    }


    public void onHistoryBtn() {

        // If either key is missing, these defaults are passed on. A localid of 0 still passes the
        // >= 0 check in StockHistoryFragment, so it loads the history for id 0.
        int localid = 0;
        String name = null;
        try {
            localid = mStockData.getInt("localid");
            name = mStockData.getString("stock_name");
        } catch (JSONException e) {}

        start(StockHistoryFragment.newInstance(localid,name));
    }

    /**
     * Opens StockAccountActivity with openType 2 and the current holding. Because this is an
     * activity, its result arrives in onActivityResult rather than onFragmentResult.
     */
    public void onEditBtn(){
        Intent intent = new Intent(getActivity(), StockAccountActivity.class);
        intent.putExtra("openType",2);
        intent.putExtra("investdata", mStockData.toString());
        startActivityForResult(intent, EDITINVEST_RESULT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDITINVEST_RESULT && resultCode == Activity.RESULT_OK) {
            // Forwards the result with null data, so edits and trades share one reload path.
            onFragmentResult(requestCode, resultCode, null);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // The result is set only when something changed, so an unchanged visit leaves the host's
        // result untouched.
        if (bChanged) {
            _mActivity.setResult(RESULT_OK);
        }
        return super.onBackPressedSupport();
    }

    public void showExplain(){
        ExplainWindow menuWindow = new ExplainWindow(getActivity());

        menuWindow.setTitle("说明");
        menuWindow.setTitleColor("#f78b89");
        String htmlText = "<html><head><title></title></head><body><p><h6>市值：</h6></p><p>市值指的是投资人持有的单只股票的市值；</p><p><h6>浮动盈亏：</h6></p><p>即持仓盈亏，指的是投资人持有的单只股票按照成交价与当日结算价的潜在盈亏；</p></body></html>";
        menuWindow.setHtmlText(htmlText);
        // The explanation popup is anchored to the detail layout found in the activity and shown
        // at the bottom center.
        menuWindow.showAtLocation((View) getActivity().findViewById(R.id.fragment_stockdetail_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking in the analytics library; onPause ends it, so the two must stay
        // paired.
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
