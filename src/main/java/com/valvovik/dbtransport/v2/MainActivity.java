/*
 * Hosts the app's single activity. It picks the first screen from the launch extras: a splash with
 * a start-up API call, a language-change restart, or a push notification. It swaps fragments in
 * main_container and the inbox overlay, and it drives a toolbar with several layouts. Start-up
 * runs showSplash, then ApiCallBack, then, when needed, the force-update dialog,
 * checkAnnouncementUpdate, downLoadCSV and the getCSV task, and each path ends in changeFragemnt
 * or newIntentGoPage on the one mainFragment instance, often followed by showInbox. Each back
 * stack entry is named with the same string used as the fragment tag, which lets popBack and
 * onBackPressed find the top fragment by name.
 */
package com.valvovik.dbtransport.v2;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.Network.APImodule;
import com.valvovik.dbtransport.v2.Utility.CSVReader.CSVData;
import com.valvovik.dbtransport.v2.Utility.Constant;
import com.valvovik.dbtransport.v2.Utility.DownloadUtil;
import com.valvovik.dbtransport.v2.Utility.MarshMallowPermission;
import com.valvovik.dbtransport.v2.Utility.Pref;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.dialog.HireCarNoteDialog;
import com.valvovik.dbtransport.v2.events.DownloadSuccessEvent;
import com.valvovik.dbtransport.v2.fragment.MainFragment;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.fragment.SplashFragment;
import com.valvovik.dbtransport.v2.fragment.hireCar.HireCar;
import com.valvovik.dbtransport.v2.fragment.hireCar.HireCarPriceTable;
import com.valvovik.dbtransport.v2.fragment.inbox.InboxFragment;
import com.valvovik.dbtransport.v2.module.Update;
import com.valvovik.dbtransport.v2.myInterface.IUpdateServices;
import com.valvovik.dbtransport.v2.myInterface.OnApiCallBack;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own OnApiCallBack for the start-up allPax call, and as IUpdateServices so other
 * code can ask it to check for newer transport data.
 */
public class MainActivity extends AppCompatActivity implements OnApiCallBack, IUpdateServices {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Overlay container for InboxFragment; its visibility is what checkInboxGone reports, and each
     * path that shows no inbox sets it GONE.
     */
    @BindView(R.id.inbox_container)
    public FrameLayout inbox_container;
    /**
     * The one MainFragment reused by changeFragemnt and newIntentGoPage; only initVar and
     * recreateMainFragment create it, and the tab helpers dereference it without a null check, so
     * initVar must run before any of them.
     */
    private MainFragment mainFragment;
    private FragmentManager frm;
    private Context context;
    /**
     * Public static flags shared across instances. change_locale and push come from intent extras,
     * and resume is set true in onResume and cleared when the start-up result is handled.
     */
    public static boolean change_locale = false;
    public static boolean resume = false;
    public static boolean push = false;
    public static boolean touchTab = false;
    private FrameLayout container;
    /**
     * Time in ms of the last back press that showed the exit toast; a second press within 3000 ms
     * of it finishes the activity.
     */
    private long back_pressed;

    /**
     * Set to this activity in onCreate and passed to the allPax calls, so their result arrives in
     * ApiCallBack.
     */
    OnApiCallBack apiCallBack;
    /**
     * Per-batch download state: downloaded counts finished files and downloadFailed lets only the
     * first error act; downLoadCSV resets both before each batch.
     */
    int downloaded;
    boolean downloadFailed;

    /**
     * 1*60*1000 = 60000 ms, the minimum gap between two server version checks in
     * checkExistUpdateVersions.
     */
    public static long _1_MIN =1*60*1000;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context first gets the saved app language from localeUtil and is then wrapped
        // by ViewPump, so views inflated here see both.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(localeUtil.attachBaseLanguage(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FileDownloader must be set up before downLoadCSV creates tasks through
        // FileDownloader.getImpl().
        FileDownloader.setup(getApplicationContext());
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView, since ButterKnife finds toolbar and inbox_container
        // in the inflated layout.
        ButterKnife.bind(MainActivity.this);
        context = this;
        localeUtil.setAppLang(MainActivity.this);
        apiCallBack = MainActivity.this;

        // The extras decide the first screen: extra_change goes straight to a tab page, isPush
        // handles a notification, and only when neither is set does the splash run.
        Intent intent = getIntent();
        if (intent != null) {
            change_locale = intent.getBooleanExtra("extra_change", false);
            push = intent.getBooleanExtra("isPush", false);
        }

        toolbar = findViewById(R.id.toolbar);
        // setActionbar reads the stored announcement count to choose between two toolbar layouts,
        // and it must run before any setToolbar call because it installs the action bar.
        setActionbar();

