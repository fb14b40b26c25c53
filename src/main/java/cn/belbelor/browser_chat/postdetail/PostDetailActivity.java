/*
 * Shows one post with its vote, comments, upvote, favorite and follow controls, and sends comments
 * that may @-mention users. onCreate reads the intent extras, binds the views, wires the listeners
 * and the AitManager, then builds a PostDetailPresenter and calls start with the forum id;
 * mPresenter is set only through setPresenter, so that constructor must call it before start runs.
 * The presenter answers through the PostDetailContract.View methods, and showContent stores the
 * ids later handlers need (mPostId, mAuthorCode, mCid, mTopicId). Reply target fields,
 * mVoteOptions and the comment page and count are shared state that those callbacks and the click
 * handlers read and reset.
 */
package cn.belbelor.browser_chat.postdetail;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.ImagePagerActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.account.Login01Activity;
import cn.belbelor.browser_chat.ait.AitBlock;
import cn.belbelor.browser_chat.ait.AitManager;
import cn.belbelor.browser_chat.ait.AitMember;
import cn.belbelor.browser_chat.ait.AitTextChangeListener;
import cn.belbelor.browser_chat.ait.AitUserSelectorActivity;
import cn.belbelor.browser_chat.bean.CertificationBean;
import cn.belbelor.browser_chat.postdetail.data.PostDetailReponsitory;
import cn.belbelor.browser_chat.postdetail.data.bean.CommentBean;
import cn.belbelor.browser_chat.postdetail.data.bean.ContentBean;
import cn.belbelor.browser_chat.postdetail.data.bean.PostDetailBean;
import cn.belbelor.browser_chat.postdetail.data.bean.VoteInfoBean;
import cn.belbelor.browser_chat.postdetail.data.model.RemoteCommentModel;
import cn.belbelor.browser_chat.postdetail.data.model.RemotePostDetailDataModel;
import cn.belbelor.browser_chat.topicdetail.TopicDetailActivity;
import cn.belbelor.browser_chat.topicdetail.adapter.RadioAdapter;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.ImageUtils;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.TimeUtils;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.google.gson.Gson;
import com.obdaren.app.account.adapter.QuickAdapter;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.bean.Platform;
import com.obdaren.app.dialog.VerifiedDialogFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 帖子详情：正文、投票、评论（@用户）、点赞、收藏、关注作者。
 * The click and Rx handlers are the classes beside this one (*Click, *Radio, *CheckedChange, *Func, *Action),
 * named for what they handle and made by create(...); most call back the matching method here (BackClick -> onBackClick).
 */
public class PostDetailActivity extends BaseActivity implements PostDetailContract.View, AitTextChangeListener {

    /**
     * Intent keys shared by actionActivity, which writes them, and onCreate, which reads them
     * back.
     */
    private static final String EXTRA_ID = "forum_id";
    private static final String EXTRA_IS_COMMENT = "is_comment";
    private static final String EXTRA_HAVE_COMMENT = "have_comment";
    private static final String EXTRA_IS_TOP = "is_top";

    /**
     * Assigned only in setPresenter; every handler here assumes it is non-null.
     */
    private PostDetailContract.Presenter mPresenter;
    /**
     * Registered as a text watcher on mEtComment with this activity as its AitTextChangeListener;
     * reset on destroy and after each sent comment.
     */
    private AitManager aitManager;

    private TextView mTvBack;
    private TextView mTvShare;
    private TextView mTvError;
    private View mSvContent;
    private TextView mTvPostTitle;
    private ImageView mIvUser;
    private TextView mTvNickname;
    private TextView mTvPostTime;
    private TextView mTvFocus;
    private TextView mTvTopicTitle;
    private TextView mTvPostContent;
    private TextView mTvPlatform;
    private TextView mTvPageView;
    private LinearLayout mLlVote;
    private TextView mTvVoteType;
    private RecyclerView mRvVote;
    private LinearLayout mLlVoteCheck;
    private LinearLayout mLlVoteResult;
    private TextView mTvGoVote;
    private TextView mTvCommentTitle;
    private TextView mTvCommentEmpty;
    private RecyclerView mRvComment;
    private TextView mTvCommentMore;
    private TextView mTvReply;
    private TextView mTvUpvote;
    private TextView mTvCollect;
    private TextView mTvCommentNumber;
    private LinearLayout mLlInput;
    private EditText mEtComment;
    private TextView mTvAit;
    private TextView mTvSend;

    private CommentAdapter mCommentAdapter;
    private RadioAdapter mRadioAdapter;
    /**
     * Selected vote option ids as strings, joined by commas when voting: choosing ids 3 and 5
     * sends "3,5". Cleared by showVote, replaced on each single-choice tap, toggled by checkboxes.
     */
    private final List<String> mVoteOptions = new ArrayList<>();

