/*
 * Connects FerryFragment's bound fields to views in its inflated layout and sends taps on the
 * update text to its onClick; unbind reverses all of this.
 */
package com.valvovik.dbtransport.v2.fragment.ferry;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.override.NonSwipeableViewPager;

public class FerryFragment_ViewBinding implements Unbinder {
    private FerryFragment target;

    private View updateBtnView;

    public FerryFragment_ViewBinding(final FerryFragment target, View source) {
        this.target = target;

        View updateBtnView;
        // findRequiredView throws if the id is absent; the message names both the field and the
        // click method that need it.
        updateBtnView = Utils.findRequiredView(source, R.id.tv_update, "field 'updateBtn' and method 'onClick'");
        target.updateBtn = Utils.castView(updateBtnView, R.id.tv_update, "field 'updateBtn'", TextView.class);
        this.updateBtnView = updateBtnView;
        // The debouncing listener filters out rapid repeated taps before calling onClick.
        updateBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NonSwipeableViewPager.class);
    }

    @Override
    public void unbind() {
        FerryFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.updateBtn = null;
        target.tabs = null;
        target.viewPager = null;

        // Clearing the listener stops the view from keeping a reference to the fragment.
        updateBtnView.setOnClickListener(null);
        updateBtnView = null;
    }
}
