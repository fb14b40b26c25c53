/*
 * Drives a post-detail screen: it loads a post and then its first comment list, and keeps the
 * post's id, author, title, category, upvote and favorite flags and counts in fields. Later
 * actions read those fields: upvote, favorite toggle, following the author, commenting, voting and
 * paging comments. Each action sends a request through the repository and reports the result to
 * the view on the Android main thread. start must finish loading content before commenting or
 * collecting can work, because those calls read the fields that the content load fills in.
 */
package cn.belbelor.browser_chat.postdetail;

import android.content.Intent;

import cn.belbelor.browser_chat.postdetail.data.PostDetailReponsitory;
import cn.belbelor.browser_chat.postdetail.data.bean.CommentBean;
import cn.belbelor.browser_chat.postdetail.data.bean.FocusBean;
import cn.belbelor.browser_chat.postdetail.data.bean.PostDetailBean;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.post.bean.PostForumResultBean;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostDetailPresenter implements PostDetailContract.Presenter {
  private final PostDetailContract.View                          mView;
  private final PostDetailReponsitory                            mPostDetailReponsitory;
  private       Subscription                                     mSubscribe;
  /**
   * -1 means the post has not loaded yet. Both click handlers act only on 0 or 1, so taps made
   * before the content arrives do nothing.
   */
  private int mUpvote        = -1;
  private int mFavorite      = -1;
  private int mFavoritecount = 0;//收藏人数
  private int mUpvoteCount   = 0;//赞人数
  private int    mFocus;
  private String mAuthorId;
  private String mFid;
  private int    mCid;
  private String mType;
  private String mTitle;//文章标题
  private String mForumId;//文章id
  /**
   * Every response is checked against this status; any other value counts as a failure.
   */
  private static final int STATUS_OK = 0;

  PostDetailPresenter(PostDetailContract.View view, PostDetailReponsitory postDetailReponsitory) {
    this.mView = view;
    mPostDetailReponsitory = postDetailReponsitory;
    // Registers this presenter with the view, so the view and the presenter refer to each other.
    mView.setPresenter(this);
  }

  /**
   * Only the initial content-then-comments chain is stored in mSubscribe, so this cancels that
   * load. Requests started by the click handlers keep their own subscriptions.
   */
  @Override public void unBind() {
    //取消订阅
    if ((mSubscribe != null) && !mSubscribe.isUnsubscribed()) {
      mSubscribe.unsubscribe();
    }
  }

  @Override public void start(String forumid) {
    // The check only shows the network error view. Its return value is ignored, so loading
    // continues either way.
    checkNetWork();
    //开始加载
    mForumId = forumid;
    loadAllData(forumid);
  }

  /**
   * 返回键
   */
  @Override public void onBackClickListener() {
    mView.back();
  }

  /**
   * 回复评论
   */
  @Override public void onReplyClickListener(CommentBean commentBean) {
    mView.showReplyContent(commentBean);
  }

  /**
   * 回复
   */
  @Override public void onReplyClickListener() {
    mView.showEmojiSoftInput();
  }

  /**
   * 点赞
   */
  @Override public void onUpvoteClickListener(String fid) {
    // The flag is set to 1 before the request, so repeat taps while it is in flight are ignored.
    // It returns to 0 on a failed status or an error, so the next tap retries. Example: the flag
    // is 0 and the count is 3; a tap sets the flag to 1, a second tap is ignored, and success
    // shows 4. No branch removes an upvote.
    if (mUpvote == 0) {
      mUpvote = 1;
      mPostDetailReponsitory
          .forumUpvote(fid)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(resultBean -> {
            if (resultBean.getStatus() == STATUS_OK) {
              mUpvote = 1;
              mUpvoteCount++;
              mView.contentUpvote(mUpvoteCount);
              ToastUtil.showShort("点赞成功");
            } else {
              mUpvote = 0;
            }
          }, throwable -> {
            throwable.printStackTrace();
            mUpvote = 0;
          });
    }
  }

  /**
   * 收藏
   */
  @Override public void onCollectClickListener(String fid) {
    // Both branches call the same forumFavorite endpoint, so the toggle direction comes from the
    // current flag. The flag flips at once to block repeat taps and is restored on failure. The
    // count changes only on success, for example 5 becomes 6 when favoriting and 5 becomes 4 when
    // removing.
    if (mFavorite == 0) {
      mFavorite = 1;
      mPostDetailReponsitory
          .forumFavorite(fid, mTitle)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(resultBean -> {
            if (resultBean.getStatus() == STATUS_OK) {
              mFavorite = 1;
              mView.contentFavorite(++mFavoritecount);
            } else {
              mFavorite = 0;
            }
          }, throwable -> {
            throwable.printStackTrace();
            mFavorite = 0;
          });
    } else if (mFavorite == 1) {
      mFavorite = 0;
      mPostDetailReponsitory
          .forumFavorite(fid, mTitle)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(resultBean -> {
            if (resultBean.getStatus() == STATUS_OK) {
              mFavorite = 0;
              mView.contentNoFavorite(--mFavoritecount);
            } else {
              mFavorite = 1;
            }
          }, throwable -> {
            throwable.printStackTrace();
            mFavorite = 1;
          });
    }
  }

  /**
   * 关注作者
   */
  @Override public void onFocusAuthorClickListener(String authorid) {
    // The loading dialog opens on subscribe on the main thread. The response's action field,
    // "cancel" or "focus", tells which state the author is now in. The dialog is dismissed on
    // every path, including an OK status with any other action, which changes nothing in the view.
    mPostDetailReponsitory.focusAuthor(authorid).doOnSubscribe(
        mView::showFocusLoading).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
        AndroidSchedulers.mainThread()).subscribe(resultBean -> {
      if (resultBean.getStatus() == STATUS_OK) {
        FocusBean data = resultBean.getData();
        String action = data.getAction();
        if ("cancel".equals(action)) {
          ToastUtil.showShort("取消关注");
          mView.focusCancel();
        } else if ("focus".equals(action)) {
          ToastUtil.showShort("关注成功");
          mView.focusSucess();
        }
      } else {
        ToastUtil.showShort(resultBean.getInfo());
      }
      mView.dissmissFocusLoading();
    }, throwable -> {
      ToastUtil.showShort("网络错误");
      mView.dissmissFocusLoading();
    });
  }

  /**
   * 赞
   */
  @Override public void commentUpvote(String commentid, int position) {
    // Non-OK responses are filtered out, so the view hears only about successes. A failed upvote
    // gives no feedback.
    mPostDetailReponsitory.commentUpvote(commentid, mFid).observeOn(AndroidSchedulers.mainThread())
                          .filter(resultBean -> resultBean.getStatus() == STATUS_OK)
                          .subscribe(resultBean -> mView.commentUpvoteSucess(position),
                              throwable -> throwable.printStackTrace());
  }

  /**
   * 评论
   */
  @Override
  public void comment(String replyUid, String replyId, String replyContent, String comment,
                      String userList) {
    // mFid, mAuthorId, mCid and mTitle come from the loaded content; before that load they are
    // unset. Whatever the status, the flatMap closes the emoji input and the loading dialog, then
    // reloads the first comment list using the post id taken from the detail data. A failure in
    // either the comment request or that reload reaches the error handler and shows the failure
    // toast.
    mPostDetailReponsitory.comment(mFid, replyUid, replyId, replyContent, mAuthorId, comment, mCid,
                                   mTitle, userList).doOnSubscribe(mView::showCommentLoading)
                          .subscribeOn(AndroidSchedulers.mainThread())
                          .observeOn(AndroidSchedulers.mainThread())
                          .flatMap(resultBean -> {
                            if (resultBean.getStatus() == STATUS_OK) {
                              PostForumResultBean data = resultBean.getData();
                              int integral = data.getIntegral();
                              mView.commentSucess(integral);
                              mView.clearInputContent();
                            } else {
                              ToastUtil.showShort("评论失败");
                            }
                            mView.dismissEmojiSoftInput();
                            mView.dissmissCommentLoading();
                            return loadforumComment(mFid);
                          })
                          .subscribe(aBoolean -> {
                          }, throwable -> {
                            throwable.printStackTrace();
                            mView.dissmissCommentLoading();
                            ToastUtil.showShort("评论失败");
                          });
  }

  /**
   * Same flow as comment, with topId also passed to the repository.
   */
  @Override
  public void commentTopic(String replyUid, String replyId, String replyContent, String comment,
                           String topId, String userList) {
    mPostDetailReponsitory.commentTopic(mFid, replyUid, replyId, replyContent, mAuthorId, comment,
                                        mCid, mTitle, topId, userList).doOnSubscribe(
        () -> mView.showCommentLoading()).subscribeOn(AndroidSchedulers.mainThread()).observeOn(
        AndroidSchedulers.mainThread()).flatMap(resultBean -> {
      if (resultBean.getStatus() == STATUS_OK) {
        PostForumResultBean data = resultBean.getData();
        int integral = data.getIntegral();
        mView.commentSucess(integral);
        mView.clearInputContent();
      } else {
        ToastUtil.showShort("评论失败");
      }
      mView.dismissEmojiSoftInput();
      mView.dissmissCommentLoading();
      return loadforumComment(mFid);
    }).subscribe(aBoolean -> {
    }, throwable -> {
      throwable.printStackTrace();
      mView.dissmissCommentLoading();
      ToastUtil.showShort("评论失败");
    });
  }

  /**
   * jump
   */
  @Override public void actionWeb(String url) {
    // SINGLE_TOP lets an existing top browser activity be reused. The view receives the intent and
    // starts the activity, with the URL carried under the "openNewPage" extra.
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("openNewPage", url);
    mView.actionBrowserActivity(intent);
  }

  /**
   * 投票
   */
  @Override public void goVote(String fid, String option) {
    // On success, the vote refresh runs in its own subscription. The success toast is shown right
    // away, before the refreshed vote info arrives. A refresh error shows the generic data error.
    mPostDetailReponsitory.goVote(fid, option).observeOn(AndroidSchedulers.mainThread()).subscribe(
        resultBean -> {
      if (resultBean.getStatus() != STATUS_OK) {
        ToastUtil.showShort("投票失败，稍后再投吧");
        return;
      }
      loadVoteInfo(mForumId).subscribe(aBoolean -> {
      }, throwable -> {
        mView.showDataError(-1);
        throwable.printStackTrace();
      });
      ToastUtil.showShort("投票成功");
    }, throwable -> {
      throwable.printStackTrace();
      ToastUtil.showShort("网络好像有点问题，稍后再投吧");
    });
  }

  /**
   * load more comment
   */
  @Override public void loadforumComment(int pages) {
    // Fetches one page by the id saved in start. A null or empty page leaves the view untouched;
    // other pages are appended with showCommentMore. Failed statuses are dropped silently.
    mPostDetailReponsitory.getCommentData(mForumId, pages)
                          .observeOn(AndroidSchedulers.mainThread())
                          .filter(resultBean -> resultBean.getStatus() == STATUS_OK)
                          .flatMap(resultBean -> {
      List<CommentBean> data = resultBean.getData();
      if ((data == null) || data.isEmpty()) {
        return Observable.just(true);
      }
      mView.showCommentMore(data);
      return Observable.just(true);
    }).subscribe(aBoolean -> {
    }, throwable -> throwable.printStackTrace());
  }

  private void loadAllData(String forumid) {
    // Comments load only after content emits. If the content status is not OK, the filter emits
    // nothing, so no comments are requested, and the error view has already been shown with that
    // status. Any thrown error shows the error view with -1.
    mSubscribe = loadforumContent(forumid).flatMap(aBoolean -> loadforumComment(forumid))
                                          .subscribe(aBoolean -> {
                                          }, throwable -> {
            mView.showDataError(-1);
            throwable.printStackTrace();
          });
  }

  private Observable<Boolean> loadforumContent(String forumid) {
    // subscribeOn the main thread makes showLoading, run from doOnSubscribe, execute on the UI
    // thread.
    return mPostDetailReponsitory.getPostDetailData(forumid)
                                 .doOnSubscribe(mView::showLoading)
                                 .subscribeOn(AndroidSchedulers.mainThread())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .filter(resultBean -> {
                                   // A failing status is passed straight to the view as the error
                                   // code.
                                   if (resultBean.getStatus() == STATUS_OK) {
                                     return true;
                                   } else {
                                     mView.showDataError(resultBean.getStatus());
                                     return false;
                                   }
                                 })
                                 .flatMap(resultBean -> {
                                   PostDetailBean data = resultBean.getData();
                                   // These copies are the state that the click handlers and
                                   // comment methods read later.
                                   mFid = data.getId();
                                   mAuthorId = data.getAuthorId();
                                   mUpvote = data.getUpvote();
                                   mFavorite = data.getFavorite();
                                   mTitle = data.getTitle();
                                   mFavoritecount = data.getFavoritecount();
                                   mUpvoteCount = data.getUpvoteCount();
                                   mCid = data.getCid();
                                   mFocus = data.getFocus();
                                   mType = data.getType();
                                   mView.showContent(data);
                                   return Observable.just(true);
                                 });
  }

  private Observable<Boolean> loadforumComment(String forumid) {
    // Requests the first comment list, as opposed to the paged overload above.
    return mPostDetailReponsitory.getCommentData(forumid).observeOn(AndroidSchedulers.mainThread())
                                 .filter(resultBean -> resultBean.getStatus() == STATUS_OK)
                                 .flatMap(resultBean -> {
                                   List<CommentBean> data = resultBean.getData();
                                   // For an empty or null list, both calls run: the empty state is
                                   // shown and showComment still receives the list, which may be
                                   // null.
                                   if ((data == null) || data.isEmpty()) {
                                     mView.showCommentEmpty();
                                   }
                                   mView.showComment(data);
                                   return Observable.just(true);
                                 });
  }

  /**
   * 加载投票信息
   */
  private Observable<Boolean> loadVoteInfo(String forumid) {
    // Refetches the whole post detail but uses only its vote info. The request runs on the IO
    // scheduler and its result is delivered on the main thread.
    return mPostDetailReponsitory.getPostDetailData(forumid).subscribeOn(Schedulers.io())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .filter(resultBean -> {
                                   if (resultBean.getStatus() == STATUS_OK) {
                                     return true;
                                   } else {
                                     // A non-OK status during a vote refresh shows the data error
                                     // with that status and emits nothing.
                                     mView.showDataError(resultBean.getStatus());
                                     return false;
                                   }
                                 })
                                 .flatMap(resultBean -> {
                                   PostDetailBean data = resultBean.getData();
                                   mView.showVote(data.getVoteInfoBean());
                                   return Observable.just(true);
                                 });
  }

  /**
   * 检查网络
   */
  private boolean checkNetWork() {
    // Shows the network error view as a side effect, in addition to returning the result.
    if (!CommonUtil.isNetworkConnected()) {
      mView.showNetWorkError();
      return false;
    }
    return true;
  }

  /**
   * Gives callers outside the presenter the same repository instance this presenter uses.
   */
  public PostDetailReponsitory getPostDetailReponsitory() {
    return mPostDetailReponsitory;
  }
}
