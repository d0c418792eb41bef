/*
 * Shows the main bus page: a ViewPager with route and favourite tabs under a PagerSlidingTabStrip,
 * and a banner, updateBtn, that shows whether a data update is available along with the last
 * update time. isUpdate comes from checkHaveUpdate when the view is created, whenever the page
 * becomes visible, and when a DownloadSuccessEvent arrives while the page is started. The banner's
 * colour, text and icon follow that value, and tapping the banner opens the inbox only when it is
 * true. While visible, the page owns the shared action bar and passes visibility down to the
 * current tab's fragment, both on being shown and after a child page pops back.
 */
package com.valvovik.dbtransport.v2.fragment.bus;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Pref;
import com.valvovik.dbtransport.v2.adapter.ViewPagerAdapter;
import com.valvovik.dbtransport.v2.events.DownloadSuccessEvent;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.fragment.inbox.InboxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BusFragment extends RootFragment {


	private View view;
	private ViewPagerAdapter adapter;
	private Fragment[] arr_fragment;
	private String[] arr_tab_name;
	@BindView(R.id.tabs)
	PagerSlidingTabStrip tabs;
	@BindView(R.id.viewpager)
	ViewPager viewPager;
	@BindView(R.id.tv_update)
	TextView updateBtn;
	private Context context;
	private boolean isUpdate = false;
	private View speaker;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isUpdate = DataBaseHelper.getInstance(context).checkHaveUpdate();
			// The banner exists only after onCreateView, so before then isUpdate is refreshed but
			// nothing is drawn.
			if (getView() != null){
				if (isUpdate) {
					setUpdatedText();
				} else {
					setNoUpdatedText();
				}
			}
		}

		if (getUserVisibleHint()) {
			if (context != null) {
				setActionBar();

				// adapter is set in onCreateView. Telling the current tab it is visible lets it
				// reload, as the favourites tab does.
				if (adapter != null) {
					adapter.getItem(viewPager.getCurrentItem()).setUserVisibleHint(true);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.bus_fragment, container, false);
		speaker = inflater.inflate(R.layout.speaker, null);
		context = getActivity();
		ButterKnife.bind(this, view);

		initVar();
		initView();

		// The stored value is what the banner shows until the page is shown again or a download
		// succeeds.
		isUpdate = DataBaseHelper.getInstance(context).checkHaveUpdate();
		if (isUpdate) {
			setUpdatedText();
		} else {
			setNoUpdatedText();
		}

		return view;
	}


	@Override
	public void onStart() {
		super.onStart();
		// Registering in onStart and unregistering in onStop keep the pair balanced. Events posted
		// while the page is stopped are missed, and the visibility check covers those.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Delivered on the main thread because it updates views. The update just imported changes
	 * isUpdate, so it is read again.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(DownloadSuccessEvent event) {
		isUpdate = DataBaseHelper.getInstance(context).checkHaveUpdate();
		if (isUpdate) {
			setUpdatedText();
		} else {
			setNoUpdatedText();
		}
	}

	private void initVar() {

		getBusData();
		Bundle bundle = new Bundle();

		final BusRouteFragment frag1 = new BusRouteFragment();
		frag1.setArguments(bundle);
		final BusFavouriteFragment frag2 = new BusFavouriteFragment();

		// Index order matches arr_tab_name: 0 is routes and 1 is favourites, which are the indexes
		// initView and onPopBack use.
		arr_fragment = new Fragment[] {frag1, frag2};

		arr_tab_name = new String[] { getResources().getString(R.string.route), getResources().getString(R.string.favourite)};
		// The child fragment manager is used because the tab pages are nested inside this
		// fragment.
		adapter = new ViewPagerAdapter(context, getChildFragmentManager(), arr_fragment, arr_tab_name);
	}

	private void initView() {
		viewPager.setAdapter(adapter);
		// Every swipe hides the keyboard, which may have been opened by one tab's input.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				((MainActivity) context).hideKeyboard();
			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		tabs.setViewPager(viewPager);
		// The page opens on the favourites tab when any favourite exists, and on routes otherwise.
		if (!DataBaseHelper.getInstance(context).isFavBusEmpty()) {
			viewPager.setCurrentItem(1);
		} else {
			viewPager.setCurrentItem(0);
		}
	}

	public void getBusData() {
	}

	private void setActionBar() {
		((MainActivity)context).TitleIcon(getResources().getString(R.string.bus_title), speaker, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToUpdatedFragment();
			}
		});

		int count = DataBaseHelper.getInstance(context).getAnnouncementCount();
		((MainActivity) context).setCount(count, 0);
	}

	private void goToUpdatedFragment() {
		Fragment inboxFragment = new InboxFragment();

		Bundle bundle = new Bundle();
		bundle.putBoolean("firstIn", false);
		inboxFragment.setArguments(bundle);

		((MainActivity) context).addTabChildFragment(R.id.bus_container, inboxFragment.getClass().getSimpleName(), inboxFragment, true);
	}

	@OnClick(R.id.tv_update)
	public void onClickUpdatedText() {
		// Banner taps are ignored when no update is available. After opening the inbox the badge
		// is reloaded from the database.
		if (isUpdate) {
			goToUpdatedFragment();

			int count = DataBaseHelper.getInstance(context).getAnnouncementCount();
			((MainActivity) context).setCount(count, 0);
		}
	}

	private void setUpdatedText() {
		updateBtn.setTextColor(ContextCompat.getColor(context, R.color.org_dot));
		// Builds a two-line label from the update text, a line break, the version label, a space
		// and the stored last update time.
		updateBtn.setText(String.format("%s%s%s %s",
				getString(R.string.update_available), System.getProperty("line.separator"),
				getString(R.string.latest_version), Pref.getLastUpdateTime(getContext())));
		updateBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.refresh_orange, 0, 0, 0);
	}

	private void setNoUpdatedText() {
		updateBtn.setTextColor(ContextCompat.getColor(context, R.color.blue77));
		updateBtn.setText(String.format("%s%s%s %s",
				getString(R.string.no_update_available), System.getProperty("line.separator"),
				getString(R.string.current_version), Pref.getLastUpdateTime(getContext())));
		updateBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.refresh_blue, 0, 0, 0);
	}

	/**
	 * Always returns false, so back presses are never consumed here.
	 */
	@Override
	public boolean onBackPressed() {

		return false;
	}

	@Override
	public void onPopBack() {
		super.onPopBack();
		setActionBar();
		// Re-asserts visibility for the tab at the pager's current position, in the same way
		// setUserVisibleHint does.
		RootFragment currentFragment = (RootFragment) adapter.getItem(viewPager.getCurrentItem());
		if (currentFragment != null) {
			currentFragment.setUserVisibleHint(true);
		}
	}
}
