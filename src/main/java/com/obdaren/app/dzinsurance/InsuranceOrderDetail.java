/*
 * Shows one purchased insurance order and offers the actions that fit its current examine state.
 * onCreate reads the order id and origin from the Intent and calls refreshDate. refreshDate's
 * response is rendered by initData into fixed views and into rows inflated into four collapsible
 * lists, and initData also stores examine, pid and disdealid, which onClick later reads to choose
 * an action. Payment loads a server page into the embedded WebView; MyWebViewClient passes Alipay
 * H5 URLs to PayTask on a worker thread and reports back through mHandler, which notifies the
 * server and opens PaySuccessActivity, whose result makes onActivityResult fetch the order again.
 * One bRequesting flag is shared by every request and input dialog so that only one runs at a
 * time, and each full popup dims the window through changeBackground until it is dismissed.
 */
package com.obdaren.app.dzinsurance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.CustomProgressDialog;
import cn.belbelor.browser_chat.MyWebView;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.dialog.InsuranceEditDialog;
import com.obdaren.app.planner.PlannerManager;
import com.obdaren.app.view.UITitleBarView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户在理财宝产品中，已经购买的保险，订单详细页面（根据不同的examine状态值显示不同的当前状态显示）
 */
public class InsuranceOrderDetail extends BaseActivity implements View.OnClickListener {
    /**
     * Order id from the "oid" extra. It is sent with the detail request, the pay and email
     * requests, the share link and the Intent for PaySuccessActivity.
     */
    private String oid;
    /**
     * Origin from the "come_from" extra, defaulting to 0. The value 1 selects one pay URL, the
     * in-app claim screen, the paper-policy popup and the direct cancel request; every other value
     * takes the other branch of each of these choices.
     */
    private int come_from;
    /**
     * Becomes true only when initData runs to its end without a JSONException. onClick ignores
     * every click until then, so examine, pid and disdealid have been read from a response before
     * any action uses them.
     */
    private boolean bInited = false;

    /**
     * The image loader and its options cache in memory and on disk and decode as RGB_565. Here
     * they only load the bank logo in the payment section.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private LayoutInflater mInflater;

    private RelativeLayout rl_protect, rl_payInfo, rl_page, rl_invest, rl_process;
    private TextView tv_select, tv_request, tv_recommend, tv_insurance_name, tv_insurance_num,
            tv_invest_name, tv_invest_money,
            tv_invest_range, tv_protect_time, tv_pay_tab, tv_invest_range_tab, tv_text_page;
    private ImageView state, iv_protect, iv_invest, iv_insure, iv_favree, iv_pay, iv_page_pic;
    private LinearLayout ll_protect_details, ll_invest_details, ll_insure_details, ll_favree_details, ll_invest_money;

    //投保人信息
    private TextView tv_invest_name_sex, tv_invest_birthday, tv_invest_phone, tv_invest_identity;

    //支付详情
    private RelativeLayout rl_bank;
    private ImageView iv_bank;
    private TextView tv_card_name, tv_card_num, tv_username;
    /**
     * Holds whichever of the paper-policy popup or the share popup was opened last. share() and
     * the share popup's cancel button dismiss this reference, so they act on the most recent one.
     */
    private PopupWindow mPopupWindow;
    /**
     * Each name maps to itself, so a repeated name is kept once. initData adds the applicant, each
     * beneficiary and each insured person, and nothing shown clears the map, so names from earlier
     * refreshes stay in it. showPopItem offers its keys as choices for the paper-policy recipient.
     */
    private Map<String, String> namesmap = new HashMap<>();
    /**
     * Filled by showRelativePop before ItemAdapter is attached. ItemAdapter.getCount reads its
     * length, so the adapter must not be bound before this array is set.
     */
    private String[] relativArr;
    private PopupWindow relativePop;
    private EditText relative_name;
    private ListView lv_select;
    private ItemAdapter itemAdapter;
    /**
     * Only the most recent progress dialog. Each showProgressDialog call replaces the reference,
     * and hideProgressDialog dismisses only the dialog it currently points to.
     */
    private CustomProgressDialog mpDialog;
    /**
     * A single guard for all network calls and input dialogs in this screen. Each path sets it
     * before starting, and it is cleared in the response callbacks, on dialog cancel, or when
     * input validation fails.
     */
    private boolean bRequesting;

