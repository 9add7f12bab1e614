/*
 * Runs network work off the caller's thread on a shared cached thread pool and reports results to
 * an Android Handler as messages with what 10 on success and 20 on failure. Each enqueue method
 * first rebuilds any static state that shutdown nulled. It then gives the pool a runnable that
 * adds the ProgressTask to a shared queue, calls signalIdle and performs a GET, POST or multipart
 * upload. Queued tasks are started only by the polling runnable in enqueue and scheduleNext, one
 * per run, and the Future is kept in runningTasks for shutdown and cancelAll.
 */
package cn.xiaoneng.util;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**功能:将上传文件、网络请求等耗时操作放置到子线程中进行
 */

public class NetTaskManager {
	
	/**
	 * Created lazily by getInstance; the queue, map and pool are static, so every caller shares
	 * them whatever instance it holds.
	 */
	private static NetTaskManager instance;
	
	/**
	 * Tasks waiting to be submitted; the enqueue methods add to it from pool threads, and each
	 * polling runnable takes one task per run. It is null after shutdown until an enqueue method
	 * recreates it.
	 */
	private static ConcurrentLinkedQueue<ProgressTask> taskQueue;
	
	/**
	 * Maps each submitted task's Future to the task, so shutdown can cancel by Future and
	 * cancelAll can flag every task; entries are removed only by shutdown.
	 */
	private static ConcurrentMap<Future, ProgressTask> runningTasks;
	
	/**
	 * A cached pool gives each runnable a free or new thread, so a long repeating GET does not
	 * hold up other jobs; it is null between shutdown and the next enqueue call.
	 */
	private static ExecutorService executor;
	
	/**
	 * Cleared by shutdown; a polling runnable that starts while it is false submits nothing.
	 */
	private static boolean running;
	
	private static Handler handler;
	
	/**
	 * Its length of 10240 bytes sets the size of the scratch space each uploadMultipartAsync call makes.
	 */
	private static byte[] buffer;
	
	/**
	 * Monitor that guards the idle flag together with the queue poll, so an empty poll and the
	 * setting of idle happen as one step.
	 */
	private Object lock;
	
	/**
	 * True when the last poll found the queue empty; signalIdle sets it back to false.
	 */
	private boolean idle;
	
	static {
		// Starts with a live pool and empty collections so the first call needs no setup; the
		// enqueue methods rebuild the same values after shutdown.
		instance = null;
		taskQueue = new ConcurrentLinkedQueue<ProgressTask>();
		runningTasks = new ConcurrentHashMap<Future, ProgressTask>();
		executor = Executors.newCachedThreadPool();
		running = true;
		handler = null;
		buffer = new byte[10240];
	}
	
	{
		// idle starts true, so the first signalIdle call notifies and flips it to false.
		this.lock = new Object();
		this.idle = true;
	}
	
	/**
	 * Creates the instance on first use and returns that same one on later calls.
	 */
	public static NetTaskManager getInstance() {
		if (instance == null) {
			instance = new NetTaskManager();
		}
		return instance;
	}
	
	/**
	 * 请求服务 同时阻塞一个任务
	 * @param task 需要阻塞任务栈的任务
	 * @param url 请求路径
	 * @param handler 接收子线程消息的handler
	 */
	public void enqueueGet(final ProgressTask task, final String url, final Handler handler) {
		// Recreates the pool after shutdown and sets running true again, so a polling runnable
		// started later can submit. The queue and map checks follow for the same reason, since
		// shutdown nulls all three fields.
		if (NetTaskManager.executor == null) {
			NetTaskManager.executor = Executors.newCachedThreadPool();
			NetTaskManager.running = true;
			this.signalIdle();
		}
		if (NetTaskManager.taskQueue == null) {
			NetTaskManager.taskQueue = new ConcurrentLinkedQueue<ProgressTask>();
		}
		if (NetTaskManager.runningTasks == null) {
			NetTaskManager.runningTasks = new ConcurrentHashMap<Future, ProgressTask>();
		}
	NetTaskManager.executor.execute(new Runnable() {
		public void run() {
			// The task is only queued here and runs when a later enqueue or scheduleNext poll
			// picks it up; the GET result goes to the handler passed in, not to the task.
			NetTaskManager.taskQueue.offer(task);
			NetTaskManager.this.signalIdle();
			// A null suffix makes getRequest append nothing to the reply.
			NetTaskManager.this.getRequest(url, null, handler);
		}
	});
	}
	
