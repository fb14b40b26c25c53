/*
 * Binds a NewSyncController and a String array into an RxJava Func1 that takes a Throwable and
 * passes the array and the Throwable to the controller's _lambda$SyncStockOn2Off$129.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$141 implements Func1 {
    private final NewSyncController arg$1;
    /**
     * Only the reference is kept, so changes to the array's elements after construction show up in
     * later calls.
     */
    private final String[] arg$2;

    private NewSyncController$$Lambda$141(NewSyncController newSyncController, String[] strings) {
        this.arg$1 = newSyncController;
        this.arg$2 = strings;
    }

    private static Func1 get$Lambda(NewSyncController newSyncController, String[] strings) {
        return new NewSyncController$$Lambda$141(newSyncController, strings);
    }

    public static Func1 lambdaFactory$(NewSyncController newSyncController, String[] strings) {
        return new NewSyncController$$Lambda$141(newSyncController, strings);
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        // An argument that is neither a Throwable nor null fails this cast with
        // ClassCastException.
        return this.arg$1._lambda$SyncStockOn2Off$129(this.arg$2, (Throwable) obj);
    }
}
