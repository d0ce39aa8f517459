/*
 * Immutable PM2.5 sample: the reading, the min and max it came with, and its timestamp string.
 */
package com.zenveza.smartcontrolor.framework.model;

/**
 * One outdoor PM2.5 sample of a city.
 */
public class LocalPm25Info {
    private long min;
    private long value;
    private String timestamp;
    private long max;

    /**
     * The argument order is min, value, timestamp, max, so the timestamp sits between the numbers;
     * swapping two of the longs would still compile.
     */
    public LocalPm25Info(long min, long value, String timestamp, long max) {
        this.min = min;
        this.value = value;
        this.timestamp = timestamp;
        this.max = max;
    }

    public long getMin() {
        return min;
    }

    public long getValue() {
        return value;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public long getMax() {
        return max;
    }
}
