/*
 * Supplies a ViewPager with pages from a fixed fragment array and gives PagerSlidingTabStrip a
 * custom view for each tab. The constructor used picks one of two modes, held in isText. Text tabs
 * change colour on selection and can show an unread dot. Other tabs show a name with a count
 * badge. instantiateItem and destroyItem keep registeredFragments in step with the pages that
 * currently exist, and getRegisteredFragment exposes them. updateUnread changes the badge on a tab
 * view the caller passes in.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.astuetz.PagerSlidingTabStrip;
import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.fragment.inbox.AnnouncementFragment;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.CustomTabProvider{
    private final Context context;
    /**
     * Maps each position to its currently instantiated fragment; positions without a live page
     * have no entry.
     */
    private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    private LayoutInflater inflater;
    private Fragment[] arr_fragment ;
    private String [] arr_tab_name;
    private ArrayList<Integer> arr_icon;
    private View tab_view;
    /**
     * True from the four-argument constructor, false from the five-argument one. It chooses the
     * tab layout, whether selection recolours the tab, the badge style, and whether updateData has
     * any effect.
     */
    private boolean isText;

    public ViewPagerAdapter(Context context,FragmentManager fm, Fragment[] arr_fragment,String[] arr_tab_name) {
        super(fm);
        this.context=context;
        this.arr_fragment = arr_fragment;
        this.arr_tab_name=arr_tab_name;
         isText=true;
        this.inflater = LayoutInflater.from(context);
    }
    /**
     * The value of countTabs is never read. Using this constructor at all is what selects the non-text tab
     * mode.
     */
    public ViewPagerAdapter(Context context,FragmentManager fm, Fragment[] arr_fragment,String[] arr_tab_name,boolean countTabs) {
        super(fm);
        this.context=context;
        this.arr_fragment = arr_fragment;
        this.arr_tab_name=arr_tab_name;
        isText=false;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public Fragment getItem(int position) {
        return arr_fragment[position];
    }

    @Override
    public int getCount() {
        return arr_fragment.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may hand back a fragment restored from saved state, so recording the
        // returned instance keeps getRegisteredFragment pointing at the page actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the base class destroys the page, so the map never refers to
        // a destroyed fragment.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        // Returns null for a position whose page is not instantiated.
        return registeredFragments.get(position);
    }

    @Override
    public void tabSelected(View tab) {
        // Only text tabs change colour: blue77 when selected, gray_a9 when unselected.
        if(isText) {
            ((TextView) tab.findViewById(R.id.title)).setTextColor(ContextCompat.getColor(context, R.color.blue77));
        }
    }

    @Override
    public void tabUnselected(View tab) {
        if(isText) {
            ((TextView) tab.findViewById(R.id.title)).setTextColor(ContextCompat.getColor(context, R.color.gray_a9));
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No title is given here; tab text comes from getCustomTabView.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public View getCustomTabView(ViewGroup parent, int position) {
        tab_view = null;
        if (isText){
            tab_view = inflater.inflate(R.layout.inbox_tab_layout,parent,false);
            TextView textView = tab_view.findViewById(R.id.title);
            View org_dot = tab_view.findViewById(R.id.org_dot);
            // The dot is set only for tab 1, and only when the first fragment is an
            // AnnouncementFragment; it shows when checkHaveUpdate returns true, and other tabs
            // keep the layout's default.
            if (arr_fragment[0] instanceof AnnouncementFragment) {
                if (position == 1) {
                    if (DataBaseHelper.getInstance(context).checkHaveUpdate()) {
                        org_dot.setVisibility(View.VISIBLE);
                    } else {
                        org_dot.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // arr_tab_name needs an entry for every page position.
            textView.setText(arr_tab_name[position]);
        }else {
            tab_view = inflater.inflate(R.layout.hire_car_tab,parent,false);
            TextView textView = tab_view.findViewById(R.id.text);
            TextView count = tab_view.findViewById(R.id.count);
            textView.setText(arr_tab_name[position]);
            // The count badge starts hidden until updateUnread shows it.
            count.setVisibility(View.GONE);
        }
        return tab_view;
    }
    /**
     * unread above zero shows the dot in text mode or the count with its number (3 shows "3").
     * Zero or less hides it: INVISIBLE for the dot keeps its space, GONE for the count removes it.
     */
    public void updateUnread(int unread,View tab_view){
        if (isText){
            View org_dot = tab_view.findViewById(R.id.org_dot);
            if(unread > 0){
                org_dot.setVisibility(View.VISIBLE);
            }else{
                org_dot.setVisibility(View.INVISIBLE);
            }
        }else{
            TextView count = tab_view.findViewById(R.id.count);
            if(unread > 0){
                count.setVisibility(View.VISIBLE);
                count.setText(String.valueOf(unread));
            }else{
                count.setVisibility(View.GONE);
            }
        }
    }



    /**
     * In non-text mode the call is ignored and the old fragments stay.
     */
    public void updateData(Fragment[] arr_fragment){
        if(isText) {
            this.arr_fragment = arr_fragment;
            notifyDataSetChanged();
        }
    }

    /**
     * A NullPointerException from the base finishUpdate is only logged, so the pager update
     * continues without crashing.
     */
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            Util.debugLog("", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }
}
