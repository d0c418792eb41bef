/*
 * Looks up a BusRouteFragment's RecyclerView and search EditText in the inflated view and stores
 * them in its fields, and unbind clears them again; binding happens once in the constructor, and
 * unbind may run only once per instance.
 */
package com.valvovik.dbtransport.v2.fragment.bus;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class BusRouteFragment_ViewBinding implements Unbinder {
  private BusRouteFragment target;

  public BusRouteFragment_ViewBinding(BusRouteFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", RecyclerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.txt_search, "field 'editText'", EditText.class);
  }

  @Override
  public void unbind() {
    BusRouteFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.editText = null;
  }
}
