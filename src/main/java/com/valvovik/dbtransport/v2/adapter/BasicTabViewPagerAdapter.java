/*
 * Supplies the fragments and custom icon tabs for a ViewPager paired with a PagerSlidingTabStrip,
 * and reacts to tab selection by tidying the MainActivity fragment back stack. Pages and icons
 * come from two parallel caller lists that share the same position index, and instantiateItem and
 * destroyItem keep a position-to-fragment map of the pages currently alive. Tab handling depends
 * on the static flags touchTab, change_locale and resume in MainActivity, and on
 * shouldShowSelector. tabSelected sets that field to true at the end of a run, so while it is
 * false a selection only arms the adapter.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.astuetz.PagerSlidingTabStrip;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.dialog.HireCarNoteDialog;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.fragment.hireCar.HireCar;
import com.valvovik.dbtransport.v2.fragment.hireCar.HireCarPriceTable;
import com.valvovik.dbtransport.v2.fragment.inbox.InboxFragment;

import java.util.ArrayList;

public class BasicTabViewPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {

    private static final String LOG_TAB = "BasicTabViewPagerAdp";
    ArrayList<Fragment> fragmentlist;
    ArrayList<Integer> imagelist;
    LayoutInflater inflater;
    private View tab_view;
    /*
     * 0 = ferry,
     * 1 = bus,
     * 2 = hire car,
     * 3 = account
     * */
    private int[] imageResId = {
            R.drawable.ic_tab_ferry,
            R.drawable.ic_tab_bus,
            R.drawable.hirecar_tab,
            R.drawable.ic_tab_account
    };
    private final Context context;
    private FrameLayout main_fragment_container;
    /**
     * While false, tabSelected and tabUnselected leave the tab's selected state alone; tabSelected
     * sets it to true at the end of every run except the early inbox return.
     */
    public boolean shouldShowSelector;

    /**
     * Fragments currently instantiated, keyed by page position; getRegisteredFragment returns null
     * for a position that has been destroyed or not yet created.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public BasicTabViewPagerAdapter(Context context, FragmentManager fm, FrameLayout main_fragment_container,
                                    ArrayList<Integer> imagelist,
                                    ArrayList<Fragment> fragmentlist) {
        super(fm);
        this.context = context;
        this.main_fragment_container = main_fragment_container;
        this.imagelist = imagelist;
        this.fragmentlist = fragmentlist;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentlist.get(position);
    }

    @Override
    public int getCount() {
        return fragmentlist.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Tabs are drawn by getCustomTabView with icons only, so no text title is provided.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public View getCustomTabView(ViewGroup parent, int position) {
        // The field keeps only the most recently inflated tab, while updateUnread takes its tab
        // view as a parameter. Icon resource ids come from imagelist at the page's position, so
        // imagelist must be at least as long as fragmentlist.
        tab_view = inflater.inflate(R.layout.main_tab_layout, parent, false);

        ImageView icon = tab_view.findViewById(R.id.icon);
        TextView count = tab_view.findViewById(R.id.count);
        View org_dot = tab_view.findViewById(R.id.org_dot);

        icon.setImageDrawable(ContextCompat.getDrawable(context, imagelist.get(position)));
        // Dot and count start GONE, taking no space, until updateUnread shows the dot.
        org_dot.setVisibility(View.GONE);
        count.setVisibility(View.GONE);
        return tab_view;
    }

    @Override
    public void tabSelected(View tab) {
        // When armed, a touched tab first closes the full-screen hire-car screens. The tab is
        // marked selected unless the selection came from a touch, with a locale change overriding
        // that and clearing its flag. A touch while the inbox container is visible may close the
        // inbox instead.
        if (shouldShowSelector) {
            FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();

            if (MainActivity.touchTab) {
                fullScreenChecking();
            }

            if (!MainActivity.touchTab || MainActivity.change_locale) {
                if (MainActivity.change_locale)
                    MainActivity.change_locale = false;
                tab.setSelected(true);
            }

            if (((MainActivity) context).inbox_container.getVisibility() ==
                    View.VISIBLE && MainActivity.touchTab) {
                // Looks up the top back stack entry using its name as the fragment tag, so the
                // back stack must be non-empty whenever the inbox container is visible and a touch
                // arrives.
                RootFragment fragment = (RootFragment) manager.findFragmentByTag(manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName());

                // An InboxFragment still marked isFirstIn is removed, its entry popped and its
                // container hidden; the method returns here, so touchTab and resume keep their
                // values.
                if (fragment instanceof InboxFragment && ((InboxFragment) fragment).isFirstIn) {
                    Log.d("DEBUG", "Inbox fragment");
                    final FragmentTransaction transaction = manager.beginTransaction();
                    transaction.remove(fragment);
                    transaction.commit();
                    manager.popBackStack();
                    ((MainActivity) context).inbox_container.setVisibility(View.GONE);
                    return;
                }
            }
        }

        // Clears the shared flags after each handled selection so they apply to that selection
        // only.
        MainActivity.touchTab = false;
        MainActivity.resume = false;
        shouldShowSelector = true;
    }

    /*
     * check should close HireCarPriceTable and HireCar HireCarNoteDialog
     * */
    private void fullScreenChecking() {
        // Pops the top entry only when it is a HireCarPriceTable and there are at least two
        // entries, so a single remaining entry is never popped here.
        FragmentManager manager = ((MainActivity) context).getSupportFragmentManager();
        if (manager != null && manager.getBackStackEntryCount() > 1) {
            Fragment fragment = manager.findFragmentByTag(manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName());
            if (fragment instanceof HireCarPriceTable) {
                manager.popBackStack();
            }
        }
        // HireCar.childfm is a static child manager; a HireCarNoteDialog on top of it is dismissed
        // with state loss allowed, so this still runs after the activity state has been saved.
        if (HireCar.childfm != null && HireCar.childfm.getBackStackEntryCount() > 1) {
            Fragment fragment = HireCar.childfm.findFragmentByTag(HireCar.childfm.getBackStackEntryAt(HireCar.childfm.getBackStackEntryCount() - 1).getName());
            if (fragment instanceof HireCarNoteDialog) {
                ((HireCarNoteDialog) fragment).dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void tabUnselected(View tab) {
        if (shouldShowSelector) {
            tab.setSelected(false);
        }
    }

    /**
     * notifyDataSetChanged alone does not rebuild existing pages, because the default
     * getItemPosition keeps current positions and FragmentPagerAdapter reuses fragments it already
     * added by their position-based id.
     */
    public void updateTab(ArrayList<Integer> imagelist, ArrayList<Fragment> fragmentlist) {
        this.imagelist = imagelist;
        this.fragmentlist = fragmentlist;
        notifyDataSetChanged();
    }

    /**
     * INVISIBLE rather than GONE keeps the dot's space in the tab layout, so the icon does not
     * shift when the unread count drops to zero.
     */
    public void updateUnread(int unread, View tab_view) {
        View org_dot = tab_view.findViewById(R.id.org_dot);

        if (unread > 0) {
            org_dot.setVisibility(View.VISIBLE);
        } else {
            org_dot.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public Parcelable saveState() {
        // The superclass result may be null; only a non-null Bundle gets its "states" entry set to
        // null.
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null) {
            bundle.putParcelableArray("states", null);
        }
        return bundle;
    }

    // NullPointerException from the superclass is swallowed
    @Override
    public void finishUpdate(ViewGroup container) {
        // An IllegalStateException from committing the pending fragment transaction is also caught
        // and printed, so it does not propagate to the pager.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            Util.debugLog("", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
        }
    }

    /**
     * fragmentlist is the caller's list reference, so clearing it also empties the list the caller
     * passed in; getCount returns 0 until updateTab supplies new lists.
     */
    public void clearAllFragments() {
        registeredFragments.clear();
        fragmentlist.clear();
    }
}
