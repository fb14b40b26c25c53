/*
 * Exposes the static NewSyncController._lambda$SyncAll$12 as an RxJava Func1 that takes a Boolean
 * and returns that method's result.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$15 implements Func1 {
    private static final NewSyncController$$Lambda$15 instance;

    private NewSyncController$$Lambda$15() {
    }

    static {
        // The wrapper has no fields, so this single instance serves every caller.
        instance = new NewSyncController$$Lambda$15();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncAll$12((Boolean) obj);
    }
}