    /**
     * Both come from the detail response. disdealid identifies the order for surrender, claim,
     * paper-policy and payment-confirmation requests. pid names the product for the detail, clause
     * and claim-process pages.
     */
    private String disdealid, pid;
    /**
     * Status string from the response. The values "0", "1", "2", "3", "4", "6" and "7" pick the
     * labels and state image in initData and the branch taken for tv_request and tv_select in
     * onClick.
     */
    private String examine;
    /**
     * Set from the "surrender" extra only when that extra is present, otherwise it stays 0. A
     * value of 1 makes initData open the surrender dialog when the order is in state "2".
     */
    private int surrender;
    /**
     * Number of children each details layout has from XML, recorded once in initView. removeAdded
     * keeps these children and removes only the rows that initData inflated.
     */
    private int investBase, protectBase, insureBase, favreeBase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inusrance_order_detail);
        // initView must run before refreshDate, because the response callback writes into the
        // views that initView binds.
        initView();
        Intent intetnt = getIntent();
        oid = intetnt.getStringExtra("oid");
        come_from = intetnt.getIntExtra("come_from", 0);
        if (intetnt.hasExtra("surrender")) {
            surrender = intetnt.getIntExtra("surrender", 0);
        }
        refreshDate();
    }

    /**
     * Binds every view once, sets up the WebView used for payment, wires the title bar and click
     * listeners, and records the XML child counts that later refreshes depend on.
     */
    private void initView() {
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        mWebView = (MyWebView) findViewById(R.id.wv_order);
        mWebView.setBackgroundColor(0); // 设置背景色
        WebSettings settings = mWebView.getSettings();
        // JavaScript and script-opened windows are enabled so the server pay page can run and
        // redirect. File access is off and passwords are not stored.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(false);
        mWebView.onWindowVisibility();
        // Every navigation in this WebView goes through MyWebViewClient.shouldOverrideUrlLoading,
        // which decides between Alipay H5 payment, the pay-error page and a plain load.
        mWebView.setWebViewClient(new MyWebViewClient());
        UITitleBarView title = (UITitleBarView) findViewById(R.id.toolbar);
        // The left button finishes the activity, the right button opens the share popup, and the
        // second left button does nothing.
        title.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {
                showSahrePop();
            }

            @Override
            public void leftSecondBtnClick() {

            }
        });
        tv_request = (TextView) findViewById(R.id.tv_request);
        tv_recommend = (TextView) findViewById(R.id.tv_recommend);
        tv_insurance_name = (TextView) findViewById(R.id.tv_insurance_name);
        tv_insurance_num = (TextView) findViewById(R.id.tv_insurance_num);
        tv_invest_name = (TextView) findViewById(R.id.tv_invest_name);
        tv_invest_money = (TextView) findViewById(R.id.tv_invest_money);
        tv_invest_range_tab = (TextView) findViewById(R.id.tv_invest_range_tab);
        tv_invest_range = (TextView) findViewById(R.id.tv_invest_range);
        tv_protect_time = (TextView) findViewById(R.id.tv_protect_time);
        ll_invest_money = (LinearLayout) findViewById(R.id.ll_invest_money);
        tv_pay_tab = (TextView) findViewById(R.id.tv_pay_tab);
        state = (ImageView) findViewById(R.id.iv_state);
        tv_select = (TextView) findViewById(R.id.tv_select);

		/*保险信息*/
        findViewById(R.id.rl_top).setOnClickListener(this);
		/*保障详情*/
        rl_protect = (RelativeLayout) findViewById(R.id.rl_protect);
        rl_protect.setOnClickListener(this);
		/*投保人信息*/
        findViewById(R.id.rl_investInfo).setOnClickListener(this);
		/*被保人信息*/
        findViewById(R.id.rl_insureInfo).setOnClickListener(this);
		/*受益人信息*/
        findViewById(R.id.rl_favreeInfo).setOnClickListener(this);
		/*支付详情*/
        rl_payInfo = (RelativeLayout) findViewById(R.id.rl_payInfo);
        rl_payInfo.setOnClickListener(this);
		/*纸质保单view*/
        rl_page = (RelativeLayout) findViewById(R.id.rl_page);
		/*投保须知*/
        rl_invest = (RelativeLayout) findViewById(R.id.rl_invest);
		/*理赔流程*/
        rl_process = (RelativeLayout) findViewById(R.id.rl_process);
        tv_text_page = (TextView) findViewById(R.id.tv_text_page);
        iv_page_pic = (ImageView) findViewById(R.id.iv_page_pic);
        ll_invest_details = (LinearLayout) findViewById(R.id.ll_invest_details);
        ll_protect_details = (LinearLayout) findViewById(R.id.ll_protect_details);
        ll_insure_details = (LinearLayout) findViewById(R.id.ll_insure_details);
        ll_favree_details = (LinearLayout) findViewById(R.id.ll_favree_details);

        tv_invest_name_sex = (TextView) findViewById(R.id.tv_invest_name_sex);
        tv_invest_birthday = (TextView) findViewById(R.id.tv_invest_birthday);
        tv_invest_phone = (TextView) findViewById(R.id.tv_invest_phone);
        tv_invest_identity = (TextView) findViewById(R.id.tv_invest_identity);

        rl_bank = (RelativeLayout) findViewById(R.id.rl_bank);
        tv_card_name = (TextView) findViewById(R.id.card_name);
        tv_card_num = (TextView) findViewById(R.id.card_num);
        tv_username = (TextView) findViewById(R.id.tv_username);
        iv_bank = (ImageView) findViewById(R.id.iv_bank);
        tv_request.setOnClickListener(this);
        tv_recommend.setOnClickListener(this);
        rl_page.setOnClickListener(this);
        rl_invest.setOnClickListener(this);
        rl_process.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        mInflater = getLayoutInflater();
        // The counts are taken after the views are found and before any initData call, so they
        // contain only the XML children. If they were taken after a render, refreshes would keep
        // stale rows.
        investBase = ll_invest_details.getChildCount();
        protectBase = ll_protect_details.getChildCount();
        insureBase = ll_insure_details.getChildCount();
        favreeBase = ll_favree_details.getChildCount();
    }

    /**
     * Removes the children after the first base children. For example, with base 4 and 7 children,
     * removeViews(4, 3) leaves the four XML children. When the count is at or below base, nothing
     * changes.
     */
    private void removeAdded(LinearLayout layout, int base) {
        if (layout.getChildCount() > base) {
            layout.removeViews(base, layout.getChildCount() - base);
        }
    }


    /**
     * 展示数据
     *
     * @param dataObj
     */
    private void initData(JSONObject dataObj) {
        // Rows inflated by an earlier render are cleared first, because onActivityResult calls
        // refreshDate again and initData would otherwise append duplicate rows.
        removeAdded(ll_invest_details, investBase);
        removeAdded(ll_protect_details, protectBase);
        removeAdded(ll_insure_details, insureBase);
        removeAdded(ll_favree_details, favreeBase);
        try {
            if (dataObj.has("disdealid")) {
                disdealid = dataObj.getString("disdealid");
            }
            if (dataObj.has("pid")) {
                pid = dataObj.getString("pid");
            }
            if (dataObj.has("pname")) {
                tv_insurance_name.setText(dataObj.getString("pname"));
            }
            // policyno, examine, insurename and deadlinetime are read with getString and no has()
            // check. If any is missing, a JSONException jumps to the catch, and everything after
            // it is skipped while earlier updates stay on screen.
            tv_insurance_num.setText("保单号  " + dataObj.getString("policyno"));
            examine = dataObj.getString("examine");
            tv_invest_name.setText(dataObj.getString("insurename"));
            // The price row is shown only when productprice is present and non-empty, and hidden
            // when it is empty. If the key is absent, the row keeps its previous visibility.
            if (dataObj.has("productprice")) {
                if (!dataObj.getString("productprice").equals("")) {
                    ll_invest_money.setVisibility(View.VISIBLE);
                    tv_invest_money.setText(dataObj.getString("productprice")+ "元");
                }else{
                    ll_invest_money.setVisibility(View.GONE);
                }
            }
            // The range tab follows whether "price" is present, whatever its value. When the key
            // is absent, tv_invest_range keeps its previous text.
            if (dataObj.has("price")) {
                tv_invest_range_tab.setVisibility(View.VISIBLE);
                tv_invest_range.setText(dataObj.getString("price"));
            } else {
                tv_invest_range_tab.setVisibility(View.GONE);
            }
            tv_protect_time.setText(dataObj.getString("deadlinetime"));
				/*投保人信息*/
            if (dataObj.has("apply")) {
                // The applicant's name is also added to namesmap so it can be picked as the
                // paper-policy recipient. Each optional field updates its view only when its key
                // exists.
                JSONObject applyObj = dataObj.getJSONObject("apply");
                if (applyObj.has("cname")) {
                    String invest_cname = applyObj.getString("cname");
                    namesmap.put(invest_cname, invest_cname);
                    tv_invest_name_sex.setText(invest_cname);
                }
                if (applyObj.has("cardcode")) {
                    String invest_cardcode = applyObj.getString("cardcode");
                    tv_invest_identity.setText(invest_cardcode);
                }
                if (applyObj.has("birthday")) {
                    String invest_birthday = applyObj.getString("birthday");
                    tv_invest_birthday.setText(invest_birthday);
                }
                if (applyObj.has("mobile")) {
                    String invest_mobile = applyObj.getString("mobile");
                    tv_invest_phone.setText(invest_mobile);
                }
                if (applyObj.has("val_list")) {
                    // Each val_list entry becomes one tab row using its "name" and "value" keys,
                    // appended after the XML children of the applicant section.
                    JSONArray val_list = applyObj.getJSONArray("val_list");
                    if (val_list.length() > 0) {
                        for (int i = 0; i < val_list.length(); i++) {
                            View itemView = mInflater.inflate(R.layout.item_insurance_order_details_tab, null);
                            TextView tv_tab = (TextView) itemView.findViewById(R.id.tv_tab);
                            TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                            JSONObject jsonObject = val_list.getJSONObject(i);
                            tv_tab.setText(jsonObject.getString("name"));
                            tv_content.setText(jsonObject.getString("value"));
                            ll_invest_details.addView(itemView);
                        }
                    }
                }
            }

				/*保障详情*/
            if (dataObj.has("protect_items")) {
                // The section is shown when protect_items exists and hidden when the array is
                // empty. When the key is absent, the section keeps its last visibility. Each entry
                // uses "name" and "val", unlike the "value" key of val_list.
                rl_protect.setVisibility(View.VISIBLE);
                JSONArray protect_items = dataObj.getJSONArray("protect_items");
                if (protect_items.length() > 0) {
                    for (int i = 0; i < protect_items.length(); i++) {
                        View itemView = mInflater.inflate(R.layout.item_insurance_order_details_tab, null);
                        TextView tv_tab = (TextView) itemView.findViewById(R.id.tv_tab);
                        TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                        JSONObject jsonObject = protect_items.getJSONObject(i);
                        tv_tab.setText(jsonObject.getString("name"));
                        tv_content.setText(jsonObject.getString("val"));
                        ll_protect_details.addView(itemView);
                    }
                } else {
                    rl_protect.setVisibility(View.GONE);
                }
            }

				/*受益人信息*/
            if (dataObj.has("beneficiary")) {
                // Each beneficiary row uses "name" as the label and "key" as the content.
                JSONArray beneficiaryArr = dataObj.getJSONArray("beneficiary");
                if (beneficiaryArr.length() > 0) {
                    for (int i = 0; i < beneficiaryArr.length(); i++) {
                        View itemView = mInflater.inflate(R.layout.item_insurance_order_details_tab, null);
                        TextView tv_tab = (TextView) itemView.findViewById(R.id.tv_tab);
                        TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                        JSONObject jsonObject = beneficiaryArr.getJSONObject(i);
                        String nameContent = jsonObject.getString("name");
                        tv_tab.setText(nameContent);
                        tv_content.setText(jsonObject.getString("key"));
                        ll_favree_details.addView(itemView);
                        /*保存受益人名字*/
                        int nameEnd = nameContent.indexOf("（");
                        String name = nameEnd >= 0 ? nameContent.substring(0, nameEnd) : nameContent;
                        namesmap.put(name, name);
                    }
                } else {/*法定受益人时*/
                    // When the beneficiary array is empty, one row with only the label is added
                    // and its content view keeps the layout's default text.
                    View itemView = mInflater.inflate(R.layout.item_insurance_order_details_tab, null);
                    TextView tv_tab = (TextView) itemView.findViewById(R.id.tv_tab);
                    tv_tab.setText("法定受益人");
                    ll_favree_details.addView(itemView);
                }
            }

				/*被保险人信息*/
            if (dataObj.has("insure")) {
                // Each insured person adds one header row and then that person's own val_list
                // rows, so the rows stay grouped by person in array order. An empty cname is shown
                // but not added to namesmap.
                JSONArray insureArr = dataObj.getJSONArray("insure");
                if (insureArr.length() > 0) {
                    for (int i = 0; i < insureArr.length(); i++) {
                        View itemView = mInflater.inflate(R.layout.item_insurance_order_details_top, null);
                        TextView tv_name_sex = (TextView) itemView.findViewById(R.id.tv_name_sex);
                        final TextView tv_birthday = (TextView) itemView.findViewById(R.id.tv_birthday);
                        final TextView tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
                        final TextView tv_identity = (TextView) itemView.findViewById(R.id.tv_identity);
                        JSONObject jsonObject = insureArr.getJSONObject(i);
                        if (jsonObject.has("cname")) {
                            tv_name_sex.setText(jsonObject.getString("cname"));
                            if (!jsonObject.getString("cname").isEmpty()) {
                                namesmap.put(jsonObject.getString("cname"), jsonObject.getString("cname"));
                            }
                        }
                        if (jsonObject.has("birthday")) {
                            tv_birthday.setText(jsonObject.getString("birthday"));
                        }
                        if (jsonObject.has("mobile")) {
                            tv_phone.setText(jsonObject.getString("mobile"));
                        }
                        if (jsonObject.has("cardcode")) {
                            tv_identity.setText(jsonObject.getString("cardcode"));
                        }
                        ll_insure_details.addView(itemView);
                        if (jsonObject.has("val_list")) {
                            JSONArray val_list = jsonObject.getJSONArray("val_list");
                            if (val_list.length() > 0) {
                                for (int j = 0; j < val_list.length(); j++) {
                                    View itemViewTab = mInflater.inflate(R.layout.item_insurance_order_details_tab, null);
                                    TextView tv_tab = (TextView) itemViewTab.findViewById(R.id.tv_tab);
                                    TextView tv_content = (TextView) itemViewTab.findViewById(R.id.tv_content);
                                    JSONObject jsonObject1 = val_list.getJSONObject(j);
                                    tv_tab.setText(jsonObject1.getString("name"));
                                    tv_content.setText(jsonObject1.getString("value"));
                                    ll_insure_details.addView(itemViewTab);
                                }
                            }
                        }
                    }
                }
            }

				/*支付详情*/
            if (dataObj.has("bank")) {
                // The section title is set, and the card fields are filled from bank keys read
                // without has() checks, so a missing key throws and ends rendering.
                rl_payInfo.setVisibility(View.VISIBLE);
                JSONObject bankObj = dataObj.getJSONObject("bank");
                tv_pay_tab.setText("续期保费支付信息");
                String colorCard = bankObj.getString("pay_bank_color");
                // The cast requires that rl_bank's background drawable is a GradientDrawable.
                // Setting its color tints the card while keeping the shape.
                GradientDrawable myGrad = (GradientDrawable) (rl_bank.getBackground());
                // A non-empty pay_bank_color is parsed as a color string, and an empty one falls
                // back to the fixed orange given next.
                if (!colorCard.isEmpty()) {
                    myGrad.setColor(Color.parseColor(colorCard));
                } else {
                    myGrad.setColor(Color.parseColor("#FF4500"));
                }
                tv_card_name.setText(bankObj.getString("pay_bank_name"));
                tv_card_num.setText(bankObj.getString("pay_account"));
                tv_username.setText(bankObj.getString("pay_name"));
                // The logo loads asynchronously through the cached ImageLoader options.
                imageLoader.displayImage(bankObj.getString("pay_bank_logo"), iv_bank, options);
            } else {
                rl_payInfo.setVisibility(View.GONE);
            }

				/*订单状态*/
            if (examine.equals("0")) {//未支付（保单状态）

                tv_select.setVisibility(View.VISIBLE);
                rl_page.setVisibility(View.GONE);
                tv_select.setText("取消支付");
                tv_request.setText("立即支付");
                tv_recommend.setText("咨询理财师");
                state.setImageResource(R.drawable.iv_order_waitpay);

            } else if (examine.equals("1")) {//审核中（保单状态）

                tv_select.setVisibility(View.VISIBLE);
			/*退保*/
                rl_page.setVisibility(View.GONE);
                tv_select.setText("退保");
                tv_request.setText("申请理赔");
                tv_recommend.setText("咨询");
                state.setImageResource(R.drawable.iv_order_wait);

            } else if (examine.equals("2")) {//保障中（保单状态）

                // The paper-policy label goes with come_from 1 and the electronic-policy label
                // with any other value. onClick's rl_page branch makes the same split between
                // showPagePop and orderEmail.
                if (come_from == 1) {
                    tv_text_page.setText("纸质保单");
                    iv_page_pic.setImageResource(R.drawable.iv_order_page);
                } else {
                    tv_text_page.setText("电子保单");
                    iv_page_pic.setImageResource(R.drawable.iv_page_email);
                }
                tv_select.setVisibility(View.INVISIBLE);
                rl_page.setVisibility(View.VISIBLE);
                tv_request.setText("申请理赔");
                tv_recommend.setText("咨询");
                state.setImageResource(R.drawable.iv_order_protect);
                //带退保标记进入时直接弹出退保申请
                if (surrender == 1) {
                    // Because surrender is not reset here, every refresh that returns state "2"
                    // opens the dialog again, or shows the busy toast if bRequesting is set.
                    orderSurrender();
                }

            } else if (examine.equals("3")) {//（已)失效（保单状态）

                tv_request.setText("再次购买");
                tv_recommend.setText("咨询");
                rl_page.setVisibility(View.GONE);
                tv_select.setVisibility(View.INVISIBLE);
                state.setImageResource(R.drawable.iv_order_lose);

            } else if (examine.equals("4")) {//已退保（保单状态）

                tv_request.setText("再次购买");
                tv_recommend.setText("咨询");
                rl_page.setVisibility(View.GONE);
                tv_select.setVisibility(View.INVISIBLE);
                state.setImageResource(R.drawable.iv_order_back);

            } else if (examine.equals("6") || examine.equals("7")) {//已理赔（保单状态）

                rl_page.setVisibility(View.GONE);
                tv_request.setText("申请理赔");
                tv_recommend.setText("咨询");
                rl_page.setVisibility(View.GONE);
                tv_select.setVisibility(View.INVISIBLE);
                state.setImageResource(R.drawable.iv_order_check);

            }
            // Reached only when no key lookup threw, so it marks a complete first render.
            bInited = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取数据
     */
    private void refreshDate() {
        // Fetches the order and renders it. While another request or dialog holds bRequesting, it
        // only shows a busy toast.
        if (!bRequesting) {
            bRequesting = true;
            ObdarenApi.InsuranceOrderDetailsInfo(this, oid, come_from, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    bRequesting = false;
                    Toast.makeText(InsuranceOrderDetail.this, "  服务器连接超时", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    bRequesting = false;
                    // A null parse result, or a JSONException while reading status, data or info,
                    // falls through to the generic server-error toast.
                    JSONObject resultObj = API.stringToJSONObject(responseString);
                    if (resultObj != null) {
                        try {
                            if (resultObj.getInt("status") == 1) {
                                // Status 1 renders the data. Any other status shows the server's
                                // info text.
                                initData(resultObj.getJSONObject("data"));
                            } else {
                                Toast.makeText(InsuranceOrderDetail.this, resultObj.getString("info"), Toast.LENGTH_SHORT).show();
                            }
                            // Returning here skips the trailing generic toast for both handled
                            // outcomes.
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Toast.makeText(getApplicationContext(), "服务器出现异常", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "请求服务器中", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a response has been rendered, because every branch below reads
        // fields set by initData.
        if (bInited) {
            // The arrow images are looked up again on each click and stored in fields for the
            // toggle branches.
            iv_protect = (ImageView) findViewById(R.id.iv_protect);
            iv_invest = (ImageView) findViewById(R.id.iv_invest);
            iv_insure = (ImageView) findViewById(R.id.iv_insure);
            iv_favree = (ImageView) findViewById(R.id.iv_favree);
            iv_pay = (ImageView) findViewById(R.id.iv_pay);
            switch (v.getId()) {
                case R.id.rl_top:
                    // Opens the product page with the pid and origin from the last render.
                    Intent intent = new Intent(this, InsuranceDetailsActivity.class);
                    intent.putExtra("pid", pid);
                    intent.putExtra("come_from", come_from);
                    startActivity(intent);
                    break;
                case R.id.tv_request:
                    // For an unpaid order, the pay page is loaded into the WebView. For example,
                    // with come_from 1 and oid "88" the URL is INSURANCE_ROOT +
                    // "Mobile/AppApi/order_hz_pay/oid/88", and other origins use the order_xys_pay
                    // path.
                    if (examine.equals("0")) {
                        String url;
                        if (come_from == 1) {
                            url = API.INSURANCE_ROOT + "Mobile/AppApi/order_hz_pay/oid/" + oid;
                        } else {
                            url = API.INSURANCE_ROOT + "Mobile/AppApi/order_xys_pay/oid/" + oid;
                        }
                        // The progress dialog stays up until onPageFinished or the pay-result
                        // handling hides it.
                        showProgressDialog("Loading...");
                        mWebView.onWindowVisibility();
                        mWebView.loadUrl(url);
                    } else if (examine.equals("2") || examine.equals("6") || examine.equals("7")) {
                        // For states "2", "6" and "7", come_from 1 opens ApplyCompensateActivity
                        // with disdealid. Other origins open the claims web page in
                        // BrowserActivity as a single-top activity with PageModel 1.
                        if (come_from == 1) {
                            intent = new Intent(this, ApplyCompensateActivity.class);
                            intent.putExtra("disdealid", disdealid);
                            startActivity(intent);
                        } else {
                            intent = new Intent(this, BrowserActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("openNewPage", "http://www.xiaoyusan.com/my/snclaims");
                            intent.putExtra("PageModel", 1);
                            startActivity(intent);
                        }
                    } else if (examine.equals("3") || examine.equals("4")) {//以失效，以退保
                        intent = new Intent(this, InsuranceDetailsActivity.class);
                        intent.putExtra("pid", pid);
                        intent.putExtra("come_from", come_from);
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_recommend:
                    //咨询
                    PlannerManager.getInstance().getPlannerToken(this, null);
                    break;
                case R.id.tv_select:
                    //退保：未支付取消支付、审核中退保
                    if (come_from == 1) {
                        if (examine.equals("0")) {//取消支付
                            if (!bRequesting) {
                                bRequesting = true;
                                // The surrender endpoint is called with an empty reason to cancel
                                // an unpaid order.
                                ObdarenApi.InsurancOrderSurrender(this, disdealid, come_from, "", new TextHttpResponseHandler() {

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        bRequesting = false;
                                        Toast.makeText(InsuranceOrderDetail.this, "请求服务器超时", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                        bRequesting = false;
                                        JSONObject resultObj = API.stringToJSONObject(responseString);
                                        try {
                                            if (resultObj != null) {
                                                // On status 1, the server's info is shown, RESULT_OK
                                                // is set for the caller, and the activity finishes.
                                                // Any other status shows nothing.
                                                if (resultObj.getInt("status") == 1) {
                                                    String respMsg = resultObj.getString("info");
                                                    showDialog(respMsg);
                                                    Intent intent = new Intent();
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            } else {
                                                Toast.makeText(InsuranceOrderDetail.this, "  服务器解析数据异常", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            Toast.makeText(InsuranceOrderDetail.this, "  服务器解析数据异常", Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                Toast.makeText(getApplicationContext(), "请求服务器中", Toast.LENGTH_SHORT).show();
                            }
                        } else if (examine.equals("1")) {//退保
                            showDialog("此保险不支持线上退保请咨询理财师");
                        }
                    } else {
                        // For any other origin, the surrender dialog opens in whichever state made
                        // tv_select visible.
                        orderSurrender();
                    }
                    break;
                case R.id.rl_protect:
                    // Each section header toggles its details list, showing a down arrow when
                    // expanded and a right arrow when collapsed.
                    if (ll_protect_details.getVisibility() == View.VISIBLE) {
                        ll_protect_details.setVisibility(View.GONE);
                        iv_protect.setImageResource(R.drawable.iv_jiantou_right);
                    } else {
                        iv_protect.setImageResource(R.drawable.iv_jiantou_down);
                        ll_protect_details.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.rl_investInfo:
                    if (ll_invest_details.getVisibility() == View.VISIBLE) {
                        ll_invest_details.setVisibility(View.GONE);
                        iv_invest.setImageResource(R.drawable.iv_jiantou_right);
                    } else {
                        ll_invest_details.setVisibility(View.VISIBLE);
                        iv_invest.setImageResource(R.drawable.iv_jiantou_down);
                    }
                    break;
                case R.id.rl_insureInfo:
                    if (ll_insure_details.getVisibility() == View.VISIBLE) {
                        ll_insure_details.setVisibility(View.GONE);
                        iv_insure.setImageResource(R.drawable.iv_jiantou_right);
                    } else {
                        ll_insure_details.setVisibility(View.VISIBLE);
                        iv_insure.setImageResource(R.drawable.iv_jiantou_down);
                    }
                    break;
                case R.id.rl_favreeInfo:
                    if (ll_favree_details.getVisibility() == View.VISIBLE) {
                        ll_favree_details.setVisibility(View.GONE);
                        iv_favree.setImageResource(R.drawable.iv_jiantou_right);
                    } else {
                        ll_favree_details.setVisibility(View.VISIBLE);
                        iv_favree.setImageResource(R.drawable.iv_jiantou_down);
                    }
                    break;
                case R.id.rl_payInfo:
                    // The payment header toggles the bank card view rather than a list.
                    if (rl_bank.getVisibility() == View.VISIBLE) {
                        rl_bank.setVisibility(View.GONE);
                        iv_pay.setImageResource(R.drawable.iv_jiantou_right);
                    } else {
                        rl_bank.setVisibility(View.VISIBLE);
                        iv_pay.setImageResource(R.drawable.iv_jiantou_down);
                    }
                    break;
                case R.id.rl_page:
                    // This button is visible only in state "2". It opens the address form for
                    // paper policies or the email dialog for electronic ones.
                    if (come_from == 1) {
                        showPagePop();
                    } else {
                        orderEmail();
                    }
                    break;
                case R.id.rl_invest:
                    intent = new Intent(this, BrowserActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // For example, with pid "12" and come_from 1 the page is INSURANCE_ROOT +
                    // "Mobile/ProductDetail/get_clause/pid/12/come_from/1". The claim-process
                    // branch below builds the same form with "claim".
                    intent.putExtra("openNewPage", API.INSURANCE_ROOT + "Mobile/ProductDetail/get_clause/pid/" + pid + "/come_from/"
                            + come_from);
                    startActivity(intent);
                    break;
                case R.id.rl_process:
                    intent = new Intent(this, BrowserActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("openNewPage", API.INSURANCE_ROOT + "Mobile/ProductDetail/claim/pid/" + pid + "/come_from/" + come_from);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 保单列表退保申请
     */
    private void orderSurrender() {
        // Asks for a surrender reason and submits it. bRequesting is taken as soon as the dialog
        // opens, and it is released by cancel or by either response callback.
        if (!bRequesting) {
            bRequesting = true;
            final InsuranceEditDialog dialog = new InsuranceEditDialog(this);
            // The EditText is found through the dialog before it is shown and is read only when OK
            // is pressed.
            final EditText et_dialog_content = (EditText) dialog.findViewById(R.id.et_dialog_content);
            dialog.setListener(new InsuranceEditDialog.CommonDialogInterface() {
                @Override
                public void onOK() {
                    String reason = et_dialog_content.getText().toString();
                    // The typed reason is sent with disdealid and come_from. An empty reason is
                    // sent as is.
                    ObdarenApi.InsurancOrderSurrender(InsuranceOrderDetail.this, disdealid, come_from, reason, new TextHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            bRequesting = false;
                            Toast.makeText(InsuranceOrderDetail.this, "请求服务器失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            bRequesting = false;
                            JSONObject resultObj = API.stringToJSONObject(responseString);
                            try {
                                if (resultObj != null) {
                                    // A successful surrender, like a cancelled payment, reports
                                    // RESULT_OK and finishes the activity. Any other status shows
                                    // nothing.
                                    if (resultObj.getInt("status") == 1) {
                                        String respMsg = resultObj.getString("info");
                                        showDialog(respMsg);
                                        Intent intent = new Intent();
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(InsuranceOrderDetail.this, "  服务器解析数据异常", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(InsuranceOrderDetail.this, "  服务器解析数据异常", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }

                @Override
                public void onCancel() {
                    // Cancelling the dialog releases the guard so other actions can run.
                    bRequesting = false;
                }
            });
            dialog.show();
        } else {
            Toast.makeText(getApplicationContext(), "请求服务器中", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 电子保单发送到邮箱
     */
    private void orderEmail() {
        // Reuses the same edit dialog to collect an email address for the electronic policy and
        // sends it with oid.
        if (!bRequesting) {
            bRequesting = true;
            final InsuranceEditDialog dialog = new InsuranceEditDialog(this);
            final EditText et_dialog_content = (EditText) dialog.findViewById(R.id.et_dialog_content);
            // The dialog is restyled for email: new hint, OK label, hidden description text and a
            // bordered input background.
            et_dialog_content.setHint("请输入接收电子保单的邮箱");
            TextView dialog_button_ok = (TextView) dialog.findViewById(R.id.dialog_button_ok);
            TextView dialog_textview = (TextView) dialog.findViewById(R.id.dialog_textview);
            dialog_button_ok.setText("确认");
            dialog_textview.setVisibility(View.GONE);

            et_dialog_content.setBackgroundResource(R.drawable.shape_rect_stroke_gray_corner_2);
            dialog.setListener(new InsuranceEditDialog.CommonDialogInterface() {
                @Override
                public void onOK() {
                    String emailStr = et_dialog_content.getText().toString();

                    // An empty or invalid address releases the guard and shows a toast without a
                    // request, so the user can try again.
                    if (emailStr.isEmpty()) {
                        Toast.makeText(InsuranceOrderDetail.this, "请输入电子邮箱", Toast.LENGTH_LONG).show();
                        bRequesting = false;
                    } else if (!checkEmail(emailStr)) {
                        Toast.makeText(InsuranceOrderDetail.this, "请输入正确的电子邮箱", Toast.LENGTH_LONG).show();
                        bRequesting = false;
                    } else {
                        // The progress dialog is shown only for a valid address and is hidden in
                        // every response path.
                        showProgressDialog("邮件发送中...");
                        ObdarenApi.getOrderEmail(InsuranceOrderDetail.this, oid, emailStr, new TextHttpResponseHandler() {

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                bRequesting = false;
                                hideProgressDialog();
                                Toast.makeText(InsuranceOrderDetail.this, "请求服务器失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                hideProgressDialog();
                                bRequesting = false;
                                JSONObject resultObj = API.stringToJSONObject(responseString);
                                try {
                                    if (resultObj != null) {
                                        int status = resultObj.getInt("status");
                                        String respMsg = resultObj.getString("info");
                                        // Both status outcomes show the server's info in the same
                                        // custom toast.
                                        if (status == 1) {
                                            showDialog(respMsg);
                                        } else {
                                            showDialog(respMsg);
                                        }
                                    } else {
                                        hideProgressDialog();
                                        Toast.makeText(InsuranceOrderDetail.this, "  服务器解析数据异常", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    hideProgressDialog();
                                    Toast.makeText(InsuranceOrderDetail.this, "  服务器解析数据异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onCancel() {
                    bRequesting = false;
                }
            });
            dialog.show();
        } else {
            Toast.makeText(getApplicationContext(), "请求服务器中", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 纸质保单提交信息
     */
    private void showPagePop() {
        // Opens the paper-policy form for recipient name, address and phone, and dims the window
        // until the popup is dismissed.
        changeBackground(0.7f);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Both sides of the popup are 4/5 of the screen width. For example, a width of 1080 px
        // gives an 864 by 864 popup. The height value read on the next line is not used.
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        View layout = mInflater.inflate(R.layout.layout_page_order_edit_pop, null);
        final RelativeLayout rl_name = (RelativeLayout) layout.findViewById(R.id.rl_name);
        final TextView et_name = (TextView) layout.findViewById(R.id.tv_name);
        final EditText et_address = (EditText) layout.findViewById(R.id.et_address);
        final EditText et_phone = (EditText) layout.findViewById(R.id.et_phone);
        TextView tv_ok = (TextView) layout.findViewById(R.id.dialog_button_ok);
        //新建一个PopWindow
        mPopupWindow = new PopupWindow(layout, width * 4 / 5, width * 4 / 5, true);
        // A transparent background together with outside touch lets a tap outside the popup
        // dismiss it, and the dismiss listener below then restores the window alpha.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.showAtLocation((View) findViewById(R.id.rl_content), Gravity.CENTER, 0, 0);
        // The name field is a chooser. The keyboard is hidden and showPopItem lists the names
        // collected in namesmap beneath the row.
        et_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showPopItem(et_name, rl_name);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_name.getText().toString();
                String address = et_address.getText().toString();
                String phone = et_phone.getText().toString();
                // The phone must be exactly 11 characters, so 10 or 12 are rejected. After that,
                // name and then address must be non-empty, each with its own toast.
                if (phone.length() != 11) {
                    Toast.makeText(InsuranceOrderDetail.this, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
                } else {
                    if (!name.isEmpty()) {
                        if (!address.isEmpty()) {
                            if (!bRequesting) {
                                bRequesting = true;
                                // Submits disdealid, name, address, phone and the fixed value 2.
                                ObdarenApi.getGuaranteeEvidence(InsuranceOrderDetail.this, disdealid
                                        , name, address, phone, 2, new TextHttpResponseHandler() {
                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                bRequesting = false;
                                                Toast.makeText(InsuranceOrderDetail.this, "请服务器失败", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                                bRequesting = false;
                                                JSONObject resultObj = API.stringToJSONObject(responseString);
                                                try {
                                                    // The popup is dismissed on any successful HTTP
                                                    // response before the body is checked. Status 1
                                                    // shows info in the custom toast, and any other
                                                    // status shows it in a plain toast.
                                                    mPopupWindow.dismiss();
                                                    if (resultObj != null) {
                                                        if (resultObj.getInt("status") == 1) {
                                                            InsuranceOrderDetail.this.showDialog(resultObj.getString("info"));
                                                        } else {
                                                            Toast.makeText(InsuranceOrderDetail.this, resultObj.getString("info"), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            } else {
                                Toast.makeText(getApplicationContext(), "请求服务器中", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(InsuranceOrderDetail.this, "请填写信息", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(InsuranceOrderDetail.this, "请填写信息", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeBackground(1f);
            }
        });
    }

    /**
     * 动态展示
     *
     * @param clickView
     */
    private void showPopItem(final TextView tv_name, RelativeLayout clickView) {
        //TextView的高度和宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Builds a vertical list with one TextView per collected name and shows it as a popup
        // directly under the tapped row, at the row's width.
        LinearLayout ll_View = new LinearLayout(this);
        ll_View.setOrientation(LinearLayout.VERTICAL);
        ll_View.setBackgroundColor(0xFFFFFFFF);
        int[] location = new int[2];
        // The row's screen position is read before the popup is shown, so the list can be placed
        // in screen coordinates.
        clickView.getLocationOnScreen(location);
        //添加内同
        ll_View.setLayoutParams(params);
        ll_View.removeAllViews();
        // The list popup is as wide as the tapped row and as tall as its content.
        final PopupWindow itemPopupwindow = new PopupWindow(ll_View, clickView.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        //添加View
        for (Iterator it = namesmap.keySet().iterator(); it.hasNext(); ) {
            String key = String.valueOf(it.next());
            String value = namesmap.get(key);
            final TextView tv = new TextView(this);
            tv.setText(value);
            tv.setPadding(20, 20, 20, 20);
            tv.setBackgroundResource(R.drawable.shape_rect_downline);
            tv.setLayoutParams(params);
            ll_View.addView(tv);
            final PopupWindow finalItemPopupwindow = itemPopupwindow;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a name copies it into the form's name field and closes only this
                    // list popup.
                    tv_name.setText(tv.getText().toString());
                    finalItemPopupwindow.dismiss();
                }
            });
        }
        //设置背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        itemPopupwindow.setBackgroundDrawable(dw);
        itemPopupwindow.setClippingEnabled(true);
        // Placed at the row's left edge and just below it. For example, a row at y 600 with height
        // 120 puts the list at y 720.
        itemPopupwindow.showAtLocation((View) findViewById(R.id.rl_content), Gravity.NO_GRAVITY, location[0], location[1] + clickView.getHeight());
    }


    /**
     * 分享弹框
     */
    private void showSahrePop() {
        // Opens the full-screen share form for relation and message, dimming the window until it
        // is dismissed.
        changeBackground(0.7f);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        View layout = mInflater.inflate(R.layout.layout_page_order_share_pop, null);
        RelativeLayout layout1 = (RelativeLayout) layout.findViewById(R.id.rl_relative);
        // Stored in a field because ItemAdapter writes the chosen relation into it.
        relative_name = (EditText) layout.findViewById(R.id.et_name);
        ImageView iv_select = (ImageView) layout.findViewById(R.id.iv_select);
        final EditText et_content = (EditText) layout.findViewById(R.id.et_content);
        Button dialog_button_cancel = (Button) layout.findViewById(R.id.dialog_button_cancel);
        Button dialog_button_ok = (Button) layout.findViewById(R.id.dialog_button_ok);
        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRelativePop();
            }
        });
        dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        dialog_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = relative_name.getText().toString();
                String content = et_content.getText().toString();
                // A relation must be chosen before sharing. The message may be empty.
                if (name.equals("")) {
                    Toast.makeText(InsuranceOrderDetail.this, "请选择关系", Toast.LENGTH_SHORT).show();
                } else {
                    share(name, content);
                }
            }
        });

        //新建一个PopWindow
        mPopupWindow = new PopupWindow(layout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.showAtLocation((View) findViewById(R.id.rl_content), Gravity.CENTER, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeBackground(1f);
            }
        });
    }

    /**
     * 弹框
     */
    public void showRelativePop() {
        try {
            // Splitting on the enumeration comma gives the 11 relation choices that ItemAdapter
            // shows.
            String relative = "老婆、老公、爸爸、妈妈、姐姐、哥哥、弟弟、妹妹、朋友、闺女、儿子";
            relativArr = relative.split("、");

            changeBackground(0.7f);
            View layout = mInflater.inflate(R.layout.contact_edititem_popview, null);
            itemAdapter = new ItemAdapter();
            lv_select = (ListView) layout.findViewById(R.id.lv_select);
            RelativeLayout rl_pop = (RelativeLayout) layout.findViewById(R.id.rl_pop);
            lv_select = (ListView) layout.findViewById(R.id.lv_select);
            ImageView close_pop = (ImageView) layout.findViewById(R.id.close_pop);
            TextView title = (TextView) layout.findViewById(com.facebook.stetho.R.id.title);
            lv_select.setAdapter(itemAdapter);

            //新建一个PopWindow
            title.setVisibility(View.GONE);
            // The relation chooser is full width and a fixed 1000 px tall, placed at the bottom of
            // rl_content. Any exception while building it is only logged.
            relativePop = new PopupWindow(layout, FrameLayout.LayoutParams.MATCH_PARENT, 1000, true);
            rl_pop.setBackgroundColor(0x00000000);
            close_pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    relativePop.dismiss();
                }
            });
            ColorDrawable dw = new ColorDrawable(0x00000000);
            relativePop.setBackgroundDrawable(dw);
            relativePop.showAtLocation((View) findViewById(R.id.rl_content), Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning activity, including PaySuccessActivity, causes a reload of the order
        // whatever the request and result codes are.
        refreshDate();
    }

    /**
     * Sets the whole window's alpha. Popups pass 0.7 to dim the screen, and their dismiss
     * listeners pass 1 to restore it.
     */
    private void changeBackground(float to) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = to;
        window.setAttributes(params);
    }

    /**
     * toast实现
     *
     * @param content
     */
    private void showDialog(String content) {
        // Shows a message as a centered, padded white-on-gray Toast. The padding values go through
        // CommonUtil.dip2px, and the message disappears after the short duration.
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setBackgroundResource(R.drawable.shape_rect_stroke_gray_transation_corner);
        title.setPadding(CommonUtil.dip2px(this, 50), CommonUtil.dip2px(this, 33), CommonUtil.dip2px(this, 50), CommonUtil.dip2px(this, 33));
        title.setText(content);
        Toast adDialog = new Toast(getApplicationContext());
        adDialog.setGravity(Gravity.CENTER, 0, 0);
        adDialog.setDuration(Toast.LENGTH_SHORT);
        adDialog.setView(title);
        adDialog.show();
    }

    private void showProgressDialog(String content) {
        // Non-cancelable, so it stays until hideProgressDialog dismisses it.
        mpDialog = new CustomProgressDialog(this, content, R.style.dialog);
        mpDialog.setCancelable(false);
        mpDialog.show();
    }

    private void hideProgressDialog() {
        // Does nothing when no dialog was created or it is already hidden.
        if (mpDialog != null && mpDialog.isShowing())
            mpDialog.dismiss();
    }

    /*
   *@s分享操作
   */
    public void share(String share_title, String share_describe) {
        // Closes the share popup first, then builds the share link from the order and the form
        // values.
        mPopupWindow.dismiss();
        // For example, oid "88", come_from 1, relation "朋友" and message "hi" give
        // "Mobile/HuizeApiTest/share_order/oid/88/come_from/1/readdir/朋友/content/hi". The values
        // are placed into the path exactly as typed.
        String share_url = "Mobile/HuizeApiTest/share_order/oid/" + oid + "/" + "come_from/" + come_from + "/" +
                "readdir/" + share_title + "/content/" + share_describe;
        // The thumbnail is the logo path under LoginManager's root URL, while the link itself uses
        // INSURANCE_ROOT. The title and description are fixed text, and the typed message appears
        // only inside the URL.
        UMImage image = new UMImage(this, LoginManager.getInstance().getRoot_Url() + "Public/home/images/logo.png");
        String url = API.INSURANCE_ROOT + share_url;
        UMWeb web = new UMWeb(url);
        web.setTitle("以后我不在你身边的日子，心里也不会觉得不安啦");
        web.setThumb(image);
        String defultContent = "我在多赚购买了一份XX保险，有了这份保障以后我就踏实了，任何困难都不再害怕\n" +
                "保单分享文案";
        web.setDescription(defultContent);

        // Offers WeChat, WeChat Moments, QQ and Weibo, and reports the outcome through
        // umShareListener.
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                .setCallback(umShareListener)
                .open();
    }

    /**
     * 校验邮箱格式
     */
    public static boolean checkEmail(String email) {
        // Returns false on no match and also on any exception, so a null address yields false
        // through the caught exception.
        boolean flag = false;
        try {
            String check = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Shows a toast for success, error or cancellation. Nothing happens when sharing starts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(InsuranceOrderDetail.this, " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(InsuranceOrderDetail.this, " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(InsuranceOrderDetail.this, " 分享取消", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Lists relativArr in the relation chooser. A tap writes the relation into the share form and
     * closes the chooser.
     */
    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return relativArr.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns null because callers read relativArr directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder_Content vh_content;
            // Reuses the holder stored in the row's tag, so a recycled row is not inflated again.
            if (convertView == null) {
                vh_content = new ViewHolder_Content();
                convertView = mInflater.inflate(R.layout.item_contact_edititem_popitem, null);
                vh_content.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
                convertView.setTag(vh_content);
            } else {
                vh_content = (ViewHolder_Content) convertView.getTag();
            }
            try {
                final String content = relativArr[position];
                vh_content.tv_show.setText(content);
                // The click listener is set again on every bind, so a recycled row always selects
                // the relation at its current position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        relative_name.setText(content);
                        relativePop.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder_Content {
            TextView tv_show;
        }
    }

    /**
     * Intercepts navigation in the pay WebView to hand Alipay H5 payment URLs to the native
     * PayTask.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The "http" prefix also covers "https". URLs with any other scheme are not loaded at
            // all.
            if (url.startsWith("http") || url.startsWith("https")) {
                final PayTask task = new PayTask(InsuranceOrderDetail.this);
                // A non-empty order string means the URL is an Alipay H5 payment. Other URLs fall
                // through to the pay-error check or a normal load.
                final String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
                if (!TextUtils.isEmpty(orderInfo)) {
                    // h5Pay runs on a separate thread. Its outcome is sent to mHandler, so all UI
                    // work happens on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            H5PayResultModel result = task.h5Pay(orderInfo, true);
                            // A non-empty return URL sends the result code with PAY_MSG. Otherwise
                            // PAY_CANCEL only hides the progress dialog.
                            if (!TextUtils.isEmpty(result.getReturnUrl())) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = PAY_MSG;
                                Bundle bundle = new Bundle();
                                bundle.putString("callbackCode", result.getResultCode());
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);
                            } else {
                                mHandler.sendEmptyMessage(PAY_CANCEL);
                            }
                        }
                    }).start();
                } else if (url.contains("pay_error/?")) {
                    hideProgressDialog();
                    // The text after the first "?" is URL-decoded and parsed as JSON, and its
                    // "info" is shown. Any parsing failure is ignored.
                    String[] array = url.split("\\?");
                    String query = array[1];
                    try {
                        query = URLDecoder.decode(query, "utf-8");
                        JSONObject object = API.stringToJSONObject(query);
                        if (object != null) {
                            Toast.makeText(InsuranceOrderDetail.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // Other http pages load in the same WebView, and onPageFinished hides the
                    // progress dialog when loading ends.
                    mWebView.loadUrl(url);
                }
            }
            // Returning true stops the WebView from handling any URL itself, so only the branches
            // above decide what loads.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgressDialog();
        }
    }

    private MyWebView mWebView;
    /**
     * These values match the case labels 5006 and 5007 in mHandler.
     */
    private final int PAY_MSG = 5006;
    private final int PAY_CANCEL = 5007;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * even though the payment thread posts to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5006:
                    String code = msg.getData().getString("callbackCode");
                    // "9000" is handled as success: the server is notified with "success" for this
                    // disdealid and come_from, and then PaySuccessActivity opens.
                    if (code.equals("9000")) {//支付成功
                        Toast.makeText(InsuranceOrderDetail.this, "支付成功", Toast.LENGTH_SHORT).show();
                        //调服务器的接口
                        if (!bRequesting) {
                            bRequesting = true;
                            ObdarenApi.InsurancOrderPayRecommend(InsuranceOrderDetail.this, disdealid, "success", come_from, new TextHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    bRequesting = false;
                                    hideProgressDialog();
                                    Toast.makeText(InsuranceOrderDetail.this, "  请求服务器失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    bRequesting = false;
                                    hideProgressDialog();
                                    JSONObject resultObj = API.stringToJSONObject(responseString);
                                    if (resultObj != null) {
                                        try {
                                            if (resultObj.getInt("status") == 1) {
                                                Toast.makeText(InsuranceOrderDetail.this, resultObj.getString("info"), Toast.LENGTH_SHORT).show();
                                                JSONObject dataObj = resultObj.getJSONObject("data");
                                                Intent intent = new Intent(InsuranceOrderDetail.this, PaySuccessActivity.class);
                                                intent.putExtra("oid", oid);
                                                intent.putExtra("come_from", come_from);
                                                intent.putExtra("dataObj", dataObj.toString());
                                                // Started for a result so that onActivityResult
                                                // reloads the order when the user returns.
                                                startActivityForResult(intent, 0);
                                            } else {
                                                Toast.makeText(InsuranceOrderDetail.this, resultObj.getString("info"), Toast.LENGTH_SHORT).show();
                                            }
                                            return;
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    Toast.makeText(InsuranceOrderDetail.this, "  服务器解析数据异常", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            hideProgressDialog();
                            Toast.makeText(getApplicationContext(), "请求服务器中", Toast.LENGTH_SHORT).show();
                        }//调服务器接口结束
                    } else {
                        // Every code other than "9000" hides the progress dialog. "8000" gets a
                        // pending message, and every other code gets a failure message.
                        hideProgressDialog();
                        // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                        if (TextUtils.equals(code, "8000")) {
                            Toast.makeText(InsuranceOrderDetail.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(InsuranceOrderDetail.this, "  支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // No return URL came back from the payment, so only the progress dialog is hidden.
                case 5007:
                    hideProgressDialog();
                    break;
            }
        }
    };

}
