/*
 * Collects a feedback entry for a subdomain and type: free fields in an ACObject, and pictures as
 * byte arrays grouped under keys. The map and extend are returned live, so callers fill them
 * directly. As each picture is uploaded, addFeedbackPicture appends its URL to the list under the
 * same key in extend.
 */
package com.bradalin.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User feedback: free fields in extend, and pictures by key; once uploaded, each picture's URL is
 * added to extend under its key.
 */
public class ACFeedback {
    private String subDomain;
    private String type;
    private ACObject extend = new ACObject();
    private Map<String, List<byte[]>> pictureMap = new HashMap<String, List<byte[]>>();

    public ACFeedback(String subDomain, String type) {
        this.subDomain = subDomain;
        this.type = type;
    }

    public String getSubDomain() {
        return subDomain;
    }

    public String getType() {
        return type;
    }

    public ACObject getExtend() {
        return extend;
    }

    public Map<String, List<byte[]>> getPictureMap() {
        return pictureMap;
    }

    /**
     * Counts pictures across all keys; e.g. two under "a" and one under "b" give 3.
     */
    public int getPictureNum() {
        int n = 0;
        for (List<byte[]> list : pictureMap.values())
            n += list.size();
        return n;
    }

    /**
     * Synchronized so that concurrent calls for one key do not both create a list or lose an added
     * URL.
     */
    public synchronized void addFeedbackPicture(String key, String url) {
        List<String> urls = extend.getList(key);
        if (urls == null) {
            urls = new ArrayList<String>();
            extend.put(key, urls);
        }
        urls.add(url);
    }
}
