/*
 * Binds BusFragment's update text view, tab strip and view pager from an inflated layout, and
 * sends clicks on the update view to onClickUpdatedText; unbind undoes this and may run only once.
 */
package com.valvovik.dbtransport.v2.fragment.bus;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.valvovik.dbtransport.v2.R;

public class BusFragment_ViewBinding implements Unbinder {
  private BusFragment target;

  private View updateBtnView;

  public BusFragment_ViewBinding(final BusFragment target, View source) {
    this.target = target;

    View view;
    // If the id is missing, the lookup throws with this description, which names the field and the
    // method that need the view.
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'updateBtn' and method 'onClickUpdatedText'");
    target.updateBtn = Utils.castView(view, R.id.tv_update, "field 'updateBtn'", TextView.class);
    // Kept so unbind can still detach the listener after the target's field has been nulled.
    updateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpdatedText();
      }
    });
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BusFragment target = this.target;
    // A second unbind fails here rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updateBtn = null;
    target.tabs = null;
    target.viewPager = null;

    updateBtnView.setOnClickListener(null);
    updateBtnView = null;
  }
}
