/*
 * Adapts the static NewSyncController._lambda$SyncBankOff2On$143 to the RxJava Func1 interface,
 * casting each object to ResponseBean and returning the method's result.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$157 implements Func1 {
    private static final NewSyncController$$Lambda$157 instance;

    private NewSyncController$$Lambda$157() {
    }

    static {
        // The wrapper has no fields, so the same instance is shared by every lambdaFactory$ call.
        instance = new NewSyncController$$Lambda$157();
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public Object call(Object obj) {
        return NewSyncController._lambda$SyncBankOff2On$143((ResponseBean) obj);
    }
}
