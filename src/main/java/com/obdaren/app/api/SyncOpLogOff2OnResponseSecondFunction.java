/*
 * Adapts the static NewSyncController.syncOpLogOff2OnResponseSecond to an RxJava Func1 over
 * ResponseBean; it keeps no state, so create always returns one shared instance.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseBean;

import rx.functions.Func1;

final  class SyncOpLogOff2OnResponseSecondFunction implements Func1 {
  @Override
  public Object call(Object response) {
    // A non-null input that is not a ResponseBean throws ClassCastException here.
    return NewSyncController.syncOpLogOff2OnResponseSecond(((ResponseBean) response));
  }

  private static final SyncOpLogOff2OnResponseSecondFunction instance = new SyncOpLogOff2OnResponseSecondFunction();

  private SyncOpLogOff2OnResponseSecondFunction(){}

  public static Func1 create() {
    return instance;
  }
}
