package com.obdaren.app.api;

import android.os.Looper;

import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.bean.AccountInfo;
import com.obdaren.app.database.dao.AccountInfoDao;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import localserver.LocalServer;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewSyncControllerTest {

    @Test
    public void anAccountRowGoesUpAndComesBackDown() throws Exception {
        LocalServer.ensureStarted();
        String phone = "1380000" + (System.nanoTime() % 9000 + 1000);
        HomeApi homeApi = RetrofitHelper.getInstance().getHomeApi();
        homeApi.doSendCode(phone, 0).toBlocking().first();
        UserInfoBean user = homeApi.doCodeLogin(phone, LocalServer.lastSmsCode(phone), "app_a_login").toBlocking().first().getData();
        LoginManager.getInstance().setUserBean(user);
        // this test's own database file, not one a previous test opened
        Field instance = DBManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DBManager.initializeInstance(RuntimeEnvironment.getApplication());
        DBManager.getInstance().insertAccountInfo(new JSONObject().put("cid", "1").put("accountName", "工资卡")
                .put("accountPwdTips", "").put("accountMoney", "100"));

        assertTrue(run(NewSyncController.getInstance().SyncAccountOff2On()));
        AccountInfoDao accountInfoDao = DBManager.getInstance().getDaoSession().getAccountInfoDao();
        // as on a second device
        accountInfoDao.deleteAll();
        assertTrue(run(NewSyncController.getInstance().SyncAccountOn2Off()));

        List<AccountInfo> accounts = accountInfoDao.loadAll();
        assertEquals(1, accounts.size());
        assertEquals("工资卡", accounts.get(0).getAccountName());
        assertEquals(0, (int) accounts.get(0).getIsmodified());
        assertTrue(accounts.get(0).getId() > 0);
    }

    /** The steps hop to the main thread, so it is run while the test waits. */
    private static boolean run(Observable<Boolean> sync) throws InterruptedException {
        final Boolean[] result = new Boolean[1];
        sync.take(1).subscribe(done -> result[0] = done, error -> result[0] = false);
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return Boolean.TRUE.equals(result[0]);
    }
}
