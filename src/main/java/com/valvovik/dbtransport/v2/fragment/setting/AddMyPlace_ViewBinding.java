/*
 * Binds AddMyPlace's location list and search box from its layout; unbind clears both fields and
 * throws if it is called a second time.
 */
package com.valvovik.dbtransport.v2.fragment.setting;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class AddMyPlace_ViewBinding implements Unbinder {
  private AddMyPlace target;

  public AddMyPlace_ViewBinding(AddMyPlace target, View source) {
    this.target = target;

    // Both lookups are required, so a layout lacking either id fails at bind time with a message
    // naming the field.
    target.location_list = Utils.findRequiredViewAsType(source, R.id.location_list, "field 'location_list'", RecyclerView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
  }

  @Override
  public void unbind() {
    AddMyPlace target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.location_list = null;
    target.edit_search = null;
  }
}
