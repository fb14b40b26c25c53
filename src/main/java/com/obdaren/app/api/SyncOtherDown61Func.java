/*
 * Binds one NewSyncController and, for each Boolean it receives, returns the result of that
 * controller's instance method _lambda$SyncOtherDown$61. Each lambdaFactory$ call creates a fresh
 * object for its controller.
 */
package com.obdaren.app.api;

import rx.functions.Func1;

final class SyncOtherDown61Func implements Func1 {
    /**
     * Dereferenced on every call, so a null controller surfaces there as NullPointerException.
     */
    private final NewSyncController controller;

    private SyncOtherDown61Func(NewSyncController newSyncController) {
        this.controller = newSyncController;
    }

    private static Func1 get$Lambda(NewSyncController newSyncController) {
        return new SyncOtherDown61Func(newSyncController);
    }

    public static Func1 lambdaFactory$(NewSyncController newSyncController) {
        return new SyncOtherDown61Func(newSyncController);
    }

    @Override
    public Object call(Object obj) {
        return this.controller._lambda$SyncOtherDown$61((Boolean) obj);
    }
}
