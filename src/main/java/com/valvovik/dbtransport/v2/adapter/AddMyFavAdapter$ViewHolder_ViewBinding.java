/*
 * Binds and releases the views of one AddMyFavAdapter row. The constructor looks up each required
 * view by id in the row view and stores it in the holder's field. unbind clears those fields and
 * the stored holder.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class AddMyFavAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddMyFavAdapter.ViewHolder target;

  /**
   * findRequiredViewAsType fails when an id is absent from the row layout or names a view of
   * another type.
   */
  public AddMyFavAdapter$ViewHolder_ViewBinding(AddMyFavAdapter.ViewHolder target, View source) {
    this.target = target;

    target.empty_heart = Utils.findRequiredViewAsType(source, R.id.empty_heart, "field 'empty_heart'", ImageView.class);
    target.bus_number = Utils.findRequiredViewAsType(source, R.id.bus_number, "field 'bus_number'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.add_fav_item_rl = Utils.findRequiredViewAsType(source, R.id.add_fav_item_rl, "field 'add_fav_item_rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AddMyFavAdapter.ViewHolder target = this.target;
    // A second unbind call throws, since the first one cleared the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty_heart = null;
    target.bus_number = null;
    target.location = null;
    target.add_fav_item_rl = null;
  }
}
