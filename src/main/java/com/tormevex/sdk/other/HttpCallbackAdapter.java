/*
 * Wraps one tracking HTTP request in an AsyncTask. doInBackground sends the first request through
 * a client from TrackingHelper and turns the reply into an HttpResult. onPostExecute or
 * onCancelled then passes the remembered URL and that result to the listener.
 */
package com.tormevex.sdk.other;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

/**
 * Runs one tracking request off the main thread and hands its result (null when it could not be
 * sent) to the listener on the main thread.
 */
public class HttpCallbackAdapter extends AsyncTask<HttpUriRequest, Void, HttpResult> {

    /** Told the URL and result of a tracking request. */
    public interface HttpResultListener {
        void onHitResult(String url, HttpResult result);
    }

    private final HttpResultListener listener;
    /**
     * Written on the background thread and read on the main thread in the callbacks; it stays null
     * when no usable request was given or the task was cancelled before it ran.
     */
    private String url;

    public HttpCallbackAdapter(HttpResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected HttpResult doInBackground(HttpUriRequest... requests) {
        // Only the first request is sent; any others passed in are ignored.
        if (requests == null || requests.length == 0 || requests[0] == null) {
            return null;
        }
        HttpUriRequest request = requests[0];
        url = request.getURI().toString();
        AndroidHttpClient client = TrackingHelper.createHttpClient();
        try {
            HttpResponse response = client.execute(request);
            HttpEntity entity = response.getEntity();
            // A reply without a body gives an HttpResult whose data is null, not an empty array.
            byte[] data = entity != null ? EntityUtils.toByteArray(entity) : null;
            return new HttpResult(response.getStatusLine().getStatusCode(), data);
        } catch (Exception e) {
            Logger.log("Tracking request failed: " + url + " " + e);
            return null;
        } finally {
            // Runs on every path, including a failed execute, so each task's client is closed.
            client.close();
        }
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        if (listener != null) {
            listener.onHitResult(url, result);
        }
    }

    @Override
    protected void onCancelled() {
        // A cancelled task reports a null result, the same as a failed send, so listeners treat
        // both alike.
        if (listener != null) {
            listener.onHitResult(url, null);
        }
    }
}
