/*
 * Drives the home screen: start() shows or hides the platform-top entry from a stored flag, warns
 * when offline, then loads banners and invite data one after the other, pushing each result to the
 * view on the main thread. Click handlers build Intents and hand them to the view, and several
 * open the login screen first when no user is logged in. Loading fills the state that clicks read:
 * banner clicks index into mBannerBeanList, and the invite and red money clicks open mAcivityUrl.
 * unBind cancels the data load and endAnima cancels the animation ticker.
 */
package cn.belbelor.browser_chat.home;

import android.content.Intent;
import android.text.TextUtils;

import cn.belbelor.browser_chat.account.Login01Activity;
import cn.belbelor.browser_chat.home.data.HomeRepository;
import cn.belbelor.browser_chat.home.data.bean.BannerBean;
import cn.belbelor.browser_chat.home.data.bean.MyInviteBean;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.bean.ResultBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class HomePresenter implements HomeContract.Presenter {


    private final HomeRepository mRepository;

    private final HomeContract.View mView;

    /**
     * Holds the chained banner-then-invite load. Each loadAllData call replaces it, and unBind
     * cancels it.
     */
    private Subscription mSubscribe;

    /**
     * Preference key under which the URL from the latest successful invite load is saved.
     */
    public static final String MY_INVEST_URL = "my_invest_url";

    // 红包
    private static final int CHEST_TYPE_RED_MONEY = 1;
    // 邀请
    private static final int CHEST_TYPE_INVITE = 2;

    /**
     * ResultBean status that marks a successful response. Any other status is filtered out of the
     * load chains.
     */
    private static final int STATUS_OK = 1;
    /**
     * Holds the repeating ticker started by startAnimation. endAnima cancels it.
     */
    private Subscription mTimerSubscribe;
    private Timer mTimer;
    /**
     * URL from the latest invite load. While it is null or empty, the invite and red money clicks
     * do nothing.
     */
    private String mAcivityUrl;
    /**
     * Banners last shown to the view. onBannerClickListener reads from it by position.
     */
    private List<BannerBean> mBannerBeanList;

    /**
     * Both fields are assigned before setPresenter(this), so anything the view calls back from
     * there already sees the repository.
     */
    HomePresenter(HomeContract.View view, HomeRepository repository) {
        this.mView = view;
        this.mRepository = repository;
        mView.setPresenter(this);
    }

    @Override
    public void start() {

        checkPlatformTop();

        checkNetWork();

        loadAllData(false);
    }

    private void startAnimation() {
        // Fires first after 2 seconds and then every 5 seconds on the main thread, for example at
        // 2s, 7s and 12s. Each tick plays both the invite and red money animations.
        mTimerSubscribe = Observable.interval(2, 5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        mView.showMyInviteAnimation();
                        mView.showMyRedMoneyAnimation();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }, new Action0() {
                    @Override
                    public void call() {

                    }
                });
    }


    /**
     * flatMap starts loadMyInvite only when a banner result passes the status filter. A non-OK
     * banner status therefore skips the invite request, and the chain simply completes. onNext
     * does nothing because the view is updated inside each chain, and both error and completion
     * hide the refresh indicator.
     */
    private void loadAllData(final boolean isForceRefresh) {
        mSubscribe = loadBannerData(isForceRefresh)
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {
                        return loadMyInvite(isForceRefresh);
                    }
                }).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error from either request ends the whole chain here. The banner error
                        // view is shown even when the invite request failed.
                        mView.dismissRefresh();
                        mView.showBannerErrorView();
                        throwable.printStackTrace();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        mView.dismissRefresh();
                    }
                });
    }

    /**
     * isForceRefresh chooses which repository call supplies the banners. The returned observable
     * emits true once the banners are shown, and emits nothing when the status is not STATUS_OK.
     */
    private Observable<Boolean> loadBannerData(final boolean isForceRefresh) {
        Observable<ResultBean<List<BannerBean>>> bannerList;
        //判断当前是否下拉刷新
        if (isForceRefresh) {
            bannerList = mRepository.forceRefreshData();
        } else {
            bannerList = mRepository.getBannerList();
        }
        return bannerList
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The empty banner placeholder appears as soon as the subscription begins,
                        // before any data arrives.
                        mView.showBannerEmptyView();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<ResultBean<List<BannerBean>>, Boolean>() {
                    @Override
                    public Boolean call(ResultBean<List<BannerBean>> listResultBean) {
                        // For a non-OK status, the error view is shown and the item is dropped.
                        // Because nothing is emitted, the invite load never starts.
                        if (listResultBean.getStatus() == STATUS_OK) {
                            return true;
                        } else {
                            // TODO: 服务器返回错误的解析
                            mView.showBannerErrorView();
                            return false;
                        }
                    }
                })
                .flatMap(new Func1<ResultBean<List<BannerBean>>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ResultBean<List<BannerBean>> listResultBean) {
                        // The list is stored before showBanner, so clicks on the displayed banners
                        // index into the same list.
                        mBannerBeanList = listResultBean.getData();
                        mView.showBanner(mBannerBeanList);

                        return Observable.just(true);
                    }
                });
    }

    private Observable<Boolean> loadMyInvite(final boolean isForceRefresh) {
        // Results are observed on the main thread because the flatMap below updates the view. A
        // non-OK status drops the item silently and leaves the invite and red money entries as
        // they were.
        return mRepository.getMyInviteData()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<ResultBean<MyInviteBean>, Boolean>() {
                    @Override
                    public Boolean call(ResultBean<MyInviteBean> myInviteBeanResultBean) {
                        if (myInviteBeanResultBean.getStatus() == STATUS_OK) {

                            return true;
                        } else {
                            // TODO: 服务器返回错误码的信息处理
                            return false;
                        }
                    }
                })
                .flatMap(new Func1<ResultBean<MyInviteBean>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ResultBean<MyInviteBean> myInviteBeanResultBean) {
                        MyInviteBean data = myInviteBeanResultBean.getData();

                        int chestType = data.getChestType();

                        // The URL is kept in the field and in preferences before the switch, so it
                        // is updated even for an unknown chest type.
                        mAcivityUrl = data.getUrl();

                        SPUtil.SaveOrUpdate(MY_INVEST_URL, mAcivityUrl);

                        // Type 1 shows red money and hides invite, and type 2 does the reverse.
                        // Any other value leaves both entries unchanged.
                        switch (chestType) {
                            case CHEST_TYPE_RED_MONEY:
                                // 红包
                                mView.dismissMyInvite();
                                mView.showMyRedMoney();
                                break;
                            case CHEST_TYPE_INVITE:
                                // 邀请
                                mView.dismissMyRedMoney();
                                mView.showMyInvite();
                                break;

                            default:
                                break;
                        }

                        return Observable.just(true);
                    }
                });
    }

    private void checkPlatformTop() {
        // The flag defaults to true, so the entry shows until onPlatformOrderClickListener stores
        // false. When the flag is false, the entry is hidden with a delay of 0.
        boolean show_platfrom_top = SPUtil.getBoolean("show_platfrom_top", true);

        if (show_platfrom_top) {
            mView.showPlatformTop();
        } else {
            mView.dismissPlatformTop(0);
        }
    }

    /**
     * Returns whether a network is connected, and shows the network error view when it is not.
     */
    private boolean checkNetWork() {
        if (!CommonUtil.isNetworkConnected()) {
            mView.showNetWorkError();
            return false;
        }else {
            return true;
        }
    }

    @Override
    public void forceRefresh() {
        // When offline, no load starts, so nothing would complete the chain. The pull-to-refresh
        // indicator is hidden here directly instead.
        if (checkNetWork()) {
            loadAllData(true);
        }else {
            mView.dismissRefresh();
        }
    }

    @Override
    public void unBind() {
        // Stops the load so its callbacks no longer reach the view. The null check covers the case
        // where no load has started.
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }
    }

    @Override
    public void startAnima() {
    }

    @Override
    public void endAnima() {

        // Stops the ticker only if it was started and is still active.
        if (mTimerSubscribe != null && !mTimerSubscribe.isUnsubscribed()) {
            mTimerSubscribe.unsubscribe();
        }
    }

    @Override
    public void onBannerClickListener(int position) {
        // Clicks before any banners load, or while the list is empty, are ignored.
        if (mBannerBeanList != null && mBannerBeanList.size() > 0) {
            BannerBean bannerBean = mBannerBeanList.get(position);

            Intent intent = new Intent();
            // Browser pages are opened with SINGLE_TOP and the URL in the "openNewPage" extra. The
            // other browser openers below do the same.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            intent.putExtra("openNewPage", bannerBean.getAdurl());
            mView.actionBrowserActivity(intent);
        }


    }

    @Override
    public void onSearchClickListener() {
        Intent intent = new Intent();
        mView.actionSearchActivity(intent);

        // Reports the click under its category code through umengClick.
        umengClick("022700001");
    }

    @Override
    public void onPostClickListener() {
        // Without a logged-in user, only the login screen opens. Both the navigation and the click
        // report are skipped.
        if (LoginManager.getInstance().getUserBean() == null) {
            Login01Activity.start(mView.getContext());
        } else {
            Intent intent = new Intent();
            mView.actionPostMessageActivity(intent, true);

            umengClick("022700020");
        }
    }

    @Override
    public void onInvestClickListener() {

        Intent intent = new Intent();
        mView.actionMoreFunctionActivity(intent);
        umengClick("022700002");
    }

    @Override
    public void onFundClickListener() {
        Intent intent = new Intent();
        mView.actionFundSelectedActivity(intent);

        umengClick("022700003");
    }

    @Override
    public void onInsuranceClickListener() {
        if (LoginManager.getInstance().getUserBean() == null) {
            Login01Activity.start(mView.getContext());
        } else {
            Intent intent = new Intent();
            mView.actionInsuranceHomeActivity(intent);

            umengClick("022700004");
        }
    }

    @Override
    public void onPlatformOrderClickListener() {

        if (LoginManager.getInstance().getUserBean() == null) {
            Login01Activity.start(mView.getContext());
        } else {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // The page path is appended to the root URL held by LoginManager.
            intent.putExtra("openNewPage", LoginManager.getInstance().getRoot_Url() + "/Index/rank");
            mView.actionBrowserActivity(intent);

            // On the first visit by a logged-in user, the flag is stored as false for good and the
            // entry is hidden after 1000 ms. Later visits skip this step.
            boolean show_platfrom_top = SPUtil.getBoolean("show_platfrom_top", true);

            if (show_platfrom_top) {
                SPUtil.SaveOrUpdate("show_platfrom_top", false);

                mView.dismissPlatformTop(1000);
            }

            umengClick("022700005");
        }
    }

    @Override
    public void onNoviceClickListener() {
        if (LoginManager.getInstance().getUserBean() == null) {
            Login01Activity.start(mView.getContext());
        } else {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            intent.putExtra("openNewPage", LoginManager.getInstance().getRoot_Url() + "/Mobile/Novice/index");
            mView.actionBrowserActivity(intent);

            umengClick("022700006");
        }
    }

    @Override
    public void onRedMoneyClickListener() {
        if (LoginManager.getInstance().getUserBean() == null) {
            Login01Activity.start(mView.getContext());
        } else {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("openNewPage", LoginManager.getInstance().getRoot_Url() + "/Rebate/index");
            mView.actionBrowserActivity(intent);

            umengClick("022700007");
        }
    }

    @Override
    public void onHomeMyInviteClick() {

        // The URL is checked before login. With no URL, the click is ignored and the login screen
        // is not shown either.
        if (!TextUtils.isEmpty(mAcivityUrl)) {
            if (LoginManager.getInstance().getUserBean() == null) {
                Login01Activity.start(mView.getContext());
            } else {

                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                intent.putExtra("openNewPage", mAcivityUrl);
                intent.putExtra("isShowShare", false);
                mView.actionBrowserActivity(intent);
            }
        }
    }

    @Override
    public void onHomeMyRedMoneyClick() {
        // Opens the same activity URL as the invite click, but without a login check. Sharing is
        // switched off through "isShowShare".
        if (!TextUtils.isEmpty(mAcivityUrl)) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            intent.putExtra("openNewPage", mAcivityUrl);
            intent.putExtra("isShowShare", false);
            mView.actionBrowserActivity(intent);
        }
    }


    /**
     * Puts the current user id under "userid" and passes the map and category code to the view's
     * onUMengClick.
     */
    public void umengClick(String category) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", LoginManager.getInstance().getUid());
        mView.onUMengClick(map, category);
    }
}
