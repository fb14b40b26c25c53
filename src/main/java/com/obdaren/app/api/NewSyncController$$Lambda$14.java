/*
 * Binds one NewSyncController to an RxJava Func1 whose call passes each Boolean to that
 * controller's instance method _lambda$SyncAll$11.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$14 implements Func1 {
    /**
     * The controller the method runs on, fixed at construction.
     */
    private final NewSyncController arg$1;

    private NewSyncController$$Lambda$14(NewSyncController newSyncController) {
        this.arg$1 = newSyncController;
    }

    private static Func1 get$Lambda(NewSyncController newSyncController) {
        return new NewSyncController$$Lambda$14(newSyncController);
    }

    public static Func1 lambdaFactory$(NewSyncController newSyncController) {
        // Each call returns a new wrapper, since each one is tied to the controller passed in.
        return new NewSyncController$$Lambda$14(newSyncController);
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return this.arg$1._lambda$SyncAll$11((Boolean) obj);
    }
}
