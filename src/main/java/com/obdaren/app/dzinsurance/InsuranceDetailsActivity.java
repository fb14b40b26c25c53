/*
 * Shows one insurance product's detail page. It loads the product JSON from the disk cache or the
 * server and builds the whole page from it in initData, then reacts to taps. Most fields are
 * filled once by initData and read later by the click handlers, the tab adapter, the premium
 * calculator popup and the purchase flow; the activity's onClick and onCheckedChanged do nothing
 * until bInited is set. come_from picks between two page layouts and is sent in each server URL.
 * The calculator rewrites price and product_code to the matching productdata row, and
 * calulateInvest passes them on to the health notice page or InsuranceWarrantyActivity.
 */
package com.obdaren.app.dzinsurance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.ACache;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.planner.PlannerManager;
import com.obdaren.app.view.CollapsedTextViewBottom;
import com.obdaren.app.view.CollapsedTextViewEnd;
import com.obdaren.app.view.CollapsedTextViewLeft;
import com.obdaren.app.view.ListViewForScrollView;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.VerticalImageSpan;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保险详情页
 */
public class InsuranceDetailsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private LayoutInflater mInflater;
    private ImageView iv_pic, tv_jiantou_collapsed, iv_top_pic, iv_ask;
    private TextView tv_comefrom_plate_bottom, contentText
            , textPlus, tv_line;
    private TextView tv_collapsed_show, tv_top_insurance_name, tv_ask_name, tv_answer, tv_ask_date
            , tv_invest, tv_collect, tv_show_des, tv_select_content, tv_insurance_calculate;
    private CollapsedTextViewBottom ctv_show_example_content;
    private RelativeLayout rl_show_kachqlipei, rl_top_pic, rl_service, rl_kacha_pic, rl_footer;
    private LinearLayout ll_defect, ll_protect_items, ll_select_commont_tab, ll_commont_question
            , ll_product_prepare_tab, ll_lipei, ll_is_buy, ll_answer;
    private ListViewForScrollView lv_insurance, lv_tab;
    private View in_example_footer;
    private UITitleBarView toolbar;
    /**
     * Entries of protect_items, each given a state key of 0 by initData; ShowProtectItems inflates
     * one row into ll_protect_items per entry.
     */
    private List<JSONObject> protectList = new ArrayList<>();
    private List<JSONObject> productdataList = new ArrayList<>();
    /**
     * Filled once by initData: insuranceList feeds InsuranceAdapter, while questionList,
     * recommendList and productCompareList feed the three tabs of RecommendAdapter.
     */
    private List<JSONObject> insuranceList = new ArrayList<>();
    private List<JSONObject> questionList = new ArrayList<>();
    private List<JSONObject> recommendList = new ArrayList<>();
    private List<JSONObject> productCompareList = new ArrayList<>();
    /**
     * Disease names parsed out of the disease_detail JSON string; DiseaseAdapter shows one list or
     * the other, depending on its showType.
     */
    private List<String> seriousDiseaseList = new ArrayList<>();
    private List<String> lightDiseaseList = new ArrayList<>();

    /**
     * The share fields and small_pic are only assigned when the server value is non-empty, so
     * otherwise they stay null. exampleContent and exampleImage are only set when come_from is 1.
     */
    private String exampleContent, exampleImage, share_title, share_describe, share_url, buy, disease_detail, small_pic;
    private DisplayImageOptions options, optionsConer;
    private RadioButton rb_question, rb_invest_recommend, rb_compare, rb_product;
    private RecommendAdapter recommendAdapter;
    private InsuranceAdapter insuranceAdapter;
    private PopupWindow mPopupWindow, itemPopupwindow;
    private ACache mCache;
    /**
     * price holds the selected premium as the server string. It starts as the product's default
     * and is overwritten by the calculator's watcher. compensate, product_code, sex, age and
     * family_number start from the productdata row whose price equals it.
     */
    private String pid, health, insuranceNameTop, price
            , compensate, product_code;
    private String igid;
    private JSONArray ageArray;
    private JSONArray compensateArray;
    /**
     * sexflag and family are server flags: 0 hides the sex or family size row in the calculator.
     * When sexflag is 1, the watcher matches rows on sex; otherwise it matches on family_number.
     */
    private int sexflag, family, sex, family_number;
    private String age;
    /**
     * Defaults to 1 when the launching intent carries no come_from extra. It decides the page
     * layout and is appended to every product URL.
     */
    private int come_from;
    /**
     * Selects the list RecommendAdapter shows: 0 common questions, 1 tips, 2 product comparison.
     * getItemViewType returns the same value.
     */
    private int tabType = 0;
    private int is_attention;
    /**
     * Set only at the very end of initData, so it is true only when the whole JSON parsed without
     * a JSONException. getInsuranceDetail caches the response only then, and the click and tab
     * handlers ignore events until then.
     */
    private boolean bInited = false;
    /**
     * Always prints two decimals: 99 becomes "99.00" and 12.5 becomes "12.50".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
    /**
     * 0 means collapsed: tabs 0 and 1 show at most three rows. 1 means expanded: all rows show.
     * Every tab switch resets it to 0.
     */
    private int showState;
    private CollapsedTextViewEnd tv_CollapsedTextViewEnd;
    private String ask_uid, answer_uid;
    private String fcid, ask_date;
    private String iv_ask_url;
    private String askTittle;
    /**
     * TextSpanClick sets this to false when the clickable span inside the question text is tapped.
     * The contentText click that follows is then skipped once, and that click sets the flag back
     * to true.
     */
    private boolean isClickTextContent = true;
    private ImageLoader imageLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_details);
        final Intent intent = getIntent();
        pid = intent.getStringExtra("pid");
        // The missing-extra default of 1 selects the comparison-first layout in initData.
        come_from = intent.getIntExtra("come_from", 1);
        // getStringExtra gives null for an absent key, so igid is forced to "". That way the later
        // putExtra calls always pass a string.
        if (intent.hasExtra("igid")) {
            igid = intent.getStringExtra("igid");
        } else {
            igid = "";
        }
        // initView must run before initData, because initData writes into the views it looks up.
        // The cache key joins pid and come_from, so the same product seen from each source is
        // cached separately. A cache hit skips the network entirely.
        initView();
        mCache = ACache.get(this);
        final JSONObject dataObject = mCache.getAsJSONObject("insurance_" + pid + "_comefrom_" + come_from);
        if (dataObject != null) {
            initData(dataObject);
        } else {
            getInsuranceDetail();
        }
    }

    /**
     * Asks the server for the product through ObdarenApi and hands its data object to initData. A
     * response counts as good only when it parses to JSON with status 1. A null parse, another
     * status or a JSONException all fall through to the error toast, and a transport failure shows
     * the timeout toast instead.
     */
    private void getInsuranceDetail() {
        ObdarenApi.getInsuranceDetailsInfo(this, pid, come_from, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(InsuranceDetailsActivity.this.getApplicationContext(), "服务器连接超时", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                JSONObject resultObj = API.stringToJSONObject(s);
                if (resultObj != null) {
                    try {
                        if (resultObj.getInt("status") == 1) {
                            final JSONObject object = resultObj.getJSONObject("data");
                            initData(object);
                            // The response is parsed a second time so that the cached copy has
                            // none of initData's edits (it adds a state key to each protect item).
                            // The copy is stored with a save time of 1800.
                            if (bInited) {
                                JSONObject sub = API.stringToJSONObject(s);
                                mCache.put("insurance_" + pid + "_comefrom_" + come_from, sub.getJSONObject("data"), 1800);
                            }
                            // Returning here skips the error toast that follows for every other
                            // outcome.
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(InsuranceDetailsActivity.this.getApplicationContext(), "服务器出现异常", Toast.LENGTH_LONG).show();
            }
        });
    }

    private CollapsedTextViewLeft tv_ask_content;

    /**
     * Looks up every view and wires click and check listeners. Listeners that read product data
     * lead to onClick or onCheckedChanged, which stay inert until initData finishes.
     */
    private void initView() {
        mInflater = getLayoutInflater();
        imageLoader = ImageLoader.getInstance();
        // Two image option sets are built. optionsConer rounds corners with a radius of 6 and is
        // used for the asker's avatar. options draws product pictures as they are. Both cache in
        // memory and on disk and decode as RGB_565.
        optionsConer = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(6))
                .build();
        toolbar = ((UITitleBarView) findViewById(R.id.toolbar));
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                InsuranceDetailsActivity.this.finish();
            }

            @Override
            public void rightBtnClick() {
                share();
            }

            @Override
            public void leftSecondBtnClick() {
            }
        });
        toolbar.setTileText("保险详情");

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        rl_top_pic = ((RelativeLayout) findViewById(R.id.rl_top_pic));
        tv_comefrom_plate_bottom = ((TextView) findViewById(R.id.tv_comefrom_plate_bottom));
        rl_kacha_pic = (RelativeLayout) findViewById(R.id.rl_kacha_pic);
        rl_show_kachqlipei = ((RelativeLayout) findViewById(R.id.rl_show_kachqlipei));
        ll_select_commont_tab = ((LinearLayout) findViewById(R.id.ll_select_commont_tab));
        ll_lipei = ((LinearLayout) findViewById(R.id.ll_lipei));
        ll_commont_question = ((LinearLayout) findViewById(R.id.ll_commont_question));
        ll_protect_items = ((LinearLayout) findViewById(R.id.ll_protect_items));
        tv_top_insurance_name = ((TextView) findViewById(R.id.tv_top_insurance_name));
        iv_top_pic = ((ImageView) findViewById(R.id.iv_top_pic));
        tv_collect = ((TextView) findViewById(R.id.tv_collect));
        tv_collect.setOnClickListener(this);
        ll_defect = ((LinearLayout) findViewById(R.id.ll_defect));
        lv_tab = ((ListViewForScrollView) findViewById(R.id.lv_tab));
        lv_insurance = ((ListViewForScrollView) findViewById(R.id.lv_like));
        rl_service = ((RelativeLayout) findViewById(R.id.ll_service));
        rl_service.setOnClickListener(this);
        // Gives the top picture focus, so that it holds focus when the screen opens rather than a
        // view further down the page.
        iv_top_pic.setFocusable(true);
        iv_top_pic.setFocusableInTouchMode(true);
        iv_top_pic.requestFocus();
        tv_ask_content = ((CollapsedTextViewLeft) findViewById(R.id.tv_ask_content));
        ll_answer = ((LinearLayout) findViewById(R.id.ll_answer));
        tv_answer = ((TextView) findViewById(R.id.tv_answer));
        tv_ask_name = ((TextView) findViewById(R.id.tv_ask_name));
        tv_ask_date = ((TextView) findViewById(R.id.tv_ask_date));
        iv_ask = ((ImageView) findViewById(R.id.iv_ask));
        TextView tv_more_answer = ((TextView) findViewById(R.id.tv_more_answer));
        tv_more_answer.setOnClickListener(this);
        TextView tv_show_more_answer = (TextView) findViewById(R.id.tv_show_more_answer);
        tv_show_more_answer.setOnClickListener(this);
        tv_select_content = ((TextView) findViewById(R.id.tv_select_content));
        rl_footer = ((RelativeLayout) findViewById(R.id.rl_footer));
        rb_question = ((RadioButton) findViewById(R.id.rb_question));
        rb_question.setOnCheckedChangeListener(this);
        rb_invest_recommend = ((RadioButton) findViewById(R.id.rb_invest_recommend));
        rb_invest_recommend.setOnCheckedChangeListener(this);
        rb_compare = ((RadioButton) findViewById(R.id.rb_compare));
        rb_compare.setOnCheckedChangeListener(this);
        rb_product = ((RadioButton) findViewById(R.id.rb_product));
        rb_product.setOnCheckedChangeListener(this);
        tv_collapsed_show = ((TextView) findViewById(R.id.tv_collapsed_show));
        tv_jiantou_collapsed = ((ImageView) findViewById(R.id.tv_jiantou_collapsed));
        ll_product_prepare_tab = ((LinearLayout) findViewById(R.id.ll_product_prepare_tab));
        in_example_footer = findViewById(R.id.in_example_footer);
        iv_pic = ((ImageView) findViewById(R.id.iv_pic));
        ctv_show_example_content = ((CollapsedTextViewBottom) findViewById(R.id.ctv_show_example_content));
        rl_show_kachqlipei.setOnClickListener(this);
        rl_footer.setOnClickListener(this);
        iv_ask.setOnClickListener(this);
        tv_ask_name.setOnClickListener(this);
        TextView tv_zixun = (TextView) findViewById(R.id.tv_zixun);
        tv_zixun.setOnClickListener(this);
        tv_show_des = ((TextView) findViewById(R.id.tv_show_des));
        tv_show_des.setOnClickListener(this);
        tv_insurance_calculate = ((TextView) findViewById(R.id.tv_insurance_calculate));
        tv_insurance_calculate.setOnClickListener(this);
        tv_line = ((TextView) findViewById(io.rong.imkit.R.id.tv_line));
        tv_invest = ((TextView) findViewById(R.id.tv_invest));
        tv_invest.setOnClickListener(this);
        ll_is_buy = ((LinearLayout) findViewById(R.id.ll_is_buy));
        tv_CollapsedTextViewEnd = ((CollapsedTextViewEnd) findViewById(R.id.tv_CollapsedTextViewEnd));
    }

    /**
     * Builds the page from the product JSON. Keys read with get* are required: a missing one
     * throws a JSONException, stops the build part-way, shows the parse error toast and leaves
     * bInited false. Each call appends views and list entries, so it is meant to run once per
     * activity.
     */
    private void initData(final JSONObject dataObject) {
        try {
            // come_from 1 opens on the comparison panel (tabType 2) and may show the can_buy
            // notice. Any other source opens on the common questions tab and never shows that
            // notice.
            if (come_from == 1) {
                if (dataObject.has("can_buy")) {
                    String can_buy = dataObject.getString("can_buy");
                    if (can_buy.isEmpty()) {
                        ll_is_buy.setVisibility(View.GONE);
                        tv_CollapsedTextViewEnd.setVisibility(View.GONE);
                    } else {
                        ll_is_buy.setVisibility(View.VISIBLE);
                        tv_CollapsedTextViewEnd.setVisibility(View.VISIBLE);
                        tv_CollapsedTextViewEnd.setText(Html.fromHtml(can_buy));
                        tv_CollapsedTextViewEnd.setTailColor(Color.parseColor("#89A6CB"));
                        tv_CollapsedTextViewEnd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(InsuranceDetailsActivity.this, BrowserActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("openNewPage", API.INSURANCE_ROOT + "Mobile/ProductDetail/can_buy/pid/" + pid + "/come_from/" + come_from);
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    ll_is_buy.setVisibility(View.GONE);
                    tv_CollapsedTextViewEnd.setVisibility(View.GONE);
                }
                // For come_from 1, rb_question is not checked here, yet its text color is set to
                // the unselected color while the comparison list is shown.
                tabType = 2;
                in_example_footer.setVisibility(View.GONE);
                ll_product_prepare_tab.setVisibility(View.VISIBLE);
                rb_question.setTextColor(Color.parseColor("#33435C"));
                lv_tab.setPadding(0, 0, 0, 40);
            } else {
                ll_is_buy.setVisibility(View.GONE);
                tv_CollapsedTextViewEnd.setVisibility(View.GONE);
                tabType = 0;
                ll_product_prepare_tab.setVisibility(View.GONE);
                // setChecked fires onCheckedChanged, but bInited is still false, so that callback
                // returns at once. This is why tabType, visibility and color are set here
                // directly.
                rb_question.setChecked(true);
                rb_question.setTextColor(Color.parseColor("#33435C"));
            }

            // A showflag of 0 marks a product no longer on sale. The calculator, share button and
            // collect button are hidden, and tv_invest is greyed out and made unclickable. A
            // missing key leaves the product on sale.
            if (dataObject.has("showflag")) {
                int showflag = dataObject.getInt("showflag");
                if (showflag == 0) {
                    tv_insurance_calculate.setVisibility(View.GONE);
                    tv_invest.setText("已停售");
                    toolbar.setRightBtnVisibility(false);
                    tv_collect.setVisibility(View.GONE);
                    tv_invest.setBackgroundColor(Color.parseColor("#cccccc"));
                    tv_invest.setClickable(false);
                    findViewById(R.id.iv_stop_sale).setVisibility(View.VISIBLE);

                }
            }
            // is_attention 0 means not yet collected. Any other value shows the collected label,
            // and the collect handler sends an uncollect request for it.
            is_attention = dataObject.getInt("is_attention");
            if (is_attention == 0) {
                tv_collect.setText("收藏");
            } else {
                tv_collect.setText("已收藏");
            }
            // One defect row is inflated per entry, and only its content string is shown.
            final JSONArray defectArray = dataObject.getJSONArray("defect");
            final LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
            // A single params object is shared by all defect rows, giving each a 4dp bottom
            // margin.
            layoutParams.setMargins(0, 0, 0, CommonUtil.dip2px(this, 4));

            for (int i = 0; i < defectArray.length(); i++) {
                final JSONObject defectObj = defectArray.getJSONObject(i);
                View defectItemView = mInflater.inflate(R.layout.layout_insurance_details_defect_items, null);
                TextView tv_defect_item = defectItemView.findViewById(R.id.tv_defect_item);
                tv_defect_item.setText(defectObj.getString("content"));
                defectItemView.setLayoutParams(layoutParams);
                ll_defect.addView(defectItemView);
            }
            final JSONArray protect_itemsArray = dataObject.getJSONArray("protect_items");
            for (int i = 0; i < protect_itemsArray.length(); i++) {
                JSONObject obj = protect_itemsArray.getJSONObject(i);
                // Each protect item gets state 0 before it is stored. The object is mutated in
                // place, which is why getInsuranceDetail caches a fresh parse.
                obj.put("state", 0);
                protectList.add(obj);
            }
            ShowProtectItems();

            // insurance_list and common_questions elements are cast straight to JSONObject. A
            // non-object element would throw a ClassCastException, which the JSONException catch
            // does not handle.
            final JSONArray insurance_listArray = dataObject.getJSONArray("insurance_list");
            for (int i = 0; i < insurance_listArray.length(); i++) {
                JSONObject obj = (JSONObject) insurance_listArray.get(i);
                insuranceList.add(obj);
            }
            JSONArray common_questionsArray = dataObject.getJSONArray("common_questions");
            for (int i = 0; i < common_questionsArray.length(); i++) {
                JSONObject obj = (JSONObject) common_questionsArray.get(i);
                questionList.add(obj);
            }
            // come_from 1 shows the tab bar, the service row and the claim block, and reads
            // product_example, product_compare and tips, which are required for that source. Other
            // sources show the common question block and claim picture instead, and skip those
            // keys.
            if (come_from == 1) {
                rl_kacha_pic.setVisibility(View.GONE);
                rl_show_kachqlipei.setVisibility(View.GONE);
                ll_select_commont_tab.setVisibility(View.VISIBLE);
                rl_service.setVisibility(View.VISIBLE);
                ll_lipei.setVisibility(View.VISIBLE);
                ll_commont_question.setVisibility(View.GONE);
                tv_comefrom_plate_bottom.setText("保险产品和服务由慧择网提供");
                JSONObject product_example = dataObject.getJSONObject("product_example");
                exampleImage = product_example.getString("img");
                exampleContent = product_example.getString("content");
                // Six non-breaking-space entities are put in front of the example text before it
                // is kept for the product tab.
                exampleContent = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + exampleContent;
                JSONObject product_compare = dataObject.getJSONObject("product_compare");
                JSONArray labelArr = product_compare.getJSONArray("label");
                // The labels are joined with the list separator "、" and no trailing one. For
                // example, labels ["A","B","C"] give the prefix followed by "A、B、C". A label that
                // fails to read is skipped with a stack trace.
                final StringBuilder builder = new StringBuilder();
                builder.append("同一条件不同产品对比 ：");
                for (int i = 0; i < labelArr.length(); i++) {
                    try {
                        String selectContent = labelArr.getString(i);
                        if (i == labelArr.length() - 1) {
                            builder.append(selectContent);
                        } else {
                            builder.append(selectContent + "、");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                tv_select_content.setText(builder.toString());

                // Each tbody row becomes one comparison item. RecommendAdapter reads its name,
                // price and protect_items.
                final JSONObject productObj = product_compare.getJSONObject("product");
                JSONArray tbodyArr = productObj.getJSONArray("tbody");
                for (int i = 0; i < tbodyArr.length(); i++) {
                    JSONObject obj = tbodyArr.getJSONObject(i);
                    productCompareList.add(obj);
                }
                // Each tip string is wrapped in an object under the key recommend, so
                // RecommendAdapter reads tips the same way it reads other rows.
                JSONArray tipsArray = dataObject.getJSONArray("tips");
                for (int i = 0; i < tipsArray.length(); i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("recommend", tipsArray.get(i));
                    recommendList.add(obj);
                }
            } else {
                ll_select_commont_tab.setVisibility(View.GONE);
                ll_commont_question.setVisibility(View.VISIBLE);
                rl_service.setVisibility(View.GONE);
                ll_lipei.setVisibility(View.GONE);
                rl_kacha_pic.setVisibility(View.VISIBLE);
                rl_show_kachqlipei.setVisibility(View.VISIBLE);
                tv_comefrom_plate_bottom.setText("保险产品和服务由小雨伞提供");
            }
            // health, price, family, sexflag, compensateArray, ageArray and productdataList are
            // filled for both sources, and calulateInvest and showCalculatePop read them.
            health = dataObject.getString("health");
            price = dataObject.getString("price");
            family = dataObject.getInt("family");
            sexflag = dataObject.getInt("sexflag");
            compensateArray = dataObject.getJSONArray("compensate");
            ageArray = dataObject.getJSONArray("age");
            final JSONArray productdataArray = dataObject.getJSONArray("productdata");
            // Finds the default option by comparing prices as numbers, so a row price of 12.5
            // matches a price string "12.50". If several rows match, the last one wins. If none
            // match, compensate, age and product_code stay null, and sex and family_number stay 0.
            for (int i = 0; i < productdataArray.length(); i++) {
                final JSONObject obj = productdataArray.getJSONObject(i);
                productdataList.add(obj);
                if (obj.getDouble("price") == Double.parseDouble(price)) {
                    compensate = obj.getString("compensate");
                    sex = obj.getInt("sex");
                    age = obj.getString("age");
                    product_code = obj.getString("product_code");
                    family_number = obj.getInt("family_number");
                }
            }
            // With a single option the label shows a fixed premium and does nothing when tapped.
            // tv_invest then goes straight to calulateInvest instead of opening the calculator.
            if (productdataList.size() == 1) {
                tv_insurance_calculate.setText("保费: " + price + "元");
                tv_insurance_calculate.setPadding(0, 18, 0, 18);
                tv_insurance_calculate.setOnClickListener(null);
                tv_line.setVisibility(View.GONE);
            } else {
                tv_insurance_calculate.setText("试算保费");
                tv_insurance_calculate.setOnClickListener(this);
                tv_line.setVisibility(View.VISIBLE);
            }
            insuranceNameTop = dataObject.getString("name");
            buy = dataObject.getString("buy");
            tv_top_insurance_name.setText(insuranceNameTop);
            // These values are only taken when non-empty, so an empty string from the server
            // leaves the field null.
            if (!dataObject.getString("small_pic").isEmpty()) {
                small_pic = dataObject.getString("small_pic");
            }
            if (!dataObject.getString("share_title").isEmpty()) {
                share_title = dataObject.getString("share_title");
            }
            // share_url is URL-decoded as UTF-8. If decoding throws, the raw value is kept.
            if (!dataObject.getString("share_url").isEmpty()) {
                share_url = dataObject.getString("share_url");
                try {
                    share_url = URLDecoder.decode(share_url, "utf-8");
                } catch (Exception e) {

                }
            }
            // A relative share_url is made absolute. For example, "Mobile/x" becomes
            // INSURANCE_ROOT + "Mobile/x", while a value starting with http is left as is.
            if (share_url != null && !share_url.startsWith("http")) {
                share_url = API.INSURANCE_ROOT + share_url;
            }
            if (!dataObject.getString("share_describe").isEmpty()) {
                share_describe = dataObject.getString("share_describe");
            }
            // The header picture is cached by its full URL. On a miss, DownloadImageTask fetches
            // it in the background, sets it as the background and stores it under the same key.
            if (!dataObject.getString("big_pic").isEmpty()) {
                Drawable cacheDrawable = mCache.getAsDrawable(API.INSURANCE_ROOT + dataObject.getString("big_pic"));
                if (cacheDrawable != null) {
                    rl_top_pic.setBackgroundDrawable(cacheDrawable);
                } else {
                    new DownloadImageTask().execute(API.INSURANCE_ROOT + dataObject.getString("big_pic"));
                }
            }
            // The adapters are created only after all the lists above are filled, so their first
            // getCount already sees the data.
            recommendAdapter = new RecommendAdapter();
            lv_tab.setAdapter(recommendAdapter);
            insuranceAdapter = new InsuranceAdapter();
            lv_insurance.setAdapter(insuranceAdapter);
            // The expand footer is needed only when there are more than three questions, since the
            // collapsed question tab shows at most three. For example, 5 questions show the footer
            // and 3 do not.
            if (come_from == 2) {
                if (questionList.size() <= 3) {
                    rl_footer.setVisibility(View.GONE);
                } else {
                    rl_footer.setVisibility(View.VISIBLE);
                }
            }
            // The featured question block is optional. Without it, fcid, ask_uid and answer_uid
            // stay null.
            if (dataObject.has("question")) {
                JSONObject questionObj = dataObject.getJSONObject("question");
                fcid = questionObj.getString("fcid");
                ask_uid = questionObj.getString("uid");
                askTittle = questionObj.getString("insurance_name");
                String askContent = questionObj.getString("content");
                String ask_name = questionObj.getString("name");
                ask_date = questionObj.getString("date");
                iv_ask_url = questionObj.getString("pic");

                // answer_list may be an object or some other JSON type. Only a non-empty object
                // shows the answer row; any other value hides it. A missing key leaves the row as
                // the layout defines it.
                if (questionObj.has("answer_list")) {
                    Object answer_listObject = questionObj.get("answer_list");

                    if (answer_listObject instanceof JSONObject) {
                        JSONObject answer_list = (JSONObject) answer_listObject;
                        String answerName = "";
                        String answerContent = "";
                        if (answer_list.length() > 0) {
                            ll_answer.setVisibility(View.VISIBLE);
                            if (answer_list.has("uid"))
                                answer_uid = answer_list.getString("uid");
                            if (answer_list.has("name"))
                                answerName = answer_list.getString("name");

                            if (answer_list.has("content"))
                                answerContent = answer_list.getString("content");
                            // flag 1 builds "icon  name:content", with the name part clickable
                            // through to the answerer's profile.
                            tv_answer.setText(descString(R.drawable.insurance_answer, "  " + answerName, answerContent, 1));
                        } else
                            ll_answer.setVisibility(View.GONE);
                    } else ll_answer.setVisibility(View.GONE);
                }
                // contentText and textPlus are child views inside the CollapsedTextViewLeft.
                // LinkMovementMethod is required so that the ClickableSpan built by descString
                // receives taps.
                contentText = (TextView) tv_ask_content.findViewById(R.id.contentText);
                textPlus = (TextView) tv_ask_content.findViewById(R.id.textPlus);
                contentText.setTextColor(Color.parseColor("#33435c"));
                textPlus.setTextColor(Color.parseColor("#00CED1"));
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
                tv_ask_content.setText(descString(R.drawable.insurance_ask, askTittle, askContent, 0));
                textPlus.setGravity(Gravity.START);
                contentText.setOnClickListener(this);
                contentText.setMovementMethod(LinkMovementMethod.getInstance());

                tv_ask_name.setText(ask_name);
                // Keeps the 11 characters at indexes 5 to 15 of the date string. A string shorter
                // than 16 characters throws a StringIndexOutOfBoundsException, which the
                // JSONException catch does not handle.
                tv_ask_date.setText(ask_date.substring(5, 16));
                // An avatar path that starts with http is used as is. Otherwise it is joined to
                // the LoginManager root URL.
                if (iv_ask_url.startsWith("http")) {
                    imageLoader.displayImage(iv_ask_url, iv_ask, optionsConer);
                } else
                    imageLoader.displayImage(LoginManager.getInstance().getRoot_Url() + iv_ask_url, iv_ask, optionsConer);

                tv_answer.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // disease_detail is a JSON string nested inside the response. If it is empty, the
            // button opens the clause page. Otherwise it is parsed into the two disease lists. If
            // it does not parse, both lists stay empty, yet the button still reads as the disease
            // button and opens the disease popup.
            disease_detail = dataObject.getString("disease_detail");
            if (disease_detail.isEmpty()) {
                tv_show_des.setText("查看保险条款");
            } else {
                // Each light_disease or serious_disease entry contributes only its content string.
                // A missing array leaves that list empty.
                JSONObject jsonObject = API.stringToJSONObject(disease_detail);
                if (jsonObject != null) {
                    if (jsonObject.has("light_disease")) {
                        JSONArray light_diseaseArr = jsonObject.getJSONArray("light_disease");
                        for (int j = 0; j < light_diseaseArr.length(); j++) {
                            lightDiseaseList.add(light_diseaseArr.getJSONObject(j).getString("content"));
                        }
                    }
                    if (jsonObject.has("serious_disease")) {
                        JSONArray serious_diseaseArr = jsonObject.getJSONArray("serious_disease");
                        for (int j = 0; j < serious_diseaseArr.length(); j++) {
                            seriousDiseaseList.add(serious_diseaseArr.getJSONObject(j).getString("content"));
                        }
                    }
                }
                tv_show_des.setText("病种和条款");
            }
            bInited = true;
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "解析数据有误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保险责任
     */
    private void ShowProtectItems() {
        // Inflates one row per protect item and appends it to ll_protect_items in list order. A
        // JSONException while filling texts leaves that row partly filled, but it is still added
        // and wired.
        for (int i = 0; i < protectList.size(); i++) {
            final View convertView = mInflater.inflate(R.layout.item_insurance_details_protect, null);
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            TextView tv_des_first = convertView.findViewById(R.id.tv_des_first);
            TextView tv_des_secend = convertView.findViewById(R.id.tv_des_secend);
            TextView tv_defaultValue = convertView.findViewById(R.id.tv_defaultValue);
            final ImageView tv_show_more = convertView.findViewById(R.id.tv_show_more);
            ImageView iv_xiaoai = (ImageView) convertView.findViewById(R.id.iv_xiaoai);
            // This tv_show_des is the row's own description view, not the activity field with the
            // same name.
            final TextView tv_show_des = (TextView) convertView.findViewById(R.id.tv_show_des);

            JSONObject jsonObject = protectList.get(i);
            String prompt = "";
            // The prompt icon shows only for a non-empty prompt. Tapping it opens showDialog with
            // that text, or with "" when the key is missing.
            try {
                if (jsonObject.has("prompt")) {
                    prompt = jsonObject.getString("prompt");
                    if (prompt.isEmpty()) {
                        iv_xiaoai.setVisibility(View.GONE);
                    } else {
                        iv_xiaoai.setVisibility(View.VISIBLE);
                    }
                } else {
                    iv_xiaoai.setVisibility(View.GONE);
                }
                tv_name.setText(jsonObject.getString("name"));
                tv_des_first.setText(jsonObject.getString("first_description"));
                tv_des_secend.setText(jsonObject.getString("second_description"));
                tv_defaultValue.setText(jsonObject.getString("defaultValue"));
                tv_show_des.setText(Html.fromHtml(jsonObject.getString("description")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ll_protect_items.addView(convertView);
            // The prompt is copied to a final local because the anonymous listener can only
            // capture effectively final variables.
            final String finalPrompt = prompt;
            iv_xiaoai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(0, finalPrompt);
                }
            });
            // A non-empty description gets an arrow that toggles it between GONE and VISIBLE and
            // flips the arrow image. An empty one gets an INVISIBLE arrow, which keeps its space
            // so the row layout stays the same.
            try {
                if (!jsonObject.getString("description").equals("")) {
                    tv_show_more.setVisibility(View.VISIBLE);
                    tv_show_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tv_show_des.getVisibility() == View.VISIBLE) {
                                tv_show_des.setVisibility(View.GONE);
                                tv_show_more.setImageResource(R.drawable.iv_jiantou_bottom);
                            } else {
                                tv_show_des.setVisibility(View.VISIBLE);
                                tv_show_more.setImageResource(R.drawable.iv_jiantou_top);
                            }
                        }
                    });
                } else {
                    tv_show_more.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared click handler for the page's views and for views inside the popups (tv_close,
     * tv_show_insurance_details). It dispatches by view id and does nothing before bInited is set.
     */
    public void onClick(View v) {
        if (bInited) {
            switch (v.getId()) {
                case R.id.tv_collect:
                    // This case replaces tv_collect's click listener, which was the activity, with
                    // the inner listener below, then runs it once so that this tap sends the
                    // collect or uncollect request. Each later tap goes straight to that inner
                    // listener.
                    tv_collect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (is_attention == 0) {//未收藏
                                ObdarenApi.getCollection(InsuranceDetailsActivity.this, Integer.parseInt(pid), 9, new TextHttpResponseHandler() {
                                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                        Toast.makeText(InsuranceDetailsActivity.this, "请求服务器失败", Toast.LENGTH_SHORT).show();
                                    }

                                    public void onSuccess(int i, Header[] headers, String s) {
                                        final JSONObject resultObj = API.stringToJSONObject(s);
                                        if (resultObj != null) {
                                            try {
                                                // A status other than 1 shows the server's info
                                                // message, and is_attention and the label stay
                                                // unchanged.
                                                if (resultObj.getInt("status") == 1) {
                                                    is_attention = 1;
                                                    tv_collect.setText("已收藏");
                                                    // A successful toggle drops the cached page JSON, so
                                                    // the next open of this product refetches it and
                                                    // shows the new is_attention.
                                                    mCache.remove("insurance_" + pid + "_comefrom_" + come_from);
                                                    Toast.makeText(InsuranceDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(InsuranceDetailsActivity.this, resultObj.getString("info"), Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                });
                            } else {
                                // This mirrors the collect branch: on status 1 it resets
                                // is_attention to 0 and restores the collect label.
                                ObdarenApi.getDelCollection(InsuranceDetailsActivity.this, Integer.parseInt(pid), 9, new TextHttpResponseHandler() {
                                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                        Toast.makeText(InsuranceDetailsActivity.this, "请求服务器失败", Toast.LENGTH_SHORT).show();
                                    }

                                    public void onSuccess(int i, Header[] headers, String s) {
                                        final JSONObject resultObj = API.stringToJSONObject(s);
                                        if (resultObj != null) {
                                            try {
                                                if (resultObj.getInt("status") == 1) {
                                                    is_attention = 0;
                                                    tv_collect.setText("收藏");
                                                    mCache.remove("insurance_" + pid + "_comefrom_" + come_from);
                                                    Toast.makeText(InsuranceDetailsActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(InsuranceDetailsActivity.this, resultObj.getString("info"), Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                });
                            }
                        }
                    });
                    tv_collect.performClick();
                    break;
                // Without disease data, this opens the clause web page. Otherwise it shows the
                // disease popup, whose own button opens the same clause page.
                case R.id.tv_show_des:
                    if (disease_detail.isEmpty()) {
                        final Intent intent = new Intent(this, BrowserActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("openNewPage", API.INSURANCE_ROOT + "Mobile/ProductDetail/get_clause/pid/" + pid + "/come_from/" + come_from);
                        startActivity(intent);
                        return;
                    }
                    showDiseasePop();
                    return;
                // Toggling showState and notifying makes getCount re-run. With 5 questions, the
                // tab grows from 3 rows to 5 and shrinks back on the next tap.
                case R.id.rl_footer:
                    if (showState == 1) {
                        tv_collapsed_show.setText("展开");
                        showState = 0;
                        tv_jiantou_collapsed.setImageResource(R.drawable.iv_insurance_down);
                    } else if (showState == 0) {
                        tv_collapsed_show.setText("收起");
                        showState = 1;
                        tv_jiantou_collapsed.setImageResource(R.drawable.iv_insurance_up);
                    }
                    recommendAdapter.notifyDataSetChanged();
                    break;
                case R.id.tv_show_more_answer:
                    final Intent showIntent = new Intent(this, BrowserActivity.class);
                    showIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    showIntent.putExtra("openNewPage", LoginManager.getInstance().getRoot_Url() + "Insurance/question_list/pid/" + pid);
                    startActivity(showIntent);
                    // 同时切换列表的展开/收起状态
                    if (showState == 1) {
                        tv_collapsed_show.setText("展开");
                        showState = 0;
                        tv_jiantou_collapsed.setImageResource(R.drawable.iv_insurance_down);
                    } else if (showState == 0) {
                        tv_collapsed_show.setText("收起");
                        showState = 1;
                        tv_jiantou_collapsed.setImageResource(R.drawable.iv_insurance_up);
                    }
                    recommendAdapter.notifyDataSetChanged();
                    break;
                // The avatar and the asker's name both open the asker's profile page by ask_uid.
                case R.id.iv_ask:
                    final Intent intentask = new Intent(this, BrowserActivity.class);
                    intentask.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intentask.putExtra("openNewPage", LoginManager.getInstance().getRoot_Url() + "User/index/id/" + ask_uid);
                    startActivity(intentask);
                    break;
                case R.id.tv_ask_name:
                    final Intent intentname = new Intent(this, BrowserActivity.class);
                    intentname.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intentname.putExtra("openNewPage", LoginManager.getInstance().getRoot_Url() + "User/index/id/" + ask_uid);
                    startActivity(intentname);
                    break;
                // Opens the full question page by fcid, the same page that a tap on the question
                // text opens.
                case R.id.tv_more_answer:
                    final Intent answerIntent = new Intent(this, BrowserActivity.class);
                    answerIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    answerIntent.putExtra("openNewPage", LoginManager.getInstance().getRoot_Url() + "Insurance/question_info/fcid/" + fcid);
                    startActivity(answerIntent);
                    break;
                // The claim picture block and the service row open the same claim page for this
                // pid and source.
                case R.id.rl_show_kachqlipei:
                    final Intent lipeiIntent1 = new Intent(this, BrowserActivity.class);
                    lipeiIntent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    lipeiIntent1.putExtra("openNewPage", API.INSURANCE_ROOT + "Mobile/ProductDetail/claim/pid/" + pid + "/come_from/" + come_from);
                    startActivity(lipeiIntent1);
                    break;
                case R.id.ll_service:
                    final Intent lipeiIntent2 = new Intent(this, BrowserActivity.class);
                    lipeiIntent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    lipeiIntent2.putExtra("openNewPage", API.INSURANCE_ROOT + "Mobile/ProductDetail/claim/pid/" + pid + "/come_from/" + come_from);
                    startActivity(lipeiIntent2);
                    break;
                // Packs the product's name, description, sales count, logo and share URL into a
                // JSON object and hands it to PlannerManager to start a conversation. A
                // JSONException is ignored and nothing opens.
                case R.id.tv_zixun://咨询
                    try {
                        // Makes share_url absolute again if it is still relative, using the same
                        // rule as initData.
                        if (share_url != null && !share_url.startsWith("http")) {
                            share_url = API.INSURANCE_ROOT + share_url;
                        }
                        JSONObject object = new JSONObject();
                        object.put("name", insuranceNameTop);
                        object.put("desc", share_describe);
                        object.put("times", buy);
                        object.put("logo", API.INSURANCE_ROOT + small_pic);
                        object.put("type", 2);
                        object.put("url", share_url);
                        PlannerManager.getInstance().startConversationActivity(this, object);
                    } catch (JSONException e) {
                    }
                    break;
                case R.id.tv_insurance_calculate://试算保费
                    showCalculatePop();
                    break;
                case R.id.tv_invest://投保
                    // With a single productdata row, the purchase goes straight to calulateInvest.
                    // With more, the user must first pick options in the calculator.
                    if (productdataList.size() == 1) {
                        calulateInvest();
                    } else
                        showCalculatePop();
                    break;
                // A plain tap on the question text opens the question page. Right after a tap on
                // the clickable span, it only resets the flag.
                case R.id.contentText:
                    if (isClickTextContent) {
                        final Intent questionIntent = new Intent(this, BrowserActivity.class);
                        questionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        questionIntent.putExtra("openNewPage", LoginManager.getInstance().getRoot_Url() + "Insurance/question_info/fcid/" + fcid);
                        startActivity(questionIntent);
                    } else {
                        isClickTextContent = true;
                    }
                    break;
                // Both the disease popup and the calculator popup use the id tv_close. Whichever
                // one is held in mPopupWindow is dismissed, and the field is cleared.
                case R.id.tv_close:
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                        mPopupWindow = null;
                    }
                    break;
                // The clause button inside the disease popup opens the product clause page.
                case R.id.tv_show_insurance_details:
                    final Intent lipeiIntent = new Intent(this, BrowserActivity.class);
                    lipeiIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    lipeiIntent.putExtra("openNewPage", API.INSURANCE_ROOT + "Mobile/ProductDetail/get_clause/pid/" + pid + "/come_from/" + come_from);
                    startActivity(lipeiIntent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A non-empty, non-zero health value means the health notice page must come first. It opens
     * for result with request code 2, and onActivityResult continues to InsuranceWarrantyActivity
     * from there. health must be empty or an integer string. The extras carry the price,
     * product_code and family_number currently selected, which the calculator may have changed.
     */
    private void calulateInvest() {
        // For example, health "" or "0" goes straight to InsuranceWarrantyActivity, while "1"
        // opens the health notice page first.
        if (!health.equals("") && Integer.parseInt(health) != 0) {
            String str = API.INSURANCE_ROOT + "/Mobile/ProductDetail/getHealthNotify/pid/" + pid + "/come_from/" + come_from;
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("openNewPage", str);
            startActivityForResult(intent, 2);
        } else {
            Intent insuranceWarrantyIntent = new Intent(InsuranceDetailsActivity.this, InsuranceWarrantyActivity.class);
            insuranceWarrantyIntent.putExtra("pid", pid);
            insuranceWarrantyIntent.putExtra("price", price);
            insuranceWarrantyIntent.putExtra("come_from", come_from);
            insuranceWarrantyIntent.putExtra("product_code", product_code);
            insuranceWarrantyIntent.putExtra("family_number", family_number);
            insuranceWarrantyIntent.putExtra("igid", igid);
            startActivity(insuranceWarrantyIntent);
        }
    }

    /**
     * The four tab buttons are kept exclusive by hand. Checking one unchecks the other three, and
     * those unchecked callbacks only restore their text color. Each selection sets tabType, resets
     * showState to 0 and refreshes RecommendAdapter, except the product tab, which hides the list.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (bInited) {
            switch (buttonView.getId()) {
                // The comparison tab always shows every row, so its footer is hidden. It keeps a
                // bottom padding of 40 and shows the comparison panel.
                case R.id.rb_compare:
                    if (isChecked) {
                        rb_compare.setTextColor(Color.WHITE);
                        rb_question.setChecked(false);
                        rb_invest_recommend.setChecked(false);
                        rb_product.setChecked(false);
                        lv_tab.setPadding(0, 0, 0, 40);
                        tabType = 2;
                        showState = 0;
                        lv_tab.setVisibility(View.VISIBLE);
                        in_example_footer.setVisibility(View.GONE);
                        ll_product_prepare_tab.setVisibility(View.VISIBLE);
                        rl_footer.setVisibility(View.GONE);
                        recommendAdapter.notifyDataSetChanged();
                    } else {
                        rb_compare.setTextColor(Color.parseColor("#33435C"));
                    }
                    break;
                // The tips tab shows the expand footer only when there are more than three tips,
                // matching the three-row cap in getCount.
                case R.id.rb_invest_recommend:
                    if (isChecked) {
                        rb_invest_recommend.setTextColor(Color.WHITE);
                        rb_question.setChecked(false);
                        rb_compare.setChecked(false);
                        rb_product.setChecked(false);
                        lv_tab.setPadding(0, 0, 0, 0);
                        tabType = 1;
                        if (recommendList.size() <= 3) {
                            rl_footer.setVisibility(View.GONE);
                        } else {
                            rl_footer.setVisibility(View.VISIBLE);
                        }
                        showState = 0;
                        lv_tab.setVisibility(View.VISIBLE);
                        in_example_footer.setVisibility(View.GONE);
                        ll_product_prepare_tab.setVisibility(View.GONE);
                        recommendAdapter.notifyDataSetChanged();
                    } else {
                        rb_invest_recommend.setTextColor(Color.parseColor("#33435C"));
                    }
                    break;
                // The question tab applies the same three-row footer rule to questionList.
                case R.id.rb_question:
                    if (isChecked) {
                        rb_question.setTextColor(Color.WHITE);
                        rb_invest_recommend.setChecked(false);
                        rb_compare.setChecked(false);
                        rb_product.setChecked(false);
                        lv_tab.setPadding(0, 0, 0, 0);
                        tabType = 0;
                        if (questionList.size() <= 3) {
                            rl_footer.setVisibility(View.GONE);
                        } else {
                            rl_footer.setVisibility(View.VISIBLE);
                        }
                        showState = 0;
                        lv_tab.setVisibility(View.VISIBLE);
                        in_example_footer.setVisibility(View.GONE);
                        ll_product_prepare_tab.setVisibility(View.GONE);
                        recommendAdapter.notifyDataSetChanged();
                    } else {
                        rb_question.setTextColor(Color.parseColor("#33435C"));
                    }
                    break;
                // The product tab hides the list, the comparison panel and the footer, and shows
                // the example picture and text. The picture loads only when its path is non-empty.
                case R.id.rb_product:
                    if (isChecked) {
                        rb_product.setTextColor(Color.WHITE);
                        rb_question.setChecked(false);
                        rb_invest_recommend.setChecked(false);
                        rb_compare.setChecked(false);
                        lv_tab.setVisibility(View.GONE);
                        ll_product_prepare_tab.setVisibility(View.GONE);
                        rl_footer.setVisibility(View.GONE);
                        in_example_footer.setVisibility(View.VISIBLE);
                        if (!exampleImage.isEmpty()) {
                            imageLoader.displayImage(API.INSURANCE_ROOT + exampleImage, iv_pic, options);
                        }
                        ctv_show_example_content.setText(exampleContent);
                    } else {
                        rb_product.setTextColor(Color.parseColor("#33435C"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens a full-screen popup listing covered diseases, with one tab for serious and one for
     * light conditions. The popup is kept in mPopupWindow, so that tv_close in onClick can dismiss
     * it.
     */
    private void showDiseasePop() {
        final View layout = mInflater.inflate(R.layout.layout_insurance_details_disease, null);
        TextView tv_show_insurance_details = (TextView) layout.findViewById(R.id.tv_show_insurance_details);
        tv_show_insurance_details.setOnClickListener(this);
        TextView tv_close = (TextView) layout.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);
        RadioGroup rg_tab = ((RadioGroup) layout.findViewById(R.id.rg_tab));
        final RadioButton rb_serious_disease = ((RadioButton) layout.findViewById(R.id.rb_serious_disease));
        final RadioButton rb_light_disease = ((RadioButton) layout.findViewById(R.id.rb_light_disease));
        ListView lv_disease = ((ListView) layout.findViewById(R.id.lv_disease));
        final DiseaseAdapter diseaseAdapter = new DiseaseAdapter();
        lv_disease.setAdapter(diseaseAdapter);
        // The popup starts on the serious tab when that list has entries, and shows the light tab
        // only if it also has entries. With no serious entries it switches to the light list. If
        // both are empty, the adapter stays on the empty serious list.
        if (seriousDiseaseList.size() > 0) {
            rb_serious_disease.setTextColor(Color.parseColor("#FFFFFF"));
            rb_light_disease.setTextColor(Color.parseColor("#33435C"));
            diseaseAdapter.setShowType(0);
            rb_serious_disease.setVisibility(View.VISIBLE);
            if (lightDiseaseList.size() > 0)
                rb_light_disease.setVisibility(View.VISIBLE);
            else rb_light_disease.setVisibility(View.GONE);
        } else {
            rb_serious_disease.setVisibility(View.GONE);
            if (lightDiseaseList.size() > 0) {
                rb_light_disease.setVisibility(View.VISIBLE);
                rb_serious_disease.setTextColor(Color.parseColor("#33435C"));
                rb_light_disease.setTextColor(Color.parseColor("#FFFFFF"));
                diseaseAdapter.setShowType(1);
            }

        }
        // Switching tabs only recolors the two buttons and changes the adapter's showType, which
        // refreshes the list only when the type actually changes.
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (bInited) {
                    switch (checkedId) {
                        case R.id.rb_serious_disease:
                            rb_serious_disease.setTextColor(Color.parseColor("#FFFFFF"));
                            rb_light_disease.setTextColor(Color.parseColor("#33435C"));
                            diseaseAdapter.setShowType(0);
                            break;
                        case R.id.rb_light_disease:
                            rb_serious_disease.setTextColor(Color.parseColor("#33435C"));
                            rb_light_disease.setTextColor(Color.parseColor("#FFFFFF"));
                            diseaseAdapter.setShowType(1);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        // ColorDrawable(0) is a fully transparent background for the popup.
        ColorDrawable dw = new ColorDrawable(0);
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(dw);
        // With clipping disabled, the popup window may extend past the screen edges.
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.showAtLocation(toolbar, Gravity.CENTER, 0, 0);
    }

    /**
     * Opens the premium calculator popup, prefilled from the default productdata row. Picking a
     * value in any row rewrites its text, which runs the shared watcher; the watcher updates the
     * shown price, price and product_code. The calculate button then calls calulateInvest with
     * those values.
     */
    private void showCalculatePop() {
        View layout = mInflater.inflate(R.layout.layout_insurance_calculate_umbrella_pop, null);
        TextView tv_calculate = ((TextView) layout.findViewById(R.id.tv_calculateinvest));
        TextView tv_insurance_name = ((TextView) layout.findViewById(R.id.tv_insurance_name));
        TextView tv_buy = ((TextView) layout.findViewById(R.id.tv_buy));
        tv_buy.setText("销量：" + buy + "份");
        ImageView tv_close_umbrella = ((ImageView) layout.findViewById(R.id.tv_close));
        tv_close_umbrella.setOnClickListener(this);
        tv_insurance_name.setText(insuranceNameTop);
        final TextView tv_price = ((TextView) layout.findViewById(R.id.tv_price));
        // price must parse as a double. The shown premium is formatted to two decimals, for
        // example "120" becomes "120.00 元".
        tv_price.setText(mDecimalFormat.format(Double.parseDouble(price)) + " 元");
        LinearLayout ll_empty = ((LinearLayout) layout.findViewById(R.id.ll_empty));
        RelativeLayout rl_umbrella_age = ((RelativeLayout) layout.findViewById(R.id.rl_umbrella_age));
        RelativeLayout rl_umbrella_sex = ((RelativeLayout) layout.findViewById(R.id.rl_umbrella_sex));
        RelativeLayout rl_umbrella_money = ((RelativeLayout) layout.findViewById(R.id.rl_umbrella_money));
        RelativeLayout rl_umbrella_num = ((RelativeLayout) layout.findViewById(R.id.rl_umbrella_num));
        ImageView iv_age_jiatou = layout.findViewById(R.id.iv_age_jiatou);
        ImageView iv_jiatou_money = layout.findViewById(R.id.iv_jiatou_money);
        final TextView tv_age = ((TextView) layout.findViewById(R.id.tv_age));
        final TextView tv_num = ((TextView) layout.findViewById(R.id.tv_num));
        final TextView tv_sex = ((TextView) layout.findViewById(R.id.tv_sex));
        final TextView tv_time = ((TextView) layout.findViewById(R.id.tv_time));
        final TextView tv_money = ((TextView) layout.findViewById(R.id.tv_money));
        // The server flags hide the sex and family size rows. A 0 flag also means the watcher
        // ignores that choice.
        if (sexflag == 0) {
            rl_umbrella_sex.setVisibility(View.GONE);
        } else {
            rl_umbrella_sex.setVisibility(View.VISIBLE);
        }
        if (family == 0) {
            rl_umbrella_num.setVisibility(View.GONE);
        } else {
            rl_umbrella_num.setVisibility(View.VISIBLE);
        }
        // sex 2 shows 女 and every other value shows 男. This matches the watcher, which maps 女 to
        // "2" and anything else to "1".
        if (sex == 2) {
            tv_sex.setText("女");
        } else {
            tv_sex.setText("男");
        }

        // Only family sizes 2, 3 and 4 have labels. Any other family_number leaves the text as the
        // layout defines it.
        if (family_number == 2) {
            tv_num.setText("两口之家");
        } else if (family_number == 3) {
            tv_num.setText("三口之家");
        } else if (family_number == 4) {
            tv_num.setText("四口之家");
        }

        // These texts are set before the watcher is attached, so filling them does not trigger a
        // recalculation. tv_time is fixed at one year and is never changed by a picker.
        tv_age.setText(age);
        tv_time.setText("1年");
        tv_money.setText(compensate);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // tv_sexContent is only set when sexflag is 1. It stays null otherwise, and that
                // branch never reads it.
                String tv_sexContent = null;
                if (sexflag == 1) {
                    if (tv_sex.getText().toString().trim().equals("女")) {
                        tv_sexContent = "2";
                    } else {
                        tv_sexContent = "1";
                    }
                }

                // The family label is turned back into family_number, which is a field. A family
                // size chosen here therefore also reaches calulateInvest.
                String familyStr = tv_num.getText().toString();
                if (familyStr.equals("两口之家")) {
                    family_number = 2;
                } else if (familyStr.equals("三口之家")) {
                    family_number = 3;
                } else if (familyStr.equals("四口之家")) {
                    family_number = 4;
                }

                String ageContent = tv_age.getText().toString();
                String tv_moneyContent = tv_money.getText().toString();
                // Scans every productdata row for one matching the current choices. Example with
                // sexflag 1: age "30", sex 女 (so "2") and amount "100" match a row {age:"30",
                // sex:2, compensate:"100", price:"120"}. tv_price then shows "120.00 元", and price
                // and product_code take that row's values. With no match, the previous premium
                // stays. With several matches, the last one wins.
                for (int i = 0; i < productdataList.size(); i++) {
                    JSONObject object = productdataList.get(i);
                    try {
                        String mCompensate = object.getString("compensate");
                        String mSex = object.getString("sex");
                        String mAge = object.getString("age");
                        String mPrice = object.getString("price");
                        int mNum = object.getInt("family_number");

                        // sex is read with getString, so a numeric 2 in the JSON compares equal to
                        // "2". When sexflag is not 1, family_number replaces sex in the match.
                        if (sexflag == 1) {
                            if (mAge.equals(ageContent) && mSex.equals(tv_sexContent)
                                    && mCompensate.equals(tv_moneyContent)) {
                                tv_price.setText(mDecimalFormat.format(Double.parseDouble(mPrice)) + " 元");
                                product_code = object.getString("product_code");
                                price = mPrice;
                            }
                        } else if (mAge.equals(ageContent) && mCompensate.equals(tv_moneyContent) && family_number == mNum) {
                            tv_price.setText(mDecimalFormat.format(Double.parseDouble(mPrice)) + " 元");
                            product_code = object.getString("product_code");
                            price = mPrice;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // One watcher is attached to all five value views, so a change in any of them re-runs the
        // whole lookup.
        tv_num.addTextChangedListener(watcher);
        tv_age.addTextChangedListener(watcher);
        tv_sex.addTextChangedListener(watcher);
        tv_time.addTextChangedListener(watcher);
        tv_money.addTextChangedListener(watcher);
        JSONArray familyNumArr = null;
        // The family size choices are built from a JSON string literal. The labels are the same
        // strings the watcher and the initial family_number mapping compare against.
        String familyStr = "[\n" +
                "\"两口之家\",\n" +
                "\"三口之家\",\n" +
                " \"四口之家\" \n" +
                " ]";
        try {
            familyNumArr = new JSONArray(familyStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JSONArray finalFamilyNumArr = familyNumArr;
        rl_umbrella_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalculatePopItem(tv_num, finalFamilyNumArr);
            }
        });

        // The age row opens a picker only when there is more than one age option. With a single
        // option, the arrow is hidden and the row stays inert.
        if (ageArray.length() > 1) {
            iv_age_jiatou.setVisibility(View.VISIBLE);
            rl_umbrella_age.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCalculatePopItem(tv_age, ageArray);
                }
            });
        } else iv_age_jiatou.setVisibility(View.INVISIBLE);

        // The sex picker offers 女 then 男, built fresh on each tap.
        rl_umbrella_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray sexArray = new JSONArray();
                sexArray.put("女");
                sexArray.put("男");
                showCalculatePopItem(tv_sex, sexArray);
            }
        });

        // The amount row opens a picker only when there is more than one compensate option. With a
        // single option, the arrow is hidden and the row stays inert.
        if (compensateArray.length() > 1) {
            iv_jiatou_money.setVisibility(View.VISIBLE);
            rl_umbrella_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For come_from 2 with pid 1024 and an age of 41-45 or 46-50, the picker
                    // offers compensateArray without its last entry. For example, [a,b,c] becomes
                    // [a,b]. All other cases get the full array.
                    if (come_from == 2 && pid.equals("1024")) {
                        String age = tv_age.getText().toString();
                        if (age.equals("41-45") || age.equals("46-50")) {
                            try {
                                JSONArray arrayTmp = new JSONArray();
                                for (int i = 0; i < compensateArray.length() - 1; i++) {
                                    arrayTmp.put(compensateArray.get(i));
                                }
                                showCalculatePopItem(tv_money, arrayTmp);
                                return;
                            } catch (JSONException e) {

                            }
                        }
                    }
                    showCalculatePopItem(tv_money, compensateArray);
                }
            });
        } else iv_jiatou_money.setVisibility(View.INVISIBLE);

        // Tapping the empty area dismisses whatever popup mPopupWindow holds when the tap happens.
        // Unlike tv_close, it leaves the field set.
        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // The popup is full screen and anchored at the bottom of the window, on the toolbar's
        // window. It replaces any popup previously held in mPopupWindow.
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable dw = new ColorDrawable(0);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.showAtLocation(toolbar, Gravity.BOTTOM, 0, 0);
        // Calculating uses the price, product_code and family_number as the watcher last left
        // them, not the initial defaults.
        tv_calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calulateInvest();
            }
        });
    }

    /**
     * 年龄 保额 选择框
     *
     * @param clickView
     * @param umbrellArray
     */
    private void showCalculatePopItem(View clickView, JSONArray umbrellArray) {
        // Opens a second full-screen popup listing the strings in umbrellArray. Picking one writes
        // it into clickView, which must be a TextView, and that text change runs the calculator's
        // watcher. Each call replaces itemPopupwindow, and a pick, the close icon or the empty
        // area dismisses it.
        View itemlayout = mInflater.inflate(R.layout.layout_insurance_calculate_itempop, null);
        final ValuesAdapter valuesAdapter = new ValuesAdapter();
        final LinearLayout ll_empty = itemlayout.findViewById(R.id.ll_empty);
        final ImageView close_pop = itemlayout.findViewById(R.id.close_pop);
        ListView lv_values = itemlayout.findViewById(R.id.lv_values);
        itemPopupwindow = new PopupWindow(itemlayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable dw = new ColorDrawable(0);
        itemPopupwindow.setBackgroundDrawable(dw);
        itemPopupwindow.setClippingEnabled(true);
        lv_values.setAdapter(valuesAdapter);
        // The adapter keeps clickView and the array. Its rows are only filled and clickable when
        // come_from is 2.
        valuesAdapter.setUmbrellaData(clickView, umbrellArray);
        itemPopupwindow.showAtLocation(toolbar, Gravity.BOTTOM, 0, 0);

        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemPopupwindow.dismiss();
            }
        });

        close_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemPopupwindow.dismiss();
            }
        });
    }

    /**
     * Continues the purchase after the health notice page opened by calulateInvest with request
     * code 2. It proceeds only on RESULT_OK with goOrderApply 1, passing the same extras as the
     * direct path.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data.getIntExtra("goOrderApply", 0) == 1) {
                Intent insuranceWarrantyIntent = new Intent(InsuranceDetailsActivity.this, InsuranceWarrantyActivity.class);
                insuranceWarrantyIntent.putExtra("pid", pid);
                insuranceWarrantyIntent.putExtra("price", price);
                insuranceWarrantyIntent.putExtra("come_from", come_from);
                insuranceWarrantyIntent.putExtra("product_code", product_code);
                insuranceWarrantyIntent.putExtra("family_number", family_number);
                insuranceWarrantyIntent.putExtra("igid", igid);
                startActivity(insuranceWarrantyIntent);
            }
        }
    }

    //tab
    private class RecommendAdapter extends BaseAdapter {

        /**
         * Row count depends on the tab and the fold state. Questions and tips are capped at three
         * while collapsed and shown in full when expanded. Comparison rows are always shown in
         * full. For example, 7 tips show 3 collapsed and 7 expanded.
         */
        public int getCount() {
            int conut = 3;
            if (tabType == 0) {//常见问题
                if (showState == 0) {
                    conut = (questionList.size() > 3) ? 3 : questionList.size();
                } else {
                    conut = questionList.size();
                }
            } else if (tabType == 1) {//投保推荐
                if (showState == 0) {
                    conut = (recommendList.size() > 3) ? 3 : recommendList.size();
                } else {
                    conut = recommendList.size();
                }
            } else if (tabType == 2) {//产品对比
                conut = productCompareList.size();
            }
            return conut;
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
         * Every row of a tab shares one view type, taken from tabType. After a tab switch,
         * recycled views therefore come back with the matching holder.
         */
        @Override
        public int getItemViewType(int position) {
            int type = 1;
            if (tabType == 0) {
                type = 0;
            } else if (tabType == 1) {
                type = 1;
            } else {
                type = 2;
            }
            return type;
        }

        @Override
        public int getViewTypeCount() {
            // Three view types, one per tab layout. This lets the ListView keep separate recycle
            // pools, so a question row is never reused for a tip row.
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder_QuestiopnContent vh_questionContent = null;
            ViewHolder_RecommendContent vh_recommendContent = null;
            ViewHolder_Product_CompareContent vh_product_compareContent = null;
            int viewType = getItemViewType(position);
            // A new view is inflated for the tab's layout and its holder is stored as the tag. A
            // recycled view's tag is cast back to the holder of the same type.
            if (convertView == null) {
                if (viewType == 0) {
                    vh_questionContent = new ViewHolder_QuestiopnContent();
                    convertView = mInflater.inflate(R.layout.item_insurance_details_common_question, null);
                    vh_questionContent.tv_question = ((TextView) convertView.findViewById(R.id.tv_question));
                    vh_questionContent.tv_qnswer = (TextView) convertView.findViewById(R.id.tv_qnswer);
                    convertView.setTag(vh_questionContent);
                } else if (viewType == 1) {
                    vh_recommendContent = new ViewHolder_RecommendContent();
                    convertView = mInflater.inflate(R.layout.item_insurance_details_recommend, null);
                    vh_recommendContent.tv_recommend_tab = ((TextView) convertView.findViewById(R.id.tv_recommend_tab));
                    vh_recommendContent.tv_recommend = ((TextView) convertView.findViewById(R.id.tv_recommend));
                    convertView.setTag(vh_recommendContent);
                } else if (viewType == 2) {
                    vh_product_compareContent = new ViewHolder_Product_CompareContent();
                    convertView = mInflater.inflate(R.layout.item_insurance_details_product_compare, null);
                    vh_product_compareContent.tv_name = ((TextView) convertView.findViewById(R.id.tv_name));
                    vh_product_compareContent.tv_des = ((TextView) convertView.findViewById(R.id.tv_des));
                    convertView.setTag(vh_product_compareContent);
                }
            } else {
                if (viewType == 0) {
                    vh_questionContent = (ViewHolder_QuestiopnContent) convertView.getTag();
                } else if (viewType == 1) {
                    vh_recommendContent = (ViewHolder_RecommendContent) convertView.getTag();
                } else if (viewType == 2) {
                    vh_product_compareContent = (ViewHolder_Product_CompareContent) convertView.getTag();
                }
            }
            // The row data comes from the list of the current tab, indexed by position, which
            // getCount keeps in range.
            JSONObject jsonObject = null;
            if (tabType == 0) {
                jsonObject = questionList.get(position);
            } else if (tabType == 1) {
                jsonObject = recommendList.get(position);
            } else if (tabType == 2) {
                jsonObject = productCompareList.get(position);
            }
            try {
                if (viewType == 0) {
                    // The question is decoded twice. The first pass turns escaped entities such as
                    // &lt;b&gt; into markup, and the second pass renders that markup.
                    vh_questionContent.tv_question.setText(Html.fromHtml(Html.fromHtml(jsonObject.getString("question")).toString()));
                    String answer = jsonObject.getString("answer");
                    if (answer.contains("tel://")) {
                        answer = answer.replace("tel://", "tel:");
                    }
                    vh_questionContent.tv_qnswer.setText(Html.fromHtml(answer));
                    vh_questionContent.tv_qnswer.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (viewType == 1) {
                    // Tips are numbered from 1. The tip text is prefixed with spaces and turned
                    // into a plain string by concatenation, so its HTML tags are dropped and only
                    // the text stays.
                    vh_recommendContent.tv_recommend_tab.setText("" + (position + 1));
                    vh_recommendContent.tv_recommend.setText("         " + Html.fromHtml(jsonObject.getString("recommend")));
                } else if (viewType == 2) {
                    // The comparison name is rendered from HTML to plain text, followed by a new
                    // line and the price. The protect items are listed one per line, each ending
                    // in a new line.
                    vh_product_compareContent.tv_name.setText(Html.fromHtml(jsonObject.getString("name")) + "\n ￥" + jsonObject.getString("price"));
                    String items = "";
                    JSONArray protect_itemsArr = jsonObject.getJSONArray("protect_items");
                    for (int i = 0; i < protect_itemsArr.length(); i++) {
                        items = items + protect_itemsArr.get(i) + "\n";
                    }
                    vh_product_compareContent.tv_des.setText(items);
                }
                // Rows get no click action, whichever tab's view is reused.
                convertView.setOnClickListener(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder_QuestiopnContent {
            TextView tv_question, tv_qnswer;
        }

        class ViewHolder_RecommendContent {
            TextView tv_recommend_tab, tv_recommend;
        }

        class ViewHolder_Product_CompareContent {
            TextView tv_name, tv_des;
        }

    }

    //推荐保险
    private class InsuranceAdapter extends BaseAdapter {
        /**
         * One row per recommended product in insuranceList. Tapping a row opens another detail
         * page for that product.
         */
        public int getCount() {
            return insuranceList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder_InsuranceContent vh_insuranceContent;
            if (convertView == null) {
                vh_insuranceContent = new ViewHolder_InsuranceContent();
                convertView = mInflater.inflate(R.layout.item_insurance_details_lv, null);
                vh_insuranceContent.iv_insurance = (ImageView) convertView.findViewById(R.id.iv_insurance);
                vh_insuranceContent.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
                vh_insuranceContent.tv_insurance_tittle = ((TextView) convertView.findViewById(R.id.tv_insurance_tittle));
                vh_insuranceContent.tv_insurance_des = (TextView) convertView.findViewById(R.id.tv_insurance_des);
                vh_insuranceContent.tv_insurance_money = (TextView) convertView.findViewById(R.id.tv_insurance_money);
                vh_insuranceContent.tv_insurance_mum = (TextView) convertView.findViewById(R.id.tv_insurance_mum);
                convertView.setTag(vh_insuranceContent);
            } else {
                vh_insuranceContent = (ViewHolder_InsuranceContent) convertView.getTag();
            }
            JSONObject jsonObject = insuranceList.get(position);
            try {
                // The row's own pid and come_from are captured in finals, so each row's listener
                // opens its own product and not the one on this page.
                final String pid = jsonObject.getString("pid");
                final int come_from_current = jsonObject.getInt("come_from");
                if (!jsonObject.getString("small_pic").isEmpty()) {
                    imageLoader.displayImage(API.INSURANCE_ROOT + jsonObject.getString("small_pic"), vh_insuranceContent.iv_insurance, options);
                }
                vh_insuranceContent.tv_insurance_tittle.setText(jsonObject.getString("name"));
                // The starting price is formatted to two decimals before the HTML suffix, so 99
                // shows as "99.00" followed by the styled unit.
                vh_insuranceContent.tv_insurance_money.setText(Html.fromHtml("<html>" + mDecimalFormat.format(jsonObject.getDouble("price")) + "<font color='#33435c'>元起</font></html>"));
                // The sales count is hidden for come_from 1 pages and shown for all others.
                if (come_from == 1) {
                    vh_insuranceContent.tv_insurance_mum.setVisibility(View.GONE);
                } else {
                    vh_insuranceContent.tv_insurance_mum.setVisibility(View.VISIBLE);
                    vh_insuranceContent.tv_insurance_mum.setText(Html.fromHtml("<html>销量<font color='#33435c'>" + jsonObject.getString("buy") + "</font>份</html>"));
                }
                // Labels arrive joined with "&", for example "A&B" shows as "A | B".
                String label = jsonObject.getString("label").replace("&", " | ");
                vh_insuranceContent.tv_insurance_des.setText(label);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new detail page gets no igid extra, so it uses "".
                        Intent intent = new Intent(InsuranceDetailsActivity.this, InsuranceDetailsActivity.class);
                        intent.putExtra("pid", pid);
                        intent.putExtra("come_from", come_from_current);
                        startActivity(intent);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder_InsuranceContent {
            RelativeLayout rl_content;
            TextView tv_insurance_tittle, tv_insurance_des, tv_insurance_money, tv_insurance_mum;
            ImageView iv_insurance;
        }
    }

    /**
     * 病种
     */
    private class DiseaseAdapter extends BaseAdapter {
        /**
         * 0 shows the serious disease list, any other value shows the light disease list.
         */
        private int showType = 0;

        public int getCount() {
            return (showType == 0) ? seriousDiseaseList.size() : lightDiseaseList.size();
        }

        /**
         * Refreshes only on an actual change, so reselecting the current tab does nothing.
         */
        public void setShowType(int type) {
            if (showType != type) {
                showType = type;
                notifyDataSetChanged();
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder_Content vh_content;
            if (convertView == null) {
                vh_content = new ViewHolder_Content();
                convertView = mInflater.inflate(R.layout.item_insurance_details_disease, null);
                vh_content.tv_disease = (TextView) convertView.findViewById(R.id.tv_disease);
                convertView.setTag(vh_content);
            } else {
                vh_content = (ViewHolder_Content) convertView.getTag();
            }
            // The list is picked with the same showType test as getCount, so position stays within
            // that list.
            String s = (showType == 0) ? seriousDiseaseList.get(position) : lightDiseaseList.get(position);
            vh_content.tv_disease.setText(s);
            return convertView;
        }

        class ViewHolder_Content {
            TextView tv_disease;
        }
    }

    /**
     * Backs the value picker popup. mArray holds the option strings and mItemView the calculator
     * TextView that receives the choice.
     */
    private class ValuesAdapter extends BaseAdapter {
        List<JSONObject> mList = new ArrayList<JSONObject>();
        private JSONArray mArray = new JSONArray();

        @Override
        public int getCount() {
            return mArray.length();
        }

        public void setData(int index, List<JSONObject> sourceList) {
            if (mList.size() > 0)
                mList.clear();
            mList.addAll(sourceList);
            try {
                mArray = sourceList.get(index).getJSONArray("values");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyDataSetChanged();
        }

        private TextView mItemView;

        /**
         * Casts the clicked row to TextView and replaces the shown options before refreshing.
         */
        private void setUmbrellaData(View itemView, JSONArray array) {
            mItemView = (TextView) itemView;
            mArray = array;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder_Content vh_content;
            if (convertView == null) {
                vh_content = new ViewHolder_Content();
                convertView = mInflater.inflate(R.layout.item_insurance_calculate_values, null);
                vh_content.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
                convertView.setTag(vh_content);
            } else {
                vh_content = (ViewHolder_Content) convertView.getTag();
            }
            // Rows are filled and made clickable only when come_from is 2. For other sources each
            // row is returned as inflated, and choosing does nothing.
            if (come_from == 2) {
                try {
                    final String itemText = mArray.getString(position);
                    vh_content.tv_show.setText(itemText);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemView.setText(itemText);
                            itemPopupwindow.dismiss();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return convertView;
        }

        class ViewHolder_Content {
            TextView tv_show;
        }
    }

    /**
     * Builds a line of rich text: a 15dp icon from id, then the title, then the content, with the
     * title span clickable through TextSpanClick. flag 0 hides the title behind a single space.
     * flag 1 puts a colon in front of the content.
     */
    private SpannableStringBuilder descString(int id, String tittle, String content, int flag) {
        Drawable d = getResources().getDrawable(id);
        d.setBounds(0, 0, CommonUtil.dip2px(this, 15), CommonUtil.dip2px(this, 15));
        Drawable d1 = getResources().getDrawable(R.drawable.insurance_answer);
        d1.setBounds(0, 0, CommonUtil.dip2px(this, 15), CommonUtil.dip2px(this, 15));
        VerticalImageSpan imgSpan = new VerticalImageSpan(d);

        String mTittle = tittle;
        String mContent = content;

        // Worked span, flag 1 with title "  Tom": the text is " " + "  Tom" + ":answer". The
        // clickable range runs from 1 to 6 and covers "  Tom". With flag 0, the range covers only
        // the single space after the icon.
        if (flag == 0) {
            mTittle = " ";
        } else if (flag == 1) {
            mContent = ":" + content;
        }
        // The icon sits on a single-space SpannableString at index 0, which is why the title span
        // starts at 1.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString imgSpanText = new SpannableString(" ");
        imgSpanText.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(imgSpanText);
        builder.append(mTittle);
        builder.append(mContent);
        // 为标题部分设置点击事件
        builder.setSpan(new TextSpanClick(true, flag, "#2EC2C8"), 1, mTittle.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The caller sets the returned builder on a view whose movement method lets the span's
        // onClick run.
        return builder;
    }

    /**
     * Clickable span over the title part of a descString line. It is drawn in its own color
     * without an underline, and its action depends on the flag passed as position.
     */
    private final class TextSpanClick extends ClickableSpan {
        private boolean status;
        private int mPosition;
        private String mColor;

        public TextSpanClick(boolean status, int position, String color) {
            this.status = status;
            this.mPosition = position;
            this.mColor = color;
        }

        /**
         * Calling the parent first keeps the default link styling. The color and underline are
         * then overridden.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor(mColor));
            // 去除下划线
            ds.setUnderlineText(false);
        }

        /**
         * Position 0 is the question line: it only raises the flag that makes the next contentText
         * click skip opening the question page. Any other position is the answer line and opens
         * the answerer's profile by answer_uid.
         */
        @Override
        public void onClick(View view) {
            if (status) {
                if (mPosition == 0) {
                    isClickTextContent = false;//点问题的时候
                } else {
                    final Intent intent = new Intent(InsuranceDetailsActivity.this, BrowserActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("openNewPage", LoginManager.getInstance().getRoot_Url() + "User/index/id/" + answer_uid);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Shares the product as a web link, using share_url, share_title and share_describe with the
     * small picture as thumbnail. These fields are filled by initData, so sharing before it
     * finishes uses null values.
     */
    public void share() {
        UMImage image = new UMImage(this, API.INSURANCE_ROOT + small_pic);
        UMWeb web = new UMWeb(share_url);
        web.setTitle(share_title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(share_describe);//描述

        // The share panel offers four targets, and umShareListener reports the outcome as a toast.
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                .setCallback(umShareListener).open();
    }

    /**
     * The share callback shows a toast on success, failure and cancel, and does nothing on start.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(InsuranceDetailsActivity.this, " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(InsuranceDetailsActivity.this, " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(InsuranceDetailsActivity.this, " 分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shows a one-button dialog with content as a left-aligned message. The cancel button is
     * hidden, and the message view gets a 15px left margin.
     */
    private void showDialog(final int type, String content) {
        CommonDialog dialog = new CommonDialog(this);
        final TextView dialog_textview = (TextView) dialog.findViewById(R.id.dialog_textview);
        dialog.setMessage(content);
        dialog_textview.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(15, 0, 0, 0);
        dialog_textview.setLayoutParams(layoutParams);
        dialog.setCancelButtonGone();
        // Type 0 labels the button with 确定, and any other type with 我知道了. The only caller here
        // passes 0.
        if (type == 0) {
            dialog.setOkButtonText("确定");
        } else {
            dialog.setOkButtonText("我知道了");
        }
        dialog.show();
    }

    /**
     * Loads the header picture off the main thread. The URL is kept so that onPostExecute can
     * cache the result under the same key initData looks up.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {
        String url;

        protected Drawable doInBackground(String... urls) {
            url = urls[0];
            return loadImageFromNetwork(urls[0]);
        }

        /**
         * Runs on the main thread, so it can set the background of rl_top_pic directly before
         * caching the drawable by its URL.
         */
        protected void onPostExecute(Drawable result) {
            rl_top_pic.setBackgroundDrawable(result);
            mCache.put(url, result);
        }
    }

    /**
     * Downloads and decodes an image synchronously, so it must run off the main thread, as
     * DownloadImageTask does. It returns null when opening or decoding fails. The stream is closed
     * in finally on every path.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        InputStream stream = null;
        try {
            stream = new URL(imageUrl).openStream();
            // createFromStream decodes the bytes itself; the second argument only names the
            // source.
            drawable = Drawable.createFromStream(
                    stream, "image.jpg");
        } catch (IOException e) {
            Log.d("test", e.getMessage());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.d("test", e.getMessage());
                }
            }
        }

        // Logs whether decoding produced a drawable, and the result is returned either way.
        if (drawable == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }

        return drawable;
    }
}
