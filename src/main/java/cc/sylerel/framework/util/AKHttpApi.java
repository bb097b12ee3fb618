/*
 * send queues each request on a shared cached thread pool; request builds a URL-encoded form, puts
 * it in the query for GET or the body for POST, and reads the whole reply as UTF-8. A status other
 * than 200 or a reply that is not a JSON object throws, and the worker then posts the failure
 * instead, so at most one callback runs, on the main thread.
 */
package cc.sylerel.framework.util;

import android.os.Handler;
import android.os.Looper;

import cc.sylerel.framework.utils.http.IHttpRequestJsonCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Sends a form to the backend on a worker thread and hands the JSON reply to the callback on the
 * main thread. A request that fails gets no reply; a FailCallBack, where given, is told why.
 */
public class AKHttpApi {

	public enum ProxySdkHttpMethod {
		GET, POST
	}

	public interface FailCallBack {
		void onFail(String msg);
	}

	private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	public void send(ProxySdkHttpMethod method, String url, Map<String, String> params, IHttpRequestJsonCallBack callBack) {
		// This form passes no FailCallBack, so failures are only logged.
		send(method, url, params, callBack, null);
	}

	public void send(final ProxySdkHttpMethod method, final String url, final Map<String, String> params,
			final IHttpRequestJsonCallBack callBack, final FailCallBack failCallBack) {
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject reply = new JSONObject(request(method, url, params));
					sMainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (callBack != null) {
								callBack.callBack(reply);
							}
						}
					});
				} catch (final Exception e) {
					// Network errors, bad statuses and JSON parse errors all land here and give
					// the same fixed message; the exception itself only goes to the log.
					AKLogUtil.e("AKHttpApi", url + ": " + e);
					sMainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (failCallBack != null) {
								failCallBack.onFail("网络异常，请稍后再试");
							}
						}
					});
				}
			}
		});
	}

	private static String request(ProxySdkHttpMethod method, String url, Map<String, String> params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			// A null value is sent as an empty string; pairs are joined in the map's iteration
			// order.
			String value = entry.getValue() == null ? "" : entry.getValue();
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		boolean post = method == ProxySdkHttpMethod.POST;
		// For GET the form follows "?", or "&" when the URL already has a query, e.g. "/init?x=1"
		// with form "id=7" becomes "/init?x=1&id=7"; POST and empty forms keep the URL unchanged.
		String target = post || form.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + form;
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		// 10 s to connect and 15 s per read bound how long a worker thread waits on a silent
		// server.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		try {
			if (post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs whether reading succeeded or threw, so the connection is released either way.
			conn.disconnect();
		}
	}
}
