/*
 * Pairs the view and presenter contracts for the default home item layout. The view exposes show
 * and dismiss calls for the list, loading, load-more, refresh and error states. The presenter
 * takes an item id to load, page, refresh and record upvotes.
 */
package cn.belbelor.browser_chat.homeitem;

import cn.belbelor.browser_chat.MvpPresenter;
import cn.belbelor.browser_chat.MvpView;

import java.util.List;

/**
 * 首页Item默认布局契约类
 */

public interface HomeItemDefaultContract {

    interface View extends MvpView<Presenter> {

        void showLoading();

        void dismissLoading();

        /**
         * The list is a raw List, so callers get no element type check from the compiler.
         */
        void showList(List listData);

        void dismissList();

        void loadMoreList(List listData);

        void dismissLoadMore();

        void dismissRefresh();

        void showLoadMore();

        void showNetWorkError();

        void dismissNetWorkError();

        void showDataError();

        void dismissDataError();
    }


    interface Presenter extends MvpPresenter {

        void start(String mId);

        void unBind();

        void loadMore(String mId);

        void loadMore(String mId, int count);

        void saveUpvoteStatus(String newsId,int position, int type,String count);

        //下拉刷新获取数据
        void forceRefresh(String mId);
    }
}
