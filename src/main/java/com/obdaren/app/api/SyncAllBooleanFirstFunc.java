/*
 * Wraps one NewSyncController so RxJava can invoke its _lambda$SyncAll$13 as an untyped Func1,
 * passing each input through as a Boolean and returning the controller's result unchanged.
 */
package com.obdaren.app.api;

import rx.functions.Func1;

final class SyncAllBooleanFirstFunc implements Func1 {
    private final NewSyncController controller;

    private SyncAllBooleanFirstFunc(NewSyncController controller) {
        this.controller = controller;
    }

    private static Func1 get(NewSyncController controller) {
        return new SyncAllBooleanFirstFunc(controller);
    }

    public static Func1 lambdaFactory$(NewSyncController controller) {
        return new SyncAllBooleanFirstFunc(controller);
    }

    @Override
    public Object call(Object b) {
        // A non-Boolean argument throws ClassCastException here, before the controller is reached.
        return controller._lambda$SyncAll$13((Boolean) b);
    }
}
