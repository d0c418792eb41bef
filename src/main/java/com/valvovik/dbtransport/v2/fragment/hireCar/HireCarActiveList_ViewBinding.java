/*
 * Connects the four views of HireCarActiveList to their fields. The constructor looks each one up
 * by id in the source view as a required view of the given type, and unbind sets them back to
 * null.
 */
package com.valvovik.dbtransport.v2.fragment.hireCar;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class HireCarActiveList_ViewBinding implements Unbinder {
  private HireCarActiveList target;

  public HireCarActiveList_ViewBinding(HireCarActiveList target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.listview, "field 'rv'", RecyclerView.class);
    target.swipeView = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swipeView'", SwipeRefreshLayout.class);
    target.no_record = Utils.findRequiredViewAsType(source, R.id.no_record, "field 'no_record'", RelativeLayout.class);
    target.no_record_text = Utils.findRequiredViewAsType(source, R.id.no_record_text, "field 'no_record_text'", TextView.class);
  }

  @Override
  public void unbind() {
    HireCarActiveList target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.swipeView = null;
    target.no_record = null;
    target.no_record_text = null;
  }
}
