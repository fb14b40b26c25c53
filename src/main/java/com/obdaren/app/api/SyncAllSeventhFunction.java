/*
 * Adapts the static NewSyncController.syncAllSeventh to an RxJava Func1; it holds no state, so
 * every create call returns one shared instance.
 */
package com.obdaren.app.api;

import rx.functions.Func1;

final  class SyncAllSeventhFunction implements Func1 {
  @Override
  public Object call(Object value) {
    return NewSyncController.syncAllSeventh(((Boolean) value));
  }

  private static final SyncAllSeventhFunction instance = new SyncAllSeventhFunction();

  private SyncAllSeventhFunction(){}

  public static Func1 create() {
    return instance;
  }
}
