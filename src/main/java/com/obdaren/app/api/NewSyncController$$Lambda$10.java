/*
 * Binds one NewSyncController instance into an RxJava Func1 whose call casts its argument to
 * Boolean and forwards it to that controller's instance method, returning the result unchanged.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm.Hidden;

import rx.functions.Func1;

final /* synthetic */ class NewSyncController$$Lambda$10 implements Func1 {
    /**
     * The controller every call is routed to, fixed when the object is built.
     */
    private final NewSyncController controller;

    private NewSyncController$$Lambda$10(NewSyncController controller) {
        this.controller = controller;
    }

    private static Func1 get$Lambda(NewSyncController controller) {
        return new NewSyncController$$Lambda$10(controller);
    }

    /**
     * Builds a new object on each call, so each Func1 stays tied to the controller passed here.
     */
    public static Func1 lambdaFactory$(NewSyncController controller) {
        return new NewSyncController$$Lambda$10(controller);
    }

    @Override
    @Hidden
    public Object call(Object value) {
        return this.controller._lambda$SyncAll$7((Boolean) value);
    }
}
