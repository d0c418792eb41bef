/*
 * Connects FerryTimeTableFragment's bound fields to the views of an inflated layout, and sends
 * clicks on the swap button to swapLocation. The constructor looks up each view by id and stores
 * it in the target fragment. unbind clears those fields and the click listener, and it can run
 * only once per binding.
 */
package com.valvovik.dbtransport.v2.fragment.ferry;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.CustomView.InfiniteViewPager.AutoViewPager;
import com.valvovik.dbtransport.v2.R;

public class FerryTimeTableFragment_ViewBinding implements Unbinder {
  private FerryTimeTableFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View changeBtnView;

  public FerryTimeTableFragment_ViewBinding(final FerryTimeTableFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.timetable_viewpager, "field 'viewPager'", AutoViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.left_arrow_container = Utils.findRequiredViewAsType(source, R.id.left_arrow_container, "field 'left_arrow_container'", RelativeLayout.class);
    target.right_arrow_container = Utils.findRequiredViewAsType(source, R.id.right_arrow_container, "field 'right_arrow_container'", RelativeLayout.class);
    target.location_from = Utils.findRequiredViewAsType(source, R.id.location_from, "field 'location_from'", TextView.class);
    target.location_to = Utils.findRequiredViewAsType(source, R.id.location_to, "field 'location_to'", TextView.class);
    View view;
    // The button is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.change_btn, "field 'changeBtn' and method 'swapLocation'");
    target.changeBtn = Utils.castView(view, R.id.change_btn, "field 'changeBtn'", ImageButton.class);
    changeBtnView = view;
    // Clicks pass through ButterKnife's debouncing listener before reaching swapLocation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.swapLocation();
      }
    });
    target.left_arrow = Utils.findRequiredViewAsType(source, R.id.left_arrow, "field 'left_arrow'", ImageView.class);
    target.right_arrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'right_arrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    FerryTimeTableFragment target = this.target;
    // target is cleared below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.title = null;
    target.left_arrow_container = null;
    target.right_arrow_container = null;
    target.location_from = null;
    target.location_to = null;
    target.changeBtn = null;
    target.left_arrow = null;
    target.right_arrow = null;

    // Removing the listener stops the button from holding the fragment through this binding.
    changeBtnView.setOnClickListener(null);
    changeBtnView = null;
  }
}
