/*
 * Wraps the FileDownloader library for two cases: one URL saved to a given path, or a list of
 * prepared tasks run as one parallel queue that reports to a single listener. A shared instance
 * comes from getInstance, which is synchronized; the stored context is not used by either download
 * method.
 */
package com.valvovik.dbtransport.v2.Utility;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.List;

public class DownloadUtil {

    private Context context;
    public static DownloadUtil du;

    public DownloadUtil(Context context) {
        this.context = context;
    }

    public static synchronized DownloadUtil getInstance(Context context) {
        if (du == null) {
            du = new DownloadUtil(context);
        }
        return du;
    }

    public void DownloadSingleTask(String url, String path, FileDownloadListener fdl) {


        // The task starts as soon as start() runs, and progress and completion are reported to
        // fdl.
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(fdl).start();
    }

    public void DownloadMuitlTask(List<BaseDownloadTask> tasks, FileDownloadListener fdl) {

        // One listener receives the callbacks for every task in the set.
        final FileDownloadQueueSet queueSet = new FileDownloadQueueSet(fdl);

        queueSet.disableCallbackProgressTimes(); // 禁止过多的progress回调

        // 所有任务在下载失败的时候都自动重试一次
        queueSet.setAutoRetryTimes(1);
        // 并行顺序执行
        queueSet.downloadTogether(tasks);
        // Settings take effect only if applied before start(), which is why this call comes last.
        queueSet.start();
    }
}
