/*
 * Drives the settings screen opened from the Me tab against LocalServer: changing the password,
 * binding a phone with picture and SMS codes, saving the delivery address, and logging out. Each
 * test registers a new account, logs in on the Me tab and reaches SettingActivity through the
 * tv_setting row. The codes the forms need are read back from LocalServer. settle, optionally with
 * a condition, lets pending work run before the assertions.
 */
package cn.belbelor.browser_chat.setting;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.MyApplication;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.bean.UserInfoDetailBean;
import cn.belbelor.browser_chat.account.LoginTestSupport;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.TradeTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import localserver.LocalServer;

import static cn.belbelor.browser_chat.account.LoginTestSupport.click;
import static cn.belbelor.browser_chat.account.LoginTestSupport.lastToast;
import static cn.belbelor.browser_chat.account.LoginTestSupport.logIn;
import static cn.belbelor.browser_chat.account.LoginTestSupport.newPhone;
import static cn.belbelor.browser_chat.account.LoginTestSupport.openMeTab;
import static cn.belbelor.browser_chat.account.LoginTestSupport.openNext;
import static cn.belbelor.browser_chat.account.LoginTestSupport.register;
import static cn.belbelor.browser_chat.account.LoginTestSupport.returnResult;
import static cn.belbelor.browser_chat.account.LoginTestSupport.selfFragment;
import static cn.belbelor.browser_chat.account.LoginTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The settings the Me tab opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Resets the login state through LoginTestSupport before each test, so an account logged in by
     * an earlier test does not carry over.
     */
    @Before
    public void loggedOut() {
        LoginTestSupport.loggedOut();
    }

    /** A user registered with phone and password, logged in on the Me tab. */
    private static MainActivity loggedIn(String phone, String password) throws Exception {
        // The nickname is "设置" plus the phone from index 7 on. For an eleven-digit phone ending in
        // 1234 that gives 设置1234, the name changedPasswordLogsOutAndTheNewOneLogsIn expects after
        // its second login.
        register(phone, "设置" + phone.substring(7), password);
        MainActivity main = openMeTab();
        logIn(main, phone, password);
        return main;
    }

    private static SettingActivity openSettings(MainActivity main) throws Exception {
        // The settings row sits in the fragment shown by the Me tab, so it is found through
        // selfFragment's view. openNext then opens the SettingActivity the click started.
        click(selfFragment(main).getView().findViewById(R.id.tv_setting));
        return openNext(SettingActivity.class);
    }

    private static void text(SettingActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Fills the password form of the settings and confirms it. */
    private static SettingActivity changePassword(MainActivity main, String now, String next, String confirm) throws Exception {
        SettingActivity setting = openSettings(main);
        click(setting.findViewById(R.id.tv_update_password));
        // Lets the password form appear before its three fields are looked up and filled.
        settle();
        text(setting, R.id.et_now_password, now);
        text(setting, R.id.et_new_password, next);
        text(setting, R.id.et_confirm_password, confirm);
        click(setting.findViewById(R.id.btn_sure));
        // The screen is returned so the caller can check whether it finished or only showed a
        // toast.
        return setting;
    }

    @Test
    public void changedPasswordLogsOutAndTheNewOneLogsIn() throws Exception {
        String phone = newPhone();
        MainActivity main = loggedIn(phone, "oldpass1");
        SettingActivity setting = changePassword(main, "oldpass1", "newpass2", "newpass2");
        // Waits until the settings screen is finishing, which follows the server's acceptance of
        // the change.
        settle(setting::isFinishing);

        assertTrue(setting.isFinishing());
        // The settings' result is handed back to MainActivity before the checks. After that the
        // user is logged out, and the new password logs in under the old nickname.
        returnResult(main, setting);
        assertNull(LoginManager.getInstance().getUserBean());
        logIn(main, phone, "newpass2");
        assertEquals("设置" + phone.substring(7), LoginManager.getInstance().getUserName());
    }

    @Test
    public void mismatchedPasswordsAreRefused() throws Exception {
        MainActivity main = loggedIn(newPhone(), "oldpass1");
        // The confirmation differs from the new password in its last character.
        SettingActivity setting = changePassword(main, "oldpass1", "newpass2", "newpass3");
        settle();

        assertEquals("两次密码不一致", lastToast());
        // The refusal shows as a toast, and the settings screen stays open.
        assertFalse(setting.isFinishing());
    }

    @Test
    public void bindPhoneWithImageAndSmsCode() throws Exception {
        // The account is registered with an empty phone and logged in by name, so settings offer
        // 绑定手机 rather than 修改手机.
        String name = "无手机" + newPhone().substring(7);
        register("", name, "bindpass1");
        MainActivity main = openMeTab();
        logIn(main, name, "bindpass1");
        SettingActivity setting = openSettings(main);
        assertEquals("绑定手机", ((TextView) setting.findViewById(R.id.tv_bind_phone)).getText().toString());

        click(setting.findViewById(R.id.tv_bind_phone));
        String device = MyApplication.getInstance().getRegistrationID();
        // Opening the bind form asks for a picture code for this device's registration ID. The
        // test waits until LocalServer has issued it, then types it in.
        settle(() -> LocalServer.lastImageCode(device) != null);
        String phone = newPhone();
        text(setting, R.id.et_phone_number, phone);
        text(setting, R.id.et_image, LocalServer.lastImageCode(device));
        click(setting.findViewById(R.id.tv_get_code));
        // Sending the phone and picture code makes LocalServer issue an SMS code for that phone,
        // which is typed into the verify field.
        settle(() -> LocalServer.lastSmsCode(phone) != null);
        text(setting, R.id.et_phone_verify, LocalServer.lastSmsCode(phone));
        click(setting.findViewById(R.id.btn_bind_phone_sure));
        settle(() -> ((TextView) setting.findViewById(R.id.tv_phone_number)).length() > 0);

        // The phone is masked as its first three digits, four stars, then everything from index 7.
        // For an eleven-digit phone starting 138 and ending 5678 this reads 138****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), ((TextView) setting.findViewById(R.id.tv_phone_number)).getText().toString());
        assertEquals("修改手机", ((TextView) setting.findViewById(R.id.tv_bind_phone)).getText().toString());
        assertEquals(phone, LoginManager.getInstance().getPhoneNum());
    }

    /** The code is asked for, then the page is left before the answer arrives: the app goes on. */
    @Test
    public void codeAnswerAfterLeavingBindPhone() throws Exception {
        String name = "无手机" + newPhone().substring(7);
        register("", name, "bindpass2");
        MainActivity main = openMeTab();
        logIn(main, name, "bindpass2");
        SettingActivity setting = openSettings(main);
        click(setting.findViewById(R.id.tv_bind_phone));
        String device = MyApplication.getInstance().getRegistrationID();
        settle(() -> LocalServer.lastImageCode(device) != null);
        String phone = newPhone();
        text(setting, R.id.et_phone_number, phone);
        text(setting, R.id.et_image, LocalServer.lastImageCode(device));
        // The server's answers are made to come after the block, so the SMS-code reply arrives
        // after onBackPressed has left the page. The returned list of errors raised by that late
        // answer must stay empty.
        List<Throwable> errors = TradeTestSupport.answerLate(() -> {
            click(setting.findViewById(R.id.tv_get_code));
            setting.onBackPressed();
        });
        settle();

        assertEquals("[]", errors.toString());
        // The code was still issued on the server even though the page was gone.
        assertTrue(LocalServer.lastSmsCode(phone) != null);
    }

    @Test
    public void saveAddress() throws Exception {
        String phone = newPhone();
        MainActivity main = loggedIn(phone, "addrpass1");
        SettingActivity setting = openSettings(main);
        click(setting.findViewById(R.id.tv_received_address));
        settle();
        text(setting, R.id.et_address_name, "张三");
        text(setting, R.id.et_address_detail, "长安街1号");
        text(setting, R.id.et_address_phone_number, phone);
        text(setting, R.id.et_address_post_code, "100010");
        click(setting.findViewById(R.id.btn_address_sure));
        settle(() -> "保存成功".equals(lastToast()));

        assertEquals("保存成功", lastToast());
        assertEquals("张三", LoginManager.getInstance().getConsigner());
        // No region was entered in the form, yet the saved address reads 北京市 北京市市辖区 东城区.
        assertEquals("北京市 北京市市辖区 东城区", LoginManager.getInstance().getAddress());

        // a region saved before stays when only the name is changed
        UserInfoDetailBean saved = LoginManager.getInstance().getUserDetailBean();
        saved.setProvince("广东省");
        saved.setCity("广州市");
        saved.setDistrict("天河区");
        LoginManager.getInstance().setUserDetailBean(saved);
        click(setting.findViewById(R.id.tv_received_address));
        settle();
        text(setting, R.id.et_address_name, "李四");
        click(setting.findViewById(R.id.btn_address_sure));
        settle(() -> "李四".equals(LoginManager.getInstance().getConsigner()));

        assertEquals("广东省 广州市 天河区", LoginManager.getInstance().getAddress());
    }

    /** The address page is left while its save is on the way: the save still lands and the app goes on. */
    @Test
    public void addressSavedAfterLeavingThePage() throws Exception {
        String phone = newPhone();
        MainActivity main = loggedIn(phone, "addrpass3");
        SettingActivity setting = openSettings(main);
        click(setting.findViewById(R.id.tv_received_address));
        text(setting, R.id.et_address_name, "王五");
        text(setting, R.id.et_address_detail, "长安街2号");
        text(setting, R.id.et_address_phone_number, phone);
        text(setting, R.id.et_address_post_code, "100010");
        // A plain performClick is followed at once by a back press, so the page is left before the
        // save's answer arrives.
        setting.findViewById(R.id.btn_address_sure).performClick();
        setting.onBackPressed();
        settle(() -> "保存成功".equals(lastToast()));
        // A further settle lets any work still queued after the toast run before the consigner is
        // checked.
        settle();

        assertEquals("王五", LoginManager.getInstance().getConsigner());
    }

    @Test
    public void logoutShowsSignedOutMeTab() throws Exception {
        MainActivity main = loggedIn(newPhone(), "outpass1");
        SettingActivity setting = openSettings(main);
        click(setting.findViewById(R.id.logout));

        assertTrue(setting.isFinishing());
        returnResult(main, setting);
        assertNull(LoginManager.getInstance().getUserBean());
        // Child 0 of the Me tab's ViewAnimator is the signed-out view the test expects after
        // logout.
        assertEquals(0, ((ViewAnimator) selfFragment(main).getView().findViewById(R.id.view_animator)).getDisplayedChild());
    }

    /** After a logout the device's push id is unbound and not bound again. */
    @Test
    public void logoutLeavesThePushIdUnbound() throws Exception {
        MainActivity main = loggedIn(newPhone(), "outpass2");
        SettingActivity setting = openSettings(main);
        // Lets the binding requests started by login and by opening settings finish, so binds
        // already counts them before logout.
        TradeTestSupport.settle();
        int binds = LocalServer.requests("Api/App/onBindSuccess");
        click(setting.findViewById(R.id.logout));
        returnResult(main, setting);
        // Logout adds one onBindSuccess request. The second settle gives any later rebinding time
        // to happen, which would push the count past binds + 1.
        settle(() -> LocalServer.requests("Api/App/onBindSuccess") > binds);
        TradeTestSupport.settle();

        assertEquals(binds + 1, LocalServer.requests("Api/App/onBindSuccess"));
    }
}
