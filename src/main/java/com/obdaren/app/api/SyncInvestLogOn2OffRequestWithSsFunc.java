/*
 * Carries the string array captured at construction into each call of the static
 * _lambda$SyncInvestLogOn2Off$150 alongside the RequestBean; since it holds that array, each
 * lambdaFactory$ call builds a new wrapper.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.RequestBean;

import rx.functions.Func1;

final class SyncInvestLogOn2OffRequestWithSsFunc implements Func1 {
    private final String[] ss;

    private SyncInvestLogOn2OffRequestWithSsFunc(String[] ss) {
        this.ss = ss;
    }

    private static Func1 get(String[] ss) {
        return new SyncInvestLogOn2OffRequestWithSsFunc(ss);
    }

    public static Func1 lambdaFactory$(String[] ss) {
        return new SyncInvestLogOn2OffRequestWithSsFunc(ss);
    }

    @Override
    public Object call(Object requestBean) {
        // A non-RequestBean input throws ClassCastException before the static method runs.
        return NewSyncController._lambda$SyncInvestLogOn2Off$150(ss, (RequestBean) requestBean);
    }
}
