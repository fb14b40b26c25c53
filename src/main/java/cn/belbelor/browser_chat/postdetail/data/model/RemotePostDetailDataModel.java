/*
 * Performs the main-post operations the same way as the comment model: each call fetches the
 * HomeApi from RetrofitHelper.getInstance(), maps one-to-one onto an API method and subscribes on
 * Schedulers.io(). It keeps no state of its own.
 */
package cn.belbelor.browser_chat.postdetail.data.model;

import cn.belbelor.browser_chat.postdetail.data.PostDetailDataResource;
import cn.belbelor.browser_chat.postdetail.data.bean.FocusBean;
import cn.belbelor.browser_chat.postdetail.data.bean.PostDetailBean;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RemotePostDetailDataModel implements PostDetailDataResource {

    @Override
    public Observable<ResultBean<PostDetailBean>> getPostDetailData(String id) {
        return RetrofitHelper.getInstance().getHomeApi().getPostDetailData(id)
                .subscribeOn(Schedulers.io());
    }

    //点赞主贴
    @Override
    public Observable<ResultBean> forumUpvote(String id) {
        // Uses the shared upvote method with type "content" and null as the third argument, the
        // slot a comment like fills with its post id.
        return RetrofitHelper.getInstance().getHomeApi().upvote("content", id, null)
                .subscribeOn(Schedulers.io());
    }

    //收藏、取消收藏主贴
    @Override
    public Observable<ResultBean> forumFavorite(String content, String fid) {
        // Named content and fid here but id and favorite in the interface; they are passed by
        // position, so the first is the post id and the second is the favorite value from the
        // caller.
        return RetrofitHelper.getInstance().getHomeApi().favorite(content, fid)
                .subscribeOn(Schedulers.io());
    }

    //关注，取消关注主帖作者
    @Override
    public Observable<ResultBean<FocusBean>> focusAuthor(String uid) {
        return RetrofitHelper.getInstance().getHomeApi().focus(uid)
                .subscribeOn(Schedulers.io());
    }

    //投票
    @Override
    public Observable<ResultBean> goVote(String poll, String contentId) {
        return RetrofitHelper.getInstance().getHomeApi().goVote(poll, contentId)
                .subscribeOn(Schedulers.io());
    }

}
