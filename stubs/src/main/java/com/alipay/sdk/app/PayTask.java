/*
 * Plain stand-in for the Alipay payment service (com.alipay.sdk), a billing service that is not
 * rebuilt: no payment is ever made. A page on an alipay.com host counts as an Alipay payment
 * page and is taken over; every payment answers "6001", not paid (cancelled), with no page to
 * return to. Other pages are left to the web view.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    private static final String NOT_PAID = "6001";

    public PayTask(Activity activity) {
    }

    private static boolean isAlipayPage(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (host.equals("alipay.com") || host.endsWith(".alipay.com"));
    }

    /** The order of an Alipay payment page (its query), or "" for any other page. */
    public String fetchOrderInfoFromH5PayUrl(String url) {
        String query = isAlipayPage(url) ? Uri.parse(url).getEncodedQuery() : null;
        return query == null ? "" : query;
    }

    public H5PayResultModel h5Pay(String orderInfo, boolean showLoading) {
        return new H5PayResultModel(NOT_PAID, "");
    }

    /** True when url is an Alipay payment page: callback then gets the (unpaid) outcome. */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, final H5PayCallback callback) {
        if (!isAlipayPage(url)) {
            return false;
        }
        new Thread(() -> callback.onPayResult(h5Pay(fetchOrderInfoFromH5PayUrl(url), showLoading))).start();
        return true;
    }
}
