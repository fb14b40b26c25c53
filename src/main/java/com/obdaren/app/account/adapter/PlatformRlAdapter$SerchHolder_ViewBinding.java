/*
 * Binds the five views of a search result row to a PlatformRlAdapter.SerchHolder: image, name,
 * code and reserve text, plus the whole row layout that receives clicks. Each lookup throws if the
 * id is missing or has another type, and unbind clears all five fields, throwing on a second call.
 */
package com.obdaren.app.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belbelor.browser_chat.R;

public class PlatformRlAdapter$SerchHolder_ViewBinding implements Unbinder {
  private PlatformRlAdapter.SerchHolder target;

  @UiThread
  public PlatformRlAdapter$SerchHolder_ViewBinding(PlatformRlAdapter.SerchHolder target,
      View source) {
    this.target = target;

    target.platformimg = Utils.findRequiredViewAsType(source, R.id.platformimg, "field 'platformimg'", ImageView.class);
    target.platformName = Utils.findRequiredViewAsType(source, R.id.platformName, "field 'platformName'", TextView.class);
    target.platformCode = Utils.findRequiredViewAsType(source, R.id.platformCode, "field 'platformCode'", TextView.class);
    target.reserve = Utils.findRequiredViewAsType(source, R.id.reserve, "field 'reserve'", TextView.class);
    // The row root is looked up by the platform_item id, so the layout must give its LinearLayout
    // that id.
    target.platformitem = Utils.findRequiredViewAsType(source, R.id.platform_item, "field 'platformitem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlatformRlAdapter.SerchHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.platformimg = null;
    target.platformName = null;
    target.platformCode = null;
    target.reserve = null;
    target.platformitem = null;
  }
}
