/*
 * Pairs the string array captured at construction with each RequestBean and passes both to the
 * static _lambda$SyncInvestLogOff2On$157; because it holds that array, lambdaFactory$ builds a new
 * wrapper per call.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.RequestBean;

import rx.functions.Func1;

final class SyncInvestLogOff2OnRequestWithSsFunc implements Func1 {
    private final String[] ss;

    private SyncInvestLogOff2OnRequestWithSsFunc(String[] ss) {
        this.ss = ss;
    }

    private static Func1 get(String[] ss) {
        return new SyncInvestLogOff2OnRequestWithSsFunc(ss);
    }

    public static Func1 lambdaFactory$(String[] ss) {
        return new SyncInvestLogOff2OnRequestWithSsFunc(ss);
    }

    @Override
    public Object call(Object requestBean) {
        // A non-RequestBean input throws ClassCastException before the static method runs.
        return NewSyncController._lambda$SyncInvestLogOff2On$157(ss, (RequestBean) requestBean);
    }
}
