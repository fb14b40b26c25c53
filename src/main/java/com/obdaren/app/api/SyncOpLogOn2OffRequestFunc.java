/*
 * Sends each RequestBean to the static _lambda$SyncOpLogOn2Off$164 and returns its result; with no
 * captured state, one shared instance is reused.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.RequestBean;

import rx.functions.Func1;

final class SyncOpLogOn2OffRequestFunc implements Func1 {
    private static final SyncOpLogOn2OffRequestFunc instance = new SyncOpLogOn2OffRequestFunc();

    private SyncOpLogOn2OffRequestFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object requestBean) {
        return NewSyncController._lambda$SyncOpLogOn2Off$164((RequestBean) requestBean);
    }
}
