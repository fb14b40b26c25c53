/*
 * Hosts the app's four-tab home screen (news, more functions, account book, self) and acts as the
 * hub that the other screens call back into. URLs and push-notification extras are routed to
 * native screens or the in-app browser through openNewPage, appOperation and onNewIntent. Login
 * and logout are handled through onLoginComplete and onUserLogout. After a login, Backgroundask
 * schedules local reminders and then starts checkPlatformInit, the message-count poll, the
 * bank-list update and the update check; checkPlatformInit seeds the local tables one by one and
 * then runs the sync batch. Shared state lives in static fields (instance, remindtype,
 * planner_totalcount) and in SPUtil preference keys. Both event buses are registered at the end of
 * onCreate and released in onDestroy.
 */
package cn.belbelor.browser_chat;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;
import cn.belbelor.browser_chat.account.Login01Activity;
import cn.belbelor.browser_chat.bean.FundTipsBean;
import cn.belbelor.browser_chat.home.NewsFragment;
import cn.belbelor.browser_chat.postdetail.PostDetailActivity;
import cn.belbelor.browser_chat.setting.SettingActivity;
import cn.belbelor.browser_chat.topicdetail.TopicDetailActivity;
import cn.belbelor.browser_chat.util.ACache;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.Constant;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.MD5;
import cn.belbelor.browser_chat.util.SPUtil;
import cn.belbelor.browser_chat.util.ServiceUtils;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.obdaren.app.account.MyAccountBookFragment;
import com.obdaren.app.api.ApiHttpClient;
import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.api.SyncController;
import com.obdaren.app.api.UMengStatisticalManager;
import com.obdaren.app.bean.planner.PlannerBean;
import com.obdaren.app.bean.planner.PlannerNumberBean;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.bean.ComBank;
import com.obdaren.app.database.bean.ComFund;
import com.obdaren.app.database.bean.ComMoneyFund;
import com.obdaren.app.database.bean.ComStock;
import com.obdaren.app.database.bean.Platform;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.dialog.NewsGuideDialog;
import com.obdaren.app.dzfund.FundManager;
import com.obdaren.app.dzfund.UpdateFundUserResult;
import com.obdaren.app.dzinsurance.InsuranceHomeActivity;
import com.obdaren.app.lock.ThouchLockActivity;
import com.obdaren.app.planner.EvaluateEvent;
import com.obdaren.app.planner.PlannerManager;
import com.obdaren.app.post.PostMessageActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import de.greenrobot.event.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements the unread-count listener interface; Backgroundask.onPostExecute registers this
 * activity as the listener for private conversations.
 */
