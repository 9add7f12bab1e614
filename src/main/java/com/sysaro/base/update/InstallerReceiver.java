/*
 * Reacts to download-complete broadcasts for ids that ApkDownloader recorded in its shared static
 * pendingDownloadIds set. It queries DownloadManager for the local file and opens the system
 * package installer on it. Installation starts only when the path ends in ".apk" and the archive
 * carries this app's package name and the same set of signatures as the installed app. On Android
 * 7.0 and later the file is shared as a FileProvider content URI, while older versions receive a
 * plain file URI.
 */
package com.sysaro.base.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.sysaro.base.utils.LogUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * An {@link BroadcastReceiver} that installs a given apk when it has been downloaded.
 */
public class InstallerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to -1 when the extra is missing, and only ids found in the pending set go on.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // The id is not removed here; in the shown code, only cancelPendingDownloads takes ids out
        // of the set.
        if (ApkDownloader.pendingDownloadIds.contains(downloadId)) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = downloadManager.query(query);
            // The finally block closes the cursor even if reading a column throws.
            try {
                // An empty cursor, for example when the download entry no longer exists, leads to
                // no install.
                if (c.moveToFirst()) {
                    String apkPath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    LogUtil.info("install path:" + apkPath);
                    if (apkPath != null && apkPath.endsWith(".apk") && isSignedLikeThisApp(context, apkPath)) {
                        //系统是android 7.0以及7.0+
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // The authority must match the FileProvider declared for the app, and
                            // the read grant lets the installer open the content URI.
                            Uri apkUri = FileProvider.getUriForFile(context,
                                    "com.p2p.jojojr.fileprovider", new File(apkPath));
                            Intent installIntent = new Intent(Intent.ACTION_VIEW);
                            // NEW_TASK is required because a receiver's context is not an
                            // activity.
                            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            context.startActivity(installIntent);
                        } else {
                            Intent installIntent = new Intent(Intent.ACTION_VIEW);
                            installIntent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(installIntent);
                        }
                    }
                }
            } finally {
                c.close();
            }
        }
    }

    /**
     * Compares the signatures as sets, so order is ignored: [A, B] matches [B, A], but [A] does
     * not match [A, B]. Any missing data or mismatch returns false.
     */
    private static boolean isSignedLikeThisApp(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            LogUtil.info("install skipped, package does not match:" + apkPath);
            return false;
        }
        try {
            // If the app's own package is not found, the exception is caught below and the result
            // is false.
            PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (own.signatures == null) {
                return false;
            }
            boolean matches = new HashSet<>(Arrays.asList(own.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
            if (!matches) {
                LogUtil.info("install skipped, signature does not match:" + apkPath);
            }
            return matches;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
