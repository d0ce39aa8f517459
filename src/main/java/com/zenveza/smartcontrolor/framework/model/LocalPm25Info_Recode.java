/*
 * Groups a list of LocalPm25Info entries with a long minimum and maximum, through plain getters
 * and setters, with no check that the bounds match the list.
 */
package com.zenveza.smartcontrolor.framework.model;

import java.util.ArrayList;
import java.util.List;

public class LocalPm25Info_Recode {
    private long Localmin;
    private long Localmax;
    private List<LocalPm25Info> Pm25InfoList;

    public long getLocalmin() {
        return Localmin;
    }

    public void setLocalmin(long localmin) {
        Localmin = localmin;
    }

    public long getLocalmax() {
        return Localmax;
    }

    public void setLocalmax(long localmax) {
        Localmax = localmax;
    }

    public List<LocalPm25Info> getPm25InfoList() {
        return Pm25InfoList;
    }

    public void setPm25InfoList(List<LocalPm25Info> pm25InfoList) {
        Pm25InfoList = pm25InfoList;
    }

    /**
     * Takes the maximum before the minimum, the reverse of the field order, and keeps the caller's
     * list reference as given.
     */
    public LocalPm25Info_Recode(long localmax, long localmin, List<LocalPm25Info> Pm25InfoList) {
        Localmin = localmin;
        Localmax = localmax;
        this.Pm25InfoList = Pm25InfoList;
    }
    /**
     *
     * 创建一个新的对象
     */

    public LocalPm25Info_Recode() {
        // Starts with both bounds at 0 and an empty list, so getPm25InfoList returns a non-null
        // list unless a setter later passes null.
        this.Localmin = 0;
        this.Localmax = 0;
       this.Pm25InfoList=new ArrayList<>();
    }
    }
