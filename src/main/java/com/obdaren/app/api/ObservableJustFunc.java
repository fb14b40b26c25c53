/*
 * Maps each Boolean it receives to an Observable that emits just that value. It keeps no state, so
 * lambdaFactory$ hands every caller the one instance made at class load.
 */
package com.obdaren.app.api;

import rx.Observable;
import rx.functions.Func1;

final class ObservableJustFunc implements Func1 {
    private static final ObservableJustFunc instance;

    static {
        instance = new ObservableJustFunc();
    }

    private ObservableJustFunc() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return Observable.just((Boolean) obj);
    }
}
