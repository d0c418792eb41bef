/*
 * Wires the stop-row holder of the route detail list to its layout and releases it again. The
 * constructor looks up each of the nine views by id in the given row view and stores it in the
 * matching holder field, checking the view class where one is named; Butter Knife's required
 * lookups throw when an id is absent. unbind clears the same nine fields and drops the holder
 * reference, so it may run only once per binding.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class BusRouteDetailLineAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; it is set to null once unbind has run, which is how a second
   * unbind is detected.
   */
  private BusRouteDetailLineAdapter.NormalViewHolder target;

  public BusRouteDetailLineAdapter$NormalViewHolder_ViewBinding(
      BusRouteDetailLineAdapter.NormalViewHolder target, View source) {
    this.target = target;

    target.busSlotContainer = Utils.findRequiredViewAsType(source, R.id.bus_slot_container, "field 'busSlotContainer'", LinearLayout.class);
    target.icPhoto = Utils.findRequiredViewAsType(source, R.id.ic_photo, "field 'icPhoto'", ImageView.class);
    target.bubbleImg = Utils.findRequiredViewAsType(source, R.id.bubble_img, "field 'bubbleImg'", RelativeLayout.class);
    target.startSmallDotContainer = Utils.findRequiredViewAsType(source, R.id.start_small_dot_container, "field 'startSmallDotContainer'", RelativeLayout.class);
    target.smallDotContainer = Utils.findRequiredViewAsType(source, R.id.small_dot_container, "field 'smallDotContainer'", RelativeLayout.class);
    target.endSmallDotContainer = Utils.findRequiredViewAsType(source, R.id.end_small_dot_container, "field 'endSmallDotContainer'", RelativeLayout.class);
    // largeDot is kept as a plain View, so no class check is made for it.
    target.largeDot = Utils.findRequiredView(source, R.id.large_dot, "field 'largeDot'");
    target.busName = Utils.findRequiredViewAsType(source, R.id.txt_bus_name, "field 'busName'", TextView.class);
    target.bus_stop_image = Utils.findRequiredViewAsType(source, R.id.bus_stop_image, "field 'bus_stop_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    BusRouteDetailLineAdapter.NormalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.busSlotContainer = null;
    target.icPhoto = null;
    target.bubbleImg = null;
    target.startSmallDotContainer = null;
    target.smallDotContainer = null;
    target.endSmallDotContainer = null;
    target.largeDot = null;
    target.busName = null;
    target.bus_stop_image = null;
  }
}