	/**
	 * 请求服务 同时阻塞一个任务 规定返回的信息 后缀
	 * @param task 需要阻塞任务栈的任务
	 * @param url 请求路径
	 * @param suffix 后缀字符串
	 * @param handler 接收子线程消息的handler
	 */
	public void enqueueGetWithSuffix(final ProgressTask task, final String url, final String suffix, final Handler handler) {
		// Same rebuild of shutdown state as in enqueueGet.
		if (NetTaskManager.executor == null) {
			NetTaskManager.executor = Executors.newCachedThreadPool();
			NetTaskManager.running = true;
			this.signalIdle();
		}
		if (NetTaskManager.taskQueue == null) {
			NetTaskManager.taskQueue = new ConcurrentLinkedQueue<ProgressTask>();
		}
		if (NetTaskManager.runningTasks == null) {
			NetTaskManager.runningTasks = new ConcurrentHashMap<Future, ProgressTask>();
		}
		NetTaskManager.executor.execute(new Runnable() {
			public void run() {
				NetTaskManager.taskQueue.offer(task);
				NetTaskManager.this.signalIdle();
				// The suffix is appended to both success and failure messages, so a handler
				// serving several requests can tell the replies apart.
				NetTaskManager.this.getRequest(url, suffix, handler);
			}
		});	
	}
	
	/**
	 * 请求服务 同时阻塞一个任务 每间隔5秒中访问一次
	 * @param task 需要阻塞任务栈的任务
	 * @param url 请求路径
	 * @param handler 接收子线程消息的handler
	 */
	public void enqueueRepeatingGet(final ProgressTask task, final String url, final Handler handler) {
		if (NetTaskManager.executor == null) {
			NetTaskManager.executor = Executors.newCachedThreadPool();
			NetTaskManager.running = true;
			this.signalIdle();
		}
		if (NetTaskManager.taskQueue == null) {
			NetTaskManager.taskQueue = new ConcurrentLinkedQueue<ProgressTask>();
		}
		if (NetTaskManager.runningTasks == null) {
			NetTaskManager.runningTasks = new ConcurrentHashMap<Future, ProgressTask>();
		}
	// The loop checks this captured pool, not the static field, so a pool built by a later enqueue
	// call after shutdown does not keep an old loop alive.
	final ExecutorService exec = NetTaskManager.executor;
	NetTaskManager.executor.execute(new Runnable() {
		public void run() {
			NetTaskManager.taskQueue.offer(task);
			NetTaskManager.this.signalIdle();
		try {
			// The loop ends once the executor running it has been shut down, or on an interrupt
			// during the sleep; getRequest catches its own errors.
			while (!exec.isShutdown()) {
				NetTaskManager.this.getRequest(url, null, handler);
					// Each pass is one request then a 5000 ms pause; after shutdown the loop
					// notices only at its next check, once the current request and sleep have
					// finished.
					Thread.sleep(5000L);
			}
		}
		catch (InterruptedException e) {}
		}
	});
	}
	
	/**
	 * 请求服务 同时阻塞一个任务
	 * @param task 需要阻塞任务栈的任务
	 * @param url 请求路径
	 * @param handler 接收子线程消息的handler
	 * @param body 请求服务的Post体
	 */
	public void enqueuePost(final ProgressTask task, final String url, final Handler handler, final String body) {
		// Same rebuild of shutdown state as in enqueueGet.
		if (NetTaskManager.executor == null) {
			NetTaskManager.executor = Executors.newCachedThreadPool();
			NetTaskManager.running = true;
			this.signalIdle();
		}
		if (NetTaskManager.taskQueue == null) {
			NetTaskManager.taskQueue = new ConcurrentLinkedQueue<ProgressTask>();
		}
		if (NetTaskManager.runningTasks == null) {
			NetTaskManager.runningTasks = new ConcurrentHashMap<Future, ProgressTask>();
		}
	NetTaskManager.executor.execute(new Runnable() {
		public void run() {
			NetTaskManager.taskQueue.offer(task);
			NetTaskManager.this.signalIdle();
			// With a null handler postRequest does nothing, not even open a connection.
			NetTaskManager.this.postRequest(body, url, handler);
		}
	});
	}
	
