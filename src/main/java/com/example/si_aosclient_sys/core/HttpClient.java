/*
 * Sends form-encoded POST requests over HttpURLConnection. The asynchronous post runs the task's
 * begin on the caller's thread and does the blocking post on a new thread. It then hands the body,
 * or null when that post threw IOException, to task.done on the main thread. The same shared
 * instance is returned whatever context is passed.
 */
package com.example.si_aosclient_sys.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.si_aosclient_sys.base.BaseHttpTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：参数以表单方式 POST
 */
public class HttpClient {
	private static final HttpClient instance = new HttpClient();

	public static HttpClient getInstance(Context context) {
		return instance;
	}

	/**
	 * onBegin on the caller's thread; the request runs on a background thread and its outcome
	 * comes back on the main thread.
	 */
	public void post(final String url, final Map params, final BaseHttpTask task) {
		task.begin();
		// The handler is bound to the main looper, so done runs on the UI thread whichever thread
		// called post.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					body = post(url, params);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Copied into a final local because the inner Runnable can only capture final
				// variables.
				final String result = body;
				handler.post(new Runnable() {
					@Override
					public void run() {
						task.done(result);
					}
				});
			}
		}).start();
	}

	/** Blocking: the body of an HTTP 200 reply, else IOException. */
	public String post(String url, Map params) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Object o : params.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				// Null-valued entries are left out entirely; for example, {a=1, b=null} produces
				// the body a=1.
				if (entry.getValue() == null) {
					continue;
				}
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including another 2xx, is thrown as IOException, which
			// the async path reports as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; ) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			// This runs after success and after any exception, always releasing the connection.
			conn.disconnect();
		}
	}
}
