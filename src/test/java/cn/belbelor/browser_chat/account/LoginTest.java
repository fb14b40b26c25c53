package cn.belbelor.browser_chat.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.customview.VerifyCodeView;
import cn.belbelor.browser_chat.util.LoginManager;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import localserver.LocalServer;

import static cn.belbelor.browser_chat.account.LoginTestSupport.click;
import static cn.belbelor.browser_chat.account.LoginTestSupport.newPhone;
import static cn.belbelor.browser_chat.account.LoginTestSupport.openMeTab;
import static cn.belbelor.browser_chat.account.LoginTestSupport.openNext;
import static cn.belbelor.browser_chat.account.LoginTestSupport.register;
import static cn.belbelor.browser_chat.account.LoginTestSupport.selfFragment;
import static cn.belbelor.browser_chat.account.LoginTestSupport.settle;
import static cn.belbelor.browser_chat.account.LoginTestSupport.lastToast;
import static cn.belbelor.browser_chat.account.LoginTestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new login screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Clears LoginManager's user and detail beans before each test.
     */
    @Before
    public void loggedOut() {
        LoginTestSupport.loggedOut();
    }

    /** Log in with phone and password from the Me tab; the Me tab then shows the user. */
    @Test
    public void passwordLoginShowsUserOnMeTab() throws Exception {
        String phone = newPhone();
        // substring(8) of the 11-digit phone is its last three digits.
        register(phone, "密码用户" + phone.substring(8), "secret88");
        MainActivity main = openMeTab();
        View me = selfFragment(main).getView();
        // Child 0 of the animator is the logged-out view; after login it must be child 1.
        assertEquals(0, ((ViewAnimator) me.findViewById(R.id.view_animator)).getDisplayedChild());

        logIn(main, phone, "secret88");

        // Waits until the name TextView holds text, that is, until the user details have arrived.
        settle(() -> ((TextView) me.findViewById(R.id.name)).length() > 0);
        assertEquals(1, ((ViewAnimator) me.findViewById(R.id.view_animator)).getDisplayedChild());
        assertEquals("密码用户" + phone.substring(8), ((TextView) me.findViewById(R.id.name)).getText().toString());
        assertEquals("密码用户" + phone.substring(8), LoginManager.getInstance().getUserName());
    }

    /** A new phone gets an SMS code (read from the server's log), logs in with it and sets a user name. */
    @Test
    public void codeLoginRegistersAndSetsUserName() throws Exception {
        String phone = newPhone();
        Login01Activity login = openLogin();
        ((EditText) login.findViewById(R.id.et_code_phone)).setText(phone);
        click(login.findViewById(R.id.tv_code_next));
        Login02Activity code = openNext(Login02Activity.class);
        typeCode(code, LocalServer.lastSmsCode(phone));
        Login03Activity name = openNext(Login03Activity.class);
        ((EditText) name.findViewById(R.id.et_name)).setText("新人" + phone.substring(7));
        click(name.findViewById(R.id.tv_confirm));
        // Polls until Login03Activity finishes itself after the name is confirmed.
        settle(name::isFinishing);

        assertTrue(name.isFinishing());
        assertEquals("新人" + phone.substring(7), LoginManager.getInstance().getUserName());
        // The session kept in LoginManager must start with SID=.
        assertTrue(LoginManager.getInstance().getSession().startsWith("SID="));
    }

    /** A Weibo sign-in the platform answers (set by the test) for a new account, then binding it to a phone. */
    @Test
    public void thirdPartySignInBindsPhone() throws Exception {
        String phone = newPhone();
        Map<String, String> weibo = new HashMap<>();
        weibo.put("uid", "wb" + phone);
        weibo.put("name", "微博" + phone.substring(7));
        weibo.put("iconurl", "Public/home/images/logo.png");
        // Makes the SINA authorization answer with this map instead of a real platform call.
        UMShareAPI.setResultForTest(SHARE_MEDIA.SINA, weibo);
        Login01Activity login = openLogin();
        click(login.findViewById(R.id.iv_weibo));
        // Runs the work the sign-in posted before openNext looks for the started screen.
        settle();

        BindAccountActivity bind = openNext(BindAccountActivity.class);
        // The bind screen prefills the name from the platform's name field.
        assertEquals("微博" + phone.substring(7), ((EditText) bind.findViewById(R.id.et_name)).getText().toString());
        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        click(bind.findViewById(R.id.tv_get_code));
        settle(() -> LocalServer.lastSmsCode(phone) != null);
        ((EditText) bind.findViewById(R.id.et_code)).setText(LocalServer.lastSmsCode(phone));
        click(bind.findViewById(R.id.tv_confirm));
        settle(bind::isFinishing);

        assertTrue(bind.isFinishing());
        assertEquals("微博" + phone.substring(7), LoginManager.getInstance().getUserName());
        // Clears the preset answer so later tests do not get it.
        UMShareAPI.setResultForTest(SHARE_MEDIA.SINA, null);
    }

    /** The checks the login screens make: no code is asked for without a whole phone number, and a wrong code logs nobody in. */
    @Test
    public void emptyPhoneAndWrongCodeAreRefused() throws Exception {
        Login01Activity login = openLogin();
        // With the phone field empty the next button is disabled.
        assertFalse(login.findViewById(R.id.tv_code_next).isEnabled());

        String phone = newPhone();
        ((EditText) login.findViewById(R.id.et_code_phone)).setText(phone);
        assertTrue(login.findViewById(R.id.tv_code_next).isEnabled());
        click(login.findViewById(R.id.tv_code_next));
        Login02Activity code = openNext(Login02Activity.class);
        String right = LocalServer.lastSmsCode(phone);
        // Chooses a code that cannot be the right one: 111111 if the right code is 000000, else
        // 000000.
        typeCode(code, right.equals("000000") ? "111111" : "000000");

        assertEquals("验证码错误", lastToast());
        // A wrong code leaves no user in LoginManager and starts no activity.
        assertNull(LoginManager.getInstance().getUserBean());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** "Forgot password" on the password page hands on the phone typed there. */
    @Test
    public void forgotPasswordTakesThePhoneOfThePasswordPage() throws Exception {
        String phone = newPhone();
        Login01Activity login = openLogin();
        // Switches the login screen to its password page, where the phone field lives.
        click(login.findViewById(R.id.tv_pwd_title));
        ((EditText) login.findViewById(R.id.et_pwd_phone)).setText(phone);
        click(login.findViewById(R.id.tv_pwd_forget_pwd));

        // The phone typed on the password page arrives as the username extra of the started
        // activity.
        assertEquals(phone, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("username"));
    }

    /**
     * Opens the Me tab and taps its login icon, returning the Login01Activity the app started.
     */
    private static Login01Activity openLogin() throws Exception {
        MainActivity main = openMeTab();
        click(selfFragment(main).getView().findViewById(R.id.iv_normal));
        return openNext(Login01Activity.class);
    }

    /** Types the code into the six boxes of Login02Activity, as the keyboard would. */
    private static void typeCode(Login02Activity screen, String code) throws Exception {
        VerifyCodeView boxes = (VerifyCodeView) screen.findViewById(R.id.vcr_phone_verify);
        // Keeps the last EditText child of the box view; with none, field stays null and setText
        // throws NullPointerException.
        EditText field = null;
        for (int i = 0; i < boxes.getChildCount(); i++) {
            if (boxes.getChildAt(i) instanceof EditText) {
                field = (EditText) boxes.getChildAt(i);
            }
        }
        // Clears earlier toasts so lastToast only shows what this code causes.
        ShadowToast.reset();
        field.setText(code);
        // Waits for either outcome: a toast for a wrong code or a started activity for a right
        // one; peek leaves the intent for openNext to take.
        settle(() -> lastToast() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }
}
