/*
 * Adapts the static NewSyncController._lambda$SyncStockOff2On$132 to the RxJava Func1 interface,
 * casting each object to ResponseBean and returning the method's result.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$144 implements Func1 {
    private static final NewSyncController$$Lambda$144 instance;

    private NewSyncController$$Lambda$144() {
    }

    static {
        // The wrapper has no fields, so the same instance is shared by all callers.
        instance = new NewSyncController$$Lambda$144();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncStockOff2On$132((ResponseBean) obj);
    }
}
