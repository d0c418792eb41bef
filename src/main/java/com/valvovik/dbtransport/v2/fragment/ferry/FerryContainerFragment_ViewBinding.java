/*
 * Binds FerryContainerFragment's ferry_container frame from its view in the constructor and nulls
 * it in unbind, which throws if called twice on the same instance.
 */
package com.valvovik.dbtransport.v2.fragment.ferry;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class FerryContainerFragment_ViewBinding implements Unbinder {
  private FerryContainerFragment target;

  public FerryContainerFragment_ViewBinding(FerryContainerFragment target, View source) {
    this.target = target;

    target.ferry_container = Utils.findRequiredViewAsType(source, R.id.ferry_container, "field 'ferry_container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FerryContainerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field leaves the fragment holding no reference to the frame.
    target.ferry_container = null;
  }
}
