/*
 * Declares the operations on the main post itself: loading its detail, liking it, favoriting it,
 * following its author and voting. Each returns an RxJava Observable of a ResultBean.
 */
package cn.belbelor.browser_chat.postdetail.data;

import cn.belbelor.browser_chat.postdetail.data.bean.FocusBean;
import cn.belbelor.browser_chat.postdetail.data.bean.PostDetailBean;

import com.obdaren.app.bean.ResultBean;

import rx.Observable;

public interface PostDetailDataResource {

    Observable<ResultBean<PostDetailBean>> getPostDetailData(String forumId);

    //点赞主帖
    Observable<ResultBean> forumUpvote(String id);

    //收藏、取消收藏主帖
    Observable<ResultBean> forumFavorite(String id, String favorite);

    //关注，取消关注主帖作者
    Observable<ResultBean<FocusBean>> focusAuthor(String uid);

    //投票
    Observable<ResultBean> goVote(String poll, String contentId);
}
