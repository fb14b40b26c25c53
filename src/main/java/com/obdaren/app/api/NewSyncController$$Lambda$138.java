/*
 * Wraps the static NewSyncController._lambda$SyncStockOn2Off$127 as an RxJava Func1 so it can be
 * passed to an Observable operator that takes RequestBean values.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.RequestBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$138 implements Func1 {
    private static final NewSyncController$$Lambda$138 instance;

    private NewSyncController$$Lambda$138() {
    }

    static {
        // The wrapper has no fields, so one instance made when the class loads is returned by
        // every lambdaFactory$ call.
        instance = new NewSyncController$$Lambda$138();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncStockOn2Off$127((RequestBean) obj);
    }
}
