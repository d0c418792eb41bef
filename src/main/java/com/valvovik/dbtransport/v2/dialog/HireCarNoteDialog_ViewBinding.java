/*
 * Binds HireCarNoteDialog's pager, indicator and button fields to the views with matching ids,
 * failing with a message that names the field if an id is absent; unbind nulls them again.
 */
package com.valvovik.dbtransport.v2.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.CustomView.WrapContentHeightViewPager;
import com.valvovik.dbtransport.v2.R;

import me.relex.circleindicator.CircleIndicator;

public class HireCarNoteDialog_ViewBinding implements Unbinder {
  /**
   * Bound dialog; unbind clears it, which marks the binding as released.
   */
  private HireCarNoteDialog target;

  public HireCarNoteDialog_ViewBinding(HireCarNoteDialog target, View source) {
    this.target = target;

    target.vp = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'vp'", WrapContentHeightViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    target.dont_show_again = Utils.findRequiredViewAsType(source, R.id.dont_show_again, "field 'dont_show_again'", Button.class);
  }

  @Override
  public void unbind() {
    HireCarNoteDialog target = this.target;
    // Unbinding twice throws, since the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.indicator = null;
    target.dont_show_again = null;
  }
}
