/*
 * Shows one bus line's stops for the current direction, either as a web ETA page or as a list of
 * stations. When the view is created, it reads the line id from the arguments and the web-ETA flag
 * from the first update record, then loads the line from the data database. initViewAtLaunch uses
 * the web view only when the flag is set and the line has a URL for the current direction and
 * language; otherwise it builds the list. The web path asks for location permission first and
 * routes each answer back through two launchers that call loadEtaUrl again. Scrolling either view
 * asks the parent container to show its floating button, and marginY sets the list's bottom margin
 * from the adapter's chosen item.
 */
package com.valvovik.dbtransport.v2.fragment.bus;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.Database.DataDatabaseHelper;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.MarshMallowPermission;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.Utility.localeUtil;
import com.valvovik.dbtransport.v2.adapter.BusRouteDetailLineAdapter;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.module.Bus.BusLine;
import com.valvovik.dbtransport.v2.module.Bus.BusRoute;
import com.valvovik.dbtransport.v2.module.Bus.BusStation;
import com.valvovik.dbtransport.v2.module.Update;
import com.valvovik.dbtransport.v2.myInterface.OverlapInterface;
import com.valvovik.dbtransport.v2.override.OverlapDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements OverlapInterface so the OverlapDecoration built in setupBusLineRcv can call back into
 * marginY with this fragment's list.
 */
public class BusRouteDetailLineFragment extends RootFragment implements OverlapInterface {
    @BindView(R.id.listview)
    RecyclerView listView;

    @BindView(R.id.webViewEta)
    WebView mWebView;

    View view;
    private BusLine mBusline;

    private BusRouteDetailLineAdapter adapter;
    String bus_num;

    /**
     * Stays false unless the first Update record turns it on, and while false the station list is
     * always shown.
     */
    boolean webEtaEnable=false;

    /**
     * Set from getActivity in onCreateView; the database helpers, layout manager and resource
     * checks below all read it.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bus_route_detail_line_fragment, container, false);
        context = getActivity();
        // Binding must follow inflation so listView and mWebView are set before onViewCreated
        // touches them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initViewAtLaunch, which reads webEtaEnable and mBusline; with no
        // arguments mBusline stays null and neither view is set up.
        loadBusLineConfiguration();
        initViewAtLaunch();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener added in setupWebViewEta so the observer stops calling
        // showFloatingButton once the view is gone.
        mWebView.getViewTreeObserver().removeOnScrollChangedListener(changedListener);
    }

    private void initViewAtLaunch() {
        if (mBusline != null) {
            // Direction comes from the container's static isReturn flag and language from the
            // locale; isEtaOrigin and loadEtaUrl rebuild the same URL the same way, so all three
            // agree.
            String etaUrl = mBusline.getEtaUrl(BusRouteDetailContainerFragment.isReturn, localeUtil.isEnglish(requireContext()));
            // An empty URL falls back to the list even when the flag is on.
            if (webEtaEnable && !TextUtils.isEmpty(etaUrl)) {
                setupWebViewEta();
            } else {
                setupBusLineRcv();
            }
        }
    }

    private void loadBusLineConfiguration() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives null, and loadBusStations then leaves mBusline null.
            bus_num = bundle.getString("bundle_bus_line_id");

            loadWebEta();
            loadBusStations();
        }
    }

    private void loadBusStations() {
        // A null or empty id skips the lookup, leaving mBusline null.
        if (bus_num != null && !bus_num.isEmpty()) {
            DataDatabaseHelper db = DataDatabaseHelper.getInstance(context);
            mBusline = db.getSingleBus(bus_num);
        }
    }

    private void loadWebEta() {
        //Get update information
        List<Update> update = DataBaseHelper.getInstance(context).getUpdate();
        if (update != null && !update.isEmpty()) {
            // Only the first record is consulted; a null or empty list keeps the default false.
            webEtaEnable = update.get(0).isWebEtaEnable();
        }
    }

    private void setupWebViewEta() {
        // Hides the list so only the web view shows; setupBusLineRcv hides the web view in the
        // opposite case.
        listView.setVisibility(View.GONE);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript, geolocation and both clients are set before loadEtaUrl, so the first page
        // load already uses them.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(new GeoWebViewClient());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        mWebView.setWebChromeClient(new GeoWebChromeClient());

        mWebView.getViewTreeObserver().addOnScrollChangedListener(changedListener);
        loadEtaUrl();
    }

    //Keeps navigation inside the web view
    public class GeoWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the app handled the link, so this explicit loadUrl
            // is what actually navigates.
            view.loadUrl(url);
            return true;
        }
    }

    //Grants geolocation access to pages from the ETA site
    public class GeoWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Allows location only when the origin matches the ETA site; the false third argument
            // means the answer is not remembered, so each prompt is checked again.
            callback.invoke(origin, isEtaOrigin(origin), false);
        }
    }

    /**
     * Matches scheme, host and port of the current ETA URL against the origin. Scheme and host are
     * compared ignoring case; the port uses Uri.getPort, which is -1 when none is written. For
     * example, the same host reached over http instead of https fails on scheme, and an explicit
     * default port fails against an implied one, since that is a real number against -1.
     */
    private boolean isEtaOrigin(String origin) {
        // Before the line is loaded or while detached, every prompt is refused.
        if (mBusline == null || context == null || TextUtils.isEmpty(origin)) {
            return false;
        }
        String etaUrl = mBusline.getEtaUrl(BusRouteDetailContainerFragment.isReturn, localeUtil.isEnglish(context));
        if (TextUtils.isEmpty(etaUrl)) {
            return false;
        }
        Uri etaUri = Uri.parse(etaUrl);
        Uri originUri = Uri.parse(origin);
        // Only the ETA side is null-checked; a null origin scheme or host makes equalsIgnoreCase
        // return false.
        return etaUri.getScheme() != null && etaUri.getScheme().equalsIgnoreCase(originUri.getScheme())
                && etaUri.getHost() != null && etaUri.getHost().equalsIgnoreCase(originUri.getHost())
                && etaUri.getPort() == originUri.getPort();
    }

