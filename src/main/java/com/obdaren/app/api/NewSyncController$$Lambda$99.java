/*
 * Stateless Func1 that turns each Boolean into an Observable emitting only that value. A single
 * instance is shared.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.Observable;
import rx.functions.Func1;

final class NewSyncController$$Lambda$99 implements Func1 {
    private static final NewSyncController$$Lambda$99 instance = new NewSyncController$$Lambda$99();

    private NewSyncController$$Lambda$99() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        // The cast lets null through, so a null item is wrapped unchanged.
        return Observable.just((Boolean) obj);
    }
}
