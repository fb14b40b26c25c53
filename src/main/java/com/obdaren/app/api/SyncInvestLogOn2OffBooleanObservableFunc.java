/*
 * Lifts each Boolean into an Observable emitting that single value before completing; with no
 * state to keep, all callers get the same instance from lambdaFactory$.
 */
package com.obdaren.app.api;

import rx.Observable;
import rx.functions.Func1;

final class SyncInvestLogOn2OffBooleanObservableFunc implements Func1 {
    private static final SyncInvestLogOn2OffBooleanObservableFunc instance = new SyncInvestLogOn2OffBooleanObservableFunc();

    private SyncInvestLogOn2OffBooleanObservableFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object b) {
        return Observable.just((Boolean) b);
    }
}
