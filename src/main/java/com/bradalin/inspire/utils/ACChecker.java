package com.bradalin.inspire.utils;

import android.content.Context;
import android.util.Log;

import com.bradalin.inspire.common.ACConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class ACChecker {
    /** True when the manifest holds the keys ACConfig needs. */
    public static boolean checkBasicConfiguration(Context context) {
        try {
            return ACConfig.getInstance(context) != null;
        } catch (RuntimeException e) {
            Log.w("ACChecker", e.getMessage());
            return false;
        }
    }

    /** An event name or property key must be a non-empty string. */
    public static void checkKey(String key) throws JSONException {
        if (key == null || key.length() == 0)
            throw new JSONException("key must not be empty");
    }

    public static void checkKeyInProperties(JSONObject properties) throws JSONException {
        if (properties == null)
            return;
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); )
            checkKey(keys.next());
    }
}
