/*
 * Connects BusRouteDetailContainerFragment's annotated fields and click methods to views found in
 * its inflated layout. The constructor looks up each id and checks the view's type. For each of
 * five clickable views (remark, swap, fare, mode switch and favourite), it keeps the view and sets
 * a debouncing listener that forwards to the matching method. unbind nulls all ten fields and
 * removes those five listeners, and it may be called only once.
 */
package com.valvovik.dbtransport.v2.fragment.bus;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;
import com.melnykov.fab.FloatingActionButton;

public class BusRouteDetailContainerFragment_ViewBinding implements Unbinder {
  private BusRouteDetailContainerFragment target;

  /**
   * The five clickable views are held here, apart from the target's fields, because unbind clears
   * those fields before detaching the listeners.
   */
  private View btnRemarkContainerView;

  private View changeBtnView;

  private View floatBtnFareView;

  private View floatRouteTimetableSwitchView;

  private View floatAddFavView;

  public BusRouteDetailContainerFragment_ViewBinding(
      final BusRouteDetailContainerFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws with this description, which names both the field and the click method
    // that need the view.
    view = Utils.findRequiredView(source, R.id.btn_remark_container, "field 'btnRemarkContainer' and method 'onRemarkClick'");
    target.btnRemarkContainer = Utils.castView(view, R.id.btn_remark_container, "field 'btnRemarkContainer'", LinearLayout.class);
    btnRemarkContainerView = view;
    // A debouncing listener drops a click that follows another before the main thread has run
    // again, so a double tap does not open two dialogs or toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemarkClick();
      }
    });
    // Views with no click handler are found and cast in one step.
    target.locationTo = Utils.findRequiredViewAsType(source, R.id.location_to, "field 'locationTo'", TextView.class);
    target.locationFrom = Utils.findRequiredViewAsType(source, R.id.location_from, "field 'locationFrom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_btn, "field 'changeLocaationBtn' and method 'onChnageLocationClick'");
    target.changeLocaationBtn = Utils.castView(view, R.id.change_btn, "field 'changeLocaationBtn'", ImageButton.class);
    changeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChnageLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.float_btn_fare, "field 'floatBtnFare' and method 'onFareClick'");
    target.floatBtnFare = Utils.castView(view, R.id.float_btn_fare, "field 'floatBtnFare'", FloatingActionButton.class);
    floatBtnFareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.float_btn_route_timetable_switch, "field 'floatRouteTimetableSwitch' and method 'onRouteTimetableSwitchClick'");
    target.floatRouteTimetableSwitch = Utils.castView(view, R.id.float_btn_route_timetable_switch, "field 'floatRouteTimetableSwitch'", FloatingActionButton.class);
    floatRouteTimetableSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRouteTimetableSwitchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.float_btn_fav, "field 'floatAddFav' and method 'onFloatFavClick'");
    target.floatAddFav = Utils.castView(view, R.id.float_btn_fav, "field 'floatAddFav'", FloatingActionButton.class);
    floatAddFavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatFavClick();
      }
    });
    target.floatBtnContainer = Utils.findRequiredViewAsType(source, R.id.float_btn_container, "field 'floatBtnContainer'", LinearLayout.class);
    target.bus_number = Utils.findRequiredViewAsType(source, R.id.bus_number, "field 'bus_number'", TextView.class);
    target.remark_fl = Utils.findRequiredViewAsType(source, R.id.remark_fl, "field 'remark_fl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BusRouteDetailContainerFragment target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRemarkContainer = null;
    target.locationTo = null;
    target.locationFrom = null;
    target.changeLocaationBtn = null;
    target.floatBtnFare = null;
    target.floatRouteTimetableSwitch = null;
    target.floatAddFav = null;
    target.floatBtnContainer = null;
    target.bus_number = null;
    target.remark_fl = null;

    // Each listener captures the target, so removing the listeners ends the views' references to
    // the fragment.
    btnRemarkContainerView.setOnClickListener(null);
    btnRemarkContainerView = null;
    changeBtnView.setOnClickListener(null);
    changeBtnView = null;
    floatBtnFareView.setOnClickListener(null);
    floatBtnFareView = null;
    floatRouteTimetableSwitchView.setOnClickListener(null);
    floatRouteTimetableSwitchView = null;
    floatAddFavView.setOnClickListener(null);
    floatAddFavView = null;
  }
}
