package com.obdaren.app.api;

import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.exception.UserSessionFailureException;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Subscriber for a full sync. onNext values are ignored, and only completion or error matters.
 */
class NewSyncController$1 extends Subscriber<Boolean> {
    final NewSyncController this$0;

    NewSyncController$1(NewSyncController this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onCompleted() {
        this.this$0.getListener().onSyncFinished();
        this.this$0.isSyncAll = false;
        Logger.e("数据同步完成", new Object[0]);
    }

    @Override
    public void onError(Throwable e) {
        // A session failure is recorded, then the default user logs in again and the sync reruns
        // on completion. Until then isSyncAll stays set and the listener is not notified; a failed
        // login ends the sync as below.
        if (e instanceof UserSessionFailureException) {
            this.this$0.saveException("UserSessionFailureException", e.getMessage() == null ? e.toString() : e.getMessage(), e.toString(), LoginManager.getInstance().getRoot_Url() + "Userrelated/syn_login", "", "");
            LoginManager.getInstance().LoginDefaultUser().observeOn(AndroidSchedulers.mainThread()).subscribe(NewSyncController$1$$Lambda$1.lambdaFactory$(), NewSyncController$1$$Lambda$2.lambdaFactory$(this), NewSyncController$1$$Lambda$3.lambdaFactory$(this));
            return;
        }
        e.printStackTrace();
        this.this$0.isSyncAll = false;
        this.this$0.getListener().onSyncFinished();
        Logger.e("数据刷新异常", new Object[0]);
    }

    @Override
    public void onNext(Boolean aBoolean) {
    }

    static void onErrorJsonResult(JsonObject jsonObject) {
    }

    final void syncAllAfterError() {
        this.this$0.SyncAll();
    }
}
