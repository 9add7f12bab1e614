/*
 * Sends form-encoded POSTs to the gateway and parses the XML reply into XmlNodeData. post runs the
 * request on a new thread, then hands the HttpResponse to a main-thread Handler. The Handler calls
 * exactly one of onResponse, onNetworkError or onFailure, and then always onComplete.
 */
package com.talvatia.pay.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 向网关发送请求：参数以表单 POST 到 网关地址 + action，应答为XML，回调在主线程
 */
public final class HttpSender {

	/**
	 * Applied separately to connecting and to reading, each in milliseconds.
	 */
	private static final int TIMEOUT = 15000;
	/** 应答无法解析 */
	public static final int ERROR_BAD_REPLY = -1;

	public static void post(final String action, final Map<String, String> params, final ResponseCallback callback) {
		// Bound to the main looper, so post may be called from any thread and the callbacks still
		// run on the main thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final HttpResponse response = request(action, params);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Data, when present, takes priority. Without data, errorCode 0 means the
						// request never completed, and any other code (an HTTP status or
						// ERROR_BAD_REPLY) goes to onFailure.
						if (response.getData() != null) {
							callback.onResponse(response);
						} else if (response.getErrorCode() == 0) {
							callback.onNetworkError(response);
						} else {
							callback.onFailure(response);
						}
						callback.onComplete(response);
					}
				});
			}
		}).start();
	}

	public static void send(String action, Map<String, String> params, ResponseCallback callback) {
		post(action, params, callback);
	}

	private static HttpResponse request(String action, Map<String, String> params) {
		byte[] reply;
		int status;
		try {
			StringBuilder form = new StringBuilder();
			// Keys and values are URL-encoded as UTF-8 and joined with &, and a null value is sent
			// as empty: {a=1, b=null} gives a=1&b=. The order follows the map's iteration order.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
			// The base URL and the action are concatenated without adding a separator.
			HttpURLConnection conn = (HttpURLConnection) new URL(HttpEnvironment.getInstance().getBaseUrl() + action)
					.openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			status = conn.getResponseCode();
			// Any status other than 200 returns that status with no data, and the body of such a
			// reply is never read.
			if (status != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return new HttpResponse(status, null);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			conn.disconnect();
			reply = buffer.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			// Encoding, connection, I/O and timeout failures all become errorCode 0, which is
			// reported as a network error.
			return new HttpResponse(0, null);
		}
		try {
			// Parsing sits outside the first try so that a malformed body is told apart from a
			// network failure and mapped to ERROR_BAD_REPLY.
			return new HttpResponse(status, parse(new String(reply, "UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return new HttpResponse(ERROR_BAD_REPLY, null);
		}
	}

	/**
	 * Flattens the XML into tag-to-text pairs. An element is stored only when its own end tag
	 * follows its text, so <r><code>0</code><msg>ok</msg></r> gives code=0 and msg=ok, while the
	 * container r is skipped because tag was reset to null. An empty <a/> stores a with "".
	 */
	private static XmlNodeData parse(String xml) throws Exception {
		XmlNodeData data = new XmlNodeData();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		String tag = null;
		StringBuilder text = new StringBuilder();
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				tag = parser.getName();
				// Starting a tag discards any text gathered so far, so whitespace between elements
				// does not leak into the next value.
				text.setLength(0);
			} else if (event == XmlPullParser.TEXT) {
				// Text can arrive in several events, so it is appended rather than replaced.
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_TAG && parser.getName().equals(tag)) {
				data.put(tag, text.toString());
				tag = null;
			}
		}
		return data;
	}
}
