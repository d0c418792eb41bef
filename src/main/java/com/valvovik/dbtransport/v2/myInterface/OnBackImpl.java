package com.valvovik.dbtransport.v2.myInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Default back handling of RootFragment. With an empty child back stack it returns false, so the
 * caller (MainActivity) handles Back; otherwise the top child gets it first, and when that child
 * does not handle it, the child back stack is popped.
 */
public class OnBackImpl implements OnBackPressListener {

    private Fragment parentFragment;

    public OnBackImpl(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public boolean onBackPressed() {
        if (parentFragment == null || !parentFragment.isAdded()) {
            return false;
        }

        FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
        if (childFragmentManager.getBackStackEntryCount() == 0) {
            return false;
        }

        Fragment child = getTopChild(childFragmentManager);
        if (child instanceof OnBackPressListener && ((OnBackPressListener) child).onBackPressed()) {
            return true;
        }

        childFragmentManager.popBackStack();
        return true;
    }

    /**
     * Entries are named with the fragment tag, so the top entry's name finds the top child. An
     * entry added without a name falls back to the last fragment the manager holds.
     */
    private Fragment getTopChild(FragmentManager childFragmentManager) {
        int count = childFragmentManager.getBackStackEntryCount();
        String tag = childFragmentManager.getBackStackEntryAt(count - 1).getName();
        if (tag != null) {
            Fragment fragment = childFragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                return fragment;
            }
        }
        List<Fragment> fragments = childFragmentManager.getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }
}
