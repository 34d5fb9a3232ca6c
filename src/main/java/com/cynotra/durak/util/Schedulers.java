/*
 * Holds RxJava schedulers backed by fixed thread pools. getIoScheduler hands out the shared
 * four-thread pool, so at most four tasks on it run at once.
 */
package com.cynotra.durak.util;

import io.reactivex.Scheduler;

import java.util.concurrent.Executors;

public class Schedulers {
    private static final Scheduler ioScheduler = io.reactivex.schedulers.Schedulers.from(Executors.newFixedThreadPool(4));
    private static final Scheduler serialScheduler = io.reactivex.schedulers.Schedulers.from(Executors.newFixedThreadPool(1));

    public static Scheduler getIoScheduler() {
        return ioScheduler;
    }
}
