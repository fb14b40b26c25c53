package cn.belbelor.browser_chat;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * CookieManager as a device's WebView has it: a cookie with a null value is not set, as MainActivity.onUserLogout
 * asks (Robolectric's own throws there). Registered for all tests in robolectric.properties; one store per test JVM.
 */
@Implements(CookieManager.class)
public class DeviceCookieManagerShadow {
    private static final CookieManager COOKIES = new RoboCookieManager() {
        @Override
        public void setCookie(String url, String value) {
            if (value != null) {
                super.setCookie(url, value);
            }
        }
    };

    @Implementation
    protected static CookieManager getInstance() {
        return COOKIES;
    }
}
