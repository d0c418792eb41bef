/*
 * Fields are filled when the fragment's view is inflated, and unbind reverses this so the fragment
 * no longer holds these views or receives their clicks.
 */
package com.valvovik.dbtransport.v2.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

/**
 * Connects HireCarBackScreen's text views, OK button field and its GoLogin handler to views in the
 * inflated layout.
 */
public class HireCarBackScreen_ViewBinding implements Unbinder {
  private HireCarBackScreen target;

  private View okBtnView;

  @UiThread
  public HireCarBackScreen_ViewBinding(final HireCarBackScreen target, View source) {
    this.target = target;

    View view;
    target.welcome = Utils.findRequiredViewAsType(source, R.id.welcome, "field 'welcome'", TextView.class);
    target.request_login = Utils.findRequiredViewAsType(source, R.id.request_login, "field 'request_login'", TextView.class);
    // ok_btn serves as both a field and a click target, so one lookup is reused for the Button
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'ok_btn' and method 'GoLogin'");
    // Throws if the view with this id is not a Button.
    target.ok_btn = Utils.castView(view, R.id.ok_btn, "field 'ok_btn'", Button.class);
    okBtnView = view;
    // Debouncing ignores repeat taps until the first has been handled, so a double tap opens login
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.GoLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HireCarBackScreen target = this.target;
    // A second unbind call throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcome = null;
    target.request_login = null;
    target.ok_btn = null;

    // The listener is removed through the kept view, since the fragment's ok_btn field is already
    // null.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
