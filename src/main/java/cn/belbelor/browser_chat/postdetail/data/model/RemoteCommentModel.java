/*
 * Performs the comment operations by fetching the HomeApi from RetrofitHelper.getInstance() on
 * every call and scheduling the subscription on Schedulers.io(). It keeps no state, and it sets no
 * observing thread, so the caller must choose one before touching views.
 */
package cn.belbelor.browser_chat.postdetail.data.model;

import cn.belbelor.browser_chat.postdetail.data.CommentResource;
import cn.belbelor.browser_chat.postdetail.data.bean.CommentBean;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.post.bean.PostForumResultBean;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RemoteCommentModel implements CommentResource {

    @Override
    public Observable<ResultBean<List<CommentBean>>> getCommentData(String forumid) {
        // The first-page overload asks for page 0, so getCommentData(id) and getCommentData(id, 0)
        // make the same request.
        return RetrofitHelper.getInstance().getHomeApi().getDetailComment(forumid, 0)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<ResultBean<List<CommentBean>>> getCommentData(String forumid, int page) {
        return RetrofitHelper.getInstance().getHomeApi().getDetailComment(forumid, page)
                .subscribeOn(Schedulers.io());
    }

    //点赞一条评论
    @Override
    public Observable<ResultBean> commentUpvote(String cid, String Fid) {
        // The "comment" type string is what separates a comment like from a post like, which sends
        // "content" through the same upvote method.
        return RetrofitHelper.getInstance().getHomeApi().upvote("comment", cid, Fid)
                .subscribeOn(Schedulers.io());
    }

    //发评论
    @Override
    public Observable<ResultBean<PostForumResultBean>> comment(String pid, String puid, String opid, String cop, String uid, String suid, int flag, String visitor, String fuser) {
        return RetrofitHelper.getInstance().getHomeApi().comment(pid, puid, opid, cop, uid, suid,flag,visitor,fuser)
                .subscribeOn(Schedulers.io());
    }

    //评论话题
    @Override
    public Observable<ResultBean<PostForumResultBean>> commentTopic(String fuid, String puid,String opid,String cop,String uid, String suid,int flag,String visitor,String topic,String fuser) {
        // The API method takes topic before visitor, so these two are passed in a different order
        // than this method declares them; keep that mapping when changing either signature.
        return RetrofitHelper.getInstance().getHomeApi().commentTopic(fuid, puid, opid, cop, uid, suid,flag,topic,visitor,fuser)
                .subscribeOn(Schedulers.io());
    }

}
