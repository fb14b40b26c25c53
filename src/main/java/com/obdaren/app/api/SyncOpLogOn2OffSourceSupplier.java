/*
 * Adapts the no-argument static NewSyncController.syncOpLogOn2OffSource to an RxJava Func0; it
 * holds no state, so every create call returns one shared instance.
 */
package com.obdaren.app.api;

import rx.functions.Func0;

final  class SyncOpLogOn2OffSourceSupplier implements Func0 {
  @Override
  public Object call() {
    return NewSyncController.syncOpLogOn2OffSource();
  }

  private static final SyncOpLogOn2OffSourceSupplier instance = new SyncOpLogOn2OffSourceSupplier();

  private SyncOpLogOn2OffSourceSupplier(){}

  public static Func0 create() {
    return instance;
  }
}