public class MainActivity extends BaseActivity implements RongIM.OnReceiveUnreadCountChangedListener {
    /**
     * Request code shared by two launches: the browser page opened from appOperation and
     * ThouchLockActivity opened from startLockactivity. Both results arrive in the same
     * onActivityResult branch, so that branch must handle either caller.
     */
    public static final int REQUEST_AUTOACCOUNT = 16;
    /**
     * Despite the name, openSetting uses this as a request code; an OK result from that screen
     * makes onActivityResult call onUserLogout.
     */
    public static final int RESULT_LOGOUT = 6;
    /**
     * Request code whose OK result makes onActivityResult refresh the badges through
     * updateMessageCount.
     */
    public static final int RESULT_COMMENT = 8;
    /**
     * Request code used by openNewSetting; an OK result runs onUserLogout and then
     * LoginManager.doLogout, in that order.
     */
    public static final int   RESULT_LOGOUT_SETTING=18;//退出登录
    /**
     * Preference key for the fund tip text, written by getFundTips; it is set to an empty string
     * whenever the current time falls outside the tip's date window.
     */
    public static final String SP_FUND_TIPS = "sp_fund_tips";
    public static final String SP_FUND_TIPS_TIME = "sp_fund_tips_time";
    /**
     * Preference key for the fund alert text, kept in step with SP_FUND_TIPS by getFundTips.
     */
    public static final String SP_FUND_ALERT="sp_fund_alert";
    /**
     * Assigned in onCreate; onClicktell opens pages through it.
     */
    public static MainActivity instance = null;
    /**
     * Preference key that decides whether the refresh hint image appears beside the home tab.
     * switchHomeIcon treats a missing value as true, and onClickSeft stores false after the first
     * refresh tap so the hint stays hidden from then on.
     */
    public static final String IS_SHOW_REFRESH_CONTENT = "is_show_refresh_content";
    /**
     * Read from the "repay_remind" preference by Backgroundask and passed to getTodayIndueCount to
     * choose which due items are counted for the tab 2 badge.
     */
    public static int remindtype = 0;
    /**
     * Filled by getPlannerNumber and written to "plannertotalcount" in onPause (screen off) and
     * onSaveInstanceState. When it is still 0, showPlanner falls back to the stored value.
     */
    public static int planner_totalcount = 0;
    /**
     * Message code that makes MyHandler call updateMessageCount, which posts the same code again
     * to keep the poll running.
     */
    private static final int MESSAGE_SYNUSERINFO = 1;
    /**
     * Message code that makes MyHandler run FundManager.updateBankList; Backgroundask sends it
     * once, 3000 ms after login work finishes.
     */
    private static final int MESSAGE_UPDATEBANKLIST = 2;
    private MyViewPager mViewPager;
    private TextView btn_self_text;
    private TextView btn_mainpage_text;
    private ImageView btn_self_image;
    private ImageView btn_mainpage_image;
    private TextView newsMessage;
    private TextView commentMessage;
    /**
     * Original text size in pixels, read from the layout so setTabNumber can restore it after a
     * "99+" badge has switched to 8sp.
     */
    private float mCommentTextSize;
    /**
     * Numeric badge on the account-book tab, driven by setTabNumber with number 2.
     */
    private TextView btn_mainpage_redimage;
    private MessageCountListener messagelistener;
    private TextView btn_hots_text;
    private TextView btn_comment_text;
    private ImageView btn_comment_image;
    private ImageView btn_hots_image;
    private ImageView mIvHomeRefreshContent;
    private Context mContext;
    /**
     * Changed only in onPageSelected and starts at 0. The tab click handlers, onStart's lock check
     * and switchHomeIcon all branch on it.
     */
    private int mCurrentPage = 0;
    private MyPageAdapter mPagerAdapter;
    /**
     * Holds the tab fragments in page order: 0 NewsFragment, 1 MoreFunctionFragment, 2
     * MyAccountBookFragment, 3 SelfFragment. Several methods cast by these indexes, so the order
     * must not change.
     */
    private ArrayList<Fragment> mFragments;
    /**
     * The last two tap times on the home tab, used by onClickSeft to detect a double tap.
     */
    long[] mHits = new long[2];
    /**
     * When above zero, onClickSeft skips both the double-tap and the refresh handling;
     * setTabNumber(0, 0) resets it to 0.
     */
    private int mNewsCount = 0;
    /**
     * Start of the period asked for by updateMessageCount. The value 0 means "not set yet", so the
     * first call uses the current time. Clearing the news badge also moves it to the current time.
     */
    private long lastUpdateTime = 0;
    /**
     * Push registration id saved by onBindSuccess. onUserLogout sends it again with flag "0"; it
     * stays empty if no bind has happened yet.
     */
    private String devId = "";
    /**
     * Pattern for server timestamps and reminder addtime values. It is used on the main thread only;
     * Backgroundask's worker thread parses with its own instance.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Created at the end of onCreate. onUserLogout clears its queue, which ends both pending
     * delayed messages.
     */
    private MyHandler myHandler;
    /**
     * Date-only pattern for the fund tip start and end; it is used only inside getFundTips'
     * flatMap, which runs on the main thread.
     */
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.CHINA);

    /**
     * Set by switchHomeIcon. While true, a single tap on the home tab while on page 0 triggers
     * homeButtonRefresh.
     */
    private boolean mIsRefresh = false;
    /**
     * Created in Backgroundask.onPostExecute; onRequestPermissionsResult relies on it being set
     * before request code 1 can arrive.
     */
    private UpdateManager updateManager;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * The Uri is carried as intent data; onCreate and onNewIntent read its "path" and "id" query
     * parameters.
     */
    public static void start(Context context, Uri data) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * Builds the views, the four fragments and the pager, restores login state after process
     * recreation, and handles launch extras (notification URL, red packet page, topic deep link).
     * It registers for both event buses and starts Backgroundask right away only for a user who is
     * already logged in.
     */
    @Override
    public void onCreate(Bundle bSavedInstanceState) {
        super.onCreate(bSavedInstanceState);
        mContentView = getLayoutInflater().inflate(R.layout.activity_main, null);
        setContentView(mContentView);
        // Clearing the window background means the activity layout alone paints the screen.
        getWindow().setBackgroundDrawable(null);
        // Global flag that stays true while this activity exists; onDestroy resets it.
        Constant.MAIN_EXIST = true;
        mContext = this;
        instance = this;
        btn_self_image = (ImageView) findViewById(R.id.btn_self_image);
        btn_comment_image = (ImageView) findViewById(R.id.btn_comment_image);
        btn_mainpage_image = (ImageView) findViewById(R.id.btn_mainpage_image);
        btn_hots_image = (ImageView) findViewById(R.id.btn_hots_image);
        btn_self_image.setImageResource(R.drawable.news_normal);
        btn_mainpage_redimage = (TextView) findViewById(R.id.btn_mainpage_redimage);
        newsMessage = (TextView) findViewById(R.id.btn_self_redimage);
        commentMessage = (TextView) findViewById(R.id.btn_comment_redimage);
        // Must be read before setTabNumber can change the text size, so the original pixel size
        // can be restored later.
        mCommentTextSize = commentMessage.getTextSize();
        btn_self_text = (TextView) findViewById(R.id.btn_self_text);
        btn_comment_text = (TextView) findViewById(R.id.btn_comment_text);
        btn_mainpage_text = (TextView) findViewById(R.id.btn_mainpage_text);
        btn_hots_text = (TextView) findViewById(R.id.btn_hots_text);
        mIvHomeRefreshContent = (ImageView) findViewById(R.id.iv_home_refresh_content);

        mPagerAdapter = new MyPageAdapter(getSupportFragmentManager());
        mFragments = new ArrayList<>();

        // The guide dialog is shown only on the first launch: the flag defaults to true and is set
        // to false right after the dialog is shown.
        boolean is_open_news = SPUtil.getBoolean("is_open_news", true);
        if (is_open_news) {
            NewsGuideDialog guideDialog = new NewsGuideDialog(this, R.style.Dialog_Fullscreen);
            guideDialog.show();
            SPUtil.SaveOrUpdate("is_open_news", false);
        }

        // After process recreation, LoginManager is rebuilt from the parcel saved in
        // onSaveInstanceState before anything reads it. The user-related API state and the session
        // cookie are then set up again from the restored uid and session.
        if (bSavedInstanceState != null) {
            LoginManager loginManager = bSavedInstanceState.getParcelable("loginmanager");
            LoginManager.initInstance(loginManager);
            String uid = LoginManager.getInstance().getUid();
            API.initUserRelated(uid);
            AsyncHttpClient httpClient = ApiHttpClient.getHttpClient();
            httpClient.removeHeader("Cookie");
            httpClient.addHeader("Cookie", LoginManager.getInstance().getSession());
        }

        // The Cookie header is removed before it is added so the shared HTTP client carries
        // exactly one session cookie. This runs on fresh launches and after a restore.
        AsyncHttpClient httpClient = ApiHttpClient.getHttpClient();
        httpClient.removeHeader("Cookie");
        httpClient.addHeader("Cookie", LoginManager.getInstance().getSession());

        Intent intent = getIntent();

        // On a fresh start the fragments are created in tab order. When the activity was opened
        // from a notification, the "url" field of the push extras JSON is passed to NewsFragment
        // as argument "openFromNotify"; the field defaults to the string "null" and nothing is
        // passed if the extras do not parse.
        if (bSavedInstanceState == null) {
            NewsFragment newsFragment = new NewsFragment();
            Bundle args = new Bundle();
            if (intent.hasExtra("openFromNotify")) {
                Bundle bundle = intent.getExtras();
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                JSONObject object = API.stringToJSONObject(extras);
                if (object != null) {
                    String url = object.optString("url", "null");
                    args.putString("openFromNotify", url);
                }
            }
            newsFragment.setArguments(args);
            mFragments.add(newsFragment);

            MoreFunctionFragment moreFunctionFragment = new MoreFunctionFragment();
            mFragments.add(moreFunctionFragment);

            MyAccountBookFragment accountBookFragment = new MyAccountBookFragment();
            mFragments.add(accountBookFragment);

            SelfFragment selfFragment = new SelfFragment();
            mFragments.add(selfFragment);
        } else {
            // After recreation the FragmentManager already holds the restored fragments, so they
            // are reused instead of creating second copies; the adapter then reads them by index.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            mFragments.addAll(fragments);
        }

        // A "redpacket" launch opens the Rebate/index page under the current root URL in the
        // browser on top of the home screen.
        boolean redpacket = intent.getBooleanExtra("redpacket", false);
        if (redpacket) {
            Intent intent2 = new Intent(this, BrowserActivity.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent2.putExtra("openNewPage", LoginManager.getInstance().getRoot_Url() + "Rebate/index");
            startActivity(intent2);
        }

        // Deep link handling, for example data "?path=topicDetail&id=42" opens TopicDetailActivity
        // with id "42"; any other path is ignored.
        Uri data = intent.getData();
        if (data != null) {
            String path = data.getQueryParameter("path");
            if ("topicDetail".equals(path)) {
                String id = data.getQueryParameter("id");
                TopicDetailActivity.actionActivity(mContext, id);
            }
        }
        // Requires authorisation before the share library fetches user info, and turns off the
        // analytics library's automatic per-activity duration tracking.
        UMShareConfig umConfig = new UMShareConfig();
        umConfig.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(umConfig);
        MobclickAgent.openActivityDurationTrack(false);

        mViewPager = (MyViewPager) findViewById(R.id.tabpager);
        mViewPager.setAdapter(mPagerAdapter);
        // With four pages, a limit of 3 keeps every page alive, so the fragments in mFragments
        // stay attached while their tabs are not shown.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            // Records the page and restyles the tab bar. Page 0 gets a transparent status bar and
            // the others a white one (API 21 and up). The selected tab's label turns #4a90f6 and
            // the rest #808080, each case sets its own icon set, and pages 1 to 3 stop any refresh
            // rotation on the home icon.
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                switch (mCurrentPage) {
                    case 0:
                        if (Build.VERSION.SDK_INT >= 21) {
                            getWindow().setStatusBarColor(Color.TRANSPARENT);
                        }
                        btn_self_image.setImageResource(R.drawable.news_normal);
                        btn_comment_image.setImageResource(R.drawable.p2p_normal);
                        btn_mainpage_image.setImageResource(R.drawable.accountbook_pressed);
                        btn_hots_image.setImageResource(R.drawable.mypage_pressed);
                        btn_self_text.setTextColor(Color.parseColor("#4a90f6"));
                        btn_comment_text.setTextColor(Color.parseColor("#808080"));
                        btn_mainpage_text.setTextColor(Color.parseColor("#808080"));
                        btn_hots_text.setTextColor(Color.parseColor("#808080"));
                        break;
                    case 1:
                        if (Build.VERSION.SDK_INT >= 21) {
                            getWindow().setStatusBarColor(Color.WHITE);
                        }
                        btn_self_image.setImageResource(R.drawable.news_pressed);
                        btn_self_image.clearAnimation();

                        btn_comment_image.setImageResource(R.drawable.p2p_select);
                        btn_mainpage_image.setImageResource(R.drawable.accountbook_pressed);
                        btn_hots_image.setImageResource(R.drawable.mypage_pressed);
                        btn_self_text.setTextColor(Color.parseColor("#808080"));
                        btn_comment_text.setTextColor(Color.parseColor("#4a90f6"));
                        btn_mainpage_text.setTextColor(Color.parseColor("#808080"));
                        btn_hots_text.setTextColor(Color.parseColor("#808080"));
                        break;
                    case 2:
                        if (Build.VERSION.SDK_INT >= 21) {
                            getWindow().setStatusBarColor(Color.WHITE);
                        }
                        btn_self_image.setImageResource(R.drawable.news_pressed);
                        btn_self_image.clearAnimation();
                        btn_comment_image.setImageResource(R.drawable.p2p_normal);
                        btn_mainpage_image.setImageResource(R.drawable.accountbook_normal);
                        btn_hots_image.setImageResource(R.drawable.mypage_pressed);
                        btn_self_text.setTextColor(Color.parseColor("#808080"));
                        btn_comment_text.setTextColor(Color.parseColor("#808080"));
                        btn_mainpage_text.setTextColor(Color.parseColor("#4a90f6"));
                        btn_hots_text.setTextColor(Color.parseColor("#808080"));
                        break;
                    case 3:
                        if (Build.VERSION.SDK_INT >= 21) {
                            getWindow().setStatusBarColor(Color.WHITE);
                        }
                        btn_self_image.setImageResource(R.drawable.news_pressed);
                        btn_self_image.clearAnimation();
                        btn_comment_image.setImageResource(R.drawable.p2p_normal);
                        btn_mainpage_image.setImageResource(R.drawable.accountbook_pressed);
                        btn_hots_image.setImageResource(R.drawable.mypage_normal);
                        btn_self_text.setTextColor(Color.parseColor("#808080"));
                        btn_comment_text.setTextColor(Color.parseColor("#808080"));
                        btn_mainpage_text.setTextColor(Color.parseColor("#808080"));
                        btn_hots_text.setTextColor(Color.parseColor("#4a90f6"));

                        break;
                    default:
                        break;
                }
            }
        });
        // RxBus delivers the tagged @Subscribe methods below, and EventBus finds the
        // onEventMainThread methods by name. Both registrations are undone in onDestroy.
        RxBus.get().register(this);
        EventBus.getDefault().register(this);
        myHandler = new MyHandler(this);

        // Logged-out users skip the startup work here; it starts later through
        // onLoginComplete(true).
        if (LoginManager.getInstance().isUserLogin()) {
            Backgroundask task = new Backgroundask();
            task.execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        RxBus.get().unregister(this);
        Constant.MAIN_EXIST = false;
        super.onDestroy();
    }

    @Override
    public void onMessageIncreased(int i) {

    }

    /**
     * Same as the two-argument form with the page header shown.
     */
    public void openNewPage(String url) {
        openNewPage(url,true);
    }

    /**
     * Routes a URL by substring tests in a fixed order, and the first match wins. App-operation
     * markers ("from/app" or "from=app") go to appOperation, the message-center URL switches to
     * tab 3, and three list URLs open native screens. Anything else goes to the in-app browser
     * unless ServiceUtils.deelForum reports that it has handled the URL.
     */
    public void openNewPage(String url, boolean isShow_head) {
        if (url.contains("from/app") || url.contains("from=app")) {
            appOperation(url);
        } else if (url.contains("Usercenter/my_message")) {
            onClickHots(null);
        } else if (url.contains("Index/new_index_more")) {
            Intent intent = new Intent(this, MoreFunctionActivity.class);
            startActivity(intent);
        } else if (url.contains("Fund/demon_fund_list")) {
            Intent intent = new Intent(this, FundSelectedActivity.class);
            startActivity(intent);
        } else if(url.contains("selfselect")){
            Intent intent = new Intent(this, SelectedActivity.class);
            startActivity(intent);
        }
        else {
            // A true result means the forum helper has already handled the URL, so no browser page
            // is opened.
            if (ServiceUtils.deelForum(this, url)) {
                return;
            }
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("openNewPage", url);
            intent.putExtra("show_head",isShow_head);
            startActivity(intent);
        }
    }

    /**
     * Handles URLs carrying an app-operation marker: insurance index links, self-selected list
     * links, or by default a browser page whose result comes back through REQUEST_AUTOACCOUNT.
     */
    private void appOperation(String url) {
        if (url.contains("baoxian.duozhuan.cn/Index/index") || url.contains("baoxian.duoz.net/Index/index")) {
            // Both branches end in InsuranceHomeActivity. The only difference is that the first
            // visit also stores isPrivatePerson = 1 and goes through showDiseasePop.
            int isPrivatePerson = SPUtil.getInt("isPrivatePerson", 0);
            if (isPrivatePerson == 1) {
                Intent intent = new Intent(this, InsuranceHomeActivity.class);
                startActivity(intent);
            } else {
                SPUtil.SaveOrUpdate("isPrivatePerson", 1);
                showDiseasePop();
            }
        } else if (url.contains("/selfselected")) {
            // The tab type comes from the first keyword found, checked in order: "p2p" gives 0,
            // "fund" gives 1, "stock" gives 2, and no keyword gives 0. A URL containing both "p2p"
            // and "fund" therefore opens type 0.
            Intent intent = new Intent(this, SelectedActivity.class);
            if (url.contains("p2p")) {
                intent.putExtra("type", 0);
            } else if (url.contains("fund")) {
                intent.putExtra("type", 1);
            } else if (url.contains("stock")) {
                intent.putExtra("type", 2);
            } else {
                intent.putExtra("type", 0);
            }
            startActivity(intent);
        } else {
            // The home screen first moves to the account-book tab, which may launch the lock
            // screen. The page then opens for a result; an OK result starts the P2P sync in
            // onActivityResult, and setResult marks this activity's own result as OK.
            onClickMainPage(null);
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("openNewPage", url);
            intent.putExtra("PageModel", 1);
            intent.putExtra("isShowShare", false);
            setResult(RESULT_OK);
            startActivityForResult(intent, REQUEST_AUTOACCOUNT);
        }
    }

    private void showDiseasePop() {
        Intent intent = new Intent(this, InsuranceHomeActivity.class);
        startActivity(intent);
    }

    /**
     * setIntent makes later getIntent calls return this newest intent. The deep link is handled as
     * in onCreate, and a push payload whose "url" is not the string "null" is opened.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        Bundle bundle = intent.getExtras();
        Uri data = intent.getData();
        if (data != null) {
            //获取url中的参数
            String path = data.getQueryParameter("path");
            if ("topicDetail".equals(path)) {
                String id = data.getQueryParameter("id");
                TopicDetailActivity.actionActivity(mContext, id);
            }

        }

        if (bundle != null) {
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA, "null");
            if (!extras.equals("null")) {
                JSONObject object = API.stringToJSONObject(extras);
                if (object != null) {
                    String url = object.optString("url", "null");
                    if (!url.equals("null")) {
                        // Only "from/app" is checked here, unlike openNewPage, so a URL marked
                        // only with "from=app" opens in the plain browser.
                        if (url.contains("from/app")) {
                            appOperation(url);
                        } else {
                            Intent intent2 = new Intent(this, BrowserActivity.class);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent2.putExtra("openNewPage", url);
                            startActivity(intent2);
                        }
                    }
                }
            }
        }
    }

    public void resetSession(final resetSessionListener listener) {

    }

    /**
     * Clears the WebView session cookies and reports the push id with flag "0". onBindSuccess
     * sends the same call with "1". Removing the handler's messages stops the periodic
     * updateMessageCount chain. The final post reaches onLoginComplete here as well. That method
     * still refreshes the fragments but starts Backgroundask only when the flag is true.
     */
    public void onUserLogout() {
        // createInstance must run before CookieSyncManager.getInstance() is used for the sync
        // below.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(LoginManager.getInstance().getRoot_Url() + "Invite/my_invite.html", null);
        CookieSyncManager.getInstance().sync();

        // The unbind request reads the user name and uid from LoginManager, so it has to be sent
        // before any later doLogout call.
        ObdarenApi.onBindSuccess(LoginManager.getInstance().getUserName(), LoginManager.getInstance().getUid(), devId,
                "0", new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    }
                });
        myHandler.removeCallbacksAndMessages(null);

        Login01Activity.start(mContext);
        RxBus.get().post("event_login_complete", false);
    }

    /**
     * Runs on the main thread for the "event_login_complete" RxBus event, posted with true after a
     * login and with false by onUserLogout. The Cookie header is refreshed from the current
     * session and the news, account-book and self fragments are refreshed.
     */
    @Subscribe(
            tags = {
                    @Tag("event_login_complete")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onLoginComplete(Boolean bLoginSuccess) {
        AsyncHttpClient httpClient = ApiHttpClient.getHttpClient();
        httpClient.removeHeader("Cookie");
        httpClient.addHeader("Cookie", LoginManager.getInstance().getSession());
        // Any exception, such as an index or cast failure, is logged and swallowed; refreshes
        // after the failing one and the task start are then skipped.
        try {
            Logger.e("onLoginComplete");
            NewsFragment newsFragment = (NewsFragment) mFragments.get(0);
            if (newsFragment != null) {
                newsFragment.refreshCategory();
            }
            MyAccountBookFragment accountBookFragment = (MyAccountBookFragment) mFragments.get(2);
            if (accountBookFragment != null) {
                accountBookFragment.refreshLoginData();
            }
            SelfFragment selfFragment = (SelfFragment) mFragments.get(3);
            if (selfFragment != null) {
                selfFragment.refreshLoginData();
            }

            Backgroundask task = new Backgroundask();

            // Boolean.TRUE.equals also covers a null payload, so only an explicit true starts
            // Backgroundask; false or null only refreshes the fragments.
            if (Boolean.TRUE.equals(bLoginSuccess)) {
                task.execute();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Refreshes only the news categories when "event_refresh_category" is posted; the Boolean
     * payload is not read.
     */
    @Subscribe(
            tags = {
                    @Tag("event_refresh_category")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onRefreshCategory(Boolean bRefresh) {
        try {
            Logger.e("onRefreshCategory");
            NewsFragment newsFragment = (NewsFragment) mFragments.get(0);
            if (newsFragment != null) {
                newsFragment.refreshCategory();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * EventBus calls this on the main thread because of its method name; it refreshes the fund
     * section of the self tab at index 3.
     */
    public void onEventMainThread(UpdateFundUserResult result) {
        SelfFragment selfFragment = (SelfFragment) mFragments.get(3);
        if (selfFragment != null) {
            selfFragment.refreshFund();
        }
    }

    /**
     * Sends each result to its handler by request code. Codes that no branch matches go to
     * SelfFragment, which lets that fragment's own launches come back through this activity.
     */
    @Override
    protected void  onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onUserLogout runs first so the push unbind is sent while LoginManager still holds this
        // user, and doLogout comes after it.
        if (requestCode == RESULT_LOGOUT_SETTING) {
            if (resultCode == RESULT_OK) {
                //退出登录
                onUserLogout();
                LoginManager.getInstance().doLogout();

            }


        }
        else if (requestCode == RESULT_LOGOUT) {
            if (resultCode == RESULT_OK) {
                onUserLogout();
            }
        } else if (requestCode == RESULT_COMMENT) {
            if (resultCode == RESULT_OK) {
                updateMessageCount();
            }
        } else if (requestCode == REQUEST_AUTOACCOUNT) {
            if (resultCode == RESULT_OK) {
                // An OK result starts the online-to-offline P2P sync and calls the sync listener's
                // onSyncFinished for each emitted value.
                NewSyncController.getInstance().SyncOnlineToOffP2P().subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        NewSyncController.getInstance().getListener().onSyncFinished();
                    }
                });
            }
            // After an OK result with the lock enabled, the account-book tab is shown (for
            // example, the gesture unlock succeeded). Result -2 logs the user out. Every other
            // case, including OK with the lock off and a cancelled lock screen, returns to the
            // news tab.
            if (resultCode == RESULT_OK && useLock) {
                mViewPager.setCurrentItem(2, false);
            } else if (resultCode == -2) {
                onUserLogout();
            } else {
                mViewPager.setCurrentItem(0, false);
            }
        }
        else {
            // SelfFragment at index 3 receives the raw result as is.
            SelfFragment selfFragment = (SelfFragment) mFragments.get(3);
            if (selfFragment != null) {
                selfFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Home-tab click. Away from page 0 it switches to the news tab and logs a click event. On page
     * 0 with no pending news count, a second tap within 400 ms triggers the fragment's double-tap
     * action. A single tap starts a refresh only when switchHomeIcon has turned refresh mode on.
     */
    public void onClickSeft(View view) {
        if (mCurrentPage == 0) {
            NewsFragment fragment;
            if (mNewsCount > 0) {
                fragment = (NewsFragment) mFragments.get(0);
            } else {
                fragment = (NewsFragment) mFragments.get(0);

                // 双击 newsFragment 刷新资讯
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();

                if (mHits[0] >= (SystemClock.uptimeMillis() - 400)) {
                    fragment.onHomeDoubleClick();
                } else {
                    // After the first refresh tap, the hint image is hidden and
                    // IS_SHOW_REFRESH_CONTENT is stored as false so switchHomeIcon no longer shows
                    // it.
                    if(mIsRefresh){
                        homeButtonRefresh(fragment);
                        mIvHomeRefreshContent.setVisibility(View.GONE);
                        SPUtil.SaveOrUpdate(IS_SHOW_REFRESH_CONTENT,false);
                    }
                }
            }
        } else {
            mViewPager.setCurrentItem(0, false);
            if (mNewsCount > 0) {
                NewsFragment fragment = (NewsFragment) mFragments.get(0);
            }
            UMengStatisticalManager.onUmengClick(mContext, "022740001");
        }
    }

    /**
     * The icon spins only when a network connection is present, but the fragment is always asked
     * to refresh and is given the icon view. The spin is one turn every 500 ms around the icon's
     * centre and repeats until onPageSelected or switchHomeIcon(false) clears it.
     */
    private void homeButtonRefresh(NewsFragment fragment){
        //刷新资讯，出现旋转动画
        if (CommonUtil.isNetworkConnected()) {
            RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lin = new LinearInterpolator();
            rotate.setInterpolator(lin);
            rotate.setDuration(500);//设置动画持续周期
            rotate.setRepeatCount(Animation.INFINITE);//设置动画重复次数
            btn_self_image.startAnimation(rotate);
        }
        fragment.homeButtonRefresh(btn_self_image);
    }

    /**
     * Selects tab 1; the click event is logged even when that tab is already showing.
     */
    public void onClickComment(View view) {
        if (mCurrentPage != 1) {
            mViewPager.setCurrentItem(1, false);
        }
        UMengStatisticalManager.onUmengClick(mContext, "022700002");
    }

    /**
     * When the lock is due, startLockactivity opens the lock screen and the page does not change
     * here; onActivityResult moves to tab 2 after a successful unlock. The click event is logged
     * only when the tab was not already selected.
     */
    public void onClickMainPage(View view) {
        if (mCurrentPage != 2) {
            if (!startLockactivity()) {
                mViewPager.setCurrentItem(2, false);
            }
            UMengStatisticalManager.onUmengClick(mContext, "022740004");
        }
    }

    /**
     * Selects tab 3 and logs a click event, doing nothing when it is already selected.
     */
    public void onClickHots(View view) {
        if (mCurrentPage != 3) {
            mViewPager.setCurrentItem(3, false);
            UMengStatisticalManager.onUmengClick(mContext, "022740005");
        }
    }

    /**
     * Reloads the lock setting on every start and reads the last lock time only when the lock is
     * on. If the account-book tab is showing, the lock check runs again, so returning to that tab
     * after a long absence asks for the gesture.
     */
    @Override
    protected void onStart() {
        super.onStart();
        useLock = SPUtil.getBoolean(API.OPENLOCK, false);
        if (useLock) {
            lockTime = SPUtil.getLong(API.LASTLOCKTIME, 0L);
        }
        if (mCurrentPage == 2) {
            startLockactivity();
        }

    }

    /**
     * Reports the resume to analytics and, when a "first post" flag has been stored, offers either
     * to post again or to open the new post.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);

        boolean is_first_post = SPUtil.getBoolean("is_first_post", false);
        final String id = SPUtil.getString("post_id", "");
        // Both flags are cleared right after the dialog is shown, so it appears only once even if
        // dismissed without a choice; the post id is read before it is cleared.
        if (is_first_post) {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.item_dialog_first_post);
            dialog.findViewById(R.id.rl_dialog_root).setBackgroundColor(Color.TRANSPARENT);
            dialog.findViewById(R.id.tv_go_post_again).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, PostMessageActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.tv_go_post).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored id is opened with the prefix "f_", for example "123" becomes
                    // "f_123".
                    PostDetailActivity.actionActivity(MainActivity.this, "f_" + id);
                    dialog.dismiss();
                }
            });
            dialog.show();
            SPUtil.SaveOrUpdate("is_first_post", false);
            SPUtil.SaveOrUpdate("post_id", "");

        }

    }

    /**
     * When the screen is off, the last lock time is set to 0, which makes the next
     * startLockactivity check count more than five minutes as passed and show the lock. The
     * planner count is also persisted.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
        boolean screenon = CommonUtil.isScreenOn(this);
        if (!screenon) {
            if (useLock) {
                SPUtil.SaveOrUpdate(API.LASTLOCKTIME, 0L);
            }
            SPUtil.SaveOrUpdate("plannertotalcount", planner_totalcount);
        }
    }

    /**
     * Returns true only when it has launched ThouchLockActivity: the lock must be on and more than
     * 300000 ms must have passed since lockTime. Because lockTime 0 always exceeds that, a zeroed
     * time forces the lock.
     */
    private boolean startLockactivity() {
        boolean bFlag = false;
        if (useLock) {
            //超出五分钟就进入手势密码
            if (System.currentTimeMillis() - lockTime > 5 * 60 * 1000) {
                Intent intent = new Intent(this, ThouchLockActivity.class);
                startActivityForResult(intent, REQUEST_AUTOACCOUNT);
                bFlag = true;
            }
        }
        return bFlag;
    }

    /**
     * Replaces the default back action with a confirmation dialog. Confirming reports the process
     * end to analytics, zeroes the lock time so the next launch asks for the gesture, and
     * finishes. Cancelling keeps the activity open.
     */
    @Override
    public void onBackPressed() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("退出提示");
        dialog.setMessage("你确定要退出吗?");
        dialog.setListener(new CommonDialog.CommonDialogInterface() {
            @Override
            public void onOK() {
                MobclickAgent.onKillProcess(mContext);
                if (useLock) {
                    SPUtil.SaveOrUpdate(API.LASTLOCKTIME, 0L);
                }
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();

    }

    /**
     * A result from this screen comes back under RESULT_LOGOUT, where OK logs the user out.
     */
    public void openSetting() {
        Intent intent = new Intent(this, SelfMoreActivity.class);
        startActivityForResult(intent, RESULT_LOGOUT);
    }

    /**
     * A result from this screen comes back under RESULT_LOGOUT_SETTING, where OK logs the user out
     * and clears LoginManager.
     */
    public void openNewSetting(){
        Intent intent = new Intent(this, SettingActivity.class);
        startActivityForResult(intent, RESULT_LOGOUT_SETTING);
    }

    /**
     * Updates one tab badge, chosen by number, and ignores any other number. Number 0 shows a
     * plain news dot for any non-zero count, and a count of 0 also resets mNewsCount and restarts
     * the message period from now. Number 2 shows the due count. Number 3 shows the message count
     * and notifies messagelistener.
     */
    public void setTabNumber(int count, int number) {
        if (number == 0) {
            if (count == 0) {
                newsMessage.setVisibility(View.GONE);
                mNewsCount = 0;
                lastUpdateTime = System.currentTimeMillis();
            } else {
                newsMessage.setVisibility(View.VISIBLE);
            }

        } else if (number == 2) {
            if (count <= 0) {
                btn_mainpage_redimage.setVisibility(View.GONE);
            } else {
                btn_mainpage_redimage.setVisibility(View.VISIBLE);
                // Counts 1 to 99 are shown as digits at 10sp; anything larger, such as 150, is
                // shown as "99+" at 8sp so it fits.
                if (count <= 99) {
                    btn_mainpage_redimage.setText(String.valueOf(count));
                    btn_mainpage_redimage.setTextSize(10);
                } else {
                    btn_mainpage_redimage.setText("99+");
                    btn_mainpage_redimage.setTextSize(8);
                }
            }
        } else if (number == 3) {
            if (count > 0) {
                commentMessage.setVisibility(View.VISIBLE);
                // The same 99 cutoff as tab 2, but the normal case restores the layout's original
                // pixel size instead of a fixed sp size.
                if (count < 100) {
                    commentMessage.setText(String.valueOf(count));
                    commentMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommentTextSize);
                } else {
                    commentMessage.setText("99+");
                    commentMessage.setTextSize(8);
                }
            } else {
                commentMessage.setVisibility(View.GONE);
            }
            // The listener is notified on every number-3 update, including when the badge is
            // hidden.
            if (messagelistener != null) {
                messagelistener.onMessageCount();
            }
        }
    }

    /**
     * Keeps the push registration id so onUserLogout can send it again, and reports it with flag
     * "1" for the current user; the response is not read.
     */
    public void onBindSuccess(String pushid) {
        devId = pushid;
        ObdarenApi.onBindSuccess(LoginManager.getInstance().getUserName(), LoginManager.getInstance().getUid(), pushid,
                "1", new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    }
                });
    }

    /**
     * Runs one message-count poll and schedules the next one after timeMessageCount seconds
     * through MyHandler; for example, a value of 60 gives a 60000 ms delay. Without a uid or a
     * network connection nothing is sent and nothing is rescheduled, so the chain stops until
     * Backgroundask or a comment result starts it again.
     */
    public void updateMessageCount() {
        String uid = LoginManager.getInstance().getUid();
        if (!TextUtils.isEmpty(uid)) {
            if (CommonUtil.isNetworkConnected()) {
                if (lastUpdateTime == 0) {
                    lastUpdateTime = System.currentTimeMillis();
                }
                // The period start is stored in LoginManager and sent to getUserInfo formatted
                // with mDateFormat.
                Date date = new Date(lastUpdateTime);
                LoginManager.getInstance().setRefreshDate(date);
                ObdarenApi.getUserInfo(uid, mDateFormat.format(date), messageHandler);

                myHandler.sendEmptyMessageDelayed(MESSAGE_SYNUSERINFO, LoginManager.getInstance().timeMessageCount * 1000);
            }
        }
    }

    /**
     * Only one listener is kept; each call replaces the previous one, and null removes it.
     */
    public void setmMessageCountListener(MessageCountListener messagelistener) {
        this.messagelistener = messagelistener;
    }

    /**
     * The table name doubles as the preference key that initComTask sets to true on success.
     */
    public void initComTable(String table) {
        initComTask task = new initComTask();
        task.execute(table);
    }

    /**
     * Seeds the local tables one per call in a fixed order: platform, stock, fund, bank, money
     * fund. Each successful initComTask sets its flag and calls this method again, so a fresh
     * install runs five seeding passes before the sixth call reaches the sync batch. A failed seed
     * ends the chain until the next call from Backgroundask.
     */
    private synchronized void checkPlatformInit() {
        boolean bInited = SPUtil.getBoolean("init_platform", false);
        if (!bInited) {
            initComTable("init_platform");
        } else {
            boolean init_stock = SPUtil.getBoolean("init_stock", false);
            if (!init_stock) {
                initComTable("init_stock");
            } else {
                boolean init_fund = SPUtil.getBoolean("init_fund", false);
                if (!init_fund) {
                    initComTable("init_fund");
                } else {
                    boolean init_bank = SPUtil.getBoolean("init_bank", false);
                    if (!init_bank) {
                        initComTable("init_bank");
                    } else {
                        boolean init_moneyfund = SPUtil.getBoolean("init_moneyfund", false);
                        if (!init_moneyfund) {
                            initComTable("init_moneyfund");
                        } else {
                            // Runs only after every table is seeded: the platform list,
                            // open-account status and fund auto-account status are synced,
                            // followed by the followed-item sync, whose errors are only printed.
                            NewSyncController.getInstance().SyncPlatformList();
                            NewSyncController.getInstance().SyncOpenAccountStatusOn2Off();
                            NewSyncController.getInstance().SyncFundAutoAccountStatus();
                            NewSyncController.SyncFollowedInfo().subscribe(new Observer<Integer>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Integer integer) {

                                }
                            });
                            // Fetches the planner count. The auto-account request that follows
                            // stores "dataarray" as a JSON string only when status is 1, leaving
                            // any earlier value in place otherwise.
                            getPlannerNumber();
                            //补充自动记账信息
                            ObdarenApi.getAutoAccountConsume(this, new TextHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    throwable.printStackTrace();
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    Logger.e(responseString);
                                    JSONObject object = API.stringToJSONObject(responseString);
                                    if (object != null) {
                                        try {
                                            int status = object.getInt("status");
                                            if (status == 1) {
                                                SPUtil.SaveOrUpdate("autoaccountconsume", object.getJSONArray("dataarray").toString());
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            //下载自定义启动界面
                            downloadStartImage();
                            //获取基金提示信息
                            getFundTips();
                            //清空http请求日志
                            SPUtil.SaveOrUpdate("http_log", "");
                            //打开了检查更新的开关，暂时不上传默认的http异常日志
                            boolean needUpdate = SPUtil.getBoolean("needUpdate", true);
                            // "needUpdate" defaults to true, so the stored exception log is
                            // uploaded only after that preference has been set to false; take(1)
                            // limits the upload to one result.
                            if (!needUpdate) {
                                NewSyncController.getInstance().SyncExceptionLogOff2On().subscribeOn(Schedulers.io()).take(1).subscribe(new Subscriber<Boolean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {

                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The request runs on an IO thread and the flatMap runs on the main thread. The tip and alert
     * texts are stored only while the current time is strictly after the start date's midnight and
     * before the end date's midnight (default time zone); outside that window both are cleared. If
     * a date cannot be parsed, the stored texts stay as they were.
     */
    private void getFundTips() {
        RetrofitHelper.getInstance().getApiService().getFundTips().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap(new Func1<FundTipsBean, Observable<FundTipsBean>>() {
            @Override
            public Observable<FundTipsBean> call(FundTipsBean fundTipsBean) {
                String start = fundTipsBean.getStart();
                String end = fundTipsBean.getEnd();
                try {
                    long startTime = mDateFormat2.parse(start).getTime();
                    long endTime = mDateFormat2.parse(end).getTime();
                    long currentTimeMillis = System.currentTimeMillis();
                    // With equal start and end dates the window is empty, so both values are
                    // cleared.
                    if (currentTimeMillis > startTime && currentTimeMillis < endTime) {
                        SPUtil.SaveOrUpdate(SP_FUND_TIPS, fundTipsBean.getTipContent());
                        SPUtil.SaveOrUpdate(SP_FUND_ALERT,fundTipsBean.getAlertContent());
                    } else {
                        SPUtil.SaveOrUpdate(SP_FUND_TIPS, "");
                        SPUtil.SaveOrUpdate(SP_FUND_ALERT,"");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                return Observable.just(fundTipsBean);
            }
        })
                .subscribe(new Action1<FundTipsBean>() {
                               @Override
                               public void call(FundTipsBean fundTipsBean) {

                               }

                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {

                            }
                        });
    }

    /**
     * Saves LoginManager under "loginmanager" for onCreate's restore path, and persists the
     * planner count before the state is saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("loginmanager", LoginManager.getInstance());

        SPUtil.SaveOrUpdate("plannertotalcount", planner_totalcount);
        super.onSaveInstanceState(outState);
    }

    /**
     * Lock settings loaded in onStart and read by startLockactivity, onPause and onBackPressed.
     */
    private boolean useLock = false;
    private long lockTime = 0;
    /**
     * Response handler passed to ObdarenApi.getUserInfo by updateMessageCount.
     */
    TextHttpResponseHandler messageHandler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int i, Header[] headers, String s) {

        }

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

        }
    };

    /**
     * Signs the request with the MD5 of a fixed prefix followed by the millisecond timestamp, and
     * sends both values. On status 1 the count is stored in the preference and in the static
     * field; errors are only printed.
     */
    private void getPlannerNumber() {
        long timestamp = System.currentTimeMillis();
        String signature = "PLANNER_SIGN_KEY_PLACEHOLDER" + timestamp;
        signature = MD5.getMD5(signature);
        RetrofitHelper.getInstance().getPlannerApiService().planner_totalCount(timestamp, signature)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PlannerNumberBean>() {
            @Override
            public void call(PlannerNumberBean plannerbean) {
                if (plannerbean.getStatus() == 1) {
                    SPUtil.SaveOrUpdate("plannertotalcount", plannerbean.getData());
                    planner_totalcount = plannerbean.getData();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * A missing user bean means no one is logged in, so the login screen opens. Otherwise the
     * topic index page under the root URL goes through openNewPage's routing.
     */
    public void onClicktell(View view) {
        if(LoginManager.getInstance().getUserBean() == null){
            Login01Activity.start(mContext);
        }else{
            instance.openNewPage(LoginManager.getInstance().getRoot_Url() + "Topic/topicIndex");
            UMengStatisticalManager.onUmengClick(mContext, "022740003");
        }
    }

    /**
     * Shows a full-screen planner popup anchored to the main view with the planner count. A
     * focusable PopupWindow takes input and closes on back. The close area only dismisses the
     * popup; the login button dismisses it and requests a planner token.
     */
    public void showPlanner() {
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_planner_pop, null);
        RelativeLayout close = (RelativeLayout) layout.findViewById(R.id.rl_layout_close);
        Button login_rongyun = (Button) layout.findViewById(R.id.login_rongyun);
        final TextView server_num;

        // When no count has been fetched this session, the stored count is used, or the coded
        // default when none has been stored.
        if (planner_totalcount == 0) {
            planner_totalcount = SPUtil.getInt("plannertotalcount", 27894);
        }

        server_num = (TextView) layout.findViewById(R.id.server_num);
        server_num.setText(planner_totalcount + "");

        final PopupWindow mPopupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setClippingEnabled(true);
        mPopupWindow.showAtLocation((View) findViewById(R.id.main),
                Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

            }
        });

        login_rongyun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                PlannerManager.getInstance().getPlannerToken(MainActivity.this, null);
            }
        });
    }

    /**
     * Holds the activity weakly so delayed messages do not keep it in memory. A message that
     * arrives after the activity has been collected is dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<MainActivity> mActivity;

        public MyHandler(MainActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case MESSAGE_SYNUSERINFO:
                        activity.updateMessageCount();
                        break;
                    case MESSAGE_UPDATEBANKLIST:
                        FundManager.getInstance().updateBankList();
                        break;
                }
            }
        }
    }

    /**
     * Sends a planner rating for the event's target with the same timestamp signature as
     * getPlannerNumber. On status 1 a toast confirms it, and an event status of 0 also updates the
     * stored planner id, name and picture from the response. Failures are ignored.
     */
    public void onEventMainThread(EvaluateEvent event){
        final String mTargetId = event.getTargetId();
        final int fstatus=event.getStatus();
        long timestamp = System.currentTimeMillis();
        String signature = "PLANNER_SIGN_KEY_PLACEHOLDER" + timestamp;
        signature = MD5.getMD5(signature);

        RetrofitHelper.getInstance().getPlannerApiService().planner_userEvaluate(LoginManager.getInstance().getUid(),mTargetId,fstatus,timestamp,signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PlannerBean>() {
                    @Override
                    public void call(PlannerBean plannerBean) {
                        if(plannerBean!=null&&plannerBean.getStatus()==1){
                            Toast.makeText(getApplicationContext(),"评价成功",Toast.LENGTH_LONG).show();

                            if(fstatus==0){
                                String plannerid=plannerBean.getPlannerid();
                                String plannername=plannerBean.getPlannername();
                                String plannerpic=plannerBean.getPlannerpic();
                                PlannerManager.getInstance().updatePlannerInfo(plannerid,plannername,plannerpic);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }

    /**
     * 启动页图片下载
     */
    private int imageindex;
    /**
     * Refreshes the cached start-screen image when the server reports a newer image index. Every
     * step up to the subscriber runs on IO threads, and errors end quietly in the empty error
     * action.
     */
    private void downloadStartImage() {
        final ACache aCache = ACache.get(this);
        RetrofitHelper.getInstance().getApiService().requestStartImage()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(new Func1<JsonObject, Boolean>() {
                    @Override
                    public Boolean call(JsonObject jsonObject) {
                        // Responses with any status other than 1 are filtered out and stop the
                        // chain without a download.
                        int status = jsonObject.get("status").getAsInt();
                        return (1==status) ? true : false;
                    }
                })
                .map(new Func1<JsonObject, Call<ResponseBody>>() {
                    @Override
                    public Call<ResponseBody> call(JsonObject jsonObject) {
                        Call<ResponseBody> call = null;
                        // imageindex is a field because the download callback needs it after this
                        // step has returned.
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        if(data != null){
                            imageindex = data.get("imageindex").getAsInt();
                            // A download happens only when nothing is cached or the cached index
                            // is lower. For example, cached "3" with server 4 downloads, while
                            // server 3 returns a null call and nothing happens. A cached value
                            // that is not a number raises an exception that ends the chain in the
                            // error action.
                            String localImageIndex = aCache.getAsString("startImageIndex");
                            if(localImageIndex != null){
                                if(Integer.parseInt(localImageIndex) < imageindex){
                                    // substring(1) drops the first character of the path, so
                                    // "/x.png" becomes "x.png".
                                    String imagepath = data.get("imagepath").getAsString().substring(1);
                                    call = RetrofitHelper.getInstance().getApiService().downloadStartImage(imagepath);
                                }
                            }else {
                                String imagepath = data.get("imagepath").getAsString().substring(1);
                                call = RetrofitHelper.getInstance().getApiService().downloadStartImage(imagepath);
                            }
                        }
                        return call;
                    }
                })
                .map(new Func1<Call<ResponseBody>, Object>() {
                    @Override
                    public Object call(Call<ResponseBody> responseBodyCall) {
                        if(responseBodyCall != null){
                            // The download is queued asynchronously and this step returns null at
                            // once; the result is only used inside the callback.
                            responseBodyCall.enqueue(new retrofit2.Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    ResponseBody body = response.body();
                                    if(body != null){
                                        try {
                                            byte[] bytes = body.bytes();
                                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                            // The index is written only after the bitmap has been
                                            // stored, so a failed download leaves the old index
                                            // and is tried again on the next run.
                                            aCache.remove("startImage");
                                            aCache.put("startImage",bitmap);
                                            aCache.put("startImageIndex", imageindex + "");
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    t.printStackTrace();
                                }
                            });
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                               @Override
                               public void call(Object o) {

                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });
    }

    /**
     * Request code 1 comes from Backgroundask's storage permission request. A grant starts the
     * update check that was waiting for it, and a refusal shows a toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    updateManager.checkUpdate();
                } else {
                    ToastUtil.showLong("您拒绝了权限");
                }
            default:
        }
    }

    /**
     * Turning refresh mode on shows the refresh icon on page 0, plus the hint unless
     * IS_SHOW_REFRESH_CONTENT is false, and the inactive news icon on other pages. Turning it off
     * on page 0 stops the spin, hides the hint and restores the normal icon; on other pages it
     * changes nothing.
     */
    public void switchHomeIcon(boolean isRefresh) {
        mIsRefresh = isRefresh;
        if(mIsRefresh){
            if(mCurrentPage == 0){
                btn_self_image.setImageResource(R.drawable.img_home_refresh_button);
                boolean isShowRefreshContent = SPUtil.getBoolean(IS_SHOW_REFRESH_CONTENT,true);
                if(isShowRefreshContent){
                    mIvHomeRefreshContent.setVisibility(View.VISIBLE);
                }else {
                    mIvHomeRefreshContent.setVisibility(View.GONE);
                }

            }else {
                btn_self_image.setImageResource(R.drawable.news_pressed);
            }
        }else {
            if(mCurrentPage == 0){
                btn_self_image.clearAnimation();
                mIvHomeRefreshContent.setVisibility(View.GONE);
                btn_self_image.setImageResource(R.drawable.news_normal);
            }
        }
    }

    //从assets中的json文件初始化基础数据表
    private class initComTask extends AsyncTask<String, Void, String> {

        /**
         * Parses the asset JSON named by the key and hands the list to the matching DBManager init
         * method. It returns the key on success so onPostExecute can set the flag of the same
         * name. It returns "failure" for an unknown key, an I/O error, or when the database init
         * reports false.
         */
        @Override
        protected String doInBackground(String... params) {
            String type = params[0];
            List<Platform> platformList = null;
            List<ComStock> comStockList = null;
            List<ComFund> comFundList = null;
            List<ComBank> comBankList = null;
            List<ComMoneyFund> comMoneyFundList = null;
            InputStream is = null;
            try {
                if (type.equals("init_platform")) {
                    is = getAssets().open("platforms.json");
                    Type platformType = new TypeToken<List<Platform>>() {
                    }.getType();
                    platformList = new Gson().fromJson(new InputStreamReader(is), platformType);
                } else if (type.equals("init_stock")) {
                    is = getAssets().open("stock.json");
                    Type comStockType = new TypeToken<List<ComStock>>() {
                    }.getType();
                    comStockList = new Gson().fromJson(new InputStreamReader(is), comStockType);
                } else if (type.equals("init_fund")) {
                    is = getAssets().open("fund.json");
                    Type comFundType = new TypeToken<List<ComFund>>() {
                    }.getType();
                    comFundList = new Gson().fromJson(new InputStreamReader(is), comFundType);
                } else if (type.equals("init_bank")) {
                    is = getAssets().open("bank.json");
                    Type comBankType = new TypeToken<List<ComBank>>() {
                    }.getType();
                    comBankList = new Gson().fromJson(new InputStreamReader(is), comBankType);
                } else {
                    // An unknown key returns before any stream is opened; the finally block sees a
                    // null stream and skips closing it.
                    if (!type.equals("init_moneyfund")) {
                        return "failure";
                    }
                    is = getAssets().open("money_fund.json");
                    Type comMoneyFundType = new TypeToken<List<ComMoneyFund>>() {
                    }.getType();
                    comMoneyFundList = new Gson().fromJson(new InputStreamReader(is), comMoneyFundType);
                }
                // Runs a second time on the same key because the parsed list lives in a variable
                // chosen by the first dispatch.
                boolean bflag;
                if (type.equals("init_platform")) {
                    bflag = DBManager.getInstance().initPlatformList(platformList);
                } else if (type.equals("init_stock")) {
                    bflag = DBManager.getInstance().initStock(comStockList);
                } else if (type.equals("init_fund")) {
                    bflag = DBManager.getInstance().initFund(comFundList);
                } else if (type.equals("init_bank")) {
                    bflag = DBManager.getInstance().initBank(comBankList);
                } else if (type.equals("init_moneyfund")) {
                    bflag = DBManager.getInstance().initMoneyFund(comMoneyFundList);
                } else {
                    bflag = false;
                }
                if (!bflag) {
                    type = "failure";
                }
            } catch (IOException e) {
                e.printStackTrace();
                type = "failure";
            } finally {
                // The stream is closed on every path out of the try block, and a failure while
                // closing is only printed.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return type;
        }

        /**
         * Runs on the main thread. Success marks the table as seeded and continues the chain in
         * checkPlatformInit; "failure" stops it.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!s.equals("failure")) {
                SPUtil.SaveOrUpdate(s, true);
                checkPlatformInit();
            }
        }
    }

    private class Backgroundask extends AsyncTask<Integer, Void, Integer> {

        /**
         * Prepares push reminders off the main thread. It sets up FundManager for the current
         * user, registers a notification style under builder id 1, clears earlier local
         * notifications so reruns do not add duplicates, and schedules stored reminders and
         * repayment reminders. It returns today's due count for the account-book badge.
         */
        @Override
        protected Integer doInBackground(Integer... params) {
            FundManager.getInstance().initInstance(LoginManager.getInstance().getUid());
            remindtype = SPUtil.getInt("repay_remind", 0);

            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getApplicationContext());
            builder.statusBarDrawable = R.drawable.ic_launcher;       //设置默认通知小图标
            // Builder 1 notifications cancel themselves when tapped, flash the light, use high
            // priority and use every default sound, vibration and light.
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL
                    | Notification.FLAG_SHOW_LIGHTS
                    | Notification.FLAG_HIGH_PRIORITY;
            builder.notificationDefaults = Notification.DEFAULT_ALL;
            JPushInterface.setPushNotificationBuilder(1, builder);
            JPushInterface.clearLocalNotifications(getApplicationContext());

            String remindList = SPUtil.getString("remindlist", "");
            long currentTimeMillis = System.currentTimeMillis();
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            try {
                // Only reminders whose addtime lies in the future are scheduled, using the array
                // index as the notification id. An entry whose time fails to parse, or whose
                // content is missing, is skipped.
                if (!remindList.isEmpty()) {
                    JSONArray array = API.stringToJSONArray(remindList);
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String addtime = object.getString("addtime");
                            try {
                                Date date = dateFormat.parse(addtime);
                                if (date.getTime() > currentTimeMillis) {
                                    JPushLocalNotification ln = new JPushLocalNotification();
                                    ln.setBuilderId(1);
                                    ln.setContent(object.getString("content"));
                                    ln.setTitle("多赚");
                                    ln.setNotificationId(i);
                                    ln.setBroadcastTime(date);
                                    JSONObject object2 = new JSONObject();
                                    // The extras carry the string "null" as url, the value
                                    // onNewIntent treats as "no page to open".
                                    object2.put("url", "null");
                                    ln.setExtras(object2.toString());
                                    JPushInterface.addLocalNotification(getApplicationContext(), ln);
                                }
                            } catch (Exception e) {
                                continue;
                            }

                        }
                    }
                }
                // 添加理财
                ArrayList<Map<String, String>> mapArrayList = DBManager
                        .getInstance().getRepayListToPush();
                // Repayment reminders use builder id 0 and notification id index + 100, and each
                // fires at 09:00 on its date.
                for (int i = 0; i < mapArrayList.size(); i++) {
                    Map<String, String> map = mapArrayList.get(i);
                    JPushLocalNotification ln = new JPushLocalNotification();
                    ln.setBuilderId(0);
                    ln.setContent(map.get("content"));
                    ln.setTitle("多赚");
                    ln.setNotificationId(i + 100);
                    // Only the date part before the first space is kept, so "yyyy-MM-dd HH:mm:ss"
                    // becomes "yyyy-MM-dd 09:00:00"; a value that still fails to parse skips that
                    // entry.
                    String back = map.get("addtime");
                    String[] split = back.split(" ");
                    back = split[0];
                    back += " 09:00:00";
                    try {
                        Date date = dateFormat.parse(back);
                        ln.setBroadcastTime(date);
                        JSONObject object2 = new JSONObject();
                        object2.put("url", "null");
                        ln.setExtras(object2.toString());

                        JPushInterface.addLocalNotification(
                                getApplicationContext(), ln);
                    } catch (Exception e) {
                        continue;
                    }
                }
            } catch (JSONException e) {
            }
            // remindtype chooses which items count as due today; the result goes to
            // setTabNumber(result, 2).
            return DBManager.getInstance().getTodayIndueCount(remindtype); //判断用户是否在到期当天提醒
        }

        /**
         * Runs on the main thread after the reminders are set. It shows the due badge, starts
         * table seeding and syncing, binds the push id, connects the chat service when a planner
         * token is stored, and listens for private unread counts. It then refreshes fund user
         * info, starts the message poll at once and the bank-list update after 3000 ms, and checks
         * for updates once storage permission is available.
         */
        @Override
        protected void onPostExecute(Integer result) {
            setTabNumber(result, 2);
            checkPlatformInit();
            String pushid = JPushInterface.getRegistrationID(MainActivity.this);
            onBindSuccess(pushid);
            String token = SPUtil.getString(API.PLANNERTOKEN, "");
            if(!token.isEmpty()){
                PlannerManager.getInstance().connectToRongCloud(token);
            }
            RongIM.getInstance().setOnReceiveUnreadCountChangedListener(MainActivity.this, Conversation.ConversationType.PRIVATE);
            FundManager.getInstance().updateUserInfo();
            myHandler.sendEmptyMessage(MESSAGE_SYNUSERINFO);
            myHandler.sendEmptyMessageDelayed(MESSAGE_UPDATEBANKLIST, 3000);
            updateManager = new UpdateManager(MainActivity.this);
            int permissionState= ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Without storage permission the update check waits for onRequestPermissionsResult
            // with request code 1.
            if (permissionState!=PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
            }else {
                updateManager.checkUpdate();
            }

        }
    }


    /**
     * Callback type taken by resetSession.
     */
    public interface resetSessionListener {
        void onResetSuccess();
    }

    /**
     * Notified by setTabNumber each time the message badge (number 3) changes.
     */
    public interface MessageCountListener {
        void onMessageCount();
    }

    /**
     * Serves the fragments from mFragments by position. FragmentPagerAdapter calls getItem only
     * when the FragmentManager does not already hold that page, so restored fragments are
     * reattached instead of recreated.
     */
    public class MyPageAdapter extends FragmentPagerAdapter {

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {

            return mFragments.get(position);
        }

        /**
         * Fixed at four to match the four tabs and the four entries in mFragments.
         */
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }
}
