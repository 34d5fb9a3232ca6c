/*
 * Mutable pair of long start and end values; the constructor does not check their order.
 */
package com.cynotra.durak.model;

public class TimeRange {
    public long start;
    public long end;

    public TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
