/*
 * Passes the string array captured at construction with each RequestBean to the static
 * _lambda$SyncOpLogOn2Off$165; holding that array, a new wrapper is built per lambdaFactory$ call.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.RequestBean;

import rx.functions.Func1;

final class SyncOpLogOn2OffRequestWithSsFunc implements Func1 {
    private final String[] ss;

    private SyncOpLogOn2OffRequestWithSsFunc(String[] ss) {
        this.ss = ss;
    }

    private static Func1 get(String[] ss) {
        return new SyncOpLogOn2OffRequestWithSsFunc(ss);
    }

    public static Func1 lambdaFactory$(String[] ss) {
        return new SyncOpLogOn2OffRequestWithSsFunc(ss);
    }

    @Override
    public Object call(Object requestBean) {
        // A non-RequestBean input throws ClassCastException before the static method runs.
        return NewSyncController._lambda$SyncOpLogOn2Off$165(ss, (RequestBean) requestBean);
    }
}
