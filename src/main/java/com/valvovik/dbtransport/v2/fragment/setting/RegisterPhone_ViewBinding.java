/*
 * Binds a RegisterPhone to its views and undoes the binding on unbind. The constructor looks up
 * each required view by id, casts it into the fragment's field, and wires openTC, Tick and
 * Register to clicks. It keeps the three clickable views so unbind can detach their listeners
 * after clearing the fields; unbind may run only once.
 */
package com.valvovik.dbtransport.v2.fragment.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class RegisterPhone_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private RegisterPhone target;

    private View tcView;
    private View tcTickView;
    private View registerBtnView;

    public RegisterPhone_ViewBinding(final RegisterPhone target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from the layout; the text names the field
        // and method for that error message.
        view = Utils.findRequiredView(source, R.id.tc, "field 'tc' and method 'openTC'");
        target.tc = Utils.castView(view, R.id.tc, "field 'tc'", TextView.class);
        tcView = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a double tap does not call openTC twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openTC();
            }
        });
        view = Utils.findRequiredView(source, R.id.tc_tick, "field 'tc_tick' and method 'Tick'");
        target.tc_tick = Utils.castView(view, R.id.tc_tick, "field 'tc_tick'", ImageView.class);
        tcTickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Tick();
            }
        });
        // Views without click handlers are found and cast in one call.
        target.user_phone_root = Utils.findRequiredViewAsType(source, R.id.user_phone_root, "field 'user_phone_root'", LinearLayout.class);
        target.mobile_no_edit = Utils.findRequiredViewAsType(source, R.id.mobile_no_edit, "field 'mobile_no_edit'", EditText.class);
        // register_btn has a method but no field, so only the view is kept for unbinding.
        view = Utils.findRequiredView(source, R.id.register_btn, "method 'Register'");
        registerBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Register();
            }
        });
    }

    @Override
    public void unbind() {
        RegisterPhone target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tc = null;
        target.tc_tick = null;
        target.user_phone_root = null;
        target.mobile_no_edit = null;

        // Removing each listener stops the views calling into a fragment whose fields are now
        // null.
        tcView.setOnClickListener(null);
        tcView = null;
        tcTickView.setOnClickListener(null);
        tcTickView = null;
        registerBtnView.setOnClickListener(null);
        registerBtnView = null;
    }
}
