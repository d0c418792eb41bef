/*
 * Connects MyAccountFragment's annotated fields and click handlers to the inflated layout. The
 * constructor looks up each required view by id, casts it to the field's type and stores it on the
 * target. For each clickable view it installs a DebouncingOnClickListener that calls the matching
 * handler. The views that got listeners are kept here so unbind can detach them later; unbind then
 * nulls the target's view fields and those listeners, and may run only once.
 */
package com.valvovik.dbtransport.v2.fragment.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvovik.dbtransport.v2.R;

public class MyAccountFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; a null value marks the bindings as already cleared.
     */
    private MyAccountFragment target;

    /**
     * Only views that received a click listener are stored, so unbind can remove each listener;
     * views bound just to fields are not kept.
     */
    private View nonLoginView;
    private View addPlaceView;
    private View addFavView;
    private View languagesView;
    private View logoutBtnRlView;
    private View accountManagementTvView;
    private View noticeBoardView;
    private View policyView;
    private View editInfoView;
    private View reminderView;
    private View bookingHistoryView;

    /**
     * Every lookup goes through findRequiredView, which throws if the id is not in source; the
     * quoted text names the field and method in that error.
     */
    public MyAccountFragment_ViewBinding(final MyAccountFragment target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found once, cast into the field when there is one,
        // stored, and then given its listener.
        View view;
        target.myplace_recycler = Utils.findRequiredViewAsType(source, R.id.myplace_recycler, "field 'myplace_recycler'", RecyclerView.class);
        target.myfav_recycler = Utils.findRequiredViewAsType(source, R.id.myfav_recycler, "field 'myfav_recycler'", RecyclerView.class);
        target.logged_in = Utils.findRequiredViewAsType(source, R.id.logged_in, "field 'logged_in'", LinearLayout.class);
        // non_login is both a field and the login trigger, so it is found as a plain View first
        // and then cast to LinearLayout.
        view = Utils.findRequiredView(source, R.id.non_login, "field 'non_login' and method 'login'");
        target.non_login = Utils.castView(view, R.id.non_login, "field 'non_login'", LinearLayout.class);
        nonLoginView = view;
        // The debouncing listener drops clicks that arrive in the same burst as an earlier one, on
        // top of the fragment's own one-second check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        target.addmyplace = Utils.findRequiredViewAsType(source, R.id.addmyplace, "field 'addmyplace'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.add_place, "field 'add_place' and method 'addPlace'");
        target.add_place = Utils.castView(view, R.id.add_place, "field 'add_place'", RelativeLayout.class);
        addPlaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addPlace();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_fav, "field 'add_fav' and method 'addFav'");
        target.add_fav = Utils.castView(view, R.id.add_fav, "field 'add_fav'", RelativeLayout.class);
        addFavView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addFav();
            }
        });
        view = Utils.findRequiredView(source, R.id.languages, "field 'languages' and method 'setLanguage'");
        target.languages = Utils.castView(view, R.id.languages, "field 'languages'", RelativeLayout.class);
        languagesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setLanguage();
            }
        });
        target.ver = Utils.findRequiredViewAsType(source, R.id.ver, "field 'ver'", TextView.class);
        view = Utils.findRequiredView(source, R.id.logout_btn_rl, "field 'logout_btn_rl' and method 'logout'");
        target.logout_btn_rl = Utils.castView(view, R.id.logout_btn_rl, "field 'logout_btn_rl'", RelativeLayout.class);
        logoutBtnRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the other handlers, logout receives the clicked view, which it hides.
                target.logout(p0);
            }
        });
        target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
        target.userphone = Utils.findRequiredViewAsType(source, R.id.userphone, "field 'userphone'", TextView.class);
        target.myaccount_hire_car_history = Utils.findRequiredViewAsType(source, R.id.myaccount_hire_car_history, "field 'myaccount_hire_car_history'", LinearLayout.class);
        // The myplace_line field is a plain View, so no cast is needed.
        target.myplace_line = Utils.findRequiredView(source, R.id.myplace_line, "field 'myplace_line'");
        // accountManagementTv is stored in the field accountManagementV as a plain View, with no
        // cast.
        view = Utils.findRequiredView(source, R.id.accountManagementTv, "field 'accountManagementV' and method 'openAccountManagement'");
        target.accountManagementV = view;
        accountManagementTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openAccountManagement();
            }
        });
        // noticeBoard, policy, edit_info, reminder and booking_history have no field; only their
        // listeners are bound.
        view = Utils.findRequiredView(source, R.id.noticeBoard, "method 'onNoticeBoardClicked'");
        noticeBoardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNoticeBoardClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.policy, "method 'ViewTC'");
        policyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ViewTC();
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_info, "method 'editInfo'");
        editInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.editInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.reminder, "method 'Reminder'");
        reminderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Reminder();
            }
        });
        view = Utils.findRequiredView(source, R.id.booking_history, "method 'goBookingHistory'");
        bookingHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBookingHistory();
            }
        });
    }

    @Override
    public void unbind() {
        MyAccountFragment target = this.target;
        // A second call throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields leaves the fragment holding no references to the unbound layout.
        target.myplace_recycler = null;
        target.myfav_recycler = null;
        target.logged_in = null;
        target.non_login = null;
        target.addmyplace = null;
        target.add_place = null;
        target.add_fav = null;
        target.languages = null;
        target.ver = null;
        target.logout_btn_rl = null;
        target.username = null;
        target.userphone = null;
        target.myaccount_hire_car_history = null;
        target.myplace_line = null;
        target.accountManagementV = null;

        // Removing each listener stops the views from calling into the fragment after unbinding.
        nonLoginView.setOnClickListener(null);
        nonLoginView = null;
        addPlaceView.setOnClickListener(null);
        addPlaceView = null;
        addFavView.setOnClickListener(null);
        addFavView = null;
        languagesView.setOnClickListener(null);
        languagesView = null;
        logoutBtnRlView.setOnClickListener(null);
        logoutBtnRlView = null;
        accountManagementTvView.setOnClickListener(null);
        accountManagementTvView = null;
        noticeBoardView.setOnClickListener(null);
        noticeBoardView = null;
        policyView.setOnClickListener(null);
        policyView = null;
        editInfoView.setOnClickListener(null);
        editInfoView = null;
        reminderView.setOnClickListener(null);
        reminderView = null;
        bookingHistoryView.setOnClickListener(null);
        bookingHistoryView = null;
    }
}
