/*
 * Links BusFareDialogFragment's bound fields to views in its inflated layout and wires the close
 * icon to onCloseClick, then undoes both in unbind. Each lookup fails with an exception if the
 * view is missing or has the wrong type.
 */
package com.valvovik.dbtransport.v2.fragment.bus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class BusFareDialogFragment_ViewBinding implements Unbinder {
  private BusFareDialogFragment target;

  private View closeBtnView;

  @UiThread
  public BusFareDialogFragment_ViewBinding(final BusFareDialogFragment target, View source) {
    this.target = target;

    target.tableLayoutFare = Utils.findRequiredViewAsType(source, R.id.table_fare_container, "field 'tableLayoutFare'", TableLayout.class);
    // One lookup serves both the closeBtn field and the click handler, and the view is kept so
    // unbind can detach the listener.
    View view = Utils.findRequiredView(source, R.id.imV_cross, "field 'closeBtn' and method 'onCloseClick'");
    target.closeBtn = Utils.castView(view, R.id.imV_cross, "field 'closeBtn'", ImageView.class);
    closeBtnView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap calls onCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusFareDialogFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableLayoutFare = null;
    target.closeBtn = null;

    // Removing the listener means the close view no longer holds a reference to the fragment.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
