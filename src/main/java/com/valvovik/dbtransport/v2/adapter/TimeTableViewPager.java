/*
 * Supplies a ViewPager with pages from a list of fragments and gives PagerSlidingTabStrip an
 * inflated view for each tab. Because getItemPosition always returns POSITION_NONE, updateData
 * makes the pager drop every page and rebuild it from the new list. Tab selection changes nothing
 * in the tab views. finishUpdate logs a NullPointerException thrown by the base class instead of
 * letting it propagate.
 */
package com.valvovik.dbtransport.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;

import java.util.ArrayList;

public class TimeTableViewPager extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
    private ArrayList<Fragment> arr_fragment ;
    private ArrayList<String> arr_tab_name;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the most recently inflated tab; each getCustomTabView call overwrites it.
     */
    private View tab_view;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;


    public TimeTableViewPager(Context context,FragmentManager fm, ArrayList<Fragment> arr_fragment) {
        super(fm);
        this.context=context;
        this.arr_fragment=arr_fragment;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public Fragment getItem(int position) {
        // Returns the fragment held in the list rather than creating one, so position must be
        // within arr_fragment.
        return arr_fragment.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return arr_fragment.size();
    }
    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all pages
        // instead of keeping old ones.
        return POSITION_NONE;
    }

    /**
     * The list reference is replaced, not copied, before the pager is told to rebuild its pages.
     */
    public void updateData(ArrayList<Fragment> arr_fragment){
        this.arr_fragment=arr_fragment;
        notifyDataSetChanged();
    }


    /**
     * Selection leaves the tab views unchanged.
     */
    @Override
    public void tabSelected(View tab) {
    }

    @Override
    public void tabUnselected(View tab) {
    }

    @Override
    public View getCustomTabView(ViewGroup viewGroup, int position) {
        // A new tab view is inflated on every call. Its title is taken from arr_tab_name at
        // position when tab names are set; no constructor sets them, so the layout's title stays.
        tab_view = inflater.inflate(R.layout.inbox_tab_layout,viewGroup,false);
        TextView textView = tab_view.findViewById(R.id.title);
        if (arr_tab_name != null) textView.setText(arr_tab_name.get(position));
        return tab_view;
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
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.mOnPageChangeListener = onPageChangeListener;
    }
}
