/*
 * Builds HTTP clients and requests for tracking hits and schedules them. sendGetHit, sendGetHits
 * and sendPostHit wrap the work in a GetHitTask or PostHitTask and post it to the main looper, so
 * the requests and any WebView are built on the main thread. Both request builders share one
 * cached user agent string, read from a WebView's settings and held behind synchronized accessors.
 */
package com.tormevex.sdk.other;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TrackingHelper {

	private static String userAgent;

	public static AndroidHttpClient createHttpClient() {
		// This client takes its user agent from AppInfo, not from the cached WebView string that
		// the request builders use.
		final AndroidHttpClient client = AndroidHttpClient.newInstance(AppInfo.getHttpUserAgent());
		final HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		HttpClientParams.setRedirecting(params, true);
		return client;
	}

	public static HttpGet createGetRequest(final String url, Context context) {
		final HttpGet result = new HttpGet(url);
		// The first call with a context fills the cache. With a null context and nothing cached,
		// the request goes out without a User-Agent header.
		if (TrackingHelper.getUserAgent() == null) {
			if (context != null) {
				TrackingHelper.setUserAgent((new WebView(context)).getSettings().getUserAgentString());
			}
		}
		String ua = TrackingHelper.getUserAgent();
		if (ua != null) {
			result.addHeader(HeaderName.USER_AGENT.getKey(), ua);
		}
		return result;
	}

	public static HttpPost createPostRequest(final String url, Context context) {
		final HttpPost result = new HttpPost(url);
		if (TrackingHelper.getUserAgent() == null) {
			if (context != null) {
				TrackingHelper.setUserAgent((new WebView(context)).getSettings().getUserAgentString());
			}
		}
		String ua = TrackingHelper.getUserAgent();
		if (ua != null) {
			result.addHeader(HeaderName.USER_AGENT.getKey(), ua);
		}
		return result;
	}

	public static void sendGetHits(final Iterable<String> urls, Context context) {
		if (urls != null && context != null) {
			final HttpCallbackAdapter.HttpResultListener listener = new GetHitResultListener();
			// The application context is kept instead of the caller's, so a queued task does not
			// hold on to an activity.
			final Context applicationContext = context.getApplicationContext();
			final GetHitTask task = new GetHitTask(urls, applicationContext, listener);
			(new Handler(Looper.getMainLooper())).post(task);
		}
	}

	public static void sendGetHit(final String url, Context context) {
		// A single URL goes through the list path. A null URL still yields a one-element list,
		// which passes the null check in sendGetHits.
		List<String> list = Arrays.asList(new String[] { url });
		TrackingHelper.sendGetHits(list, context);
	}

	public static void sendPostHit(final String url, Context context, Map<String, String> params) {
		if (url != null && context != null) {
			final HttpCallbackAdapter.HttpResultListener hitResultListener = new PostHitResultListener();
			final Context applicationContext = context.getApplicationContext();
			final PostHitTask task = new PostHitTask(url, applicationContext, params, hitResultListener);
			(new Handler(Looper.getMainLooper())).post(task);
		}
	}

	public static synchronized String getUserAgent() {
		return userAgent;
	}

	public static synchronized void setUserAgent(String value) {
		userAgent = value;
	}
}
