/*
 * Adapts a static NewSyncController method into an RxJava Func1 that casts its argument to Boolean
 * and returns the method's result.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm.Hidden;

import rx.functions.Func1;

final /* synthetic */ class NewSyncController$$Lambda$11 implements Func1 {
    private static final NewSyncController$$Lambda$11 instance;

    private NewSyncController$$Lambda$11() {
    }

    static {
        // Shared object; it carries no state, so one instance serves every lambdaFactory$ call.
        instance = new NewSyncController$$Lambda$11();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @Hidden
    public Object call(Object value) {
        return NewSyncController._lambda$SyncAll$8((Boolean) value);
    }
}
