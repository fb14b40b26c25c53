/*
 * Walks the older account screens through Robolectric with LoginTestSupport helpers and a
 * LocalServer that records the image and SMS codes it issues, so the tests read each code back
 * instead of knowing it. Each screen is reached by a click followed by openNext, and results are
 * handed back up the chain of activities with returnResult in the reverse order of opening. Every
 * test starts logged out, and phones come from newPhone so each registers a new user. withText
 * finds a view by its exact text.
 */
package cn.belbelor.browser_chat;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belbelor.browser_chat.account.LoginTestSupport;
import cn.belbelor.browser_chat.util.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

import static cn.belbelor.browser_chat.account.LoginTestSupport.click;
import static cn.belbelor.browser_chat.account.LoginTestSupport.lastToast;
import static cn.belbelor.browser_chat.account.LoginTestSupport.logIn;
import static cn.belbelor.browser_chat.account.LoginTestSupport.newPhone;
import static cn.belbelor.browser_chat.account.LoginTestSupport.openNext;
import static cn.belbelor.browser_chat.account.LoginTestSupport.register;
import static cn.belbelor.browser_chat.account.LoginTestSupport.returnResult;
import static cn.belbelor.browser_chat.account.LoginTestSupport.selfFragment;
import static cn.belbelor.browser_chat.account.LoginTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older flow that the guide's last page opens registers a user by phone and logs a user in. */
@RunWith(RobolectricTestRunner.class)
public class LegacyRegisterTest {

    @Before
    public void loggedOut() {
        LoginTestSupport.loggedOut();
    }

    @Test
    public void phoneRegistrationMakesAUserThatCanLogIn() throws Exception {
        // Ensures the server is running before the first screen asks it for an image code.
        LocalServer.ensureStarted();
        String phone = newPhone();
        // substring(7) drops the first seven characters; for an 11-digit number such as
        // 13800000043 it leaves 0043, giving 老用户0043.
        String name = "老用户" + phone.substring(7);
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
        click(withText(intro.getWindow().getDecorView(), "账号登录"));
        LoginActivity login = openNext(LoginActivity.class);
        click(login.findViewById(R.id.fastregister));
        RegistActivity regist = openNext(RegistActivity.class);

        // The server keys image codes by this registration ID, the same one the screen sends with
        // its request.
        String device = MyApplication.getInstance().getRegistrationID();
        // Waits until the image code the registration screen fetched on opening has been issued.
        settle(() -> LocalServer.lastImageCode(device) != null);
        ((EditText) regist.findViewById(R.id.inputPhoneNumber)).setText(phone);
        ((EditText) regist.findViewById(R.id.imagecode)).setText(LocalServer.lastImageCode(device));
        // The SMS code is requested only after the phone and the image code are filled in.
        click(regist.findViewById(R.id.getcaptcha));
        settle(() -> LocalServer.lastSmsCode(phone) != null);
        ((EditText) regist.findViewById(R.id.captchacode)).setText(LocalServer.lastSmsCode(phone));
        click(regist.findViewById(R.id.btntoolbar));
        PhoneRegistActivity next = openNext(PhoneRegistActivity.class);
        ((EditText) next.findViewById(R.id.inputName)).setText(name);
        ((EditText) next.findViewById(R.id.inputPassword)).setText("oldflow1");
        click(next.findViewById(R.id.btntoolbar));
        // The name and password screen finishes once the server accepts the registration.
        settle(next::isFinishing);

        assertTrue(next.isFinishing());
        // Each finished screen's result is delivered to the one that opened it, down to
        // IntroduceActivity, which then opens MainActivity with loginSuccess set.
        returnResult(regist, next);
        returnResult(login, regist);
        returnResult(intro, login);
        MainActivity main = openNext(MainActivity.class);
        assertTrue(main.getIntent().getBooleanExtra("loginSuccess", false));
        // Logging in again with the chosen password shows that the server stored the new user.
        logIn(main, phone, "oldflow1");
        assertEquals(name, LoginManager.getInstance().getUserName());
    }

    @Test
    public void phoneRecoveryGetsACodeAndGoesOnToTheReset() throws Exception {
        String phone = newPhone();
        register(phone, "找回" + phone.substring(7), "oldflow2");
        // With "regist" false the same screen leads to the password reset rather than to
        // PhoneRegistActivity.
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, new Intent().putExtra("regist", false)).setup().get();
        // The captcha image is shown once its code is issued, so the code can be read from the
        // server.
        settle(() -> ((ImageView) regist.findViewById(R.id.getimage)).getDrawable() != null);
        ((EditText) regist.findViewById(R.id.inputPhoneNumber)).setText(phone);
        ((EditText) regist.findViewById(R.id.imagecode)).setText(LocalServer.lastImageCode(MyApplication.getInstance().getRegistrationID()));
        click(regist.findViewById(R.id.getcaptcha));
        settle(() -> LocalServer.lastSmsCode(phone) != null);
        ((EditText) regist.findViewById(R.id.captchacode)).setText(LocalServer.lastSmsCode(phone));
        click(regist.findViewById(R.id.btntoolbar));

        openNext(ResetPWDActivity.class);
    }

    @Test
    public void passwordLoginLogsTheUserIn() throws Exception {
        String phone = newPhone();
        String name = "老用户" + phone.substring(7);
        // The user is made through the helper so that only the login screens are exercised here.
        register(phone, name, "oldflow1");
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
        click(withText(intro.getWindow().getDecorView(), "账号登录"));
        LoginActivity login = openNext(LoginActivity.class);
        ((EditText) login.findViewById(R.id.usernameEditText)).setText(name);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("oldflow1");
        click(login.findViewById(R.id.btntoolbar));
        settle(login::isFinishing);
        returnResult(intro, login);
        MainActivity main = openNext(MainActivity.class);
        // Switches to the tab whose fragment selfFragment returns; settle then lets its name field
        // be filled in.
        main.onClickHots(null);
        settle();

        assertEquals(name, LoginManager.getInstance().getUserName());
        assertEquals(name, ((TextView) selfFragment(main).getView().findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void emailWhoseDomainHasNoDotIsRefused() {
        EmailRegistActivity regist = Robolectric.buildActivity(EmailRegistActivity.class).setup().get();
        ((EditText) regist.findViewById(R.id.inputName)).setText("邮箱用户");
        ((EditText) regist.findViewById(R.id.inputPassword)).setText("mailpass1");
        ((EditText) regist.findViewById(R.id.inputMail)).setText("user@mailcom");
        click(regist.findViewById(R.id.btntoolbar));

        assertEquals("邮箱地址无效", lastToast());
    }

    /**
     * Searches depth first in child order and returns the first TextView, including subclasses
     * such as Button, whose text equals the given text exactly; null when none matches.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
