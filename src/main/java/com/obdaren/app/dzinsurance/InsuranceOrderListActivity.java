/*
 * Shows the user's insurance orders in a pull-to-refresh list with four tabs (all, waiting for
 * payment, paid, lapsed), and starts pay, surrender, claim, detail and rebuy flows from each row.
 * refreshData fetches the order list and flattens each group's pay_list and no_pay_list into
 * groupList, tagging each row with an itemState. It then passes the plain order array to initData,
 * which files orders into per-tab lists by paystatus and binds the list for the current tab. A pay
 * tap loads a pay URL into an embedded WebView, whose client lets the Alipay SDK's PayTask take
 * over the page. The SDK result goes through mHandler, which reports success to the server and
 * opens a success screen; disdealid, currrentOid and mCome_from carry the tapped row's values
 * across these asynchronous steps.
 */
package com.obdaren.app.dzinsurance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.CustomProgressDialog;
import cn.belbelor.browser_chat.MyWebView;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.pullrefresh.PullToRefreshBase;
import com.obdaren.app.pullrefresh.PullToRefreshListView;
import com.obdaren.app.view.UITitleBarView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//小保分支的订单列表查看、购买;订单列表支持支付宝订单
public class InsuranceOrderListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * True while a list request is in flight. A pull-down starts a new request only when this is
     * false, and both the success and failure callbacks reset it.
     */
    private boolean brefreshing = false;
    /**
     * Flattened rows of grouped orders built by refreshData, tagged itemState 1 to 4. The adapter
     * puts them in front of the orders only on the all tab (tabState 0).
     */
    private List<JSONObject> groupList = new ArrayList<>();
    /**
     * Every order from the response's data array, each tagged itemState 0, whatever its paystatus.
     */
    private List<JSONObject> orderList = new ArrayList<>();
    /**
     * Orders with paystatus 0 or 7; backs the waiting-for-payment tab and its count label.
     */
    private List<JSONObject> waitPayList= new ArrayList<>();
    /**
     * Orders with paystatus 1, 2 or 6; backs the paid tab.
     */
    private List<JSONObject> payList= new ArrayList<>();
    /**
     * Orders with paystatus 3 or 4; backs the lapsed tab.
     */
    private List<JSONObject> noPayList= new ArrayList<>();
    /**
     * Counts only paystatus 0, so it can be smaller than waitPayList.size(), which also holds
     * status 7; only the banner on the unpaid tab uses it.
     */
    private  int waitPayNum ;//待支付数量
    /**
     * Counts only paystatus 3, while noPayList also holds status 4; only the banner on the lapsed
     * tab uses it.
     */
    private  int losePayNum; //失效数量
    /**
     * Set at the end of the first successful initData. Until then onClick ignores every tap,
     * including the claim link, so no tab can bind an empty adapter before the list has data.
     */
    private boolean bInited = false;
    private TextView tv_all,tv_unpaied,tv_paied,tv_pass,tv_recommend;
    private TextView tv_compensate;//立即索赔，xys
    private View tv_all_bottom,tv_unpaied_bottom,tv_paied_bottom,tv_pass_bottom;
    /**
     * Selected tab: 0 all, 1 waiting for payment, 2 paid, 3 lapsed. initData reads it to rebind
     * the same tab after a refresh, and the adapter's setData reads it to decide whether to
     * prepend groupList.
     */
    private int tabState = 0;
    /**
     * Request code 0 used when opening order detail screens; onActivityResult reloads the list
     * when such a screen returns RESULT_OK.
     */
    private  int SHOWORDER =0;
    private PullToRefreshListView mPullToRefreshView;
    private ListView mListView;
    private OrderListAdapter mAdapter;
    private LayoutInflater mInflater;
    /**
     * Hosts the pay page that initWebview loads; its WebViewClient hands pay URLs to the Alipay
     * SDK.
     */
    private MyWebView mWebView;
    /**
     * The latest dialog from showProgressDialog; hideProgressDialog dismisses only this one.
     */
    private  CustomProgressDialog mpDialog;
    /**
     * A row's pay/claim button sets this to that row's disdealid when tapped, so the pay report and
     * the in-app claim screen both send the tapped row's value.
     */
    private String disdealid;//hz渠道统一订单id,支付完成后可以申请实时理赔
    /**
     * Order id of the payment in progress, set by initWebview and passed to the pay success screen
     * after the server confirms.
     */
    private String currrentOid;
    /**
     * Source of the payment in progress (1 takes the order_hz_pay path), set by initWebview and
     * sent with the pay report and to the success screen.
     */
    private int mCome_from;

    /**
     * Sets up the pay WebView, wires the four tab containers and the claim link to onClick, sets
     * up the title bar and the pull-to-refresh list, then starts the first load. The adapter is
     * created here but attached to the ListView only in initData, once data has arrived.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_order_list);
        mWebView = (MyWebView) findViewById(R.id.wv_pay);
        // A colour value of 0 is fully transparent ARGB, so the WebView draws no background of its
        // own.
        mWebView.setBackgroundColor(0);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.onWindowVisibility();

        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_unpaied = (TextView) findViewById(R.id.tv_unpaied);
        tv_paied = (TextView) findViewById(R.id.tv_paied);
        tv_pass = (TextView) findViewById(R.id.tv_pass1);
        tv_recommend = (TextView) findViewById(R.id.tv_recommend);

        tv_all_bottom = findViewById(R.id.tv_all_bottom);
        tv_unpaied_bottom = findViewById(R.id.tv_unpaied_bottom);
        tv_paied_bottom = findViewById(R.id.tv_paied_bottom);
        tv_pass_bottom = findViewById(R.id.tv_operation_bottom);
        // rl1 to rl4 are the tab containers; onClick maps them to tabState 0 to 3.
        findViewById(R.id.rl1).setOnClickListener(this);
        findViewById(R.id.rl2).setOnClickListener(this);
        findViewById(R.id.rl3).setOnClickListener(this);
        findViewById(R.id.rl4).setOnClickListener(this);
        tv_compensate = (TextView) findViewById(R.id.tv_compensate);
        tv_compensate.setOnClickListener(this);

        UITitleBarView title
         = (UITitleBarView) findViewById(R.id.toolbar);
        title.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void leftSecondBtnClick() {

            }

            // The right title button opens the contact list with type 1003.
            @Override
            public void rightBtnClick() {
                Intent intent1 = new Intent(InsuranceOrderListActivity.this,ContactListActivity.class);
                intent1.putExtra("type",1003);
                startActivity(intent1);
            }
        });

        mInflater = getLayoutInflater();
        mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.lv_fund_select);
        mListView = mPullToRefreshView.getRefreshableView();
        // Only pull-down does anything; the empty pull-up handler means the list has no paging and
        // always shows the whole response.
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!brefreshing)
                    refreshData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // A zero divider height leaves all row spacing to the row layouts, such as the 5dp
        // separator on rebuy rows.
        mListView.setDividerHeight(0);
        mAdapter = new OrderListAdapter();
        // First load; the tabs stay inactive until it succeeds, because bInited is set only in
        // initData.
        refreshData();
    }
    /**
     * Requests the order list, rebuilds groupList from data.group_list, then passes data.data to
     * initData. On network failure or a status other than 1 it only stops the refresh animation
     * and shows a toast, so the current lists and adapter keep their old contents.
     */
    private void refreshData() {
        brefreshing = true;
         ObdarenApi.InsuranceOrderListInfo(this, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                brefreshing = false;
                // Both callbacks end the pull-down animation, so the spinner stops whether or not
                // the request worked.
                mPullToRefreshView.onPullDownRefreshComplete();
                Toast.makeText(InsuranceOrderListActivity.this, "  请求服务器失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                brefreshing = false;
                mPullToRefreshView.onPullDownRefreshComplete();
                // If the body does not parse to an object, nothing else happens beyond the stopped
                // spinner and the cleared refreshing flag.
                JSONObject resultObj = API.stringToJSONObject(s);
                if (resultObj!=null){
                    try {
                        if(resultObj.getInt("status") == 1){
                            JSONObject dataObject = resultObj.getJSONObject("data");
                            JSONArray group_listArr = dataObject.getJSONArray("group_list");
                            // Cleared before rebuilding so that repeated refreshes do not
                            // duplicate group rows.
                            if (groupList.size()>0){
                                groupList.clear();
                            }
                            // Example: a group whose pay_list has 3 entries and whose no_pay_list
                            // has 2 gives five rows with itemState 1, 2, 2, 3, 4. Row 1 shows the
                            // group title, and row 4 closes the group with a bottom margin. A
                            // pay_list of one entry gives only a 1.
                            for (int j=0;j<group_listArr.length();j++){
                                JSONObject comObj = group_listArr.getJSONObject(j);
                                JSONArray pay_listArr = comObj.getJSONArray("pay_list");

                                for (int n=0;n<pay_listArr.length();n++){
                                    JSONObject obj = new JSONObject();
                                    obj =pay_listArr.getJSONObject(n);
                                    // The response objects are changed in place, so the adapter
                                    // reads group_name and itemState straight from the same
                                    // objects.
                                    obj.put("group_name",comObj.getString("name"));
                                    if (n ==0){
                                        obj.put("itemState",1);//组合title
                                    }else{
                                        obj.put("itemState",2);//组合子项
                                    }
                                    groupList.add(obj);
                                }

                                JSONArray no_pay_list = comObj.getJSONArray("no_pay_list");
                                for (int n=0;n<no_pay_list.length();n++){
                                    JSONObject obj = no_pay_list.getJSONObject(n);
                                    obj.put("group_name",comObj.getString("name"));
                                    // The group id is copied onto each unpurchased row because the
                                    // row's buy button sends it to the product detail screen so
                                    // the purchase targets this group.
                                    obj.put("igid",comObj.getString("igid"));//项目组合id，购买到指定组合
                                    // The last unpurchased row of a group gets 4 and the others 3;
                                    // a list with one entry gives just a 4. The adapter uses this
                                    // to add the closing margin.
                                    if (n ==no_pay_list.length()-1){
                                        obj.put("itemState",4);
                                    }else{
                                        obj.put("itemState",3);//组合子项
                                    }
                                    groupList.add(obj);
                                }
                            }
                             // Must come after groupList is complete, because initData ends with
                             // setData, which prepends groupList on the all tab.
                             initData(dataObject.getJSONArray("data"));
                       }else{
                            Toast.makeText(InsuranceOrderListActivity.this, resultObj.getString("info"), Toast.LENGTH_SHORT).show();
                      }
                    } catch (JSONException e) {
                        e.printStackTrace();
                   }
                }
            }
        });
    }
    /**
     * Rebuilds the four order lists and both counters from scratch, tags each order itemState 0,
     * and files it into one status list and always into orderList. It then sorts each list by
     * paystatus, rebinds the current tab and updates the tab labels with counts.
     */
    private void initData(JSONArray dataArray){
        if (orderList.size()>0){
            orderList.clear();
        }
        if(waitPayList.size()>0){
            waitPayList.clear();
        }
        if(payList.size()>0){
            payList.clear();
        }
        if(noPayList.size()>0){
            noPayList.clear();
        }
        // The counters are added to inside the loop, so they must start at zero on every refresh.
        waitPayNum = 0;//初始化需要清零
        losePayNum =0;
        for (int i = 0;i<dataArray.length();i++){
            try {
                JSONObject jsonObject = dataArray.getJSONObject(i);
                // itemState 0 makes the adapter use the standard order layout with a left-aligned
                // title and a white background.
                jsonObject.put("itemState",0);//title

                int state = jsonObject.getInt("paystatus");
                // Example: statuses [0, 7, 0, 3, 4, 1] give waitPayList 3 entries with waitPayNum
                // 2, noPayList 2 entries with losePayNum 1, payList 1 entry, and orderList all 6.
                // A status of 5 or any other value lands only in orderList, so it shows only on
                // the all tab.
                if(state ==0||state == 7){//待支付
                    if (state==0){
                        waitPayNum = waitPayNum+1;
                    }
                    waitPayList.add(jsonObject);
                }else if (state == 1||state == 2||state == 6){//无法更改
                    payList.add(jsonObject);
                }else if (state == 3 || state == 4){//失效
                    if (state==3){
                        losePayNum = losePayNum+1;
                    }
                    noPayList.add(jsonObject);
                }
                orderList.add(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //由小到大排序（0=待支付，1=申请退保,2=已理赔,3=超时未支付,4=退保,5=续保,6=确认投保,7=审核中）,待支付在前
        CommonUtil.comparatAccountBookListAesc(waitPayList,"paystatus");
        CommonUtil.comparatAccountBookListAesc(noPayList,"paystatus");
        CommonUtil.comparatAccountBookListAesc(payList,"paystatus");
        CommonUtil.comparatAccountBookListAesc(orderList,"paystatus");

        // Rebinding the tab held in tabState keeps the user on the same tab after a pull-down or a
        // return from a detail screen.
        if (tabState == 0){
            mAdapter.setData(orderList);
        }else if (tabState == 1){
            mAdapter.setData(waitPayList);
        }else if (tabState == 2){
            mAdapter.setData(payList);
        }else if (tabState == 3){
            mAdapter.setData(noPayList);
        }
        // The labels count list sizes, status 7 included. For example, two unpaid orders and one
        // under review show the label with (3), while the banner in onClick reports 2.
        if(waitPayList.size() >0){
            tv_unpaied.setText("待支付"+" ("+waitPayList.size()+")"+"  ");
        }else{
            tv_unpaied.setText("待支付");
        }
        if(payList.size() >0){
            tv_paied.setText("已支付"+" ("+payList.size()+")"+"  ");
        }else{
            tv_paied.setText("已支付");
        }
        if(noPayList.size() >0){
            tv_pass.setText("已失效"+" ("+noPayList.size()+")"+"  ");
        }else{
            tv_pass.setText("已失效");
        }
        // Setting the adapter again on every refresh also covers the first load, where this is
        // when the adapter is first attached.
        mListView.setAdapter(mAdapter);
        // From here on onClick handles taps.
        bInited = true;
    }

    @Override
    public void onClick(View v) {
        if (bInited) {
            switch (v.getId()) {
                case R.id.rl1://全部
                    tabState = 0;
                    tv_compensate.setVisibility(View.VISIBLE);
                    tv_all.setTextColor(Color.parseColor("#2EC2C8"));
                    tv_unpaied.setTextColor(Color.parseColor("#33435C"));
                    tv_paied.setTextColor(Color.parseColor("#33435C"));
                    tv_pass.setTextColor(Color.parseColor("#33435C"));


                    tv_all_bottom.setVisibility(View.VISIBLE);
                    tv_unpaied_bottom.setVisibility(View.INVISIBLE);
                    tv_paied_bottom.setVisibility(View.INVISIBLE);
                    tv_pass_bottom.setVisibility(View.INVISIBLE);
                    mAdapter.setData(orderList);
                    break;
                case R.id.rl2://待支付
                    tabState = 1;
                    tv_compensate.setVisibility(View.GONE);
                    // The banner uses waitPayNum (status 0 only), not the list size shown on the
                    // tab label.
                    if (waitPayNum>0){
                        tv_recommend.setVisibility(View.VISIBLE);
                        tv_recommend.setText("您还有"+waitPayNum +"笔订单没有支付哦支付后才能享受保障!");
                        // Each tap posts its own hide, so the banner disappears 3000 ms after the
                        // tap that showed it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tv_recommend.setVisibility(View.GONE);
                            }
                        },3000);
                    }else{
                        tv_recommend.setVisibility(View.GONE);
                    }
                    tv_all.setTextColor(Color.parseColor("#33435C"));
                    tv_unpaied.setTextColor(Color.parseColor("#2EC2C8"));
                    tv_paied.setTextColor(Color.parseColor("#33435C"));
                    tv_pass.setTextColor(Color.parseColor("#33435C"));

                    tv_all_bottom.setVisibility(View.INVISIBLE);
                    tv_unpaied_bottom.setVisibility(View.VISIBLE);
                    tv_paied_bottom.setVisibility(View.INVISIBLE);
                    tv_pass_bottom.setVisibility(View.INVISIBLE);
                    mAdapter.setData(waitPayList);
                    break;
                case R.id.rl3://已支付
                    tabState = 2;
                    tv_compensate.setVisibility(View.GONE);
                    tv_all.setTextColor(Color.parseColor("#33435C"));
                    tv_unpaied.setTextColor(Color.parseColor("#33435C"));
                    tv_paied.setTextColor(Color.parseColor("#2EC2C8"));
                    tv_pass.setTextColor(Color.parseColor("#33435C"));

                    tv_all_bottom.setVisibility(View.INVISIBLE);
                    tv_unpaied_bottom.setVisibility(View.INVISIBLE);
                    tv_paied_bottom.setVisibility(View.VISIBLE);
                    tv_pass_bottom.setVisibility(View.INVISIBLE);
                    mAdapter.setData(payList);
                    break;
                case R.id.rl4://已失效
                    tabState = 3;
                    tv_compensate.setVisibility(View.GONE);
                    if (losePayNum>0){
                        tv_recommend.setVisibility(View.VISIBLE);
                        tv_recommend.setText("您购买的组合有"+losePayNum +"只保险已经过期了，请重新购买");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tv_recommend.setVisibility(View.GONE);
                            }
                        },3000);
                    }else{
                        tv_recommend.setVisibility(View.GONE);
                    }
                    tv_all.setTextColor(Color.parseColor("#33435C"));
                    tv_unpaied.setTextColor(Color.parseColor("#33435C"));
                    tv_paied.setTextColor(Color.parseColor("#33435C"));
                    tv_pass.setTextColor(Color.parseColor("#2EC2C8"));

                    tv_all_bottom.setVisibility(View.INVISIBLE);
                    tv_unpaied_bottom.setVisibility(View.INVISIBLE);
                    tv_paied_bottom.setVisibility(View.INVISIBLE);
                    tv_pass_bottom.setVisibility(View.VISIBLE);
                    mAdapter.setData(noPayList);
                    break;
                // Opens the claims list page in BrowserActivity with PageModel 1;
                // FLAG_ACTIVITY_SINGLE_TOP reuses an instance that is already on top instead of
                // stacking a new one.
                case R.id.tv_compensate:
                    Intent intent = new Intent(this, BrowserActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("openNewPage","http://www.xiaoyusan.com/my/claimslist");
                    intent.putExtra("PageModel", 1);
                    startActivity(intent);
                    break;
            }
        }

    }
    /**
     * Opens the pay page in the embedded WebView. come_from 1 uses order_hz_pay, and any other
     * value uses order_xys_pay. The dialog shown here cannot be cancelled by the user and is
     * dismissed when a page finishes loading or by the pay-result handling in mHandler.
     */
    private void initWebview(String oid,int come_from) {
        showProgressDialog();
        currrentOid = oid;
        mCome_from = come_from ;
        String  url;
        if(come_from == 1){//hz支付宝支付
            url = API.INSURANCE_ROOT+"Mobile/AppApi/order_hz_pay/oid/" + oid;
        }else{//xys
            url = API.INSURANCE_ROOT+"Mobile/AppApi/order_xys_pay/oid/" + oid;
        }

        mWebView.onWindowVisibility();
        mWebView.loadUrl(url);
    }
    /**
     * The detail and surrender screens are started with SHOWORDER (0). The pay success screen is
     * also started with request code 0, so a RESULT_OK from any of them reloads the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SHOWORDER&&resultCode == Activity.RESULT_OK){
            refreshData();//刷新
        }
    }
    /**
     * PAY_MSG carries the SDK result code under "callbackCode"; PAY_CANCEL only closes the
     * progress dialog.
     */
    private final int PAY_MSG =5006, PAY_CANCEL=5007;
    /**
     * This Handler is created with the activity on the main thread, so handleMessage runs there.
     * That lets it update the dialog and toasts whatever thread the pay callback ran on.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_MSG:
                    boolean payResult;
                    String code = msg.getData().getString("callbackCode");
                    if (code.equals("9000")) {
                        payResult = true;
                    } else {
                        payResult = false;
                    }

                    if(payResult){
                        // On success the dialog stays up until the server answers. The report
                        // sends the tapped row's disdealid with "success" and mCome_from; on
                        // status 1 the returned data object is passed as a string to
                        // PaySuccessActivity with currrentOid.
                        ObdarenApi.InsurancOrderPayRecommend(InsuranceOrderListActivity.this, disdealid, "success", mCome_from, new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                hideProgressDialog();
                                Toast.makeText(InsuranceOrderListActivity.this, "  请求服务器失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(int i, Header[] headers, String s) {
                                hideProgressDialog();
                                JSONObject resultObj = API.stringToJSONObject(s);
                                if (resultObj != null) {
                                    try {
                                        if (resultObj.getInt("status") == 1) {
                                            JSONObject dataObj = resultObj.getJSONObject("data");
                                            Intent intent = new Intent(InsuranceOrderListActivity.this, PaySuccessActivity.class);
                                            intent.putExtra("oid", currrentOid);
                                            intent.putExtra("come_from", mCome_from);
                                            intent.putExtra("dataObj", dataObj.toString());
                                            startActivityForResult(intent,0);
                                        } else {
                                            Toast.makeText(InsuranceOrderListActivity.this, "  请求接口成功" + resultObj.getString("info"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }else{
                        // Any other result code closes the dialog at once and sends nothing to the
                        // server.
                        hideProgressDialog();
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (code.equals("8000")) {
                            Toast.makeText(InsuranceOrderListActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(InsuranceOrderListActivity.this, "  支付失败", Toast.LENGTH_SHORT).show();
                        }
                     }

                    break;
                case PAY_CANCEL:
                    hideProgressDialog();
                    break;
            }
        }
    };
    /**
     * Closes the progress dialog on every finished page, so the dialog from initWebview lasts
     * until the pay page first finishes loading.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgressDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view,  final String url) {
            if (url.startsWith("http") || url.startsWith("https")){
                PayTask task = new PayTask(InsuranceOrderListActivity.this);
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        // 支付结果返回
                        final String url = result.getReturnUrl();
                        // The return URL is loaded on the UI thread through runOnUiThread, since
                        // WebView calls must be made there.
                        if (!TextUtils.isEmpty(url)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(url);
                                }
                            });
                        }
                        // The result code is forwarded to mHandler whether or not a return URL
                        // came back, so every SDK result reaches the pay handling.
                        Message msg = mHandler.obtainMessage();
                        msg.what =PAY_MSG;
                        Bundle bundle = new Bundle();
                        bundle.putString("callbackCode", result.getResultCode());//9000支付成功，6001支付取消
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                });
                // 判断是否成功拦截
                if (!isIntercepted) {
                    view.loadUrl(url);
                }
            }

            return true;
        }
    }

    /**
     * Builds a new dialog on each call, with back-press cancelling turned off, so only a finished
     * page load or mHandler's pay handling closes it.
     */
    private void showProgressDialog() {
        mpDialog = new CustomProgressDialog(this, "Loading...",
                R.style.dialog);
        mpDialog.setCancelable(false);
        mpDialog.show();
    }

    /**
     * The null and isShowing checks let this run from onPageFinished or mHandler even when no
     * dialog was shown or it is already gone.
     */
    private void hideProgressDialog() {
        if (mpDialog != null && mpDialog.isShowing()) {
            mpDialog.dismiss();
        }
    }
    //adapter就分带的话就分待支付、已支付、失效，然后初始化的时候就要分拣
    private class OrderListAdapter extends BaseAdapter {
        List<JSONObject> mList = new ArrayList<>();
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Copies the given rows into its own list, so initData clearing the source lists does not
         * empty the visible rows before setData is called again. It reads the activity's tabState,
         * so callers set tabState first, as onClick and initData do.
         */
        public void setData(List list) {
            if (mList.size() > 0) {
                mList.clear();
            }
            if (tabState ==0){
                if(groupList.size()>0){
                    mList.addAll(groupList);
                }
            }

            mList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getViewTypeCount() {
            // Matches the two values getItemViewType returns, 0 and 1.
            return 2;
        }

        // itemState 3, 4 use the no-buy layout
        @Override
        public int getItemViewType(int position) {
            // If itemState is missing, getInt throws before the assignment and the row falls back
            // to type 0.
            int type = 0;
            try {
                JSONObject json = mList.get(position);
                type = json.getInt("itemState");
                if (type==3||type == 4){
                    type = 1;
                }else{
                    type = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            return type;
        }
        class ViewHolder{
            TextView tv_insurance_tittle,tv_name,tv_group_name;
            TextView tv_insure_tab;//投保价tab
            TextView tv_insurance_des_tab;
            TextView tv_insurance_des,tv_insurance_money,tv_insurance_num;
            TextView tv_insurance_money_tab;
            LinearLayout ll_payInsurance_details;
            TextView tv_insurance;//立即付款
            ImageView iv_state;
        }

        class NoBuyViewHolder{
            TextView tv_bottom;//分割
            TextView tv_name,tv_insurance_date;//产品和保额
            TextView tv_buy;//购买保险
        }

        /**
         * Uses the holder type that matches the row's view type. ListView only hands back a
         * recycled view of the same type, so the tag cast matches. Then it binds either an order
         * row or a group rebuy row and sets its click handlers.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            NoBuyViewHolder  noBuyViewHolder= null;
            int type = getItemViewType(position);
            if (convertView == null) {
                if(type == 0){
                    viewHolder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.layout_insurance_order, null);
                    viewHolder.tv_insurance_tittle = (TextView) convertView.findViewById(R.id.tv_insurance_tittle);

                    viewHolder.tv_insure_tab= (TextView) convertView.findViewById(R.id.tv_insure_tab);
                    viewHolder.tv_insurance_des_tab = (TextView) convertView.findViewById(R.id.tv_insurance_des_tab);
                    viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    viewHolder.tv_insurance_money_tab = (TextView) convertView.findViewById(R.id.tv_insurance_money_tab);
                    viewHolder.tv_insurance_money = (TextView) convertView.findViewById(R.id.tv_insurance_money);
                    viewHolder.tv_insurance_des = (TextView) convertView.findViewById(R.id.tv_insurance_des);
                    viewHolder.tv_insurance_num = (TextView) convertView.findViewById(R.id.tv_insurance_num);
                    viewHolder.tv_insurance = (TextView) convertView.findViewById(R.id.tv_insurance);
                    viewHolder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);

                    viewHolder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);

                    viewHolder.ll_payInsurance_details = (LinearLayout) convertView.findViewById(R.id.ll_payInsurance_details);
                    convertView.setTag(viewHolder);

                }else{
                    noBuyViewHolder = new NoBuyViewHolder();
                    convertView = mInflater.inflate(R.layout.layout_insurance_order_buy, null);
                    noBuyViewHolder.tv_bottom = (TextView) convertView.findViewById(R.id.tv_bottom);
                    noBuyViewHolder.tv_buy = (TextView) convertView.findViewById(R.id.tv_buy);
                    noBuyViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    noBuyViewHolder.tv_insurance_date = (TextView) convertView.findViewById(R.id.tv_insurance_date);
                    convertView.setTag(noBuyViewHolder);
                }
            } else {
                if(type == 0){
                    viewHolder = (ViewHolder) convertView.getTag();
                }else{
                    noBuyViewHolder = (NoBuyViewHolder) convertView.getTag();
                }
            }
            JSONObject jsonObject = mList.get(position);
            try {
                String pid = null;
                int paystatus = 0;
                int come_from = 0;
                int itemState = jsonObject.getInt("itemState");
                String oid = null;
                String is_group = null;
                String igid= null;//组合id
                //通用ui
                pid = jsonObject.getString("pid");
                come_from = jsonObject.getInt("come_from");
                if (type == 0) {
                    oid = jsonObject.getString("oid");
                    paystatus = jsonObject.getInt("paystatus");
                    viewHolder.tv_name.setText(jsonObject.getString("insurename"));//保险产品名称
                    //保障期限
                    viewHolder.tv_insurance_des.setText(jsonObject.getString("deadlinetime"));
                    viewHolder.ll_payInsurance_details.setVisibility(View.VISIBLE);
                    //状态（0=待支付，1=申请退保,2=已理赔,3=超时未支付,4=退保,5=续保,6=确认投保,7=审核中）
                    if(paystatus == 3){//失效
                        viewHolder.tv_insurance_tittle.setTextColor(Color.parseColor("#BCC2CC"));
                        viewHolder.tv_insure_tab.setTextColor(Color.parseColor("#BCC2CC"));
                        viewHolder.tv_name.setTextColor(Color.parseColor("#BCC2CC"));
                        viewHolder.tv_insurance_money_tab.setTextColor(Color.parseColor("#BCC2CC"));
                        viewHolder.tv_insurance_money.setTextColor(Color.parseColor("#BCC2CC"));
                        viewHolder.tv_insurance_des_tab.setTextColor(Color.parseColor("#BCC2CC"));
                        viewHolder.tv_insurance_des.setTextColor(Color.parseColor("#BCC2CC"));
                        viewHolder.tv_insurance_num.setTextColor(Color.parseColor("#BCC2CC"));
                    }else{
                        viewHolder.tv_insurance_tittle.setTextColor(Color.parseColor("#33435C"));
                        viewHolder.tv_insure_tab.setTextColor(Color.parseColor("#8D93A2"));
                        viewHolder.tv_name.setTextColor(Color.parseColor("#8D93A2"));
                        viewHolder.tv_insurance_money_tab.setTextColor(Color.parseColor("#8D93A2"));
                        viewHolder.tv_insurance_money.setTextColor(Color.parseColor("#8D93A2"));
                        viewHolder.tv_insurance_des_tab.setTextColor(Color.parseColor("#8D93A2"));
                        viewHolder.tv_insurance_des.setTextColor(Color.parseColor("#8D93A2"));
                        viewHolder.tv_insurance_num.setTextColor(Color.parseColor("#8D93A2"));
                    }
                    // itemState 0 is a standalone order with a left-aligned title and white
                    // background. 1 is the first row of a group, with a centred group title. 2 is
                    // a later row of the same group with no title. Both group cases use the
                    // #FBFBFB background and show the "组合-" name line.
                    if (itemState == 0){
                        is_group = jsonObject.getString("is_group");
                        viewHolder.tv_insurance_tittle.setVisibility(View.VISIBLE);
                        viewHolder.ll_payInsurance_details.setBackgroundColor(Color.WHITE);
                        viewHolder.tv_group_name.setVisibility(View.GONE);
                        viewHolder.tv_insurance_tittle.setGravity(Gravity.LEFT);
                        viewHolder.tv_insurance_tittle.setText(jsonObject.getString("name"));//保险产品名称
                    }else if(itemState == 1){//该条组的组合，显示和title
                        viewHolder.tv_insurance_tittle.setVisibility(View.VISIBLE);
                        viewHolder.tv_insurance_tittle.setGravity(Gravity.CENTER);
                        viewHolder.tv_insurance_tittle.setText(jsonObject.getString("group_name"));//保险产品名称
                        viewHolder.ll_payInsurance_details.setBackgroundColor(Color.parseColor("#FBFBFB"));
                        is_group = jsonObject.getString("is_group");
                        viewHolder.tv_group_name.setVisibility(View.VISIBLE);
                        viewHolder.tv_group_name.setText("组合-"+jsonObject.getString("name"));//保险产品名称
                    }else if(itemState == 2){//该条组的子项，不显示title
                        viewHolder.tv_insurance_tittle.setVisibility(View.GONE);
                        viewHolder.ll_payInsurance_details.setBackgroundColor(Color.parseColor("#FBFBFB"));
                        is_group = jsonObject.getString("is_group");
                        viewHolder.tv_group_name.setVisibility(View.VISIBLE);
                        viewHolder.tv_group_name.setText("组合-"+jsonObject.getString("name"));//保险产品名称
                    }
                    // With a price, the label tab is hidden and the price is shown. Without one,
                    // the tab is made visible and the price text is cleared.
                    if (jsonObject.has("price")) {
                        viewHolder.tv_insurance_money_tab.setVisibility(View.GONE);
                        viewHolder.tv_insurance_money.setText(jsonObject.getString("price"));
                    } else {
                        viewHolder.tv_insurance_money_tab.setVisibility(View.VISIBLE);
                        viewHolder.tv_insurance_money.setText("");
                    }
                    viewHolder.tv_insurance_num.setText("保费:"+jsonObject.getString("productprice")+"元");
                    // Picks the status icon and the button text from paystatus, in line with the
                    // button handler below, which branches on the same values.
                    if (paystatus == 0) {
                        viewHolder.iv_state.setImageResource(R.drawable.iv_order_waitpay);
                        viewHolder.tv_insurance.setText("立即支付");
                    } else if (paystatus == 1) {
                        viewHolder.iv_state.setImageResource(R.drawable.iv_order_wait);
                        viewHolder.tv_insurance.setText("申请退保");
                    } else if (paystatus == 2) {
                        viewHolder.iv_state.setImageResource(R.drawable.iv_order_protect);
                        viewHolder.tv_insurance.setText("申请理赔");
                    } else if (paystatus == 3) {
                        viewHolder.iv_state.setImageResource(R.drawable.iv_order_lose);
                        viewHolder.tv_insurance.setText("再次购买");//失效一定可再次购买
                    } else if (paystatus == 4) {
                        viewHolder.iv_state.setImageResource(R.drawable.iv_order_back);
                        viewHolder.tv_insurance.setText("再次购买");
                    } else if (paystatus == 6||paystatus == 7) {
                        viewHolder.iv_state.setImageResource(R.drawable.iv_order_check);
                        viewHolder.tv_insurance.setText("待审核");
                    }
                    // Final copies are captured so that each click listener acts on this row's
                    // values, not on whatever the recycled view shows later.
                    final String finalOid = oid;
                    final int finalCome_from = come_from;
                    final String finalPid = pid;
                    final int finalPaystatus1 = paystatus;
                    // optString with a null fallback gives null for rows without disdealid,
                    // instead of throwing as getString would.
                    final String finalDisdealid = jsonObject.optString("disdealid", null);
                    // A row tap opens the order detail with SHOWORDER, so a RESULT_OK return
                    // reloads the list.
                    viewHolder.ll_payInsurance_details.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(InsuranceOrderListActivity.this, InsuranceOrderDetail.class);
                            intent.putExtra("oid", finalOid);//当前的订单id
                            intent.putExtra("come_from", finalCome_from);//1支付宝支付 2 xys
                            //掉转成功后，刷新当前页面
                            startActivityForResult(intent,SHOWORDER);
                        }
                    });
                    final String finalIs_group = is_group;
                    // The button branches on the paystatus captured at bind time. Status 0 pays, 1
                    // opens the surrender detail, 2 claims, 3 and 4 rebuy, and 6 and 7 open the
                    // detail.
                    viewHolder.tv_insurance.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Set before branching, so a later pay report from mHandler and the
                            // in-app claim both use the tapped row's disdealid, even if another
                            // row was tapped before.
                            disdealid = finalDisdealid;//本行的订单id，支付回报和理赔用
                            if(finalPaystatus1 == 0){//支付
                                initWebview(finalOid,finalCome_from);//根据逻辑分支判断
                            }else if (finalPaystatus1 == 1){//申请退保
                                Intent intent = new Intent(InsuranceOrderListActivity.this, InsuranceOrderDetail.class);
                                intent.putExtra("oid", finalOid);//当前的订单id
                                intent.putExtra("surrender", 1);
                                intent.putExtra("come_from", finalCome_from);
                                //掉转成功后，刷新当前页面
                                startActivityForResult(intent,SHOWORDER);
                            }else if (finalPaystatus1 == 2){//申请理赔
                                // come_from 1 claims in-app with this row's disdealid; other
                                // sources open the claim web page.
                                if (finalCome_from ==1){
                                    Intent intent = new Intent(InsuranceOrderListActivity.this, ApplyCompensateActivity.class);
                                    intent.putExtra("disdealid",disdealid);
                                    startActivity(intent);
                                }else{
                                    Intent intent = new Intent(InsuranceOrderListActivity.this, BrowserActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("PageModel", 1);
                                    intent.putExtra("openNewPage", "http://www.xiaoyusan.com/my/snclaims");
                                    startActivity(intent);
                                }
                            }else if (finalPaystatus1 == 3||finalPaystatus1 == 4){//再次购买
                                // Rebuy opens the product detail with the row's pid and come_from.
                                Intent intent = new Intent(InsuranceOrderListActivity.this, InsuranceDetailsActivity.class);
                                intent.putExtra("pid", finalPid);//详情
                                intent.putExtra("come_from", finalCome_from);
                                intent.putExtra("igid", finalIs_group);
                                startActivity(intent);
                            }else if (finalPaystatus1 == 6||finalPaystatus1 == 7){//待审核
                                Intent intent = new Intent(InsuranceOrderListActivity.this, InsuranceOrderDetail.class);
                                //进入订单详情
                                intent.putExtra("oid", finalOid);//当前的订单id
                                intent.putExtra("come_from", finalCome_from);
                                //掉转成功后，刷新当前页面
                                startActivityForResult(intent,SHOWORDER);
                            }
                        }
                    });
                } else {//无效保单
                    //1， 上分割
                    //2， 跳转到组合购买页 产品ui，and 保额
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(InsuranceOrderListActivity.this,5));
                    if(itemState == 3){
                        layoutParams.setMargins(0,0,0,0);
                        noBuyViewHolder.tv_bottom.setLayoutParams(layoutParams);
                    }else{
                        layoutParams.setMargins(0,0,0,CommonUtil.dip2px(InsuranceOrderListActivity.this,5));
                        noBuyViewHolder.tv_bottom.setLayoutParams(layoutParams);
                    }
                    noBuyViewHolder.tv_name.setText("组合-"+jsonObject.getString("name"));
                    noBuyViewHolder.tv_insurance_date.setText(jsonObject.getString("deadline"));
                    // igid was copied from the group in refreshData; a missing value throws and
                    // leaves the row unbound.
                    igid = jsonObject.getString("igid");
                    final String finalPid2 = pid;
                    final int finalCome_from1 = come_from;
                    final String finalIgid = igid;
                    // Buying opens the product detail for this row's pid and come_from, with the
                    // group id so the purchase goes to the same group.
                    noBuyViewHolder.tv_buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //购买无效组合的头一个
                            Intent intent = new Intent(InsuranceOrderListActivity.this, InsuranceDetailsActivity.class);
                            intent.putExtra("pid", finalPid2);//详情
                            intent.putExtra("come_from", finalCome_from1);
                            intent.putExtra("igid", finalIgid);
                            startActivity(intent);
                        }
                    });
                }
            } catch (JSONException e) {
                // A failure here leaves the row partly bound; the view is still returned, so the
                // list keeps drawing.
                e.printStackTrace();
            }


            return convertView;
        }
    }
}
