/*
 * Performs HTTP and HTTPS requests off the caller's thread and reports each outcome through
 * ResponseCallback.onResponse. Each public method queues its matching private do method on the
 * shared ThreadPoolManager pool and returns at once. The do methods open a URLConnection and send
 * the request. On status 200 they call onResponse(10, 200, body, null) with the body read as
 * UTF-8; another status gives (20, status, null, null) and an exception gives (20, 0, null, null).
 * Streams and the connection are closed in finally, after the callback has returned.
 */
package cn.xiaoneng.http;

import android.annotation.SuppressLint;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient {
	
	private HttpClient() {

	}

	private static class InstanceHolder {
		private static HttpClient instance = new HttpClient();
	}

	public static HttpClient getInstance() {
		return InstanceHolder.instance;
	}

	public Object getInstanceObject() {
		return getInstance();
	}
	
	/**
	 * A mode of 200 hands the raw InputStream to the callback; any other value reads the body into
	 * a String first.
	 */
	public void get(final String url, final int mode, final ResponseCallback callback) {

		// The callback therefore runs on a pool thread, never on the thread that called get.
		ExecutorService eService = ThreadPoolManager.getInstance().getExecutor();
		eService.execute(new Runnable() {
			@Override
			public void run() {
				doGet(url, mode, callback);
			}
		});
	}
	
	public void post(final String url, final Map<String, Object> params, final ResponseCallback callback) {
		ExecutorService eService = ThreadPoolManager.getInstance().getExecutor();
		eService.execute(new Runnable() {
			@Override
			public void run() {
				doPost(url, params, callback);
			}
		});
	}

	public void upload(final String url, final Map<String, File> files, final ResponseCallback callback) {
		ExecutorService eService = ThreadPoolManager.getInstance().getExecutor();
		eService.execute(new Runnable() {
			@Override
			public void run() {
				doUpload(url, files, callback);
			}
		});
	}
	
	
	public void getHttps(final String url, final ResponseCallback callback) {
		
		ExecutorService eService = ThreadPoolManager.getInstance().getExecutor();
		eService.execute(new Runnable() {
			@Override
			public void run() {
				doGetHttps(url, callback);
			}
		});
	}
	
	public void postHttps(final String url, final Map<String, Object> params, final ResponseCallback callback) {
		ExecutorService eService = ThreadPoolManager.getInstance().getExecutor();
		eService.execute(new Runnable() {
			@Override
			public void run() {
				doPostHttps(url, params, callback);
			}
		});
	}
	

	private void doGet(String url, int mode, ResponseCallback callback) {
		BufferedReader bufferedReader = null;
		HttpURLConnection connection = null;
		
		StringBuilder builder = new StringBuilder();
		try {
			URL httpUrl = new URL(url);
			connection = (HttpURLConnection) httpUrl.openConnection();
			// Reaching the 5 s connect limit or the 10 s read limit throws, which is reported as
			// (20, 0).
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod("GET");
			connection.connect();
			int responseCode = connection.getResponseCode();
			if (responseCode == StatusCodes.CODE_200) {
				// disconnect runs in finally only after onResponse returns, so the callback must
				// finish reading the stream before it returns.
				if (mode == 200) {
					//返回响应流，输入流方式
					callback.onResponse(10, responseCode, null, connection.getInputStream());
					
				} else {
					bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
					int read = -1;
					// Reads one char at a time; the BufferedReader keeps this from touching the
					// socket for each char, and the body is decoded as UTF-8 whatever charset the
					// server sends.
					while ((read = bufferedReader.read()) != -1) {
						builder.append((char) read);
					}
					callback.onResponse(10, responseCode, builder.toString(), null);
				}
				
			} else {
				// A status other than 200, like an exception such as a bad URL or a timeout,
				// reports 20 with no body.
				callback.onResponse(20, responseCode, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception thrown by the callback itself also lands here, so onResponse can then
			// be called a second time with (20, 0).
			callback.onResponse(20, 0, null, null);
		}finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	private void doPost(String url, Map<String, Object> params, ResponseCallback callback) {
		BufferedReader bufferedReader = null;
		HttpURLConnection connection = null;
		DataOutputStream dos = null;
		StringBuilder builder = new StringBuilder();
		try {
			URL httpUrl = new URL(url);
			connection = (HttpURLConnection) httpUrl.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty("Content-Type", "application/x-java-serialized-object");
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.connect();
			// With null params no body is written at all, and getResponseCode below sends the bare
			// request.
			if (params != null) {
				dos = new DataOutputStream(connection.getOutputStream());

				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					// Builds key=value pairs joined by '&', with each value URL-encoded as UTF-8
					// and each key written as given. Example: {a=1, b="x y"} gives "a=1&b=x+y&",
					// and the trailing '&' is removed below. Pair order follows the map's
					// iteration order.
					sb.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
				}
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				// writeBytes sends only the low byte of each char, which matches the ASCII that
				// URLEncoder produces.
				dos.writeBytes(sb.toString());
				dos.flush();
			}
			
			// getResponseCode blocks until the status line arrives or the read timeout fires.
			int responseCode = connection.getResponseCode();
			if (responseCode == StatusCodes.CODE_200) {
				bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));

				int read = -1;
				while ((read = bufferedReader.read()) != -1) {
					builder.append((char) read);
				}
				callback.onResponse(10, responseCode, builder.toString(), null);
			} else {
				callback.onResponse(20, responseCode, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onResponse(20, 0, null, null);
		}finally {
			try {
				if (dos != null) {
					dos.close();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Get请求
	 * @param url
	 * @param callback
	 */
	@SuppressLint("TrulyRandom")
	private void doGetHttps(String url, ResponseCallback callback) {
		DataOutputStream dos = null;
		BufferedReader bufferedReader = null;
		HttpsURLConnection connection = null;
		StringBuilder builder = new StringBuilder();
		try {
			URL httpUrl = new URL(url);
			connection = (HttpsURLConnection) httpUrl.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod("GET");
			connection.connect();
			int responseCode = connection.getResponseCode();
			if (responseCode == StatusCodes.CODE_200) {
				bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));

				int read = -1;
				while ((read = bufferedReader.read()) != -1) {
					builder.append((char) read);
				}
				callback.onResponse(10, responseCode, builder.toString(), null);
			} else {
				callback.onResponse(20, responseCode, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onResponse(20, 0, null, null);
		}finally {
			try {
				if (dos != null) {
					dos.close();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
	/**
	 * Post请求
	 * @param url
	 * @param params
	 * @param callback
	 */
	@SuppressLint("TrulyRandom")
	private void doPostHttps(String url, Map<String, Object> params, ResponseCallback callback) {
		DataOutputStream dos = null;
		BufferedReader bufferedReader = null;
		HttpsURLConnection connection = null;
		StringBuilder builder = new StringBuilder();
		try {
			URL httpUrl = new URL(url);
			connection = (HttpsURLConnection) httpUrl.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty("Content-Type", "application/x-java-serialized-object");
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.connect();
		
			dos = new DataOutputStream(connection.getOutputStream());

			StringBuilder sb = new StringBuilder();
			// Unlike doPost, the output stream is always opened and written, so null params still
			// send an empty body.
			if (params != null) {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					sb.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
				}
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
			}
			dos.writeBytes(sb.toString());
			dos.flush();
			
			int responseCode = connection.getResponseCode();
			if (responseCode == StatusCodes.CODE_200) {
				bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));

				int read = -1;
				while ((read = bufferedReader.read()) != -1) {
					builder.append((char) read);
				}
				callback.onResponse(10, responseCode, builder.toString(), null);
			} else {
				callback.onResponse(20, responseCode, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onResponse(20, 0, null, null);
		}finally {
			try {
				if (dos != null) {
					dos.close();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
	}
	

	private void doUpload(String url, Map<String, File> files, ResponseCallback callback) {
		// A fresh random boundary for each request makes a clash with bytes inside the files
		// unlikely.
		String BOUNDARY = UUID.randomUUID().toString();
		// 上传的表单参数部分
		String FORM_MEDIA_STRING = "multipart/form-data";
		String CONTENT_TYPE = "Content-Type: application/octet-stream; charset=";
		// Each part header names the form field by the map key and the file by File.getName(); key
		// "img" with file photo.png gives name="img"; filename="photo.png".
		String CONTENT_DISP = "Content-Disposition: form-data; name=" + '"' + "%s" + '"' + "; filename=" + '"' + "%s" + '"' + "\r\n";
		String END = "\r\n";
		String prefix = "--";
		String encoder = "UTF-8";
		
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		BufferedReader br = null;
		try {
			URL httpUrl = new URL(url);
			conn = (HttpURLConnection) httpUrl.openConnection();
			// Only a 15 s read timeout is set; the connect timeout keeps the platform default.
			conn.setReadTimeout(15 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charsert", encoder);
			conn.setRequestProperty("Content-Type", FORM_MEDIA_STRING + ";boundary=" + BOUNDARY);
			dos = new DataOutputStream(conn.getOutputStream());
			if (files != null) {
				for (Map.Entry<String, File> fileEntry : files.entrySet()) {
					String disp = String.format(CONTENT_DISP, fileEntry.getKey(), fileEntry.getValue().getName());
					// Each part is "--" plus the boundary and CRLF, the disposition line, the
					// content-type line, a blank line, the raw file bytes, then CRLF. The closing
					// "--" boundary "--" line below ends the body and is sent even when files is
					// null or empty.
					dos.write((prefix + BOUNDARY + END + disp + CONTENT_TYPE + encoder + END + END).getBytes());

					FileInputStream fis = new FileInputStream(fileEntry.getValue());
					// A 10 KB buffer streams each file to the connection without loading it into
					// memory whole.
					byte[] bs = new byte[1024 * 10];
					int len = 0;
					while ((len = fis.read(bs)) != -1) {
						dos.write(bs, 0, len);
					}
					fis.close();
					dos.write(END.getBytes());
				}
			}
			dos.write((prefix + BOUNDARY + prefix + END).getBytes());
			dos.flush();

			String single = "";
			String resultData = "";

			int responseCode = conn.getResponseCode();
			if (responseCode == StatusCodes.CODE_200) {
				br = new BufferedReader(new InputStreamReader(conn.getInputStream(), encoder));

				// readLine drops line breaks, so a body of several lines arrives joined into one
				// string.
				while ((single = br.readLine()) != null) {
					resultData += single;
				}
				callback.onResponse(10, responseCode, resultData, null);
			} else {
				callback.onResponse(20, responseCode, null, null);
			}
			// Closing and nulling the streams here keeps finally from closing them again; conn is
			// not nulled, so finally calls disconnect a second time.
			dos.close();
			dos = null;
			if (br != null) {
				br.close();
			}
			br = null;
			conn.disconnect();
		} catch (Exception e) {
			// Any failure reports 20 with status 0, as in the other requests. That includes
			// running out of memory on a large file.
			callback.onResponse(20, 0, null, null);
		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error rather than an Exception, so this separate catch is
			// what reports it to the callback.
			callback.onResponse(20, 0, null, null);
		}
		finally {
			try {
				if (dos != null) {
					dos.close();
				}
				if (br != null) {
					br.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
	}

}
