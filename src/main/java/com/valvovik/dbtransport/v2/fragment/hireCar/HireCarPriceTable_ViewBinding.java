/*
 * Wires a HireCarPriceTable's views from an inflated layout and connects its checkbox and OK
 * button to the target's checkChange and ok methods. The constructor looks up each required view
 * by id, stores it in the target's fields and installs the listeners. unbind reverses this: it
 * nulls the target's fields and removes both listeners. The binding keeps its target until unbind,
 * which can succeed only once.
 */
package com.valvovik.dbtransport.v2.fragment.hireCar;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class HireCarPriceTable_ViewBinding implements Unbinder {
  private HireCarPriceTable target;

  private View dontShowView;

  private View okBtnView;

  @UiThread
  public HireCarPriceTable_ViewBinding(final HireCarPriceTable target, View source) {
    this.target = target;

    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.dont_show_again_rl = Utils.findRequiredViewAsType(source, R.id.dont_show_again_rl, "field 'dont_show_again_rl'", RelativeLayout.class);
    // The checkbox is kept in dontShowView so that unbind() detaches the listener from this same
    // instance.
    view = Utils.findRequiredView(source, R.id.dont_show, "field 'dont_show' and method 'checkChange'");
    target.dont_show = Utils.castView(view, R.id.dont_show, "field 'dont_show'", CheckBox.class);
    dontShowView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Only the new checked state is passed on; the CompoundButton argument is dropped.
        target.checkChange(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'ok'");
    // Kept so that unbind can remove the click listener from this same button.
    okBtnView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before it re-enables itself on
    // the main thread, so a fast double tap reaches ok once.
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
    HireCarPriceTable target = this.target;
    // The first unbind sets target to null, so a second call throws here. The local copy lets the
    // target's fields be cleared after the member is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.dont_show_again_rl = null;
    target.dont_show = null;

    ((CompoundButton) dontShowView).setOnCheckedChangeListener(null);
    dontShowView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
