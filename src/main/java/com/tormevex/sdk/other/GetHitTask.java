/*
 * Runnable that sends one GET request per URL in the list. TrackingHelper builds each request, and
 * HttpExecutor sends it with its own HttpCallbackAdapter around the shared listener, which logs
 * the result.
 */
package com.tormevex.sdk.other;

import android.content.Context;

import java.util.Iterator;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

class GetHitTask implements Runnable {

    private final Iterable urls;
    private final Context context;
    private final HttpCallbackAdapter.HttpResultListener listener;

    GetHitTask(final Iterable urls, final Context context, final HttpCallbackAdapter.HttpResultListener listener) {
        this.urls = urls;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        Iterator iterator = this.urls.iterator();

        while (iterator.hasNext()) {
            String s = (String) iterator.next();

            // A failure while building or sending one URL is logged, and the loop goes on to the
            // next URL.
            try {
                HttpGet httpGet = TrackingHelper.createGetRequest(s, this.context);
                HttpExecutor.execute(new HttpCallbackAdapter(this.listener), new HttpUriRequest[]{httpGet});
            } catch (Exception e) {
                Logger.log("Failed to hit tracking endpoint: " + s);
            }
        }
    }
}
