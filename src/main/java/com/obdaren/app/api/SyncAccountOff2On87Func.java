/*
 * Passes each ResponseBean it receives to the static
 * NewSyncController._lambda$SyncAccountOff2On$87 and returns that result as is. Nothing is
 * captured, so one shared instance serves all callers.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class SyncAccountOff2On87Func implements Func1 {
    private static final SyncAccountOff2On87Func instance;

    static {
        instance = new SyncAccountOff2On87Func();
    }

    private SyncAccountOff2On87Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        // An argument that is not a ResponseBean fails this cast before the controller runs.
        return NewSyncController._lambda$SyncAccountOff2On$87((ResponseBean) obj);
    }
}
