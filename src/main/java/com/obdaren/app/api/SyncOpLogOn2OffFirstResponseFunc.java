/*
 * Maps each ResponseBean through the static _lambda$SyncOpLogOn2Off$166 and returns its result;
 * stateless, so one instance is created once and reused.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import rx.functions.Func1;

final class SyncOpLogOn2OffFirstResponseFunc implements Func1 {
    private static final SyncOpLogOn2OffFirstResponseFunc instance = new SyncOpLogOn2OffFirstResponseFunc();

    private SyncOpLogOn2OffFirstResponseFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object responseBean) {
        // A non-ResponseBean input throws ClassCastException.
        return NewSyncController._lambda$SyncOpLogOn2Off$166((ResponseBean) responseBean);
    }
}