    /**
     * Id from the intent; used to start the presenter and for the AitManager, and as the @
     * selector id until mPostId arrives.
     */
    private String mForumId;
    //帖子详情返回的 id，点赞、收藏、投票用它
    private String mPostId;
    /**
     * One-shot flag: showContent clears it before acting, so a later refresh neither scrolls nor
     * opens the input again.
     */
    private boolean mIsComment;
    private boolean mHaveComment;
    /**
     * Page of comments last asked for; showComment resets it to 0 and onCommentMoreClick
     * increments it before requesting.
     */
    private int mCommentPage;
    /**
     * Shown comment total: starts from the post, rises to the loaded list size if that is larger,
     * and grows by one per sent comment.
     */
    private int mCommentCount;
    private String mAuthorId;
    private String mAuthorCode;
    /**
     * Platform key that loadPlatformInfo looks up in the local database.
     */
    private int mCid;
    /**
     * Empty or "0" sends a plain comment; any other value sends it as a topic comment.
     */
    private String mTopicId;

    //回复对象，回复主帖时为空
    private String mReplyUid = "";
    /**
     * clearReply sets all three back to empty strings; showReplyContent fills them from the tapped
     * comment.
     */
    private String mReplyId = "";
    private String mReplyContent = "";

    public static void actionActivity(Context context, String forumId) {
        // Plain entry: not from a comment button and not pinned.
        actionActivity(context, forumId, false, false, false);
    }

    /**
     * @param isComment   从评论按钮进入：有评论时滚动到评论，没有评论时直接打开输入框
     * @param haveComment 帖子是否已有评论
     */
    public static void actionActivity(Context context, String forumId, boolean isComment, boolean haveComment) {
        actionActivity(context, forumId, isComment, haveComment, false);
    }

