/*
 * Shows one bus line: its number badge, its remark state and the two end stops for the current
 * direction, above a child container that holds either the timetable or the route-line fragment.
 * onCreateView binds the views, reads the line id from the arguments, loads the line, adds the
 * timetable, then fills the header and the favourite button, so busLine must be loaded before
 * initView and setLocation run. The direction is the static isReturn, which the swap button flips.
 * The floating buttons fade in on interaction and fade out five seconds later through one Handler.
 */
package com.valvovik.dbtransport.v2.fragment.bus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.Database.DataDatabaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.dialog.DbayDialog;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.fragment.inbox.InboxFragment;
import com.valvovik.dbtransport.v2.module.Bus.BusLine;
import com.valvovik.dbtransport.v2.module.Bus.BusRoute;
import com.melnykov.fab.FloatingActionButton;

public class BusRouteDetailContainerFragment extends RootFragment {
    /**
     * detailMode holds one of these two values. It starts as timetable, which matches the child
     * that initView adds.
     */
    private final static int routeDetailMode = 1, timetableDetailMode = 2;
    @BindView(R.id.btn_remark_container)
    LinearLayout btnRemarkContainer;
    @BindView(R.id.location_to)
    TextView locationTo;
    @BindView(R.id.location_from)
    TextView locationFrom;
    @BindView(R.id.change_btn)
    ImageButton changeLocaationBtn;
    @BindView(R.id.float_btn_fare)
    FloatingActionButton floatBtnFare;
    @BindView(R.id.float_btn_route_timetable_switch)
    FloatingActionButton floatRouteTimetableSwitch;
    @BindView(R.id.float_btn_fav)
    FloatingActionButton floatAddFav;
    @BindView(R.id.float_btn_container)
    LinearLayout floatBtnContainer;
    @BindView(R.id.bus_number)
    TextView bus_number;
    @BindView(R.id.remark_fl)
    FrameLayout remark_fl;
    Context context;
    private Animation fadeIn;
    private Animation fadeOut;
    /**
     * Only the delayed hide is posted to this handler, so clearing all of its messages cancels
     * just that hide.
     */
    private final Handler handler = new Handler();
    private int detailMode;
    boolean isFav;
    /**
     * Static, so a direction chosen on one line carries into the next line opened, unless
     * setLocation resets it for a circular line.
     */
    public static boolean isReturn;
    View view, speaker;
    /**
     * Sent as the timetable page index when refresh rebuilds the timetable.
     */
    int pageIndex = 1;
    BusLine busLine;
    String bus_num;
    BusRouteDetailTimetableFragment busRouteDetailTimetableFragment;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // context is set only in onCreateView, so a visibility hint that arrives before the view
        // exists leaves the action bar alone.
        if (isVisibleToUser && context != null) {
            setActionBar();
        }
    }

    /**
     * Takes the name of the top entry on the parent manager's back stack and, if a child fragment
     * has that tag, marks it visible. With an empty back stack it does nothing.
     */
    public void goCurrentFragment() {
        if(getFragmentManager().getBackStackEntryCount()>0) {
            String backStateName = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();
            Fragment fragment = getChildFragmentManager().findFragmentByTag(backStateName);
            if (fragment != null) {
                    fragment.setUserVisibleHint(true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bus_route_detail, container, false);
        // Inflated with no parent, then handed to the action bar in setActionBar.
        speaker = inflater.inflate(R.layout.speaker, null);
        context = getActivity();
        // Binding has to come first, because initVar already uses floatBtnContainer.
        ButterKnife.bind(this, view);
        initVar();
        setActionBar();
        initView();
        setLocation();
        setFavButton(favChecking());
        return view;
    }

    private void initVar() {
        detailMode = timetableDetailMode;
        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);
        fadeIn.setFillAfter(true);
        fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(500);
        // Only the end of the fade-out matters: the container is then set to GONE, which is the
        // state showFloatingBtn checks for.
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                floatBtnContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Starts the five-second show and hide cycle as the screen opens.
        showFloatingBtn();
        Bundle bundle = getArguments();
        if (bundle != null) {
            bus_num = bundle.getString("bundle_bus_line_id");
        }
        // Runs after the id is read. With no id, or an empty one, busLine is left unset.
        getBusData();
    }

    public void getBusData() {
        if (bus_num != null && !bus_num.isEmpty())
            busLine = DataDatabaseHelper.getInstance(context).getSingleBus(bus_num);
    }

    private void initView() {
        Bundle bundle = new Bundle();
        // The timetable child is keyed by the number of the line that was just loaded.
        bundle.putString("bundle_bus_line_id", busLine.getBus_num());
        busRouteDetailTimetableFragment = new BusRouteDetailTimetableFragment();
        busRouteDetailTimetableFragment.setArguments(bundle);
        ((MainActivity) context).addTabChildFragment(getChildFragmentManager(), R.id.bus_route_container, busRouteDetailTimetableFragment.getClass().getSimpleName(), busRouteDetailTimetableFragment, false);
    }

    private void setLocation() {

        // A circular line has no other direction, so the swap button becomes a static icon that
        // cannot be clicked.
        if (busLine.isCircular()) {
            changeLocaationBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.circular));
            changeLocaationBtn.setClickable(false);
            changeLocaationBtn.setBackground(null);
            // Its one route is the outward one; a swap made on another line must not hide it.
            isReturn = false;
        }

        if (!busLine.isCircular()) {
            // Every route whose direction matches isReturn writes the header, so if several match,
            // the last one in the list is shown. The stop names are HTML, in English or Chinese
            // depending on the locale.
            for (BusRoute busRoute : busLine.getBusRoutes()) {
                if (busRoute.isreturn() == isReturn) {
                    locationFrom.setText(Html.fromHtml(localeUtil.isEnglish(context) ? busRoute.getStart_point() : busRoute.getStart_point_zh()));
                    locationTo.setText(Html.fromHtml(localeUtil.isEnglish(context) ? busRoute.getEnd_point() : busRoute.getEnd_point_zh()));
                }
            }
        } else {
            for (BusRoute busRoute : busLine.getBusRoutes()) {
                // A circular line shows its route whose status is 1; if more than one has that
                // status, the last one wins.
                if (busRoute.getStatus() == 1) {
                    locationFrom.setText(Html.fromHtml(localeUtil.isEnglish(context) ? busRoute.getStart_point() : busRoute.getStart_point_zh()));
                    locationTo.setText(Html.fromHtml(localeUtil.isEnglish(context) ? busRoute.getEnd_point() : busRoute.getEnd_point_zh()));
                }
            }
        }
        bus_number.setText(busLine.getBus_num());
        // Type 0 gets the green badge; any other type gets the default one.
        bus_number.setBackground(ContextCompat.getDrawable(context, busLine.getType() == 0 ? R.drawable.bus_number_green : R.drawable.bus_number));
        // Gray means there is no remark in the current language. Blue means tapping the remark
        // opens it, as onRemarkClick shows.
        if ((localeUtil.isEnglish(this.context) ? busLine.getRemark().isEmpty() : busLine.getRemark_zh().isEmpty()))
            remark_fl.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rounded_button_gray_66));
        else
            remark_fl.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rounded_button_blue));
    }

    private void setActionBar() {
        ((MainActivity) context).BackTitleIcon(R.drawable.left_arrow, context.getString(R.string.bus_title), speaker, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) context).popBackTabChildFragment();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment inboxFragment = new InboxFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("firstIn", false);
                bundle.putBoolean("bundle_pop_child", true);
                inboxFragment.setArguments(bundle);
                ((MainActivity) context).addTabChildFragment(R.id.bus_container, inboxFragment.getClass().getSimpleName(), inboxFragment, true);
            }
        });

        ((MainActivity) context).setCount(DataBaseHelper.getInstance(context).getAnnouncementCount(), 0);
    }

    public void showFloatingBtn() {
        // Any pending hide and any running fade are cancelled first, so repeated calls push the
        // hide back instead of stacking several hides.
        removeFloatAnimation();
        // The container fades in only when it is hidden; a container that is already visible just
        // gets a new timer.
        if (floatBtnContainer.getVisibility() == View.GONE) {
            floatBtnContainer.startAnimation(fadeIn);
            floatBtnContainer.setVisibility(View.VISIBLE);
        }
        delayHideFloatingBtn();
    }

    public void delayHideFloatingBtn() {
        removeFloatAnimation();
        // After 5000 ms the fade-out runs, and its listener then sets the container to GONE.
        handler.postDelayed(() -> {
            floatBtnContainer.clearAnimation();
            floatBtnContainer.startAnimation(fadeOut);
        }, 5000);
    }

    public void removeFloatAnimation() {
        floatBtnContainer.clearAnimation();
        // A null token removes every callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.btn_remark_container)
    public void onRemarkClick() {
        // Nothing happens when the remark for the current language is empty, which matches the
        // gray background set in setLocation.
        if (localeUtil.isEnglish(this.context) ? !busLine.getRemark().isEmpty() : !busLine.getRemark_zh().isEmpty()) {
            DbayDialog dbayDialog = DbayDialog.newInstance(getResources().getString(R.string.remarks), localeUtil.isEnglish(context) ? busLine.getRemark() : busLine.getRemark_zh());
            dbayDialog.show(getChildFragmentManager(), dbayDialog.getClass().getSimpleName());
        }
    }

    @OnClick(R.id.change_btn)
    public void onChnageLocationClick() {
        // A circular line has only one direction; setLocation has already made this button
        // unclickable.
        if (busLine.isCircular())
            return;
        Util.flipView(locationFrom, 0f, 360f);
        Util.flipView(locationTo, 0f, 360f);

        // The texts are swapped in place rather than reread from the routes. Then the direction
        // flag flips, and the child is rebuilt so it reads the new direction.
        String fromText = locationFrom.getText().toString();
        String toText = locationTo.getText().toString();
        locationFrom.setText(toText);
        locationTo.setText(fromText);
        isReturn = !isReturn;
        refresh();
        showFloatingBtn();
    }
    /**
     * Rebuilds the child for the current mode without toggling it, so the new child sees the
     * flipped isReturn. The switch icon shows the other mode. For example, in timetable mode a new
     * timetable with page index 1 and title change false replaces the shown one.
     */
    public void refresh() {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_bus_line_id", busLine.getBus_num());
        Fragment fragment = null;
        if (detailMode == routeDetailMode) {
            fragment = new BusRouteDetailLineFragment();
            fragment.setArguments(bundle);
            floatRouteTimetableSwitch.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_timetable_white));
        } else if (detailMode == timetableDetailMode) {
            fragment = new BusRouteDetailTimetableFragment();
            bundle.putInt("BUNDLE_BUS_PAGE_INDEX", pageIndex);
            bundle.putBoolean("BUNDLE_BUS_CHANGE_TITLE", false);
            fragment.setArguments(bundle);
            floatRouteTimetableSwitch.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_route_white));
        }
        ((MainActivity) context).replaceTabChildFragment(getChildFragmentManager(), R.id.bus_route_container, fragment.getClass().getSimpleName(), fragment, false);
    }
    @OnClick(R.id.float_btn_fare)
    public void onFareClick() {
        // The fare opens as a child dialog. The hide timer is cancelled so the buttons stay
        // visible until the next showFloatingBtn.
        BusFareDialogFragment dialogFragment = BusFareDialogFragment.newInstance(busLine.getBusFare());
        dialogFragment.show(getChildFragmentManager(), "dialog");
        removeFloatAnimation();
    }

    @OnClick(R.id.float_btn_route_timetable_switch)
    public void onRouteTimetableSwitchClick() {
        showFloatingBtn();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_bus_line_id", busLine.getBus_num());
        Fragment fragment = null;
        if (detailMode == routeDetailMode) {
            detailMode = timetableDetailMode;
            fragment = new BusRouteDetailTimetableFragment();
            fragment.setArguments(bundle);
            floatRouteTimetableSwitch.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_route_white));
        } else if (detailMode == timetableDetailMode) {
            detailMode = routeDetailMode;
            fragment = new BusRouteDetailLineFragment();
            fragment.setArguments(bundle);
            floatRouteTimetableSwitch.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_timetable_white));
        } else {
            return;
        }
        ((MainActivity) context).replaceTabChildFragment(getChildFragmentManager(), R.id.bus_route_container, fragment.getClass().getSimpleName(), fragment, false);
    }

    @OnClick(R.id.float_btn_fav)
    public void onFloatFavClick() {
        // The state is reread from the database rather than kept in a field, so the button follows
        // what is stored.
        boolean current = favChecking();
        if (current) {//Delete
            DataBaseHelper.getInstance(context).changeBusFavourite(false, busLine);
            setFavButton(!current);
        } else {//Add
            // Adding is refused with a toast once 10 or more favourite lines are stored; removing
            // has no limit.
            if(DataBaseHelper.getInstance(context).getBusFavCount()>=10)
                Util.showToast(context, getString(R.string.fav_more_bus));
            else {
                DataBaseHelper.getInstance(context).changeBusFavourite(true, busLine);
                setFavButton(!current);
            }
        }
    }

    /**
     * true paints the filled heart and logs an analytics event. Because onCreateView calls this
     * too, the event also fires when a line that is already a favourite is opened.
     */
    private void setFavButton(boolean current) {
        if (!current) {
            floatAddFav.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add_heart_white));
            floatAddFav.setColorNormal(ContextCompat.getColor(context, R.color.org));
        } else {
            floatAddFav.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_fill_heart_white));
            floatAddFav.setColorNormal(ContextCompat.getColor(context, R.color.dark_red));
            Util.sendEvent((MainActivity)context, "Bus Line Favourite", "Bus Route Favourite Clicked", "Line Number = " + busLine.getBus_num());
        }
    }

    private boolean favChecking() {
        return DataBaseHelper.getInstance(context).checkBusFav(busLine.getBus_num(),1);
    }

    @Override
    public void onPopBack() {
        super.onPopBack();
        // On return from a child such as the inbox, this screen's action bar is restored.
        setActionBar();
        // The timetable shown now, if any: a swap or a switch replaces the one initView added,
        // and that one is no longer attached.
        Fragment timetable = getChildFragmentManager().findFragmentById(R.id.bus_route_container);
        // Only a timetable child gets the visibility hint; a route-line child is left as it is.
        if(timetable instanceof BusRouteDetailTimetableFragment)
            timetable.setUserVisibleHint(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending hide would animate a view that is gone; onCreateView schedules it again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onBackPressed() {
        ((MainActivity) context).popBackTabChildFragment();
        // Returning true tells the caller that this fragment has handled the back press by popping
        // the tab child.
        return true;
    }
}
