/*
 * Passes each Boolean it receives to the static NewSyncController._lambda$SyncOtherDown$64 and
 * returns that result unchanged. Nothing is captured, so one instance is shared.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class SyncOtherDown64Func implements Func1 {
    private static final SyncOtherDown64Func instance;

    static {
        instance = new SyncOtherDown64Func();
    }

    private SyncOtherDown64Func() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        // An argument that is not a Boolean fails this cast before the controller runs.
        return NewSyncController._lambda$SyncOtherDown$64((Boolean) obj);
    }
}
