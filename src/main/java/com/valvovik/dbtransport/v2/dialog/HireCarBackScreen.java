/*
 * Screen inside the hire-car tab that shows a title and message from its arguments, optionally
 * with an OK button that opens login. newInstance stores the arguments, and onCreateView reads
 * them and builds the action bar from separately inflated speaker and inbox views. When the screen
 * becomes visible and the user is logged in, it pops itself off HireCar.childfm; when returned to,
 * it pops only if the button is also shown; otherwise either path rebuilds the action bar. context
 * is set only in onCreateView, so both callbacks do nothing before the view exists.
 */
package com.valvovik.dbtransport.v2.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Constant;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.fragment.hireCar.HireCar;
import com.valvovik.dbtransport.v2.fragment.hireCar.HireCarHistory;
import com.valvovik.dbtransport.v2.fragment.inbox.InboxFragment;
import com.valvovik.dbtransport.v2.fragment.setting.LoginFragment;

public class HireCarBackScreen extends RootFragment {

    View root, speaker, inbox;
    Context context;
    @BindView(R.id.welcome)
    TextView welcome;
    @BindView(R.id.request_login)
    TextView request_login;
    @BindView(R.id.ok_btn)
    Button ok_btn;
    /**
     * showButton stays false when there is no arguments bundle, but defaults to true when a bundle
     * lacks its key.
     */
    boolean loggedin = false, showButton;
    String title, content;

    public HireCarBackScreen() {
    }


    public static final HireCarBackScreen newInstance(String title, String content, boolean showButton) {
        HireCarBackScreen hireCarBackScreen = new HireCarBackScreen();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_hire_car_notic_title", title);
        bundle.putString("bundle_hire_car_notic", content);
        bundle.putBoolean("bundle_hire_car_button", showButton);
        hireCarBackScreen.setArguments(bundle);
        return hireCarBackScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.request_login, container, false);
        ButterKnife.bind(this, root);

        context = getContext();
        // Inflated without a parent so they can be handed to MainActivity's action bar as detached
        // views.
        speaker = inflater.inflate(R.layout.speaker, null);
        inbox = inflater.inflate(R.layout.inbox, null);

        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("bundle_hire_car_notic_title", "");
            content = bundle.getString("bundle_hire_car_notic", "");
            showButton = bundle.getBoolean("bundle_hire_car_button", true);
        }

        welcome.setText(title);
        request_login.setText(content);
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the text does not
        // shift when it is hidden.
        ok_btn.setVisibility(showButton ? View.VISIBLE : View.INVISIBLE);
        setActionBar();

        return root;
    }

    public void setActionBar() {

        if (showButton) {
            // While the login button is showing, the inbox icon is drawn at half opacity.
            inbox.setAlpha(0.5f);
        }
        ((MainActivity) context).BackTitleIcon(inbox, context.getString(R.string.hire_car), speaker, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while logged out do nothing; when logged in, the HireCar static flag is set
                // before HireCarHistory is added to HireCar.childfm under the tag History.
                if (Util.isLoggedin(context)) {
                    HireCar.setActionBar = true;
                    ((MainActivity) context).addTabRootChildFragment(HireCar.childfm, R.id.hirecar_main_container, "History", new HireCarHistory(), true);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoInbox();
            }
        });

        ((MainActivity) context).setCount(DataBaseHelper.getInstance(context).getAnnouncementCount(), 0);

    }

    public void GoInbox() {
        Fragment fragment = new InboxFragment();
        Bundle bundle = new Bundle();
        // Flags passed to InboxFragment: not a first entry, and opened from the hire-car tab; the
        // fragment is added under its simple class name as tag.
        bundle.putBoolean("firstIn", false);
        bundle.putBoolean("bundle_pop_hireCar", true);
        fragment.setArguments(bundle);
        ((MainActivity) context).addTabChildFragment(HireCar.childfm, R.id.hirecar_main_container, fragment.getClass().getSimpleName(), fragment, true);
    }


    @OnClick(R.id.ok_btn)
    public void GoLogin() {
        // Login opens through MainActivity.addFragment with a fade, outside the hire-car child
        // fragment manager.
        LoginFragment fragment = new LoginFragment();
        ((MainActivity) context).addFragment(fragment, "Login", Constant.ANIMATION_MODE_FADE, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Checks the hint after super has stored it; context is null until onCreateView, so calls
        // made before the view exists are ignored.
        if (this.getUserVisibleHint()) {
            if (context != null) {
                boolean isLogin = Util.isLoggedin(context);
                if (isLogin) {
                    ((MainActivity) context).popBackTabChildFragment(HireCar.childfm);
                } else {
                    setActionBar();
                }
            }

        }
    }

    @Override
    public void onPopBack() {
        super.onPopBack();

        if (context != null) {
            // Unlike setUserVisibleHint, the screen pops here only if the login button was shown,
            // so a notice without the button stays after login and just refreshes the action bar.
            if (Util.isLoggedin(context) && showButton) {
                ((MainActivity) context).popBackTabChildFragment(HireCar.childfm);
            } else {
                setActionBar();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
