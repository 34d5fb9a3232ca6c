package com.cynotra.durak.util;

import io.a.i_2;

import java.util.concurrent.Executors;

public class Schedulers {
    /**
     * A shared pool of four threads for I/O work.
     */
    private static final i_2 ioScheduler = io.a.i.a_2.a(Executors.newFixedThreadPool(4));
    /**
     * A single thread, so tasks submitted here run one at a time in order.
     */
    private static final i_2 serialScheduler = io.a.i.a_2.a(Executors.newFixedThreadPool(1));

    public static i_2 getIoScheduler() {
        return ioScheduler;
    }
}
