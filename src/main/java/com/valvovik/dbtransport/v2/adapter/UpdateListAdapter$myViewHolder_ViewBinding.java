/*
 * Binds the four view fields of an UpdateListAdapter.myViewHolder. The constructor looks up each
 * view by id inside the given row view and assigns it to the holder. unbind sets those fields back
 * to null, and it can succeed only once per binding.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class UpdateListAdapter$myViewHolder_ViewBinding implements Unbinder {
  private UpdateListAdapter.myViewHolder target;

  public UpdateListAdapter$myViewHolder_ViewBinding(UpdateListAdapter.myViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.dateTime = Utils.findRequiredViewAsType(source, R.id.dateTime, "field 'dateTime'", TextView.class);
    // The field btn_update is bound to the view with id update, not one named after the field.
    target.btn_update = Utils.findRequiredViewAsType(source, R.id.update, "field 'btn_update'", Button.class);
  }

  @Override
  public void unbind() {
    UpdateListAdapter.myViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind call fails the null check above.
    this.target = null;

    target.title = null;
    target.content = null;
    target.dateTime = null;
    target.btn_update = null;
  }
}
