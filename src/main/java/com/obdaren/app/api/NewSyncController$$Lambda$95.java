/*
 * Error handler bound to a NewSyncController and a String array, both captured at creation. Each
 * Throwable is passed together with that array to handleSyncAccountOff2OnError, and that method's
 * result is returned.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$95 implements Func1 {
    private final NewSyncController arg$1;
    /**
     * Only the array reference is stored, not a copy. Changes the caller makes to the array later
     * are seen when call runs.
     */
    private final String[] arg$2;

    private NewSyncController$$Lambda$95(NewSyncController newSyncController, String[] strArr) {
        this.arg$1 = newSyncController;
        this.arg$2 = strArr;
    }

    private static Func1 get$Lambda(NewSyncController newSyncController, String[] strArr) {
        return new NewSyncController$$Lambda$95(newSyncController, strArr);
    }

    public static Func1 lambdaFactory$(NewSyncController newSyncController, String[] strArr) {
        return new NewSyncController$$Lambda$95(newSyncController, strArr);
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        return this.arg$1.handleSyncAccountOff2OnError(this.arg$2, (Throwable) obj);
    }
}
