/*
 * Shows one timetable page as a ListView of TimeSlot rows passed in the arguments, with a today
 * flag for the adapter. Before the adapter is built, and again on each countDown tick, checknext
 * marks the single row Util.checkNextFerryBus picks as next, and the adapter is given the list
 * again. Creating the view and every scroll ask the BusRouteDetailContainerFragment two levels up
 * to show its floating button. getListScrollY and setListScrollY let a caller save and restore the
 * first visible row.
 */
package com.valvovik.dbtransport.v2.fragment.bus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.TimerUtil;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.adapter.TimetableListAdapter;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.module.TimeTable.TimeSlot;

import java.util.ArrayList;

/**
 * Implements TimerUtil.onCountDown so a timer can drive countDown.
 */
public class BusRouteDetailTimetableContentFragment extends RootFragment implements TimerUtil.onCountDown {

    @BindView(R.id.ic_night) ImageView ic_night;
    @BindView(R.id.txt_hour) TextView txt_hour;
    @BindView(R.id.txt_min) TextView txt_min;

    @BindView(R.id.listview) ListView listView;

    private View view;
    private Context context;
    private TimetableListAdapter adapter;
    private ArrayList<TimeSlot> mData;

    Handler timeHandle;
    TimerUtil.onCountDown onCountDown ;

    boolean timer = false;
    boolean today = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bus_route_detail_timetable_content_fragment, container, false);
        context = getContext();
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, mData stays null, no adapter is set, and countDown later does
            // nothing.
            mData = bundle.getParcelableArrayList("bundle_time_slot");
            today = bundle.getBoolean("bundle_istoday", false);
        }

        initView();

        if (mData != null) {
            initListView();
        }

        return view;
    }

    private void initVar() {
        mData = new ArrayList<>();
    }

    private void initView() {
        // The night icon is always hidden here, and the column labels come from string resources.
        ic_night.setVisibility(View.GONE);
        txt_hour.setText(getResources().getString(R.string.hour));
        txt_min.setText(getResources().getString(R.string.min));
        showFloatingButton();
    }

    private void initListView() {
        // Marks the next departure before the adapter exists, so the first draw already shows it.
        checknext();
        adapter = new TimetableListAdapter(context, mData, false, today);
        listView.setAdapter(adapter);
        // Returning false leaves every touch to the list's normal handling.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires often, including on layout, so the button is re-shown repeatedly
                // while the list moves.
                showFloatingButton();
            }
        });
    }

    /**
     * Sets next on exactly the row whose index Util.checkNextFerryBus returns and clears it on all
     * others. For example, with 3 rows and a result of 1, the flags become false, true, false. An
     * index outside 0..size-1 leaves every row unflagged, and an empty list is left untouched.
     */
    private void checknext() {
        if (mData.size() > 0) {
            int next = Util.checkNextFerryBus(mData);
            for (int i = 0; i < mData.size(); i++) {
                if (i == next) {
                    mData.get(i).setNext(true);
                } else {
                    mData.get(i).setNext(false);
                }
            }
        }
    }

    private void prepareData() {
        String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            hours[i] = String.format("%02d", i);
        }

        String[] time = new String[24];
        for (int i = 0; i < 23; i ++) {
            time[i] = "";
            for (int j = 0; j < 5; j ++) {
                time[i] += String.format("%02d", j * 12);
                time[i] += "    ";
            }
        }

        for (int i = 0; i < 23; i ++) {
            mData.add(new TimeSlot(hours[i % 24], time[i % 24], false, i == 16 ? true : false));
        }
    }

    private void delayHideFloatingButton() {
        Fragment parent = getParentFragment().getParentFragment();
        if (parent instanceof BusRouteDetailContainerFragment) {
            ((BusRouteDetailContainerFragment) parent).delayHideFloatingBtn();
        }
    }

    private void showFloatingButton() {
        // The container is looked for as the grandparent; any other grandparent is ignored.
        Fragment parent = getParentFragment().getParentFragment();
        if (parent instanceof BusRouteDetailContainerFragment) {
            ((BusRouteDetailContainerFragment) parent).showFloatingBtn();
        }
    }

    /**
     * Returns a row position, not pixels, and 0 when the list is not bound.
     */
    public int getListScrollY() {
        if (listView != null) {
            return listView.getFirstVisiblePosition();
        } else {
            return 0;
        }
    }

    public void setListScrollY(int y) {
        if (listView != null) {

            // setSelection brings that row to the top, so it pairs with getListScrollY.
            listView.setSelection(y);
        }
    }

    @Override
    public void countDown(int count) {
        if (mData != null) {
            checknext();
            adapter.updateTime(mData);
        }
    }
}
