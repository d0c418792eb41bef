/*
 * Binds BusRouteDetailLineFragment's list and web view fields to views found by id under the given
 * root, and unbind nulls both fields again.
 */
package com.valvovik.dbtransport.v2.fragment.bus;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class BusRouteDetailLineFragment_ViewBinding implements Unbinder {
  private BusRouteDetailLineFragment target;

  @UiThread
  public BusRouteDetailLineFragment_ViewBinding(BusRouteDetailLineFragment target, View source) {
    this.target = target;

    // ButterKnife's lookup throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", RecyclerView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webViewEta, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusRouteDetailLineFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.mWebView = null;
  }
}
