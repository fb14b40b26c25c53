/*
 * MVP contract for the home screen that pairs a View with a Presenter. The Presenter receives
 * lifecycle calls, taps on each home area and teardown through unBind. The View offers show and
 * dismiss methods for the invite, red money, banner and platform-top states, plus action methods
 * that take a ready-made Intent. Intent construction is therefore left to the caller, and starting
 * the activity is left to the view.
 */
package cn.belbelor.browser_chat.home;

import android.content.Context;
import android.content.Intent;

import cn.belbelor.browser_chat.MvpPresenter;
import cn.belbelor.browser_chat.MvpView;
import cn.belbelor.browser_chat.home.data.bean.BannerBean;

import java.util.List;
import java.util.Map;

public interface HomeContract {

    /**
     * Typed to this contract's Presenter through MvpView. The banner has three states, each with
     * its own methods: content through showBanner, the empty view and the error view. Each of the
     * last two has a show and a dismiss call.
     */
    interface View extends MvpView<Presenter> {

        /**
         *  隐藏我的邀请
         */
        void dismissMyInvite();

        /**
         *  显示我的邀请
         */
        void showMyInvite();

        /**
         *  显示我的邀请动画
         */
        void showMyInviteAnimation();

        /**
         *  隐藏我的红包
         */
        void dismissMyRedMoney();

        /**
         *  显示我的红包
         */
        void showMyRedMoney();

        /**
         *  显示我的红包动画
         */
        void showMyRedMoneyAnimation();

        /**
         * 网络错误
         */
        void showNetWorkError();


        /**
         *  显示banner轮播
         * @param beanList
         */
        void showBanner(List<BannerBean> beanList);

        /**
         *  关闭下拉刷新
         */
        void dismissRefresh();

        /**
         *  关闭banner加载为空的提示
         */
        void dismissBannerEmptyView();

        /**
         *  显示banner加载为空的提示
         */
        void showBannerEmptyView();

        /**
         *  关闭banner加载错误的提示
         */
        void dismissBannerErrorView();

        /**
         *  显示banner加载错误的提示
         */
        void showBannerErrorView();

        /**
         * U盟的点击事件
         * @param params
         * @param event_id
         */
        void onUMengClick(Map<String, String> params, String event_id);

        /**
         * 平台置顶
         */
        void showPlatformTop();


        /**
         * 平台取消置顶
         * @param tipId
         *
         */
        void dismissPlatformTop(long tipId);


        /**
         *  开启发布资讯的Activity
         * @param intent
         * @param isActivity
         */
        void actionPostMessageActivity(Intent intent, boolean isActivity);

        /**
         *  开启基金精选的Activity
         * @param intent
         */
        void actionFundSelectedActivity(Intent intent);

        /**
         *  开启浏览器的Activity
         * @param intent
         */
        void actionBrowserActivity(Intent intent);

        /**
         *  开启搜索的Activity
         * @param intent
         */
        void actionSearchActivity(Intent intent);

        /**
         *  开启更多功能的Activity
         * @param intent
         */
        void actionMoreFunctionActivity(Intent intent);

        /**
         *  开启保险Activity
         * @param intent
         */
        void actionInsuranceHomeActivity(Intent intent);

        /**
         * Exposes the view's Context, which a caller can use to build the Intents that the action
         * methods take.
         */
        Context getContext();
    }

    /**
     * Extends MvpPresenter. start is the lifecycle entry and unBind is the teardown. startAnima
     * and endAnima begin and end the user animation hint, and forceRefresh is separate from start.
     */
    interface Presenter extends MvpPresenter {

        /**
         * 界面生命周期
         */
        void start();

        /**
         *  搜索框的点击
         */
        void onSearchClickListener();

        /**
         *  轮播banner的点击
         */
        void onBannerClickListener(int position);

        /**
         * 新手的点击
         */
        void onNoviceClickListener();

        /**
         * 发布的点击
         */
        void onPostClickListener();

        /**
         *  基金推荐的点击
         */
        void onFundClickListener();

        /**
         *  保险的点击
         */
        void onInsuranceClickListener();

        /**
         *  投资的点击
         */
        void onInvestClickListener();

        /**
         *  红包的点击
         */
        void onRedMoneyClickListener();

        /**
         *  平台订阅的点击
         */
        void onPlatformOrderClickListener();

        /**
         *  我的邀请的点击
         */
        void onHomeMyInviteClick();

        /**
         *  我的红包的点击
         */
        void onHomeMyRedMoneyClick();

        /**
         * 解绑
         */
        void unBind();

        /**
         * 开始首页主界面用户动画提示
         */
        void startAnima();

        /**
         *  强制刷新
         */
        void forceRefresh();

        /**
         *  结束用户动画
         */
        void endAnima();
    }
}
