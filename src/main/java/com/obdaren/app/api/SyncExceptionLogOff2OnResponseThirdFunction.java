/*
 * Adapts the static NewSyncController.syncExceptionLogOff2OnResponseThird to an RxJava Func1 over
 * ResponseBean; it keeps no state, so create always returns one shared instance.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import rx.functions.Func1;

final  class SyncExceptionLogOff2OnResponseThirdFunction implements Func1 {
  @Override
  public Object call(Object response) {
    // A non-null input that is not a ResponseBean throws ClassCastException here.
    return NewSyncController.syncExceptionLogOff2OnResponseThird(((ResponseBean) response));
  }

  private static final SyncExceptionLogOff2OnResponseThirdFunction instance = new SyncExceptionLogOff2OnResponseThirdFunction();

  private SyncExceptionLogOff2OnResponseThirdFunction(){}

  public static Func1 create() {
    return instance;
  }
}