	/**
	 * 上传文件 
	 * @param task 需要阻塞任务栈的任务
	 * @param url 请求路径
	 * @param handler 接收子线程消息的handler
	 * @param params 上传参数字段
	 * @param files 需要上传的文件
	 */
	private void enqueueUpload(final ProgressTask task, final String url, final Handler handler, final Map<String, String>params, final Map<String, File>files) {
		// Same rebuild of shutdown state as in enqueueGet.
		if (NetTaskManager.executor == null) {
			NetTaskManager.executor = Executors.newCachedThreadPool();
			NetTaskManager.running = true;
			this.signalIdle();
		}
		if (NetTaskManager.taskQueue == null) {
			NetTaskManager.taskQueue = new ConcurrentLinkedQueue<ProgressTask>();
		}
		if (NetTaskManager.runningTasks == null) {
			NetTaskManager.runningTasks = new ConcurrentHashMap<Future, ProgressTask>();
		}
	NetTaskManager.executor.execute(new Runnable() {
		public void run() {
			NetTaskManager.taskQueue.offer(task);
			NetTaskManager.this.signalIdle();
			try {
				// An upload happens only when files holds a "userfile" key; otherwise the task is
				// queued and nothing is sent. Exceptions not caught inside the upload are printed
				// here and never reach the handler.
				if (files.get("userfile") != null) NetTaskManager.this.forwardUpload(url, handler, params, files);
			}
			catch (Exception e) {
			e.printStackTrace();
			}
		}
	});
	}
	
