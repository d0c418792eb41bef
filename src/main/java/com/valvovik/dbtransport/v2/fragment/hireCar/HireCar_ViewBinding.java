/*
 * Binds HireCar's fl field to the hirecar_main_container FrameLayout of the given view and clears
 * it again on unbind.
 */
package com.valvovik.dbtransport.v2.fragment.hireCar;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class HireCar_ViewBinding implements Unbinder {
  private HireCar target;

  @UiThread
  public HireCar_ViewBinding(HireCar target, View source) {
    this.target = target;

    target.fl = Utils.findRequiredViewAsType(source, R.id.hirecar_main_container, "field 'fl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HireCar target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl = null;
  }
}
