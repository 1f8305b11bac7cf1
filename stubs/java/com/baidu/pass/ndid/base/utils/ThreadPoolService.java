// Stand-in for the Baidu Pass SDK's ThreadPoolService (not served by any registry): runs tasks on a small pool of
// background (daemon) threads.
package com.baidu.pass.ndid.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPoolService {
    private static ThreadPoolService instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "pass-pool");
            t.setDaemon(true);
            return t;
        }
    });

    public static synchronized ThreadPoolService getInstance() {
        if (instance == null) {
            instance = new ThreadPoolService();
        }
        return instance;
    }

    public void execute(TaskRunnable task) {
        executor.execute(task);
    }
}
