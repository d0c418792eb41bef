/*
 * Finds the icon, the two header text views and the list by id and assigns them to the fragment's
 * fields; unbind sets them back to null.
 */
package com.valvovik.dbtransport.v2.fragment.ferry;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class FerryTimeTableContentFragment_ViewBinding implements Unbinder {
    private FerryTimeTableContentFragment target;

    public FerryTimeTableContentFragment_ViewBinding(FerryTimeTableContentFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or has another type, naming the
        // field in the message.
        target.ic_night = Utils.findRequiredViewAsType(source, R.id.ic_night, "field 'ic_night'", ImageView.class);
        target.txt_hour = Utils.findRequiredViewAsType(source, R.id.txt_hour, "field 'txt_hour'", TextView.class);
        target.txt_min = Utils.findRequiredViewAsType(source, R.id.txt_min, "field 'txt_min'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        FerryTimeTableContentFragment target = this.target;
        // Calling unbind twice throws, since the target was already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ic_night = null;
        target.txt_hour = null;
        target.txt_min = null;
        target.listView = null;
    }
}
