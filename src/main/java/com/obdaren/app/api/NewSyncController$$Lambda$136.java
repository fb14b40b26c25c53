/*
 * Binds a NewSyncController and a String array into an RxJava Func1 that takes a Throwable and
 * passes the array and the Throwable to the controller's _lambda$SyncMoneyFundOff2On$125.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$136 implements Func1 {
    private final NewSyncController arg$1;
    /**
     * Only the array reference is stored, so element writes made after construction are seen by
     * later call invocations.
     */
    private final String[] arg$2;

    private NewSyncController$$Lambda$136(NewSyncController newSyncController, String[] strings) {
        this.arg$1 = newSyncController;
        this.arg$2 = strings;
    }

    private static Func1 get$Lambda(NewSyncController newSyncController, String[] strings) {
        return new NewSyncController$$Lambda$136(newSyncController, strings);
    }

    public static Func1 lambdaFactory$(NewSyncController newSyncController, String[] strings) {
        return new NewSyncController$$Lambda$136(newSyncController, strings);
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        // An argument that is neither a Throwable nor null fails this cast with
        // ClassCastException.
        return this.arg$1._lambda$SyncMoneyFundOff2On$125(this.arg$2, (Throwable) obj);
    }
}
