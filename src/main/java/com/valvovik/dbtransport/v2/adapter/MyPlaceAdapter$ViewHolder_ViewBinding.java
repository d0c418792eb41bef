/*
 * Wires the name, bin icon and not-available label of a MyPlaceAdapter.ViewHolder from a source
 * view, and clears them on unbind. All three lookups are required, so a layout missing one of the
 * ids, or holding another view type there, fails the binding.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class MyPlaceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyPlaceAdapter.ViewHolder target;

  @UiThread
  public MyPlaceAdapter$ViewHolder_ViewBinding(MyPlaceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.place_name = Utils.findRequiredViewAsType(source, R.id.place_name, "field 'place_name'", TextView.class);
    target.delete_bin = Utils.findRequiredViewAsType(source, R.id.delete_bin, "field 'delete_bin'", ImageView.class);
    target.not_ava = Utils.findRequiredViewAsType(source, R.id.not_ava, "field 'not_ava'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPlaceAdapter.ViewHolder target = this.target;
    // Because the target is nulled first, a later unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.place_name = null;
    target.delete_bin = null;
    target.not_ava = null;
  }
}
