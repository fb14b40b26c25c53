/*
 * Adapts the static NewSyncController.syncAllEleventh to an RxJava Func1; it holds no state, so
 * every create call returns one shared instance.
 */
package com.obdaren.app.api;

import rx.functions.Func1;

final  class SyncAllEleventhFunction implements Func1 {
  @Override
  public Object call(Object value) {
    return NewSyncController.syncAllEleventh(((Boolean) value));
  }

  private static final SyncAllEleventhFunction instance = new SyncAllEleventhFunction();

  private SyncAllEleventhFunction(){}

  public static Func1 create() {
    return instance;
  }
}