	/**
	 * post请求连接
	 * @param body 请求服务的Post体
	 * @param url 请求路径
	 * @param handler 接收子线程消息的handler
	 */
	private void postRequest(final String body, final String url, final Handler handler) {
		InputStream is = null;
		DataOutputStream dos = null;
		// All work, including opening the connection, is skipped when handler is null, since there
		// is nowhere to report.
		if (handler != null) {
			try {
				final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(12000);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestProperty("Content-type", "application/x-java-serialized-object");
				// A null, empty or whitespace-only body skips the output stream, so the POST goes
				// out with no body; writeBytes keeps only the low eight bits of each char.
				if (body != null && body.trim().length() != 0) {
					dos = new DataOutputStream(conn.getOutputStream());
					dos.writeBytes(body);
					dos.flush();
				}
				// getResponseCode sends the request and waits for the reply within the 12 s read
				// timeout.
				final int resCode = conn.getResponseCode();
				if (resCode == HttpURLConnection.HTTP_OK) {
					final StringBuilder sb = new StringBuilder();
					is = conn.getInputStream();
					while (true) {
						final int chData = is.read();
						if (chData == -1) {
							break;
						}
						// Each byte read is appended as one char with no charset decoding, and the
						// StringBuilder itself, not a String, is the message object.
						sb.append((char)chData);
					}
					handler.sendMessage(handler.obtainMessage(10, sb));
				}
				else {
					// On a non-200 status the message object is the Integer code, while the catch
					// below sends a String, so handlers must check the type.
					handler.sendMessage(handler.obtainMessage(20, resCode));
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				// Any failure, from URL parsing to reading, ends up here as a what 20 message.
				handler.sendMessage(handler.obtainMessage(20, "Net Exception"));
			}
			finally {
				try {
					if (is != null) {
						is.close();
					}
					if (dos != null) {
						dos.close();
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * get请求连接
	 * @param url 请求路径
	 * @param rawSuffix 需要返回的后缀字符串
	 * @param handler 接收子线程消息的handler
	 */
	private void getRequest(final String url, final String rawSuffix, final Handler handler) {
		// Example: rawSuffix "chat" gives "@chat". A 404 is then reported as "404@chat". A null or
		// blank rawSuffix adds nothing.
		String suffix = "";
		if (rawSuffix != null && rawSuffix.trim().length() != 0) {
			suffix = "@" + rawSuffix;
		}
		InputStream inStream = null;
		ByteArrayOutputStream outStream = null;
		// As in postRequest, nothing is sent when handler is null.
		if (handler != null) {
			try {
				final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(10000);
				conn.setRequestMethod("GET");
				inStream = conn.getInputStream();
				outStream = new ByteArrayOutputStream();
				final int resCode = conn.getResponseCode();
				if (resCode == HttpURLConnection.HTTP_OK) {
					// This local 8192-byte buffer shadows the static one, so concurrent GETs do
					// not share storage.
					final byte[] buffer = new byte[8192];
					while (true) {
					final int len = inStream.read(buffer);
						if (len == -1) {
							break;
						}
						outStream.write(buffer, 0, len);
					}
					outStream.flush();
					final byte[] data = outStream.toByteArray();
					// The bytes are decoded as UTF-8 only after the whole body is collected, so a
					// multibyte character split across two reads stays intact; for example, body
					// "ok" with rawSuffix "chat" gives "ok@chat".
					handler.sendMessage(handler.obtainMessage(10, new StringBuilder(String.valueOf(new String(data, 0, data.length, "utf-8"))).append(suffix).toString()));
				}
				else {
					handler.sendMessage(handler.obtainMessage(20, new StringBuilder(String.valueOf(resCode)).append(suffix).toString()));
                }
			}
			catch (Exception e) {
				// The failure text carries the same suffix, e.g. "网络异常@chat".
				handler.sendMessage(handler.obtainMessage(20, "网络异常" + suffix));
			}
			finally {
				try {
					if (inStream != null) {
						inStream.close();
					}
					if (outStream != null) {
						outStream.close();
					}
					} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 关闭所有执行连接
	 */
	public static void shutdown() {
		NetTaskManager.running = false;
		// A ConcurrentHashMap iterator does not throw when entries are removed during the loop;
		// cancel(true) interrupts a task that is already running.
		for (final Map.Entry<Future, ProgressTask> entry : NetTaskManager.runningTasks.entrySet()) {
			final Future future = entry.getKey();
			if (future != null) {
				future.cancel(true);
				NetTaskManager.runningTasks.remove(future);
			}
		}
		if (NetTaskManager.executor != null) {
			// ExecutorService.shutdown stops new submissions but lets running jobs continue; the
			// repeating GET loop sees isShutdown and exits.
			NetTaskManager.executor.shutdown();
		}
		// After this, scheduleNext does nothing until an enqueue method rebuilds these fields.
		// running is set true again when an enqueue method rebuilds the executor.
		NetTaskManager.taskQueue = null;
		NetTaskManager.runningTasks = null;
		NetTaskManager.executor = null;
	}
	
	/**
	 * 请求服务并阻塞一个任务
	 * @param task
	 */
	public void enqueue(final ProgressTask task) {
		// Same rebuild of shutdown state as in enqueueGet.
		if (NetTaskManager.executor == null) {
			NetTaskManager.executor = Executors.newCachedThreadPool();
			NetTaskManager.running = true;
			this.signalIdle();
		}
		if (NetTaskManager.taskQueue == null) {
			NetTaskManager.taskQueue = new ConcurrentLinkedQueue<ProgressTask>();
		}
		if (NetTaskManager.runningTasks == null) {
			NetTaskManager.runningTasks = new ConcurrentHashMap<Future, ProgressTask>();
		}
		// The offer and the poll below are two separate jobs on a cached pool, so their order is
		// not fixed. If the poll runs first, it finds the queue empty, sets idle, and the task
		// waits for a later scheduleNext call.
		NetTaskManager.executor.execute(new Runnable() {
			public void run() {
				NetTaskManager.taskQueue.offer(task);
				NetTaskManager.this.signalIdle();
			}
		});
		NetTaskManager.executor.execute(new Runnable() {
			public void run() {
				if (NetTaskManager.running) {
					ProgressTask other = null;
					// Polling and setting idle under the lock keeps signalIdle from running
					// between an empty poll and the update of idle.
					synchronized (lock) {
						other = NetTaskManager.taskQueue.poll();
						if (other == null) {
							NetTaskManager.this.idle = true;
						}
					}
					if (other != null) {
						// The Future returned by submit becomes the map key, which lets shutdown
						// cancel the job with an interrupt.
						NetTaskManager.runningTasks.put(NetTaskManager.executor.submit(other), other);
					}
				}	
			}
		});
	}
	
	/**
	 * 将所有执行中的任务标记为取消
	 */
	public void cancelAll() {
		// Only sets a flag on each submitted task; it neither cancels Futures nor empties the
		// queue, so queued tasks still run when polled.
		for (final ProgressTask task : NetTaskManager.runningTasks.values()) {
			task.setCancelled(true);
		}
	}
	
	/**
	 * 从队列中取出下一个任务并提交执行
	 */
	public void scheduleNext() {
		// Returns quietly after shutdown, while these fields are null, instead of rebuilding them
		// as the enqueue methods do.
		if (NetTaskManager.executor == null) {
			return;
		}
		if (NetTaskManager.taskQueue == null) {
			return;
		}
		if (NetTaskManager.runningTasks == null) {
			return;
		}
		// Submits at most one queued task per call, so draining the queue takes one call per task.
		NetTaskManager.executor.execute(new Runnable() {
			public void run() {
				if (NetTaskManager.running) {
					ProgressTask other = null;
					synchronized (lock) {
						other = NetTaskManager.taskQueue.poll();
						if (other == null) {
							NetTaskManager.this.idle = true;
						}
					}
					if (other != null) {
						NetTaskManager.runningTasks.put(NetTaskManager.executor.submit(other), other);
					}
				}
			}
		});
	}
	
	/**
	 * 多文件上传
	 * @param task 需要阻塞任务栈的任务
	 * @param url 请求路径
	 * @param handler 接收子线程消息的handler
	 * @param params 上传参数字段
	 * @param files 需要上传的文件
	 * @param suffix 出错时附加在消息后的字符串
	 */
	public void enqueueMultipartAsync(final ProgressTask task, final String url, final Handler handler, final Map<String, String> params,final  Map<String, File> files, final String suffix) {
		// Same rebuild of shutdown state as in enqueueGet.
		if (NetTaskManager.executor == null) {
			NetTaskManager.executor = Executors.newCachedThreadPool();
			NetTaskManager.running = true;
			this.signalIdle();
		}
		if (NetTaskManager.taskQueue == null) {
			NetTaskManager.taskQueue = new ConcurrentLinkedQueue<ProgressTask>();
		}
		if (NetTaskManager.runningTasks == null) {
			NetTaskManager.runningTasks = new ConcurrentHashMap<Future, ProgressTask>();
		}
		NetTaskManager.executor.execute(new Runnable() {
			public void run() {
			NetTaskManager.taskQueue.offer(task);
			NetTaskManager.this.signalIdle();
			// The suffix appears only in failure messages; a success message carries the response
			// text alone.
			NetTaskManager.this.uploadMultipartAsync(handler, url, params, files, suffix);
			}
		});
	}
	
	/**
	 * 请求上传
	 * @param url 请求路径
	 * @param handler 接收子线程消息的handler
	 * @param params 上传参数字段
	 * @param files 需要上传的文件
	 */
	private void forwardUpload(final String url, final Handler handler, final Map<String, String> params, final Map<String, File> files) {
		// handler is not passed on, and the response text that uploadMultipart returns is dropped.
		uploadMultipart(url, params, files);
	}
	
	/**
	 * 将文件发到指定服务器
	 * @param urlStr 指定路径
	 * @param params 上传参数
	 * @param files 上传文件 使用 Map<filename,file>
	 */
	private String uploadMultipart(final String urlStr, final Map<String, String> params, final Map<String, File> files) {
		// A random UUID is the part boundary, which makes a clash with file data unlikely.
		final String BOUNDARY = UUID.randomUUID().toString();
		final String PREFIX = "--";
		final String LINED = "\r\n";
		final String MULTIPART_TYPE = "multipart/form-data";
		final String CHARSET = "UTF-8";
		try {
			final URL url = new URL(urlStr);
			final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(5000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charsert", "UTF-8");
			conn.setRequestProperty("Content-Type", MULTIPART_TYPE + ";boundary=" + BOUNDARY);
			final StringBuilder sb = new StringBuilder();
			// Each parameter becomes a boundary line, three header lines, a blank line, the value
			// and CRLF. A null params map throws NullPointerException, which is not an IOException
			// and so escapes the catch below.
			for (final Map.Entry<String,String> entry : params.entrySet()) {
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINED);
				sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINED);
				sb.append("Content-Type: text/plain; charset=" + CHARSET + LINED);
				sb.append("Content-Transfer-Encoding: 8bit" + LINED);
				sb.append(LINED);
				sb.append(entry.getValue());
				sb.append(LINED);
			}
			final DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
			// getBytes with no argument encodes the headers in the platform default charset.
			outStream.write(sb.toString().getBytes());
			if (files != null) {
			for (final Map.Entry<String,File> file : files.entrySet()) {
				// Every file part is named "userpic" and takes its filename from the map key, so
				// the File's own name is not sent.
				String fileName = "userpic";
				final String partName = fileName;
				fileName = file.getKey();
				final StringBuilder fileHeader = new StringBuilder();
				fileHeader.append(PREFIX);
				fileHeader.append(BOUNDARY);
				fileHeader.append(LINED);
				fileHeader.append("Content-Disposition: form-data; name=\"" + partName + "\"; filename=\"" + fileName + "\"" + LINED);
				fileHeader.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINED);
				fileHeader.append(LINED);
				outStream.write(fileHeader.toString().getBytes());
				// A file that cannot be opened throws FileNotFoundException, an IOException, which
				// ends the whole upload through the catch.
				final InputStream is = new FileInputStream(file.getValue());
				final byte[] buffer = new byte[8192];
                while (true) {
                	final int len = is.read(buffer);
					if (len == -1) {
						break;
					}
					outStream.write(buffer, 0, len);
				}
				is.close();
				outStream.write(LINED.getBytes());
			}
			}
			// With boundary B, the body closes with "--B--" followed by CRLF.
			final byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINED).getBytes();
			outStream.write(end_data);
			outStream.flush();
			// getResponseCode finishes sending the body and waits for the reply within the 5 s
			// read timeout.
			final int resCode = conn.getResponseCode();
			String msg = "";
			final InputStream responseStream = conn.getInputStream();
			final InputStreamReader isr = new InputStreamReader(responseStream);
			final BufferedReader bfReader = new BufferedReader(isr);
			 // Lines are joined with no separator, so a reply "a" newline "b" comes back as "ab".
			 while (true) {
				String s = bfReader.readLine();
				if (s == null) {
					break;
				}
				msg = msg + s;
			}
			if (resCode == HttpURLConnection.HTTP_OK) {
				final StringBuilder responseBytes = new StringBuilder();
				while (true) {
				final int readByte = responseStream.read();
					if (readByte == -1) {
						break;
					}
					responseBytes.append((char)readByte);
				}
			}
			outStream.close();
			conn.disconnect();
			// Returns the joined reply text; after an IOException the method returns null.
			return msg;
		}
		catch (IOException e) {
			handler.sendMessage(handler.obtainMessage(20, "Net Exception"));
		}
		return null;
	}
	
	/**
	 * 空闲时唤醒等待的线程并将状态置为非空闲
	 */
	private void signalIdle() {
		// Calls notifyAll and flips the flag only when idle is set, so repeated calls between
		// polls have no effect after the first.
		synchronized (this.lock) {
			if (this.idle) {
				this.lock.notifyAll();
				this.idle = !this.idle;
			}
		}
	}
	
	/**
	 * 将参数与文件以multipart形式上传 结果通过handler返回
	 * @param handler 接收子线程消息的handler
	 * @param urlStr 指定路径
	 * @param params 上传参数
	 * @param files 上传文件 使用 Map<字段名,file>
	 * @param suffix 出错时附加在消息后的字符串
	 */
	private void uploadMultipartAsync(final Handler handler, final String urlStr, final Map<String, String> params, final Map<String, File> files, final String suffix) {
		final String BOUNDARY = UUID.randomUUID().toString();
		final String PREFIX = "--";
		final String LINED = "\r\n";
		final String MULTIPART_TYPE = "multipart/form-data";
		final String CHARSET = "UTF-8";
		try {
			final URL url = new URL(urlStr);
			final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// This read timeout of 30 s is longer than the 5 s in uploadMultipart; no connect
			// timeout is set.
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charsert", "UTF-8");
			conn.setRequestProperty("Content-Type", MULTIPART_TYPE + ";boundary=" + BOUNDARY);
			final StringBuilder sb = new StringBuilder();
			for (final Map.Entry<String,String> entry : params.entrySet()) {
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINED);
				sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINED);
				sb.append("Content-Type: text/plain; charset=" + CHARSET + LINED);
				sb.append("Content-Transfer-Encoding: 8bit" + LINED);
				sb.append(LINED);
				sb.append(entry.getValue());
				sb.append(LINED);
			}
			final DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
			outStream.write(sb.toString().getBytes());
			if (files != null) {
				for (final Map.Entry<String, File> fileEntry : files.entrySet()) {
					final StringBuilder fileHeader = new StringBuilder();
					fileHeader.append(PREFIX);
					fileHeader.append(BOUNDARY);
					fileHeader.append(LINED);
					// Here the part name is the map key and the filename is the File's own name,
					// e.g. key "avatar" with file a.png gives name="avatar"; filename="a.png".
					fileHeader.append("Content-Disposition: form-data; name=\"" + fileEntry.getKey() + "\"" + "; filename=\"" + fileEntry.getValue().getName() + "\"" + LINED);
					fileHeader.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINED);
					fileHeader.append(LINED);
					outStream.write(fileHeader.toString().getBytes());
					final InputStream is = new FileInputStream(fileEntry.getValue());
					int len = 0;
					final byte[] chunk = new byte[NetTaskManager.buffer.length];
					// Writes each chunk out before the next read refills the buffer.
					while ((len = is.read(chunk)) != -1) {
						outStream.write(chunk, 0, len);
					}
					is.close();
					outStream.write(LINED.getBytes());
				}
			}
			final byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINED).getBytes();
			outStream.write(end_data);
			outStream.flush();
			// resCode does not decide the message type here: a reply that getInputStream can read
			// is sent with what 10, and a thrown IOException becomes what 20.
			final int resCode = conn.getResponseCode();
			String msg = "";
			final InputStream responseStream = conn.getInputStream();
			final InputStreamReader isr = new InputStreamReader(responseStream);
			final BufferedReader bfReader = new BufferedReader(isr);
			 while (true) {
				String s = bfReader.readLine();
				if (s == null) {
					break;
				}
				msg = msg + s;
			}
			if (resCode == HttpURLConnection.HTTP_OK) {
			final StringBuilder responseBytes = new StringBuilder();
				while (true) {
					final int readByte = responseStream.read();
					if (readByte == -1) {
						break;
					}
					responseBytes.append((char)readByte);
				}
			}
			outStream.close();
			responseStream.close();
			conn.disconnect();
			handler.sendMessage(handler.obtainMessage(10, msg));
		}
		catch (IOException e) {
			// A null suffix is appended as the text "null".
			handler.sendMessage(handler.obtainMessage(20, "网络异常" + suffix));
		}
		catch (OutOfMemoryError e) {
			// An OutOfMemoryError while the body is built or sent becomes a what 20 message
			// instead of ending the pool thread.
			handler.sendMessage(handler.obtainMessage(20, "内存异常" + suffix));
		}
	}
}
