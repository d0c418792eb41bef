/*
 * Attaches AddMyFav's bus list and search box from its layout; unbind nulls both fields and allows
 * only one call.
 */
package com.valvovik.dbtransport.v2.fragment.setting;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class AddMyFav_ViewBinding implements Unbinder {
  private AddMyFav target;

  public AddMyFav_ViewBinding(AddMyFav target, View source) {
    this.target = target;

    // Both views are required, so a missing or mistyped id throws here rather than leaving a null
    // field.
    target.bus_list = Utils.findRequiredViewAsType(source, R.id.bus_list, "field 'bus_list'", RecyclerView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
  }

  @Override
  public void unbind() {
    AddMyFav target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bus_list = null;
    target.edit_search = null;
  }
}
