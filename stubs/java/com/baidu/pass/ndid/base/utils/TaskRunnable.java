// Stand-in for the Baidu Pass SDK's TaskRunnable (not served by any registry): a task for ThreadPoolService that runs
// the given Runnable.
package com.baidu.pass.ndid.base.utils;

public class TaskRunnable implements Runnable {
    private final Runnable runnable;

    public TaskRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
