/*
 * Adapts the static NewSyncController.syncExceptionLogOff2OnResponseFirst to an RxJava Func1 over
 * ResponseBean; it keeps no state, so create always returns one shared instance.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import rx.functions.Func1;

final  class SyncExceptionLogOff2OnResponseFirstFunction implements Func1 {
  @Override
  public Object call(Object response) {
    // A non-null input that is not a ResponseBean throws ClassCastException here.
    return NewSyncController.syncExceptionLogOff2OnResponseFirst(((ResponseBean) response));
  }

  private static final SyncExceptionLogOff2OnResponseFirstFunction instance = new SyncExceptionLogOff2OnResponseFirstFunction();

  private SyncExceptionLogOff2OnResponseFirstFunction(){}

  public static Func1 create() {
    return instance;
  }
}
