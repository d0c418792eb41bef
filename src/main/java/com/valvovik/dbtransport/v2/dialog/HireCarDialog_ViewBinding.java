/*
 * Connects a HireCarDialog to its inflated view. The constructor finds each view by id, casts it
 * into the dialog's field, and routes clicks on the checkbox, cancel and OK buttons to
 * clickCheckbo, close and callapi. Every lookup is required, so a layout missing one of these ids
 * fails at bind time with a message naming the field or method. unbind reverses this by nulling
 * the fields and removing the listeners.
 */
package com.valvovik.dbtransport.v2.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class HireCarDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound; unbind sets it to null, which also marks the binding as already cleared.
   */
  private HireCarDialog target;

  /**
   * Clickable views are kept so that unbind can detach their listeners later.
   */
  private View activeView;

  private View cancelBtnView;

  private View okBtnView;

  public HireCarDialog_ViewBinding(HireCarDialog target, View source) {
    this.target = target;

    View view;
    target.passenger_rl = Utils.findRequiredViewAsType(source, R.id.passenger_rl, "field 'passenger_rl'", RelativeLayout.class);
    target.good_rl = Utils.findRequiredViewAsType(source, R.id.good_rl, "field 'good_rl'", RelativeLayout.class);
    target.pet_rl = Utils.findRequiredViewAsType(source, R.id.pet_rl, "field 'pet_rl'", RelativeLayout.class);
    target.wheelchair_rl = Utils.findRequiredViewAsType(source, R.id.wheelchair_rl, "field 'wheelchair_rl'", RelativeLayout.class);
    target.hirecar_push = Utils.findRequiredViewAsType(source, R.id.hirecar_push, "field 'hirecar_push'", LinearLayout.class);
    target.datetime = Utils.findRequiredViewAsType(source, R.id.datetime, "field 'datetime'", TextView.class);
    target.from_location = Utils.findRequiredViewAsType(source, R.id.from_location, "field 'from_location'", TextView.class);
    target.to_location = Utils.findRequiredViewAsType(source, R.id.to_location, "field 'to_location'", TextView.class);
    target.pas_number = Utils.findRequiredViewAsType(source, R.id.pas_number, "field 'pas_number'", TextView.class);
    target.good_number = Utils.findRequiredViewAsType(source, R.id.good_number, "field 'good_number'", TextView.class);
    target.pet_number = Utils.findRequiredViewAsType(source, R.id.pet_number, "field 'pet_number'", TextView.class);
    target.wheelchair = Utils.findRequiredViewAsType(source, R.id.wheelchair, "field 'wheelchair'", TextView.class);
    // The checkbox is both a field and a click source, so it is found once as a plain View, cast
    // for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.active, "field 'active' and method 'clickCheckbo'");
    target.active = Utils.castView(view, R.id.active, "field 'active'", CheckBox.class);
    activeView = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread re-enables
    // it, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheckbo();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'close'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'callapi'");
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callapi();
      }
    });
  }

  @Override
  public void unbind() {
    HireCarDialog target = this.target;
    // A second unbind throws instead of running on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passenger_rl = null;
    target.good_rl = null;
    target.pet_rl = null;
    target.wheelchair_rl = null;
    target.hirecar_push = null;
    target.datetime = null;
    target.from_location = null;
    target.to_location = null;
    target.pas_number = null;
    target.good_number = null;
    target.pet_number = null;
    target.wheelchair = null;
    target.active = null;

    // Listeners are removed so the released views no longer reach the dialog.
    activeView.setOnClickListener(null);
    activeView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
