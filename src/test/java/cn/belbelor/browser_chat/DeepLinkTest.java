package cn.belbelor.browser_chat;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.belbelor.browser_chat.postdetail.PostDetailActivity;
import cn.belbelor.browser_chat.topicdetail.TopicDetailActivity;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.hwangjr.rxbus.RxBus;
import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.database.DBManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web page's obdaren:// link and a tapped push notification reach the screens the code
 * names; the account book's coming repayments are set as local notifications with JPush.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * Shared by the tests as context and as the source of the shadow's started-activity queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        StartTestSupport.signOut();
    }

    @Test
    public void topicLinkFromTheBrowserOpensTheTopic() throws Exception {
        StartTestSupport.startSignedOut();
        // Stored before the splash is built, so it is already in place when SplashActivity sets
        // up.
        SPUtil.SaveOrUpdate("guide_activity", "false");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("obdaren://app?path=topicDetail&id=12"));
        // The BROWSABLE category and the package limit resolution to this app's activities that
        // accept links from a browser.
        view.addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        // resolveActivity matches the manifest's intent filters; the resolved name then becomes
        // the intent's component.
        String handler = app.getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), handler);
        Robolectric.buildActivity(SplashActivity.class, view.setClassName(app, handler)).setup();
        // Advances the main looper's clock by 800 ms so work posted with a delay up to then runs
        // and the splash can start MainActivity.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent topic = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        // Any extra whose value reads "12" counts, so the check does not depend on the extra's
        // key.
        assertTrue(carries(topic, "12"));
    }

    @Test
    public void tappedNotificationOpensItsPage() throws Exception {
        StartTestSupport.startSignedOut();
        String url = LoginManager.getInstance().getRoot_Url() + "Rebate/index";
        // The URL sits under "url" in the JSON string of JPush's EXTRA_EXTRA, as a tapped
        // notification delivers it.
        Intent notified = new Intent(app, MainActivity.class)
                .putExtra("openFromNotify", true)
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("url", url).toString());
        Robolectric.buildActivity(MainActivity.class, notified).setup();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("openNewPage"));
    }

    @Test
    public void jpushTapOpensThePost() throws Exception {
        StartTestSupport.startSignedOut();
        String url = LoginManager.getInstance().getRoot_Url() + "Forum/detail/id/41.html";
        // Sent with the app's package name as category, the form of JPush's notification-opened
        // broadcast.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, new JSONObject().put("url", url).toString()));
        // Broadcast receivers run on the main looper; idling it lets the receiver start
        // MainActivity.
        ShadowLooper.idleMainLooper();
        // A forum detail URL leads to PostDetailActivity, where the Rebate URL above led to
        // BrowserActivity.
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent post = shadowOf(app).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
    }

    @Test
    public void comingRepaymentIsSetAsLocalNotification() throws Exception {
        StartTestSupport.logIn("13800000041");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TradeTestSupport.waitFor(() -> SPUtil.getBoolean("init_platform", false));   // the platform list is loaded from the assets
        main.onClickHots(null);

        // a loan on 稳盈贷 recorded today, as the account book's form stores it
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // "month" is 3, matched below by exactly three repayment reminders.
        JSONObject loan = new JSONObject().put("cid", 1).put("investtype", 1).put("money", 12000).put("rate", "12")
                .put("month", 3).put("timeflag", 1).put("work", today).put("repay", 7).put("management", 0)
                .put("reward", 0).put("rewardflag", 1).put("remarks", "").put("rewardbai", 0).put("managementrate", 0)
                .put("flagname", "").put("investtime", today + " 10:00:00").put("fixedrepaytime", "0")
                .put("touziTime", today).put("dayCount", 365).put("platformname", "稳盈贷").put("platformtype", 0);
        DBManager.getInstance().insertRecord(loan);
        // Called after the insert so the counted repayments include the new record.
        DBManager.getInstance().countRepays();

        // a login on the Me tab announces itself so; the main screen then sets the reminders again
        RxBus.get().post("event_login_complete", true);
        // Polls until three reminders exist; each must then be scheduled after the current time.
        TradeTestSupport.waitFor(() -> repayments().size() == 3);
        for (JPushLocalNotification notification : repayments()) {
            assertTrue(notification.getBroadcastTime().after(new Date()));
        }
    }

    /**
     * Keeps only JPush local notifications whose content ends with the repayment suffix, so other
     * local notifications are not counted; order follows getLocalNotifications.
     */
    private List<JPushLocalNotification> repayments() {
        List<JPushLocalNotification> repayments = new ArrayList<>();
        for (JPushLocalNotification notification : JPushInterface.getLocalNotifications(app)) {
            if (notification.getContent().endsWith("的回款，请查看!")) {
                repayments.add(notification);
            }
        }
        return repayments;
    }

    /**
     * Compares each extra through String.valueOf, so an int 12 and the string "12" both match;
     * returns false when no value matches.
     */
    private static boolean carries(Intent intent, String value) {
        Bundle extras = intent.getExtras();
        for (String key : extras.keySet()) {
            if (value.equals(String.valueOf(extras.get(key)))) {
                return true;
            }
        }
        return false;
    }
}
