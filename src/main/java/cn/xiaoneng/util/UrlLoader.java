/*
 * Reads a url's whole body into memory and returns it as a stream, so the connection can be closed
 * before the caller reads.
 */
package cn.xiaoneng.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步读取一个url的内容; 失败返回null
 */
public class UrlLoader {

	public static InputStream loadStream(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// Any status other than 200 gives null, and so does a timeout: 5 s to connect, 10 s
			// per read.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return new ByteArrayInputStream(out.toByteArray());
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
