/*
 * Wires the six view fields of BusRouteDetailTimetableFragment to views of the inflated layout by
 * id, and clears them again on unbind; ButterKnife.bind(this, view) in that fragment's
 * onCreateView creates it.
 */
package com.valvovik.dbtransport.v2.fragment.bus;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.CustomView.InfiniteViewPager.AutoViewPager;
import com.valvovik.dbtransport.v2.R;

public class BusRouteDetailTimetableFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null.
     */
    private BusRouteDetailTimetableFragment target;

    public BusRouteDetailTimetableFragment_ViewBinding(BusRouteDetailTimetableFragment target, View source) {
        this.target = target;

        // Each lookup fails when the id is absent from source or the view has another type; the
        // quoted field name appears in that error.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.timetable_viewpager, "field 'viewPager'", AutoViewPager.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.left_arrow_container = Utils.findRequiredViewAsType(source, R.id.left_arrow_container, "field 'left_arrow_container'", RelativeLayout.class);
        target.right_arrow_container = Utils.findRequiredViewAsType(source, R.id.right_arrow_container, "field 'right_arrow_container'", RelativeLayout.class);
        target.left_arrow = Utils.findRequiredViewAsType(source, R.id.left_arrow, "field 'left_arrow'", ImageView.class);
        target.right_arrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'right_arrow'", ImageView.class);
    }

    @Override
    public void unbind() {
        BusRouteDetailTimetableFragment target = this.target;
        // A second unbind throws; the target reference is dropped before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.title = null;
        target.left_arrow_container = null;
        target.right_arrow_container = null;
        target.left_arrow = null;
        target.right_arrow = null;
    }
}
