/*
 * Turns callback-style requests on cn.xiaoneng.http.HttpClient into messages on a caller's
 * Handler, wrapping each handler in a ResponseCallback. get, fetch and requestAsync are the same
 * call. get and postData choose the https method by the url prefix, while uploadFile and download
 * each use a single method. download reads the response stream into a file instead of sending the
 * body.
 */
package cn.xiaoneng.util;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import cn.xiaoneng.http.ResponseCallback;

/**
 * Handler形式的网络请求, 由cn.xiaoneng.http.HttpClient完成: 成功发 what=10, obj=应答内容;
 * 失败发 what=20, obj=错误说明(不为null)
 */
public class HttpClient {

	/**
	 * Error texts are this prefix followed by the status code, so status 404 gives FAILED + "404";
	 * a failed file write sends the prefix alone.
	 */
	private static final String FAILED = "网络异常";

	private static HttpClient instance = null;

	public static HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	private static cn.xiaoneng.http.HttpClient http() {
		return cn.xiaoneng.http.HttpClient.getInstance();
	}

	private static ResponseCallback toHandler(final Handler handler) {
		return new ResponseCallback() {
			@Override
			public void onResponse(int resultCode, int statusCode, String responseString, InputStream responseStream) {
				// With a null handler the request still runs, but the response is dropped.
				if (handler == null) {
					return;
				}
				// Only resultCode 10 counts as success; any other code is reported with the status
				// code.
				if (resultCode == 10) {
					// A null body is sent as "", so a success message always carries a non-null
					// String.
					handler.obtainMessage(10, responseString == null ? "" : responseString).sendToTarget();
				} else {
					handler.obtainMessage(20, FAILED + statusCode).sendToTarget();
				}
			}

			@Override
			public void onProgress(int currTimer) {
			}
		};
	}

	public void get(String url, Handler handler) {
		if (url.startsWith("https")) {
			http().getHttps(url, toHandler(handler));
		} else {
			http().get(url, 0, toHandler(handler));
		}
	}

	public void fetch(String url, Handler handler) {
		get(url, handler);
	}

	public void requestAsync(String url, Handler handler) {
		get(url, handler);
	}

	public void postData(String url, Map<String, Object> params, Handler handler) {
		if (url.startsWith("https")) {
			http().postHttps(url, params, toHandler(handler));
		} else {
			http().post(url, params, toHandler(handler));
		}
	}

	public void uploadFile(String url, Map<String, File> files, Handler handler) {
		http().upload(url, files, toHandler(handler));
	}

	/** 下载到destPath; 成功时obj为 "destPath@&&&@url" */
	public void download(final String url, final Handler handler, final String destPath) {
		http().get(url, 200, new ResponseCallback() {
			@Override
			public void onResponse(int resultCode, int statusCode, String responseString, InputStream in) {
				// A success code that comes without a stream is still reported as a failure.
				if (resultCode != 10 || in == null) {
					handler.obtainMessage(20, FAILED + statusCode).sendToTarget();
					return;
				}
				OutputStream out = null;
				try {
					File file = new File(destPath);
					if (file.getParentFile() != null) {
						// Creates any missing parent folders so that opening the FileOutputStream
						// does not fail on a new path.
						file.getParentFile().mkdirs();
					}
					out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					// The saved path and the source url are joined by "@&&&@" so the receiver can
					// split them; "/d/a.amr" and U give "/d/a.amr@&&&@U".
					handler.obtainMessage(10, destPath + "@&&&@" + url).sendToTarget();
				} catch (Exception e) {
					handler.obtainMessage(20, FAILED).sendToTarget();
				} finally {
					try {
						if (out != null) {
							out.close();
						}
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onProgress(int currTimer) {
			}
		});
	}
}
