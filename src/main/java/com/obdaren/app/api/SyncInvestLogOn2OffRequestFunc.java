/*
 * Sends each RequestBean to the static _lambda$SyncInvestLogOn2Off$149 and returns its result;
 * with no captured state, lambdaFactory$ always returns one shared instance.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.RequestBean;

import rx.functions.Func1;

final class SyncInvestLogOn2OffRequestFunc implements Func1 {
    private static final SyncInvestLogOn2OffRequestFunc instance = new SyncInvestLogOn2OffRequestFunc();

    private SyncInvestLogOn2OffRequestFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object requestBean) {
        return NewSyncController._lambda$SyncInvestLogOn2Off$149((RequestBean) requestBean);
    }
}
