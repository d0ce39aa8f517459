/*
 * Key/value store backed by a LinkedHashMap, so keys keep their insertion order and toString
 * prints them in that order. The typed getters convert loosely: numbers of any width, numeric
 * strings, boolean text and nested maps are turned into the type asked for.
 */
package com.bradalin.service;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A generic key/value object, sent and received as a JSON object.
 */
public class ACObject {
    protected Map<String, Object> data = new LinkedHashMap<String, Object>();

    public ACObject put(String key, Object value) {
        data.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) data.get(key);
    }

    public boolean contains(String key) {
        return data.containsKey(key);
    }

    /** Numbers of any width and decimal strings are accepted; a missing key reads as 0. */
    public long getLong(String key) {
        Object v = data.get(key);
        if (v instanceof Number)
            return ((Number) v).longValue();
        // A non-numeric string throws NumberFormatException, and a double is truncated by
        // longValue, so 2.9 reads as 2.
        return v == null ? 0 : Long.parseLong(v.toString());
    }

    public int getInt(String key) {
        return (int) getLong(key);
    }

    public boolean getBoolean(String key) {
        Object v = data.get(key);
        // Any other non-null value counts as true only if its text is "true", ignoring case; a
        // missing key reads as false.
        return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(v.toString());
    }

    public String getString(String key) {
        Object v = data.get(key);
        return v == null ? null : v.toString();
    }

    @SuppressWarnings("unchecked")
    public ACObject getACObject(String key) {
        Object v = data.get(key);
        // A nested map, as a parsed JSON object arrives, is copied into a fresh ACObject. A null
        // value returns null, and any other type throws ClassCastException.
        if (v instanceof Map) {
            ACObject o = new ACObject();
            o.data.putAll((Map<String, Object>) v);
            return o;
        }
        return (ACObject) v;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key) {
        return (List<T>) data.get(key);
    }

    public Map<String, Object> getObjectData() {
        return data;
    }

    public void setObjectData(Map<String, Object> objectData) {
        data = objectData;
    }

    @Override
    public String toString() {
        return data.toString();
    }
}
