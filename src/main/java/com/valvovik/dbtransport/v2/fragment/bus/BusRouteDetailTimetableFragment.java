/*
 * Shows the timetables of one bus line, chosen by the id in the fragment arguments, in a looping
 * pager with a title and two arrows. initTimetable drives every build. getBusData loads the line,
 * and prepareData strips timetables that have no time slots and picks the route for the current
 * direction, or on a circular line the route with status 1. isSpecialDay then flags today's
 * timetable, initView builds one content page per timetable plus a copy at each end, and initVar
 * and setListener attach the page listener and the arrows. The static
 * BusRouteDetailContainerFragment.isReturn picks the direction, scrolling writes pageIndex back
 * into the parent fragment, and a Handler ticks the visible page's countdown on a timer aligned to
 * MainActivity._1_MIN.
 */
package com.valvovik.dbtransport.v2.fragment.bus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.CustomView.InfiniteViewPager.AutoViewPager;
import com.valvovik.dbtransport.v2.Database.DataDatabaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.adapter.TimeTableViewPager;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.module.Bus.BusLine;
import com.valvovik.dbtransport.v2.module.Bus.BusRoute;
import com.valvovik.dbtransport.v2.module.Bus.BusTimetable;
import com.valvovik.dbtransport.v2.module.SpecialDay;
import com.valvovik.dbtransport.v2.module.TitleEngZh;

import java.util.ArrayList;
import java.util.List;

public class BusRouteDetailTimetableFragment extends RootFragment {

    View view;
    private TimeTableViewPager adapter;
    private ArrayList<Fragment> arr_fragment;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Pager titles indexed by pager position: with n > 1 timetables it holds n + 2 entries, the
     * last timetable's title first and the first's title last; otherwise it stays empty.
     */
    private ArrayList<TitleEngZh> titleEngZhs;

    /**
     * Pager position the arrows step from; set from the current item in initVar, from each
     * selected page, and by the arrow clicks themselves.
     */
    private int viewPagerPosition;

