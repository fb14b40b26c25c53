/*
 * Applies the static _lambda$SyncOpLogOn2Off$167 to each ResponseBean and returns its result;
 * nothing is captured, so lambdaFactory$ always gives the one shared instance.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import rx.functions.Func1;

final class SyncOpLogOn2OffSecondResponseFunc implements Func1 {
    private static final SyncOpLogOn2OffSecondResponseFunc instance = new SyncOpLogOn2OffSecondResponseFunc();

    private SyncOpLogOn2OffSecondResponseFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object responseBean) {
        return NewSyncController._lambda$SyncOpLogOn2Off$167((ResponseBean) responseBean);
    }
}
