/*
 * When called with a Throwable, hands it together with a stored NewSyncController and String array
 * to the controller's instance method _lambda$SyncAccountOn2Off$82 and returns that result.
 * Because these captured values differ per use, each factory call builds a new object.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class SyncAccountOn2Off82Func implements Func1 {
    private final NewSyncController controller;
    /**
     * The array reference is kept as given, so element changes the caller makes later are visible
     * when call runs.
     */
    private final String[] values;

    private SyncAccountOn2Off82Func(NewSyncController newSyncController, String[] values) {
        this.controller = newSyncController;
        this.values = values;
    }

    private static Func1 get$Lambda(NewSyncController newSyncController, String[] values) {
        return new SyncAccountOn2Off82Func(newSyncController, values);
    }

    public static Func1 lambdaFactory$(NewSyncController newSyncController, String[] values) {
        return new SyncAccountOn2Off82Func(newSyncController, values);
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        return this.controller._lambda$SyncAccountOn2Off$82(this.values, (Throwable) obj);
    }
}
