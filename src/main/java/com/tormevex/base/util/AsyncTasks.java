package com.tormevex.base.util;

import android.os.AsyncTask;

/**
 * Starts AsyncTasks on the thread pool so that they run side by side.
 */
public class AsyncTasks {

    /**
     * Executes task on AsyncTask's pool; throws what executeOnExecutor throws (a task already
     * started, or a full pool).
     */
    @SafeVarargs
    public static <P> void safeExecuteOnExecutor(AsyncTask<P, ?, ?> task, P... params) {
        // The pool runs tasks side by side; a plain execute() would run them one after another.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
