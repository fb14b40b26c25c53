/*
 * Lets a user write a forum post from a title field and a rich editor that can hold images, one
 * vote card and @mentions. Album or camera images are shrunk when large, uploaded, and the path in
 * the server reply replaces each item's local content. Drafts are stored in ACache under
 * DRAFT_INFO as a JSON list of DraftInfo holding at most three entries. mDraftId picks which entry
 * to load and which slot to overwrite on save. Publishing needs a title of two or more characters
 * and content of fifteen or more. When no category was passed in, a platform-selection screen runs
 * first and its result triggers postForum.
 */
package com.obdaren.app.post;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.CustomProgressDialog;
import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.ait.AitBlock;
import cn.belbelor.browser_chat.ait.AitManager;
import cn.belbelor.browser_chat.ait.AitMember;
import cn.belbelor.browser_chat.ait.AitTextChangeListener;
import cn.belbelor.browser_chat.ait.AitUserSelectorActivity;
import cn.belbelor.browser_chat.postdetail.PostDetailActivity;
import cn.belbelor.browser_chat.util.ACache;
import cn.belbelor.browser_chat.util.Constant;
import cn.belbelor.browser_chat.util.KeyboardUtils;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;
import cn.belbelor.browser_chat.util.ToastUtil;
import cn.belbelor.browser_chat.util.UIUtils;
import cn.belbelor.browser_chat.xrich.EditItem;
import cn.belbelor.browser_chat.xrich.XCRichEditor;

import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.api.UMengStatisticalManager;
import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.post.bean.DraftInfo;
import com.obdaren.app.post.bean.PostForumResultBean;
import com.obdaren.app.view.ListViewForScrollView;
import com.obdaren.app.view.UITitleBarView;
import com.example.localalbum.common.ImageUtils;
import com.example.localalbum.common.LocalImageHelper;
import com.example.localalbum.common.LocalImageHelper.LocalFile;
import com.example.localalbum.ui.LocalAlbum;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The AitTextChangeListener callbacks let AitManager insert or delete text in the editor field
 * that has focus. onGlobalLayout infers whether the soft keyboard is open by comparing the root
 * view height with the visible window frame.
 */
