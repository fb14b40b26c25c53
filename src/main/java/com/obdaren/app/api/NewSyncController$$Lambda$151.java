/*
 * Wraps the static NewSyncController._lambda$SyncBankOn2Off$138 as an RxJava Func1 so it can be
 * passed to an Observable operator that takes RequestBean values.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.RequestBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$151 implements Func1 {
    private static final NewSyncController$$Lambda$151 instance;

    private NewSyncController$$Lambda$151() {
    }

    static {
        // The wrapper is stateless, so one instance made when the class loads is shared by all
        // callers.
        instance = new NewSyncController$$Lambda$151();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncBankOn2Off$138((RequestBean) obj);
    }
}
