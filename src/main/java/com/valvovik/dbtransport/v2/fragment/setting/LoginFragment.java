/*
 * Hosts the login flow in a child FragmentManager with Login as the root screen, and publishes
 * that manager as the static login_childfm for Login and LoginCode to push and pop on.
 * setActionBar is shared by those screens: true shows a close icon that pops at activity level,
 * false a back arrow that pops the child stack. While resumed the window pans for the soft
 * keyboard; after stop it does nothing.
 */
package com.valvovik.dbtransport.v2.fragment.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.myInterface.OnBackPressListener;

public class LoginFragment extends RootFragment implements OnBackPressListener {
    View root;
    Context context;

    /**
     * Static, so it refers to the child manager of the most recently created LoginFragment.
     */
    public static FragmentManager login_childfm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.login_fragment, container, false);
        ButterKnife.bind(this, root);

        context = getContext();
        login_childfm = getChildFragmentManager();

        ((MainActivity) context).addTabRootChildFragment(login_childfm, R.id.login_container,
                "LoginPage", new Login(), true);

        return root;
    }

    /**
     * Both branches cast context to MainActivity, so callers must pass the hosting activity.
     */
    public static void setActionBar(final Context context, boolean iscross) {

        if (iscross) {
            final View crossview = LayoutInflater.from(context).inflate(R.layout.cross_blue, null);

            ((MainActivity) context).TitleIcon("", crossview, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) context).popBack();
                }
            });
        } else {
            ((MainActivity) context).Back(R.drawable.left_blue_arrow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) context).popBackTabChildFragment(login_childfm);
                }
            });
        }

        // The isTablet boolean resource picks the bar colour.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            ((MainActivity) context).setActionBarColor(R.color.gray_login_tab);
        } else {
            ((MainActivity) context).setActionBarColor(R.color.white);
        }

    }

    @Override
    public void onPopBack() {
        super.onPopBack();

        // The back-arrow bar is set first and the top child may replace it; Login's onPopBack
        // switches back to the close icon.
        setActionBar(context, false);

        RootFragment currentFragment = getCurrentFragment();

        if (currentFragment != null) {
            currentFragment.onPopBack();
        }
    }

    public RootFragment getCurrentFragment() {

        // Takes the name of the top back-stack entry and looks up the fragment with that tag, so
        // entries must be named after their tags.
        String title = login_childfm.getBackStackEntryAt(login_childfm.getBackStackEntryCount() - 1).getName();
        RootFragment currentFragment = (RootFragment) login_childfm.findFragmentByTag(title);

        if (currentFragment != null) {
            return currentFragment;
        }

        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onStop() {
        super.onStop();

        ((MainActivity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }
}
