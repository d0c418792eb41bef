/*
 * Runs the account screen: favourite-bus and saved-place lists loaded from the local database, the
 * app version, the user's name and phone, and which rows show for the current login and
 * soft-launch status. onCreateView builds everything once after binding the views.
 * setUserVisibleHint, onPopBack and logout re-run the same setters so the screen follows changes
 * made on other pages. Click handlers pass through checkClickTooMuch first; most then hand a
 * fragment to MainActivity through GoToNewPage.
 */
package com.valvovik.dbtransport.v2.fragment.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvovik.dbtransport.v2.CustomView.SeparatorDecoration;
import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.APImodule;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Constant;
import com.valvovik.dbtransport.v2.Utility.Pref;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.adapter.MyFavAdapter;
import com.valvovik.dbtransport.v2.adapter.MyPlaceAdapter;
import com.valvovik.dbtransport.v2.dialog.HireCarNoteDialog;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.fragment.accountManagement.FragmentAccountManagement;
import com.valvovik.dbtransport.v2.fragment.hireCar.HireCar;
import com.valvovik.dbtransport.v2.fragment.hireCar.HireCarHistory;
import com.valvovik.dbtransport.v2.module.Bus.BusLine;
import com.valvovik.dbtransport.v2.module.HireCar.HirecarLocation;
import com.valvovik.dbtransport.v2.module.User;
import com.valvovik.dbtransport.v2.myInterface.OnApiCallBack;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import org.json.JSONObject;

public class MyAccountFragment extends RootFragment {
    @BindView(R.id.myplace_recycler)
    RecyclerView myplace_recycler;
    @BindView(R.id.myfav_recycler)
    RecyclerView myfav_recycler;
    @BindView(R.id.logged_in)
    LinearLayout logged_in;
    @BindView(R.id.non_login)
    LinearLayout non_login;
    @BindView(R.id.addmyplace)
    LinearLayout addmyplace;

