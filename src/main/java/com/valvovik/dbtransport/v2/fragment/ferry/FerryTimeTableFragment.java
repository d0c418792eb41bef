/*
 * Shows the timetable of one ferry line in one direction as swipeable pages, one per timetable
 * item, with a copy of the last page in front and a copy of the first page behind so that swiping
 * wraps around. The direction is the parent FerryFragment's isReturn flag, which swapLocation
 * toggles, and the parent must be a FerryFragment because every step casts to it. The line comes
 * from the fragment arguments or, when none was given, from the first line in the database once
 * the fragment becomes visible. prepareData picks the items for the direction and builds titles
 * indexed by pager position; isSpecialDay then marks today's item and calls initView, which builds
 * the pages and opens on today. initVar makes the page listener, setListener installs it with the
 * arrow clicks, and startHandler runs a countdown on the shown page at each whole minute.
 */
package com.valvovik.dbtransport.v2.fragment.ferry;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvovik.dbtransport.v2.CustomView.InfiniteViewPager.AutoViewPager;
import com.valvovik.dbtransport.v2.Database.DataDatabaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Pref;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.adapter.TimeTableViewPager;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.module.Ferry.FerryLine;
import com.valvovik.dbtransport.v2.module.Ferry.FerryRoute;
import com.valvovik.dbtransport.v2.module.Ferry.FerryTimetableItem;
import com.valvovik.dbtransport.v2.module.TitleEngZh;
import com.valvovik.dbtransport.v2.module.SpecialDay;

import java.util.ArrayList;