public class PostMessageActivity extends Activity implements AdapterView.OnItemClickListener, AitTextChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Request code for the camera capture. On RESULT_OK, onActivityResult rebuilds the photo path
     * from curFormatDateStr instead of reading it from the result intent.
     */
    public static final int CAMERAIMAGE = 200;
    /**
     * Request code checked in onActivityResult. The album picker itself is launched with request
     * code 2, which is handled in a separate branch.
     */
    public static final int OPENLOCALIMAGE = 100;
    /**
     * Holds the same object as aitManager. The rich editor's own watcher forwards afterTextChanged
     * to it, so mention tracking follows every edit.
     */
    TextWatcher aitTextWatcher;
    XCRichEditor mRichEditor;
    private Dialog mPicChsDialog;
    private ImageView mIvBack;
    private ImageView mIvAddImage;
    private ImageView mIvAddVote;
    private ImageView mIvAddInvestCombination;
    private ImageView mIvKeyboard;
    private ImageView mIvAddAitUser;
    private ImageView mIvAddAitUserNew;
    private TextView mTvAddDraft;
    private TextView mTvNext;
    private String mCategory;
    /**
     * Request code for DraftsActivity. A RESULT_OK reply carries the chosen draft's list index
     * under DRAFTID.
     */
    private static final int DRAFT_CODE = 8888;
    private RelativeLayout mRlSoftWare;
    private RelativeLayout mRlRootView;
    /**
     * Read from the "topic_id" extra with a default of 0. The topic is sent with the post only
     * when this value is above zero.
     */
    private int mTopicId;
    private String mTopicTitle;
    private LinearLayout mLlTopicTitle;
    private TextView mTvTopicTitle;
    private View mViewTopicLine;

    private RelativeLayout rl_vote_result;
    private TextView post_tittle_edit;
    private UITitleBarView toolbar;
    private TextView tv_vote_setting;
    private TextView tv_save_time;
    private ImageView iv_delicon;
    private ListViewForScrollView lv_vote;
    private TextView mTvVoteSingleOrMuti;
    private AitManager aitManager;
    /**
     * Draft descriptor handled by the ENTER_DRAFT result branch. It is matched against cached
     * entries by its "index" field and cleared when no entry matches.
     */
    private JSONObject draftInfoObj;
    private boolean mIsContentFocus;
    private int mLastIndex = 0;
    /**
     * Set to true in onResume and to false in onPause.
     */
    boolean isVisible = true;


    private LayoutInflater mInflater;

    /**
     * Vote settings as a JSON string returned by VoteActivity. An empty string means the post has
     * no vote, and postForum parses it only when it is non-empty.
     */
    private String voteInfo = "";

    private VoteAdapter voteAdapter;
    /**
     * Parsed form of voteInfo. While it is non-null, the vote button refuses to insert a second
     * vote; the vote card's delete button sets it back to null.
     */
    private JsonObject voteObj;
    /**
     * Both module ids are filled from the PLATFORM_SELECT result. pubModuleId becomes the category
     * when none came in the intent, and pubSubModuleId is sent as sub_category.
     */
    private String pubModuleId = "";
    private String pubSubModuleId = "";
    /**
     * Starts as the CID intent extra and can be overwritten by the platform screen. It is sent as
     * "cid", with an empty string when it is unset.
     */
    private String platFormId = "";

    public static final String mPageName = "PostMessageActivity";
    public static final String CID = "cid";
    public static final String CATEGORY = "category";
    public static final String REPORT_ID = "report_id";

    public static final String IS_FROM_WEB = "isFromWeb";
    private ACache mCache;
    /**
     * Sent to the server as "report" only when the category is "report".
     */
    private String reportId = "";
    private JSONArray mCacheArray;
    /**
     * Index into the cached draft list, or -1 for a new post. With -1, saving appends an entry;
     * with any other value, saving replaces the entry at that index.
     */
    private int mDraftId = -1;

    private EditText mEtTitle;
    private EditText mEtContent;
    private CustomProgressDialog progressDialog = null;
    /**
     * Timestamp that names the camera file. onActivityResult rebuilds the same path from it, so it
     * must keep its value between starting the camera and receiving the result.
     */
    private String curFormatDateStr;
    public static final int REQUESTCOUDE_VOTE = 4;
    public static final int PLATFORM_SELECT = 3;
    public static final String DRAFT_INFO = "draft_info";
    public static final String DRAFT_INFO_AIT = "draft_info_ait";
    /**
     * The two flags are kept current by the text watchers. The Next button reads them before
     * posting, and checkCanNext uses them to colour that button.
     */
    boolean mTitleCanNext = false;
    boolean mContentCanNext = false;
    public static final int ENTER_DRAFT = 5;
    public static final int SHARE_RESULT = 6;
    public static final String DRAFTID = "draft_id";
    private boolean isFromWeb;
    /**
     * JSON array of relative image paths from the "uploadInverstImageUrl" extra. initData turns
     * each path into an image item in the editor.
     */
    private String mUploadInverstImageUrl;

    /**
     * Entry point used when the post is started from a web page. IS_FROM_WEB is set to true, so
     * after a successful post postArticleSuccess skips the first-post redirect and sends a webview
     * refresh event.
     */
    public static void actionActivity(Context context, String cid, String reportid, String category) {
        Intent intent = new Intent(context, PostMessageActivity.class);
        intent.putExtra(CID, cid);
        intent.putExtra(REPORT_ID, reportid);
        intent.putExtra(CATEGORY, category);
        intent.putExtra(IS_FROM_WEB, true);
        context.startActivity(intent);
    }

    /**
     * Opens the composer on an existing draft. draftId is the position of that draft in the cached
     * DRAFT_INFO list.
     */
    public static void actionActivity(Context context,int draftId) {
        Intent intent = new Intent(context, PostMessageActivity.class);
        intent.putExtra(DRAFTID, draftId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the init calls matters. Views must exist before initData fills the title
        // and editor. aitManager must exist before checkDraftInfo so that the mentions saved with
        // a draft are restored. mContext is set first because initAitManager passes it to
        // AitManager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postmessage);
        mContext = this;
        Intent intent = getIntent();
        platFormId = intent.getStringExtra(CID);
        reportId = intent.getStringExtra(REPORT_ID);
        mCategory = intent.getStringExtra(CATEGORY);
        isFromWeb = intent.getBooleanExtra(IS_FROM_WEB, false);
        mUploadInverstImageUrl = intent.getStringExtra("uploadInverstImageUrl");

        mTopicTitle = intent.getStringExtra("topic_title");
        mTopicId = intent.getIntExtra("topic_id", 0);
        initView();
        initListener();
        initAitManager();
        initData();
        checkPublishPermission();
    }

    /**
     * Restores a draft, if one was requested, then labels the draft button with the number of
     * saved drafts, and finally adds the topic header and any shared images.
     */
    private void initData() {

        // mCache must be assigned before checkDraftInfo, which reads from it.
        mCache = ACache.get(this);
        checkDraftInfo();
        String draftInfo = mCache.getAsString(DRAFT_INFO);
        if (TextUtils.isEmpty(draftInfo)) {
            mTvAddDraft.setTextColor(Color.parseColor("#CCCCCC"));
            mTvAddDraft.setText("草稿");
        } else {
            // The count is read only for a new post. mSize stays 0 otherwise, and the draft button
            // shows the draft list only when mSize is above 0.
            if (mDraftId == -1) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<DraftInfo>>() {
                }.getType();
                // Example: a stored value of "[{...},{...}]" gives mSize 2, so the button reads
                // "草稿(2)" in blue. An empty list gives the grey label.
                List<DraftInfo> draftInfoList = gson.fromJson(draftInfo, type);
                mSize = draftInfoList.size();
                mTvAddDraft.setVisibility(View.VISIBLE);
                if (mSize > 0) {
                    mTvAddDraft.setText("草稿(" + mSize + ")");
                    mTvAddDraft.setTextColor(Color.parseColor("#4A90F6"));
                } else {
                    mTvAddDraft.setTextColor(Color.parseColor("#CCCCCC"));
                    mTvAddDraft.setText("草稿");
                }
            }
        }
        if (!TextUtils.isEmpty(mTopicTitle)) {
            // The topic is shown between hash signs, so a title of abc is displayed as #abc#.
            mTvTopicTitle.setText("#" + mTopicTitle + "#");
            mLlTopicTitle.setVisibility(View.VISIBLE);
            mViewTopicLine.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mUploadInverstImageUrl)){
            // Images handed in by the caller are inserted before the user starts typing.
            showShare(mUploadInverstImageUrl);
        }
    }

    /**
     * Runs only when a DRAFTID extra is present. It expects the cached list to contain that index,
     * and it loads the title, the rich content and the saved mention blocks.
     */
    private void checkDraftInfo() {
        mDraftId = getIntent().getIntExtra(DRAFTID, -1);
        if (mDraftId != -1) {
            String draftInfoString = mCache.getAsString(DRAFT_INFO);
            Type type = new TypeToken<List<DraftInfo>>() {
            }.getType();
            Gson gson = new Gson();
            List<DraftInfo> draftInfoList = gson.fromJson(draftInfoString, type);
            DraftInfo draftInfo = draftInfoList.get(mDraftId);
            String title = draftInfo.getTitle();
            String content = draftInfo.getContent();
            // Mentions are restored only when the draft saved some and the manager already exists.
            // initAitManager runs before this method, so the manager is in place.
            if (draftInfo.getAitBlockList() != null && aitManager != null) {
                aitManager.setAllAitMember(draftInfo.getAitBlockList());
            }
            showContent(content);
            mEtTitle.setText(title);
        }
    }

    private void showContent(String content) {
        mRichEditor.setRichText(content);
    }

    /**
     * Number of saved drafts counted in initData. It decides whether the draft button opens
     * DraftsActivity or shows a toast.
     */
    private int mSize;
    /**
     * Formats the save time of a draft, using the device's default locale.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The status bar and navigation bar heights are measured once in initView. onGlobalLayout
     * treats any height loss beyond their sum as the keyboard.
     */
    private int mStatusBarHeight;
    private int mSoftButtonsBarHeight;
    private boolean mIsShowKeyboard;


    private void initView() {
        // Bar heights are cached here because onGlobalLayout runs on every layout pass.
        mStatusBarHeight = UIUtils.getStatusBarHeight();
        mSoftButtonsBarHeight = getSoftButtonsBarHeight(this);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        // When a category came in the intent, Next posts straight away, so its label becomes "发布"
        // (publish) instead of leading to platform selection.
        if (!TextUtils.isEmpty(mCategory)) {
            mTvNext.setText("发布");
        }
        mEtTitle = (EditText) findViewById(R.id.et_title);
        mEtTitle.requestFocus();
        mEtContent = (EditText) findViewById(R.id.et_content);
        mIvKeyboard = (ImageView) findViewById(R.id.iv_keyboard);
        mLlTopicTitle = (LinearLayout) findViewById(R.id.ll_topic_title);
        mTvTopicTitle = (TextView) findViewById(R.id.tv_topic_title);
        mViewTopicLine = findViewById(R.id.view_topic_line);

        mRichEditor = (XCRichEditor) findViewById(R.id.xc_rich_content);

        mRlSoftWare = (RelativeLayout) findViewById(R.id.rl_soft_ware);
        mIvAddImage = (ImageView) findViewById(R.id.iv_add_image);
        mIvAddVote = (ImageView) findViewById(R.id.iv_add_vote);
        mIvAddInvestCombination = (ImageView) findViewById(R.id.iv_add_invest_combination);

        mIvAddAitUser = (ImageView) findViewById(R.id.iv_add_ait_user);
        mIvAddAitUserNew = (ImageView) findViewById(R.id.iv_add_ait_user_new);
        mTvAddDraft = (TextView) findViewById(R.id.tv_add_draft);
        // The new-feature badge on the mention button shows until the mention button is first
        // tapped. The preference defaults to true.
        mIvAddAitUserNew.setVisibility(SPUtil.getBoolean("is_open_ait", true) ? View.VISIBLE : View.GONE);
        initPhotoDialog();

        mInflater = getLayoutInflater();
        // This progress dialog is shared by both image upload paths. showProgress opens it on the
        // first progress callback, and the upload callbacks close it.
        progressDialog = new CustomProgressDialog(this, "开始上传图片", R.style.darkdialog);
        progressDialog.setCancelable(true);
    }

    private void initListener() {
        // Back goes through the same save-draft prompt as the hardware back key.
        mIvBack.setOnClickListener(view -> {
            backHint();
            UMengStatisticalManager.onUmengClick(this, "022750001");
        });

        mIvAddImage.setOnClickListener(view -> {
            // LocalImageHelper is initialised before the chooser opens, because the album screen
            // and the code-2 result branch both read from its singleton.
            LocalImageHelper.init(this);
            KeyboardUtils.hideSoftInput(this);
            mPicChsDialog.show();
            //选择图片
            UMengStatisticalManager.onUmengClick(this, "022750003");
        });

        mIvAddVote.setOnClickListener(view -> {
            // Only one vote is allowed per post. voteObj stays non-null from setVoteData until the
            // vote card is deleted.
            if (voteObj == null) {
                Intent intent = new Intent();
                intent.setClass(this, VoteActivity.class);
                startActivityForResult(intent, REQUESTCOUDE_VOTE);
            } else {
                Toast.makeText(this, "已插入投票", Toast.LENGTH_SHORT).show();
            }
            //添加投票
            UMengStatisticalManager.onUmengClick(this, "022750004");
        });

        mIvAddInvestCombination.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(this, ShareInvestActivity.class);
            // Opens the portfolio-sharing screen with formState 1. Its reply arrives under
            // SHARE_RESULT with a JSON list of image paths.
            intent.putExtra("formState", 1);
            startActivityForResult(intent, SHARE_RESULT);
            //添加投资组合
            UMengStatisticalManager.onUmengClick(this, "022750007");
        });

        // Opens the mention selector and toggles the keyboard. The first tap also stores false
        // under is_open_ait, so the new-feature badge stays hidden from then on.
        mIvAddAitUser.setOnClickListener(view -> {
            //去掉@某人的新按钮红色点点
            AitUserSelectorActivity.start(mContext, "", true);
            KeyboardUtils.toggleSoftInput();
            if (mIvAddAitUserNew.getVisibility() == View.VISIBLE) {
                SPUtil.SaveOrUpdate("is_open_ait", false);
                mIvAddAitUserNew.setVisibility(View.GONE);
            }
        });

        mTvNext.setOnClickListener(view -> {
            // The title is checked before the content, so only the first failing rule is shown to
            // the user.
            if (!mTitleCanNext) {
                ToastUtil.showLong("请输入标题");
            } else if (!mContentCanNext) {
                ToastUtil.showLong("字数必须大于15个字");
            } else {
                KeyboardUtils.hideSoftInput(this);
                UMengStatisticalManager.onUmengClick(this, "022750002");

                // With a known category the post is sent now. Otherwise the platform screen is
                // opened, and postForum runs from its PLATFORM_SELECT result.
                if (!TextUtils.isEmpty(mCategory)) {
                    postForum();
                } else {
                    Intent intent = new Intent(PostMessageActivity.this, FromPlatform2Activity.class);
                    startActivityForResult(intent, PLATFORM_SELECT);
                }


            }

        });
        mTvAddDraft.setOnClickListener(view -> {
            // The draft list opens only when initData counted at least one saved draft.
            if (mSize > 0) {
                Intent intent = new Intent(PostMessageActivity.this, DraftsActivity.class);
                startActivityForResult(intent, DRAFT_CODE);
            } else {
                ToastUtil.showLong("还没有草稿");
            }
            //从草稿箱载入
            UMengStatisticalManager.onUmengClick(this, "022750010");
        });
        mIvKeyboard.setOnClickListener(view -> dismissSoftInput());

        mEtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A title counts as valid at two or more characters. For example, "a" leaves Next
                // disabled and "ab" enables it when the content is also valid.
                String str = charSequence.toString();
                if (TextUtils.isEmpty(str)) {
                    mTitleCanNext = false;
                } else {
                    if (str.length() < 2) {
                        mTitleCanNext = false;
                    } else {
                        mTitleCanNext = true;
                    }
                }
                checkCanNext();
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });

    }

    private void initAitManager() {
        // The manager has two roles: it is the text watcher fed from the editor, and it is the
        // source of the onTextAdd and onTextDelete callbacks received by this activity.
        aitManager = new AitManager(mContext, "");
        aitTextWatcher = aitManager;
        aitManager.setTextChangeListener(this);
        // A click in an editor field tells AitManager where the cursor is. If the click falls
        // inside a mention, the cursor is moved past that mention.
        mRichEditor.getAdapter().setOnClickListener(v -> {
            EditText editText = mRichEditor.getFocusEditText();
            if (null != editText) {
                int pos = editText.getSelectionStart();
                if (aitManager != null) {
                    aitManager.setCurPos(pos);
                }
                String content = editText.getText().toString();
                int start;
                int end;
                // Only a window of up to ten characters on each side of the cursor is searched,
                // clamped to the text bounds. For example, pos 3 in a 30-character text gives the
                // window from 0 to 13.
                start = pos - 10 > 0 ? pos - 10 : 0;
                end = pos + 10 < content.length() ? pos + 10 : content.length();
                if (end >= 0) {
                    String tempContent = content.substring(start, end);
                    if (!TextUtils.isEmpty(tempContent)) {
                        // a tap inside an @mention moves the cursor to the end of that mention
                        Pattern pattern = Pattern.compile(".*?(@.*? ).*?");
                        Matcher matcher = pattern.matcher(tempContent);
                        // Each match is an "@" followed by text up to a space. It is located by
                        // its first index in the window, and a click strictly inside it moves the
                        // cursor to just after the trailing space. Example: window "hi @bob x"
                        // with the cursor at relative position 5 gives group "@bob " at 3, and
                        // because 3 < 5 < 8 the selection moves to start + 8.
                        while (matcher.find()) {
                            String group = matcher.group(1);
                            int tempPos = tempContent.indexOf(group);
                            if (pos - start > tempPos && pos - start < (tempPos + group.length())) {
                                editText.setSelection(start + tempPos + group.length());
                                break;
                            }
                        }
                    }
                }
            }
        });
        mRichEditor.getAdapter().setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The content counts as valid at fifteen or more characters of the text this
                // watcher reports. Fourteen characters keep Next grey, and fifteen turn it blue
                // when the title is also valid.
                if (TextUtils.isEmpty(charSequence) || charSequence.length() < 15) {
                    mContentCanNext = false;
                    checkCanNext();
                } else {
                    mContentCanNext = true;
                    checkCanNext();
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {
                // The mention manager receives every completed edit so its mention blocks stay
                // consistent with the text.
                if (aitTextWatcher != null) {
                    aitTextWatcher.afterTextChanged(editable);
                }
            }
        });

        // Focusing any field inside the rich editor opens the soft keyboard for that field.
        mRichEditor.setEditTextFocusListener(editText -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);

        });
    }


    /**
     * Only changes the colour of Next: blue when both flags are set, grey otherwise. The click
     * handler checks the flags again before posting.
     */
    final void checkCanNext() {
        if (mTitleCanNext && mContentCanNext) {
            mTvNext.setTextColor(Color.rgb(74, 144, 246));
        } else {
            mTvNext.setTextColor(Color.parseColor("#BCC2CC"));
        }
    }

    /**
     * Builds a bottom-anchored, screen-width chooser with camera, album and cancel buttons. The
     * buttons are wired only when the dialog has a window, and each button dismisses the dialog
     * after acting.
     */
    private void initPhotoDialog() {
        mPicChsDialog = new Dialog(this, R.style.floag_dialog);
        mPicChsDialog.setContentView(R.layout.dialog_pic_choose);
        Window window = mPicChsDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            lp.width = UIUtils.getScreenWidth();
            window.setAttributes(lp);
            TextView camera = (TextView) mPicChsDialog.findViewById(R.id.tv_chos_camera);
            TextView picLib = (TextView) mPicChsDialog.findViewById(R.id.tv_pic_lib);
            TextView cancel = (TextView) mPicChsDialog.findViewById(R.id.tv_cancel);
            camera.setOnClickListener(view -> {
                onCameraBtn(view);
                mPicChsDialog.dismiss();
            });
            picLib.setOnClickListener(view -> {
                addPic();
                mPicChsDialog.dismiss();
            });
            cancel.setOnClickListener(v -> mPicChsDialog.dismiss());
        }
    }

    /**
     * Opens the local album with request code 2. The chosen files come back through the
     * LocalImageHelper singleton rather than through the result intent.
     */
    private void addPic() {
        Intent intent = new Intent(this, LocalAlbum.class);
        startActivityForResult(intent, 2);
    }


    /**
     * 调用拍照的方法
     */
    public void onCameraBtn(View v) {
        // The timestamp has one-second resolution and is kept in a field so the result handler can
        // find the photo file again.
        curFormatDateStr = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA).format(new Date());
        String fileName = "IMG_" + curFormatDateStr + ".png";
        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo folder under external storage is created if it does not exist yet.
        File fileDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + Constant.FOLDER_IMAGE);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File orgFile = new File(fileDir, fileName);
        Uri   orgImgUri;
        // From API 24, file URIs cannot be passed to other apps. A FileProvider content URI is
        // used there, with a read grant; older releases receive a plain file URI.
        if(Build.VERSION.SDK_INT >= 24){
            intent1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            orgImgUri = FileProvider.getUriForFile(this, Constant.AUTHORITIES, orgFile);
        }else{
            orgImgUri = Uri.fromFile(orgFile);
        }
        // The camera app writes the photo to EXTRA_OUTPUT, so the result intent does not need to
        // carry the image.
        intent1.putExtra(MediaStore.EXTRA_OUTPUT, orgImgUri);
        intent1.putExtra("fileName", fileName);
        startActivityForResult(intent1, CAMERAIMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is handled whatever the result code is, because success is read from
        // LocalImageHelper. Every other code is handled only on RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        Observable<Boolean> flatMap;
        if (2 == requestCode) {
            // The flag is cleared first so that a later result does not process the same selection
            // again.
            if (LocalImageHelper.getInstance().isResultOk()) {
                LocalImageHelper.getInstance().setResultOk(false);
                // 获取选中图片的路径
                final List<EditItem> items = new ArrayList<EditItem>();
                List<LocalFile> files = LocalImageHelper.getInstance()
                        .getCheckedItems();
                // Two stages. Paths are resolved and large files compressed on the io thread; then
                // the upload starts from the main thread. Nothing is inserted into the editor
                // until the server replies.
                flatMap = Observable.just(files).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).flatMap(new Func1<List<LocalFile>, Observable<List<File>>>() {
                    @Override
                    public Observable<List<File>> call(List<LocalFile> files) {
                        ArrayList<File> fileList = new ArrayList<>();
                        Log.e("czm", "file size=" + files.size());
                        for (int i = 0; i < files.size(); i++) {
                            Log.e("czm", "file uri=" + files.get(i).getOriginalUri());
                            Log.e("czm", "file getThumbnailUri=" + files.get(i).getOriginalUri());
                            String imagePath = ImageUtils.getAbsoluteImagePath(PostMessageActivity.this, Uri.parse(files.get(i).getOriginalUri()));
                            File file = new File(imagePath);
                            // 2097152 bytes is 2 MiB. Larger files are passed through imageZoom,
                            // and smaller ones are uploaded unchanged.
                            if (file.length() > 2097152) {
                                File object = imageZoom(file);
                                long l = object.length() / 1024 / 1024;
                                Logger.e("图片大小" + l);
                                fileList.add(object);
                            } else {
                                fileList.add(file);
                            }
                            EditItem mEditItem = new EditItem();
                            mEditItem.setUri(Uri.parse(files.get(i).getOriginalUri()));
                            mEditItem.setType(1);
                            // The content starts as the local URI and is replaced with the server
                            // path once the upload reply is parsed.
                            mEditItem.setContent(files.get(i).getOriginalUri());
                           items.add(mEditItem);
                        }


                        return Observable.just(fileList);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<List<File>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<File> fileList) {
                        final File[] uploadFiles;
                        try {
                            // All selected files are sent in a single upload request.
                            uploadFiles = fileList.toArray(new File[fileList.size()]);
                            ObdarenApi.uploadFile(uploadFiles, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                    if (bytes != null) {
                                        String imageData = new String(bytes);
                                        Logger.e(imageData);
                                        try {
                                            JSONObject object = new JSONObject(imageData);
                                            // The reply shape depends on how many images were
                                            // sent. With one image, "info" is a string; with more,
                                            // it is an array aligned by index, so three images
                                            // read info[0] to info[2].
                                            if (items.size()<=1){
                                                String imageInfo = object.getString("info");
                                                EditItem editItem = items.get(0);
                                                editItem.setContent(imageInfo);
                                            }else {
                                                JSONArray array = object.getJSONArray("info");
                                                for (int j = 0; j < items.size(); j++) {
                                                    String imageInfo = array.getString(j);
                                                    EditItem editItem = items.get(j);
                                                    editItem.setContent(imageInfo);
                                                }
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            ToastUtil.showLong("网络问题，请稍后再试");
                                        }

                                    }

                                    // Images enter the editor only after the upload reply, in
                                    // selection order.
                                    mRichEditor.addImage(items);
                                    Logger.e(mRichEditor.getRichText());
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    error.printStackTrace();
                                    Toast.makeText(PostMessageActivity.this, "发送失败,请稍后再试", Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onProgress(long bytesWritten, long totalSize) {
                                    super.onProgress(bytesWritten, totalSize);
                                    // Upload progress as a percentage. For example, 512 of 2048
                                    // bytes gives 25.
                                    int count = (int) ((bytesWritten * 1.0f / (totalSize) * 1.0f) * 100);
                                    Log.d("上传 Progress>>>>>", "progress:" + count);
                                    showProgress(count);
                                }

                                @Override
                                public void onRetry(int retryNo) {
                                    super.onRetry(retryNo);
                                    Log.d("上传 Progress>>>>>", "retryNo:" + retryNo);
                                }
                            });
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(PostMessageActivity.this, "发送失败,请稍后再试", Toast.LENGTH_SHORT).show();
                            return Observable.just(false);
                        }
                        // The selection is cleared right after the asynchronous upload is started.
                        // The items list already holds everything the callback needs.
                        files.clear();
                        LocalImageHelper.getInstance().setCurrentSize(files.size());
                        LocalImageHelper.getInstance().getCheckedItems().clear();
                        String richText = mRichEditor.getRichText();
                        Logger.e(richText);
                        return Observable.just(true);
                    }
                });
                // Subscribing starts the chain. Both the result and any error are ignored here.
                flatMap.subscribe(aBoolean -> {
                        },
                        aBoolean -> {
                        });
            }

        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == DRAFT_CODE) {

                // Loads the draft chosen in DraftsActivity in the same way as checkDraftInfo.
                // mDraftId is updated so that a later save overwrites that draft's slot.
                mDraftId = data.getIntExtra(DRAFTID, -1);
                if (mDraftId != -1) {
                    String draftInfoString = mCache.getAsString(DRAFT_INFO);
                    Type type = new TypeToken<List<DraftInfo>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<DraftInfo> draftInfoList = gson.fromJson(draftInfoString, type);
                    DraftInfo draftInfo = draftInfoList.get(mDraftId);
                    String title = draftInfo.getTitle();
                    String content = draftInfo.getContent();
                    if (draftInfo.getAitBlockList() != null && aitManager != null) {
                        aitManager.setAllAitMember(draftInfo.getAitBlockList());
                    }
                    showContent(content);
                    mEtTitle.setText(title);
                }
            } else {
                if (requestCode == OPENLOCALIMAGE) {

                } else if (requestCode == CAMERAIMAGE) {
                    // Rebuilds the path that onCameraBtn passed to the camera, from the same
                    // folder and timestamp.
                    String url = String.format("%s/IMG_%s.png", Environment.getExternalStorageDirectory().getAbsolutePath() + Constant.FOLDER_IMAGE,
                            curFormatDateStr);
                    File file = new File(url);
                    final File[] uploadFiles = new File[1];
                    // imageZoom returns the original file when it is 200 KiB or smaller or cannot
                    // be scaled. Otherwise it returns a JPEG copy in the cache directory.
                    file = imageZoom(file);
                    uploadFiles[0] = file;
                    // No scheduler is set, so the flatMap runs on the calling thread. The upload
                    // itself completes asynchronously through the response handler.
                    Observable.just(uploadFiles).flatMap(new Func1<File[], Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(File[] file) {

                            try {
                                ObdarenApi.uploadFile(uploadFiles, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                        EditItem mEditItem = new EditItem();
                                        mEditItem.setType(1);
                                        // The URI points at the file actually uploaded, which may
                                        // be the compressed copy.
                                        mEditItem.setUri(Uri.fromFile(file[0]));
                                        if (bytes != null) {
                                            String imageData = new String(bytes);
                                            try {
                                                JsonObject rootobj = new JsonParser().parse(imageData).getAsJsonObject();
                                                String imageInfo = rootobj.get("info").getAsString();
                                                mEditItem.setContent(imageInfo);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ToastUtil.showLong("网络问题，请稍后再试");
                                            }
                                        }

                                        mRichEditor.addImage(mEditItem);
                                        Logger.e(mRichEditor.getRichText());
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                        Toast.makeText(PostMessageActivity.this, "发送失败,请稍后再试", Toast.LENGTH_SHORT).show();
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    public void onProgress(long bytesWritten, long totalSize) {
                                        super.onProgress(bytesWritten, totalSize);
                                        int count = (int) ((bytesWritten * 1.0f / (totalSize) * 1.0f) * 100);
                                        Log.d("上传 Progress>>>>>", "progress:" + count);
                                        showProgress(count);
                                    }

                                    @Override
                                    public void onRetry(int retryNo) {
                                        super.onRetry(retryNo);
                                        Log.d("上传 Progress>>>>>", "retryNo:" + retryNo);
                                    }
                                });
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(PostMessageActivity.this, "发送失败,请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                            return Observable.just(true);
                        }
                    }).subscribe(aBoolean -> {

                            },
                            aBoolean -> {

                            });
                } else if (requestCode == PLATFORM_SELECT) {
                    // Stores the chosen platform and modules and posts at once. postForum reads
                    // pubModuleId as the category when none came in the intent.
                    pubModuleId = data.getStringExtra("pubModuleId");
                    pubSubModuleId = data.getStringExtra("pubSubModuleId");
                    platFormId = data.getStringExtra("platFormId");
                    Log.e("PostMessage", pubModuleId + "==" + pubSubModuleId + "==" + platFormId);
                    postForum();
                } else if (requestCode == REQUESTCOUDE_VOTE) {
                    // Keeps the raw JSON for postForum and builds the vote card from it.
                    voteInfo = data.getStringExtra("voteInfo");
                    setVoteData(voteInfo);
                } else if (requestCode == ENTER_DRAFT) {
                    // Type 0 clears the current draft reference and its save time. Type 1 reloads
                    // "draftsindextmp", updates the count on the toolbar, and drops draftInfoObj
                    // when its "index" is no longer listed. Any other type adopts the draftInfo
                    // JSON returned by the screen.
                    int type = data.getIntExtra("type", 0);
                    if (type == 0) {
                        draftInfoObj = null;
                        toolbar.setRightBtnText("草稿");
                        if (timer != null) timer.cancel();
                        tv_save_time.setText("");
                    } else if (type == 1) {
                        mCacheArray = mCache.getAsJSONArray("draftsindextmp");
                        if (mCacheArray != null) {
                            toolbar.setRightBtnText("草稿(" + mCacheArray.length() + ")");
                            try {
                                if (draftInfoObj != null) {
                                    long index = draftInfoObj.getLong("index");
                                    int pos = -1;
                                    for (int i = 0; i < mCacheArray.length(); i++) {
                                        JSONObject obj = mCacheArray.getJSONObject(i);
                                        if (index == obj.getLong("index")) {
                                            pos = i;
                                            break;
                                        }
                                    }
                                    if (pos == -1) {
                                        draftInfoObj = null;
                                        if (timer != null) timer.cancel();
                                        tv_save_time.setText("");
                                    }

                                    // Leaves onActivityResult as soon as the current draft has
                                    // been checked against the reloaded list.
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    } else {
                        try {
                            String draftInfo = data.getStringExtra("draftInfo");
                            draftInfoObj = new JSONObject(draftInfo);
                            if (timer != null) timer.cancel();
                            tv_save_time.setText("");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } else if (requestCode == SHARE_RESULT) {
                    String uploadInverstImageUrl = data.getStringExtra("uploadInverstImageUrl");
                    // The portfolio screen returns a JSON array of relative image paths, which are
                    // inserted the same way as the intent extra.
                    showShare(uploadInverstImageUrl);
                }else if (requestCode==16){
                    if (aitManager!=null) {
                        mRichEditor.getFocus();
                        aitManager.onActivityResult(requestCode, resultCode, data);
                        KeyboardUtils.toggleSoftInput();
                    }
                }
            }
        }
    }


    /**
     * Parses a JSON array of relative paths, prefixes each one with the login root URL and inserts
     * it as an image item. For example, ["a.png"] becomes root + "a.png". A parse error is only
     * logged, and any images added before it stay in the editor.
     */
    private void showShare(String uploadInverstImageUrl) {
        try {
            JSONArray jsonArray = new JSONArray(uploadInverstImageUrl);
            for (int i = 0; i < jsonArray.length(); i++) {
                String imageurl = jsonArray.getString(i);
                String url = LoginManager.getInstance().getRoot_Url() + imageurl;
                EditItem mEditItem = new EditItem();
                mEditItem.setType(1);
                mEditItem.setContent(url);
                mRichEditor.addImage(mEditItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the vote card from voteInfo, whose keys are voteOption, voteSort, voteShowWay and
     * voteTime, and attaches it as the editor footer. The card's delete button resets voteObj,
     * voteInfo and the option list, so no vote is sent and a new one can be added.
     */
    private void setVoteData(String voteInfo) {
        View view = mInflater.inflate(R.layout.item_vote_info, null, false);
        rl_vote_result = (RelativeLayout) view.findViewById(R.id.rl_vote_result);
        tv_vote_setting = (TextView) view.findViewById(R.id.tv_vote_setting);
        lv_vote = (ListViewForScrollView) view.findViewById(R.id.lv_vote);
        mTvVoteSingleOrMuti = (TextView) view.findViewById(R.id.tv_vote_single_or_muti);

        rl_vote_result.setVisibility(View.VISIBLE);
        tv_vote_setting.setVisibility(View.VISIBLE);
        lv_vote.setVisibility(View.VISIBLE);

        voteAdapter = new VoteAdapter();
        lv_vote.setAdapter(voteAdapter);

        view.findViewById(R.id.btn_vote_del).setOnClickListener(v -> {
            voteObj = null;
            rl_vote_result.setVisibility(View.GONE);
            tv_vote_setting.setVisibility(View.GONE);
            tv_vote_setting.setText("");
            voteList.clear();
            this.voteInfo="";
            lv_vote.setVisibility(View.GONE);
            mRichEditor.removeFooterView();
        });

        // voteObj becomes non-null here, which blocks the vote button until the card is deleted.
        voteObj = new JsonParser().parse(voteInfo).getAsJsonObject();
        JsonArray voteOption = voteObj.get("voteOption").getAsJsonArray();
        voteList.clear();
        for (int i = 0; i < voteOption.size(); i++) {
            voteList.add(voteOption.get(i).getAsString());
        }
        voteAdapter.setData(voteList);
        int statusVote = voteObj.get("voteSort").getAsInt();
        int typeVote = voteObj.get("voteShowWay").getAsInt();
        String dataVote = voteObj.get("voteTime").getAsString();
        tv_vote_setting.setVisibility(View.VISIBLE);
        // A voteSort of 0 means single choice and 1 means multiple choice; any other value leaves
        // the label unchanged.
        if (statusVote == 0) {
            mTvVoteSingleOrMuti.setText("单选投票");
        } else if (statusVote == 1) {
            mTvVoteSingleOrMuti.setText("多选投票");
        }
        selectTime(typeVote, dataVote, statusVote);

        mRichEditor.setFooterView(view);
        mRichEditor.scrollToVote();
    }

    /**
     * Builds the blue-highlighted summary line. A type of 1 selects the "visible to anyone"
     * wording, and statusVote 1 selects "allowed" for multiple choice. The status parameter
     * carries the voteTime label.
     */
    public void selectTime(int type, String status, int statusVote) {

        String typeStrStr;
        if (type == 1)
            typeStrStr = "任何人可见";
        else
            typeStrStr = "投票后可见";
        String statusStr = "";
        if (statusVote == 1)
            statusStr = "允许";
        else
            statusStr = "不允许";
        tv_vote_setting.setText(Html.fromHtml("投票时间<font color=#4587FA>" + typeStrStr + "&nbsp;</font>" + "截止时间<font color=#4587FA>" + status + "</font>," + "<font color=#4587FA>&nbsp;" + statusStr + "</font>多选"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * The first progress callback only opens the dialog; later calls set the value, capped at 100.
     * For example, a computed 130 is shown as 100/100.
     */
    private void showProgress(int count) {
        if (progressDialog.isShowing()) {
            if (count > 100)
                count = 100;
            progressDialog.setProgress(count);
            progressDialog.setText("图片上传中 .. " + count + "/" + 100);
        } else {
            progressDialog.show();
        }
    }
//投票数据适配器

    List<String> voteList = new ArrayList<>();

    /**
     * Lists the vote options numbered from 1, for example "1 . first option".
     */
    class VoteAdapter extends BaseAdapter {
        List<String> mList = new ArrayList<>();

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * Copies the given list into its own list, so clearing voteList later does not change what
         * the adapter shows until the next setData call.
         */
        private void setData(List<String> list) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Row views are reused through the ViewHolder stored in the view's tag, which avoids
         * repeated findViewById calls.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_post_vote, null);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String content = mList.get(position);
            viewHolder.tv_content.setText((position + 1) + " . " + content);
            return convertView;
        }

        class ViewHolder {
            TextView tv_content;
        }
    }

    /**
     * Assembles the form fields and sends them with Retrofit. A local progress dialog, separate
     * from the upload dialog, stays open until the server replies.
     */
    private void postForum() {
        CustomProgressDialog progressDialog = new CustomProgressDialog(this, "正在发表中");


        String title = mEtTitle.getText().toString();
        String content = mRichEditor.getRichText();

        Log.e("PostDetail", content);

        // Each mention block's text loses its first and last character, so "@bob " is sent as
        // "bob" together with the block id.
        List<AitBlock> teamMemberList = aitManager.getAllAitMember();
        List<AitMember> memberList = new ArrayList<>();
        for (int i = 0; i < teamMemberList.size(); i++) {
            AitBlock aitBlock = teamMemberList.get(i);
            memberList.add(new AitMember(aitBlock.id, aitBlock.text.substring(1, aitBlock.text.length() - 1)));
        }
        String category;
        String sub_category;

        // put every image tag on its own line
        Pattern p = Pattern.compile("<img.*?/>");
        Matcher matcher = p.matcher(content);
        // Each image tag is wrapped in newlines. For example, "a<img src=x/>b" becomes "a\n<img
        // src=x/>\nb".
        while (matcher.find()) {
            String string = matcher.group();
            content = content.replace(string,"\n"+string+"\n");
        }
        // The category from the intent takes priority; otherwise the module chosen on the platform
        // screen is used.
        if (TextUtils.isEmpty(mCategory)) {
            category = pubModuleId;
        } else {
            category = mCategory;
        }
        sub_category = pubSubModuleId;
        JSONObject postVote = new JSONObject();

        // Copies the vote under the server's field names and turns the duration label into an end
        // date in yyyy-MM-dd form, counted from now. The labels mean one week (+7 days), two weeks
        // (+14 days), one month, half a year and one year. Any other label leaves vote_time as "".
        try {
            if (!TextUtils.isEmpty(voteInfo)) {
                JSONObject voteInfoJson = new JSONObject(voteInfo);
                postVote.put("option", voteInfoJson.getJSONArray("voteOption"));

                postVote.put("vote_sort", voteInfoJson.getString("voteSort"));
                postVote.put("vote_show_way", voteInfoJson.getString("voteShowWay"));

                String voteTime = voteInfoJson.getString("voteTime");
                SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String vote_time = "";
                Calendar calendar = Calendar.getInstance();
                Date date = new Date(System.currentTimeMillis());
                Date date1 = calendar.getTime();
                switch (voteTime) {
                    case "一周":
                        calendar.setTime(date);
                        calendar.add(Calendar.DAY_OF_YEAR, 7);
                        date1 = calendar.getTime();
                        vote_time = mDateFormat.format(date1);
                        break;
                    case "两周":
                        calendar.setTime(date);
                        calendar.add(Calendar.DAY_OF_YEAR, 14);
                        date1 = calendar.getTime();
                        vote_time = mDateFormat.format(date1);
                        break;
                    case "一月":
                        calendar.setTime(date);
                        calendar.add(Calendar.MONTH, 1);
                        date1 = calendar.getTime();
                        vote_time = mDateFormat.format(date1);
                        break;
                    case "半年":
                        calendar.setTime(date);
                        calendar.add(Calendar.MONTH, 6);
                        date1 = calendar.getTime();
                        vote_time = mDateFormat.format(date1);
                        break;
                    case "一年":
                        calendar.setTime(date);
                        calendar.add(Calendar.YEAR, 1);
                        date1 = calendar.getTime();
                        vote_time = mDateFormat.format(date1);
                        break;
                }
                postVote.put("vote_time", vote_time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A post without a vote gives "{}", which the check below leaves out of the request.
        String vote = postVote.toString();
        HashMap<String, String> filedMap = new HashMap<>();
        filedMap.put("title", title);
        filedMap.put("content", content);
        // The "report" category is sent as category p2p with sub_category report, plus the report
        // id.
        if ("report".equals(category)) {
            filedMap.put("category", "p2p");
            filedMap.put("sub_category", "report");
            filedMap.put("cid", TextUtils.isEmpty(platFormId) ? "" : platFormId);
            filedMap.put("report", reportId);
        } else {
            filedMap.put("category", category);
            filedMap.put("sub_category", sub_category);
            filedMap.put("cid", TextUtils.isEmpty(platFormId) ? "" : platFormId);
        }
        if (!TextUtils.isEmpty(vote) && !vote.equals("{}")) {
            filedMap.put("vote", vote);
        }
        if (mTopicId > 0) {
            filedMap.put("topic_title", mTopicTitle);
            filedMap.put("topic", mTopicId+"");
        }
        // Mentions are always sent, as a JSON array that is "[]" when there are none.
        filedMap.put("at_user", new Gson().toJson(memberList));
        Observable<ResultBean<PostForumResultBean>> observable = RetrofitHelper.getInstance().getHomeApi()
                                                                               .postForum(filedMap)
                                                                               .subscribeOn(Schedulers.io());
        // The request runs on the io thread, while doOnSubscribe and the result handling run on
        // the main thread. A status of 0 means success, and an isFirst value of "1" marks the
        // user's first post.
        observable
                .doOnSubscribe(progressDialog::show)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(resultBean -> {
            if (resultBean.getStatus() == 0) {
                String isFirst = resultBean.getData().getIsFirst();
                boolean bIsFirst;
                if (isFirst.equals("1")) {
                    bIsFirst = true;
                } else
                    bIsFirst = false;

                String insertId = resultBean.getData().getInsertId();

                int integral = resultBean.getData().getIntegral();
                postArticleSuccess(insertId, bIsFirst, integral);

                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                ToastUtil.showLong(resultBean.getInfo());
            }
        }, throwable -> {
            progressDialog.dismiss();
            ToastUtil.showLong("发帖失败");
            throwable.printStackTrace();
        });

    }

    /**
     * Records a success analytics event with the user id. A first post that did not come from the
     * web opens MainActivity with is_first_post and post_id saved. Any other post shows a points
     * dialog, then after one second opens the new post's detail page, refreshes the web view if
     * needed, and closes this screen.
     */
    private void postArticleSuccess(String id, boolean isFirst, int integral) {
        Map<String, String> map2 = new HashMap<>();
        map2.put("userid", LoginManager.getInstance().getUid());
        MobclickAgent.onEvent(this,"postmessagesuccessful",map2);
        if (isFirst && !isFromWeb) {
            Intent intent = new Intent(this, MainActivity.class);

            SPUtil.SaveOrUpdate("is_first_post", true);
            SPUtil.SaveOrUpdate("post_id", id);
            startActivity(intent);
            finish();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.item_post_dialog);
            TextView textView = (TextView) dialog.findViewById(R.id.tv_post_integral);
            // The points line is hidden when integral is 0 or less. A value of 5 is shown as
            // "积分+5".
            if (integral <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                String result = String.format(Locale.CHINA, "积分+%d", integral);
                textView.setText(result);
            }
            dialog.show();

            Observable.just(1).delay(1, TimeUnit.SECONDS).subscribe(
                    integer -> {
                            dialog.dismiss();
                    if (id != null) {
                    // Detail pages are opened by the id with an "f_" prefix.
                    PostDetailActivity.actionActivity(this, "f_" + id);
                    }
                        if (isFromWeb){
                            RxBus.get().post("event_refresh_webview",true);

                        }
                        finish();
                }, throwable -> {

                    });
        }
    }

    private Context mContext;

    @Override
    public void onTextAdd(String content, int start, int length) {
        // Inserts the text supplied by AitManager at the given offset of the focused editor field.
        mRichEditor.getFocusEditText().getEditableText().insert(start,content);
    }

    @Override
    public void onTextDelete(int start, int length) {
        // Replaces the range from start to start + length - 1. For example, start 4 and length 5
        // clear positions 4 to 7.
        int end = start + length - 1;
        mRichEditor.getFocusEditText().getEditableText().replace(start, end, "");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so each visit is counted once.
        isVisible = true;
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the mention state held by the manager when the screen is destroyed.
        if (aitManager != null) {
            aitManager.reset();
        }
    }


    /**
     * Keyboard height recorded from the first layout in which the keyboard was detected; it is not
     * measured again afterwards.
     */
    private int mKeyboardHeight;

    @Override
    public void onGlobalLayout() {
        // heightDiff is the root view height minus the visible frame. Anything above the two bars
        // counts as the keyboard. Example: root 1920, frame 1000, status bar 60 and no nav bar
        // give heightDiff 920, so the keyboard height is 860. The hide and show hooks fire only
        // when the state changes.
        Rect r = new Rect();
        mRlRootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mRlRootView.getRootView().getHeight();
        int heightDiff = screenHeight - (r.bottom - r.top);
        if (mKeyboardHeight == 0 && heightDiff > mStatusBarHeight + mSoftButtonsBarHeight) {
            mKeyboardHeight = heightDiff - mStatusBarHeight - mSoftButtonsBarHeight;
        }
        if (this.mIsShowKeyboard) {
            if (heightDiff <= mStatusBarHeight + mSoftButtonsBarHeight) {
                this.mIsShowKeyboard = false;
                onHideKeyboard();
            }
        } else if (heightDiff > mStatusBarHeight + mSoftButtonsBarHeight) {
            this.mIsShowKeyboard = true;
            onShowKeyboard();
        }
    }

    private void onHideKeyboard() {
    }

    private void onShowKeyboard() {
    }

    /**
     * Cancelled in finish and in the ENTER_DRAFT branch whenever the current draft is dropped.
     */
    private Timer timer;

    /**
     * Returns null when the title and content are both empty; otherwise returns a draft stamped
     * with the current time in mDateFormat.
     */
    private DraftInfo getPostContent() {
        String title = mEtTitle.getText().toString();
        String content = mRichEditor.getRichText();
        DraftInfo draftInfo = null;
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            draftInfo = null;
        } else {
            draftInfo = new DraftInfo();
            draftInfo.setTitle(title);

            draftInfo.setContent(content);
            Calendar calendar = Calendar.getInstance();
            Date now = calendar.getTime();
            String time = mDateFormat.format(now);
            draftInfo.setSaveTime(time);
        }


        return draftInfo;
    }


    @Override
    public void finish() {
        // Every path that leaves this screen goes through finish, so the timer is stopped there.
        super.finish();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same flow as the on-screen back button.
        backHint();
    }

    /**
     * Leaves at once when nothing has been typed; otherwise asks whether to keep a draft.
     */
    private void backHint() {
        KeyboardUtils.hideSoftInput(this);

        DraftInfo draftInfo = getPostContent();
        if (draftInfo == null) {
            finish();
        } else {
            showDialog(draftInfo);
        }

    }

    /**
     * "Save" hands the draft to saveDraftInfo, which finishes the screen on every path. "Don't
     * save" finishes without storing anything.
     */
    private void showDialog(DraftInfo draftInfo) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage("要保存草稿吗？");

        dialog.setCancelButtonText("不保存");
        dialog.setOkButtonText("保存");
        dialog.setListener(new CommonDialog.CommonDialogInterface() {
            @Override
            public void onOK() {
                saveDraftInfo(draftInfo);


            }

            @Override
            public void onCancel() {


                finish();
            }
        });
        dialog.show();
    }

    /**
     * Attaches the current mentions to the draft. A new post is appended while fewer than three
     * drafts exist. With three, the user confirms replacing the oldest, for example [A,B,C] plus D
     * becomes [B,C,D], and cancelling closes without saving. A loaded draft is replaced in its own
     * slot, keeping the list order.
     */
    private void saveDraftInfo(DraftInfo draftInfo) {
        List<AitBlock> aitBlockList = aitManager.getAllAitMember();
        draftInfo.setAitBlockList(aitBlockList);
        String draftInfoString = mCache.getAsString(DRAFT_INFO);
        Gson gson = new Gson();
        Type type = new TypeToken<List<DraftInfo>>() {
        }.getType();
        if (mDraftId == -1) {
            List<DraftInfo> draftInfoArrayList;
            if (TextUtils.isEmpty(draftInfoString)) {
                draftInfoArrayList = new ArrayList<>();
                draftInfoArrayList.add(draftInfo);
                String infoJson = gson.toJson(draftInfoArrayList);
                mCache.put(DRAFT_INFO, infoJson);
                finish();
            } else {
                draftInfoArrayList = gson.fromJson(draftInfoString, type);
                if (draftInfoArrayList.size() < 3) {
                    draftInfoArrayList.add(draftInfo);
                    String infoJson = gson.toJson(draftInfoArrayList);
                    mCache.put(DRAFT_INFO, infoJson);
                    finish();
                } else {
                    final CommonDialog dialog = new CommonDialog(this);
                    dialog.setMessage("草稿箱已满，确定保存会替换掉最旧的一条记录，是否继续？");
                    dialog.setListener(new CommonDialog.CommonDialogInterface() {
                        @TargetApi(Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onOK() {
                            draftInfoArrayList.remove(0);
                            draftInfoArrayList.add(draftInfo);
                            String infoJson = gson.toJson(draftInfoArrayList);
                            mCache.put(DRAFT_INFO, infoJson);
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
                    dialog.show();

                }
            }

        } else {
            List<DraftInfo> draftInfoArrayList = gson.fromJson(draftInfoString, type);
            // Removing and then inserting at the same index puts the edited draft back in its
            // original position.
            draftInfoArrayList.remove(mDraftId);

            draftInfoArrayList.add(mDraftId, draftInfo);
            String infoJson = gson.toJson(draftInfoArrayList);
            mCache.put(DRAFT_INFO, infoJson);
            finish();
        }


    }


    private boolean checkPublishPermission() {
        // From API 23 these permissions are granted at runtime. Any that are missing are requested
        // together with request code 3, and the method then returns false.
        if (Build.VERSION.SDK_INT >= 23) {//6.0检查权限
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[permissions.size()]),
                        3);
                return false;
            }
        }
        return true;
    }

    /**
     * Navigation bar height taken as the real display height minus the usable height. For example,
     * 1920 real and 1794 usable give 126; when the two are equal the result is 0.
     */
    public static int getSoftButtonsBarHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }


    public void dismissSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the rich editor's window token, whichever of its fields has
        // focus.
        imm.hideSoftInputFromWindow(mRichEditor.getWindowToken(), 0);

    }
    /**
     * Aims at about 200 KiB by dividing each side by the square root of the size ratio. Example:
     * 800 KiB at 4000x3000 gives a ratio of 4 and a target of 2000x1500. Files at or below the
     * limit, or files that cannot be decoded, are returned unchanged. Otherwise the scaled image
     * is written as a quality-100 JPEG to the cache directory.
     */
    private File imageZoom(File file) {
        double maxSize = 200 * 1024;

        // length() is 0 for a missing file, which keeps mid below maxSize, so the original file is
        // returned.
        double mid = file.length();
        //获取bitmap大小 是允许最大大小的多少倍
        double i = mid / maxSize;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        Bitmap bitmap = null;
        if (mid > maxSize) {
            bitmap = zoomImage(file.getAbsolutePath(), options.outWidth / Math.sqrt(i), options.outHeight / Math.sqrt(i));
        }
        if (bitmap == null) {
            return file;
        }
        File oldFile = this.getCacheDir();
        File newFile = new File(oldFile, "obdaren" + System.currentTimeMillis() + ".jpg");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(newFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled whether or not the write succeeded, since only the file is
            // needed from here on.
            bitmap.recycle();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return newFile;
    }
    /**
     * Reads only the bounds, picks the larger of the width and height ratios, rounds it up, and
     * uses that as inSampleSize with a minimum of 2. Example: 4000x3000 to 2000x1500 gives 2, so
     * the decoded image is 2000x1500. The decoder applies the sample size only in powers of two.
     */
    public static Bitmap zoomImage(String strFilePath, double newWidth,
                                   double newHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 获取这个图片的宽和高，注意此处的bitmap为null
        BitmapFactory.decodeFile(strFilePath, options);
        float width = options.outWidth;
        float height = options.outHeight;
        // 缩放比例
        float s;
        // 计算缩放比例
        Matrix matrix = new Matrix();
        float scaleWidth = width / (float) newWidth;
        float scaleHeight = height / (float) newHeight;
        matrix.postScale(scaleWidth, scaleHeight);
        if (scaleHeight > scaleWidth) {
            s = scaleHeight;
        } else {
            s = scaleWidth;
        }
        options.inJustDecodeBounds = false;

        int scale = (int) Math.ceil(s);
        // Ratios of 1 or less are raised to 2, so each call at least halves both sides.
        if (scale <= 1) {
            scale = 2;
        }
        options.inSampleSize = scale;

        return BitmapFactory.decodeFile(strFilePath, options);
    }
}
