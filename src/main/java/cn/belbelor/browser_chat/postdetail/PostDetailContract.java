/*
 * MVP contract for the post detail screen. View lists the UI callbacks the presenter drives:
 * loading and error states, post content, votes, comments, and the results of upvote, favorite and
 * follow actions. Presenter lists the user actions and data requests the view forwards, keyed by
 * post, comment and user ids.
 */
package cn.belbelor.browser_chat.postdetail;

import android.content.Intent;

import cn.belbelor.browser_chat.MvpPresenter;
import cn.belbelor.browser_chat.MvpView;
import cn.belbelor.browser_chat.postdetail.data.bean.CommentBean;
import cn.belbelor.browser_chat.postdetail.data.bean.PostDetailBean;
import cn.belbelor.browser_chat.postdetail.data.bean.VoteInfoBean;

import java.util.List;

public interface PostDetailContract {

    interface View extends MvpView<Presenter> {

        void showLoading();

        void dismissLoading();

        void showCommentLoading();

        void showCommentEmpty();

        void dissmissCommentLoading();

        void showNetWorkError();

        /**
         * The meaning of dataErrorType is set by the implementing view.
         */
        void showDataError(int dataErrorType);

        void dismissDataError();

        void showEmojiSoftInput();

        void showEmojiSoftInput(String s);

        void dismissEmojiSoftInput();

        void showFocusLoading();

        void dissmissFocusLoading();

        void showReplyContent(CommentBean commentBean);

        void clearInputContent();

        void dismissNetWorkError();

        void showContent(PostDetailBean postDetailBean);

        void showVote(VoteInfoBean voteInfoBean);

        /**
         * position identifies the list item whose upvote state changed.
         */
        void contentUpvote(int position);

        void contentNoUpvote(int position);

        void commentUpvoteSucess(int position);

        /**
         * code is the value the presenter passes on to the view for favorite results.
         */
        void contentFavorite(int code);

        void contentNoFavorite(int code);

        void focusSucess();

        void focusCancel();

        void actionBrowserActivity(Intent intent);

        void showComment(List<CommentBean> commentBeans);

        /**
         * Takes a raw List, unlike showComment, so the element type is not checked by the
         * compiler.
         */
        void showCommentMore(List comments);

        void back();

        void commentSucess(int i);
    }

    interface Presenter extends MvpPresenter {

        /**
         * Entry point that loads the post identified by ssid.
         */
        void start(String ssid);

        void onBackClickListener();

        /**
         *
         * @param ssid 话题id
         */
        void onCollectClickListener(String ssid);

        /**
         * 回复主题
         */
        void onReplyClickListener();

        /**
         * 点赞或取消
         */
        void onUpvoteClickListener(String ssid);

        /**
         * 关注或取消
         */
        void onFocusAuthorClickListener(String uid);

        /**
         * Overload of onReplyClickListener that passes the CommentBean being replied to; the
         * no-arg version replies to the topic itself.
         */
        void onReplyClickListener(CommentBean item);

        /**
         *
         * @param status     话题id
         * @param toCommentid         评论id
         * @param parentId              父评论id
         */
        void comment(String status, String toCommentid, String parentId, String content,String mAddress);
        /**
         * Posts a comment on the topic; every argument, including page and code, is passed as a
         * String.
         */
        void commentTopic(String id,String content, String page, String catid,String code, String mAddress);

        /**
         *
         * @param ssid       评论id
         * @param position 某一个 item 的position
         */
        void commentUpvote(String ssid, int position);
        void  goVote(String tid,String options);
        /**
         * page selects which page of forum comments to request.
         */
        void loadforumComment(int page);
        void unBind();
        void actionWeb(String title);
    }
}
