/*
 * Makes any Observable it is composed onto subscribe on a shared fixed pool of 20 threads and
 * deliver its events on the Android main thread.
 */
package com.baidu.xgroup.base;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

/**
 * @description: 统一设置线程
 */
public class ApplySchedulers<T> implements ObservableTransformer<T, T> {
    public static final int THREAD_SIZE = 20;
    public static Scheduler scheduler = null;

    public static Scheduler getScheduler() {
        if (scheduler == null) {
            // Created on the first call and then reused, so every transformer instance shares the
            // same pool.
            scheduler = Schedulers.from(Executors.newFixedThreadPool(THREAD_SIZE));
        }
        return scheduler;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(getScheduler()).observeOn(AndroidSchedulers.mainThread());
    }
}
