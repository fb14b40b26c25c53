/*
 * Plain stand-in for the Alipay payment service (com.alipay.sdk): told the outcome of a payment.
 */
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {

    void onPayResult(H5PayResultModel result);
}
