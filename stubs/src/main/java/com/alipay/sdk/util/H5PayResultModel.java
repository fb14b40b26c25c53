/*
 * Plain stand-in for the Alipay payment service (com.alipay.sdk): the outcome of a payment, a
 * result code and the page to go back to.
 */
package com.alipay.sdk.util;

public class H5PayResultModel {

    private final String mResultCode;
    private final String mReturnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        mResultCode = resultCode;
        mReturnUrl = returnUrl;
    }

    public String getResultCode() {
        return mResultCode;
    }

    public String getReturnUrl() {
        return mReturnUrl;
    }
}
