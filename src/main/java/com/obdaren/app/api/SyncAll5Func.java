/*
 * Binds one NewSyncController and, for each Boolean it receives, returns the result of that
 * controller's instance method _lambda$SyncAll$5. Since the bound controller varies, each
 * lambdaFactory$ call creates a fresh object.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class SyncAll5Func implements Func1 {
    /**
     * Dereferenced on every call, so constructing with null leads to a NullPointerException there.
     */
    private final NewSyncController controller;

    private SyncAll5Func(NewSyncController newSyncController) {
        this.controller = newSyncController;
    }

    private static Func1 get$Lambda(NewSyncController newSyncController) {
        return new SyncAll5Func(newSyncController);
    }

    public static Func1 lambdaFactory$(NewSyncController newSyncController) {
        return new SyncAll5Func(newSyncController);
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        return this.controller._lambda$SyncAll$5((Boolean) obj);
    }
}
