/*
 * Wires the four view fields of a bus-line list row to its layout and releases them again. The
 * constructor looks up bus_number, location, container and recyclebin by id in the row view,
 * checking each view's class. unbind nulls them along with the holder reference. Calling unbind
 * twice throws IllegalStateException.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class BusRouteListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as released.
   */
  private BusRouteListAdapter.ViewHolder target;

  public BusRouteListAdapter$ViewHolder_ViewBinding(BusRouteListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.bus_number = Utils.findRequiredViewAsType(source, R.id.bus_number, "field 'bus_number'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.recyclebin = Utils.findRequiredViewAsType(source, R.id.recyclebin, "field 'recyclebin'", ImageView.class);
  }

  @Override
  public void unbind() {
    BusRouteListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bus_number = null;
    target.location = null;
    target.container = null;
    target.recyclebin = null;
  }
}
