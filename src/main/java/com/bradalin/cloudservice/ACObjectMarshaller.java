package com.bradalin.cloudservice;

import android.util.Base64;

import com.bradalin.service.ACObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ACObject to JSON and back. Bytes are written as Base64 text; on reading, whole numbers come
 * back as Long, objects as ACObject and arrays as List.
 */
public class ACObjectMarshaller {
    public static byte[] marshal(ACObject object) throws IOException {
        try {
            return toJson(object).toString().getBytes("UTF-8");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static void unmarshal(ACObject target, byte[] json) throws IOException {
        if (json == null)
            throw new IOException("no data");
        try {
            JSONObject o = new JSONObject(new String(json, "UTF-8"));
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                target.put(key, fromJson(o.get(key)));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object toJson(Object v) throws JSONException {
        if (v == null)
            return JSONObject.NULL;
        if (v instanceof ACObject)
            v = ((ACObject) v).getObjectData();
        if (v instanceof Map) {
            JSONObject o = new JSONObject();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet())
                o.put(e.getKey(), toJson(e.getValue()));
            return o;
        }
        if (v instanceof Collection) {
            JSONArray a = new JSONArray();
            for (Object item : (Collection<Object>) v)
                a.put(toJson(item));
            return a;
        }
        if (v instanceof byte[])
            return Base64.encodeToString((byte[]) v, Base64.NO_WRAP);
        return v;
    }

    private static Object fromJson(Object v) throws JSONException {
        if (v == JSONObject.NULL)
            return null;
        if (v instanceof Integer)
            return Long.valueOf((Integer) v);
        if (v instanceof JSONObject) {
            ACObject o = new ACObject();
            JSONObject j = (JSONObject) v;
            Iterator<String> keys = j.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                o.put(key, fromJson(j.get(key)));
            }
            return o;
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < a.length(); i++)
                list.add(fromJson(a.get(i)));
            return list;
        }
        return v;
    }
}