    /**
     * Launchers are registered as field initialisers because registerForActivityResult must be
     * called before the fragment is created. Both retry loadEtaUrl, except that a refusal with no
     * rationale to show is for good: asking again would be refused at once, so the page loads
     * without location.
     */
    private final ActivityResultLauncher<String[]> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
        if (Boolean.TRUE.equals(result.get(Manifest.permission.ACCESS_FINE_LOCATION))
                || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            loadEtaUrl();
        } else {
            mWebView.loadUrl(mBusline.getEtaUrl(BusRouteDetailContainerFragment.isReturn, localeUtil.isEnglish(requireContext())));
        }
    });

    /**
     * The result code is ignored; on return from the settings screen, loadEtaUrl checks the
     * permission afresh.
     */
    private final ActivityResultLauncher<Intent> startForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                loadEtaUrl();
            });

    /**
     * Loads the page once location permission is held. Otherwise it shows a rationale dialog or
     * the system request, and both paths return through the launchers to call this again;
     * cancelling the dialog, by its button or by back, loads the page without location.
     */
    private void loadEtaUrl() {

        // With no line loaded, nothing is loaded and no permission is asked.
        if (mBusline == null) {
            return;
        }
        String etaUrl = mBusline.getEtaUrl(BusRouteDetailContainerFragment.isReturn, localeUtil.isEnglish(requireContext()));

        //Check and Request Permission
        MarshMallowPermission permission = new MarshMallowPermission(requireActivity());
        if (permission.checkPermissionLocation()) {
            mWebView.loadUrl(etaUrl);
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {

            //Request allow permission dialog
            new AlertDialog.Builder(requireContext()).setMessage(getString(R.string.location_rational))
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                        // The package URI points the settings intent at this app's own details
                        // page; returning from it fires startForResult.
                        Uri packageUri = Uri.parse("package:" + requireContext().getPackageName());
                        Intent settingsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri);
                        startForResult.launch(settingsIntent);
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                        // Declining loads the page at once without location.
                        mWebView.loadUrl(etaUrl);
                    })
                    .setOnCancelListener(dialog -> mWebView.loadUrl(etaUrl)).show();

        } else {
            // Neither held nor needing a rationale, so both fine and coarse are asked for in one
            // system request whose answer lands in requestPermissionLauncher.
            requestPermissionLauncher.launch(new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            });
        }
    }

    /**
     * Hides the web view first, so it stays hidden even when no line is loaded.
     */
    private void setupBusLineRcv() {
        mWebView.setVisibility(View.GONE);

        if (mBusline == null) {
            return;
        }

        List<BusStation> busStations = new ArrayList<>();
        // If several routes share the direction, the last one's stations win; if none match, the
        // empty list stays and the adapter shows nothing.
        for ( BusRoute route : mBusline.getBusRoutes()) {
            if ( route.isreturn() == BusRouteDetailContainerFragment.isReturn) {
                busStations = route.getBusStations();
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        //Reverse layout order
        linearLayoutManager.setReverseLayout(true);

        // On phones (isTablet false), the list also stacks from the end; tablets keep only the
        // reversed order.
        if (!context.getResources().getBoolean(R.bool.isTablet)) {
            linearLayoutManager.setStackFromEnd(true);
        }

        // The callback's index is ignored and every row is redrawn; the null check covers a
        // callback before the field is assigned.
        adapter = new BusRouteDetailLineAdapter(context, busStations, (index) -> {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });

        listView.setLayoutManager(linearLayoutManager);
        // Gets the station count and this fragment as OverlapInterface, so it can report back
        // through marginY.
        final OverlapDecoration mItemDecoration = new OverlapDecoration(busStations.size(), context, this);
        listView.addItemDecoration(mItemDecoration);
        // Any change in scroll state, not only the start of a drag, re-shows the floating button.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                //Show Floating Action Button
                showFloatingButton();
            }
        });

        listView.setAdapter(adapter);
        listView.scrollToPosition(busStations.size());
    }

    /**
     * Kept in a field so onDestroyView removes the same listener instance that setupWebViewEta
     * added.
     */
    private ViewTreeObserver.OnScrollChangedListener changedListener = this::showFloatingButton;

    private void showFloatingButton() {
        // Only a BusRouteDetailContainerFragment parent is told; under any other parent, nothing
        // happens.
        Fragment parent = getParentFragment();
        if (parent instanceof BusRouteDetailContainerFragment) {
            ((BusRouteDetailContainerFragment) parent).showFloatingBtn();
        }
    }

    @Override
    public void marginY(Map<Integer, Integer> ItemMargin) {
        if (adapter != null) {
            List<BusStation> mBusStations = adapter.getBusStations();
            if (mBusStations.size() > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                ((LinearLayoutManager) listView.getLayoutManager()).findLastVisibleItemPosition();
                ((LinearLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPosition();
                adapter.getItemChoosed();
                int margin = layoutParams.bottomMargin;
                // The value 1000 gets the same negative margin as larger indexes but skips the
                // scroll.
                if (adapter.getItemChoosed() == 1000) {
                    if (context.getResources().getBoolean(R.bool.isTablet)) {
                        if (margin != Util.dpToPx(-130)) {
                            layoutParams.setMargins(0, 0, 0, Util.dpToPx(-130));
                        }
                    } else {
                        if (margin != Util.dpToPx(-60)) {
                            layoutParams.setMargins(0, 0, 0, Util.dpToPx(-60));
                        }
                    }
                } else {
                    if (adapter.getItemChoosed() <= 1) {
                        if (margin != 0) {
                            layoutParams.setMargins(0, 0, 0, 0);
                        }
                    } else {
                        if (context.getResources().getBoolean(R.bool.isTablet)) {
                            if (margin != Util.dpToPx(-130)) {
                                layoutParams.setMargins(0, 0, 0, Util.dpToPx(-130));
                            }
                        } else {
                            if (margin != Util.dpToPx(-60)) {
                                layoutParams.setMargins(0, 0, 0, Util.dpToPx(-60));
                            }
                        }
                    }
                    Util.debugLog("", "Bus Stop : " + mBusStations.size() + " " + adapter.getItemChoosed());
                    listView.getLayoutManager().scrollToPosition(adapter.getItemChoosed());
                }

                // The params are reapplied even when unchanged, so any margin set above takes
                // effect.
                listView.setLayoutParams(layoutParams);
            }
        }
    }
}
