package com.obdaren.app;

import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.util.LoginManager;

import com.loopj.android.http.AsyncHttpClient;
import com.obdaren.app.api.ApiHttpClient;
import com.obdaren.app.api.HomeApi;
import com.obdaren.app.api.RetrofitHelper;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.bean.ComBank;
import com.obdaren.app.database.bean.ComFund;
import com.obdaren.app.dzfund.FundManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertTrue;

/** Shared steps of the tests that need a signed-in user: a user logged in through the server stand-in, waiting for its answers. */
public final class TradeTestSupport {

    private TradeTestSupport() {
    }

    /** Logs in with an SMS code, as Login01/Login02/Login03 do; a new phone gives a new user. */
    public static UserInfoBean logIn(String phone) throws Exception {
        LocalServer.ensureStarted();
        // a user of an earlier test in this JVM must not stay signed in
        LoginManager.getInstance().setUserBean(null);
        HomeApi api = RetrofitHelper.getInstance().getHomeApi();
        api.doSendCode(phone, 0).toBlocking().first();
        UserInfoBean user = api.doCodeLogin(phone, LocalServer.lastSmsCode(phone), "app_a_login").toBlocking().first().getData();
        if (user.getStatus() == 2) {
            user = api.doCodeLoginSetInformation(user.getUid(), "u" + phone, "app_a_login").toBlocking().first().getData();
        }
        LoginManager.getInstance().setUserBean(user);
        // as MainActivity.onLoginComplete: the loopj calls (insurance, account book) carry the new session
        AsyncHttpClient loopj = ApiHttpClient.getHttpClient();
        loopj.removeHeader("Cookie");
        loopj.addHeader("Cookie", LoginManager.getInstance().getSession());
        return user;
    }

    /** Fills the fund and bank catalogues from the assets, as MainActivity does on the first start. */
    public static void seedCatalogues() throws Exception {
        Gson gson = new Gson();
        List<ComFund> funds = gson.fromJson(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("fund.json")),
                new TypeToken<List<ComFund>>() { }.getType());
        List<ComBank> banks = gson.fromJson(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("bank.json")),
                new TypeToken<List<ComBank>>() { }.getType());
        DBManager.getInstance().initFund(funds);
        DBManager.getInstance().initBank(banks);
    }

    /** What MainActivity does for a logged-in user before the fund screens open: the fund account, its cards and the banks. */
    public static void startFund() throws Exception {
        FundManager.getInstance().initInstance(LoginManager.getInstance().getUid());
        FundManager.getInstance().updateUserInfo();
        FundManager.getInstance().updateBankList();
        settle();
    }

    /**
     * A logged-in user with an opened fund account and one bound card (pay password 135790),
     * opened through FundManager as OpenAccountInfoActivity and OpenAccountPhoneActivity do.
     */
    public static void openAccount(String phone) throws Exception {
        logIn(phone);
        final String[] cardId = new String[1];
        // their answers come on the main thread, which the test holds: so subscribe and let it run
        FundManager.prepareOpenAccount("李四", "11010119900101123X", "6222020200112233", "301", phone)
                .subscribe(json -> cardId[0] = json.getAsJsonObject("data").get("bank_card_id").getAsString());
        settle();
        FundManager.openAccount("135790", LocalServer.lastSmsCode(phone), cardId[0]).subscribe(result -> { });
        settle();
        startFund();
    }

    /** Idles the main looper until the work a screen left to a background thread is done (at most 10 s). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Lets the screen's own timers (toasts that close themselves) run. */
    public static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs the steps while the server's answers are held back, then lets them arrive; returns what failed on the way. */
    public static List<Throwable> answerLate(Runnable steps) {
        List<Throwable> errors = new ArrayList<>();
        TestScheduler network = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> network);
        RxJavaHooks.setOnError(errors::add);
        try {
            steps.run();
            ShadowLooper.idleMainLooper();
            network.triggerActions();
            ShadowLooper.idleMainLooper();
        } finally {
            RxJavaHooks.reset();
        }
        return errors;
    }

    /** Passes the four pages of the guide the account book shows the first time it opens. */
    public static void passBookGuide() {
        for (int page = 0; page < 4; page++) {
            ShadowDialog.getLatestDialog().findViewById(R.id.baselayout).performClick();
        }
    }

    /** The popup window the screen opened last. */
    public static PopupWindow latestPopup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the six digits into the pay password pad that the screen opened last. */
    public static void typePayPassword(String digits) {
        View pad = latestPopup().getContentView();
        for (char c : digits.toCharArray()) {
            for (View key : pad.findViewById(R.id.py_keyboard).getTouchables()) {
                if (key instanceof TextView && String.valueOf(c).equals(((TextView) key).getText().toString())) {
                    key.performClick();
                    break;
                }
            }
        }
    }

    /**
     * Lets the calls that went out to the server stand-in come back and their results arrive:
     * idles the main looper until no worker thread (Rx, loopj's pool, OkHttp, a plain thread, the server) has run
     * for 100 ms, as a chain of calls hands on from one thread to the next.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0, quiet = 0; quiet < 20 && i < 2000; i++) {
            ShadowLooper.idleMainLooper();
            quiet = working() ? 0 : quiet + 1;
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
    }

    private static boolean working() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String name = t.getName();
            if (t.getState() == Thread.State.RUNNABLE && (name.startsWith("Rx") || name.startsWith("pool-")
                    || name.startsWith("OkHttp") || name.startsWith("Thread-") || name.startsWith("localserver"))) {
                return true;
            }
        }
        return false;
    }
}
