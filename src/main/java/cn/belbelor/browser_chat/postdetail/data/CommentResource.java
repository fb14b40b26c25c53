/*
 * Declares the comment operations for a post's detail view as RxJava Observables that wrap a
 * ResultBean: liking a comment, posting a comment or a topic comment, and loading a comment list.
 * PostDetailReponsitory and RemoteCommentModel both implement it, and the first forwards each call
 * to the second.
 */
package cn.belbelor.browser_chat.postdetail.data;

import cn.belbelor.browser_chat.postdetail.data.bean.CommentBean;

import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.post.bean.PostForumResultBean;

import java.util.List;

import rx.Observable;

public interface CommentResource {

    //点赞一条评论
    Observable<ResultBean> commentUpvote(String cid, String Fid);

    //发评论
    Observable<ResultBean<PostForumResultBean>> comment(String fid,String puid,String pid,String pcomment,String uid, String sid,int flag,String visitor,String fuser);

    //评论话题
    Observable<ResultBean<PostForumResultBean>> commentTopic(String fuid, String puid,String pid,String pcomment,String uid, String sid,int flag,String visitor,String topic,String fuser);

    //获取第一页评论
    Observable<ResultBean<List<CommentBean>>> getCommentData(String forumid);

    //按页获取评论
    Observable<ResultBean<List<CommentBean>>> getCommentData(String forumid, int page);
}
