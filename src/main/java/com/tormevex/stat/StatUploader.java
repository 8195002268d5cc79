/*
 * Buffers statistics logs in a SQLite table and posts them as a JSON array to a fixed HTTP
 * endpoint. saveLog hands each log to a private Looper thread. There it is inserted, and when the
 * network is available, all stored rows up to the newest id are sent and deleted only on a 2xx
 * reply. A second path, enqueue, keeps logs in an in-memory queue that a separate HandlerThread
 * drains into one post without storing them. The constructor must receive a non-null context.
 * Otherwise no worker thread or store exists and saveLog always returns false.
 */
package com.tormevex.stat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tormevex.stat.util.DeviceUtils;
import com.tormevex.stat.util.HttpConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class StatUploader {
	/**
	 * Minimum stored count before MSG_FLUSH_IF_FULL triggers an upload.
	 */
	private static final int MAX_BATCH_SIZE = 16;
	/**
	 * Upper bound checked before queuing and again before inserting a log.
	 */
	private static final int MAX_STORED_LOGS = 512;
	private static final String STATS_URL = "http://statserver.example:1180/stat/api.s?h=UKeepHandler";
	private static final int TIMEOUT_MS = 15 * 1000;
	private static final int MSG_FLUSH_IF_FULL = 1;
	private static final int MSG_FLUSH = 2;
	private static final int MSG_ADD_LOG = 3;
	private static final int MAX_MEMORY_QUEUE = 256;
	private StatDatabase logStore;
	private Context appContext;
	private DeviceInfo deviceInfo;
	private HttpConfig.HttpClientConfigurer clientConfigurer;
	private HandlerLoopRunnable workerRunnable = null;
	private volatile UpdateLogThread flushThread;
	private volatile ConcurrentLinkedQueue<String> pendingLogs = null;

	StatUploader(Context context, String databaseName) {
		if (context != null) {
			this.appContext = context.getApplicationContext();
			this.deviceInfo = new DeviceInfo(context);
			SQLiteDatabase statsDatabase = null;
			try {
				statsDatabase = context.getApplicationContext()
						.openOrCreateDatabase(databaseName, 0, null);
			} catch (SQLiteException e) {
			}
			if (statsDatabase != null) {
				this.logStore = new StatDatabase(statsDatabase);
			}
			this.clientConfigurer = new HttpConfig.HttpClientConfigurer(
					context.getApplicationContext());
			workerRunnable = new HandlerLoopRunnable();
			// The handler is created on the new thread after it starts, so saveLog calls made
			// before that return false.
			new Thread(workerRunnable).start();
		}
	}

	/**
	 * Uses double-checked creation of both the queue and the flush thread, locked on the class, so
	 * concurrent first calls share one instance of each. Every call posts a drain request, even
	 * when the log was dropped.
	 */
	void enqueue(String hitUri) {
		if (pendingLogs == null) {
			synchronized (StatUploader.class) {
				if (pendingLogs == null) {
					pendingLogs = new ConcurrentLinkedQueue<String>();
				}
			}
		}

		// logs are dropped once the memory queue is full
		if (pendingLogs.size() < MAX_MEMORY_QUEUE) {
			pendingLogs.add(hitUri);
		}
		// flush thread
		if (flushThread == null) {
			synchronized (StatUploader.class) {
				if (flushThread == null) {
					flushThread = new UpdateLogThread("updateLogHandlerThread");
				}
			}
		}
		// post the queued logs from the flush thread
		flushThread.postFlush();
	}

	/**
	 * synchronized so that uploads from the worker thread never overlap. Taking lastId before the
	 * query fixes the batch: rows inserted during the upload have larger ids and survive
	 * deleteUpTo. For example, rows r1, r2 and r3 are sent as "[r1,r2,r3]".
	 */
	private synchronized void uploadStoredLogs() {
		if ((this.logStore != null) && (this.logStore.getCount() != 0)) {

			long lastId = this.logStore.getLastId();
			StringBuffer buffer = new StringBuffer();
			Cursor cursor = this.logStore.queryUpTo(lastId);
			try {
				buffer.append('[');
				// An empty cursor returns before any request is made.
				if (!cursor.moveToFirst()) {
					return;
				}
				buffer.append(cursor.getString(0));
				while (cursor.moveToNext()) {
					buffer.append(',');
					buffer.append(cursor.getString(0));
				}
				buffer.append(']');
			} catch (Exception e) {
				return;
			} finally {
				cursor.close();
			}
			// On failure the rows stay stored and are retried on the next upload trigger.
			if (postLogs(buffer.toString())) {
				this.logStore.deleteUpTo(lastId);
			}
		}
	}

	/*
	 * posts a JSON array of logs; true on a 2xx status
	 */
	private boolean postLogs(String logs) {
		boolean success = false;
		// Null or empty text returns false, and so does a missing context.
		if ((logs != null) && (logs.length() > 0)) {
			if (this.appContext == null) {
				return success;
			}

			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpPost httpPost = new HttpPost(STATS_URL);
				httpPost.addHeader("Accept-Encoding", "gzip");
				List<NameValuePair> formParams = new ArrayList<NameValuePair>();
				// The device parameters form the base map. "logs" and "appkey" are then added,
				// overriding same-named entries, and entries with null values, such as an appkey
				// before StatSdk.init, are left out of the form.
				Map<String, String> params = deviceInfo.getParams();
				new Random();
				params.put("logs", logs);
				params.put("appkey", StatSdk.appKey);
				Iterator<Map.Entry<String, String>> iterator = params
						.entrySet().iterator();
				while (true) {
					if (!iterator.hasNext())
						break;
					Map.Entry<String, String> entry = iterator.next();
					String key = entry.getKey();
					String value = entry.getValue();
					if ((key != null) && (value != null)) {
						formParams.add(new BasicNameValuePair(key, value));
					}
				}
				UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
						formParams, "UTF-8");
				httpPost.setHeader("Content-Type",
						"application/x-www-form-urlencoded; charset=utf-8");
				httpPost.setEntity(formEntity);

				clientConfigurer.configure(httpClient);
				int statusCode = httpClient
						.execute(httpPost).getStatusLine().getStatusCode() / 100;
				if (statusCode == 2) {
					success = true;
				}
				formEntity.consumeContent();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// The client is shut down in every case so its connections are released.
					httpClient.getConnectionManager().shutdown();
				} catch (Exception e) {
				}
			}
		}
		return success;
	}

	/**
	 * Joins entries with non-empty values as key=value&, with Uri.encode applied to values. For
	 * example {a:"x y"} gives "a=x%20y&", with a trailing '&'. Iteration order follows the map.
	 */
	String buildQuery(Map<String, String> params) {
		Object query = "";
		query = query + "";
		Iterator iterator = params.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			String value = (String) params.get(key);
			if ((!TextUtils.isEmpty(value))) {
				query = (String) query + key + "="
						+ Uri.encode(value) + "&";
			}
		}
		return (String) query;
	}

	/**
	 * Returns true only when the log was posted to the worker thread. The count check here is
	 * repeated on that thread, because other messages may have been inserted in the meantime.
	 */
	boolean saveLog(String log) {
		boolean result = false;

		int i = this.logStore != null ? this.logStore.getCount() : 0;
		if ((i < MAX_STORED_LOGS) && (workerRunnable != null)
				&& (workerRunnable.handler != null)) {

			Message message = workerRunnable.handler.obtainMessage(
					MSG_ADD_LOG, log);
			result = workerRunnable.handler.sendMessage(message);
		}
		return result;
	}

	void clearStoredLogs() {
		this.logStore.clear();
	}

	/**
	 * Only requests an upload; it takes place on the worker thread and only once at least
	 * MAX_BATCH_SIZE rows are stored.
	 */
	public void flush() {
		if (workerRunnable != null && workerRunnable.handler != null) {
			workerRunnable.handler.sendEmptyMessage(MSG_FLUSH_IF_FULL);
		}
	}

	private boolean isNetworkAvailable() {
		// With no context the network is assumed available.
		return appContext != null ? DeviceUtils.isNetworkAvailable(appContext) : true;
	}

	/**
	 * Runs on the worker Looper, so inserts and uploads from saveLog and flush happen one after
	 * another.
	 */
	class LogMessageHandler extends Handler {

		LogMessageHandler() {
		}

		@Override
		public void handleMessage(Message message) {
			if (message.what == MSG_FLUSH_IF_FULL) {
				if ((logStore != null)
						&& (logStore.getCount() >= MAX_BATCH_SIZE)) {
					uploadStoredLogs();
				}
			} else if (message.what == MSG_FLUSH) {
				uploadStoredLogs();
			} else if (message.what == MSG_ADD_LOG) {
				String log = (String) message.obj;
				int i = (logStore != null) ? logStore.getCount() : 0;
				if ((i < MAX_STORED_LOGS) && logStore != null
						&& logStore.insert(log) > 0 && isNetworkAvailable()) {
					uploadStoredLogs();
				}
			}
		}
	}

	/**
	 * Gives the worker thread its own Looper. handler is volatile so other threads see it once
	 * loop setup has assigned it.
	 */
	private class HandlerLoopRunnable implements Runnable {
		volatile Handler handler = null;

		private HandlerLoopRunnable() {
			handler = null;
		}

		@Override
		public void run() {
			Looper.prepare();

			handler = new LogMessageHandler();

			Looper.loop();
		}
	}

	private class UpdateLogThread extends HandlerThread {
		private volatile Handler handler;

		UpdateLogThread(String name) {
			super(name);
			// Starting in the constructor lets getLooper in postFlush wait for the looper instead
			// of returning null.
			start();
		}

		void postFlush() {
			if (this.handler == null) {
				synchronized (UpdateLogThread.class) {
					if (this.handler == null)
						this.handler = new QueueFlushHandler(getLooper());
				}
			}
			if (this.handler != null)
				this.handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Drains the in-memory queue into one JSON array and posts it. The result of postLogs is
	 * ignored, so a failed post loses those logs.
	 */
	private class QueueFlushHandler extends Handler {
		QueueFlushHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message message) {
			if (pendingLogs.isEmpty()) {
				return;
			}
			StringBuffer buffer = new StringBuffer();
			String first = (String) pendingLogs.poll();
			buffer.append('[');
			buffer.append(first);
			// The size is taken once, so logs added during the drain wait for the next message,
			// and null polls are skipped.
			int n = pendingLogs.size();
			for (int i=0;i<n;i++){
				String log=(String) pendingLogs.poll();
				if (log!=null) {
					buffer.append(',');
					buffer.append(log);
				}
			}
			buffer.append(']');
			postLogs(buffer.toString());
			super.handleMessage(message);
		}
	}

}
