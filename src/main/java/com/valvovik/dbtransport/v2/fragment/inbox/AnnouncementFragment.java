/*
 * Shows stored announcements in a pull-to-refresh list and opens an item's URL in an in-app
 * browser. onCreateView binds the views. initVar then loads rows from the database into mData
 * before initView hands that same list to the adapter. A pull waits one second, asks the API for
 * announcements and updates, and in the callback reloads mData from the database and gives it to
 * the adapter. A handler hides the spinner a further second later. Each load also marks
 * announcements read, and when the database reports an update it lights the unread dot on the
 * parent InboxFragment's second tab.
 */
package com.valvovik.dbtransport.v2.fragment.inbox;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.APImodule;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.adapter.AnnouncementListAdapter;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.module.Announcement;
import com.valvovik.dbtransport.v2.myInterface.OnApiCallBack;
import com.thefinestartist.finestwebview.FinestWebView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @see UpdateFragment
 */
public class AnnouncementFragment extends RootFragment implements SwipeRefreshLayout.OnRefreshListener {
    private final static String TAG_LOG = "AnnouncementFragment";

    private View view;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.list_view)
    ListView listView;

    private AnnouncementListAdapter adapter;
    /**
     * Shared with the adapter. getData clears and refills this list in place rather than replacing
     * it.
     */
    private ArrayList<Announcement> mData;
    private Context context;
    private Handler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inbox_announcement_fragment, container, false);
        ButterKnife.bind(this, view);
        initVar();
        initView();
        setListener();
        return view;
    }

    private void initVar() {
        context = getActivity();
        mData = new ArrayList<>();
        // This runs before the adapter exists. Whenever checkHaveUpdate is true, getParentFragment
        // must be an InboxFragment or the cast fails.
        getData();

        // Any message, whatever its contents, hides the refresh spinner one second after it
        // arrives.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        };
    }

    private void initView() {
        adapter = new AnnouncementListAdapter(context, mData);
        listView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.GRAY, Color.GREEN, Color.BLUE,
                Color.RED, Color.CYAN);
        // A pull of only 20 pixels is enough to start a refresh.
        swipeRefreshLayout.setDistanceToTriggerSync(20);

    }

    private void setListener() {
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG_LOG, "Listview item clicked:" + position);
                String url = mData.get(position).getUrl();
                // An empty URL makes the click do nothing, and no analytics event is sent.
                if (!url.isEmpty()) {
                    new FinestWebView.Builder(context).webViewSupportZoom(true).webViewBuiltInZoomControls(true)
                            .show(url);

                    // context is cast to MainActivity, so this fragment must be hosted by that
                    // activity.
                    Util.sendEvent((MainActivity)context, "Announcement Detail", "Announcement Clicked",
                            "Announcemnt id = " + mData.get(position).getId());
                }
            }
        });

    }

    /**
     * Builds 100 sample rows. type cycles through 0, 1, 2 by i % 3, and rows with i above 12 are
     * pinned; for example, i = 13 gives type 1, pinned.
     */
    private void dummyData() {
        int size = 100;
        for (int i = 0; i < size; i++) {
            boolean pin = i > 12 ? true : false;
            int type = i % 3;
            String title = "Ferries Service Suspension:".concat(String.valueOf(i));
            String info = "Due to Typhoon signal no.8 is hoisted, the ferry services between Discovery Bay & Central are suspended until " +
                    "further notice.".concat(String.valueOf(i));
            String time = "20/06/2016  17:30" + " - " + String.valueOf(i);
            mData.add(new Announcement(title, info, time, "https://google.com.hk", type, pin));
        }
    }

    private void getData() {
        // Clearing first stops a reload from appending duplicates to the shared list.
        mData.clear();
        mData.addAll(DataBaseHelper.getInstance(context).getAnnouncement());

        if (DataBaseHelper.getInstance(context).checkHaveUpdate()) {
            ((InboxFragment) getParentFragment()).setUnReadDot(1);
        }

        // Marking read comes after the update check, so that check still sees the state from
        // before this load.
        DataBaseHelper.getInstance(context).setAnnouncementRead();
    }


    @Override
    public void onRefresh() {
        // The API call starts one second after the pull. The spinner is then forced on, and the
        // handler removes it one second later, so it shows for about a second however long the API
        // takes.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                callApi();
                swipeRefreshLayout.setRefreshing(true);
                handler.sendEmptyMessage(0);
            }
        }, 1000);
    }

    public void callApi() {
        APImodule.getInstance(context).getannouncementnupdate(new OnApiCallBack() {
            @Override
            public void ApiCallBack(int request, int error, JSONObject response) {
                // adapter is null until initView has run; in that case the reload is skipped.
                if (adapter != null) {
                    getData();
                    adapter.updateAnn(mData);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, marks announcements read and logs a screen view. context is null
        // before onCreateView, so an early hint does nothing.
        if (getUserVisibleHint()) {
            Util.debugLog("","Announcement read");
            if (context!=null){
                DataBaseHelper.getInstance(context).setAnnouncementRead();
                Util.sendScreen((MainActivity) context,"Announcement");
            }
        }
    }
}
