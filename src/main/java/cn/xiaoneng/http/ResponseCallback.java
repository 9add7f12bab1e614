/*
 * Receives HttpClient results (code 10 or 20, status 0 on exceptions) and GlobalTimer fire counts.
 */
package cn.xiaoneng.http;

import java.io.InputStream;

public interface ResponseCallback {
	public void onResponse(int resultCode, int statusCode, String responseString, InputStream responseStream);
	
	public void onProgress(int currTimer);
}
