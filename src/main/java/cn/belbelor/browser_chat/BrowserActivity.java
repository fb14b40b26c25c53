/*
 * A paged in-app browser that keeps a capped stack of web pages in a view pager and serves them as
 * the host for their callbacks. Pages call back into public methods here to open or pop pages,
 * share through the social share SDK, pick images for file inputs, copy text, view images,
 * download and open report PDFs, and run the fund investment checks. The pages share the
 * activity's fields: the session cookie string, the page list with its current index, and the
 * PageModel mode. Bus events from two libraries reach the activity only between registration in
 * onCreate and unregistration in onDestroy.
 */
package cn.belbelor.browser_chat;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.bean.ShareBean;
import cn.belbelor.browser_chat.topicdetail.TopicDetailActivity;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.Constant;
import cn.belbelor.browser_chat.util.IntentUtils;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.obdaren.app.dialog.LicaijieShareDialog;
import com.obdaren.app.dzfund.FundManager;
import com.obdaren.app.dzfund.FundToInvestActivity;
import com.obdaren.app.dzfund.OpenAccountInfoActivity;
import com.obdaren.app.dzfund.UpdateFundUserResult;
import com.obdaren.app.planner.PlannerManager;
import com.obdaren.app.view.GeneralDialog;
import com.obdaren.app.view.UITitleBarView;
import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each visible page is a MyWebPage built from the inflated page layout. Its view is held in mViews
 * in stack order, and the adapter shows those views.
 */
