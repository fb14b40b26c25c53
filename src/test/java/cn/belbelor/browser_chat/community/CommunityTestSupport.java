package cn.belbelor.browser_chat.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.api.HomeApi;
import com.obdaren.app.api.RetrofitHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.LocalServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the community tests: users and posts made on the server stand-in, screens opened the way the app opens them. */
public final class CommunityTestSupport {
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 100000));

    private CommunityTestSupport() {
    }

    /** A phone number no other test has used in this JVM. */
    public static String newPhone() {
        return String.format("1380%07d", PHONES.incrementAndGet() % 10000000);
    }

    /** Logs in with an SMS code (and names the new user), as the login screens do, and keeps the user in LoginManager. */
    public static UserInfoBean logIn(String phone) throws Exception {
        return TradeTestSupport.logIn(phone);
    }

    /** Real-name certification of the logged-in user by SMS, as PasswordDialogFragment does it. */
    public static void certify(String phone) {
        HomeApi api = RetrofitHelper.getInstance().getHomeApi();
        api.sendCode(phone).toBlocking().first();
        String token = api.checkPhoneCode(phone, LocalServer.lastSmsCode(phone)).toBlocking().first().getData().getToken();
        api.doCertification(token).toBlocking().first();
    }

    /** Publishes a post as the logged-in user (the fields PostMessageActivity sends) and returns its id. */
    public static String post(String title, String content, String category, int topic, String vote) {
        Map<String, String> fields = new HashMap<>();
        fields.put("title", title);
        fields.put("content", content);
        fields.put("category", category);
        fields.put("sub_category", "");
        fields.put("cid", "");
        fields.put("at_user", "[]");
        if (topic > 0) {
            fields.put("topic", String.valueOf(topic));
        }
        if (vote != null) {
            fields.put("vote", vote);
        }
        return RetrofitHelper.getInstance().getHomeApi().postForum(fields).toBlocking().first().getData().getInsertId();
    }

    /** Opens the activity that the app last started, with the app's own intent; what it loads from the server comes later. */
    public static <T extends Activity> T openNext(Class<T> type) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The shown TextView under root whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hands the result the callee set back to the caller that started it for a result. */
    public static void returnResult(Activity caller, Activity callee) throws Exception {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** The first text field under root, where a person starts typing. */
    public static EditText firstEditText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text, through the clickable view around it that a person's finger lands on. */
    public static void tap(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no " + text + " shown in:\n" + texts(root), view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        assertTrue(text + " is not shown", view.isShown());
        assertTrue(text + " has no room", view.getHeight() > 0);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The child of the list (a row) that shows the given text. */
    public static View rowOf(View list, String text) {
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (findText(group.getChildAt(i), text) != null) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in:\n" + texts(list));
    }

    /** The texts a person sees below the view. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
