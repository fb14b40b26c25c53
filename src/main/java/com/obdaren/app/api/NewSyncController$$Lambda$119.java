/*
 * Routes each ResponseBean to a static NewSyncController method through the RxJava Func1 interface
 * and returns its result unchanged.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import java.lang.invoke.LambdaForm.Hidden;

import rx.functions.Func1;

final /* synthetic */ class NewSyncController$$Lambda$119 implements Func1 {
    private static final NewSyncController$$Lambda$119 instance;

    private NewSyncController$$Lambda$119() {
    }

    static {
        // The object keeps no state, so a single instance is created and reused.
        instance = new NewSyncController$$Lambda$119();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @Hidden
    public Object call(Object value) {
        return NewSyncController._lambda$SyncFundOff2On$111((ResponseBean) value);
    }
}