    @BindView(R.id.add_place)
    RelativeLayout add_place;
    @BindView(R.id.add_fav)
    RelativeLayout add_fav;
    @BindView(R.id.languages)
    RelativeLayout languages;
    @BindView(R.id.ver)
    TextView ver;
    @BindView(R.id.logout_btn_rl)
    RelativeLayout logout_btn_rl;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.userphone)
    TextView userphone;
    @BindView(R.id.myaccount_hire_car_history)
    LinearLayout myaccount_hire_car_history;
    @BindView(R.id.myplace_line)
    View myplace_line;
    @BindView(R.id.accountManagementTv)
    View accountManagementV;

    /**
     * changeLang is static, so it is shared by every instance; when true, onResume reopens the
     * language page, GoToNewPage opens that page without animation, and the flag is then reset to
     * false.
     */
    public static boolean setActionBar = false,changeLang=false;
    View root;
    Context context;
    MyFavAdapter myFavAdapter;
    MyPlaceAdapter myPlaceAdapter;
    /**
     * Backing lists for the two adapters; getBusFavourite and getLocationFavourite clear and
     * refill them in place rather than replacing them.
     */
    ArrayList<BusLine> favs=new ArrayList<>();
    ArrayList<HirecarLocation> locationfavs=new ArrayList<>();
    User user;
    /**
     * Soft-launch status sampled just before login or logout, compared afterwards in logout and
     * onPopBack to tell whether that status changed.
     */
    boolean bfLoginSL = false;
    /**
     * Time of the last accepted click in SystemClock.elapsedRealtime milliseconds; 0 lets the
     * first click through.
     */
    long mLastClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.myaccount, container, false);
        // Binding must come before the setters below, since each of them touches the bound views.
        ButterKnife.bind(this, root);
        // context stays null until this runs, which is what setUserVisibleHint checks to skip work
        // before the view exists.
        context = getContext();
        setMyPlace();
        setMyFav();
        setVersion();
        setUserProfile();
        setSoftLaunch();
        return root;
    }
    /**
     * Three outcomes: logged in with a stored user shows the profile rows and fills name and
     * phone; logged in with no stored user calls Util.loginAgain; logged out hides the profile,
     * account management and logout rows and shows the login row.
     */
    public void setUserProfile() {
        if (Util.isLoggedin(context)) {
            user=DataBaseHelper.getInstance(context).getUserInfo();
            if (user!=null){
                accountManagementV.setVisibility(View.VISIBLE);
                logged_in.setVisibility(View.VISIBLE);
                non_login.setVisibility(View.GONE);
                logout_btn_rl.setVisibility(View.VISIBLE);
                ArrayList<String> title_list = Util.getArray(context, R.array.register_title);
                // getTitle holds an index into register_title and is parsed with Integer.parseInt,
                // so a non-numeric title throws NumberFormatException. English gives "title first
                // last"; other locales reverse the order with a leading space, " last first
                // title".
                String titlename =localeUtil.isEnglish(context)?title_list.get(Integer.parseInt(user.getTitle())) + " " + user.getFirst_name() + " " + user.getLast_name()
                        : " " + user.getLast_name() + " " + user.getFirst_name() + " "+title_list.get(Integer.parseInt(user.getTitle()));
                username.setText(titlename);
                String phone=String.valueOf( user.getPhone());
                // Splits the number after four digits, e.g. 91234567 becomes "9123 4567"; four
                // digits or fewer are shown unchanged.
                if(phone.length()>4)phone=phone.substring(0, 4)+ " "+phone.substring(4);

                userphone.setText(phone);
            }else{
                Util.loginAgain(getContext(),getActivity());
            }
        }
        else {
            accountManagementV.setVisibility(View.GONE);
            logged_in.setVisibility(View.GONE);
            non_login.setVisibility(View.VISIBLE);
            logout_btn_rl.setVisibility(View.GONE);
        }
    }
    /**
     * The two checks run in order and the second partly overrides the first. Logged out hides
     * history, add-place and its divider. Logged in always shows add-place and the divider, while
     * history stays as the soft-launch check left it. So history shows only when logged in and not
     * in soft launch.
     */
    public void setSoftLaunch(){
        if (Util.isSoftLaunch(context)){
            myaccount_hire_car_history.setVisibility(View.GONE);
            addmyplace.setVisibility(View.GONE);
            myplace_line.setVisibility(View.GONE);
        }else{
            myaccount_hire_car_history.setVisibility(View.VISIBLE);
            addmyplace.setVisibility(View.VISIBLE);
            myplace_line.setVisibility(View.VISIBLE);
        }
        if (!Util.isLoggedin(context)){
            myaccount_hire_car_history.setVisibility(View.GONE);
            addmyplace.setVisibility(View.GONE);
            myplace_line.setVisibility(View.GONE);
        }else{
            addmyplace.setVisibility(View.VISIBLE);
            myplace_line.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Reloads saved places and installs a fresh adapter on every call; the decoration-count check
     * keeps separators from stacking when onPopBack or logout call this again.
     */
    public void setMyPlace() {
        getLocationFavourite();
        myPlaceAdapter = new MyPlaceAdapter(context, locationfavs);
        myplace_recycler.setAdapter(myPlaceAdapter);
        myplace_recycler.setLayoutManager(new LinearLayoutManager(context));
        if (myplace_recycler.getItemDecorationCount() == 0)
            myplace_recycler.addItemDecoration(new SeparatorDecoration(ContextCompat.getColor(context,R.color.gray_line), 2.0F));
        myplace_recycler.setItemAnimator(new SlideInLeftAnimator());
    }
    /**
     * Same steps as setMyPlace for favourite bus lines, with its own guard against adding a second
     * separator.
     */
    public void setMyFav() {
        getBusFavourite();
        myFavAdapter = new MyFavAdapter(context, favs,false,null);
        myfav_recycler.setAdapter(myFavAdapter);
        myfav_recycler.setLayoutManager(new LinearLayoutManager(context));
        if (myfav_recycler.getItemDecorationCount() == 0)
            myfav_recycler.addItemDecoration(new SeparatorDecoration(ContextCompat.getColor(context,R.color.gray_line), 2.0F));
        myfav_recycler.setItemAnimator(new SlideInLeftAnimator());
    }
    public void getLocationFavourite(){
        locationfavs.clear();
        locationfavs.addAll(DataBaseHelper.getInstance(context).getFavouriteLocation());
    }
    public void getBusFavourite(){
        favs.clear();
        favs.addAll(DataBaseHelper.getInstance(context).getFavouriteBusList());
    }
    public void setVersion() {
        ver.setText(Util.getVersion(context));
    }

    @OnClick(R.id.accountManagementTv)
    public void openAccountManagement(){
        // Returns early on a repeat tap within one second, so only one page is pushed.
        if (checkClickTooMuch()) return;
        GoToNewPage(FragmentAccountManagement.newInstance(), FragmentAccountManagement.class.getName());
    }

    @OnClick(R.id.add_place)
    public void addPlace() {
        if (checkClickTooMuch()) return;
        GoToNewPage(new AddMyPlace(), "AddMyPlace");
    }

    @OnClick(R.id.add_fav)
    public void addFav() {
        if (checkClickTooMuch()) return;
        GoToNewPage(new AddMyFav(), "AddMyFav");
    }

    @OnClick(R.id.languages)
    public void setLanguage() {
        if (checkClickTooMuch()) return;
        // Goes through GoToNewPage, so when onResume calls this with changeLang set, the page
        // opens without animation.
        GoToNewPage(PopupPage.newInstance(Constant.MA_Lang), "Language");
    }
    @OnClick(R.id.noticeBoard)
    public void onNoticeBoardClicked() {
        if (checkClickTooMuch()) return;
        String noticeLink = getString(R.string.notice_board_url);
        // Opens the notice board link from string resources in whatever app handles ACTION_VIEW
        // for that URI.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(noticeLink)));
    }
    @OnClick(R.id.policy)
    public void ViewTC() {
        if (checkClickTooMuch()) return;
        GoToNewPage(PopupPage.newInstance(Constant.MA_TC), "Policy");
    }

    /**
     * Adds the current user as a Parcelable under bundle_user_info to the page's existing
     * arguments, creating a Bundle if newInstance left none; with no user the page opens without
     * it.
     */
    @OnClick(R.id.edit_info)
    public void editInfo() {
        if (checkClickTooMuch()) return;
        PopupPage popupPage = PopupPage.newInstance(Constant.MA_Edit_User);

        if (user != null) {
            Bundle bundle = popupPage.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putParcelable("bundle_user_info", user);
            popupPage.setArguments(bundle);
        }

        GoToNewPage(popupPage, "EditInfo");
    }

    @OnClick(R.id.reminder)
    public void Reminder() {
        if (checkClickTooMuch()) return;
        GoToNewPage(PopupPage.newInstance(Constant.MA_Note), "Reminder");
    }

    /**
     * context is cast to MainActivity, so a host of any other type throws ClassCastException.
     * Pages open with the bottom animation, except the first one after a language change, which
     * opens with none before changeLang is cleared.
     */
    public void GoToNewPage(Fragment fragment, String tag) {
        if (!changeLang) {
            ((MainActivity) context).addFragment(
                    fragment, tag, Constant.ANIMATION_MODE_BOTTOM, true
            );
        } else {
            ((MainActivity) context).addFragment(
                    fragment, tag, Constant.ANIMATION_NONE, true
            );
            changeLang = false;
        }
    }

    /**
     * Order matters: soft-launch status is sampled before the token is blanked and local user data
     * deleted, so it can be compared after; setUserProfile then redraws the logged-out state.
     */
    @OnClick(R.id.logout_btn_rl)
    public void logout(View view) {
        if (checkClickTooMuch()) return;
        bfLoginSL = Util.isSoftLaunch(context);

        view.setVisibility(View.GONE);
        Pref.editSharedPreferences(context, Pref.string_type, "Token", "");
        DataBaseHelper.getInstance(context).LogoutDetele();
        setUserProfile();

        // Handle if SL status change (login and logout)
        if (!bfLoginSL && Util.isSoftLaunch(context)) {
            ((MainActivity) context).recreateMainFragment();
        }
        // Lists and soft-launch rows are rebuilt last, after the user's data has been deleted.
        setMyPlace();
        setMyFav();
        setSoftLaunch();
    }

    @OnClick(R.id.non_login)
    public void login() {
        if (checkClickTooMuch()) return;
        // Sampled before the login page opens; onPopBack compares it on return to see whether
        // logging in changed the soft-launch status.
        bfLoginSL = Util.isSoftLaunch(context);

        GoToNewPage(new LoginFragment(), "Login");
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, this refreshes both lists, the profile and the soft-launch views.
        // The adapter and context checks skip them before onCreateView has built them.
        if (getUserVisibleHint()){
            if (context!=null)Util.sendScreen((MainActivity) context,"MyAccount");
            if (favs!=null&&myFavAdapter!=null) {
                getBusFavourite();
                myFavAdapter.updateFavourite(favs);
            }
            if (locationfavs!=null&&myPlaceAdapter!=null){
                getLocationFavourite();
                myPlaceAdapter.updateFavourite(locationfavs);
            }
            if (context!=null) {
                // When logged in, editProfile is sent first, then the profile and soft-launch rows
                // are redrawn from what is stored locally.
                if (Util.isLoggedin(context))callEditAPI();
                setUserProfile();
                setSoftLaunch();
            }
        }
    }
    /**
     * The callback body is empty, so nothing on this screen reacts to the response.
     */
    public void callEditAPI(){
        APImodule.getInstance(context).editProfile(new OnApiCallBack() {
            @Override
            public void ApiCallBack(int requestId, int errorType, JSONObject jsonObject) {
            }
        },false);
    }

    /**
     * Builds a history page with bundle_booking_list, adding bundle_myaccount_history only on the
     * first hire-car visit, which also turns that preference off. The analytics event at the end
     * is sent whether or not any navigation happens.
     */
    @OnClick(R.id.booking_history)
    public void goBookingHistory() {
        if (checkClickTooMuch()) return;
        HireCar.setActionBar = true;
        HireCarHistory historyFragment = new HireCarHistory();
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_booking_list", true);
        if (Pref.isFirstTimeHireCar(context)) {
            Pref.editSharedPreferences(context, Pref.boolean_type, "First_Hire_Car", false);
            bundle.putBoolean("bundle_myaccount_history", true);
        }
        historyFragment.setArguments(bundle);
        // Navigation runs only if HireCar's static child manager exists and has a back stack. The
        // top entry's name is used as the tag to find its fragment. A note dialog on top is
        // dismissed, and a new history page is pushed unless history is already on top, in which
        // case goHistory runs on it. Then the main pager moves to page 2.
        if (HireCar.childfm!=null&&HireCar.childfm.getBackStackEntryCount()>0) {
            FragmentManager.BackStackEntry topEntry = HireCar.childfm.getBackStackEntryAt(HireCar.childfm.getBackStackEntryCount()-1);
            String tag = topEntry.getName();
            Fragment fragment = HireCar.childfm.findFragmentByTag(tag);
            if (fragment instanceof HireCarNoteDialog) {
                ((HireCarNoteDialog) fragment).dismissAllowingStateLoss();
            }
            if (!(fragment instanceof HireCarHistory)) {
                ((MainActivity) context).addTabChildFragment(HireCar.childfm
                        , R.id.hirecar_main_container, "History", historyFragment, true);
            }

            if (fragment instanceof HireCarHistory) {
                ((HireCarHistory) fragment).goHistory();
            }

            ((MainActivity) context).GotoNextPage(2);
        }
        Util.sendEvent((MainActivity)context,"My Account Booking History","Bus Route Favourite Clicked","");

    }

    /**
     * Runs when a page opened from here is popped. If the user is logged in and soft-launch status
     * differs from the value sampled at login or logout, the main fragment is rebuilt; then all
     * rows and lists are refreshed.
     */
    @Override
    public void onPopBack() {
        super.onPopBack();
        if (Util.isLoggedin(context) && (bfLoginSL != Util.isSoftLaunch(context))) {
            ((MainActivity) context).recreateMainFragment();
        }
        setUserProfile();
        setSoftLaunch();
        setMyPlace();
        setMyFav();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reuses the click path, so the reopen is skipped if a click was accepted less than one
        // second earlier.
        if (changeLang) {
            setLanguage();
        }
    }

    /**
     * Returns true when under 1000 ms have passed since the last accepted click; otherwise it
     * records the current time and returns false. A rejected tap does not move the window: last
     * accepted at 5000, a tap at 5600 is rejected (600 < 1000), and a tap at 6000 passes.
     */
    public boolean checkClickTooMuch() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return true;
        }else {
            mLastClickTime = SystemClock.elapsedRealtime();
            return false;
        }
    }
}
