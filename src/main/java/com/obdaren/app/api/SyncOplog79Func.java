/*
 * Binds one NewSyncController and, for each Boolean it receives, returns the result of that
 * controller's instance method _lambda$syncOplog$79. Each lambdaFactory$ call creates a fresh
 * object for its controller.
 */
package com.obdaren.app.api;

import rx.functions.Func1;

final class SyncOplog79Func implements Func1 {
    /**
     * Dereferenced on every call, so a null controller surfaces there as NullPointerException.
     */
    private final NewSyncController controller;

    private SyncOplog79Func(NewSyncController newSyncController) {
        this.controller = newSyncController;
    }

    private static Func1 get$Lambda(NewSyncController newSyncController) {
        return new SyncOplog79Func(newSyncController);
    }

    public static Func1 lambdaFactory$(NewSyncController newSyncController) {
        return new SyncOplog79Func(newSyncController);
    }

    @Override
    public Object call(Object obj) {
        return this.controller._lambda$syncOplog$79((Boolean) obj);
    }
}