public class BrowserActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult. onActivityResult checks them to route the result
     * to fund refresh, the legacy file chooser, or the array-based file chooser.
     */
    public final static int FUND_OPEN_ACCOUNT_REQUEST = 429;
    public final static int FILECHOOSER_RESULTCODE = 430;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 431;
    private WebPageAdapter mAdapter;

    private MyViewPager mPageViewer;
    private LayoutInflater listContainer;
    /**
     * The page stack. Index 0 is the oldest page and the last index is the page on top;
     * nCurrentPage is kept equal to that last index.
     */
    private List<MyWebPage> mViews;

    private Context mContext;
    private Handler mHandler;

    /**
     * The highest value nCurrentPage may reach. Because indices run 0..8, the stack holds at most
     * nine pages, and opening a tenth page drops the oldest one.
     */
    private final int nMaxPageCount = 8;
    private int nCurrentPage = 0;

    /**
     * Back behaviour depends on this mode. In modes 0 and 2, back pops one page. In mode 1, back
     * closes the whole activity. When PageModel > 0, opening the root index URL also finishes the
     * activity with RESULT_OK.
     */
    private int PageModel = 0;
    private boolean isShowShare = true;
    public static String CACHE_DIR;


    private CookieManager cookieManager;
    /**
     * Stays empty when there is no session, so setCookie then passes an empty cookie string for
     * every URL.
     */
    private String cookieString = "";
    private JSONObject mFundObject;
    /**
     * Set only when the first URL starts with the fund root. It gates onEventMainThread, so fund
     * refresh events only act in browsers opened on fund pages.
     */
    private boolean jijin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        mContext = this;
        // Both buses are registered here and unregistered in onDestroy. Subscriber methods below
        // run only while the activity is alive.
        RxBus.get().register(this);
        EventBus.getDefault().register(this);
        CACHE_DIR = getFilesDir().getAbsolutePath() + "/WebCache";

        cookieManager = CookieManager.getInstance();
        String session = LoginManager.getInstance().getSession();
        if (!session.isEmpty()) {
            String root_url = LoginManager.getInstance().getRoot_Url();
            if (root_url.endsWith("/")) {
                root_url = root_url.substring(0, root_url.length() - 1);
            }
            root_url = root_url.substring(root_url.indexOf("."));
            cookieString = session + ";path=/;domain=" + root_url;
        }

        Intent intent = getIntent();
        // These two flags are read before initPageList runs below, so the first page is built with
        // the caller's header and auto-account settings.
        mShowHead = intent.getBooleanExtra("show_head", true);
        mAutoAccount = intent.getBooleanExtra("auto_account", false);

        listContainer = getLayoutInflater();
        mViews = new ArrayList<MyWebPage>();
        mPageViewer = (MyViewPager) findViewById(R.id.webviewPager);
        mAdapter = new WebPageAdapter();
        if (intent.hasExtra("PageModel")) {
            PageModel = intent.getIntExtra("PageModel", 0);
        }
        if (intent.hasExtra("isShowShare")) {
            isShowShare = intent.getBooleanExtra("isShowShare", true);
        }

        // With no "openNewPage" extra, mViews stays empty and the pager shows nothing.
        // onBackPressed would then fail on mViews.get(0).
        if (intent.hasExtra("openNewPage")) {
            String strUrlString = intent.getStringExtra("openNewPage");
            mAdapter.initPageList(strUrlString);
            if (strUrlString.startsWith(API.FUND_ROOT_NEW)) {
                jijin = true;
            }
        }
        mPageViewer.setAdapter(mAdapter);
        mHandler = new Handler();
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public MyViewPager getPageViewer() {
        return mPageViewer;
    }

    /**
     * Called by pages to push a new page. In a PageModel above 0, the root "Index/index" URL
     * finishes the activity with RESULT_OK. The adapter push still runs after finish() is
     * requested.
     */
    public void openNewPage(String url) {
        if (PageModel > 0) {
            if (url.equals(LoginManager.getInstance().getRoot_Url() + "Index/index")) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        mAdapter.openNewPage(url);
    }

    public void back() {
        mAdapter.goBack();
    }

    /**
     * Called before each page is created, so the session cookie is in CookieManager for that URL
     * before the page loads it.
     */
    public void setCookie(String url) {
        cookieManager.setCookie(url, cookieString);
    }

    @Override
    public void onBackPressed() {
        // Gives the current page the first chance at back. Only when onBack returns false does the
        // adapter pop a page or finish, depending on PageModel.
        MyWebPage webpage = mViews.get(nCurrentPage);
        if (!webpage.onBack()) {
            mAdapter.goBack();
        }
    }

    public void share(String result) {

        // Share data arrives as JSON and is parsed into a ShareBean. A null bean does nothing.
        // Type 1 shares a web link with a thumbnail, type 2 shares only an image, and any other
        // type shares nothing.
        ShareBean bean = new Gson().fromJson(result, ShareBean.class);
        if (bean != null) {
            if (bean.getType() == 1) {

                UMImage image = new UMImage(BrowserActivity.this, bean.getShare_img());//资源文件
                UMWeb web = new UMWeb(bean.getShare_src());
                web.setTitle(bean.getShare_title());//标题
                web.setThumb(image);  //缩略图
                web.setDescription(bean.getShare_desc());//描述

                new ShareAction(BrowserActivity.this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withMedia(web)
                        .open();

            } else if (bean.getType() == 2) {
                // Image-only share: the image is set as its own thumbnail, and no link, title or
                // description is sent.
                UMImage image = new UMImage(BrowserActivity.this, bean.getShare_img());//资源文件

                image.setThumb(image);  // 缩略图


                new ShareAction(BrowserActivity.this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .open();
            }
        }

    }

    /**
     * Web-link share with a chooser over four platforms. An empty img falls back to the bundled
     * share icon, and an empty description falls back to strTitle.
     */
    public void share(String strTitle, String path, String img, String sharetitle, String sharedesc) {
        UMImage image = null;
        if (!img.isEmpty()) {
            image = new UMImage(this, img);//资源文件
        } else {
            image = new UMImage(this, R.drawable.ic_share);//资源文件
        }

        if (sharedesc.isEmpty()) {
            sharedesc = strTitle;
        }
        UMWeb web = new UMWeb(path);
        // The page title replaces sharetitle when sharetitle is empty or equals the fixed
        // placeholder string. Example: sharetitle "" with strTitle "Report" gives the title
        // "Report".
        web.setTitle(sharetitle.isEmpty() || sharetitle.equals("多赚") ? strTitle : sharetitle);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(sharedesc);//描述

        new ShareAction(BrowserActivity.this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
                .setCallback(umShareListener)
                .withMedia(web)
                .open();
    }

    //不带微博
    public void shareNoWeiBo(final String strTitle, final String path, final String img, final String sharetitle, final String sharedesc) {
        // Shows a two-button dialog instead of the SDK chooser. Button 1 shares straight to the
        // WeChat session, button 2 to WeChat moments, and no Weibo option is offered.
        LicaijieShareDialog licaijieShareDialog = LicaijieShareDialog.newInstance();
        licaijieShareDialog.setOnClickListener(new LicaijieShareDialog.OnClickListener() {
            @Override
            public void onButton1Click(View button) {
                // For the invite page the share is a bare image (the given image or the bundled
                // icon). Every other path sends a web link with the same title and description
                // fallbacks as share().
                if (path.contains("/Mobile/Invite/my_invite")) {
                    UMImage image = null;
                    if (!img.isEmpty()) {
                        image = new UMImage(BrowserActivity.this, img);//资源文件
                    } else {
                        image = new UMImage(BrowserActivity.this, R.drawable.ic_share);//资源文件
                    }
                    image.setThumb(image);  // 缩略图

                    new ShareAction(BrowserActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(image).share();
                } else {
                    UMImage image = null;
                    if (!img.isEmpty()) {
                        image = new UMImage(BrowserActivity.this, img);//资源文件
                    } else {
                        image = new UMImage(BrowserActivity.this, R.drawable.ic_share);//资源文件
                    }

                    String mshareDesc = sharedesc;
                    if (sharedesc.isEmpty()) {
                        mshareDesc = strTitle;
                    }

                    UMWeb web = new UMWeb(path);
                    web.setTitle(sharetitle.isEmpty() || sharetitle.equals("多赚") ? strTitle : sharetitle);//标题
                    web.setThumb(image);  //缩略图
                    web.setDescription(mshareDesc);//描述
                    new ShareAction(BrowserActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(web).share();
                }

            }

            @Override
            public void onButton2Click(View button) {
                // Same rules as button 1, with WeChat moments as the target platform instead of
                // the WeChat session.
                if (path.contains("/Mobile/Invite/my_invite")) {
                    UMImage image = null;
                    if (!img.isEmpty()) {
                        image = new UMImage(BrowserActivity.this, img);//资源文件
                    } else {
                        image = new UMImage(BrowserActivity.this, R.drawable.ic_share);//资源文件
                    }
                    image.setThumb(image);  // 缩略图

                    new ShareAction(BrowserActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(image).share();
                } else {
                    UMImage image = null;
                    if (!img.isEmpty()) {
                        image = new UMImage(BrowserActivity.this, img);//资源文件
                    } else {
                        image = new UMImage(BrowserActivity.this, R.drawable.ic_share);//资源文件
                    }

                    String mshareDesc = sharedesc;
                    if (sharedesc.isEmpty()) {
                        mshareDesc = strTitle;
                    }

                    UMWeb web = new UMWeb(path);
                    web.setTitle(sharetitle.isEmpty() || sharetitle.equals("多赚") ? strTitle : sharetitle);//标题
                    web.setThumb(image);  //缩略图
                    web.setDescription(mshareDesc);//描述
                    new ShareAction(BrowserActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(web).share();
                }

            }

        });
        licaijieShareDialog.show(getSupportFragmentManager(), "licaijieShareDialog");
    }


    /**
     * One listener shared by every share call in this activity. Only a successful result is passed
     * on to the current page; errors and cancels only show a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Passes success to the page on top of the stack through the adapter, so that page can
            // react, for example to grant a share reward.
            onShareSuccess();
            Toast.makeText(BrowserActivity.this, " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(BrowserActivity.this, " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            Toast.makeText(BrowserActivity.this, " 分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The four shareTo* methods expect "image", "url", "title" and "desc" keys. If any key is
     * missing, getString throws and the share is dropped without any message to the user.
     */
    public void shareToWeixin(JSONObject object) {

        try {
            UMImage image = new UMImage(mContext, object.getString("image"));//资源文件
            UMWeb web = new UMWeb(object.getString("url"));
            web.setTitle(object.getString("title"));//标题
            web.setThumb(image);  //缩略图
            web.setDescription(object.getString("desc"));//描述

            new ShareAction(BrowserActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .withMedia(web)
                    .share();
        } catch (JSONException e) {
            return;
        }
    }

    public void shareToWeixinCircle(JSONObject object) {

        try {
            UMImage image = new UMImage(mContext, object.getString("image"));//资源文件

            UMWeb web = new UMWeb(object.getString("url"));
            web.setTitle(object.getString("title"));//标题
            web.setThumb(image);  //缩略图
            web.setDescription(object.getString("desc"));//描述
            new ShareAction(BrowserActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .withMedia(web)
                    .share();
        } catch (JSONException e) {

        }
    }

    public void shareToQQ(JSONObject object) {

        try {
            UMImage image = new UMImage(mContext, object.getString("image"));//资源文件
            UMWeb web = new UMWeb(object.getString("url"));
            web.setTitle(object.getString("title"));//标题
            web.setThumb(image);  //缩略图
            web.setDescription(object.getString("desc"));//描述
            new ShareAction(BrowserActivity.this).setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .withMedia(web)
                    .share();
        } catch (JSONException e) {

        }
    }

    public void shareToWeibo(JSONObject object) {
        try {
            UMImage image = new UMImage(mContext, object.getString("image"));//资源文件
            UMWeb web = new UMWeb(object.getString("url"));
            web.setTitle(object.getString("title"));//标题
            web.setThumb(image);  //缩略图
            web.setDescription(object.getString("desc"));//描述
            new ShareAction(BrowserActivity.this).setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .withMedia(web)
                    .share();
        } catch (JSONException e) {

        }
    }

    public void startAccount() {
        Intent intent = new Intent(this, AccountListActivity.class);
        startActivity(intent);
    }

    public ValueCallback<Uri> mUploadMessage;

    // For Android 5.0+
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Stores the WebView's single-Uri callback until onActivityResult answers it, then opens a
     * chooser limited to openable images.
     */
    public void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                FILECHOOSER_RESULTCODE);
    }

    /**
     * Array-callback variant of the chooser. The callback must be answered exactly once per
     * request, which onActivityResult does on both success and failure.
     */
    public void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Fund account opening reports back here, and a RESULT_OK triggers a refresh of the fund
        // user info. Every other request code, including the chooser codes, is also passed to the
        // share SDK.
        if (requestCode == FUND_OPEN_ACCOUNT_REQUEST) {
            if (resultCode == RESULT_OK) {
                FundManager.getInstance().updateUserInfo();
            }
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }


        // If the stored callback is already null, the method returns early and the result is
        // ignored.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // A cancelled pick or missing data is sent as null. This still answers the callback,
            // so the page can open the chooser again.
            Uri result = data == null || resultCode != RESULT_OK ? null
                    : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5)
                return;
            Uri result = data == null || resultCode != RESULT_OK ? null
                    : data.getData();
            // A failed pick is answered with an empty array instead of null. The callback field is
            // then cleared so a later chooser request starts fresh.
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }
    }

    public void showPostDetail(String topicId) {
        TopicDetailActivity.actionActivity(this, topicId);
    }

    /**
     * Expects a JSON array whose element 0 is the start index and element 2 is another JSON-array
     * string of image URLs. Example: [1, x, "[\"a\",\"b\"]"] opens the viewer on "b".
     */
    public void showImage(String img) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        Bundle bundle = new Bundle();
        JSONArray jsonArray = API.stringToJSONArray(img);
        if (jsonArray != null) {
            try {
                int nIndex = jsonArray.getInt(0);
                String strArr = jsonArray.getString(2);
                JSONArray array = API.stringToJSONArray(strArr);
                if (array != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getString(i));
                    }

                    bundle.putStringArrayList("images", list);
                    bundle.putInt("image_index", nIndex);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the text on the clipboard under the "Browser" label and confirms with a toast. Nothing
     * happens if there is no clipboard service.
     */
    public void copy(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Browser", text);
        // 将ClipData内容放到系统剪贴板里。
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
            ToastUtil.showShort("内容已复制到剪贴板");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end for analytics are paired across onResume and onPause, using the fixed
        // mPageName.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // setIntent comes first so getIntent returns the new extras. The URL is then pushed onto
        // the existing stack instead of restarting the browser.
        setIntent(newIntent);
        Intent intent = getIntent();
        if (intent.hasExtra("openNewPage")) {
            String strUrlString = intent.getStringExtra("openNewPage");
            openNewPage(strUrlString);
        }
    }

    public static final String mPageName = "BrowserActivity";
    private boolean mAutoAccount;
    private Dialog mDownloadDialog;
    private ProgressBar mProgress;
    private int progress;
    /**
     * Shared between the UI thread and the download task. The cancel button sets it, onPreExecute
     * clears it, and the download loop reads it after every chunk.
     */
    private boolean cancelDownload = false;
    private boolean mShowHead = true;
    private boolean mDownloadDialogCreated;

    public void openDownManage() {
        Intent intent = new Intent(this, ReportActivity.class);
        startActivity(intent);
    }

    public void openPlanner(JSONObject object) {
        PlannerManager.getInstance().startConversationActivity(this, object);
    }

    public void onShareSuccess() {
        mAdapter.onShareSuccess();
    }

    /**
     * Adapter over mViews. getItemPosition returns POSITION_NONE, so every notifyDataSetChanged
     * makes the pager drop and re-add all page views, which keeps it in step after pushes and
     * pops.
     */
    public class WebPageAdapter extends PagerAdapter {
        /**
         * Builds the single root page at index 0. Only this first page gets showHeader and the
         * share-button hiding; later pages get just the mode and auto-account flags.
         */
        public void initPageList(String strUrlString) {
            View view = listContainer.inflate(R.layout.layout_mywebpage, null);
            setCookie(strUrlString);
            MyWebPage webpage = new MyWebPage(mContext, view, strUrlString);
            webpage.setPageModel(PageModel);
            webpage.setAutoAccount(mAutoAccount);
            webpage.showHeader(mShowHead);
            if (!isShowShare) {
                UITitleBarView toolbar = (UITitleBarView) view.findViewById(R.id.toolbar);
                toolbar.setRightBtnVisibility(false);
            }
            webpage.setPageIndex(0);
            mViews.add(webpage);
            nCurrentPage = 0;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        /**
         * Pages are removed from the pager container but not destroyed here. Their cleanup is done
         * by cleanAllViews when they leave the stack.
         */
        @Override
        public void destroyItem(View container, int index, Object object) {
            View view = (View) object;
            ((MyViewPager) container).removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is added under the position given by the pager. Because views are shown by
            // position, mViews order has to match the stack order.
            container.addView(mViews.get(position).getView());
            return mViews.get(position).getView();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Pushes a page and shows it. Below the cap, the index is incremented before setPageIndex
         * so the new page gets its own stack index.
         */
        @SuppressLint({"InflateParams", "SetJavaScriptEnabled"})
        public void openNewPage(String url) {
            setCookie(url);
            // At the cap the oldest page is cleaned and removed, and the new page takes the top
            // index 8. Example: with nine pages (indices 0..8), opening one more drops page 0 and
            // the size stays nine.
            if (nCurrentPage >= nMaxPageCount) {
                nCurrentPage = nMaxPageCount;
                MyWebPage webpage = mViews.get(0);
                webpage.cleanAllViews();

                mViews.remove(0);
                View page = listContainer.inflate(R.layout.layout_mywebpage,
                        null);
                MyWebPage webpage2 = new MyWebPage(mContext, page, url);
                webpage2.setPageModel(PageModel);
                webpage2.setAutoAccount(mAutoAccount);
                webpage2.setPageIndex(nCurrentPage);
                mViews.add(webpage2);
                // Notify must come before setCurrentItem so the pager already knows about the new
                // item when it moves to it.
                notifyDataSetChanged();
                mPageViewer.setCurrentItem(nCurrentPage);
            } else {
                View page = listContainer.inflate(R.layout.layout_mywebpage,
                        null);
                MyWebPage webpage = new MyWebPage(mContext, page, url);
                webpage.setPageModel(PageModel);
                webpage.setAutoAccount(mAutoAccount);
                mViews.add(webpage);
                notifyDataSetChanged();
                nCurrentPage++;
                webpage.setPageIndex(nCurrentPage);
                mPageViewer.setCurrentItem(nCurrentPage);
            }
        }

        /**
         * Forwards share success to the page on top of the stack, the one that started the share.
         */
        public void onShareSuccess() {
            final MyWebPage page = mViews.get(nCurrentPage);
            page.onShareSuccess();
        }

        /**
         * Pops the top page in modes 0 and 2, or finishes once only the root page is left. Mode 1
         * always finishes. Any other mode value does nothing.
         */
        public void goBack() {
            if (PageModel == 0 || PageModel == 2) {
                if (nCurrentPage > 0) {
                    MyWebPage webpage = mViews.get(nCurrentPage);
                    webpage.cleanAllViews();

                    // The top page is cleaned, removed and the index decremented first. Only then
                    // is the page below restarted with pageStart and the pager notified to redraw.
                    mViews.remove(nCurrentPage);
                    nCurrentPage--;
                    MyWebPage webpage2 = mViews.get(nCurrentPage);
                    webpage2.pageStart();
                    notifyDataSetChanged();
                } else {
                    finish();
                }
            } else if (PageModel == 1) {
                finish();
            }

        }

        public void onPause() {

        }

        public void onResume() {

        }
    }

    /**
     * Handles report links from pages. The file name comes from the URL. A file already saved in
     * the report folder opens at once; otherwise the progress dialog is shown and the download
     * starts half a second later.
     */
    public void startDownload(String url, String userAgent, String contentDisposition,
                              String mimetype, long contentLength) {
        // Files are saved under external storage, so nothing is attempted unless that storage is
        // mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast t = Toast.makeText(getApplicationContext(), "需要SD卡。", Toast.LENGTH_LONG);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        } else {
            // The last path segment is URL-decoded and cut after its first two dashes. Example:
            // "a-12-Report%20X.pdf" becomes "Report X.pdf". A segment with no dash is kept whole,
            // because indexOf returns -1 and +1 gives 0.
            String filename = url.substring(url.lastIndexOf("/") + 1);
            filename = URLDecoder.decode(filename);
            filename = filename.substring(filename.indexOf("-") + 1);
            filename = filename.substring(filename.indexOf("-") + 1);
            if (!filename.isEmpty()) {

                try {
                    File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/obdaren/report/");
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    final File openfile = new File(path, filename);
                    // Canonical path check: a decoded name such as "../x.pdf" resolves outside the
                    // report folder and is refused without any message.
                    if (!isInsideFolder(path, openfile)) {
                        return;
                    }
                    if (openfile.exists()) {
                        doOpenFile(openfile);
                    } else {
                        if (!mDownloadDialogCreated) {
                            createDownloadDialog();
                        }
                        mDownloadDialog.show();

                        final String downurlString = url;

                        // The task starts half a second after the dialog is shown. The new
                        // DownloaderTask is created on the main thread, which AsyncTask requires.
                        mHandler.postDelayed(new Runnable() {
                            public void run() {

                                DownloaderTask task = new DownloaderTask();
                                task.execute(downurlString);
                            }

                        }, 500);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inflates the progress layout into a non-cancelable dialog. The cancel button is the only way
     * to close it by hand, and it also sets cancelDownload for the running task.
     */
    @SuppressLint("InflateParams")
    private void createDownloadDialog() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
        TextView textview = (TextView) v.findViewById(R.id.update_titlename);
        textview.setText("正在下载中");

        mDownloadDialog = new Dialog(mContext, R.style.MyDialog);
        mDownloadDialog.setCancelable(false);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        Button cancle = (Button) v.findViewById(R.id.update_dialog_cancle);
        cancle.setOnClickListener(view->{
                mDownloadDialog.dismiss();
                cancelDownload = true;
        });
        mDownloadDialog.setContentView(v);
        mDownloadDialog.show();
    }

    /**
     * Downloads one URL into the report folder. The result JSON holds a status: 0 is an error with
     * a message, 1 is success with the file name, and 2 means the user cancelled.
     */
    private class DownloaderTask extends AsyncTask<String, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            String url = params[0];

            JSONObject jsonObject = new JSONObject();
            File openfile = null;
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {

                String filename = url.substring(url.lastIndexOf("/") + 1);
                filename = URLDecoder.decode(filename);
                filename = filename.substring(filename.indexOf("-") + 1);
                filename = filename.substring(filename.indexOf("-") + 1);
                if (filename.isEmpty()) {
                    jsonObject.put("status", 0);
                    jsonObject.put("result", "filename is empty");
                    return jsonObject;
                }

                File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/obdaren/report/");
                if (!path.exists()) {
                    path.mkdirs();
                }
                openfile = new File(path, filename);
                // Repeats the name and folder checks from startDownload, because the task gets
                // only the URL and works out the same file name again.
                if (!isInsideFolder(path, openfile)) {
                    jsonObject.put("status", 0);
                    jsonObject.put("result", "filename is invalid");
                    return jsonObject;
                }
                URL downurl = new URL(url);
                conn = (HttpURLConnection) downurl.openConnection();
                conn.connect();
                // The content length can be -1 when the server does not send it. Progress is then
                // not a meaningful percentage.
                int length = conn.getContentLength();
                is = conn.getInputStream();

                fos = new FileOutputStream(openfile);
                int count = 0;
                byte buf[] = new byte[1024];

                do {
                    int numread = is.read(buf);
                    count += numread;
                    // Percentage from bytes read. Example: 51200 of 204800 bytes gives 25. Each
                    // value is published to onProgressUpdate on the UI thread.
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    publishProgress(progress);
                    // A read of zero or less marks the end of the stream, so success is recorded
                    // before any write. Only status 1 keeps the file.
                    if (numread <= 0) {
                        jsonObject.put("status", 1);
                        jsonObject.put("result", filename);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!cancelDownload);// 点击取消就停止下载.

                fos.close();
                is.close();
            } catch (Exception e) {
                try {
                    jsonObject.put("status", 0);
                    jsonObject.put("result", e.getMessage());
                } catch (JSONException e1) {

                }
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // Cancel takes priority over any status set earlier, so a download stopped mid-way is
            // reported as 2 and not as success.
            if (cancelDownload) {
                try {
                    jsonObject.put("status", 2);
                } catch (JSONException e) {

                }
            }
            // Any outcome other than success deletes the partly written file once the output
            // stream was opened. This stops a broken file being opened on the next attempt.
            if (fos != null && jsonObject.optInt("status") != 1) {
                openfile.delete();
            }
            return jsonObject;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            int vlaue = values[0];
            mProgress.setProgress(vlaue);
        }

        @Override
        protected void onPostExecute(JSONObject result) {

            try {
                // Status 0 closes the dialog and shows the error message. Status 2 does nothing
                // more, because the cancel button has already closed the dialog.
                if (result.getInt("status") == 0) {
                    mDownloadDialog.dismiss();
                    Toast t = Toast.makeText(mContext, result.getString("result"), Toast.LENGTH_LONG);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                } else if (result.getInt("status") == 2) {

                } else {
                    final String fileNameString = result.getString("result");

                    // On success the dialog is closed after a short delay and the saved file is
                    // opened only if it really exists.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            mDownloadDialog.cancel();
                            File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + "/obdaren/report/");
                            if (!path.exists()) {
                                path.mkdirs();
                            }
                            File openfile = new File(path, fileNameString);
                            if (openfile.exists()) {
                                doOpenFile(openfile);
                            }

                        }

                    }, 500);
                }
            } catch (JSONException e) {

            }
        }

        /**
         * Runs on the UI thread before doInBackground. It clears the cancel flag and the progress
         * bar so an earlier cancel does not stop this download.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cancelDownload = false;
            mProgress.setProgress(0);
        }
    }

    /**
     * Adding the separator to the base stops a sibling folder such as "report2" from matching the
     * prefix "report".
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Opens the file through the PDF intent helper with the app's authority constant. A toast is
     * shown if no app on the device can view PDFs.
     */
    private void doOpenFile(File openfile) {
        try {
            startActivity(IntentUtils.getPdfIntent(openfile, Constant.AUTHORITIES, true));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(),
                    "很遗憾,您的手机上没有安装pdf阅读器.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Entry point for investing from a fund page. The fund JSON is kept in mFundObject, so later
     * steps, including onTestResult after the risk test, can reuse it.
     */
    public void startFundInvest(String fundInfo) {
        mFundObject = API.stringToJSONObject(fundInfo);
        if (mFundObject != null) {
            // A negative value means the account state could not be read. 0 means no account yet,
            // so account opening starts. A positive value moves on to the risk-grade check.
            int isAccount = FundManager.getInstance().isAccount();
            if (isAccount >= 0) {

                if (isAccount == 0) {
                    Intent intent = new Intent(this, OpenAccountInfoActivity.class);
                    startActivityForResult(intent, FUND_OPEN_ACCOUNT_REQUEST);
                } else {
                    int risk_grade = FundManager.getInstance().getRisk_grade();
                    // A risk grade of 0 means no risk test has been taken, so the test page is
                    // pushed first. Otherwise investing goes ahead.
                    if (risk_grade == 0) {
                        openNewPage(API.FUND_ROOT_NEW + "Fund/fundym/risk_assessment");
                    } else {
                        startFundInvest();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        "获取用户基金账户信息失败", Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Called by the risk test page with its result. Without a pending fund, the activity finishes
     * with RESULT_OK; with one, it pops the test page and continues the purchase.
     */
    public void onTestResult(String json) {
        JSONObject object = API.stringToJSONObject(json);
        if (object != null) {
            FundManager.getInstance().setRisk_grade_and_desc(object);
            if (mFundObject != null) {
                // back() pops the test page first, so the stack is left as it was before the test
                // when investing continues.
                back();
                startFundInvest();
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            setResult(RESULT_OK);
            finish();
        }

    }

    /**
     * Returns a choice to the caller and finishes. healthId takes priority over goOrderApply. If
     * neither key is present, RESULT_OK is still returned, with no extras.
     */
    public void healthRecommend(String json) {
        JSONObject object = API.stringToJSONObject(json);
        if (object == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            if (object.has("healthId")) {
                intent.putExtra("healthId", object.getString("healthId"));
            } else if (object.has("goOrderApply")) {
                intent.putExtra("goOrderApply", object.getInt("goOrderApply"));
            }

            setResult(RESULT_OK, intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * If the new five-level risk test has not been taken (is_test_new == 0), shows a retest prompt
     * and returns. Otherwise opens the invest screen with five fields read from mFundObject.
     */
    public void startFundInvest() {
        try {
            int is_test_new = FundManager.getInstance().getIs_test_new();
            if (is_test_new == 0) {
                final GeneralDialog dialog = new GeneralDialog();
                dialog.setOnViewCreatedListener(new GeneralDialog.onViewCreatedListener() {
                    @Override
                    public void onViewCreated(View v, Bundle savedInstanceState) {
                        dialog.setTitle("风险测评");
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                        stringBuilder.append("已根据最新的销售适当性规范,将风险等级由原来的3个等级调整为5个等级。");
                        stringBuilder.append("\n\n");
                        stringBuilder.append("为保证您购买的产品不会超过您自身真实能承受的风险等级而给您带来损失,");
                        int length = stringBuilder.length();
                        stringBuilder.append("建议您重新进行风险测评。");

                        // Colours the appended advice sentence, from the saved length up to one
                        // character before the end of the text.
                        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f95543")), length, stringBuilder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextView textView = dialog.getContentTextView();
                        textView.setText(stringBuilder);
                        textView.setGravity(Gravity.LEFT);
                        dialog.setConfirmText("重新测评");
                        dialog.setCancelText("以后再测");
                    }
                });

                dialog.setOnGeneralDialogViewClickListener(new GeneralDialog.GeneralDialogViewClickListener() {
                    @Override
                    public void onCancelViewClick(GeneralDialog v) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirmViewClick(GeneralDialog v) {
                        dialog.dismiss();
                        // Confirming the dialog pushes the new risk assessment page onto the
                        // stack.
                        openNewPage(API.FUND_ROOT_NEW + "Fund/fundym/risk_assessment_new//source/risk_back ");
                    }
                });
                dialog.show(getSupportFragmentManager(), "dialog");
                return;
            }
            // A missing fund key throws JSONException, which is silently caught, so no invest
            // screen opens.
            Intent intent = new Intent(this, FundToInvestActivity.class);
            intent.putExtra("fundid", mFundObject.getString("fundid"));
            intent.putExtra("fundtype", mFundObject.getString("fundtype"));
            intent.putExtra("grade", mFundObject.getInt("grade"));
            intent.putExtra("fundname", mFundObject.getString("fundname"));
            intent.putExtra("investmin", mFundObject.getDouble("investmin"));
            startActivity(intent);
        } catch (JSONException e) {

        }

    }

    /**
     * The event library delivers this on the main thread by the onEventMainThread naming rule.
     * After a successful fund info update, a user with no risk grade is sent to the risk test.
     */
    public void onEventMainThread(UpdateFundUserResult result) {
        if (jijin) {
            int success = result.getUpdateResult();

            if (success > 0) {
                int risk_grade = FundManager.getInstance().getRisk_grade();
                if (risk_grade == 0) {
                    openNewPage(API.FUND_ROOT_NEW + "Fund/fundym/risk_assessment");
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        "用户基金基础信息更新失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Bus event tagged "event_refresh_webview". It reloads only the page on top of the stack,
     * after checking that the index is inside the list.
     */
    @Subscribe(tags = {@Tag("event_refresh_webview")}, thread = EventThread.MAIN_THREAD)
    public void onRefreshWebview(Boolean done) {
        if (mViews != null && mViews.size() > nCurrentPage) {
            MyWebPage webPage = mViews.get(nCurrentPage);
            if (webPage != null) {
                webPage.reload();
            }
        }
    }

}
