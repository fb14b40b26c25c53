/*
 * Adapts the static NewSyncController.syncOpLogOff2OnRequestWith to an RxJava Func1 over
 * RequestBean, passing a String array fixed at creation as the first argument.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.RequestBean;

import rx.functions.Func1;

final  class SyncOpLogOff2OnRequestWithFunction implements Func1 {
  private final String[] values;

  private SyncOpLogOff2OnRequestWithFunction(String[] values) {
    // The caller's array is stored as is, not copied.
    this.values = values;
  }

  @Override
  public Object call(Object request) {    return NewSyncController.syncOpLogOff2OnRequestWith(values, ((RequestBean) request));
  }

  private static Func1 newInstance(String[] values) {    return new SyncOpLogOff2OnRequestWithFunction(values);
  }

  /**
   * Each call builds a new wrapper, since each holds its own array.
   */
  public static Func1 create(String[] values) {    return new SyncOpLogOff2OnRequestWithFunction(values);
  }
}
