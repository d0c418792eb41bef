/*
 * Shows the list of updates other than the latest one and lets the user download and import a
 * chosen update. Tapping a row fetches every file recorded for that update in the database through
 * the shared downloader. Once all files have completed, a background task imports the CSV data,
 * records the new latest update, reloads the list and posts a DownloadSuccessEvent.
 * Pull-to-refresh and becoming visible both call the API and then rebuild the list from the
 * database. The list mData is shared by the adapter, the click handler, getData and the
 * empty-state check in initView, and getData also drives the parent InboxFragment's unread dot.
 */
package com.valvovik.dbtransport.v2.fragment.inbox;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvovik.dbtransport.v2.Database.DataBaseHelper;
import com.valvovik.dbtransport.v2.MainActivity;
import com.valvovik.dbtransport.v2.Network.APImodule;
import com.valvovik.dbtransport.v2.R;
import com.valvovik.dbtransport.v2.Utility.CSVReader.CSVData;
import com.valvovik.dbtransport.v2.Utility.DownloadUtil;
import com.valvovik.dbtransport.v2.Utility.Pref;
import com.valvovik.dbtransport.v2.Utility.Util;
import com.valvovik.dbtransport.v2.adapter.UpdateListAdapter;
import com.valvovik.dbtransport.v2.events.DownloadSuccessEvent;
import com.valvovik.dbtransport.v2.fragment.RootFragment;
import com.valvovik.dbtransport.v2.module.Update;
import com.valvovik.dbtransport.v2.myInterface.OnApiCallBack;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UpdateFragment extends RootFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG_LOG = "UpdateFragment";

    private Context context;
    private View view;
    private UpdateListAdapter adapter;
    private ArrayList<Update> mData;
    /**
     * Number of download tasks finished in the current batch; downLoadCSV resets it to zero before
     * starting and each completed callback increments it.
     */
    int downloaded;
    /**
     * Files recorded for the update being downloaded, replaced on every downLoadCSV call.
     */
    ArrayList<Update> file_array;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.no_record)
    RelativeLayout no_record;
    @BindView(R.id.no_record_update_time)
    TextView no_record_update_time;
    @BindView(R.id.no_record_text)
    TextView no_record_text;
    /**
     * Its only job is to stop the refresh spinner one second after any message arrives.
     */
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbox_update_fragment, container, false);
        ButterKnife.bind(this, view);
        // initVar must run first because it sets context and fills mData, which setupRV and
        // initView both read.
        initVar();
        setupRV();
        initView();
        return view;
    }

    //set up List R.V.
    private void setupRV() {
        // The row position indexes mData, so clicks rely on mData holding the same items the
        // adapter was given through updatedata.
        adapter = new UpdateListAdapter(context, position -> {
            downLoadCSV(mData.get(position).getId());
            Util.sendEvent((MainActivity) context, "Updates", "Update Clicked", "Update id = " + mData.get(position).getId());
        });
        adapter.updatedata(mData);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setItemAnimator(new SlideInLeftAnimator());
    }

    private void initVar() {
        context = getActivity();
        mData = new ArrayList<>();
        // getData casts the parent fragment, so this fragment must be hosted inside an
        // InboxFragment.
        getData();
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
        // With no pending updates the list is hidden, and the empty view shows the last update
        // time stored in preferences instead.
        if (mData.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            no_record.setVisibility(View.GONE);
            no_record_update_time.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            no_record.setVisibility(View.VISIBLE);
            no_record_update_time.setVisibility(View.VISIBLE);
            no_record_update_time.setText(String.format("%s %s", context.getString(R.string.lastupdate), Pref.getLastUpdateTime(context)));
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.GRAY, Color.GREEN, Color.BLUE, Color.RED, Color.CYAN);
        swipeRefreshLayout.setDistanceToTriggerSync(20);
    }


    public void downLoadCSV(int update_id) {
        // Files are saved to a CSV folder under the app's external DCIM directory, each named by
        // its update file's filename.
        String destinationPath = context.getExternalFilesDir(Environment.DIRECTORY_DCIM) + "/CSV/";
        file_array = DataBaseHelper.getInstance(context).getUpdateFile(update_id);
        // An update with no recorded files skips downloading and only shows the error toast.
        if (file_array.size() > 0) {
            List<BaseDownloadTask> tasks = new ArrayList<>();
            for (int i = 0; i < file_array.size(); i++) {
                String path = destinationPath + file_array.get(i).getFilename();
                Util.debugLog("Download", "Download Path : " + file_array.get(i).getLink());
                // Each task is tagged with its 1-based index in file_array.
                tasks.add(FileDownloader.getImpl().create(file_array.get(i).getLink()).setTag(i + 1).setPath(path));
            }
            Util.startProgressDialog(context);
            // Reset before the batch starts so that completion counting begins fresh for each
            // update.
            downloaded = 0;
            DownloadUtil.getInstance(context).DownloadMuitlTask(tasks, new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    Util.debugLog("Download", "Pending");
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    Util.debugLog("Download", context.getString(R.string.downloading) + " " + soFarBytes + " " + totalBytes);
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    downloaded++;
                    // Integer division keeps downloaded / tasks.size() at 0 until every task has
                    // completed, so percent is 0 until then and 50 afterwards. With 3 files,
                    // completions 1 and 2 give 0, and the third gives 3 / 3 = 1, then 100 / 2 =
                    // 50, which starts the import.
                    float percent = ((downloaded / tasks.size()) * 100) / 2;
                    if (percent >= 0 && percent < 50) {
                        Util.setProgressDialogMessage((MainActivity) context, context.getString(R.string.downloading));
                    } else {
                        //  Extract the csv file
                        new getCSV().execute(update_id);
                    }
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    Util.debugLog("Download", "Pause");
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    // A failed file never increments downloaded, so the count cannot reach the
                    // task total and the import is not started for this batch.
                    Util.stopProgressDialog();
                    Util.showToast(context, context.getString(R.string.download_error));
                    Util.debugLog("Download", "Error");
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                    Util.debugLog("Download", "Warn");
                }
            });

        } else {
            Util.debugLog("Update", "File path null");
            Util.showToast(context, context.getString(R.string.download_error));
        }
    }


    /**
     * Imports the downloaded CSV files off the main thread; the Integer passed to execute is the
     * update id.
     */
    private class getCSV extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected void onPreExecute() {
        }

        /**
         * CSVData returns a value that onPostExecute treats as the imported update id when it is
         * positive.
         */
        @Override
        protected Integer doInBackground(Integer... params) {
            // Extract Csv
            return CSVData.getCSVData(context).getData(params[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // On success the order matters: the update is marked updated and stored as the latest
            // id before getData runs, so the reload leaves it out of the list, and the unread dot
            // is then cleared.
            if (result > 0) {
                Util.deleteCSVFile(context, result);
                DataBaseHelper.getInstance(context).setUpdated(result);
                Pref.editSharedPreferences(context, Pref.boolean_type, "DataUpdate", true);
                Pref.editSharedPreferences(context, Pref.string_type, "LastUpdateTime", DataBaseHelper.getInstance(context).getLastUpdateTime(result));
                DataBaseHelper.getInstance(context).setLatestUpdateId(result);
                getData();
                initView();
                adapter.updatedata(mData);
                ((InboxFragment) getParentFragment()).setUnReadDot(0);
                Util.stopProgressDialog();
                Util.showToast(context, context.getString(R.string.download_success));
                EventBus.getDefault().post(new DownloadSuccessEvent());
            } else {
                // On failure the CSV files are deleted without an id and the progress dialog is
                // closed.
                Util.deleteCSVFile(context);
                Util.stopProgressDialog();
                Util.showToast(context, context.getString(R.string.download_error));
            }

        }
    }

    private void updateServiceInfoIsUpToDate() {
    }

    /**
     * Refills mData in place rather than replacing it, so the click handler's mData.get(position)
     * keeps reading the current list. Every update except the one stored as latest is kept.
     */
    private void getData() {
        mData.clear();
        ArrayList<Update> all = DataBaseHelper.getInstance(context).getUpdate();
        if (all != null && all.size() > 0) {
            int latest_id = DataBaseHelper.getInstance(context).getLatestUpdateId();
            for (Update item : all) {
                if (item.getId() != latest_id)
                    mData.add(item);
            }
        }
        // This only turns the parent's unread dot on; the import success path is what turns it
        // off.
        if (mData.size() > 0) {
            ((InboxFragment) getParentFragment()).setUnReadDot(1);
        }
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                callAPI();
                swipeRefreshLayout.setRefreshing(true);
                handler.sendEmptyMessage(0);
            }
        }, 1000);
    }

    public void callAPI() {
        APImodule.getInstance(context).getannouncementnupdate(new OnApiCallBack() {
            @Override
            public void ApiCallBack(int requestcode, int result, JSONObject jObj) {
                getData();
                initView();
                adapter.updatedata(mData);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // context stays null until onCreateView has run initVar, so visibility changes that arrive
        // before the view exists do nothing.
        if (this.getUserVisibleHint()) {
            if (context != null) {
                callAPI();
                Util.sendScreen((MainActivity) context, "Updates");
            }
        }
    }
}
