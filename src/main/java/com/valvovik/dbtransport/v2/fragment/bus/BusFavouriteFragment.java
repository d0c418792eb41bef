/*
 * Lists the user's favourite bus lines from the local database in a RecyclerView, and shows an
 * empty-state text when there are none. mData is the one list shared with MyFavAdapter: it is
 * created, filled from getFavouriteBusList, handed to the adapter, and refilled in place each time
 * the page becomes visible. Tapping an item whose status is 1 opens a
 * BusRouteDetailContainerFragment for that line. Taps that come within one second of the last
 * accepted tap are ignored.
 */
package com.valvovik.dbtransport.v2.fragment.bus;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.adapter.MyFavAdapter;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.module.Bus.BusLine;
import com.valvovik.dbtransport.v2.myInterface.OnRecyclerViewItemClick;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

public class BusFavouriteFragment extends RootFragment{
	private static final String LOG_TAG = "BusFavFragment";

	@BindView(R.id.scroll)
	NestedScrollView nestedScrollView;
	@BindView(R.id.listview)
	RecyclerView listview;
	@BindView(R.id.emptyText)
	TextView emptyText;
	private MyFavAdapter adapter;
	private Context context;
	private ArrayList<BusLine> mData;
	View view;
	long mLastClickTime = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.bus_favourite_fragment, container, false);
		context = getActivity();
		ButterKnife.bind(this, view);
		// The order matters: initVar must create mData before getFavouriteItem fills it, and
		// initView needs the filled list.
		initVar();
		getFavouriteItem();
		initView();
		initList();

		return view;
	}

	private void getFavouriteItem() {
		// Clearing and refilling keeps the same list object that the adapter was given.
		mData.clear();
		mData.addAll(DataBaseHelper.getInstance(context).getFavouriteBusList());
	}

	private void initView() {
		if (mData.size() <= 0) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
		}
	}

	private void initVar() {
		mData = new ArrayList<>();
	}

	private void initList() {

		adapter = new MyFavAdapter(context, mData, true, new OnRecyclerViewItemClick() {
			@Override
			public void OnItemClick(int position) {

				if (!checkClickTooMuch()) {
					// Items with any status other than 1 do nothing when tapped.
					if(mData.get(position).getStatus()==1) {
						Fragment fragment = new BusRouteDetailContainerFragment();
						Bundle bundle = new Bundle();
						// The line's bus number is passed under bundle_bus_line_id, and the detail
						// page is pushed onto the bus_container stack.
						bundle.putString("bundle_bus_line_id", mData.get(position).getBus_num());
						fragment.setArguments(bundle);
						((MainActivity) context).addTabChildFragment(R.id.bus_container, fragment.getClass().getSimpleName(), fragment, true);
					}
				}
			}
		});
		listview.setAdapter(adapter);
		listview.setLayoutManager(new LinearLayoutManager(context));
		listview.setItemAnimator(new SlideInLeftAnimator());

		// Re-checks the empty state whenever the adapter reports removed items, so the text
		// appears once the last favourite is removed.
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				Log.d(LOG_TAG, "Count:" + itemCount);
				Log.d(LOG_TAG, "Data Count:" + mData.size());
				if (mData.size() <= 0) {
					emptyText.setVisibility(View.VISIBLE);
				} else {
					emptyText.setVisibility(View.GONE);
				}
			}
		});

	}

	private void prepareDummyData(){
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (getUserVisibleHint()) {
			if (context != null) {
				Util.sendScreen((MainActivity) context, "BusFavourite");
			}
			// Both values are null until onCreateView, so a visibility hint that arrives earlier
			// only sends the screen event.
			if (mData != null && adapter != null) {
				getFavouriteItem();
				initView();
				adapter.updateFavourite(mData);
			}
		}
	}

	/**
	 * Example: if the last accepted tap was at 5000 ms, a tap at 5600 ms returns true and leaves
	 * mLastClickTime unchanged, and a tap at 6100 ms is accepted and becomes the new mark.
	 */
	public boolean checkClickTooMuch() {
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
			return true;
		} else {
			mLastClickTime = SystemClock.elapsedRealtime();
			return false;
		}
	}
}
