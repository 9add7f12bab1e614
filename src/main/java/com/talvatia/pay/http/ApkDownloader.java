/*
 * Downloads the payment plugin archive on a new background thread into the app files directory,
 * unzips it into the SDK directory, and deletes the archive once unzipping reports success.
 * Failures are only printed, and the caller gets no result.
 */
package com.talvatia.pay.http;

import android.content.Context;

import com.talvatia.pay.util.PayFileUtils;
import com.talvatia.pay.util.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载新版本的支付插件包并解压到插件目录（与应用自身的升级下载无关）
 */
public final class ApkDownloader {

	public static void download(Context context, final String url) {
		// Only the application context is kept, so the thread does not hold on to the caller's
		// context.
		final Context appContext = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The archive path is the files directory path and the zip name joined without
				// adding a separator.
				File zip = new File(PayFileUtils.getFilesDirPath(appContext) + PayFileUtils.getSdkZipName());
				try {
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(zip);
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					// If unzip returns false, the archive stays on disk, and the next download
					// overwrites it.
					if (ZipUtil.unzip(zip, PayFileUtils.getSdkDirPath(appContext))) {
						zip.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
