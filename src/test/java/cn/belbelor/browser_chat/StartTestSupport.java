package cn.belbelor.browser_chat;

import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.util.Constant;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.TradeTestSupport;

import localserver.LocalServer;

/** Shared steps of the tests of the app's start and main screen: the server stand-in, a logged-in user, waiting for calls. */
public final class StartTestSupport {

    private StartTestSupport() {
    }

    static void startServer() throws Exception {
        LocalServer.ensureStarted();
    }

    /**
     * A fresh start without a signed-in user: the process-wide state that an earlier test in this
     * JVM may have left (the login singleton, the main-screen flag) is reset.
     */
    public static void startSignedOut() throws Exception {
        startServer();
        signOut();
    }

    /** Leaves no signed-in user or main-screen flag behind for the next test in this JVM. */
    static void signOut() {
        LoginManager.initInstance(null);
        Constant.MAIN_EXIST = false;
    }

    /** Logs in through the server stand-in with an SMS code, as Login01/Login02/Login03 do. */
    static UserInfoBean logIn(String phone) throws Exception {
        startSignedOut();
        return TradeTestSupport.logIn(phone);
    }
}
