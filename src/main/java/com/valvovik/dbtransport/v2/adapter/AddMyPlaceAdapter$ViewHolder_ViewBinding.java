/*
 * Binds and releases the views of one AddMyPlaceAdapter row. The constructor finds each required
 * view by id in the row view and assigns it to the holder. unbind clears those fields and the
 * stored holder.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class AddMyPlaceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddMyPlaceAdapter.ViewHolder target;

  /**
   * Each lookup fails when the id is missing from the row layout or names a view of another type.
   */
  public AddMyPlaceAdapter$ViewHolder_ViewBinding(AddMyPlaceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.add_place_item_rl = Utils.findRequiredViewAsType(source, R.id.add_place_item_rl, "field 'add_place_item_rl'", RelativeLayout.class);
    target.location_name = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'location_name'", TextView.class);
    target.empty_heart = Utils.findRequiredViewAsType(source, R.id.empty_heart, "field 'empty_heart'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddMyPlaceAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first cleared the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add_place_item_rl = null;
    target.location_name = null;
    target.empty_heart = null;
  }
}
