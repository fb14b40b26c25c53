/*
 * Combines both contracts behind one object, so callers need a single dependency for post and
 * comment work. Each method is a one-line delegate: post operations go to
 * RemotePostDetailDataModel and comment operations go to RemoteCommentModel. The Observable they
 * return is handed back unchanged, so the thread choice and error handling come from those models
 * and from the subscriber. Nothing is cached or shared between calls.
 */
package cn.belbelor.browser_chat.postdetail.data;

import cn.belbelor.browser_chat.postdetail.data.bean.CommentBean;
import cn.belbelor.browser_chat.postdetail.data.bean.FocusBean;
import cn.belbelor.browser_chat.postdetail.data.bean.PostDetailBean;
import cn.belbelor.browser_chat.postdetail.data.model.RemoteCommentModel;
import cn.belbelor.browser_chat.postdetail.data.model.RemotePostDetailDataModel;

import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.post.bean.PostForumResultBean;

import java.util.List;

import rx.Observable;

public class PostDetailReponsitory implements PostDetailDataResource, CommentResource {

    /**
     * Set once in the constructor and never reassigned; no null check is made, so a null here only
     * surfaces as a NullPointerException on the first post-level call.
     */
    private final RemotePostDetailDataModel mRemotePostDetailDataModel;
    /**
     * Same rule for the comment calls: a null model fails only when a comment method is first
     * used.
     */
    private final RemoteCommentModel mRemoteCommentModel;

    public PostDetailReponsitory(RemotePostDetailDataModel remotePostDetailDataModel, RemoteCommentModel remoteCommentModel) {
        this.mRemotePostDetailDataModel = remotePostDetailDataModel;
        this.mRemoteCommentModel = remoteCommentModel;
    }

    @Override
    public Observable<ResultBean<PostDetailBean>> getPostDetailData(String forumId) {
        return mRemotePostDetailDataModel.getPostDetailData(forumId);
    }


    //点赞主帖
    @Override
    public Observable<ResultBean> forumUpvote(String id) {
        return mRemotePostDetailDataModel.forumUpvote(id);
    }

    //收藏、取消收藏主帖
    @Override
    public Observable<ResultBean> forumFavorite(String id, String favorite) {
        return mRemotePostDetailDataModel.forumFavorite(id, favorite);
    }

    //关注，取消关注主帖作者
    @Override
    public Observable<ResultBean<FocusBean>> focusAuthor(String uid) {
        return mRemotePostDetailDataModel.focusAuthor(uid);
    }

    //投票
    @Override
    public Observable<ResultBean> goVote(String poll, String contentId) {
        return mRemotePostDetailDataModel.goVote(poll, contentId);
    }



    /**
     * 评论
     */
    @Override
    public Observable<ResultBean> commentUpvote(String cid, String Fid) {
        return mRemoteCommentModel.commentUpvote(cid, Fid);
    }

    /**
     * Arguments pass by position, so the sixth one, named scomment here and sid in the interface,
     * lands in the model's suid slot; renaming parameters changes nothing, but reordering them
     * does.
     */
    @Override
    public Observable<ResultBean<PostForumResultBean>> comment(String fid, String puid, String pid, String pcomment, String uid, String scomment, int flag, String visitor, String fuser) {
        return mRemoteCommentModel.comment(fid, puid, pid, pcomment, uid, scomment, flag, visitor, fuser);
    }

    @Override
    public Observable<ResultBean<PostForumResultBean>> commentTopic(String fuid, String puid, String pid, String pcomment, String uid, String sid, int flag, String visitor, String topic, String fuser) {
        return mRemoteCommentModel.commentTopic(fuid, puid, pid, pcomment, uid, sid, flag, visitor, topic, fuser);
    }

    /**
     * Kept as a separate delegate; the model turns the one-argument form into a request for page
     * 0.
     */
    @Override
    public Observable<ResultBean<List<CommentBean>>> getCommentData(String forumid) {
        return mRemoteCommentModel.getCommentData(forumid);
    }

    @Override
    public Observable<ResultBean<List<CommentBean>>> getCommentData(String forumid, int page) {
        return mRemoteCommentModel.getCommentData(forumid, page);
    }


}
