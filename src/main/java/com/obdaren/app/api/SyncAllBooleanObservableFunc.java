/*
 * Turns each Boolean into an Observable that emits just that value and then completes; since it
 * holds no state, one shared instance serves every caller.
 */
package com.obdaren.app.api;

import rx.Observable;
import rx.functions.Func1;

final class SyncAllBooleanObservableFunc implements Func1 {
    private static final SyncAllBooleanObservableFunc instance = new SyncAllBooleanObservableFunc();

    private SyncAllBooleanObservableFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object b) {
        return Observable.just((Boolean) b);
    }
}
