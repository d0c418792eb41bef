/*
 * Lists the bus lines from the database in a RecyclerView, with a search box whose text runs
 * through the adapter's filter. onCreateView loads the lines, builds the list and attaches the
 * text watcher. Each time the fragment becomes visible, the lines are reloaded and the list is
 * rebuilt with the search text applied again. Tapping a line opens BusRouteDetailContainerFragment
 * as a tab child with the line number as its argument; taps less than a second after the last
 * accepted one are ignored. The first visible row is remembered so the next rebuild scrolls back
 * to it.
 */
package com.valvovik.dbtransport.v2.fragment.bus;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.Database.DataDatabaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.adapter.BusRouteListAdapter;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.module.Bus.BusLine;
import com.valvovik.dbtransport.v2.myInterface.OnRecyclerViewItemClick;

import java.util.ArrayList;

public class BusRouteFragment extends RootFragment {

    View view;

    @BindView(R.id.txt_search)
    EditText editText;

    private Context context;
    private ArrayList<BusLine> mData;

    /**
     * Elapsed-realtime stamp of the last accepted tap; starts at 0.
     */
    long mLastClickTime = 0;

    @BindView(R.id.listview)
    RecyclerView listView;
    BusRouteListAdapter adapter;
    /**
     * First fully visible row saved on a tap, used once by the next initView and then reset to 0.
     */
    int mPosition = 0;
    ArrayList<BusLine> busLines;
    /**
     * Scratch buffer for addBreakLine, replaced for each long bus number.
     */
    StringBuffer finalString;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // context is null until onCreateView, so an early visibility change does nothing.
        if (getUserVisibleHint() && context != null) {
            getBusData();
            initView();
            Util.sendScreen((MainActivity) context, "BusRoute");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bus_route_fragment, container, false);
        ButterKnife.bind(this, view);

        context = getActivity();

        getBusData();
        Util.debugLog("BusRouteFragment", "BusLine Size " + busLines.size());
        initView();
        setListener();
        return view;
    }

    public void getBusData() {
        // The first load keeps the database list itself; later loads clear and refill that same
        // list object.
        if (busLines == null) {
            this.busLines = DataDatabaseHelper.getInstance(context).getBusLines();
        } else {
            busLines.clear();
            busLines.addAll(DataDatabaseHelper.getInstance(context).getBusLines());
        }

    }

    private void initVar() {
        this.mData = new ArrayList<>();
    }

    /**
     * Needs mData from initVar first; only the line breaks in the sample names differ between
     * tablet and phone layouts.
     */
    private void prepareDummyData() {

        for (int i = 0; i < 10; i++) {

            if (getResources().getBoolean(R.bool.isTablet)) {
                if (i < 50) {
                    mData.add(new BusLine(i, "DB01R" + i, "Discovery Bay Bus Terminus < > Tung Chung MTR Station (Exit D)", 0));
                } else {
                    mData.add(new BusLine(i, i + "", "Discovery Bay Bus Terminus  < > Headland Drive", 1));
                }

            } else {
                if (i < 50) {
                    mData.add(new BusLine(i, "DB01R" + i, "Discovery Bay Bus Terminus\n< >\nTung Chung MTR Station (Exit D)", 0));
                } else {
                    mData.add(new BusLine(i, i + "", "Discovery Bay Bus Terminus\n< > \nHeadland Drive", 1));
                }
            }
        }
    }

    private void initView() {
        // The list handed to the adapter is whatever Util.addBreakLine returns, and it replaces
        // busLines.
        busLines = Util.addBreakLine(busLines);
        adapter = new BusRouteListAdapter(context, busLines, new OnRecyclerViewItemClick() {
            @Override
            public void OnItemClick(int position) {
                if (!checkClickTooMuch()) {
                    int firstPosition = ((LinearLayoutManager) listView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    mPosition = firstPosition;
                    BusLine busLine = adapter.getSelectedBusline(position);
                    Fragment childFragment = new BusRouteDetailContainerFragment();
                    Bundle bundle = new Bundle();

                    // Strips the display line breaks before passing the number under the key
                    // BusRouteDetailTimetableFragment reads.
                    bundle.putString("bundle_bus_line_id", busLine.getBus_num().replace("\n", ""));
                    childFragment.setArguments(bundle);

                    ((MainActivity) context).addTabChildFragment(R.id.bus_container, childFragment.getClass().getSimpleName(), childFragment, true);


                    Util.sendEvent((MainActivity) context, "Bus Line", "Bus Route Clicked", "Line Number = " + busLine.getBus_num());
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(context));
        // Scrolls back to the row saved by the last tap, then clears it so later rebuilds start at
        // the top.
        listView.getLayoutManager().scrollToPosition(mPosition);
        mPosition = 0;
        // A new adapter starts unfiltered, so any text already in the search box is applied again.
        if (editText != null && !editText.getText().toString().isEmpty() && adapter != null) {
            adapter.getFilter().filter(editText.getText().toString());
        }
    }

    public void setListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change with the full current text.
                if (adapter != null) adapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public boolean checkClickTooMuch() {
        // Example: with the last accepted tap at 5000 ms, a tap at 5600 ms is rejected without
        // moving the stamp, and one at 6100 ms is accepted and becomes the new stamp.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return true;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return false;
    }

    // Splits bus numbers longer than 5 characters into lines of 5
    public ArrayList<BusLine> addBreakLine(ArrayList<BusLine> busLines) {

        // Numbers of 5 or fewer characters are untouched; the others are edited in place, and the
        // same list is returned. Example: a 12-character number gets breaks after characters 5 and
        // 10. A 10-character one gets a single break after character 5, because its final chunk of
        // exactly 5 takes the branch without a newline.
        for (int bus = 0; bus < busLines.size(); bus++) {
            BusLine busLine = busLines.get(bus);
            String busNum = busLine.getBus_num();
            if (busNum.length() > 5) {
                finalString = new StringBuffer();
                for (int i = 0; i < busNum.length(); ) {
                    if (busNum.length() - i > 5) {
                        finalString.append(busNum.substring(i, Math.min(i + 5, busNum.length())) + "\n");
                        i = i + 5;
                    } else {
                        finalString.append(busNum.substring(i, Math.min(i + 5, busNum.length())));
                        i += 5;
                    }
                }
                busLine.setBus_num(finalString.toString());
            }
        }
        return busLines;
    }


}
