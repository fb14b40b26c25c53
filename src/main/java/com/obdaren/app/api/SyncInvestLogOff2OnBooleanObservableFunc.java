/*
 * Wraps each Boolean in an Observable that emits only that value and completes; being stateless,
 * lambdaFactory$ always returns the same single instance.
 */
package com.obdaren.app.api;

import rx.Observable;
import rx.functions.Func1;

final class SyncInvestLogOff2OnBooleanObservableFunc implements Func1 {
    private static final SyncInvestLogOff2OnBooleanObservableFunc instance = new SyncInvestLogOff2OnBooleanObservableFunc();

    private SyncInvestLogOff2OnBooleanObservableFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object b) {
        return Observable.just((Boolean) b);
    }
}
