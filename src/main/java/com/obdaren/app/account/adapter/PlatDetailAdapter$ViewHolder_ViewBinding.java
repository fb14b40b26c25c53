/*
 * Binds the four views of a platform item layout to the matching fields of a
 * PlatDetailAdapter.ViewHolder, and clears them again on unbind. The constructor looks up each
 * view by id in the source view and throws if one is missing or of another type.
 */
package com.obdaren.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belbelor.browser_chat.R;

public class PlatDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlatDetailAdapter.ViewHolder target;

  @UiThread
  public PlatDetailAdapter$ViewHolder_ViewBinding(PlatDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.platformimg = Utils.findRequiredViewAsType(source, R.id.platformimg, "field 'platformimg'", ImageView.class);
    target.platformName = Utils.findRequiredViewAsType(source, R.id.platformName, "field 'platformName'", TextView.class);
    target.platformCode = Utils.findRequiredViewAsType(source, R.id.platformCode, "field 'platformCode'", TextView.class);
    target.reserve = Utils.findRequiredViewAsType(source, R.id.reserve, "field 'reserve'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlatDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the stored target before clearing the fields is what makes any later unbind call
    // throw, so each binding can be released only once.
    this.target = null;

    target.platformimg = null;
    target.platformName = null;
    target.platformCode = null;
    target.reserve = null;
  }
}
