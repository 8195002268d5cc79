/*
 * Runs submitted Runnables on one shared pool of ten threads, which is created when the class
 * loads and reached through getTaskMgr.
 */
package com.tormevex.tbook.online;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskMgr {

    static TaskMgr taskMgr = new TaskMgr();

    private TaskMgr() {
        fixedThreadPool = Executors.newFixedThreadPool(10);
    }

    public static TaskMgr getTaskMgr() {
        return taskMgr;
    }

    ExecutorService fixedThreadPool;

    public void executeTask(Runnable task) {
        fixedThreadPool.execute(task);
    }

}
