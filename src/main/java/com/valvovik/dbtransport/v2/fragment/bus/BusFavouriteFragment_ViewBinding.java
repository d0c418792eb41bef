/*
 * Assigns BusFavouriteFragment's three bound view fields from the inflated layout by id, and sets
 * them back to null in unbind. Each lookup fails with an exception if the view is missing or has
 * the wrong type.
 */
package com.valvovik.dbtransport.v2.fragment.bus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class BusFavouriteFragment_ViewBinding implements Unbinder {
  private BusFavouriteFragment target;

  @UiThread
  public BusFavouriteFragment_ViewBinding(BusFavouriteFragment target, View source) {
    this.target = target;

    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusFavouriteFragment target = this.target;
    // The stored target is cleared before the fields, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyText = null;
    target.listview = null;
    target.nestedScrollView = null;
  }
}
