/*
 * Wires the five row views of a MyFavAdapter.ViewHolder from a source view, and clears them on
 * unbind. These are the container, the bus number, the location, the bin icon and the
 * not-available label. Every lookup is required, so a layout missing an id, or holding a different
 * view type there, fails the binding. The target is nulled before its fields, so a second unbind
 * throws.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class MyFavAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyFavAdapter.ViewHolder target;

  @UiThread
  public MyFavAdapter$ViewHolder_ViewBinding(MyFavAdapter.ViewHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.bus_number = Utils.findRequiredViewAsType(source, R.id.bus_number, "field 'bus_number'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.recyclebin = Utils.findRequiredViewAsType(source, R.id.recyclebin, "field 'recyclebin'", ImageView.class);
    target.not_ava = Utils.findRequiredViewAsType(source, R.id.not_ava, "field 'not_ava'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFavAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.bus_number = null;
    target.location = null;
    target.recyclebin = null;
    target.not_ava = null;
  }
}
