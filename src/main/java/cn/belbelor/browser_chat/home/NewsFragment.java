/*
 * Runs the home screen: a collapsing app bar with a banner carousel and toolbar buttons sits above
 * a tab strip and a pager of channel pages built from a saved category list. As the home View, it
 * creates its presenter in loadData, forwards clicks to it, and lets the presenter drive the
 * banner, the invite and red-money entries and navigation through the action methods. The shared
 * state is mTitleFragmentHashMap, an ordered map from tab title to channel sign; its iteration
 * order fixes each tab's pager position, and both the category button and the channel jump in
 * onResume rely on that. onCreateView runs initView and then initFragmentList, so the pager,
 * adapter and map exist before onResume or any refresh callback reads them.
 */
package cn.belbelor.browser_chat.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.FundSelectedActivity;
import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.MoreFunctionActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.adapter.HomeFragmentPagerAdapter;
import cn.belbelor.browser_chat.bean.BroadcastBean;
import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.drag.bean.HomeCategoryBean;
import cn.belbelor.browser_chat.fragment.BaseFragment;
import cn.belbelor.browser_chat.home.data.HomeRepository;
import cn.belbelor.browser_chat.home.data.bean.BannerBean;
import cn.belbelor.browser_chat.homeitem.HomeItemDefaultFragment;
import cn.belbelor.browser_chat.search.SearchActivity;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;
import cn.belbelor.browser_chat.util.ToastUtil;
import cn.belbelor.browser_chat.util.UIUtils;

import com.bumptech.glide.Glide;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.dialog.NoticeDialogFragment;
import com.obdaren.app.dzinsurance.InsuranceHomeActivity;
import com.obdaren.app.post.PostMessageActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主页面Fragment
 */

public class NewsFragment extends BaseFragment implements HomeContract.View {


    //推荐
    public static final String FRAGMENT_HOT = "hot";
    //最新
    public static final String FRAGMENT_LATEST = "latest";
    //关注
    public static final String FRAGMENT_ATTENTION = "focus";

    /**
     * Each sign constant is a channel value stored in mTitleFragmentHashMap, passed to
     * HomeItemDefaultFragment.newInstance and compared with the saved select_category in onResume.
     */
    public static final String FRAGMENT_NEWS  = "news";//头条

    public static final String FRAGMENT_P2P = "p2p";

    public static final String FRAGMENT_FUND = "fund";//基金

    //房子
    public static final String FRAGMENT_HOUSE = "house";

    public static final String FRAGMENT_INSURANCE = "insurance";//保险


    public static final String FRAGMENT_WAGE = "wages";//工资

    public static final String FRAGMENT_SHOP = "shop";//开店

    public static final String FRAGMENT_CARD = "bank";//信用卡

    public static final String FRAGMENT_WECHAT = "we_business";//微商

    private Button mBtnSearch;
    private ImageView mIvPost;
    private RelativeLayout mRlHomeMyInvite;
    /**
     * Page name reported to MobclickAgent at page start in onResume and page end in onPause, so
     * the two calls must use the same value.
     */
    public static final String mPageName = "NewsFragment";
    private RelativeLayout mRlHomeMyRedMoney;
    private ImageView mIvHomePurse;

    private ViewPager mFragmentPager;
    private TabLayout mTabTitle;
    private ArrayList<Fragment> mFragmentList;
    private ArrayList<String> mTitleList;
    private FragmentManager mChildFragmentManager;
    private HomeFragmentPagerAdapter mPagerAdapter;
    /**
     * Title-to-sign map, kept as a LinkedHashMap by initFragmentList so the insertion order of the
     * saved list becomes the tab order and matches the pager index used in onResume.
     */
    private HashMap<String, String> mTitleFragmentHashMap;
    private SwipeRefreshLayout mRefreshLayout;
    private ImageView mIvReplaceBanner;
    private ImageView mIvUpdateCategory;
    private TextView mTvDuozhuan;
    private Toolbar mToolbar;
    private Banner mBanner;
    private AppBarLayout mAppbar;
    private HomeContract.Presenter mPresenter;
    /**
     * Reused between showBanner calls; it is cleared before each refill so old banner URLs do not
     * pile up.
     */
    private List<String> mBannerUrl = new ArrayList<>();
    private String openFromNotify;
    /**
     * Cached inflated layout; once set, later onCreateView calls return the same view and skip
     * initView, so listeners and pages are wired only once per fragment instance.
     */
    private View mRootView;
    /**
     * One-shot flag: the first time the app bar collapses at all it flips to false, so the invite
     * and red-money animations start only once per fragment instance.
     */
    private boolean mCanScrollLicaijie = true;


