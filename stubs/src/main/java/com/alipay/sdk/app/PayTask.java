/*
 * Plain stand-in for the Alipay payment service (com.alipay.sdk), a billing service that is not
 * rebuilt: no payment is ever made. A page on an alipay.com host counts as an Alipay payment
 * page and is taken over; every payment answers "6001", not paid (cancelled), with no page to
 * return to, unless a test's own call to setResultForTest gave another outcome. Other pages are
 * left to the web view.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    private static final H5PayResultModel NOT_PAID = new H5PayResultModel("6001", "");
    private static volatile H5PayResultModel result = NOT_PAID;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: every payment answers with outcome (e.g. "9000", paid, and the page to
     * return to). A null outcome restores "6001", not paid.
     */
    public static void setResultForTest(H5PayResultModel outcome) {
        result = outcome == null ? NOT_PAID : outcome;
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
        return result;
    }

    /** True when url is an Alipay payment page: callback then gets the outcome. */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, final H5PayCallback callback) {
        if (!isAlipayPage(url)) {
            return false;
        }
        final H5PayResultModel outcome = h5Pay(fetchOrderInfoFromH5PayUrl(url), showLoading);
        new Thread(() -> callback.onPayResult(outcome)).start();
        return true;
    }
}