    /**
     * @param isTop 置顶帖
     */
    public static void actionActivity(Context context, String forumId, boolean isComment, boolean haveComment, boolean isTop) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.putExtra(EXTRA_ID, forumId);
        intent.putExtra(EXTRA_IS_COMMENT, isComment);
        intent.putExtra(EXTRA_HAVE_COMMENT, haveComment);
        intent.putExtra(EXTRA_IS_TOP, isTop);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        Intent intent = getIntent();
        // Null when the intent was built without actionActivity; it is passed on to the presenter
        // and AitManager unchanged.
        mForumId = intent.getStringExtra(EXTRA_ID);
        mIsComment = intent.getBooleanExtra(EXTRA_IS_COMMENT, false);
        mHaveComment = intent.getBooleanExtra(EXTRA_HAVE_COMMENT, false);
        // Views must be bound before the listeners and the AitManager are set up, since both call
        // methods on them.
        initView();
        iniListener();
        initAitManager();
        // The instance is not kept here; the constructor is expected to hand itself back through
        // setPresenter, otherwise the start call below throws NullPointerException.
        new PostDetailPresenter(this, new PostDetailReponsitory(new RemotePostDetailDataModel(), new RemoteCommentModel()));
        mPresenter.start(mForumId);
    }

    private void initView() {
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        mTvError = (TextView) findViewById(R.id.tv_error);
        mSvContent = findViewById(R.id.sv_content);
        mTvPostTitle = (TextView) findViewById(R.id.tv_post_title);
        mIvUser = (ImageView) findViewById(R.id.iv_user);
        mTvNickname = (TextView) findViewById(R.id.tv_nickname);
        mTvPostTime = (TextView) findViewById(R.id.tv_post_time);
        mTvFocus = (TextView) findViewById(R.id.tv_focus);
        mTvTopicTitle = (TextView) findViewById(R.id.tv_card_topic_title);
        mTvPostContent = (TextView) findViewById(R.id.tv_post_content);
        mTvPlatform = (TextView) findViewById(R.id.tv_platform);
        mTvPageView = (TextView) findViewById(R.id.tv_page_view);
        mLlVote = (LinearLayout) findViewById(R.id.ll_vote);
        mTvVoteType = (TextView) findViewById(R.id.tv_vote_type);
        mRvVote = (RecyclerView) findViewById(R.id.rv_vote);
        mLlVoteCheck = (LinearLayout) findViewById(R.id.ll_vote_check);
        mLlVoteResult = (LinearLayout) findViewById(R.id.ll_vote_result);
        mTvGoVote = (TextView) findViewById(R.id.tv_go_vote);
        mTvCommentTitle = (TextView) findViewById(R.id.tv_comment_title);
        mTvCommentEmpty = (TextView) findViewById(R.id.tv_comment_empty);
        mRvComment = (RecyclerView) findViewById(R.id.rv_comment);
        mTvCommentMore = (TextView) findViewById(R.id.tv_comment_more);
        mTvReply = (TextView) findViewById(R.id.tv_reply);
        mTvUpvote = (TextView) findViewById(R.id.tv_upvote);
        mTvCollect = (TextView) findViewById(R.id.tv_collect);
        mTvCommentNumber = (TextView) findViewById(R.id.tv_comment_number);
        mLlInput = (LinearLayout) findViewById(R.id.ll_input);
        mEtComment = (EditText) findViewById(R.id.et_comment);
        mTvAit = (TextView) findViewById(R.id.tv_ait);
        mTvSend = (TextView) findViewById(R.id.tv_send);

        mRvVote.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off for both lists so they scroll with the outer content view, which
        // scrollToComment moves.
        mRvVote.setNestedScrollingEnabled(false);
        mRvComment.setLayoutManager(new LinearLayoutManager(this));
        mRvComment.setNestedScrollingEnabled(false);
        // The comment adapter is created once and reused; showComment clears it and
        // showCommentMore appends to it.
        mCommentAdapter = new CommentAdapter();
        mRvComment.setAdapter(mCommentAdapter);
    }

    private void iniListener() {
        // Each listener is a small class whose create binds this activity; the matching on* method
        // below does the work.
        mTvBack.setOnClickListener(BackClick.create(this));
        mTvReply.setOnClickListener(ReplyClick.create(this));
        mTvUpvote.setOnClickListener(UpvoteClick.create(this));
        mTvCollect.setOnClickListener(CollectClick.create(this));
        mTvCommentMore.setOnClickListener(CommentMoreClick.create(this));
        // Checks run in order: login, non-blank trimmed text, then the fast double tap guard; only
        // then is the certification request made on an io thread with results back on the main
        // thread. onCertificationResult sends the comment itself when the user is certified and
        // returns false, ending the stream; a true result passes the filter to the verified dialog
        // step.
        mTvSend.setOnClickListener(view -> {
            if (LoginManager.getInstance().getUserBean() == null) {
                Login01Activity.start(this);
            } else if (TextUtils.isEmpty(mEtComment.getText().toString().trim())) {
                // Whitespace-only input counts as empty, since the text is trimmed before the
                // check.
                ToastUtil.showShort("请输入评论内容");
            } else if (!CommonUtil.isFastDoubleClick()) {
                // 与发帖一样，评论前先检查实名认证
                RetrofitHelper.getInstance().getHomeApi().getIsCertification()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(CertificationResultFunc.create(this))
                        .flatMap(ShowVerifiedDialogFunc.create(this))
                        .subscribe(VerifiedDialogShownAction.create(), CertificationErrorAction.create(this));
            }
        });
        mTvPlatform.setOnClickListener(PlatformClick.create(this));
        mTvCommentNumber.setOnClickListener(CommentNumberClick.create(this));
    }

    private void initAitManager() {
        // Built with mForumId, so it must run after onCreate reads the extras.
        aitManager = new AitManager(this, mForumId);
        aitManager.setTextChangeListener(this);
        mEtComment.addTextChangedListener(aitManager);
        mTvAit.setOnClickListener(AitClick.create(this));
    }

    // ---------------- handlers of iniListener ----------------

    /** 返回 */
    void onBackClick(View view) {
        mPresenter.onBackClickListener();
    }

    /** 写评论 */
    void onReplyClick(View view) {
        // Clears any earlier reply target so this comment goes to the post, not to the last tapped
        // comment.
        clearReply();
        mPresenter.onReplyClickListener();
    }

    /** 点赞 */
    void onUpvoteClick(View view) {
        if (LoginManager.getInstance().getUserBean() == null) {
            Login01Activity.start(this);
        } else {
            // Uses mPostId from showContent, so it is null if tapped before content arrives.
            mPresenter.onUpvoteClickListener(mPostId);
        }
    }

    /** 收藏 */
    void onCollectClick(View view) {
        if (LoginManager.getInstance().getUserBean() == null) {
            Login01Activity.start(this);
        } else {
            mPresenter.onCollectClickListener(mPostId);
        }
    }

    /** 加载更多评论 */
    void onCommentMoreClick(View view) {
        // Pre-increment: after showComment resets the page to 0, the first tap asks for page 1 and
        // the next for page 2.
        mPresenter.loadforumComment(++mCommentPage);
    }

    /** 认证结果：已认证直接评论，未认证（true）进入认证弹框 */
    Boolean onCertificationResult(ResultBean resultBean) {
        // Status 0 is handled as success; any other status toasts a network error and returns
        // false so nothing passes the filter. Missing data counts as not certified: null or
        // CERTIFICATION_NO returns true and leads to the dialog, while any other value sends the
        // comment at once and returns false.
        if (resultBean.getStatus() == 0) {
            CertificationBean data = (CertificationBean) resultBean.getData();
            if (data == null || CertificationBean.CERTIFICATION_NO == data.getCertification()) {
                return true;
            } else {
                sendComment();
                return false;
            }
        } else {
            ToastUtil.showShort(getString(R.string.net_error));
            return false;
        }
    }

    Observable<Boolean> showVerifiedDialog(ResultBean resultBean) {
        // Added with a back stack entry, so the back key pops the dialog; the Observable emits one
        // true only to let the chain complete.
        VerifiedDialogFragment dialogFragment = VerifiedDialogFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(dialogFragment, "VerifiedDialogFragment")
                .addToBackStack(VerifiedDialogFragment.class.getSimpleName())
                .commit();
        return Observable.just(true);
    }

    /**
     * Empty success handler; the dialog was already shown by the time this runs.
     */
    static void onVerifiedDialogShown(Boolean aBoolean) {
    }

    void onCertificationError(Throwable throwable) {
        // Runs for request errors; the toast is shown in addition to the stack trace.
        throwable.printStackTrace();
        ToastUtil.showLong(getString(R.string.net_error));
    }

    /** 平台信息在本地库中查询 */
    Observable<Platform> loadPlatformInfo(Integer integer) {
        // The Integer argument is ignored. The database query runs when this is called, inside
        // flatMap, which the caller places after observeOn(io), so it stays off the main thread;
        // mCid is read at that moment.
        return Observable.just(DBManager.getInstance().getPlatformInfo(mCid));
    }

    void openPlatformPage(Platform platform) {
        if (platform != null && !TextUtils.isEmpty(platform.getPlatformurl())) {
            String platformUrl = platform.getPlatformurl();
            mPresenter.actionWeb(platformUrl.startsWith("http") ? platformUrl : "http://" + platformUrl);
        }
    }

    static void onPlatformInfoError(Throwable throwable) {
        throwable.printStackTrace();
        // Static handler, reached through the single shared PlatformInfoErrorAction instance.
        ToastUtil.showShort("查询平台信息出错");
    }

    /** 平台介绍页 */
    void onPlatformClick(View view) {
        if (LoginManager.getInstance().getUserBean() == null) {
            Login01Activity.start(this);
        } else {
            // The value 1 only triggers the chain: the lookup runs on the io scheduler, then the
            // result moves to the main thread to open the page; errors go to the static handler.
            Observable.just(1)
                    .observeOn(Schedulers.io())
                    .flatMap(LoadPlatformInfoFunc.create(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OpenPlatformPageAction.create(this), PlatformInfoErrorAction.create());
        }
    }

    /** 跳到评论 */
    void onCommentNumberClick(View view) {
        scrollToComment();
    }

    /** @某人 */
    void onAitClick(View view) {
        // Falls back to mForumId while content has not yet set mPostId.
        AitUserSelectorActivity.start(this, mPostId == null ? mForumId : mPostId, true);
    }

    // ---------------- handlers of showContent ----------------

    /** 作者头像 */
    void onAuthorAvatarClick(View view) {
        // Reads mAuthorCode from the last showContent, unlike the nickname handler, which uses the
        // bean captured when the listener was made.
        openUserPage(mAuthorCode);
    }

    /** 作者昵称 */
    void onNicknameClick(PostDetailBean bean, View view) {
        openUserPage(bean.getAuthorCode());
    }

    /** 关注作者 */
    void onFocusAuthorClick(PostDetailBean bean, View view) {
        if (LoginManager.getInstance().getUserBean() == null) {
            Login01Activity.start(this);
        } else {
            // Follows by author id from the bean captured at bind time.
            mPresenter.onFocusAuthorClickListener(bean.getAuthorId());
        }
    }

    /** 话题 */
    void onTopicClick(PostDetailBean bean, View view) {
        TopicDetailActivity.actionActivity(this, bean.getTopic());
    }

    /** 正文中的图片 */
    void onPostContentClick(PostDetailBean bean, View view) {
        // Nothing happens when the content holds no img tags; otherwise the pager opens at the
        // first image.
        ArrayList<String> images = getImages(bean.getContent());
        if (!images.isEmpty()) {
            Intent intent = new Intent(this, ImagePagerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("images", images);
            bundle.putInt("image_index", 0);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /** 分享 */
    void onShareClick(PostDetailBean bean, View view) {
        // A null id becomes "", which takes the forum path. An "n_" prefix picks the news path,
        // and the part after the first underscore is used; with no underscore indexOf gives -1 and
        // the whole id is kept. So "n_12" gives News/news_show/12.html and "45" gives
        // Forum/detail/id/45.html.
        String id = bean.getId() == null ? "" : bean.getId();
        String path = id.startsWith("n_") ? "News/news_show/" : "Forum/detail/id/";
        UMWeb web = new UMWeb(LoginManager.getInstance().getRoot_Url() + path + id.substring(id.indexOf('_') + 1) + ".html");
        web.setTitle(bean.getTitle());
        // The description is the content with HTML turned to plain text and trimmed.
        web.setDescription(Html.fromHtml(bean.getContent() == null ? "" : bean.getContent()).toString().trim());
        new ShareAction(this)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                .open();
    }

    /** 投票 */
    void onGoVoteClick(View view) {
        if (LoginManager.getInstance().getUserBean() == null) {
            Login01Activity.start(this);
        } else if (mVoteOptions.isEmpty()) {
            ToastUtil.showShort("请选择投票选项");
        } else {
            // Sends the option ids joined by commas, for example "3,5" for two checked options.
            mPresenter.goVote(mPostId, TextUtils.join(",", mVoteOptions));
        }
    }

    // ---------------- handlers of beforVoteShow ----------------

    /** 单选 */
    void onVoteOptionRadioClick(int position) {
        // Marks the tapped row in the adapter, then keeps only that option's id, so single choice
        // never holds more than one.
        mRadioAdapter.implmentRadioButton(position);
        mVoteOptions.clear();
        mVoteOptions.add(String.valueOf(mRadioAdapter.getDataList().get(position).getId()));
    }

    /** 多选 */
    void onVoteOptionCheckedChange(CompoundButton button, boolean isChecked) {
        // The tag is the option id set in beforVoteShow. Removing first means a repeated check
        // never adds a second copy, and unchecking removes it.
        String option = String.valueOf(button.getTag());
        mVoteOptions.remove(option);
        if (isChecked) {
            mVoteOptions.add(option);
        }
    }

    static void dismissCommentDialog(Dialog dialog, Integer integer) {
        // The Integer is only the delayed tick; it is ignored.
        dialog.dismiss();
    }

    // ---------------- PostDetailContract.View ----------------

    @Override
    public void setPresenter(PostDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void showCommentLoading() {
        showLoading("评论发表中...");
    }

    @Override
    public void showCommentEmpty() {
        mTvCommentEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void dissmissCommentLoading() {
        hideLoading();
    }

    @Override
    public void showNetWorkError() {
        ToastUtil.showShort("网络异常");
    }

    @Override
    public void showDataError(int dataErrorType) {
        // The error type is not inspected; every type hides the content and shows the error text.
        hideLoading();
        mTvError.setVisibility(View.VISIBLE);
        mSvContent.setVisibility(View.GONE);
    }

    @Override
    public void dismissDataError() {
        mTvError.setVisibility(View.GONE);
        mSvContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmojiSoftInput() {
        showEmojiSoftInput("写评论...");
    }

    @Override
    public void showEmojiSoftInput(String s) {
        // Shows the input bar, sets the hint, focuses the field, then asks for the keyboard; the
        // field must have focus for showSoftInput to take effect.
        mLlInput.setVisibility(View.VISIBLE);
        mEtComment.setHint(s);
        mEtComment.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtComment, 0);
    }

    @Override
    public void dismissEmojiSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard using the field's window token before hiding the input bar.
        imm.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0);
        mLlInput.setVisibility(View.GONE);
    }

    @Override
    public void showFocusLoading() {
        mTvFocus.setEnabled(false);
    }

    @Override
    public void dissmissFocusLoading() {
        mTvFocus.setEnabled(true);
    }

    @Override
    public void showReplyContent(CommentBean commentBean) {
        // Stored as strings, the same form clearReply resets to; the hint then reads "回复 name："
        // with the comment author's name.
        mReplyUid = String.valueOf(commentBean.getUid());
        mReplyId = String.valueOf(commentBean.getId());
        mReplyContent = commentBean.getComment();
        showEmojiSoftInput("回复 " + commentBean.getUserName() + "：");
    }

    @Override
    public void clearInputContent() {
        // Resets text, reply target and @ state together, so the next comment starts with no reply
        // target.
        mEtComment.setText("");
        clearReply();
        aitManager.reset();
    }

    @Override
    public void dismissNetWorkError() {
    }

    @Override
    public void showContent(PostDetailBean bean) {
        // Clears loading and error states first, then stores the ids that later click handlers and
        // sendComment read.
        hideLoading();
        dismissDataError();
        mPostId = bean.getId();
        mAuthorId = bean.getAuthorId();
        mAuthorCode = bean.getAuthorCode();
        mCid = bean.getCid();
        mTopicId = bean.getTopic();

        mTvPostTitle.setText(bean.getTitle());
        String authorImg = bean.getAuthorImg() == null ? "" : bean.getAuthorImg();
        // A path not starting with "http" is joined to Root_Url, so relative avatar paths load
        // from the site root.
        ImageUtils.loadImage(this, authorImg.startsWith("http") ? authorImg : LoginManager.getInstance().getRoot_Url() + authorImg, 1, mIvUser);
        mIvUser.setOnClickListener(AuthorAvatarClick.create(this));
        mTvNickname.setText(bean.getAuthorName());
        // Listeners that take the bean keep this bean even after a later showContent replaces it.
        mTvNickname.setOnClickListener(NicknameClick.create(this, bean));
        mTvPostTime.setText(TimeUtils.convertTime(bean.getTime(), true));
        // Only 1 means followed; any other value shows the follow label.
        if (bean.getFocus() == 1) {
            focusSucess();
        } else {
            focusCancel();
        }
        mTvFocus.setOnClickListener(FocusAuthorClick.create(this, bean));

        String topicName = bean.getTopicName();
        // Empty or "0" topic names hide the topic row; otherwise the name is shown wrapped in #
        // marks.
        if (TextUtils.isEmpty(topicName) || "0".equals(topicName)) {
            mTvTopicTitle.setVisibility(View.GONE);
        } else {
            mTvTopicTitle.setVisibility(View.VISIBLE);
            mTvTopicTitle.setText("#" + topicName + "#");
            mTvTopicTitle.setOnClickListener(TopicClick.create(this, bean));
        }

        CharSequence content = Html.fromHtml(bean.getContent() == null ? "" : bean.getContent());
        // Trailing whitespace, such as newlines left after the last paragraph, is cut by walking
        // end back; subSequence keeps the spans that toString().trim() would drop.
        int end = content.length();
        while (end > 0 && Character.isWhitespace(content.charAt(end - 1))) {
            end--;
        }
        mTvPostContent.setText(content.subSequence(0, end));
        mTvPostContent.setOnClickListener(PostContentClick.create(this, bean));
        mTvShare.setOnClickListener(ShareClick.create(this, bean));

        String cname = bean.getCname();
        // The platform row is hidden for an empty name, "0" or "多赚".
        if (TextUtils.isEmpty(cname) || "0".equals(cname) || "多赚".equals(cname)) {
            mTvPlatform.setVisibility(View.GONE);
        } else {
            mTvPlatform.setVisibility(View.VISIBLE);
            mTvPlatform.setText(cname);
        }
        // Zero or negative counts leave the view text empty.
        mTvPageView.setText(bean.getPageView() > 0 ? "浏览 " + bean.getPageView() : "");

        // A positive count shows the number, otherwise the label; the icon follows upvote == 1.
        mTvUpvote.setText(bean.getUpvoteCount() > 0 ? String.valueOf(bean.getUpvoteCount()) : "点赞");
        setUpvoteIcon(bean.getUpvote() == 1);
        mTvCollect.setText(bean.getFavorite() == 1 ? "已收藏" : "收藏");
        mCommentCount = bean.getCommentCount();
        showCommentCount();

        mTvGoVote.setOnClickListener(GoVoteClick.create(this));
        showVote(bean.getVoteInfoBean());

        if (mIsComment) {
            mIsComment = false;
            if (mHaveComment) {
                scrollToComment();
            } else {
                mPresenter.onReplyClickListener();
            }
        }
    }

    @Override
    public void showVote(VoteInfoBean voteInfoBean) {
        // Clears previous selections and generated rows first, so a repeat call does not stack
        // duplicate checkboxes or result lines.
        mVoteOptions.clear();
        mLlVoteCheck.removeAllViews();
        mLlVoteResult.removeAllViews();
        // A null vote, null option list or empty list hides the vote block.
        if (voteInfoBean == null || voteInfoBean.getContent() == null || voteInfoBean.getContent().isEmpty()) {
            mLlVote.setVisibility(View.GONE);
            return;
        }
        mLlVote.setVisibility(View.VISIBLE);
        // "1" is multiple choice; any other value, null included, is single choice.
        String type = "1".equals(voteInfoBean.getVoteSort()) ? "多选投票" : "单选投票";
        mTvVoteType.setText(TextUtils.isEmpty(voteInfoBean.getVoteTime()) ? type : type + "  截止时间 " + voteInfoBean.getVoteTime());
        boolean isVoted = false;
        // The vote counts as done if any option is marked as the user's own.
        for (ContentBean option : voteInfoBean.getContent()) {
            if (isMyOption(option)) {
                isVoted = true;
            }
        }
        if (isVoted) {
            afterVoteShow(voteInfoBean);
        } else {
            beforVoteShow(voteInfoBean);
        }
    }

    /**
     * 未投票：单选用 RadioAdapter，多选用复选框
     */
    private void beforVoteShow(VoteInfoBean voteInfoBean) {
        mTvGoVote.setVisibility(View.VISIBLE);
        mLlVoteResult.setVisibility(View.GONE);
        if ("1".equals(voteInfoBean.getVoteSort())) {
            // Multiple choice uses checkboxes in a plain layout, each tagged with its option id.
            mRvVote.setVisibility(View.GONE);
            mLlVoteCheck.setVisibility(View.VISIBLE);
            for (ContentBean option : voteInfoBean.getContent()) {
                CheckBox checkBox = new CheckBox(this);
                checkBox.setText(option.getOption());
                checkBox.setTag(option.getId());
                checkBox.setOnCheckedChangeListener(VoteOptionCheckedChange.create(this));
                mLlVoteCheck.addView(checkBox);
            }
        } else {
            mLlVoteCheck.setVisibility(View.GONE);
            mRvVote.setVisibility(View.VISIBLE);
            // A fresh adapter per call, so old radio state does not carry over.
            mRadioAdapter = new RadioAdapter();
            mRadioAdapter.setRadioButtonClickListener(VoteOptionRadio.create(this));
            mRvVote.setAdapter(mRadioAdapter);
            mRadioAdapter.addAll(voteInfoBean.getContent());
        }
    }

    /**
     * 已投票：显示每个选项的票数
     */
    private void afterVoteShow(VoteInfoBean voteInfoBean) {
        mTvGoVote.setVisibility(View.GONE);
        mRvVote.setVisibility(View.GONE);
        mLlVoteCheck.setVisibility(View.GONE);
        mLlVoteResult.setVisibility(View.VISIBLE);
        for (ContentBean option : voteInfoBean.getContent()) {
            TextView textView = new TextView(this);
            // Any % in the value is removed and one appended, so "40%" and "40" both become "40%";
            // empty stays blank. A row then reads like "✓ 选项  12票  40%".
            String percentage = TextUtils.isEmpty(option.getPercentage()) ? "" : option.getPercentage().replace("%", "") + "%";
            textView.setText(String.format(Locale.CHINA, "%s%s  %s票  %s", isMyOption(option) ? "✓ " : "", option.getOption(),
                    option.getPoll(), percentage));
            // Padding is in pixels, 8 above and below each row.
            textView.setPadding(0, 8, 0, 8);
            mLlVoteResult.addView(textView);
        }
    }

    @Override
    public void contentUpvote(int position) {
        // The argument is shown as the new count and the icon set to upvoted.
        mTvUpvote.setText(String.valueOf(position));
        setUpvoteIcon(true);
    }

    @Override
    public void contentNoUpvote(int position) {
        // Zero or less shows the label instead of a number.
        mTvUpvote.setText(position > 0 ? String.valueOf(position) : "点赞");
        setUpvoteIcon(false);
    }

    @Override
    public void commentUpvoteSucess(int position) {
        // Updates the local bean instead of reloading: marks it upvoted, adds one to its count and
        // redraws just that row.
        CommentBean bean = mCommentAdapter.getDataList().get(position);
        bean.setUpvote(1);
        bean.setUpvoteCount(bean.getUpvoteCount() + 1);
        mCommentAdapter.notifyItemChanged(position);
    }

    @Override
    public void contentFavorite(int code) {
        mTvCollect.setText("已收藏");
        ToastUtil.showShort("收藏成功");
    }

    @Override
    public void contentNoFavorite(int code) {
        mTvCollect.setText("收藏");
        ToastUtil.showShort("取消收藏");
    }

    @Override
    public void focusSucess() {
        mTvFocus.setText("已关注");
    }

    @Override
    public void focusCancel() {
        mTvFocus.setText("+ 关注");
    }

    @Override
    public void actionBrowserActivity(Intent intent) {
        // The presenter supplies the extras; only the target class is set here.
        intent.setClass(this, BrowserActivity.class);
        startActivity(intent);
    }

    @Override
    public void showComment(List<CommentBean> commentBeans) {
        // Resets the page so the next "more" tap asks for page 1, then toggles the empty text and
        // the more button by whether any comments came back.
        mCommentPage = 0;
        mCommentAdapter.clear();
        boolean empty = commentBeans == null || commentBeans.isEmpty();
        mTvCommentEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        mTvCommentMore.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            mCommentAdapter.addAll(commentBeans);
            // If more comments arrived than the post reported, the title count is raised to match.
            if (commentBeans.size() > mCommentCount) {
                mCommentCount = commentBeans.size();
                showCommentCount();
            }
        }
        mCommentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCommentMore(List comments) {
        // Appends a later page; the empty text, the more button and the count are left as they
        // were.
        mCommentAdapter.addAll(comments);
        mCommentAdapter.notifyDataSetChanged();
    }

    @Override
    public void back() {
        finish();
    }

    /**
     * 评论成功：显示获得的积分，一秒后关闭
     */
    @Override
    public void commentSucess(int integral) {
        // Counts the new comment at once rather than waiting for a reload.
        mCommentCount++;
        showCommentCount();
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.item_post_dialog);
        TextView tvSucess = (TextView) dialog.findViewById(R.id.tv_post_sucess);
        tvSucess.setText("评论成功");
        TextView tvIntegral = (TextView) dialog.findViewById(R.id.tv_post_integral);
        // A zero or negative reward hides the points line; 5 shows "积分+5".
        if (integral <= 0) {
            tvIntegral.setVisibility(View.GONE);
        } else {
            tvIntegral.setText(String.format(Locale.CHINA, "积分+%d", integral));
        }
        dialog.show();
        // delay runs on RxJava's computation scheduler, so the dismiss is moved back to the main
        // thread.
        Observable.just(1).delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DismissCommentDialogAction.create(dialog), PrintStackTraceAction.create());
    }

    // ---------------- AitTextChangeListener ----------------

    @Override
    public void onTextAdd(String content, int start, int length) {
        // Inserts text the AitManager produced at the given offset in the field.
        mEtComment.getEditableText().insert(start, content);
    }

    @Override
    public void onTextDelete(int start, int length) {
        mEtComment.getEditableText().replace(start, start + length - 1, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the @ user selector is forwarded, and the field is focused
        // before the AitManager handles it.
        if (requestCode == AitUserSelectorActivity.REQUEST_CODE && resultCode == RESULT_OK && aitManager != null) {
            mEtComment.requestFocus();
            aitManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the presenter and resets the @ state when the screen is destroyed.
        mPresenter.unBind();
        if (aitManager != null) {
            aitManager.reset();
        }
    }

    // ---------------- helpers ----------------

    /**
     * 帖子属于某个话题时按话题评论
     */
    private void sendComment() {
        // Each block's text is cut by its first and last characters, so it must be at least two
        // long. The members become a JSON array; with no mentions Gson writes "[]".
        List<AitBlock> aitBlocks = aitManager.getAllAitMember();
        List<AitMember> members = new ArrayList<>();
        for (AitBlock aitBlock : aitBlocks) {
            // "@Tom " 发送 "Tom"
            members.add(new AitMember(aitBlock.id, aitBlock.text.substring(1, aitBlock.text.length() - 1)));
        }
        String comment = mEtComment.getText().toString().trim();
        String atUser = new Gson().toJson(members);
        // Reply fields are sent as they are, which is empty strings after clearReply when the
        // comment goes to the post.
        if (TextUtils.isEmpty(mTopicId) || "0".equals(mTopicId)) {
            mPresenter.comment(mReplyUid, mReplyId, mReplyContent, comment, atUser);
        } else {
            mPresenter.commentTopic(mReplyUid, mReplyId, mReplyContent, comment, mTopicId, atUser);
        }
    }

    private static boolean isMyOption(ContentBean option) {
        // Accepts "1" or "true"; null or anything else means not chosen by the user.
        return "1".equals(option.getMyOption()) || "true".equals(option.getMyOption());
    }

    private void clearReply() {
        mReplyUid = "";
        mReplyId = "";
        mReplyContent = "";
    }

    private void showCommentCount() {
        // Count 3 shows "评论 (3)" in the title and "3" on the button; 0 shows "评论 (0)" and the word
        // label.
        mTvCommentTitle.setText(String.format(Locale.CHINA, "评论 (%d)", mCommentCount));
        mTvCommentNumber.setText(mCommentCount > 0 ? String.valueOf(mCommentCount) : "评论");
    }

    private void scrollToComment() {
        // Posted so the scroll runs after layout, when the title's top position is measured.
        mSvContent.post(() -> mSvContent.scrollTo(0, mTvCommentTitle.getTop()));
    }

    private void setUpvoteIcon(boolean upvoted) {
        Drawable drawable = getResources().getDrawable(upvoted ? R.drawable.upvote_sucess : R.drawable.upvote);
        // Icon side is 1.2 times the text size: 30px text gives a 36px square.
        // setCompoundDrawables draws with the drawable's own bounds, so setBounds must come first.
        int size = (int) (mTvUpvote.getTextSize() * 1.2f);
        drawable.setBounds(0, 0, size, size);
        mTvUpvote.setCompoundDrawables(drawable, null, null, null);
    }

    private void openUserPage(String userCode) {
        if (LoginManager.getInstance().getUserBean() == null) {
            Login01Activity.start(this);
        } else {
            // The URL is Root_Url, then the user path, then the user code, joined with no
            // separators added.
            mPresenter.actionWeb(LoginManager.getInstance().getRoot_Url() + LoginManager.getInstance().getUserUrl() + userCode);
        }
    }

    private static ArrayList<String> getImages(String content) {
        ArrayList<String> images = new ArrayList<>();
        if (content != null) {
            // Captures src values quoted with " or ' inside img tags, in order; tag case matters,
            // so <IMG is not matched. Paths without an http prefix go through getImageCDN.
            Matcher matcher = Pattern.compile("<img[^>]*?src=[\"']([^\"']+)[\"']").matcher(content);
            while (matcher.find()) {
                String src = matcher.group(1);
                images.add(src.startsWith("http") ? src : ImageUtils.getImageCDN(src));
            }
        }
        return images;
    }

    /**
     * 评论列表
     */
    private class CommentAdapter extends QuickAdapter<CommentBean> {

        @Override
        public int getLayoutId(int viewType) {
            // Every row uses the same layout, whatever the view type.
            return R.layout.item_post_comment;
        }

        @Override
        public void convert(VH holder, CommentBean data, int position) {
            String userPic = data.getUserPic() == null ? "" : data.getUserPic();
            // Avatar paths without an http prefix are joined to Root_Url.
            holder.setImage(R.id.iv_user, userPic.startsWith("http") ? userPic : LoginManager.getInstance().getRoot_Url() + userPic);
            holder.setText(R.id.tv_nickname, data.getUserName());
            holder.setText(R.id.tv_comment_time, TimeUtils.convertTime(data.getTime(), true));
            String comment = data.getComment();
            // A reply name that is empty or "0" means a top-level comment; otherwise the text
            // reads like "回复 @Tom：text".
            if (!TextUtils.isEmpty(data.getReplyUserName()) && !"0".equals(data.getReplyUserName())) {
                comment = "回复 @" + data.getReplyUserName() + "：" + comment;
            }
            holder.setText(R.id.tv_comment_content, comment);
            holder.setText(R.id.tv_comment_upvote, data.getUpvoteCount() > 0 ? String.valueOf(data.getUpvoteCount()) : "赞");
            // Needs login; a comment already upvoted (1) ignores the tap. The bound position goes
            // to the presenter, and commentUpvoteSucess later uses a position to find the row to
            // change.
            holder.setOnClickListener(R.id.tv_comment_upvote, v -> {
                if (LoginManager.getInstance().getUserBean() == null) {
                    Login01Activity.start(PostDetailActivity.this);
                } else if (data.getUpvote() != 1) {
                    mPresenter.commentUpvote(String.valueOf(data.getId()), position);
                }
            });
            // Tapping the text asks the presenter to start a reply to this comment.
            holder.setOnClickListener(R.id.tv_comment_content, v -> mPresenter.onReplyClickListener(data));
        }
    }
}
