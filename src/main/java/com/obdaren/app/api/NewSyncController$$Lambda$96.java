/*
 * Stateless Func0 whose one shared instance returns
 * NewSyncController.createSyncAccountOff2OnDefault on each call.
 */
package com.obdaren.app.api;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func0;

final class NewSyncController$$Lambda$96 implements Func0 {
    private static final NewSyncController$$Lambda$96 instance = new NewSyncController$$Lambda$96();

    private NewSyncController$$Lambda$96() {
    }

    public static Func0 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public Object call() {
        // The static method is run again on every call, so each caller gets the value it builds at
        // that moment.
        return NewSyncController.createSyncAccountOff2OnDefault();
    }
}