    @BindView(R.id.timetable_viewpager)
    AutoViewPager viewPager;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.left_arrow_container)
    RelativeLayout left_arrow_container;

    @BindView(R.id.right_arrow_container)
    RelativeLayout right_arrow_container;

    @BindView(R.id.left_arrow)
    ImageView left_arrow;

    @BindView(R.id.right_arrow)
    ImageView right_arrow;

    // Data
    String bus_num;
    BusLine busLine;

    private Context context;
    boolean isReturn = false;

    Handler timeHandle = new Handler();
    Runnable runnable;

    private ArrayList<BusTimetable> busTimetableItems;

    /**
     * Index into busTimetableItems, not a pager position; the matching page sits at todayIndex + 1
     * because of the leading copy.
     */
    int todayIndex = 0;
    /**
     * Pager position, where 1 is the first real page; it comes from the arguments and then tracks
     * scrolling.
     */
    int pageIndex = 1;
    boolean changeTitle = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // context is set only in onCreateView, so a visibility change before the view exists does
        // nothing, since the bound views would still be null then.
        if (isVisibleToUser && context != null) {
            initTimetable();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bus_route_detail_timetable_fragment, container, false);
        context = getActivity();
        ButterKnife.bind(this, view);
        Bundle b = getArguments();
        if (b != null) {
            bus_num = b.getString("bundle_bus_line_id");
            // getInt gives 0 when the key is absent, which is the leading copy page rather than
            // the first real page.
            pageIndex = b.getInt("BUNDLE_BUS_PAGE_INDEX");
            // Defaults to true when the key is missing; when false, the title is derived from
            // pageIndex instead of today's timetable.
            changeTitle = b.getBoolean("BUNDLE_BUS_CHANGE_TITLE", true);
        }

        initTimetable();
        return view;
    }

    public void initTimetable() {
        getBusData();
        // A missing id, or a line the database does not return, leaves the pager and the arrows
        // untouched.
        if (busLine != null) {
            prepareData();

            if (!changeTitle){
                // Overrides the todayIndex + 1 position that initView just set, and restores the
                // page from the arguments or from the last scroll.
                viewPager.setCurrentItem(pageIndex);

                // Turns the pager position into a timetable index. Example with 3 timetables
                // (pages 0 to 4): pageIndex 4 becomes 1 and then item 0, pageIndex 3 becomes 0 and
                // wraps to item 2, and pageIndex 0 gives -1 and wraps to item 2. pageIndex keeps
                // the reduced value.
                if (pageIndex >= busTimetableItems.size()){
                    pageIndex = pageIndex - busTimetableItems.size();
                }
                if (busTimetableItems.size() > 0){
                    int position = pageIndex - 1;
                    if (position >= busTimetableItems.size()){
                        position = 0;
                    } else if (position < 0){
                        position = busTimetableItems.size() - 1;
                    }

                    title.setText(localeUtil.isEnglish(context) ? busTimetableItems.get(position).getName() : busTimetableItems.get(position).getName_zh());
                }
            }

            // Runs after any setCurrentItem above, so viewPagerPosition reads the page actually
            // shown. It must also come before setListener, which attaches the listener built here.
            initVar(changeTitle);
            setListener();
            // With no timetables no pages exist, so the countdown timer is not started.
            if (arr_fragment.size() > 0) {
                startHandler();
            }
        }
    }

    /**
     * If bus_num is null or empty, busLine keeps whatever it held before.
     */
    public void getBusData() {
        if (bus_num != null && !bus_num.isEmpty()) {
            busLine = DataDatabaseHelper.getInstance(context).getSingleBus(bus_num);
        }
    }

    /**
     * The arrows step from the page shown. With changeTitle set, the title starts at today's
     * timetable (todayIndex).
     */
    private void initVar(boolean changeTitle) {
        viewPagerPosition = viewPager.getCurrentItem();
        if (busTimetableItems.size() > 0 && changeTitle) title.setText(localeUtil.isEnglish(context) ? busTimetableItems.get(todayIndex).getName() : busTimetableItems.get(todayIndex).getName_zh());
        // A rebuild replaces the listener that setListener added before.
        viewPager.removeOnPageChangeListener(onPageChangeListener);
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly while dragging, with the leftmost visible position. The value
                // is mirrored into the parent's pageIndex, so the parent must be a
                // BusRouteDetailContainerFragment.
                pageIndex = position;
                ((BusRouteDetailContainerFragment)(getParentFragment())).pageIndex = pageIndex;
            }

            @Override
            public void onPageSelected(int position) {
                viewPagerPosition = position;
                // titleEngZhs is indexed by pager position, including both copies, so its layout
                // must match the pages built in initView.
                title.setText(localeUtil.isEnglish(context) ? titleEngZhs.get(position).getTitle() : titleEngZhs.get((position)).getTitle_zh());

                // On landing at an end real page, the neighbouring copy gets the scroll of the
                // page it stands for, so the later jump shows no change. With 3 timetables (5
                // pages), selecting page 1 copies page 3's scroll into page 0, and selecting page
                // 3 copies page 1's scroll into page 4.
                if (position == 1) {
                    BusRouteDetailTimetableContentFragment lastItem = (BusRouteDetailTimetableContentFragment) adapter.getItem(adapter.getCount() - 2);
                    ((BusRouteDetailTimetableContentFragment) adapter.getItem(0)).setListScrollY(lastItem.getListScrollY());
                } else if (position == adapter.getCount() - 2) {
                    BusRouteDetailTimetableContentFragment firstItem = (BusRouteDetailTimetableContentFragment) adapter.getItem(1);
                    ((BusRouteDetailTimetableContentFragment) adapter.getItem(adapter.getCount() - 1)).setListScrollY(firstItem.getListScrollY());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a swipe settles on a copy, the pager jumps without animation to the real
                // page that copy mirrors. With 5 pages, page 0 goes to 3 and page 4 goes to 1,
                // which makes the pager loop.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(adapter.getCount() - 2, false);
                    } else if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        };

    }

    private void initView() {
        arr_fragment = new ArrayList<>();

        // One page per timetable. Its bundle takes the today flag and the time slots at index i
        // from each route in the current direction; if several routes match, the last one's slots
        // win.
        for (int i = 0; i < busTimetableItems.size(); i++) {
            Bundle b = new Bundle();
            for (BusRoute busRoute : busLine.getBusRoutes()) {
                if (busRoute.isreturn() == BusRouteDetailContainerFragment.isReturn && busRoute.getBusTimetables().size() > 0) {
                    if (busRoute.getBusTimetables().get(i).isToday()) {
                        b.putBoolean("bundle_istoday", true);
                    }

                    b.putParcelableArrayList("bundle_time_slot", busRoute.getBusTimetables().get(i).getBusTimeSlot());
                }
            }
            BusRouteDetailTimetableContentFragment fragment = new BusRouteDetailTimetableContentFragment();
            fragment.setArguments(b);
            arr_fragment.add(fragment);
        }

        // With more than one timetable, a copy of the last page is added at the front and a copy
        // of the first at the end. With 3 timetables the pages read [T2, T0, T1, T2, T0].
        if (busTimetableItems.size() > 1) {
            BusRouteDetailTimetableContentFragment fragment1 = new BusRouteDetailTimetableContentFragment();
            Bundle b1 = new Bundle();
            int position = busTimetableItems.size()-1;
            List<BusRoute> busRoute = busLine.getBusRoutes();
            if(busRoute!= null) {
                for (BusRoute route : busRoute) {
                    if (route.isreturn() == BusRouteDetailContainerFragment.isReturn) {
                        List<BusTimetable> busTimetable = route.getBusTimetables();
                        if (busTimetable != null) {
                            // Unlike the loop above, this copy checks bounds and nulls, so a route
                            // with fewer timetables is passed over.
                            if (position < busTimetable.size()) {
                                BusTimetable timetable = busTimetable.get(position);
                                if (timetable == null) continue;
                                if (timetable.isToday())
                                    b1.putBoolean("bundle_istoday", true);

                                b1.putParcelableArrayList("bundle_time_slot", timetable.getBusTimeSlot());
                            }
                        }
                    }
                }
            }
            fragment1.setArguments(b1);
            arr_fragment.add(0, fragment1);

            BusRouteDetailTimetableContentFragment fragment0 = new BusRouteDetailTimetableContentFragment();
            Bundle b0 = new Bundle();
            for (BusRoute route : busLine.getBusRoutes()) {
                if (route.isreturn() == BusRouteDetailContainerFragment.isReturn && route.getBusTimetables().size() > 0) {
                    if (route.getBusTimetables().get(0).isToday()) {
                        b0.putBoolean("bundle_istoday", true);
                    }

                    b0.putParcelableArrayList("bundle_time_slot", route.getBusTimetables().get(0).getBusTimeSlot());
                }
            }
            fragment0.setArguments(b0);
            arr_fragment.add(fragment0);
        }
        // The arrows show only when there is more than one page, which with the copies means at
        // least two timetables.
        if (arr_fragment.size() > 1) {
            left_arrow.setVisibility(View.VISIBLE);
            right_arrow.setVisibility(View.VISIBLE);
        } else {
            left_arrow.setVisibility(View.INVISIBLE);
            right_arrow.setVisibility(View.INVISIBLE);
        }

        adapter = new TimeTableViewPager(context, getChildFragmentManager(), arr_fragment);
        // Keeps every page created and attached, so copies and real pages keep their fragments
        // while out of view.
        viewPager.setOffscreenPageLimit(arr_fragment.size());
        viewPager.setAdapter(adapter);
        // Offset by one for the leading copy; with a single page, ViewPager clamps position 1 down
        // to 0.
        viewPager.setCurrentItem(todayIndex + 1);
    }

    private void setListener() {
        // Attaches the listener built in initVar, which already removed the previous one.
        viewPager.addOnPageChangeListener(onPageChangeListener);

        left_arrow_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping onto page 0 is allowed; once idle, the scroll-state callback moves the
                // pager to the matching real page at the end.
                if (viewPagerPosition > 0) {
                    viewPager.setCurrentItem(--viewPagerPosition);
                }
            }
        });

        right_arrow_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPagerPosition < viewPager.getChildCount()) {
                    // Reaching the trailing copy likewise ends with a jump back to page 1 once the
                    // pager is idle.
                    viewPager.setCurrentItem(++viewPagerPosition);
                }
            }
        });
    }

    /**
     * Each tick calls countDown(1) on the visible page and then schedules the next tick. The loop
     * stops when adapter is null or when onPause removes it. A rebuild drops the pending tick
     * first, so only one loop runs.
     */
    public void startHandler() {
        timeHandle.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // Looks up the fragment for the current pager position, so a copy that is
                    // being shown ticks as well.
                    Fragment f = adapter.getItem(viewPager.getCurrentItem());
                    if (f instanceof BusRouteDetailTimetableContentFragment) {
                        ((BusRouteDetailTimetableContentFragment) f).countDown(1);
                    }
                    startHandler();
                }

            }
        };

        // Fire at the start of the next minute
        long updateTime = MainActivity._1_MIN - System.currentTimeMillis() % MainActivity._1_MIN;
        // The remainder lies in [0, period), so the delay is never zero. For example, with a 60000
        // ms period and 45000 ms past the boundary, the delay is 15000 ms; exactly at a boundary
        // it is a full period.
        timeHandle.postDelayed(runnable, updateTime);
    }

    /**
     * Marks every timetable that matches today as isToday. todayIndex becomes the last matching index, or
     * 0 if none match. Pages are built only after this, so their bundles can carry the flag.
     */
    private void isSpecialDay() {
        ArrayList<SpecialDay> specialDays = DataDatabaseHelper.getInstance(context).getSpecialDay(true);
        boolean FLAG_SPECIAL_DAY = Util.includeSpecialDay(specialDays);
        int dayInWeek = Util.goToday();

        todayIndex = 0;
        if (busTimetableItems != null) {
            for (int index = 0; index < busTimetableItems.size(); index++) {
                // On a special day, every timetable whose available_time is at least
                // SpecialDay.SUNDAY counts as today; otherwise only those whose available_time
                // equals the weekday from Util.goToday count.
                if ((FLAG_SPECIAL_DAY && busTimetableItems.get(index).getAvailable_time() >= SpecialDay.SUNDAY) || (!FLAG_SPECIAL_DAY && busTimetableItems.get(index).getAvailable_time() == dayInWeek)) {
                    busTimetableItems.get(index).setToday(true);
                    todayIndex = index;
                }
            }
        }

        initView();
    }

    private void prepareData() {
        // Fresh lists on each build. If no route matches below, busTimetableItems stays this empty
        // list and no pages are built.
        this.busTimetableItems = new ArrayList<>();
        this.titleEngZhs = new ArrayList<>();

        // Timetables with no time slots are removed, and the shortened list is stored back on the
        // route with setBusTimetables.
        for (BusRoute busRoute : busLine.getBusRoutes()) {
            ArrayList<BusTimetable> busTimetables = busRoute.getBusTimetables();
            for (int index = 0; index < busRoute.getBusTimetables().size(); index++) {
                if (busRoute.getBusTimetables().get(index).getBusTimeSlot().size() == 0) {
                    // the next timetable moves into this index, so it is checked again
                    busTimetables.remove(index--);
                }
            }

            busRoute.setBusTimetables(busTimetables);
        }

        // If more than one route matches, the last one wins in either branch.
        if (!busLine.isCircular()) {
            for (BusRoute busRoute : busLine.getBusRoutes()) {
                if (busRoute.isreturn() == BusRouteDetailContainerFragment.isReturn) {
                    this.busTimetableItems = busRoute.getBusTimetables();
                    Util.debugLog("", "busTimetableItems : " + busTimetableItems.size());
                }
            }
        } else {
            for (BusRoute busRoute : busLine.getBusRoutes()) {
                if (busRoute.getStatus() == 1) {
                    this.busTimetableItems = busRoute.getBusTimetables();
                    Util.debugLog("", "busTimetableItems : " + busTimetableItems.size());
                }
            }
        }

        // Titles wrap around: last item first, first item last
        if (busTimetableItems.size() > 1) {
            // Runs n + 2 times; with 3 timetables the titles read [T2, T0, T1, T2, T0], one per
            // page built in initView.
            for (int index = 0; index <= busTimetableItems.size() + 1; index++) {
                if (index == 0 || index == busTimetableItems.size() + 1) {
                    if (index == 0) {
                        titleEngZhs.add(new TitleEngZh(busTimetableItems.get(busTimetableItems.size() - 1).getName(),
                                busTimetableItems.get(busTimetableItems.size() - 1).getName_zh()));
                    } else {
                        titleEngZhs.add(new TitleEngZh(busTimetableItems.get(0).getName(),
                                busTimetableItems.get(0).getName_zh()));
                    }
                } else {
                    titleEngZhs.add(new TitleEngZh(busTimetableItems.get(index - 1).getName(),
                            busTimetableItems.get(index - 1).getName_zh()));
                }
            }
        }

        // Continues into isSpecialDay and from there into initView, so busTimetableItems and
        // titleEngZhs must be complete by this point.
        isSpecialDay();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the minute ticks; within this class they start again only when initTimetable runs.
        timeHandle.removeCallbacks(runnable);
    }
}
