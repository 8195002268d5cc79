package com.tormevex.sdk.other;

import android.os.AsyncTask;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Starts tracking requests on the shared background pool.
 */
public class HttpExecutor {

    /** Runs the task for the given requests on AsyncTask's thread pool. */
    public static void execute(HttpCallbackAdapter task, HttpUriRequest... requests) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requests);
    }
}
