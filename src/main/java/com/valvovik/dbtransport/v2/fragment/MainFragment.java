/*
 * Builds the main tabbed screen: a view pager whose pages are a ferry container, a bus container,
 * an optional hire-car page and an account container, each paired with a tab icon, plus a separate
 * container view that other screens are swapped into. onCreateView reads launch arguments, then
 * runs findViewByID, initVar and initTab in that order, because initTab needs the pager, the
 * container and both lists those steps fill. Other code drives it through public methods that
 * switch page, show the container, swap fragments into it and show or hide the tab strip. Back
 * presses and pop-back are forwarded to the current page's fragment. The host context must
 * implement IUpdateServices, which is called when the first two pages are selected.
 */
package com.valvovik.dbtransport.v2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.adapter.BasicTabViewPagerAdapter;
import com.valvovik.dbtransport.v2.fragment.bus.BusContainerFragment;
import com.valvovik.dbtransport.v2.fragment.ferry.FerryContainerFragment;
import com.valvovik.dbtransport.v2.fragment.hireCar.HireCar;
import com.valvovik.dbtransport.v2.fragment.setting.MyAccountContainer;
import com.valvovik.dbtransport.v2.fragment.setting.MyAccountFragment;
import com.valvovik.dbtransport.v2.myInterface.IUpdateServices;
import com.valvovik.dbtransport.v2.myInterface.OnBackPressListener;
import com.valvovik.dbtransport.v2.override.NonSwipeableViewPager;

import java.util.ArrayList;

public class MainFragment extends RootFragment implements OnBackPressListener {

    private static final String LOG_TAG = "MainFragment";

    /**
     * Child fragment manager of this fragment, shared by the pager adapter and replaceFragment, so
     * every page and swapped-in screen is nested under this fragment.
     */
    private FragmentManager fragmentManager;
    /**
     * Target of replaceFragment; it is set to GONE whenever a tab page is chosen and made visible
     * again only by showInbox.
     */
    private FrameLayout main_fragment_container;
    private BasicTabViewPagerAdapter viewPagerAdapter;
    public NonSwipeableViewPager mViewPager;
    private PagerSlidingTabStrip tabLayout;
    private View view;
    /**
     * These two lists run in parallel: entry i of each describes pager page i, so they must be
     * added to in the same order and kept the same length.
     */
    ArrayList<Fragment> fragmentArrayList;
    ArrayList<Integer> icon_array;

    /**
     * Launch flags copied from the arguments bundle; they keep these defaults when no arguments
     * are set.
     */
    boolean goPage=false, isPush = false, isLang = false;
    /**
     * Page index to open when goPage is true.
     */
    int page = 0;

    private IUpdateServices mUpdateServices;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A null root means the inflater applies no layout parameters from a parent to the root
        // view.
        view = inflater.inflate(R.layout.fragment_main, null);

        Bundle data = this.getArguments();
        if (data != null) {
            goPage = data.getBoolean("extra_change", false);
            page = data.getInt("extra_change_page", 0);
            isPush = data.getBoolean("isPush", false);
            isLang = data.getBoolean("isLang", false);
        }

        ((MainActivity) getContext()).showToolbar(true);
        // findViewByID must run first because initTab uses the pager and container it finds, and
        // initVar must run before initTab because the adapter is built from its lists.
        findViewByID();
        initVar();
        initTab();
        initView();
        setListener();


        // Runs after initTab so the adapter exists and getItem(page) can be checked.
        if (goPage) {
            Util.debugLog("MyFirebaseMsgService", "goPage");
            if (mViewPager != null) {
                Util.debugLog("MyFirebaseMsgService", "ViewPager not null");
                // When the requested page is the account container, static flags on
                // MyAccountFragment are set before the page is shown; changeLang is set only when
                // isLang is also true.
                if (viewPagerAdapter.getItem(page) instanceof MyAccountContainer) {
                    MyAccountFragment.setActionBar = true;
                    if (isLang) {
                        MyAccountFragment.changeLang = true;
                    }
                }
                // Page 0 is reached by way of page 1, so the move to 0 is a change from another
                // page rather than a request for the page that is already current.
                if (page == 0) {
                    mViewPager.setCurrentItem(1);
                    mViewPager.setCurrentItem(0);
                } else {
                    mViewPager.setCurrentItem(page);
                }
                // Hidden so the container does not stay shown over the chosen page.
                main_fragment_container.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement IUpdateServices fails here with a ClassCastException
            // at attach time rather than later, when a page is selected.
            mUpdateServices = (IUpdateServices) context;
        } catch (ClassCastException castException) {
            throw new ClassCastException(context.toString() + " must implement LogoutUser");
        }
    }

    private void initVar() {
        fragmentManager = getChildFragmentManager();

        icon_array = new ArrayList<>();
        fragmentArrayList = new ArrayList<>();

        // Add order fixes tab positions: ferry 0, bus 1, hire car 2 when present, account last, at
        // 3 with the hire car or 2 without it.
        icon_array.add(R.drawable.ferry_tab_icon_box);
        fragmentArrayList.add(new FerryContainerFragment());

        fragmentArrayList.add(new BusContainerFragment());
        icon_array.add(R.drawable.bus_tab_icon_box);

        // When Util.isSoftLaunch returns true, the hire-car page is left out and the pager has
        // three pages instead of four.
        if (!Util.isSoftLaunch(getContext())) {
            fragmentArrayList.add(new HireCar());
            icon_array.add(R.drawable.hirecar_tab_icon_box);
        }

        fragmentArrayList.add(new MyAccountContainer());
        icon_array.add(R.drawable.myaccount_tab_icon_box);

    }

