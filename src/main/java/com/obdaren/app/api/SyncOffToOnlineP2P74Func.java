/*
 * Binds one NewSyncController and, for each Boolean it receives, returns the result of that
 * controller's instance method _lambda$SyncOffToOnlineP2P$74. Since the bound controller varies,
 * each lambdaFactory$ call creates a fresh object.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class SyncOffToOnlineP2P74Func implements Func1 {
    /**
     * Dereferenced on every call, so a null controller surfaces there as NullPointerException.
     */
    private final NewSyncController controller;

    private SyncOffToOnlineP2P74Func(NewSyncController newSyncController) {
        this.controller = newSyncController;
    }

    private static Func1 get$Lambda(NewSyncController newSyncController) {
        return new SyncOffToOnlineP2P74Func(newSyncController);
    }

    public static Func1 lambdaFactory$(NewSyncController newSyncController) {
        return new SyncOffToOnlineP2P74Func(newSyncController);
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        return this.controller._lambda$SyncOffToOnlineP2P$74((Boolean) obj);
    }
}
