package com.sysaro.base.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.sysaro.base.bean.v13.Bean;
import com.sysaro.base.utils.FileUtils;
import com.p2p.jojojr.bean.v13.UpdateVersionBean;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A class used to download apks to external storage through the system download
 * manager.
 */
public class ApkDownloader {

    /**
     * Not synchronized; enqueue, cancel and the receiver all use it, so keep access on one thread.
     */
    static final Set<Long> pendingDownloadIds = new HashSet<>();


    /**
     * Removing each id also cancels or deletes it in DownloadManager.
     */
    public void cancelPendingDownloads(Context context) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Iterator<Long> iterator = pendingDownloadIds.iterator();
        while (iterator.hasNext()) {
            long id = iterator.next();
            downloadManager.remove(id);
            iterator.remove();
        }
    }

    public long enqueueDownload(Context context, Bean<UpdateVersionBean> bean) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // bean.getData() and its URL must be non-null, or parsing fails.
        final Uri uri = Uri.parse(bean.getData().getUrl());
        final DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle("版本更新......");
        // The millisecond suffix makes each name unique, so repeat downloads do not collide.
        // The directory type must be a standard one (Android 10+ refuses others); the app's own
        // folder goes under it.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                FileUtils.getPublicDir(context, "cache") + File.separator + "toubei_" + System.currentTimeMillis() + ".apk");
        final long enqueueId = downloadManager.enqueue(request);
        // Registered after enqueue, so the receiver accepts only ids from this downloader.
        pendingDownloadIds.add(enqueueId);
        return enqueueId;

    }
}
