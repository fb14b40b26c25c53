/*
 * Passes each RequestBean it receives to the static NewSyncController._lambda$SyncAccountOff2On$84
 * and returns that result as is. Nothing is captured, so one shared instance serves all callers.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.RequestBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class SyncAccountOff2On84Func implements Func1 {
    private static final SyncAccountOff2On84Func instance;

    static {
        instance = new SyncAccountOff2On84Func();
    }

    private SyncAccountOff2On84Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        // An argument that is not a RequestBean fails this cast before the controller runs.
        return NewSyncController._lambda$SyncAccountOff2On$84((RequestBean) obj);
    }
}
