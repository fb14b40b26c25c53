/*
 * Serves a fixed broadcast reply from a JDK HttpServer on a free local port and points
 * ObdarenApi.HOME_ROOT at it. It then checks that a newly built RetrofitHelper reads an empty
 * numeric status as 0 and an empty cancel string as "0".
 */
package com.obdaren.app.api;

import cn.belbelor.browser_chat.bean.BroadcastBean;

import com.obdaren.app.bean.ResultBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RetrofitHelperTest {

    @Test
    public void resultBeanReadsEmptyNumbersAndStringsAsZero() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/broadcasting", exchange -> {
            byte[] body = "{\"status\":\"\",\"info\":\"ok\",\"data\":{\"title\":\"公告\",\"cancel\":\"\"}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String homeRoot = ObdarenApi.HOME_ROOT;
        try {
            // a helper of its own, built while HOME_ROOT points at this server
            ObdarenApi.HOME_ROOT = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // The constructor is private. A new instance is needed so that its Retrofit client is
            // built with the changed HOME_ROOT rather than the shared helper's root.
            Constructor<RetrofitHelper> constructor = RetrofitHelper.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            ResultBean<BroadcastBean> bean = constructor.newInstance().getHomeApi().getBroadcast().toBlocking().first();

            assertEquals(0, bean.getStatus());
            assertEquals("公告", bean.getData().getTitle());
            assertEquals("0", bean.getData().getCancel());
        } finally {
            // Restored even on failure, so later tests reach the usual root.
            ObdarenApi.HOME_ROOT = homeRoot;
            server.stop(0);
        }
    }
}
