/*
 * Binds the timetable page's night icon, hour and minute labels, and ListView to views found by id
 * under the given root. unbind nulls all four fields and refuses a second call.
 */
package com.valvovik.dbtransport.v2.fragment.bus;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class BusRouteDetailTimetableContentFragment_ViewBinding implements Unbinder {
  private BusRouteDetailTimetableContentFragment target;

  @UiThread
  public BusRouteDetailTimetableContentFragment_ViewBinding(
      BusRouteDetailTimetableContentFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view is of another type, naming the field in
    // the message.
    target.ic_night = Utils.findRequiredViewAsType(source, R.id.ic_night, "field 'ic_night'", ImageView.class);
    target.txt_hour = Utils.findRequiredViewAsType(source, R.id.txt_hour, "field 'txt_hour'", TextView.class);
    target.txt_min = Utils.findRequiredViewAsType(source, R.id.txt_min, "field 'txt_min'", TextView.class);
    // The same listview id is resolved as a ListView here, found under this fragment's own root.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusRouteDetailTimetableContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.ic_night = null;
    target.txt_hour = null;
    target.txt_min = null;
    target.listView = null;
  }
}
