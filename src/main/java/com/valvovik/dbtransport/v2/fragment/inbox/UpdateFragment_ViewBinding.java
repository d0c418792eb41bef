/*
 * Binds UpdateFragment's swipe layout, list and empty-state views from the inflated layout, and
 * clears them again on unbind.
 */
package com.valvovik.dbtransport.v2.fragment.inbox;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class UpdateFragment_ViewBinding implements Unbinder {
  private UpdateFragment target;

  /**
   * Each lookup throws an exception naming the field if the id is missing or the view has the
   * wrong type, so the layout must contain all five views.
   */
  public UpdateFragment_ViewBinding(UpdateFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.no_record = Utils.findRequiredViewAsType(source, R.id.no_record, "field 'no_record'", RelativeLayout.class);
    target.no_record_update_time = Utils.findRequiredViewAsType(source, R.id.no_record_update_time, "field 'no_record_update_time'", TextView.class);
    target.no_record_text = Utils.findRequiredViewAsType(source, R.id.no_record_text, "field 'no_record_text'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdateFragment target = this.target;
    // A second unbind call throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.listView = null;
    target.no_record = null;
    target.no_record_update_time = null;
    target.no_record_text = null;
  }
}
