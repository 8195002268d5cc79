/*
 * Runnable that sends one form-encoded POST to a tracking URL. TrackingHelper builds the request
 * with its user agent header, ParamUtils turns the parameter map into name-value pairs, and
 * HttpExecutor sends it with an HttpCallbackAdapter that reports to the listener.
 */
package com.tormevex.sdk.other;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

class PostHitTask implements Runnable {

    private final String url;
    private final Context context;
    private final Map params;
    private final HttpCallbackAdapter.HttpResultListener listener;

    PostHitTask(final String url, final Context context, final Map params, final HttpCallbackAdapter.HttpResultListener listener) {
        this.url = url;
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {
        // An exception at any step is caught and logged with the URL, so no exception escapes run.
        try {
            HttpPost httpPost = TrackingHelper.createPostRequest(url, context);
            List nameValuePairList = ParamUtils.toNameValuePairs(params);
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);
            httpPost.setEntity(urlEncodedFormEntity);
            HttpExecutor.execute(new HttpCallbackAdapter(listener), new HttpUriRequest[]{httpPost});
        } catch (Exception e) {
            Logger.log("Failed to hit tracking endpoint: " + url);
        }
    }
}
