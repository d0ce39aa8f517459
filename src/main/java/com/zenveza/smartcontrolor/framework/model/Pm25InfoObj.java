package com.zenveza.smartcontrolor.framework.model;

import java.util.List;

/**
 * A space's PM2.5 (or humidity) history: the extremes and the cloud's result list.
 */
public class Pm25InfoObj {
    private long max;
    private long min;
    private List resultList;

    public Pm25InfoObj(long max, long min, List resultList) {
        this.max = max;
        this.min = min;
        this.resultList = resultList;
    }
}
