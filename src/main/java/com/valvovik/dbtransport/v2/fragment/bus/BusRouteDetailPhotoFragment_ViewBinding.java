/*
 * Binds BusRouteDetailPhotoFragment's image and name fields and wires the org_x view's click to
 * the fragment's close method. It keeps that view so unbind can detach the listener, then nulls
 * everything it set.
 */
package com.valvovik.dbtransport.v2.fragment.bus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class BusRouteDetailPhotoFragment_ViewBinding implements Unbinder {
  private BusRouteDetailPhotoFragment target;

  /**
   * Held only so unbind can remove the click listener it installed.
   */
  private View orgXView;

  @UiThread
  public BusRouteDetailPhotoFragment_ViewBinding(final BusRouteDetailPhotoFragment target,
      View source) {
    this.target = target;

    target.bus_stop_image = Utils.findRequiredViewAsType(source, R.id.bus_stop_image, "field 'bus_stop_image'", ImageView.class);
    target.bus_stop_name = Utils.findRequiredViewAsType(source, R.id.bus_stop_name, "field 'bus_stop_name'", TextView.class);
    View view;
    // Throws if org_x is missing; the message names the close method that needs it.
    view = Utils.findRequiredView(source, R.id.org_x, "method 'close'");
    orgXView = view;
    // ButterKnife's debouncing listener drops repeat clicks in quick succession, so close runs
    // once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusRouteDetailPhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bus_stop_image = null;
    target.bus_stop_name = null;

    // Removing the listener stops the view from keeping a reference to the unbound fragment.
    orgXView.setOnClickListener(null);
    orgXView = null;
  }
}
