/*
 * Passes each RequestBean it receives to the static NewSyncController._lambda$SyncAccountOn2Off$80
 * and returns that result as is. Nothing is captured, so one shared instance serves all callers.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.RequestBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class SyncAccountOn2Off80Func implements Func1 {
    private static final SyncAccountOn2Off80Func instance;

    static {
        instance = new SyncAccountOn2Off80Func();
    }

    private SyncAccountOn2Off80Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        // An argument that is not a RequestBean fails this cast before the controller runs.
        return NewSyncController._lambda$SyncAccountOn2Off$80((RequestBean) obj);
    }
}