    private void findViewByID() {
        mViewPager = view.findViewById(R.id.tab_main_container);
        main_fragment_container = view.findViewById(R.id.main_fragment_conteiner);
    }

    private void initTab() {
        Util.debugLog("MainF", "initTab " + String.valueOf(goPage));
        tabLayout = view.findViewById(R.id.basic_tabs);
        // The adapter receives the container and the parallel icon and fragment lists built in
        // initVar.
        viewPagerAdapter = new BasicTabViewPagerAdapter(getActivity(), fragmentManager, main_fragment_container, icon_array, fragmentArrayList);
        mViewPager.setAdapter(viewPagerAdapter);

        // PagerSlidingTabStrip reads the pager's adapter when bound, so setAdapter has to come
        // first.
        tabLayout.setViewPager(mViewPager);
        // With at most four pages, a limit of four keeps every page alive once it has been
        // created.
        mViewPager.setOffscreenPageLimit(4);


        DataBaseHelper dataBaseHelper = DataBaseHelper.getInstance(getContext());

        // Example: with zero announcements and no goPage request, page 0 is selected and the
        // container hidden; with any announcements, or when goPage is set, the container's
        // visibility is left unchanged here.
        if (dataBaseHelper.getAnnouncementCount() == 0 && !goPage) {
            mViewPager.setCurrentItem(1);
            mViewPager.setCurrentItem(0);
            main_fragment_container.setVisibility(View.GONE);
        }

        // Reselecting a tab sets MainActivity.touchTab and always hides the container; if the
        // container was visible and the tab is 0, page 0 is first reached again by way of page 1.
        tabLayout.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                MainActivity.touchTab = true;
                if (main_fragment_container.getVisibility() == View.VISIBLE) {
                    if (position == 0) {
                        mViewPager.setCurrentItem(1);
                        mViewPager.setCurrentItem(0);
                    }
                }
                main_fragment_container.setVisibility(View.GONE);
            }

        });

        // Pager events reach this listener through the tab strip; onPageSelected and
        // onPageScrollStateChanged set MainActivity.touchTab, but onPageScrolled does not.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Util.debugLog("TabLayout","onPageScrolled");
            }

            public void onPageSelected(int position) {
                MainActivity.touchTab = true;
                Util.debugLog("TabLayout","onPageSelected");
                if (position == 0 || position == 1) {
                    // call update app api only when on tab 1 or 2 (Ferry & Bus)
                    if(mUpdateServices != null) {
                        mUpdateServices.onCheckLatestUpdateVersion();
                    }
                }
            }

            public void onPageScrollStateChanged(int state) {
                MainActivity.touchTab = true;
                Util.debugLog("TabLayout","onPageScrollState");
            }
        });
    }

    public BasicTabViewPagerAdapter getViewPagerAdapter() {
        return viewPagerAdapter;
    }

    @Override
    public boolean onBackPressed() {
        // The current page's fragment must implement OnBackPressListener or the cast fails; when
        // no fragment is registered for that page, false is returned.
        OnBackPressListener fragment = (OnBackPressListener) viewPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());

        if (fragment != null) {
            return fragment.onBackPressed();
        }

        return false;
    }

    @Override
    public void onPopBack() {
        super.onPopBack();
        if (mViewPager != null && viewPagerAdapter != null) {
            // The current page's fragment must extend RootFragment or this cast throws.
            RootFragment fragment = (RootFragment)viewPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());

            if (fragment != null) {
                fragment.onPopBack();
            }
        }

    }

    public Fragment getCurrentTabFragment() {
        return viewPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());
    }

    public FragmentManager getCurrentTabFrm() {
        // Needs a registered fragment for the current page, since the result is used directly with
        // no null check.
        return viewPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem()).getChildFragmentManager();
    }

    /**
     * Replaces whatever is in the container using the child manager with a fade; when
     * isBackStateAdd is true, the back-stack entry is named with the same tag as the fragment.
     */
    public void replaceFragment(Fragment fragment, String fragmentTag, boolean isBackStateAdd) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ft.replace(R.id.main_fragment_conteiner, fragment, fragmentTag);
        if (isBackStateAdd) {
            ft.addToBackStack(fragmentTag);
        }
        // Allowing state loss lets the commit go through after state has been saved, but the
        // change is then not kept if that state is restored.
        ft.commitAllowingStateLoss();
    }

    public void showInbox() {
        // Only makes the container visible; its content comes from earlier replaceFragment calls.
        main_fragment_container.setVisibility(View.VISIBLE);
    }

    public void setCurrentPage(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }

        // After switching, the page fragment's onResume is called directly, outside the normal
        // lifecycle, so the page refreshes.
        RootFragment fragment = (RootFragment) viewPagerAdapter.getRegisteredFragment(mViewPager.getCurrentItem());
        if (fragment != null) {
            fragment.onResume();
        }
    }

    public void showBottomTabBar() {
        tabLayout.setVisibility(View.VISIBLE);
    }

    public void hideBottomTabBar() {
        tabLayout.setVisibility(View.GONE);
    }

    public void setUnRead(int count) {
        if (tabLayout != null) {
            // Tab index 2 is the hire-car tab in a full build and the account tab under soft
            // launch, following the order set in initVar; the adapter draws the count onto that
            // tab's view.
            View tab = tabLayout.getTabsContainer().getChildAt(2);

            if (tab != null) {
                viewPagerAdapter.updateUnread(count, tab);
            }
        }
    }

    private void initView(){

    }

    public void setListener(){

    }

    @Override
    public void onDestroyView() {
        // The lists are cleared and every child fragment is removed before super, so the next
        // onCreateView builds fresh pages from new instances made in initVar.
        fragmentArrayList.clear();
        viewPagerAdapter.clearAllFragments();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        super.onDestroyView();
    }

}
