/*
 * Connects a HireCarDetail fragment to its inflated layout. The constructor looks up each required
 * view by id in source, stores it in the target's fields, and wires the price table and cancel
 * button to GoPriceTable and CancelBooking. unbind undoes all of it: it clears the stored target
 * first, nulls every field, then removes the two click listeners. The constructor must run before
 * unbind, and unbind works only once per binding.
 */
package com.valvovik.dbtransport.v2.fragment.hireCar;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

/**
 * Binds HireCarDetail's views and its price table and cancel handlers; unbind releases them.
 */
public class HireCarDetail_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which uses a null value to tell that the bindings were already
   * released.
   */
  private HireCarDetail target;

  /**
   * Kept only so unbind can remove the click listener; the target's field is nulled separately.
   */
  private View priceTableView;

  private View cancelBtnView;

  /**
   * source is the root of the inflated layout. A missing view throws partway through, so fields
   * looked up before it stay assigned.
   */
  public HireCarDetail_ViewBinding(final HireCarDetail target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has another type.
    target.time_picker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'time_picker'", RelativeLayout.class);
    target.clock = Utils.findRequiredViewAsType(source, R.id.clock, "field 'clock'", ImageView.class);
    target.datetime = Utils.findRequiredViewAsType(source, R.id.datetime, "field 'datetime'", TextView.class);
    target.from_to_rl = Utils.findRequiredViewAsType(source, R.id.from_to_rl, "field 'from_to_rl'", RelativeLayout.class);
    target.from_location = Utils.findRequiredViewAsType(source, R.id.from_location, "field 'from_location'", TextView.class);
    target.to_location = Utils.findRequiredViewAsType(source, R.id.to_location, "field 'to_location'", TextView.class);
    target.pas_number = Utils.findRequiredViewAsType(source, R.id.pas_number, "field 'pas_number'", TextView.class);
    target.pet_number = Utils.findRequiredViewAsType(source, R.id.pet_number, "field 'pet_number'", TextView.class);
    target.good_number = Utils.findRequiredViewAsType(source, R.id.good_number, "field 'good_number'", TextView.class);
    target.wheelchair = Utils.findRequiredViewAsType(source, R.id.wheelchair, "field 'wheelchair'", TextView.class);
    // The id is spelled with a capital C.
    target.car_name = Utils.findRequiredViewAsType(source, R.id.Car_name, "field 'car_name'", TextView.class);
    target.est_time = Utils.findRequiredViewAsType(source, R.id.est_time, "field 'est_time'", TextView.class);
    target.booking_status = Utils.findRequiredViewAsType(source, R.id.booking_status, "field 'booking_status'", TextView.class);
    // These ids serve a field and a click method, so each view is looked up once, cast for the
    // field, kept for unbind, and given the listener.
    view = Utils.findRequiredView(source, R.id.price_table, "field 'price_table' and method 'GoPriceTable'");
    target.price_table = Utils.castView(view, R.id.price_table, "field 'price_table'", RelativeLayout.class);
    priceTableView = view;
    // Butter Knife's debouncing listener ignores a quick repeat tap until the first click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoPriceTable();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancel_btn' and method 'CancelBooking'");
    target.cancel_btn = Utils.castView(view, R.id.cancel_btn, "field 'cancel_btn'", TextView.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.CancelBooking();
      }
    });
  }

  @Override
  public void unbind() {
    HireCarDetail target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time_picker = null;
    target.clock = null;
    target.datetime = null;
    target.from_to_rl = null;
    target.from_location = null;
    target.to_location = null;
    target.pas_number = null;
    target.pet_number = null;
    target.good_number = null;
    target.wheelchair = null;
    target.car_name = null;
    target.est_time = null;
    target.booking_status = null;
    target.price_table = null;
    target.cancel_btn = null;

    // The anonymous listeners capture target, so removing them stops the views from holding on to
    // the fragment.
    priceTableView.setOnClickListener(null);
    priceTableView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
