/*
 * Exposes the static NewSyncController._lambda$SyncStockOff2On$134 as an RxJava Func1 over
 * ResponseBean values, for use as an operator argument in an Observable chain.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$146 implements Func1 {
    private static final NewSyncController$$Lambda$146 instance;

    private NewSyncController$$Lambda$146() {
    }

    static {
        // The wrapper has no state, so a single shared instance is handed out to every caller.
        instance = new NewSyncController$$Lambda$146();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncStockOff2On$134((ResponseBean) obj);
    }
}
