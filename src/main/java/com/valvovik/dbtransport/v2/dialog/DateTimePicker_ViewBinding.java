/*
 * Wires a DateTimePicker to its inflated layout: the constructor fills the three picker fields and
 * routes cancel_btn and ok_btn clicks to cancel and ok, and unbind undoes both. The two button
 * views are kept in fields so unbind can detach their listeners later.
 */
package com.valvovik.dbtransport.v2.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.CustomView.DayPicker;
import com.valvovik.dbtransport.v2.CustomView.HourPicker;
import com.valvovik.dbtransport.v2.CustomView.MinutePicker;
import com.valvovik.dbtransport.v2.R;

public class DateTimePicker_ViewBinding implements Unbinder {
  private DateTimePicker target;

  private View cancelBtnView;

  private View okBtnView;

  @UiThread
  public DateTimePicker_ViewBinding(final DateTimePicker target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or its view has another type; the quoted text names
    // the field in that error.
    target.daysPicker = Utils.findRequiredViewAsType(source, R.id.day_picker, "field 'daysPicker'", DayPicker.class);
    target.hoursPicker = Utils.findRequiredViewAsType(source, R.id.hour_picker, "field 'hoursPicker'", HourPicker.class);
    target.minutesPicker = Utils.findRequiredViewAsType(source, R.id.minute_picker, "field 'minutesPicker'", MinutePicker.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'cancel'");
    cancelBtnView = view;
    // DebouncingOnClickListener ignores further clicks until the first has been handled on the
    // main thread, so a quick double tap calls cancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'ok'");
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DateTimePicker target = this.target;
    // A second unbind call throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.daysPicker = null;
    target.hoursPicker = null;
    target.minutesPicker = null;

    // Detaching the listeners stops clicks from reaching a dialog whose picker fields are now
    // null.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
