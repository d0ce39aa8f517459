package com.bradalin.inspire.common;

import org.json.JSONObject;

/** One queued event: the queue name it is posted to, and its JSON. */
public class ACDbObject {
    private String name;
    private JSONObject jsonObject;

    public ACDbObject(String name, JSONObject jsonObject) {
        this.name = name;
        this.jsonObject = jsonObject;
    }

    public String getName() {
        return name;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