        // initVar must run before the branches below, since newIntentGoPage, pushHandle and the
        // start-up callbacks all use frm and mainFragment.
        initVar();
        // After a language change the tab page is 2 when Util.isSoftLaunch is true and 3
        // otherwise, and the push token is registered again with its result ignored.
        if (change_locale) {
            //show inbox
            int page;
            if (Util.isSoftLaunch(context)) {
                page = 2;
            } else {
                page = 3;
            }
            newIntentGoPage(page, false);
            APImodule.getInstance(getApplicationContext()).regtoken(Pref.getPushToken(getApplicationContext()), new OnApiCallBack() {
                @Override
                public void ApiCallBack(int Taskcode, int resultCode, JSONObject JSONresult) {

                }
            });

        } else {
            if (!push) {
                showSplash();
            } else {
                Util.debugLog("MyFirebaseMsgService", "Create Push");
                int pushType = intent.getIntExtra("PushType", 0);
                // intent_Push_Id arrives as a string and is parsed here; a missing or non-numeric
                // value throws NumberFormatException. init true tells pushHandle that no fragment
                // is shown yet.
                int id = Integer.parseInt(intent.getStringExtra("intent_Push_Id"));
                pushHandle(pushType, id, true);
            }
        }
        // The permission request runs after the first screen is set up, whichever branch was
        // taken.
        requestPermission();
    }

    /**
     * On API 33 and above, when notifications are not granted, this shows either a rationale
     * dialog whose OK opens this app's system settings page or, when no rationale is due, the
     * system permission prompt. Below API 33 nothing is asked.
     */
    private void requestPermission() {
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!marshMallowPermission.checkPermissionForNotification()) {

                if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    new androidx.appcompat.app.AlertDialog.Builder(this)
                            .setMessage(getString(R.string.notification_rational))
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                                Uri uri = Uri.parse("package:" + getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                                startActivity(intent);
                            })
                            .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .show();
                }
                else
                    requestPermissionLauncher.launch(new String[] {Manifest.permission.POST_NOTIFICATIONS});


            }
        }
    }

    /**
     * Registered as a field initializer so the registration happens during construction, before
     * the activity is started, as the activity result API requires; the grant result is not used.
     */
    private final ActivityResultLauncher<String[]> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    isGranted -> {

                    });

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // push is cleared first so a flag left from an earlier intent cannot trigger push handling
        // for a new intent without isPush.
        push = false;
        if (intent != null) {
            change_locale = intent.getBooleanExtra("extra_change", false);
            push = intent.getBooleanExtra("isPush", false);
        }
        // A language change rebuilds mainFragment and shows it; a push in the same intent is
        // handled afterwards with init false, since fragments are already on screen.
        if (change_locale) {
            recreateMainFragment();
        }
        if (push) {
            Util.debugLog("MyFirebaseMsgService", "newIntent Push");
            int pushType = intent.getIntExtra("PushType", 0);
            int id = Integer.parseInt(intent.getStringExtra("intent_Push_Id"));
            pushHandle(pushType, id, false);
        }
    }

    /**
     * Clears screens that would sit over a push destination. When the main back stack has more
     * than one entry and its top, found by entry name, is a HireCarPriceTable, that entry is
     * popped asynchronously. A HireCarNoteDialog tagged HireCarRequestLogin in HireCar's static
     * child manager is dismissed with state loss allowed, so it works even after state is saved.
     */
    private void fullScreenChecking() {
        FragmentManager frm = getSupportFragmentManager();
        if (frm != null && frm.getBackStackEntryCount() > 1) {
            int topIndex = frm.getBackStackEntryCount() - 1;
            String name = frm.getBackStackEntryAt(topIndex).getName();
            Fragment rootfragment = frm.findFragmentByTag(name);
            if (rootfragment instanceof HireCarPriceTable){
                frm.popBackStack();
            }
        }

        if (HireCar.childfm != null) {
            Fragment dialog = HireCar.childfm.findFragmentByTag("HireCarRequestLogin");
            if (dialog instanceof HireCarNoteDialog) {
                HireCarNoteDialog hcd = (HireCarNoteDialog) dialog;
                hcd.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Routes a notification by type; any type other than AnnounPush and HirePush does nothing
     * beyond fullScreenChecking. init is true from onCreate, before any main fragment is shown,
     * and false from onNewIntent.
     */
    private void pushHandle(int pushType, int id, boolean init) {
        fullScreenChecking();
        Util.debugLog("MyFirebaseMsgService", "Is Push " + pushType + " " + id + " Push = " + push);
        switch (pushType) {
            case Constant.AnnounPush:
                //goto announcement content
                if (init) {
                    changeFragemnt();
                    showInbox(true);
                } else {
                    // Later on, an InboxFragment already on top is popped before a fresh one is
                    // added with the bottom-slide animation, so only one inbox sits on the main
                    // stack.
                    if (frm != null && frm.getBackStackEntryCount() > 0) {
                        int topIndex = frm.getBackStackEntryCount() - 1;
                        String name = frm.getBackStackEntryAt(topIndex).getName();
                        RootFragment rootfragment = (RootFragment) frm.findFragmentByTag(name);
                        if (rootfragment instanceof InboxFragment) {
                            frm.popBackStack();
                        }
                    }
                    InboxFragment inboxFragment = new InboxFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("firstIn", false);
                    bundle.putBoolean("bundle_pop_child", false);
                    bundle.putBoolean("isPush", true);
                    inboxFragment.setArguments(bundle);
                    addFragment(inboxFragment, inboxFragment.getClass().getSimpleName(), Constant.ANIMATION_MODE_BOTTOM, true);
                }
                break;
            case Constant.HirePush:
                //booking status change
                //goto hire car
                Util.startProgressDialog(context);
                // The booking list is fetched first behind a progress dialog; the callback ignores
                // the result code, so the app navigates whether or not the call succeeded.
                APImodule.getInstance(context).getbookinglist(new OnApiCallBack() {
                    @Override
                    public void ApiCallBack(int Taskcode, int resultCode, JSONObject JSONresult) {
                        Util.stopProgressDialog();
                        // The static HireCar fields are set before the tab changes in both
                        // branches. On first launch the inbox overlay is hidden and page 2 opens
                        // through newIntentGoPage with isPush true; otherwise a visible HireCar
                        // tab is marked visible again, or page 2 is selected.
                        if (init) {
                            inbox_container.setVisibility(View.GONE);
                            HireCar.setActionBar = true;
                            HireCar.pushId = id;
                            HireCar.isPush = true;
                            newIntentGoPage(2, true);
                        } else {
                            HireCar.setActionBar = true;
                            HireCar.pushId = id;
                            HireCar.isPush = true;
                            Fragment fg = mainFragment.getCurrentTabFragment();
                            if (fg instanceof HireCar) {
                                fg.setUserVisibleHint(true);
                            } else {
                                mainFragment.setCurrentPage(2);
                            }
                        }
                    }
                });
                break;
        }
    }

    private void newIntentGoPage(int page, boolean isPush) {
        newIntentGoPage(page, isPush, false);
    }

    /**
     * Hands the target page and flags to mainFragment as arguments and then shows it through
     * changeFragemnt. extra_change is always true here, and isLang is true only when called from
     * recreateMainFragment.
     */
    private void newIntentGoPage(int page, boolean isPush, boolean isLang) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_change", true);
        bundle.putInt("extra_change_page", page);
        bundle.putBoolean("isPush", isPush);
        bundle.putBoolean("isLang", isLang);
        mainFragment.setArguments(bundle);
        changeFragemnt();
    }

    /**
     * The speaker view is inflated with no parent so it can be added to the toolbar's menu slot.
     * With stored announcements the toolbar shows the back arrow, the logo and that view. With
     * none it shows the ferry title and a menu that adds an InboxFragment to the current tab's
     * ferry_container, and the badge gets a count of 0, which hides it.
     */
    private void setActionbar() {
        setSupportActionBar(toolbar);
        View view = View.inflate(this, R.layout.speaker, null);
        if (DataBaseHelper.getInstance(context).getAnnouncementCount() > 0) {
            BackLogoIcon(R.drawable.left_arrow, view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            TitleIcon(getResources().getString(R.string.ferry_title), view, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InboxFragment inboxFragment = new InboxFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("firstIn", false);
                    inboxFragment.setArguments(bundle);
                    addTabChildFragment(R.id.ferry_container, inboxFragment.getClass().getSimpleName(), inboxFragment, true);
                }
            });
            setCount(DataBaseHelper.getInstance(context).getAnnouncementCount(), 0);
        }
    }

    /**
     * Only takes the fragment manager and creates the MainFragment; nothing is shown until
     * changeFragemnt or newIntentGoPage runs.
     */
    private void initVar() {
        frm = getSupportFragmentManager();
        mainFragment = new MainFragment();
    }

    /**
     * The toolbar is hidden and the splash replaces main_container with no back stack entry, so
     * back cannot return to it. The progress dialog stays up until ApiCallBack stops it, and the
     * login state picks which allPax call is made.
     */
    private void showSplash() {
        toolbar.setVisibility(View.GONE);
        SplashFragment splashFragment = new SplashFragment();
        replaceFragment(splashFragment, splashFragment.getClass().getSimpleName(), Constant.ANIMATION_MODE_FADE, false);
        Util.startProgressDialog(context);
        if (Util.isLoggedin(context)) {
            //login api
            APImodule.getInstance(context).allPax_Loggedin(apiCallBack);
        } else {
            //not login api
            APImodule.getInstance(context).allPax_Nologin(apiCallBack);
        }
    }


    /* Toolbar Layout Define Methods */

    public void TitleIcon(String title, View view, View.OnClickListener listener) {
        // Title_Icon mode with icon id 0 and no back listener: only the title and the menu view
        // appear.
        setToolbar(Constant.Title_Icon, 0, null, title, view, null, listener);

    }

    public void BackTitleIcon(int backIconId, String title, View view, View.OnClickListener backListener, View.OnClickListener listener) {
        setToolbar(Constant.Back_Title_Icon, backIconId, null, title, view, backListener, listener);

    }

    /**
     * Passes 0 as the icon id, so setBack skips the back arrow and shows leftView in home_rl
     * instead, with backListener on it.
     */
    public void BackTitleIcon(View leftView, String title, View view, View.OnClickListener backListener, View.OnClickListener listener) {
        setToolbar(Constant.Back_Title_Icon, 0, leftView, title, view, backListener, listener);
    }

    public void BackLogoIcon(int backIconId, View view, View.OnClickListener backListener, View.OnClickListener listener) {
        setToolbar(Constant.Back_Logo_Icon, backIconId, null, null, view, backListener, listener);

    }

    /**
     * Uses Back_Logo_Icon with icon id 0, so setBack shows no back arrow and only the logo and
     * menu appear.
     */
    public void LogoIcon(View view, View.OnClickListener listener) {
        setToolbar(Constant.Back_Logo_Icon, 0, null, null, view, null, listener);
    }

    public void Back(int backIconId, View.OnClickListener listener) {
        setToolbar(Constant.Back, backIconId, null, null, null, listener, null);
    }

    public void BackTitle(int backIconId, String title, View.OnClickListener listener) {
        setToolbar(Constant.Back_Title, backIconId, null, title, null, listener, null);
    }

    /**
     * Takes a color resource id, not a color value. setToolbar resets the background to blue77 on
     * every call, so this must run after the toolbar mode is set.
     */
    public void setActionBarColor(int background) {
        toolbar.setBackgroundColor(context.getResources().getColor(background));
    }


    /*
        0 : Title (need title , menu)
        1 : Back only (need back icon back listener)
        2 : back + Title  (need back icon back listener,title,menu)
        3  : Logo + Back  (need back icon back listener,menu)
        4 : back + Title only  (need back icon back listener,title)

    */

    private void setToolbar(int mode, int backIconId, View LeftView, String title, View Menu, View.OnClickListener backListener, View.OnClickListener listener) {
        // Every part is hidden first, so each call starts from a blank toolbar and shows only the
        // parts of its mode; an unknown mode leaves it blank. bar comes from setSupportActionBar
        // in setActionbar and is used without a null check.
        ActionBar bar = getSupportActionBar();
        toolbar.setBackgroundColor(context.getResources().getColor(R.color.blue77));
        TextView title_tv = toolbar.findViewById(R.id.title);
        ImageView logoIcon = toolbar.findViewById(R.id.logo);
        ImageView backIcon = toolbar.findViewById(R.id.home);
        ViewGroup menuIcon = toolbar.findViewById(R.id.menu);
        ViewGroup home_rl = toolbar.findViewById(R.id.home_rl);

        title_tv.setVisibility(View.INVISIBLE);
        logoIcon.setVisibility(View.GONE);
        backIcon.setVisibility(View.INVISIBLE);
        menuIcon.setVisibility(View.INVISIBLE);
        home_rl.setVisibility(View.INVISIBLE);

        switch (mode) {
            case Constant.Title_Icon:
                setTitle(title_tv, title);
                setMenu(menuIcon, Menu, listener);
                break;
            case Constant.Back:
                setBack(backIcon, home_rl, backIconId, LeftView, backListener, logoIcon);
                break;
            case Constant.Back_Title_Icon:
                setBack(backIcon, home_rl, backIconId, LeftView, backListener, logoIcon);
                setTitle(title_tv, title);
                setMenu(menuIcon, Menu, listener);
                break;
            case Constant.Back_Logo_Icon:
                // The logo is made visible before setBack, so setBack also attaches the back
                // listener to the logo.
                logoIcon.setVisibility(View.VISIBLE);
                setBack(backIcon, home_rl, backIconId, LeftView, backListener, logoIcon);
                setMenu(menuIcon, Menu, listener);
                break;
            case Constant.Back_Title:
                setBack(backIcon, home_rl, backIconId, LeftView, backListener, logoIcon);
                setTitle(title_tv, title);
                break;
        }
        // Asks the action bar to rebuild its options menu after the toolbar content changes.
        bar.invalidateOptionsMenu();
    }

    private void setTitle(TextView title_tv, String title) {
        title_tv.setVisibility(View.VISIBLE);
        title_tv.setText(title);
    }

    /**
     * A positive backIconId shows that image and wires backListener to the back icon, and to the
     * logo when it is already visible. A LeftView replaces home_rl's children and takes the same
     * listener, and both can apply in one call. A null listener leaves any earlier listener in
     * place.
     */
    private void setBack(ImageView backIcon, ViewGroup home_rl, int backIconId, View LeftView, View.OnClickListener backListener, ImageView icon) {
        if (backIconId > 0) {
            if (backListener != null) {
                backIcon.setOnClickListener(backListener);
                if (icon.getVisibility() == View.VISIBLE) {
                    icon.setOnClickListener(backListener);
                }

            }
            backIcon.setVisibility(View.VISIBLE);
            backIcon.setImageResource(backIconId);
        }
        if (LeftView != null) {
            if (backListener != null) {
                home_rl.setOnClickListener(backListener);
            }
            home_rl.removeAllViews();
            home_rl.addView(LeftView);
            home_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The old menu view is removed before the new one is added, so repeated calls do not stack
     * views. Menu must have no parent, since ViewGroup.addView throws otherwise. A null listener
     * keeps any earlier listener on the slot.
     */
    private void setMenu(ViewGroup menuIcon, View Menu, View.OnClickListener listener) {
        if (listener != null) {
            menuIcon.setOnClickListener(listener);
        }
        menuIcon.removeAllViews();
        menuIcon.addView(Menu);
        menuIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Updates the view with id count inside the first child of the menu slot and of home_rl, each
     * only while that slot is visible. Values over 99 show as "99+" and zero hides the badge: 150
     * shows "99+" and 7 shows "7".
     */
    public void setCount(int count, int inbox_count) {
        ViewGroup menuIcon = toolbar.findViewById(R.id.menu);
        ViewGroup home_rl = toolbar.findViewById(R.id.home_rl);
        if (menuIcon.getVisibility() == View.VISIBLE) {
            View child = menuIcon.getChildAt(0);
            if (child != null) {
                TextView countTv = child.findViewById(R.id.count);
                if (countTv != null) {
                    if (count > 99) {
                        countTv.setText("99+");
                    } else {
                        countTv.setText(String.valueOf(count));
                    }
                    if (count == 0) {
                        countTv.setVisibility(View.INVISIBLE);
                    } else {
                        countTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        if (home_rl.getVisibility() == View.VISIBLE) {
            View childMenu = home_rl.getChildAt(0);
            if (childMenu != null) {
                TextView countTv = childMenu.findViewById(R.id.count);
                if (countTv != null) {
                    if (inbox_count > 99) {
                        countTv.setText("99+");
                    } else {
                        countTv.setText(String.valueOf(inbox_count));
                    }
                    if (inbox_count == 0) {
                        countTv.setVisibility(View.INVISIBLE);
                    } else {
                        countTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public FragmentManager getCurrentTabFrm() {
        // Returns the child manager of the tab currently shown by mainFragment.
        return mainFragment.getCurrentTabFrm();
    }


    /*
        --------------------------------------Fragment Operation-------------------------------------
     */

    public void replaceFragment(Fragment fragment, String tag, int type, boolean needtoBack) {
        // The tag is also the back stack name, and popBack and onBackPressed look fragments up by
        // entry name, so the two must match. commitAllowingStateLoss lets async callbacks commit
        // after state is saved, but such a change is lost if the activity is restored.
        hideKeyboard();
        FragmentTransaction transaction = frm.beginTransaction();
        setTransactionAnimation(transaction, type);
        transaction.replace(R.id.main_container, fragment, tag);
        if (needtoBack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public void addFragment(Fragment fragment, String tag, int type, boolean needtoBack) {
        // Adds on top of main_container, so the fragment below stays alive; a null fragment is
        // ignored.
        hideKeyboard();
        if (fragment != null) {
            FragmentTransaction transaction = frm.beginTransaction();
            setTransactionAnimation(transaction, type);
            transaction.add(R.id.main_container, fragment, tag);
            if (needtoBack) {
                transaction.addToBackStack(tag);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same as the previous overload but targets any container; showInbox uses it with
     * inbox_container.
     */
    public void addFragment(Fragment fragment, int container, String tag, int type, boolean needtoBack) {
        hideKeyboard();
        if (fragment != null) {
            FragmentTransaction transaction = frm.beginTransaction();
            setTransactionAnimation(transaction, type);
            transaction.add(container, fragment, tag);
            if (needtoBack) {
                transaction.addToBackStack(tag);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Works on the current tab's child manager with no tag, so any back stack entry it adds has no
     * name to look up.
     */
    public void replaceTabChildFragment(int container, Fragment fragment, boolean needtoBack) {
        hideKeyboard();
        FragmentTransaction transaction = mainFragment.getCurrentTabFragment().getChildFragmentManager().beginTransaction();
        setTransactionAnimation(transaction, Constant.ANIMATION_MODE_RIGHT);
        transaction.replace(container, fragment);
        if (needtoBack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();

    }

    /**
     * Same as the previous method but on the given manager and with a tag that also names the back
     * stack entry.
     */
    public void replaceTabChildFragment(FragmentManager frm, int container, String tag, Fragment fragment, boolean needtoBack) {
        hideKeyboard();
        FragmentTransaction transaction = frm.beginTransaction();
        setTransactionAnimation(transaction, Constant.ANIMATION_MODE_RIGHT);
        transaction.replace(container, fragment, tag);
        if (needtoBack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();

    }

    /**
     * Adds to the current tab's child manager, always with the slide-from-right animation.
     */
    public void addTabChildFragment(int container, String tag, Fragment fragment, boolean needtoBack) {
        hideKeyboard();
        FragmentTransaction transaction = mainFragment.getCurrentTabFragment().getChildFragmentManager().beginTransaction();
        setTransactionAnimation(transaction, Constant.ANIMATION_MODE_RIGHT);
        transaction.add(container, fragment, tag);
        if (needtoBack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public void addTabChildFragment(FragmentManager frm, int container, String tag, Fragment fragment, boolean needtoBack) {
        hideKeyboard();

        FragmentTransaction transaction = frm.beginTransaction();
        setTransactionAnimation(transaction, Constant.ANIMATION_MODE_RIGHT);
        transaction.add(container, fragment, tag);
        if (needtoBack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public void addTabRootChildFragment(FragmentManager frm, int container, String tag, Fragment fragment, boolean needtoBack) {
        // Pops every back stack entry of the given manager before adding the new root fragment.
        for (int i = 0, count = frm.getBackStackEntryCount(); i < count; i++) {
            frm.popBackStackImmediate();
        }
        // The stack is empty by now, so with needtoBack true the new fragment's entry becomes the
        // only one.
        addTabChildFragment(frm, container, tag, fragment, needtoBack);
    }

    /**
     * Pops the current tab's child stack at once, then calls onPopBack on the tab fragment itself,
     * which must be a RootFragment or the cast throws.
     */
    public void popBackTabChildFragment() {
        hideKeyboard();
        mainFragment.getCurrentTabFragment().getChildFragmentManager().popBackStackImmediate();
        RootFragment rootfragment = (RootFragment) mainFragment.getCurrentTabFragment();
        if (rootfragment != null) {
            rootfragment.onPopBack();
        }
    }

    /**
     * Pops at once and then calls onPopBack on the new top, found by its entry name. At least one
     * entry must remain after the pop; otherwise the index is -1 and getBackStackEntryAt throws.
     */
    public void popBackTabChildFragment(FragmentManager frm) {
        hideKeyboard();
        frm.popBackStackImmediate();
        int topIndex = frm.getBackStackEntryCount() - 1;
        String name = frm.getBackStackEntryAt(topIndex).getName();
        RootFragment rootfragment = (RootFragment) frm.findFragmentByTag(name);
        if (rootfragment != null) {
            rootfragment.onPopBack();
        }
    }

    /**
     * A fragment found under validateTag is removed in the same transaction that shows the dialog,
     * so the old and new dialogs swap in one step. The back stack entry lets back close the
     * dialog, and dialog.show commits the transaction.
     */
    public void addDialog(DialogFragment dialog, String tag, String validateTag) {
        FragmentTransaction transaction = mainFragment.getCurrentTabFragment().getChildFragmentManager().beginTransaction();
        Fragment dialog_frame = mainFragment.getCurrentTabFragment().getChildFragmentManager().findFragmentByTag(validateTag);
        if (dialog_frame != null) {
            transaction.remove(dialog_frame);
        }
        transaction.addToBackStack(null);
        dialog.show(transaction, tag);
    }

    /**
     * A null mainFragment makes this a no-op.
     */
    public void GotoNextPage(int page) {
        if (mainFragment != null) {
            mainFragment.setCurrentPage(page);
        }
    }

    /**
     * After an immediate pop, the fragment now on top, found by its entry name, is told through
     * onPopBack; with an empty stack only the count is logged.
     */
    public void popBack() {
        hideKeyboard();
        frm.popBackStackImmediate();
        if (frm.getBackStackEntryCount() > 0) {
            int topIndex = frm.getBackStackEntryCount() - 1;
            String name = frm.getBackStackEntryAt(topIndex).getName();
            RootFragment rootfragment = (RootFragment) frm.findFragmentByTag(name);
            if (rootfragment != null) {
                rootfragment.onPopBack();
            }
        } else {
            Util.debugLog("Main", "Coung:" + frm.getBackStackEntryCount());
        }
    }

    /**
     * Queues the pop for later with no keyboard hiding and no onPopBack call.
     */
    public void popBackAsync() {
        frm.popBackStack();
    }

    /**
     * Pops at once but skips onPopBack on the fragment below.
     */
    public void popBackNoRun() {
        hideKeyboard();
        frm.popBackStackImmediate();
    }

    public void hideKeyboard() {
        // Only a focused view gives a window token; with no focus the keyboard is left alone.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // 0: bottom to top, 1: right to left, 2: fade
    private void setTransactionAnimation(FragmentTransaction transaction, int type) {
        // Bottom and right modes set enter, exit, pop-enter and pop-exit animations. Fade sets
        // only enter and exit, so popping a faded fragment plays nothing, and any other value adds
        // no animation.
        if (type == Constant.ANIMATION_MODE_BOTTOM) {
            transaction.setCustomAnimations(R.anim.fragment_bottom_slide_in, R.anim.fragment_top_slide_out, R.anim.fragment_top_slide_in, R.anim.fragment_bottom_slide_out);
        } else if (type == Constant.ANIMATION_MODE_RIGHT) {
            transaction.setCustomAnimations(R.anim.fragment_right_slide_in, R.anim.fragment_left_slide_out, R.anim.fragment_left_slide_in, R.anim.fragment_right_slide_out);
        } else if (type == Constant.ANIMATION_MODE_FADE) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private void popAllInBackstack() {
        FragmentManager frm;
        try {
            frm = mainFragment.getCurrentTabFragment().getChildFragmentManager();
            for (int i = 0; i < frm.getBackStackEntryCount(); i++) {
                frm.popBackStackImmediate(frm.getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                frm.popBackStack();
            }
        } catch (IllegalStateException e) {

        }
    }

    public void setTablayoutUnReadCount(int count) {
        // Forwards the unread count to the tab layout only when mainFragment exists.
        if (mainFragment != null) {
            mainFragment.setUnRead(count);
        }
    }

    @Override
    public void onBackPressed() {
        // Only the main manager's top entry is checked. With an empty stack, or a top name that
        // finds no fragment, the press is consumed with no effect because super is never called.
        // An InboxFragment on top ignores back unless push is set.
        if (frm.getBackStackEntryCount() >= 1) {
            int topIndex = frm.getBackStackEntryCount() - 1;
            String name = frm.getBackStackEntryAt(topIndex).getName();
            RootFragment rootfragment = (RootFragment) frm.findFragmentByTag(name);
            if (rootfragment == null)
                return;
            FragmentManager childManager = rootfragment.getChildFragmentManager();

            Util.debugLog("", "Push = " + push);

            if (rootfragment instanceof InboxFragment && !push) {
                //do nothing
                return;
            }

            boolean isMainFragment = false;
            // For the main fragment, the child manager of its current tab is used instead of its
            // own. In that case mainFragment.onBackPressed gets the first chance in both branches
            // below.
            if (rootfragment instanceof MainFragment) {
                isMainFragment = true;
                Fragment fg = ((MainFragment) rootfragment).getCurrentTabFragment();
                childManager = fg.getChildFragmentManager();
            }
            if (childManager.getBackStackEntryCount() > 0) {
                int childTopIndex = childManager.getBackStackEntryCount() - 1;
                String childName = childManager.getBackStackEntryAt(childTopIndex).getName();
                RootFragment childRootfragment = (RootFragment) childManager.findFragmentByTag(childName);
                if (isMainFragment) {
                    if (!mainFragment.onBackPressed()) {
                        // If it declines, the first press shows a toast and a second within 3000
                        // ms finishes: presses at 10000 and 12000 ms finish, since 13000 > 12000;
                        // presses at 10000 and 13500 ms only show the toast again.
                        if (back_pressed + 3000 > System.currentTimeMillis()) {
                            finish();
                        } else {
                            Util.showToast(this, getString(R.string.pressedBack));
                            back_pressed = System.currentTimeMillis();
                        }
                    }
                } else {
                    // Any other fragment with child entries hands back to the top child, found by
                    // entry name, which must be a RootFragment.
                    childRootfragment.onBackPressed();
                }
            } else {
                if (isMainFragment) {
                    if (!mainFragment.onBackPressed()) {
                        if (back_pressed + 3000 > System.currentTimeMillis()) {
                            finish();
                        } else {
                            Util.showToast(this, getString(R.string.pressedBack));
                            back_pressed = System.currentTimeMillis();
                        }
                    }
                } else {
                    // A fragment with no child entries can handle back itself; when it returns
                    // false the main stack is popped.
                    if (!rootfragment.onBackPressed()) {
                        popBack();
                    }
                }
            }
        }
    }

    @Override
    public void ApiCallBack(int Taskcode, int resultCode, JSONObject JSONresult) {
        // A failed call or another task code goes straight to page 0 with the inbox hidden. Every
        // path ends by stopping the progress dialog that showSplash started.
        if (resultCode == Constant.API_RESULT_SUCCESS) {
            if (Taskcode == Constant.ALLPAX) {
                //check if have update
                if (Pref.needForceUpdate(context)) {
                    // The force-update dialog shows only when more than a day has passed since
                    // forceUpdateTime, which its later button stores. After pressing later, a
                    // launch 2 hours on skips the dialog and one 25 hours on shows it again.
                    if (System.currentTimeMillis() - Pref.getforceUpdateTime(context) > TimeUnit.DAYS.toMillis(1)) {
                        HashMap<String, String> map = Pref.getForceUpdate(context);
                        ForceUpdateDialog(map);
                    } else {
                        resume = false;
                        // checkHaveUpdate decides between the announcement update check and
                        // opening page 0 at once.
                        boolean needUpdate = DataBaseHelper.getInstance(context).checkHaveUpdate();
                        if (needUpdate) {
                            checkAnnouncementUpdate();
                        } else {

                            change_locale = true;
                            newIntentGoPage(0, false);
                            inbox_container.setVisibility(View.GONE);
                        }
                    }
                } else {
                    resume = false;
                    boolean needUpdate = DataBaseHelper.getInstance(context).checkHaveUpdate();
                    if (needUpdate) {
                        checkAnnouncementUpdate();
                    } else {

                        change_locale = true;
                        newIntentGoPage(0, false);
                        inbox_container.setVisibility(View.GONE);
                    }
                }
            } else {
                change_locale = true;
                newIntentGoPage(0, false);
                inbox_container.setVisibility(View.GONE);
            }
        } else {
            change_locale = true;
            newIntentGoPage(0, false);
            inbox_container.setVisibility(View.GONE);
        }
        Util.stopProgressDialog();
    }

    public void checkAnnouncementUpdate() {
        // The callback ignores the API result and reads the update list from the local database.
        // When the first entry's id differs from the latest stored update id, that update's files
        // are downloaded. Otherwise the inbox is laid over the main fragment when announcements
        // exist, and page 0 opens when none do.
        APImodule.getInstance(context).getannouncementnupdate((Taskcode, resultCode, JSONresult) -> {
            ArrayList<Update> updatearraylist = getAnnouncementUpdateFromLocal();
            int currentUpdateID = DataBaseHelper.getInstance(context).getLatestUpdateId();
            if (updatearraylist != null && updatearraylist.size() > 0 && updatearraylist.get(0).getId() != currentUpdateID) {
                downLoadCSV(updatearraylist.get(0).getId());
            } else {
                if (DataBaseHelper.getInstance(context).getAnnouncementCount() > 0) {
                    changeFragemnt();
                    showInbox();
                } else {

                    change_locale = true;
                    newIntentGoPage(0, false);
                    inbox_container.setVisibility(View.GONE);
                }
            }
        });
    }

    public void checkExistUpdateVersions() {
        long currentTime = System.currentTimeMillis();
        // The gap is measured from Pref.getLastTimeCheckExistVersion: with 100000 ms stored, a
        // call at 130000 ms returns at once and one at 160000 ms asks the server.
        if ((currentTime - Pref.getLastTimeCheckExistVersion(this)) >= _1_MIN) {
            APImodule.getInstance(context).getTransportVersionData((Taskcode, resultCode, JSONresult) -> {
                if (resultCode == Constant.API_RESULT_SUCCESS) {
                    // The time is written only after a successful response, and files are
                    // downloaded only when the server's transport_version_id is greater than the
                    // latest local update id.
                    Pref.editSharedPreferences(this, Pref.long_type, "LastTimeCheckPublishVersion", currentTime);
                    try {
                        int latestTransportVersion = JSONresult.getInt("transport_version_id");
                        if(latestTransportVersion > DataBaseHelper.getInstance(context).getLatestUpdateId()) {
                            Log.d("test", "downloading new version latestTransportVersion: " + latestTransportVersion);
                            downLoadCSV(latestTransportVersion);
                        }
                    } catch (JSONException e) {
                        // A missing or non-integer transport_version_id is only logged, and
                        // nothing is downloaded.
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    public void downLoadCSV(int id) {
        // Files go to a CSV folder in the app's external DCIM files directory, named by each
        // entry's filename, and each task's tag is its 1-based position.
        String mPath = context.getExternalFilesDir(Environment.DIRECTORY_DCIM) + "/CSV/";
        ArrayList<Update> updatearraylist = DataBaseHelper.getInstance(context).getUpdateFile(id);
        if (updatearraylist.size() > 0) {
            List<BaseDownloadTask> tasks = new ArrayList<>();
            for (int i = 0; i < updatearraylist.size(); i++) {
                String filePath = mPath + updatearraylist.get(i).getFilename();
                Util.debugLog("Download", "Download Path : " + updatearraylist.get(i).getLink());
                BaseDownloadTask task = FileDownloader.getImpl().create(updatearraylist.get(i).getLink())
                        .setTag(i + 1)
                        .setPath(filePath);
                tasks.add(task);
            }

            Util.startProgressDialog(context);
            // The counters are reset just before the batch starts, because the listener below
            // reads and updates these activity fields.
            downloaded = 0;
            downloadFailed = false;

            DownloadUtil.getInstance(context).DownloadMuitlTask(tasks, new FileDownloadListener() {

                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    Util.debugLog("Download", "Pending");
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    Util.debugLog("Download", "" + context.getString(R.string.downloading) + " " + soFarBytes + " " + totalBytes);
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    downloaded++;
                    // The percentage is half the share of finished files, so parsing starts only
                    // when every file is done: with 4 files, completions give 12, 25, 37 and then
                    // 50, and only the fourth starts getCSV. A batch with a failed file never
                    // reaches 50.
                    float per = (float) downloaded / (float) tasks.size();
                    final int percentage = (int) (per * 100 / 2);
                    if (percentage >= 0 && percentage < 50) {
                        // context is this activity, set in onCreate, so the cast holds.
                        Util.setProgressDialogMessage((MainActivity) context, context.getString(R.string.downloading));
                    } else {
                        new getCSV().execute(id);
                    }
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    Util.debugLog("Download", "Pause");
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    // The first failed file of the batch closes the dialog and opens the main
                    // fragment with the inbox as the fallback; later failures add nothing.
                    if (downloadFailed) {
                        return;
                    }
                    downloadFailed = true;
                    Util.stopProgressDialog();
                    Util.showToast(context, context.getString(R.string.download_error));
                    Util.debugLog("Download", "Error");
                    changeFragemnt();

                    showInbox();
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                    Util.debugLog("Download", "Warn");
                }
            });
        } else {
            // With no file entries for the id, only an error toast shows and the screen stays as
            // it is.
            Util.debugLog("Update", "File path null");
            Util.showToast(context, context.getString(R.string.download_error));
        }
    }

    @Override
    public void onCheckLatestUpdateVersion() {
        Log.d("test", "onCheckLatestUpdateVersion");
        // Forwards to checkExistUpdateVersions, which limits itself to one server request per
        // minute.
        checkExistUpdateVersions();
    }


    private ArrayList<Update> getAnnouncementUpdateFromLocal() {
        // Reads the stored update list that checkAnnouncementUpdate compares against the latest
        // applied id.
        return DataBaseHelper.getInstance(context).getUpdate();
    }

    private void ForceUpdateDialog(HashMap<String, String> map) {
        // The map must hold download_link, popup_message and isForce; isForce is parsed as an int,
        // so a missing or non-numeric value throws. isForce 0 gives update and later buttons, and
        // any other value gives only update.
        String link = map.get("download_link");
        String message = map.get("popup_message");
        int isForce = Integer.parseInt(map.get("isForce"));

        if (isForce == 0) {
            Util.MessageDialog_YN(context, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Update opens the link in an ACTION_VIEW activity and finishes this one.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    context.startActivity(intent);
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Later stores the current time, which ApiCallBack compares against a one-day
                    // window. It then shows the main fragment, with the inbox over it only when
                    // announcements exist.
                    Pref.editSharedPreferences(context, Pref.long_type, "forceUpdateTime", System.currentTimeMillis());
                    dialogInterface.dismiss();
                    resume = false;
                    changeFragemnt();
                    if (DataBaseHelper.getInstance(context).getAnnouncementCount() > 0) {
                        showInbox();
                    } else {
                        inbox_container.setVisibility(View.GONE);
                    }

                }
            }, null, context.getString(R.string.later));
        } else {
            Util.MessageDialog_Y(context, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    context.startActivity(intent);
                    finish();
                }
            });
        }
    }

    public void showInbox() {
        showInbox(false);
    }

    public void showInbox(boolean isPush) {
        // firstIn is always true here, and isPush is put only when true. The inbox is added to the
        // main back stack under its class name, so popBack and onBackPressed can find it by entry
        // name.
        InboxFragment inboxFragment = new InboxFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("firstIn", true);
        if (isPush) {
            bundle.putBoolean("isPush", true);
        }
        inboxFragment.setArguments(bundle);
        // The inbox goes into its own container over the main fragment and uses the fade
        // animation; the container may have been hidden by an earlier path.
        inbox_container.setVisibility(View.VISIBLE);
        addFragment(inboxFragment, R.id.inbox_container, inboxFragment.getClass().getSimpleName(), Constant.ANIMATION_MODE_FADE, true);
    }

    public void changeFragemnt() {
        // Replaces main_container with the single mainFragment and adds a back stack entry named
        // MainFragment, which onBackPressed uses to find it. On Lollipop and above the status bar
        // is colored blue77 to match the toolbar.
        replaceFragment(mainFragment, mainFragment.getClass().getSimpleName(), Constant.ANIMATION_MODE_FADE, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.blue77));
        }
    }

    //this function for language changed recreate mainFragment
    public void recreateMainFragment() {
        // A new instance is made first, so the arguments from newIntentGoPage go to a fresh
        // fragment rather than the one already shown.
        mainFragment = new MainFragment();
        // Both branches pick page 2 for a soft launch and 3 otherwise. Only the first passes
        // isLang and registers the push token again, and the second sets change_locale, so the
        // flag ends true either way.
        if (change_locale) {
            int page;
            if (Util.isSoftLaunch(context)) {
                page = 2;
            } else {
                page = 3;
            }
            newIntentGoPage(page, false, true);
            APImodule.getInstance(getApplicationContext()).regtoken(Pref.getPushToken(getApplicationContext()), new OnApiCallBack() {
                @Override
                public void ApiCallBack(int Taskcode, int resultCode, JSONObject JSONresult) {

                }
            });
        } else {
            change_locale = true;
            int page;
            if (Util.isSoftLaunch(context)) {
                page = 2;
            } else {
                page = 3;
            }
            newIntentGoPage(page, false);
        }
    }

    public boolean checkInboxGone() {
        // Reports the inbox as gone when the container is missing or not VISIBLE, so INVISIBLE
        // also counts as gone.
        return (inbox_container == null || inbox_container.getVisibility() != View.VISIBLE) ? true : false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ApiCallBack and the later button set this back to false once start-up is handled.
        this.resume = true;
    }

    public void showToolbar(boolean isShow) {
        if (toolbar != null) {
            // GONE frees the toolbar's space in the layout instead of only hiding it.
            toolbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The shared progress dialog is stopped here, so no path leaves it open after this
        // activity ends.
        Util.stopProgressDialog();
        super.onDestroy();
    }

    /**
     * Parses the downloaded CSV files for one update id off the main thread. Its return value is
     * treated as an update id when above 0 and as failure otherwise, and onPostExecute on the main
     * thread records it and picks the next screen.
     */
    private class getCSV extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            Integer needUpdate_id = params[0];
            return CSVData.getCSVData(context).getData(needUpdate_id);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // On success that update's files are deleted and it is marked updated. DataUpdate and
            // LastUpdateTime are saved, DownloadSuccessEvent is posted, and the id becomes the
            // latest one that checkAnnouncementUpdate and checkExistUpdateVersions compare
            // against. Navigation then matches checkAnnouncementUpdate.
            if (result > 0) {
                Util.deleteCSVFile(context, result);
                DataBaseHelper.getInstance(context).setUpdated(result);
                Pref.editSharedPreferences(context, Pref.boolean_type, "DataUpdate", true);
                Pref.editSharedPreferences(context, Pref.string_type, "LastUpdateTime", DataBaseHelper.getInstance(context).getLastUpdateTime(result));
                Util.stopProgressDialog();
                Util.showToast(context, context.getString(R.string.download_success));
                EventBus.getDefault().post(new DownloadSuccessEvent());
                DataBaseHelper.getInstance(context).setLatestUpdateId(result);
                if (DataBaseHelper.getInstance(context).getAnnouncementCount() > 0) {
                    changeFragemnt();
                    showInbox();
                } else {
                    change_locale = true;
                    newIntentGoPage(0, false);
                    inbox_container.setVisibility(View.GONE);
                }
            } else {
                // On failure the CSV files are cleared through the overload without an id, and the
                // inbox is shown over the main fragment whatever the announcement count.
                Util.deleteCSVFile(context);
                Util.stopProgressDialog();
                Util.showToast(context, context.getString(R.string.download_error));
                changeFragemnt();
                showInbox();
            }
        }
    }

    public MainFragment getMainFragment() {
        // May return an instance that is not shown yet, since initVar and recreateMainFragment
        // create it before any transaction.
        return mainFragment;
    }
}