public class FerryTimeTableFragment extends RootFragment{
    private View view;
    /**
     * Filled by ButterKnife.bind in onCreateView through the generated binding class.
     */
    @BindView(R.id.timetable_viewpager) AutoViewPager viewPager;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.left_arrow_container) RelativeLayout left_arrow_container;
    @BindView(R.id.right_arrow_container) RelativeLayout right_arrow_container;
    @BindView(R.id.location_from) TextView location_from;
    @BindView(R.id.location_to) TextView location_to;
    @BindView(R.id.change_btn) ImageButton changeBtn;
    @BindView(R.id.left_arrow) ImageView left_arrow;
    @BindView(R.id.right_arrow) ImageView right_arrow;

    private Context context;
    /**
     * Items of the route whose return flag matches the parent's direction, in page order; empty
     * when no route matches.
     */
    private ArrayList<FerryTimetableItem> ferryTimetableItems;
    /**
     * Titles indexed by pager position, with two more entries than there are items. With items A,
     * B, C it holds C, A, B, C, A, so the copy pages show the title of the page they mirror.
     */
    private ArrayList<TitleEngZh> TimeTableTitle;
    private ArrayList<Fragment> arr_fragment;
    TimeTableViewPager adapter;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Pager position the arrow buttons step from. It is updated by onPageSelected and by the arrow
     * clicks.
     */
    private int viewPagerPosition;
    Handler timeHandle = new Handler();
    Runnable runnable;

    FerryLine ferryLine;
    /**
     * Last position reported by onPageScrolled. swapLocation uses it to go back to the page the
     * user was on.
     */
    int pageIndex;
    /**
     * Index into ferryTimetableItems, not a pager position; the matching page sits at
     * todayIndex+1. prepareData does not reset it, so when no item matches it keeps its earlier
     * value.
     */
    int todayIndex = 0;

    /**
     * Swaps the two location labels in place instead of calling setLocation, flips the parent's
     * direction, and rebuilds the pages for the new direction.
     */
    @OnClick(R.id.change_btn)
    public void swapLocation() {
        Util.flipView(location_from,0,360);
        Util.flipView(location_to,0,360);
        String from = location_from.getText().toString();
        String to = location_to.getText().toString();
        location_from.setText(to);
        location_to.setText(from);
        ((FerryFragment)getParentFragment()).isReturn = !((FerryFragment)getParentFragment()).isReturn;
        // Reloading rebuilds the adapter and lands on todayIndex+1. Setting the page again returns
        // to the position last seen in onPageScrolled.
        if (ferryLine !=null){
            prepareData();
            viewPager.setCurrentItem(pageIndex);
            // A position past the real pages is folded back. With 3 items, position 4, the copy of
            // the first page, becomes 1.
            if (pageIndex >= ferryTimetableItems.size())
                pageIndex -=ferryTimetableItems.size();
            if (ferryTimetableItems.size()>0){
                // Page k shows item k-1. With 3 items, position 1 gives p 0, and position 0 gives
                // p -1, which wraps to 2, the last item.
                int p = pageIndex -1;
                if (p>= ferryTimetableItems.size()) p=0;
                else if (p<0) p = ferryTimetableItems.size()-1;
                title.setText(localeUtil.isEnglish(context) ? ferryTimetableItems.get(p).getTitle() : ferryTimetableItems.get(p).getTitle_zh());
            }
            // false keeps the title just set from p instead of resetting it to item todayIndex.
            initVar(false);
            setListener();
        }
    }
    /**
     * context is null until onCreateView has run, so a hint that arrives before the view exists is
     * ignored. The steps after loading a line match those in onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            if (context != null){
                if (ferryLine ==null){
                    ArrayList<FerryLine> ferryLines = DataDatabaseHelper.getInstance(context).getFerryLineList();
                    // With an empty database there is no line, and no pages are built.
                    ferryLine = ferryLines.size()>0? ferryLines.get(0) : null;
                }
                if (ferryLine !=null){
                    prepareData();
                    setLocation();
                    initVar();
                    setListener();
                    startHandler();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ferry_time_table_fragment, container, false);
        context = getActivity();
        // Views must be bound before prepareData, because initView writes to the arrows and the
        // pager.
        ButterKnife.bind(this,view);
        Bundle  bundle = getArguments();
        if (bundle !=null)
            ferryLine = bundle.getParcelable("bundle_ferry_line");

        // initVar has to run after prepareData, since it reads the start page that initView set,
        // and setListener has to follow initVar, because it installs the listener initVar creates.
        if (ferryLine !=null){
            prepareData();
            setLocation();
            initVar();
            setListener();
            startHandler();
        }
        return  view;
    }

    private void initVar() {
        initVar(true);
    }
    /**
     * Reads the current page, optionally shows today's title, and builds a new page listener. The
     * listener is not attached here; setListener does that.
     */
    private void initVar(boolean set_title) {
        // The arrows step from the page shown. Position 0 is the leading copy.
        viewPagerPosition = viewPager.getCurrentItem();
        if (ferryTimetableItems.size() > 0 && set_title) {
            title.setText(localeUtil.isEnglish(context) ? ferryTimetableItems.get(todayIndex).getTitle() : ferryTimetableItems.get(todayIndex).getTitle_zh());
        }
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pageIndex = position;
            }
            @Override
            public void onPageSelected(int position) {
                viewPagerPosition =position;
                // Indexing by pager position, not item index, lets the copy pages at both ends
                // show the right title.
                title.setText(localeUtil.isEnglish(context) ? TimeTableTitle.get(position).getTitle() : TimeTableTitle.get(position).getTitle_zh());
                // On reaching the first real page, the leading copy takes the list scroll of the
                // last real page, so swiping back shows the list where the real page left it. With
                // 3 items (5 pages), page 3's scroll goes to page 0; at position 3, page 1's
                // scroll goes to page 4.
                if (position == 1){
                    FerryTimeTableContentFragment realPagerContentFragment = (FerryTimeTableContentFragment)adapter.getItem(adapter.getCount()-2);
                    FerryTimeTableContentFragment pre_last_Fragment = (FerryTimeTableContentFragment)adapter.getItem(0);
                    pre_last_Fragment.setListScrollY(realPagerContentFragment.getListScrollY());
                }else if (position == adapter.getCount()-2){
                    FerryTimeTableContentFragment realPagerContentFragment = (FerryTimeTableContentFragment)adapter.getItem(1);
                    FerryTimeTableContentFragment last_Fragment = (FerryTimeTableContentFragment)adapter.getItem(adapter.getCount()-1);
                    last_Fragment.setListScrollY(realPagerContentFragment.getListScrollY());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // After a swipe settles on a copy page, the pager jumps without animation to the
                // real page it mirrors.
                if (state == ViewPager.SCROLL_STATE_IDLE){
                    // With 3 items there are 5 pages, so settling on 0 jumps to 3 and settling on
                    // 4 jumps to 1.
                    if (viewPager.getCurrentItem() == 0) viewPager.setCurrentItem(adapter.getCount()-2,false);
                    else if (viewPager.getCurrentItem() == adapter.getCount()-1) viewPager.setCurrentItem(1,false);
                }
            }
        };
    }

    /**
     * Builds one content page per timetable item of the current direction, plus the two
     * wrap-around copies when there is more than one item. Only called with at least one item.
     */
    private void initView() {
        arr_fragment = new ArrayList<>();
        for (int i=0;i<ferryTimetableItems.size();i++){
            Bundle bundle = new Bundle();
            // Only routes in the current direction fill the bundle; if several match, the last
            // one's time slots are kept, and the page is flagged as today if any of them marks
            // item i.
            for (FerryRoute ferryRoute: ferryLine.getFerryRoute()){
                if (ferryRoute.isreturn()== ((FerryFragment)getParentFragment()).isReturn){
                    if (ferryRoute.getFerryTimetableItem().get(i).isToday() ){
                        bundle.putBoolean("bundle_istoday",true);
                    }
                    bundle.putParcelableArrayList("bundle_time_slot",ferryRoute.getFerryTimetableItem().get(i).getFerryTimeSlot());
                }
            }
            FerryTimeTableContentFragment adding = new FerryTimeTableContentFragment();
            adding.setArguments(bundle);
            arr_fragment.add(adding);
        }
        // With a single item no copies are added, so the pager holds one page and cannot wrap.
        if (ferryTimetableItems.size()>1){
            // copy of the last page placed before the first one
            {
                FerryTimeTableContentFragment adding = new FerryTimeTableContentFragment();
                Bundle bundle = new Bundle();
                int index = ferryTimetableItems.size()-1;
                for (FerryRoute ferryRoute: ferryLine.getFerryRoute()){
                    if (ferryRoute.isreturn()== ((FerryFragment)getParentFragment()).isReturn){
                        if (ferryRoute.getFerryTimetableItem().get(index).isToday() ){
                            bundle.putBoolean("bundle_istoday",true);
                        }
                        bundle.putParcelableArrayList("bundle_time_slot", ferryTimetableItems.get(index).getFerryTimeSlot());
                    }
                }
                adding.setArguments(bundle);
                // Inserting at index 0 moves the real pages to positions 1 through n.
                arr_fragment.add(0,adding);
            }
            // copy of the first page placed after the last one
            {
                FerryTimeTableContentFragment adding = new FerryTimeTableContentFragment();
                Bundle bundle = new Bundle();
                for (FerryRoute ferryRoute: ferryLine.getFerryRoute()){
                    if (ferryRoute.isreturn()== ((FerryFragment)getParentFragment()).isReturn){
                        if (ferryRoute.getFerryTimetableItem().get(0).isToday() ){
                            bundle.putBoolean("bundle_istoday",true);
                        }
                        bundle.putParcelableArrayList("bundle_time_slot",ferryRoute.getFerryTimetableItem().get(0).getFerryTimeSlot());
                    }
                }
                adding.setArguments(bundle);
                arr_fragment.add(adding);
            }
        }
        // With one page there is nowhere to step, so the arrows are hidden.
        if (arr_fragment.size()<=1){
            left_arrow.setVisibility(View.INVISIBLE);
            right_arrow.setVisibility(View.INVISIBLE);
        }else {
            left_arrow.setVisibility(View.VISIBLE);
            right_arrow.setVisibility(View.VISIBLE);
        }
        adapter = new TimeTableViewPager(context,getChildFragmentManager(),arr_fragment);
        // The limit equals the page count, so no page is destroyed while swiping between
        // neighbours.
        viewPager.setOffscreenPageLimit(arr_fragment.size());
        viewPager.setAdapter(adapter);
        // One is added because position 0 is the leading copy.
        viewPager.setCurrentItem(todayIndex+1);
    }

    /**
     * Shows the start and end points of the route in the current direction, in English or Chinese
     * by locale; the last matching route wins.
     */
    private void setLocation() {
        for (FerryRoute ferryRoute: ferryLine.getFerryRoute()){
            if (ferryRoute.isreturn()== ((FerryFragment)getParentFragment()).isReturn){
                location_from.setText(localeUtil.isEnglish(context) ? ferryRoute.getStart_point() : ferryRoute.getStart_point_zh());
                location_to.setText(localeUtil.isEnglish(context) ? ferryRoute.getEnd_point() : ferryRoute.getEnd_point_zh());
                Util.debugLog("", "Location Table : "+ location_from.getText().toString()+ " "+location_to.getText().toString() +" "+ ((FerryFragment)getParentFragment()).isReturn);
            }
        }
    }

    private void setListener() {
        // The listener made by the last initVar replaces the earlier ones.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(onPageChangeListener);
        left_arrow_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping left from position 1 reaches the leading copy, and the idle check in
                // the page listener then jumps to the real last page.
                if (viewPagerPosition>0)
                    viewPager.setCurrentItem(--viewPagerPosition);
            }
        });
        right_arrow_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPagerPosition<viewPager.getChildCount())
                    viewPager.setCurrentItem(++viewPagerPosition);
            }
        });
    }
    private void getFerryData() {
        ArrayList<FerryLine> ferryLines = DataDatabaseHelper.getInstance(context).getFerryLineList();
        // The line shown is read again by its id; when the database no longer lists it, the first
        // line is used.
        int id = ferryLine.getId();
        if (ferryLines.size()>0) ferryLine = ferryLines.get(0);
        // The loop covers every line, so when several lines share the id, the last one is kept.
        for (FerryLine line : ferryLines) if (line.getId() == id) ferryLine = line;
    }

    /**
     * Loads the items and titles for the current direction. With no matching route or no items,
     * isSpecialDay and initView are skipped and the pager is left as it was.
     */
    private void prepareData() {
        // When the data-update preference is set, the line shown is reloaded from the database.
        if (Pref.getDataUpdate(context)){
            getFerryData();
        }

        ferryTimetableItems = new ArrayList<>();
        TimeTableTitle = new ArrayList<>();
        for (FerryRoute ferryRoute: ferryLine.getFerryRoute()){
            if (ferryRoute.isreturn()== ((FerryFragment)getParentFragment()).isReturn){
                ferryTimetableItems= ferryRoute.getFerryTimetableItem();
            }
        }
        if (ferryTimetableItems.size()>0){
            // The loop runs n+2 times. For i=0 it takes the last item's title, for i=n+1 the first
            // item's title, and for anything between it takes the title of item i-1.
            for (int i=0;i<=ferryTimetableItems.size()+1;i++){
                if (i==0||i==ferryTimetableItems.size()+1){
                    if (i==0) TimeTableTitle.add(new TitleEngZh(ferryTimetableItems.get( ferryTimetableItems.size()-1).getTitle(), ferryTimetableItems.get( ferryTimetableItems.size()-1).getTitle_zh()));
                    else TimeTableTitle.add(new TitleEngZh(ferryTimetableItems.get(0).getTitle(), ferryTimetableItems.get(0).getTitle_zh()));
                }else {
                    TimeTableTitle.add(new TitleEngZh( ferryTimetableItems.get(i-1).getTitle(), ferryTimetableItems.get(i-1).getTitle_zh()));
                }
            }
            // isSpecialDay also builds the pages, so it must run after the item list is set.
            isSpecialDay();
        }
        Util.debugLog("FerryTimeTable","ferryTimetableItems size : "+ferryTimetableItems.size());
    }

    /**
     * Each tick calls countDown(1) on the fragment at the current pager position. Copy pages are
     * counted down only while they are shown.
     */
    public void startHandler(){
        // A tick still pending is dropped, so only one chain runs however often this is called.
        timeHandle.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                if (adapter !=null){
                    Fragment fragment  =adapter.getItem(viewPager.getCurrentItem());
                    if (fragment instanceof FerryTimeTableContentFragment) ((FerryTimeTableContentFragment)fragment).countDown(1);
                    startHandler();
                }
            }
        };
        // Fires on the next whole minute. At 45000 ms past a minute, the delay is 15000 ms. Each
        // run reschedules itself while adapter is set, until onDestroyView removes it.
        timeHandle.postDelayed(runnable,MainActivity._1_MIN - (System.currentTimeMillis() % MainActivity._1_MIN));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView or the next visible hint starts the ticks again.
        timeHandle.removeCallbacks(runnable);
    }

    private void isSpecialDay(){
        // Marks today's item and records it in todayIndex. On a special day, every item with
        // available_time of 3 or more is marked. Otherwise, only items whose available_time equals
        // Util.goToday() are marked. With several matches, todayIndex ends on the last one.
        boolean iSpecialDay = Util.includeSpecialDay(DataDatabaseHelper.getInstance(context).getSpecialDay(false));
        int today = Util.goToday();
        if (ferryTimetableItems!=null)
            for (int i=0;i<ferryTimetableItems.size();i++){
                int day  = ferryTimetableItems.get(i).getAvailable_time();
                // Items are only ever set to today here, never cleared, so a flag set by an
                // earlier pass over the same items stays.
                if (!iSpecialDay){
                    if (day == today){
                        ferryTimetableItems.get(i).setToday(true);
                        todayIndex = i;
                    }
                }else if (day>=SpecialDay.SUNDAY){
                    ferryTimetableItems.get(i).setToday(true);
                    todayIndex = i;
                }
            }
        // initView is called here so that todayIndex is already set when the start page is chosen.
        initView();
    }
}
