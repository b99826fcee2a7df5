package com.valsaza.valsaza.utils.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared thread pool for network and file work off the main thread.
 */
public class MyThreadPool {

    /**
     * Cached pool: no upper bound on threads. Idle threads are reused and end after 60 s.
     */
    private static ExecutorService pool = Executors.newCachedThreadPool();

    public static void putRunToPool(Runnable runnable) {
        pool.execute(runnable);
    }
}
