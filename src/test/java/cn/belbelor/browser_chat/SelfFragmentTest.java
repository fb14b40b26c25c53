package cn.belbelor.browser_chat;

import android.view.View;
import android.widget.TextView;

import cn.belbelor.browser_chat.account.LoginTestSupport;
import cn.belbelor.browser_chat.util.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static cn.belbelor.browser_chat.account.LoginTestSupport.click;
import static cn.belbelor.browser_chat.account.LoginTestSupport.logIn;
import static cn.belbelor.browser_chat.account.LoginTestSupport.newPhone;
import static cn.belbelor.browser_chat.account.LoginTestSupport.openMeTab;
import static cn.belbelor.browser_chat.account.LoginTestSupport.register;
import static cn.belbelor.browser_chat.account.LoginTestSupport.selfFragment;
import static cn.belbelor.browser_chat.account.LoginTestSupport.settle;
import static org.junit.Assert.assertEquals;

/** The Me tab of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class SelfFragmentTest {

    /**
     * Runs before each test; LoginManager lives for the whole process, so without this the tab
     * could open already logged in.
     */
    @Before
    public void loggedOut() {
        LoginTestSupport.loggedOut();
    }

    /** The daily sign-in: the server counts it and the tab shows the day signed. */
    @Test
    public void dailySignIn() throws Exception {
        String phone = newPhone();
        // newPhone gives 11 digits, so substring(7) is the last four, which makes each run's user
        // name distinct.
        register(phone, "签到" + phone.substring(7), "signpass1");
        MainActivity main = openMeTab();
        logIn(main, phone, "signpass1");
        View me = selfFragment(main).getView();
        TextView sign = (TextView) me.findViewById(R.id.tv_qd);
        assertEquals("签到", sign.getText().toString());

        // The tap goes on the row rl_qd, not on the label; the label inside it is what changes.
        click(me.findViewById(R.id.rl_qd));
        // settle polls for up to 10 s, idling the main looper, so if the label never changes the
        // assert below fails.
        settle(() -> "已签到".equals(sign.getText().toString()));

        assertEquals("已签到", sign.getText().toString());
        // Checks the detail bean the server's answer left in LoginManager: its sign flag is 1
        // after the tap.
        assertEquals(1, LoginManager.getInstance().getUserDetailBean().getIs_sign().getIs_sign());
    }
}
