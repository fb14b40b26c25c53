/*
 * Shows a pull-to-refresh list of insurance products, either all products split into four age tabs
 * or only products that carry one property value, and lets the user share the list. onCreate reads
 * prpertyId and prpertyName from the launching intent, then fills the list from the ACache copy of
 * the last server response if one exists, or else from the network through refreshData. Both paths
 * parse the data with initData, which fills the shared list fields and the share fields, and then
 * call setTabState or the adapter directly. Pull-up paging through loadData grows the shown list
 * for the current tab by up to ten items at a time, and InsuranceAdapter draws group rows above
 * product rows on the first tab.
 */
package com.obdaren.app.dzinsurance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.ACache;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.MD5;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.bean.insurance.InsuranceListDataBean;
import com.obdaren.app.bean.insurance.PropertyData;
import com.obdaren.app.bean.insurance.home.GroupList;
import com.obdaren.app.database.bean.InsuranceinfoList;
import com.obdaren.app.pullrefresh.ILoadingLayout;
import com.obdaren.app.pullrefresh.PullToRefreshBase;
import com.obdaren.app.pullrefresh.PullToRefreshListView;
import com.obdaren.app.view.UITitleBarView;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener for the four tab labels, and its onClick passes each label to
 * setTabState.
 */
public class NewInsuranceActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Its left button closes the screen or leaves the state where tabType is 4, and its right
     * button starts share.
     */
    private UITitleBarView toolbar;
    //主界面
    private ListView lv_insurance;
    /**
     * The wrapper that handles pull gestures; lv_insurance is the ListView inside it, which holds
     * the adapter.
     */
    private PullToRefreshListView pull_lv_insurance;
    private TextView tv_all, tv_children, tv_adult, tv_older;
    private TextView tv_all_bottom, tv_children_bottom, tv_adult_bottom, tv_older_bottom;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;    // DisplayImageOptions是用于设置图片显示的类
    private ImageLoader imageLoader;
    private InsuranceAdapter insuranceAdapter;
    /**
     * Selected tab: 0 for all, 1, 2 and 3 for the age lists, matching setTabState. The back button
     * treats 4 as a separate state, and InsuranceAdapter puts group rows first only while this is
     * 0.
     */
    private int tabType = 0;
    /**
     * Formats prices with exactly two decimals, so a price of "12.5" shows as 12.50.
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
    private LinearLayout ll_tab;
    /**
     * Property value chosen by the caller. The string "0" means all products with tabs, and any
     * other value limits the list to products with that value.
     */
    private String prpertyId;
    private String prpertyName;
    private Gson gson = null;

    //分享功能
    private String share_url;
    /**
     * Share title and description come from the server data in initData and are used by share only
     * when prpertyId is "0".
     */
    private String share_title;
    private String share_describe;

    /**
     * Full product list from the last parse. initData replaces this reference with the list taken
     * from the response instead of copying into it.
     */
    private List<InsuranceinfoList> sourceList = new ArrayList<>();
    /**
     * Products matching prpertyId when it is not "0", rebuilt by each initData run.
     */
    private List<InsuranceinfoList> otherList = new ArrayList<>();//其他的险种
    /**
     * Group entries that InsuranceAdapter shows above products while tabType is 0. They are only
     * filled when prpertyId is "0".
     */
    private List<GroupList> comList = new ArrayList<>();
    /**
     * Full list of products whose first matching property value is "16". The temp lists below hold
     * the part of each full list that is shown so far.
     */
    private List<InsuranceinfoList> childrenList = new ArrayList<>();//少儿险
    private List<InsuranceinfoList> adultList = new ArrayList<>();//成人险
    private List<InsuranceinfoList> olderList = new ArrayList<>();//老人险
    /**
     * Shown pages for each tab. initData starts each one with up to 11 items, and loadData adds up
     * to 10 more on each pull-up.
     */
    private List<InsuranceinfoList> tempSourceList = new ArrayList<>();
    private List<InsuranceinfoList> tempChildrenList = new ArrayList<>();
    private List<InsuranceinfoList> tempAdultList = new ArrayList<>();
    private List<InsuranceinfoList> tempOlderList = new ArrayList<>();
    private ACache mCache;
    /**
     * Shows a short toast with the result of a share; nothing is done when sharing starts.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(NewInsuranceActivity.this, " 分享成功", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewInsuranceActivity.this, " 分享失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewInsuranceActivity.this, " 分享取消", Toast.LENGTH_SHORT).show();

        }
    };
    /**
     * Request code for the group detail screen. onActivityResult compares against it to decide
     * whether to reload.
     */
    private int ENTERVIEW = 0;

    /**
     * 主界面
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content must be set before any findViewById call below, or those calls return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        //设置图片加载框架
        imageLoader = ImageLoader.getInstance();
        gson = new Gson();

        // Images are cached in memory and on disk and decoded as RGB_565 to use less memory per
        // bitmap. The 200 ms delay comes before each load starts.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(200)
                .build();
        toolbar = (UITitleBarView) findViewById(R.id.toolbar);

        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {

            @Override
            public void leftSecondBtnClick() {
            }

            @Override
            public void leftBtnClick() {
                // Back closes the screen unless tabType is 4, in which case backInsuranceListState
                // restores the list instead.
                if (tabType != 4) {
                    finish();
                } else {
                    backInsuranceListState();
                }
            }

            @Override
            public void rightBtnClick() {
                //分享
                share();
            }
        });

        Intent intent = getIntent();
        // prpertyId must be present in the intent, because the equals calls below and in the other
        // methods would throw on null.
        prpertyId = intent.getStringExtra("prpertyId");
        prpertyName = intent.getStringExtra("prpertyName");

        mInflater = getLayoutInflater();
        insuranceAdapter = new InsuranceAdapter();

        pull_lv_insurance = (PullToRefreshListView) findViewById(R.id.lv_insurance);
        lv_insurance = pull_lv_insurance.getRefreshableView();
        // Lays out the ListView inside the pull wrapper; rows are spaced by their own padding, so
        // the divider is set to zero.
        lv_insurance.setDividerHeight(0);
        lv_insurance.setVerticalScrollBarEnabled(false);
        lv_insurance.setAdapter(insuranceAdapter);

        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_children = (TextView) findViewById(R.id.tv_children);
        tv_adult = (TextView) findViewById(R.id.tv_adult);
        tv_older = (TextView) findViewById(R.id.tv_older);
        //下边框
        tv_all_bottom = (TextView) findViewById(R.id.tv_all_bottom);
        tv_children_bottom = (TextView) findViewById(R.id.tv_children_bottom);
        tv_adult_bottom = (TextView) findViewById(R.id.tv_adult_bottom);
        tv_older_bottom = (TextView) findViewById(R.id.tv_older_bottom);
        //四个选项
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);

        // Tabs and pull-up paging exist only for the "0" case. For a single property the list is
        // already complete, so paging has nothing to add.
        if (prpertyId.equals("0")) {
            ll_tab.setVisibility(View.VISIBLE);
            pull_lv_insurance.setPullLoadEnabled(true);
        } else {
            ll_tab.setVisibility(View.GONE);
            pull_lv_insurance.setPullLoadEnabled(false);
        }

        tv_all.setOnClickListener(NewInsuranceActivity.this);
        tv_children.setOnClickListener(NewInsuranceActivity.this);
        tv_adult.setOnClickListener(NewInsuranceActivity.this);
        tv_older.setOnClickListener(NewInsuranceActivity.this);
        toolbar.setTileText(prpertyName);

        // Pull-down always reloads from the network, even when the first fill came from the cache.
        pull_lv_insurance.setPullRefreshEnabled(true);
        pull_lv_insurance.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each tab pages its own full list into its own shown list. setHasMoreData(true)
                // comes first so a footer left in the no-more state by an earlier tab is reset
                // before loadData decides again.
                if (tabType == 0) {
                    pull_lv_insurance.setHasMoreData(true);
                    loadData(sourceList, tempSourceList);
                } else if (tabType == 1) {
                    pull_lv_insurance.setHasMoreData(true);
                    loadData(childrenList, tempChildrenList);
                } else if (tabType == 2) {
                    pull_lv_insurance.setHasMoreData(true);
                    loadData(adultList, tempAdultList);
                } else if (tabType == 3) {
                    pull_lv_insurance.setHasMoreData(true);
                    loadData(olderList, tempOlderList);
                }
            }
        });


        // A cached response skips the network call entirely, so fresh data only arrives through a
        // pull-down or a return from the group screen.
        mCache = ACache.get(this);
        String tmp = mCache.getAsString("insurancelist_new");
        if (tmp != null && !tmp.isEmpty()) {
            updateData(tmp);
        } else {
            refreshData();//加载数据
        }
    }

    /**
     * Parses a cached JSON response and shows it through the same initData path as a network
     * result. Any parse failure is dropped silently and the list stays empty.
     */
    private void updateData(String tmp) {
        try{
            InsuranceListDataBean cacheData = gson.fromJson(tmp, InsuranceListDataBean.class);
            if (cacheData != null) {
                // observeOn before flatMap makes initData run on the main thread, which the
                // adapter also reads from.
                Observable.just(cacheData).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<InsuranceListDataBean, Observable<List<InsuranceinfoList>>>() {
                    @Override
                    public Observable<List<InsuranceinfoList>> call(InsuranceListDataBean insuranceListDataBean) {
                        return initData(insuranceListDataBean);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<InsuranceinfoList>>() {
                    @Override
                    public void call(List<InsuranceinfoList> info) {

                        if (info != null) {
                            // In tab mode the emitted list is ignored and setTabState redraws the
                            // current tab from the fields initData just filled.
                            if (prpertyId.equals("0")) {
                                setTabState(tabType);
                            } else {
                                insuranceAdapter.setDate(info);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "服务器出现异常", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(getApplicationContext(), "服务器链接超时", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }catch (Exception e){

        }
    }

    /**
     * Fetches the product list with a timestamp and an MD5 signature made from a fixed key
     * followed by that timestamp. It caches a successful response and passes it to initData.
     */
    private void refreshData() {
        long timestamp = System.currentTimeMillis();
        String signature = "YOUR_API_SIGN_KEY" + timestamp;
        signature = MD5.getMD5(signature);
        RetrofitHelper.getInstance().
                getInsuranceApiService().
                getInsuranceList(timestamp, signature).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                flatMap(new Func1<ResultBean<InsuranceListDataBean>, Observable<List<InsuranceinfoList>>>() {
                    @Override
                    public Observable<List<InsuranceinfoList>> call(ResultBean<InsuranceListDataBean> insuranceListDataBeanResultBean) {
                        // Only status 1 is treated as success. Any other status emits null, which
                        // the subscriber turns into the server error toast without touching the
                        // cache.
                        if (insuranceListDataBeanResultBean.getStatus() == 1) {
                            // The cache keeps only the data part of the response, re-serialised,
                            // which is the form updateData parses back. 18000 seconds is 5 × 3600.
                            String cache = gson.toJson(insuranceListDataBeanResultBean.getData());
                            // 缓存5小时（秒）
                            mCache.put("insurancelist_new", cache,
                                    18000);
                            return initData(insuranceListDataBeanResultBean.getData());
                        }
                        return Observable.<List<InsuranceinfoList>>just(null);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<List<InsuranceinfoList>>() {
                    @Override
                    public void call(List<InsuranceinfoList> info) {
                        // The pull header is closed on both success and error, so the refresh
                        // spinner always stops.
                        pull_lv_insurance.onPullDownRefreshComplete();
                        if (info != null) {
                            // Same display rule as updateData: the "0" case redraws the current
                            // tab, and other cases show the filtered list directly.
                            if (prpertyId.equals("0")) {
                                setTabState(tabType);
                            } else {
                                insuranceAdapter.setDate(info);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "服务器出现异常", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(getApplicationContext(), "服务器链接超时", Toast.LENGTH_LONG).show();
                        pull_lv_insurance.onPullDownRefreshComplete();
                    }
                });
    }

    /**
     * Builds an Observable that, when subscribed, copies the share fields, replaces sourceList and
     * fills the derived lists. It then emits the first list to show, or null when data is null.
     */
    private Observable<List<InsuranceinfoList>> initData(final InsuranceListDataBean data) {

        // This body runs on the thread the Observable is subscribed on. Both callers switch to the
        // main thread before flatMap, so the field updates here happen on the thread the adapter
        // reads them on.
        return Observable.create(new Observable.OnSubscribe<List<InsuranceinfoList>>() {
            @Override
            public void call(Subscriber<? super List<InsuranceinfoList>> subscriber) {
                if (data != null) {
                    share_url = data.getShare_url();
                    try {
                        // A malformed encoding leaves share_url as the raw server value, because
                        // the exception is caught and ignored.
                        share_url = URLDecoder.decode(share_url, "utf-8");
                    } catch (Exception e) {

                    }
                    share_title = data.getShare_title();
                    share_describe = data.getShare_describe();
                    ArrayList<GroupList> group_list = data.getGroup_list();
                    sourceList = data.getList();
                    if (prpertyId.equals("0")) {
                        // comList and every derived list are cleared before refilling, so a second
                        // load replaces the old entries instead of adding to them.
                        comList.clear();
                        for (int i = 0; i < group_list.size(); i++) {
                            comList.add(group_list.get(i));
                        }

                        tempSourceList.clear();
                        tempChildrenList.clear();
                        tempOlderList.clear();
                        tempAdultList.clear();
                        childrenList.clear();
                        olderList.clear();
                        adultList.clear();

                        // Each product goes into the all page, then into at most one age list: the
                        // loop stops at the first property whose value is "16", "18" or "17". For
                        // example, a product with values "17" then "16" ends up only in adultList.
                        for (int i = 0; i < sourceList.size(); i++) {
                            InsuranceinfoList insuranceinfoList = sourceList.get(i);
                            //总数
                            if (tempSourceList.size() <= 10) {
                                tempSourceList.add(insuranceinfoList);
                            }
                            ArrayList<PropertyData> propertyData = insuranceinfoList.getPropertyData();
                            for (int j = 0; j < propertyData.size(); j++) {
                                PropertyData propertyData1 = propertyData.get(j);
                                String item_key = propertyData1.getV();
                                if (item_key.equals("16")) {
                                    if (tempChildrenList.size() <= 10) {
                                        tempChildrenList.add(insuranceinfoList);
                                    }
                                    childrenList.add(insuranceinfoList);
                                    break;
                                } else if (item_key.equals("18")) {
                                    if (tempOlderList.size() <= 10) {
                                        tempOlderList.add(insuranceinfoList);
                                    }
                                    olderList.add(insuranceinfoList);
                                    break;
                                } else if (item_key.equals("17")) {
                                    if (tempAdultList.size() <= 10) {
                                        tempAdultList.add(insuranceinfoList);
                                    }
                                    adultList.add(insuranceinfoList);
                                    break;
                                }
                            }
                        }

                        // The emitted all page is ignored by both subscribers in tab mode, since
                        // they redraw through setTabState.
                        subscriber.onNext(tempSourceList);
                    } else {
                        otherList.clear();
                        // A product is added once for each of its properties whose value equals
                        // prpertyId.
                        for (InsuranceinfoList insuranceinfoList : sourceList) {
                            ArrayList<PropertyData> propertyData = insuranceinfoList.getPropertyData();
                            for (int j = 0; j < propertyData.size(); j++) {
                                PropertyData propertyData1 = propertyData.get(j);
                                String item_key = propertyData1.getV();
                                if (item_key.equals(prpertyId)) {
                                    otherList.add(insuranceinfoList);
                                }
                            }
                        }

                        subscriber.onNext(otherList);
                    }
                } else {
                    // A null result reaches both subscribers as their error toast. onCompleted
                    // follows in every branch.
                    subscriber.onNext(null);
                }
                subscriber.onCompleted();
            }
        });


    }

    /**
     * 加载更多数据，每次最多10条
     */
    private void loadData(final List tottleList, List tempList) {
        // Works on a copy so the target field is rebuilt only once the page has grown. Both lists
        // use the raw type so any tab's pair can be passed in.
        List<InsuranceinfoList> tempListClone = new ArrayList<>();
        tempListClone.addAll(tempList);
        int tottleLength = tottleList.size();
        int tempLength = tempListClone.size();
        // Adds min(10, remaining) items. For example, with 25 total and 11 shown, count is 14, so
        // items 11 to 20 are added and 21 are shown. The next pull adds 21 to 24, and the pull
        // after that reaches the no-more branch.
        int defaultNum = 10;
        if (tempLength < tottleLength) {
            int count = tottleLength - tempLength;
            defaultNum = count >= defaultNum ? defaultNum : count;
            for (int i = tempLength; i < (tempLength + defaultNum); i++) {
                InsuranceinfoList insuranceinfoList = (InsuranceinfoList) tottleList.get(i);
                tempListClone.add(insuranceinfoList);
            }
            // The grown page is written back to the field for the current tab, so that setTabState
            // shows it again when the user returns to the tab.
            if (tabType == 0) {
                tempSourceList.clear();
                tempSourceList.addAll(tempListClone);
            } else if (tabType == 1) {
                tempChildrenList.clear();
                tempChildrenList.addAll(tempListClone);
            } else if (tabType == 2) {
                tempAdultList.clear();
                tempAdultList.addAll(tempListClone);
            } else if (tabType == 3) {
                tempOlderList.clear();
                tempOlderList.addAll(tempListClone);
            }
            // setDate also puts comList first when tabType is 0, so group rows stay above the
            // extra page.
            insuranceAdapter.setDate(tempListClone);
        } else {
            // Once every item is shown, the footer switches to no-more and further pull-ups are
            // blocked until the next onPullUpToRefresh sets has-more again.
            pull_lv_insurance.getFooterLoadingLayout().setState(ILoadingLayout.State.NO_MORE_DATA);
            pull_lv_insurance.setHasMoreData(false);
        }
        // Always ends the pull-up animation, whether or not items were added.
        pull_lv_insurance.onPullUpRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                setTabState(0);
                break;
            case R.id.tv_children:
                setTabState(1);

                break;
            case R.id.tv_adult:
                setTabState(2);
                break;
            case R.id.tv_older:
                setTabState(3);
                break;
            default:
                break;
        }
    }

    /**
     * 设置tab切换状态
     *
     * @param i 0全部
     *          1少儿险
     *          2成人险
     *          3老人险
     */
    private void setTabState(int i) {
        // Fresh layout params with match width and wrap height replace the tab bar's params on
        // every call; only the bottom margin differs between tabs.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Each branch highlights one label, shows only its underline, and swaps in that tab's
        // shown list. tabType must be set before setDate, because setDate reads it to decide
        // whether group rows come first.
        if (i == 0) {
            tv_all.setTextColor(Color.parseColor("#2EC2C8"));
            tv_children.setTextColor(Color.parseColor("#33435C"));
            tv_adult.setTextColor(Color.parseColor("#33435C"));
            tv_older.setTextColor(Color.parseColor("#33435C"));
            //下边框
            tv_all_bottom.setVisibility(View.VISIBLE);
            tv_children_bottom.setVisibility(View.INVISIBLE);
            tv_adult_bottom.setVisibility(View.INVISIBLE);
            tv_older_bottom.setVisibility(View.INVISIBLE);
            //四个选项
            params.setMargins(0, 0, 0, CommonUtil.dip2px(this, 5));
            ll_tab.setLayoutParams(params);
            tabType = 0;
            insuranceAdapter.setDate(tempSourceList);
        } else if (i == 1) {
            tabType = 1;
            insuranceAdapter.setDate(tempChildrenList);
            tv_all.setTextColor(Color.parseColor("#33435C"));
            tv_children.setTextColor(Color.parseColor("#2EC2C8"));
            tv_adult.setTextColor(Color.parseColor("#33435C"));
            tv_older.setTextColor(Color.parseColor("#33435C"));
            //下边框
            tv_all_bottom.setVisibility(View.INVISIBLE);
            tv_children_bottom.setVisibility(View.VISIBLE);
            tv_adult_bottom.setVisibility(View.INVISIBLE);
            tv_older_bottom.setVisibility(View.INVISIBLE);
            //四个选项
            params.setMargins(0, 0, 0, 0);
            ll_tab.setLayoutParams(params);
        } else if (i == 2) {
            tv_all.setTextColor(Color.parseColor("#33435C"));
            tv_children.setTextColor(Color.parseColor("#33435C"));
            tv_adult.setTextColor(Color.parseColor("#2EC2C8"));
            tv_older.setTextColor(Color.parseColor("#33435C"));
            //下边框
            tv_all_bottom.setVisibility(View.INVISIBLE);
            tv_children_bottom.setVisibility(View.INVISIBLE);
            tv_adult_bottom.setVisibility(View.VISIBLE);
            tv_older_bottom.setVisibility(View.INVISIBLE);
            //四个选项
            params.setMargins(0, 0, 0, 0);
            ll_tab.setLayoutParams(params);
            tabType = 2;
            insuranceAdapter.setDate(tempAdultList);

        } else if (i == 3) {
            tv_all.setTextColor(Color.parseColor("#33435C"));
            tv_children.setTextColor(Color.parseColor("#33435C"));
            tv_adult.setTextColor(Color.parseColor("#33435C"));
            tv_older.setTextColor(Color.parseColor("#2EC2C8"));
            //下边框
            tv_all_bottom.setVisibility(View.INVISIBLE);
            tv_children_bottom.setVisibility(View.INVISIBLE);
            tv_adult_bottom.setVisibility(View.INVISIBLE);
            tv_older_bottom.setVisibility(View.VISIBLE);
            //四个选项
            params.setMargins(0, 0, 0, 0);
            ll_tab.setLayoutParams(params);
            tabType = 3;
            insuranceAdapter.setDate(tempOlderList);
        }
    }

    /**
     * 回到保险列表界面
     */
    private void backInsuranceListState() {
        // Restores the list view: tab mode shows the tab bar under a fixed title, and other cases
        // show otherList with tabType reset to 0.
        pull_lv_insurance.setPullRefreshEnabled(true);
        if (prpertyId.equals("0")) {
            toolbar.setTileText("保险列表");
            ll_tab.setVisibility(View.VISIBLE);
        } else {
            tabType = 0;
            insuranceAdapter.setDate(otherList);
            toolbar.setVisibility(View.GONE);
            ll_tab.setVisibility(View.GONE);
        }
    }

    /**
     * Holds group rows and product rows in one Object list. Row type depends on position and
     * comList, not on the item's class.
     */
    private class InsuranceAdapter extends BaseAdapter {

        List<Object> itemlist = new ArrayList<>();

        @Override
        public int getCount() {
            return itemlist.size();
        }

        /**
         * Replaces the rows with the given list, putting every comList entry first when tabType is
         * 0. An empty list still shows the groups on the all tab.
         */
        public void setDate(List list) {
            if (itemlist.size() > 0) {
                itemlist.clear();
            }
            if (NewInsuranceActivity.this.tabType == 0) {
                itemlist.addAll(comList);
            }
            itemlist.addAll(list);
            insuranceAdapter.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every position, so callers that need the row data read itemlist
            // directly, as getView does.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two layouts are declared so ListView only reuses group views for group rows and
            // product views for product rows.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // For example, with 3 groups on tab 0, positions 0 to 2 are type 0 and the rest are
            // type 1. On other tabs every row is type 1.
            return comList.size() > 0 && tabType == 0 && position >= 0 && position < comList.size() ? 0 : 1;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ViewHolder_InsuranceContent vh_insuranceContent = null;
            ViewHolder_ComContent vh_comContent = null;

            // A new view is inflated with its holder stored as the tag. A reused view already has
            // the matching holder, because the view type decides both the layout and the holder
            // class.
            if (convertView == null) {
                //1.加载布局文件
                if (type == 0) {
                    vh_comContent = new ViewHolder_ComContent();
                    convertView = mInflater.inflate(R.layout.item_insurance_combinate, null);
                    //2.创建ViewHolder对象
                    vh_comContent.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
                    vh_comContent.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                    vh_comContent.tv_insurance_name = (TextView) convertView.findViewById(R.id.tv_insurance_name);
                    vh_comContent.tv_insurance_des = (TextView) convertView.findViewById(R.id.tv_insurance_des);
                    vh_comContent.tv_insurance_num = (TextView) convertView.findViewById(R.id.tv_insurance_num);
                    //3.设置tag
                    convertView.setTag(vh_comContent);
                } else if (type == 1) {
                    vh_insuranceContent = new ViewHolder_InsuranceContent();
                    convertView = mInflater.inflate(R.layout.item_insurance_lv, null);
                    //2.创建ViewHolder对象
                    vh_insuranceContent.iv_tab = (ImageView) convertView
                            .findViewById(R.id.iv_tab);
                    vh_insuranceContent.iv_insurance = (ImageView) convertView
                            .findViewById(R.id.iv_insurance);
                    vh_insuranceContent.tv_insurance_tittle = (TextView) convertView
                            .findViewById(R.id.tv_insurance_tittle);
                    vh_insuranceContent.tv_insurance_des = (TextView) convertView
                            .findViewById(R.id.tv_insurance_des);
                    vh_insuranceContent.tv_insurance_money = (TextView) convertView
                            .findViewById(R.id.tv_insurance_money);
                    vh_insuranceContent.tv_insurance_mum = (TextView) convertView
                            .findViewById(R.id.tv_insurance_mum);
                    vh_insuranceContent.iv_stop_sale = (ImageView) convertView.findViewById(R.id.iv_stop_sale);
                    //3.设置tag
                    convertView.setTag(vh_insuranceContent);
                }

            } else {
                //4.如果复用了convertView,取出原有的ViewHolder对象
                if (type == 0) {
                    vh_comContent = (ViewHolder_ComContent) convertView.getTag();
                } else if (type == 1) {
                    vh_insuranceContent = (ViewHolder_InsuranceContent) convertView.getTag();
                }
            }
            //装备数据
            InsuranceinfoList insuranceItem = null;
            GroupList groupItem = null;
            // The row's class picks which item reference is set. Draw code below still branches on
            // the view type, and only fills the row when the matching item is present.
            Object object = itemlist.get(position);
            if (object instanceof InsuranceinfoList) {
                insuranceItem = (InsuranceinfoList) object;
            } else if (object instanceof GroupList) {
                groupItem = (GroupList) object;
            }


            if (type == 0) {
                // The first group row gets 16dp of top padding and the others get 6dp of bottom
                // padding, so the group block is spaced from the tab bar and between rows.
                if (position == 0) {
                    vh_comContent.rl_item.setPadding(CommonUtil.dip2px(NewInsuranceActivity.this, 0), CommonUtil.dip2px(NewInsuranceActivity.this, 16), CommonUtil.dip2px(NewInsuranceActivity.this, 0), CommonUtil.dip2px(NewInsuranceActivity.this, 0));
                } else {
                    vh_comContent.rl_item.setPadding(CommonUtil.dip2px(NewInsuranceActivity.this, 0), CommonUtil.dip2px(NewInsuranceActivity.this, 0), CommonUtil.dip2px(NewInsuranceActivity.this, 0), CommonUtil.dip2px(NewInsuranceActivity.this, 6));

                }
                if (groupItem != null) {
                    vh_comContent.tv_insurance_name.setText(groupItem.getName());
                    String image = groupItem.getSmall_pic();
                    // Image paths are relative to INSURANCE_ROOT. An empty path skips loading, and
                    // a reused view then keeps its previous picture.
                    if (!image.isEmpty()) {
                        imageLoader.displayImage(API.
                                        INSURANCE_ROOT + image,
                                vh_comContent.iv_pic, options);
                    }

                    vh_comContent.tv_insurance_name.setText(groupItem.getName());
                    vh_comContent.tv_insurance_des.setText(groupItem.getDetail());
                    // Shows the collect count in red inside the surrounding sentence through
                    // Html.fromHtml.
                    vh_comContent.tv_insurance_num.setText(Html.fromHtml("<html>已有<font color='#F15949'>" + groupItem.getCollect() + "</font>人收藏</html>"));

                    final String finalIgid = groupItem.getIgid();
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(NewInsuranceActivity.this, CombinationDetailActivity.class);
                            intent.putExtra("igid", finalIgid);
                            // Opened for result so that a RESULT_OK return reloads the list in
                            // onActivityResult.
                            startActivityForResult(intent, ENTERVIEW);
                        }
                    });
                }
            } else {
                if (insuranceItem != null) {
                    final String pid = String
                            .valueOf(insuranceItem.getPid());
                    final int come_from = insuranceItem.getComeFrom();
                    String label = insuranceItem.getLabel();
                    String image = insuranceItem.getPic();
                    if (!image.isEmpty()) {
                        imageLoader.displayImage(API.
                                        INSURANCE_ROOT + image,
                                vh_insuranceContent.iv_insurance, options);
                    }
                    vh_insuranceContent.tv_insurance_tittle
                            .setText(insuranceItem.getName());
                    // A label of "a&b" is shown as "a | b".
                    label = label.replace("&", " | ");
                    vh_insuranceContent.tv_insurance_des.setText(label);
                    // The listener is set on each bind, so a reused view opens the product it
                    // currently shows.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(
                                    NewInsuranceActivity.this, InsuranceDetailsActivity.class);
                            intent.putExtra("pid", pid);
                            intent.putExtra("come_from", come_from);
                            startActivity(intent);
                        }
                    });
                    int recommend = insuranceItem.getRecommend();
                    // 0 hides the badge and 1 to 4 each pick a drawable. Any other value shows the
                    // badge with whatever image the reused view last had.
                    if (recommend == 0) {
                        vh_insuranceContent.iv_tab.setVisibility(View.GONE);
                    } else {
                        vh_insuranceContent.iv_tab.setVisibility(View.VISIBLE);
                        if (recommend == 1) {
                            vh_insuranceContent.iv_tab
                                    .setImageResource(R.drawable.iv_insurance_xiaoliang);
                        } else if (recommend == 2) {
                            vh_insuranceContent.iv_tab
                                    .setImageResource(R.drawable.iv_insursance_renqi);
                        } else if (recommend == 3) {
                            vh_insuranceContent.iv_tab
                                    .setImageResource(R.drawable.iv_insurance_buy);
                        } else if (recommend == 4) {
                            vh_insuranceContent.iv_tab
                                    .setImageResource(R.drawable.iv_insurance_new);
                        }
                    }
                    // A showflag of "1", or no showflag, draws the normal colours. Any other
                    // non-empty value greys out the text and price and shows the stop-sale image.
                    if (!TextUtils.isEmpty(insuranceItem.getShowflag())) {
                        if (insuranceItem.getShowflag().equals("1")) {
                            vh_insuranceContent.tv_insurance_tittle
                                    .setTextColor(Color.parseColor("#33435C"));
                            vh_insuranceContent.tv_insurance_des
                                    .setTextColor(Color.parseColor("#8D93A2"));
                            vh_insuranceContent.iv_stop_sale
                                    .setVisibility(View.GONE);
                            // The price string is parsed as a double and formatted with two
                            // decimals, then followed by a suffix in a fixed colour.
                            vh_insuranceContent.tv_insurance_money.setText(
                                    Html.fromHtml("<html>" + mDecimalFormat.format(Double.parseDouble(insuranceItem.getPrice())) + "<font color='#33435C'>元起</font></html>"));
                            vh_insuranceContent.tv_insurance_money
                                    .setTextColor(Color.parseColor("#FA514A"));
                            vh_insuranceContent.tv_insurance_mum.setText(
                                    Html.fromHtml("<html>销量 <font color='#33435C'>" +
                                            insuranceItem.getBuy() + "</font> 份</html>")
                            );
                        } else {
                            int color = Color.parseColor("#cccccc");
                            vh_insuranceContent.tv_insurance_tittle.setTextColor(color);
                            vh_insuranceContent.tv_insurance_des
                                    .setTextColor(color);
                            vh_insuranceContent.iv_stop_sale
                                    .setVisibility(View.VISIBLE);
                            vh_insuranceContent.tv_insurance_money.setText(
                                    Html.fromHtml("<html>" + mDecimalFormat.format(Double.parseDouble(insuranceItem.getPrice())) + "<font color='#cccccc'>元起</font></html>")
                            );
                            vh_insuranceContent.tv_insurance_money
                                    .setTextColor(color);
                            vh_insuranceContent.tv_insurance_mum.setText(
                                    Html.fromHtml("<html>销量 <font color='#cccccc'>" +
                                            insuranceItem.getBuy() + "</font> 份</html>")
                            );
                        }
                    } else {
                        vh_insuranceContent.tv_insurance_tittle.setTextColor(Color.parseColor("#33435C"));
                        vh_insuranceContent.tv_insurance_des.setTextColor(Color.parseColor("#8D93A2"));
                        vh_insuranceContent.iv_stop_sale.setVisibility(View.GONE);
                        vh_insuranceContent.tv_insurance_money.setText(
                                Html.fromHtml("<html>" + mDecimalFormat.format(Double.parseDouble(insuranceItem.getPrice())) + "<font color='#33435C'>元起</font></html>"));
                        vh_insuranceContent.tv_insurance_money.setTextColor(Color.parseColor("#FA514A"));
                        vh_insuranceContent.tv_insurance_mum.setText(Html.fromHtml("<html>销量 <font color='#33435C'>" +
                                insuranceItem.getBuy() + "</font> 份</html>"));
                    }
                }
            }

            return convertView;
        }

        class ViewHolder_InsuranceContent {
            ImageView iv_tab;
            ImageView iv_insurance;
            TextView tv_insurance_tittle;
            TextView tv_insurance_des;
            TextView tv_insurance_money;
            TextView tv_insurance_mum;
            ImageView iv_stop_sale;
        }

        class ViewHolder_ComContent {
            ImageView iv_pic;
            RelativeLayout rl_item;
            TextView tv_insurance_name;
            TextView tv_insurance_des;
            TextView tv_insurance_num;
        }

    }

    //---------------------分享功能----------------------


    public void share() {
        // Gets the URL, title and description to share, then opens the share panel with four
        // targets.
        String u = null;
        String title = null;
        String content = null;
        //产品详情
        if (prpertyId.equals("0")) {
            // In tab mode, sharing does nothing until initData has set share_url.
            if (share_url == null) {
                return;
            }
            // A relative URL is prefixed with INSURANCE_ROOT and written back into share_url, so a
            // second share does not add the prefix again.
            if (!share_url.startsWith("http")) {
                share_url = API.INSURANCE_ROOT
                        + share_url;
            }
            u = share_url;
            title = share_title;
            content = share_describe;
        } else {
            content = "我刚看到了一些不错的保险，保障全面，线上购买更省事儿";
            // For a single property, the link is a list page built from prpertyId. The title comes
            // from the chain below, and a value outside 13 to 18 leaves it null.
            u = API.INSURANCE_ROOT + "HuizeApiTest/a_list/" + "id/" + prpertyId + ".html";
            if (prpertyId.equals("13")) {
                title = "意外险";
            } else if (prpertyId.equals("14")) {
                title = "医疗险";
            } else if (prpertyId.equals("15")) {
                title = "重疾险";
            } else if (prpertyId.equals("16")) {
                title = "少儿险";
            } else if (prpertyId.equals("17")) {
                title = "成人险";
            } else if (prpertyId.equals("18")) {
                title = "父母险";
            }
        }

        // The thumbnail is a logo under the root URL that LoginManager returns.
        UMImage image = new UMImage(this, LoginManager.getInstance().getRoot_Url() + "Public/home/images/logo.png");
        UMWeb web = new UMWeb(u);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(content);//描述

        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                .setCallback(umShareListener)
                .open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the group detail screen triggers a network reload; any
        // other result keeps the current list.
        if (requestCode == ENTERVIEW && resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }
}
