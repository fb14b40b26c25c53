/*
 * Wraps each Boolean it receives in an RxJava Observable that emits just that value and then
 * completes; it keeps no state, so create returns one shared instance.
 */
package com.obdaren.app.api;

import rx.Observable;
import rx.functions.Func1;

final  class SyncOpLogOff2OnBooleanToObservableFunction implements Func1 {
  @Override
  public Object call(Object value) {    return Observable.just(((Boolean) value));
  }

  private static final SyncOpLogOff2OnBooleanToObservableFunction instance = new SyncOpLogOff2OnBooleanToObservableFunction();

  private SyncOpLogOff2OnBooleanToObservableFunction(){}

  public static Func1 create() {
    return instance;
  }
}