    public NewsFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates and wires views only on the first call; a recreated view hierarchy reuses the
        // same root and keeps its pager state.
        if (mRootView == null){
            mRootView = inflater.inflate(R.layout.layout_news, container, false);
            initView();
        }
        return mRootView;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mToolbar = (Toolbar)mRootView.findViewById(R.id.toolbar);
        // On API 19 and up the toolbar gets top padding equal to the status bar height from
        // CommonUtil, which pushes its content below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            mToolbar.setPadding(0,CommonUtil.getStatusBarHeight(getActivity()),0,0);
        }
        ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);
        mBanner = (Banner) mRootView.findViewById(R.id.banner);
        mAppbar = (AppBarLayout) mRootView.findViewById(R.id.appbar);
        mTvDuozhuan = (TextView) mRootView.findViewById(R.id.tv_duozhuan);
        mTvDuozhuan.setOnClickListener( v -> {

        });
        // A long press uploads the request log saved under http_log; it returns true, and so
        // consumes the press, only when there was a log to send.
        mTvDuozhuan.setOnLongClickListener( v -> {
            String httpLog = SPUtil.getString("http_log", "");
            boolean flag = false;
            if (!TextUtils.isEmpty(httpLog)){
                flag = true;
                    RetrofitHelper.getInstance().getHomeApi()
                        .uploadHttpLog(httpLog)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe( resultBean -> {

                            },throwable -> {
                                // On failure the stored log is still cleared, so a failed upload
                                // discards it and does not retry it later.
                                throwable.printStackTrace();
                                SPUtil.SaveOrUpdate("http_log", "");
                            }, () -> {
                                // On completion the stored log is emptied, so the next long press
                                // has nothing to send until more is logged.
                                SPUtil.SaveOrUpdate("http_log", "");
                            });
            }
            return flag;
        });
        mIvPost = (ImageView) mRootView.findViewById(R.id.iv_post);
        mBtnSearch = (Button) mRootView.findViewById(R.id.btn_search);
        mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.refresh_layout);
        mIvUpdateCategory = (ImageView) mRootView.findViewById(R.id.iv_update_category);
        mTabTitle = (TabLayout) mRootView.findViewById(R.id.tab_title);
        mFragmentPager = (ViewPager) mRootView.findViewById(R.id.vp_fragment_pager);
        mIvReplaceBanner = (ImageView) mRootView.findViewById(R.id.iv_replace_banner);
        mRlHomeMyInvite = (RelativeLayout) mRootView.findViewById(R.id.rl_home_my_invite);
        mRlHomeMyRedMoney = (RelativeLayout) mRootView.findViewById(R.id.rl_home_my_red_money);
        mIvHomePurse = (ImageView) mRootView.findViewById(R.id.iv_home_purse);
        // AppBarLayout reports zero when fully expanded and more negative values as it collapses;
        // the thresholds below are pixel offsets tested against that value.
        mAppbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Below -385 px the toolbar switches to a white background with dark text and the
            // "after" icons; at or above it the toolbar is transparent with white text.
            if (verticalOffset < -385){
                mTvDuozhuan.setTextColor(0xff000000);
                mIvPost.setImageResource(R.drawable.post_message_after);
                mToolbar.setBackgroundColor(0xffffffff);
                mBtnSearch.setBackgroundResource(R.drawable.after_search);
            }else{
                mTvDuozhuan.setTextColor(0xffffffff);
                mIvPost.setImageResource(R.drawable.post_message_before);
                mToolbar.setBackgroundColor(0x00000000);
                mBtnSearch.setBackgroundResource(R.drawable.search);
            }

            // Past -800 px the host MainActivity is told to switch its home icon, so this listener
            // assumes the fragment sits inside MainActivity.
            if ( verticalOffset < -800 ) {
                ((MainActivity) getActivity()).switchHomeIcon(true);
            } else {
                ((MainActivity) getActivity()).switchHomeIcon(false);
            }


            // Swipe-to-refresh is enabled only when the app bar is fully expanded (offset 0), so a
            // pull gesture while it is partly collapsed scrolls instead of refreshing.
            if (verticalOffset >= 0) {
                mRefreshLayout.setEnabled(true);
            } else {
                mRefreshLayout.setEnabled(false);
            }

            if (mCanScrollLicaijie){
                if ( verticalOffset < 0 ) {
                    mCanScrollLicaijie = false;
                    if (mRlHomeMyInvite != null){
                        startLicaijieAnimation(mRlHomeMyInvite);
                    }
                    if (mRlHomeMyRedMoney != null){
                        startLicaijieRedMoneyAnimation(mRlHomeMyRedMoney);
                    }
                }
            }
        });
        // Banner images load through Glide as bitmaps, with the same placeholder drawable shown
        // while loading and on error.
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path).asBitmap()
                        .placeholder(R.drawable.banner_placeholder)
                        .error(R.drawable.banner_placeholder)
                        .into(imageView);
            }
        });
        // Banner, search, post, invite and red-money clicks all go to mPresenter, which loadData
        // must have created before the user can tap.
        mBanner.setOnBannerListener(position -> mPresenter.onBannerClickListener(position));
        mBtnSearch.setOnClickListener( v -> mPresenter.onSearchClickListener() );
        mIvPost.setOnClickListener( v -> mPresenter.onPostClickListener() );
        mRlHomeMyInvite.setOnClickListener( v -> mPresenter.onHomeMyInviteClick() );
        mRlHomeMyRedMoney.setOnClickListener( v -> mPresenter.onHomeMyRedMoneyClick() );
        mIvUpdateCategory.setOnClickListener( v -> {
            // Turns the current tab's title back into its sign through mTitleFragmentHashMap and
            // opens the category editor with that sign.
            String title = mPagerAdapter.getPageTitle(mFragmentPager.getCurrentItem()).toString();
            HomeCategoryActivity.start(mActivity, mTitleFragmentHashMap.get(title));
        } );
        // A pull-to-refresh asks the visible page to refresh itself with the shared layout, then
        // forces the presenter to reload its own home data.
        mRefreshLayout.setOnRefreshListener(() -> {
            int currentItem = mFragmentPager.getCurrentItem();
            // The cast needs every pager page to implement OnHomeRefreshListener; initFragmentList
            // fills the pager only with HomeItemDefaultFragment pages.
            OnHomeRefreshListener homeRefreshListener = (OnHomeRefreshListener) mPagerAdapter.getItem(currentItem);
            homeRefreshListener.onHomeRefresh(mRefreshLayout);
            mPresenter.forceRefresh();
        });
        initFragmentList();
    }

    /**
     * Swaps the purse icon to its end image when the app bar first collapses.
     */
    private void startLicaijieRedMoneyAnimation(View mRlHomeMyRedMoney) {
        mIvHomePurse.setImageResource(R.drawable.home_purse_end);
    }

    private void startLicaijieAnimation(View mRlHomeMyInvite) {
    }

    /**
     * Builds the title-to-sign map, creates one HomeItemDefaultFragment per entry and attaches a
     * new adapter to the pager and tab strip; refreshCategory calls it again to rebuild
     * everything.
     */
    private void initFragmentList() {

        mChildFragmentManager = getChildFragmentManager();

        // A fresh map and list on each call, so a rebuild never keeps tabs from an earlier
        // category set.
        mTitleFragmentHashMap = new LinkedHashMap<>();
        mFragmentList = new ArrayList<>();


        //更换fragment标题和展示位置
        UserInfoBean userBean = LoginManager.getInstance().getUserBean();

        // Logged-in users see the category edit button, and the tab strip's end margin is set to
        // 40 dp to leave room for it; logged-out users get no button and no margin.
        if (userBean != null){
            mIvUpdateCategory.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTabTitle.getLayoutParams();
            params.setMarginEnd(UIUtils.dp2px(40));
            mTabTitle.setLayoutParams(params);
            // Lookup order for a logged-in user: the user's own category_ plus uid entry, then the
            // shared category_ entry, then the built-in list of twelve channels.
            String category = SPUtil.getString("category_" + userBean.getUid(), "");
            if (TextUtils.isEmpty(category)){
                category = SPUtil.getString("category_", "");
                if (!TextUtils.isEmpty(category)){
                    // The stored JSON is a list of HomeCategoryBean; each name becomes a tab title
                    // and its sign the page's channel, and a repeated name keeps its first
                    // position but takes the later sign.
                    List<HomeCategoryBean> beanList = new Gson().fromJson(category, new TypeToken<List<HomeCategoryBean>>(){}.getType());
                    for (HomeCategoryBean bean : beanList){
                        mTitleFragmentHashMap.put(bean.getName(), bean.getSign());
                    }
                }else{
                    mTitleFragmentHashMap.put("推荐", FRAGMENT_HOT);//推荐
                    mTitleFragmentHashMap.put("最新", FRAGMENT_LATEST);//最新
                    mTitleFragmentHashMap.put("关注", FRAGMENT_ATTENTION);//关注
                    mTitleFragmentHashMap.put("头条", FRAGMENT_NEWS);
                    mTitleFragmentHashMap.put("P2P", FRAGMENT_P2P);
                    mTitleFragmentHashMap.put("基金", FRAGMENT_FUND);//基金
                    mTitleFragmentHashMap.put("房子", NewsFragment.FRAGMENT_HOUSE);//房子经济
                    mTitleFragmentHashMap.put("保险", FRAGMENT_INSURANCE);//保险
                    mTitleFragmentHashMap.put("工资", FRAGMENT_WAGE);
                    mTitleFragmentHashMap.put("开店", FRAGMENT_SHOP);
                    mTitleFragmentHashMap.put("信用卡", FRAGMENT_CARD);
                    mTitleFragmentHashMap.put("微商", FRAGMENT_WECHAT);//微商
                }
            }else{
                List<HomeCategoryBean> beanList = new Gson().fromJson(category, new TypeToken<List<HomeCategoryBean>>(){}.getType());
                for (HomeCategoryBean bean : beanList){
                    mTitleFragmentHashMap.put(bean.getName(), bean.getSign());
                }
            }

        }else{
            mIvUpdateCategory.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTabTitle.getLayoutParams();
            params.setMarginEnd(0);
            mTabTitle.setLayoutParams(params);
            // Logged-out users read only the shared category_ entry and otherwise fall back to the
            // same built-in twelve channels.
            String category = SPUtil.getString("category_", "");
            if (!TextUtils.isEmpty(category)){
                List<HomeCategoryBean> beanList = new Gson().fromJson(category, new TypeToken<List<HomeCategoryBean>>(){}.getType());
                for (HomeCategoryBean bean : beanList){
                    mTitleFragmentHashMap.put(bean.getName(), bean.getSign());
                }
            }else{
                mTitleFragmentHashMap.put("推荐", FRAGMENT_HOT);//推荐
                mTitleFragmentHashMap.put("最新", FRAGMENT_LATEST);//最新
                mTitleFragmentHashMap.put("关注", FRAGMENT_ATTENTION);//关注
                mTitleFragmentHashMap.put("头条", FRAGMENT_NEWS);
                mTitleFragmentHashMap.put("P2P", FRAGMENT_P2P);
                mTitleFragmentHashMap.put("基金", FRAGMENT_FUND);//基金
                mTitleFragmentHashMap.put("房子", NewsFragment.FRAGMENT_HOUSE);//房子经济
                mTitleFragmentHashMap.put("保险", FRAGMENT_INSURANCE);//保险
                mTitleFragmentHashMap.put("工资", FRAGMENT_WAGE);
                mTitleFragmentHashMap.put("开店", FRAGMENT_SHOP);
                mTitleFragmentHashMap.put("信用卡", FRAGMENT_CARD);
                mTitleFragmentHashMap.put("微商", FRAGMENT_WECHAT);//微商
            }
        }

        // Pages and titles both come from keySet iteration, so page i and title i always describe
        // the same map entry.
        for (String title : mTitleFragmentHashMap.keySet()) {
            HomeItemDefaultFragment itemFragment = HomeItemDefaultFragment.newInstance(mTitleFragmentHashMap.get(title));
            mFragmentList.add(itemFragment);
        }
        mTitleList = new ArrayList<>(mTitleFragmentHashMap.keySet());
        // A new adapter is made on every rebuild, and setupWithViewPager then recreates the tabs
        // from its titles.
        mPagerAdapter = new HomeFragmentPagerAdapter(mChildFragmentManager);
        mFragmentPager.setAdapter(mPagerAdapter);
        mPagerAdapter.addFragmentsAndTitles(mFragmentList,mTitleList);
        mTabTitle.setupWithViewPager(mFragmentPager);
    }



    public void refreshLoginData() {

    }

    /**
     * Called when the saved category list changes so the tabs and pages are rebuilt from it.
     */
    public void refreshCategory() {
        initFragmentList();
    }

    /**
     * 懒加载
     */
    @Override
    protected void loadData() {
        //从通知栏打开新闻
        openFromNotify = getArguments().getString("openFromNotify","");
        // A non-empty openFromNotify argument makes MainActivity open that page directly and
        // records an analytics event; getArguments must not be null here.
        if (!TextUtils.isEmpty(openFromNotify)){
            MainActivity.instance.openNewPage(openFromNotify);
            MobclickAgent.onEvent(getContext(), "022700022");
        }
        /**
         * 开始加载数据
         */
        if (mPresenter == null){
            mPresenter = new HomePresenter(this, new HomeRepository());
        }

        mPresenter.start();

        //获取广播，在首页弹出
        RetrofitHelper.getInstance().getHomeApi()
            .getBroadcast()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap( broadcastBeanResultBean -> {
                    // Runs after observeOn, so the notice dialog is shown on the main thread; a
                    // cancel value of "1" is passed to the dialog as true, and any other value as
                    // false.
                    if(null != broadcastBeanResultBean) {
                        BroadcastBean data = broadcastBeanResultBean.getData();
                        NoticeDialogFragment dialogFragment = NoticeDialogFragment.newInstance(data.getTitle(), data.getContent(), data.getCancel().equals("1"), data.getGogo(), data.getUrl());
                        dialogFragment.show(getFragmentManager(), "NoticeDialogFragment");
                    }
                    // Passes the response on unchanged; the subscriber does nothing with it, and
                    // any error is only printed.
                    return Observable.just(broadcastBeanResultBean);
                })
                .subscribe(broadcastBeanResultBean -> {

                }, throwable -> throwable.printStackTrace() );

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        // Restarts presenter animations on resume; onPause stops them with endAnima.
        if (mPresenter != null) {
            mPresenter.startAnima();
        }
        //滑动到指定频道
        int selectItem = 0;
        // A channel sign saved under select_category is matched against the map values in tab
        // order, and its index becomes the pager position. For example, with the built-in order,
        // "fund" is the sixth value and gives index 5.
        String selectCategory = SPUtil.getString("select_category", "");
        if (!TextUtils.isEmpty(selectCategory)){
            Collection<String> values = mTitleFragmentHashMap.values();
            for (String value : values){
                if (value.equals(selectCategory)){
                    mFragmentPager.setCurrentItem(selectItem);
                    SPUtil.SaveOrUpdate("select_category","");
                    return;
                }
                selectItem++;
            }
            // If no tab has the saved sign, the pager falls back to the first tab; the key is
            // cleared in both cases, so the jump happens only once.
            mFragmentPager.setCurrentItem(0);
            SPUtil.SaveOrUpdate("select_category","");
            return;
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        if (mPresenter != null) {
            mPresenter.endAnima();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its link to this view when the fragment is destroyed.
        if (mPresenter != null) {
            mPresenter.unBind();
        }
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showBannerEmptyView() {
        // The empty and error states look the same: the banner is hidden and the static
        // placeholder image is shown in its place.
        mIvReplaceBanner.setVisibility(View.VISIBLE);
        mBanner.setVisibility(View.GONE);
        mIvReplaceBanner.setImageResource(R.drawable.banner_placeholder);
    }

    @Override
    public void dismissBannerEmptyView() {
        mBanner.setVisibility(View.VISIBLE);
        mIvReplaceBanner.setVisibility(View.GONE);
    }

    @Override
    public void showBannerErrorView() {
        mIvReplaceBanner.setVisibility(View.VISIBLE);
        mBanner.setVisibility(View.GONE);
        mIvReplaceBanner.setImageResource(R.drawable.banner_placeholder);
    }

    @Override
    public void dismissBannerErrorView() {
        mBanner.setVisibility(View.VISIBLE);
        mIvReplaceBanner.setVisibility(View.GONE);
    }

    @Override
    public void showNetWorkError() {
        ToastUtil.showLong("检测到网络出现异常!");
    }

    @Override
    public void showBanner(List<BannerBean> bannerBeanList) {
        mBanner.setVisibility(View.VISIBLE);
        mIvReplaceBanner.setVisibility(View.GONE);
        mBannerUrl.clear();
        for (BannerBean bannerBean : bannerBeanList){
            String adimg = bannerBean.getAdimg();
            mBannerUrl.add(LoginManager.getInstance().getRoot_Url() + adimg);
        }
        mBanner.setImages(mBannerUrl);
        mBanner.start();
    }

    @Override
    public void showPlatformTop() {

    }

    @Override
    public void dismissPlatformTop(long delayMillis) {

    }

    @Override
    public void dismissRefresh() {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void actionBrowserActivity(Intent intent) {
        intent.setClass(getContext(), BrowserActivity.class);
        startActivity(intent);
    }

    @Override
    public void actionSearchActivity(Intent intent) {
        intent.setClass(getContext(), SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void actionPostMessageActivity(Intent intent, boolean isForResult) {
        intent.setClass(getContext(), PostMessageActivity.class);
        if (isForResult){
            // Starts the post screen for a result with request code 9 when asked; onActivityResult
            // only passes results on to super.
            startActivityForResult(intent, 9);
        }else{
            startActivity(intent);
        }
    }

    @Override
    public void actionMoreFunctionActivity(Intent intent) {
        intent.setClass(getContext(), MoreFunctionActivity.class);
        startActivity(intent);
    }

    @Override
    public void actionFundSelectedActivity(Intent intent) {
        intent.setClass(getContext(), FundSelectedActivity.class);
        startActivity(intent);
    }

    @Override
    public void actionInsuranceHomeActivity(Intent intent) {
        intent.setClass(getContext(), InsuranceHomeActivity.class);
        startActivity(intent);
    }

    @Override
    public void showMyInvite() {
        mRlHomeMyInvite.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissMyInvite() {
        mRlHomeMyInvite.setVisibility(View.GONE);
    }

    @Override
    public void showMyRedMoney() {
        mRlHomeMyRedMoney.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissMyRedMoney() {
        mRlHomeMyRedMoney.setVisibility(View.GONE);
    }

    @Override
    public void showMyInviteAnimation() {

    }

    @Override
    public void showMyRedMoneyAnimation() {
        // The purse icon shakes by ±20 degrees for the given 1000 ms base duration.
        startShakeByViewAnim(mIvHomePurse, 0.5f, 1.5f, 20, 1000);
    }

    @Override
    public void onUMengClick(Map<String, String> map, String category) {
        // Forwards the presenter's key-value map to MobclickAgent, using category as the event id.
        MobclickAgent.onEvent(getContext(), category, map);
    }

    private void startShakeByViewAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
        if (view == null) return;

        //旋转
        Animation rotate = new RotateAnimation(-shakeDegrees, shakeDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Each swing lasts a tenth of the duration; with 1000 ms, REVERSE mode and 10 repeats,
        // that is 11 swings of 100 ms, about 1100 ms in all.
        rotate.setDuration(duration / 10);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setRepeatCount(10);

        //组合
        AnimationSet smallAnimationSet = new AnimationSet(false);
        smallAnimationSet.addAnimation(rotate);


        view.startAnimation(smallAnimationSet);
    }


    /**
     * 回调接口，以便Fragment之间的通信
     *
     */
    public interface OnHomeRefreshListener {
        /**
         * Implemented by channel pages so this fragment can pass its SwipeRefreshLayout to the
         * visible page, which then controls the refreshing state.
         */
        void onHomeRefresh(SwipeRefreshLayout swipeRefreshLayout);
    }

    public interface OnHomeDoubleClickListener {
        /**
         * Implemented by channel pages so a home-button double tap can reach the visible page.
         */
        void OnHomeDoubleClick();
    }

    /**
     * The last view passed to homeButtonRefresh; it is also handed to the visible page.
     */
    private View mHomeRefreshButton;

    //双击首页按钮，通知当前频道
    public void onHomeDoubleClick() {

        // Casts the visible page to OnHomeDoubleClickListener, so every page in the pager must
        // implement it.
        int currentItem = mFragmentPager.getCurrentItem();
        OnHomeDoubleClickListener homeDoubleClickListener = (OnHomeDoubleClickListener) mPagerAdapter.getItem(currentItem);
        homeDoubleClickListener.OnHomeDoubleClick();
    }

    /**
     * Forces a presenter reload, makes the visible page refresh and handle a double click, then
     * gives that page the tapped view; the casts assume the page is a HomeItemDefaultFragment
     * implementing both interfaces.
     */
    public void homeButtonRefresh(View view) {
        mHomeRefreshButton = view;
        mPresenter.forceRefresh();
        int currentItem = mFragmentPager.getCurrentItem();
        OnHomeRefreshListener homeRefreshListener = (OnHomeRefreshListener) mPagerAdapter.getItem(currentItem);
        homeRefreshListener.onHomeRefresh(mRefreshLayout);
        OnHomeDoubleClickListener homeDoubleClickListener = (OnHomeDoubleClickListener) mPagerAdapter.getItem(currentItem);
        homeDoubleClickListener.OnHomeDoubleClick();

        HomeItemDefaultFragment item = (HomeItemDefaultFragment) mPagerAdapter.getItem(currentItem);
        item.setHomeRefreshButton(view);
    }
}
