/*
 * Holds a list of humidity samples plus a maximum and a minimum; the setters store the extremes as
 * given rather than computing them from the list.
 */
package com.zenveza.smartcontrolor.framework.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A city's humidity history with its extremes (see LocalPm25Info_Recode).
 */
public class LocalHumidityInfo_Recode {
    private long maxHumidity;
    private long minHumidity;
    /**
     * Created together with the object, so getHumidityInfoList never returns null and callers fill
     * the returned list in place.
     */
    private List<LocalHumidityInfo> humidityInfoList = new ArrayList<>();

    public void setMaxHumidity(long maxHumidity) {
        this.maxHumidity = maxHumidity;
    }

    public void setMinHumidity(long minHumidity) {
        this.minHumidity = minHumidity;
    }

    public List<LocalHumidityInfo> getHumidityInfoList() {
        return humidityInfoList;
    }
}
