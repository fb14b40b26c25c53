/*
 * Tests the login manager against the local server in two ways. A code login's session, once
 * handed to the manager, is saved to preferences and lets an authenticated request through.
 * Setting the root URL rewrites the API roots of the sibling hosts from it.
 */
package cn.belbelor.browser_chat.util;

import cn.belbelor.browser_chat.bean.UserInfoBean;

import com.google.gson.Gson;
import com.obdaren.app.api.HomeApi;
import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void codeLoginStoresTheSessionAndTheNextRequestCarriesIt() throws Exception {
        LocalServer.ensureStarted();
        // The number is varied from the clock, so repeated runs tend to sign up a new user instead
        // of reusing one.
        String phone = "1390000" + (System.nanoTime() % 9000 + 1000);
        HomeApi homeApi = RetrofitHelper.getInstance().getHomeApi();
        assertEquals(0, homeApi.doSendCode(phone, 0).toBlocking().first().getStatus());
        // The SMS code is read back from the local server, which keeps the last code it sent to
        // each phone.
        ResultBean<UserInfoBean> login = homeApi.doCodeLogin(phone, LocalServer.lastSmsCode(phone), "app_a_login").toBlocking().first();
        assertEquals(0, login.getStatus());
        // signing in before the session is stored is refused
        assertNotEquals(0, homeApi.UserSign().toBlocking().first().getStatus());

        // From here on the session goes out with requests. The same call saves the user as JSON
        // under the "user" preference key, which is checked next.
        LoginManager.getInstance().setUserBean(login.getData());

        String session = login.getData().getSession();
        assertEquals(session, new Gson().fromJson(SPUtil.getString("user", ""), UserInfoBean.class).getSession());
        assertEquals(0, homeApi.UserSign().toBlocking().first().getStatus());
    }

    @Test
    public void setRootUrlDerivesTheSiblingRoots() {
        LoginManager.getInstance().setRoot_Url("https://www.app.example");

        // A trailing slash is added to a root given without one.
        assertEquals("https://www.app.example/", LoginManager.getInstance().getRoot_Url());
        // Each sibling root swaps the www host label for baoxian or jijin and keeps the scheme and
        // the domain. The API roots then append their own paths.
        assertEquals("https://baoxian.app.example/", API.INSURANCE_ROOT);
        assertEquals("https://jijin.app.example/", API.FUND_ROOT_NEW);
        assertEquals("https://jijin.app.example/Appapi/", ObdarenApi.FUND_INSURANCE_ROOT);
        assertEquals("https://baoxian.app.example/Mobile/", ObdarenApi.INSURANCE_API_ROOT);
        assertEquals("https://www.app.example/Port/", ObdarenApi.ACCOUNT_API_ROOT);
    }
}
