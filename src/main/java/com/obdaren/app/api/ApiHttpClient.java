package com.obdaren.app.api;

import cn.belbelor.browser_chat.util.LoginManager;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 共用的 loopj 客户端，ObdarenApi 的调用都走它。
 * 会话放在 Cookie 头里：创建时、登录后和登出时由调用方重设。
 */
public class ApiHttpClient {

    private static AsyncHttpClient httpClient;

    public static synchronized AsyncHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new AsyncHttpClient();
            // https 用 loopj 默认的 SSLSocketFactory：与 RetrofitHelper 同样，按系统信任的证书校验证书链，主机名照常校验
            httpClient.addHeader("Cookie", LoginManager.getInstance().getSession());
        }
        return httpClient;
    }
}
