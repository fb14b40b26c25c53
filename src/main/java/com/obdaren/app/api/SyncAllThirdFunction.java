/*
 * Adapts the static NewSyncController.syncAllThird to an RxJava Func1; it keeps no state, so
 * create always returns one shared instance.
 */
package com.obdaren.app.api;

import rx.functions.Func1;

final  class SyncAllThirdFunction implements Func1 {
  @Override
  public Object call(Object value) {
    return NewSyncController.syncAllThird(((Boolean) value));
  }

  private static final SyncAllThirdFunction instance = new SyncAllThirdFunction();

  private SyncAllThirdFunction(){}

  public static Func1 create() {
    return instance;
  }
}
