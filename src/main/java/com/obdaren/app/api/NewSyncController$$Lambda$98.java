/*
 * Func1 bound to one NewSyncController. It hands each ResponseBean to that controller's
 * handleSyncP2pOn2OffResponse and returns what that method gives back.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Func1;

final class NewSyncController$$Lambda$98 implements Func1 {
    /**
     * This captured controller receives every call, so each lambdaFactory$ call creates a fresh
     * object instead of reusing one.
     */
    private final NewSyncController arg$1;

    private NewSyncController$$Lambda$98(NewSyncController newSyncController) {
        this.arg$1 = newSyncController;
    }

    private static Func1 get$Lambda(NewSyncController newSyncController) {
        return new NewSyncController$$Lambda$98(newSyncController);
    }

    public static Func1 lambdaFactory$(NewSyncController newSyncController) {
        return new NewSyncController$$Lambda$98(newSyncController);
    }

    @Override
    @LambdaForm$Hidden
    public Object call(Object obj) {
        // A value of any other type than ResponseBean fails the cast with ClassCastException.
        return this.arg$1.handleSyncP2pOn2OffResponse((ResponseBean) obj);
    }
}
