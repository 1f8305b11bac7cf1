package com.baidu.xgroup.base;

import d.a.j_2;
import d.a.m;
import d.a.n;
import d.a.p;
import d.a.s.a.a_2;
import d.a.y.b_2;

import java.util.concurrent.Executors;

/**
 * @description: 统一设置线程
 */
public class ApplySchedulers<T> implements n<T, T> {
    /**
     * Size of the single shared thread pool every ApplySchedulers instance uses.
     */
    public static final int THREAD_SIZE = 20;
    public static p scheduler = null;

    /**
     * The pool is built on the first call and the same scheduler is returned after that.
     */
    public static p getScheduler() {
        if (scheduler == null) {
            scheduler = b_2.a(Executors.newFixedThreadPool(THREAD_SIZE));
        }
        return scheduler;
    }

    @Override
    public m<T> apply(j_2<T> upstream) {
        return upstream.b(getScheduler()).a(a_2.a());
    }
}
