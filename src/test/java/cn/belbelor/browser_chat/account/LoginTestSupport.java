package cn.belbelor.browser_chat.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.SelfFragment;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.MD5;

import com.obdaren.app.api.RetrofitHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the login and settings tests: users made on the server stand-in, screens opened the way the app opens them. */
public final class LoginTestSupport {
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 100000));

    private LoginTestSupport() {
    }

    /** A phone number no other test has used in this JVM. */
    public static String newPhone() {
        return String.format("1391%07d", PHONES.incrementAndGet() % 10000000);
    }

    /** Nobody logged in: LoginManager is one object for the whole process, as on a device. */
    public static void loggedOut() {
        LoginManager.getInstance().setUserBean(null);
        LoginManager.getInstance().setUserDetailBean(null);
    }

    /** A user with phone, name and password, registered through the legacy route that PhoneRegistActivity uses. */
    public static void register(String phone, String name, String password) throws Exception {
        LocalServer.ensureStarted();
        RetrofitHelper.getInstance().getApiService().doUserRegist(name, MD5.getMD5(password), "", "", phone).toBlocking().first();
    }

    /** The app's main screen showing its Me tab, as a person taps it. */
    public static MainActivity openMeTab() throws Exception {
        LocalServer.ensureStarted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onClickHots(null);
        settle();
        return main;
    }

    /** Logs in on the Me tab with phone (or user name) and password, as a person does. */
    public static void logIn(MainActivity main, String account, String password) throws Exception {
        main.onClickHots(null);
        click(selfFragment(main).getView().findViewById(R.id.iv_normal));
        logIn(openNext(Login01Activity.class), account, password);
        settle(() -> LoginManager.getInstance().getUserDetailBean() != null);
    }

    /** Logs in with phone (or user name) and password on the login screen that a tap opened. */
    public static void logIn(Login01Activity login, String account, String password) {
        click(login.findViewById(R.id.tv_pwd_title));
        ((EditText) login.findViewById(R.id.et_pwd_phone)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd_pwd)).setText(password);
        click(login.findViewById(R.id.tv_pwd_login));
    }

    public static SelfFragment selfFragment(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelfFragment) {
                return (SelfFragment) f;
            }
        }
        throw new AssertionError("no Me tab");
    }

    /** Lets the calls that went out to the server stand-in come back and their results arrive, until done holds (10 s at most). */
    public static void settle(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper.idleMainLooper();
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs what the main thread has queued. */
    public static void settle() {
        ShadowLooper.idleMainLooper();
    }

    /** Opens the activity that the app last started, with the app's own intent. */
    public static <T extends Activity> T openNext(Class<T> type) throws Exception {
        settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Hands the result the callee set back to the caller that started it for a result. */
    public static void returnResult(Activity caller, Activity callee) throws Exception {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        settle();
    }

    /** A tap, then the main thread runs what it posted (ButterKnife takes the next tap only after that). */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
