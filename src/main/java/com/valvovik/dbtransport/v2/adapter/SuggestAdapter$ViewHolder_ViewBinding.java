/*
 * Binds the three view fields of a SuggestAdapter.ViewHolder. The constructor looks up each view
 * by id inside the given row view and assigns it to the holder. unbind sets those fields back to
 * null, and it can succeed only once per binding.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class SuggestAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SuggestAdapter.ViewHolder target;

  public SuggestAdapter$ViewHolder_ViewBinding(SuggestAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is given a field description, so a missing id or a view of the wrong type is
    // reported under that field's name.
    target.suggest = Utils.findRequiredViewAsType(source, R.id.sug_text, "field 'suggest'", TextView.class);
    target.heart = Utils.findRequiredViewAsType(source, R.id.heart, "field 'heart'", ImageView.class);
    target.sug_rl = Utils.findRequiredViewAsType(source, R.id.sug_rl, "field 'sug_rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SuggestAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call fails the null check above.
    this.target = null;

    target.suggest = null;
    target.heart = null;
    target.sug_rl = null;
  }
}
