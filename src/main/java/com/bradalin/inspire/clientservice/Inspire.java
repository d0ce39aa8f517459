package com.bradalin.inspire.clientservice;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bradalin.inspire.common.ACConfig;
import com.bradalin.inspire.common.ACDbObject;
import com.bradalin.inspire.common.ACProfileType;
import com.bradalin.inspire.utils.ACChecker;
import com.bradalin.inspire.utils.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Inspire {
    private static final String TAG = "Inspire";
    private final ACAnalysisMessages mMessages;
    /**
     * One instance per application context; getInstance always keys by the application context, so
     * every Activity of an app shares it.
     */
    private static final Map<Context, Inspire> sInstanceMap  = new HashMap<>();
    private Context context;

    /**
     *
     * Use getInstance to get an instance of Inspire. And the inspire tracks events
     *
     * @param context The application context you are tracking
     */
    Inspire(Context context) {
        // mMessages and context must be set before the version check below, because track and
        // padPhoneProfile read both.
        mMessages = ACAnalysisMessages.getInstance(context);
        this.context = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences(ACConfig.REFERRER_PREFS_NAME, 0);
        String version = sharedPreferences.getString(ACConfig.KEY_HEAD + "version_name", "");
        int versionCode = sharedPreferences.getInt(ACConfig.KEY_HEAD + "version_code", -1);
        // A missing stored code (-1) means nothing was recorded yet, so this is treated as a fresh
        // install.
        if (versionCode == -1) {
            JSONObject jsonInstall = new JSONObject();
            try {
                jsonInstall.put("version", DeviceUtils.getVersion(context));
                jsonInstall.put("type", "install");
                track("app_install", jsonInstall);
            } catch (JSONException e) {
                //ignore
            }

            padPhoneProfile(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Storing the current code and name stops the next construction from sending the
            // install event again.
            editor.putInt(ACConfig.KEY_HEAD + "version_code", DeviceUtils.getVersionCode(context));
            editor.putString(ACConfig.KEY_HEAD + "version_name", DeviceUtils.getVersion(context));
            editor.apply();
        } else if (versionCode != DeviceUtils.getVersionCode(context)) {
            JSONObject jsonUpgrade = new JSONObject();
            try {
                jsonUpgrade.put("version", version);
                jsonUpgrade.put("new_version", DeviceUtils.getVersion(context));
                jsonUpgrade.put("type", "upgrade");
                track("app_install", jsonUpgrade);
            } catch (JSONException e) {
                //ignore
            }
            padPhoneProfile(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(ACConfig.KEY_HEAD + "version_code", DeviceUtils.getVersionCode(context));
            editor.putString(ACConfig.KEY_HEAD + "version_name", DeviceUtils.getVersion(context));
            editor.apply();
        }
        // 实例化 针对所有界面的 Activity 生命周期监听器
        Application app = (Application) context.getApplicationContext();
        // Registered once per instance, and getInstance builds at most one instance per
        // application context.
        app.registerActivityLifecycleCallbacks(new ACActivityLifecycleCallbacks(this, context));
    }

    /**
     *
     * get an instance of Inspire. And the inspire tracks events
     *
     * @param context The application context you are tracking
     * @return an instance of Inspire, or null if the input context is null or the configuration check fails.
     */
    public static Inspire getInstance(Context context) {

        if (null == context) {
            return null;
        }
        synchronized (sInstanceMap) {
            Context appContext = context.getApplicationContext();
            Inspire instance = sInstanceMap.get(appContext);
            // When the configuration check fails nothing is cached, so later calls check again and
            // keep returning null until it passes.
            if (null == instance && ACChecker.checkBasicConfiguration(appContext)) {
                instance = new Inspire(appContext);
                sInstanceMap.put(appContext, instance);
            }
            return instance;
        }
    }

    /**
     * Store the user id attached to tracked events.
     * @param identify A unique id for the current user, usually a account name or a username string
     */
    public void identify(Object identify){
        SharedPreferences sharedPreferences = context.getSharedPreferences(ACConfig.REFERRER_PREFS_NAME, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Integer and Long ids are stored as a long with uid_type 0; any other object is stored
        // via toString with uid_type 1. A null id throws NullPointerException.
        if(identify instanceof Integer || identify instanceof Long) {
            editor.putLong(ACConfig.KEY_HEAD + "uid", Long.valueOf(identify.toString()));
            editor.putInt(ACConfig.KEY_HEAD + "uid_type", 0);
        }else {
            editor.putString(ACConfig.KEY_HEAD + "uid", identify.toString());
            editor.putInt(ACConfig.KEY_HEAD + "uid_type", 1);
        }
        editor.apply();
    }

    /**
     * Track set profile object properties.
     * @param profileType Enumeration profile type
     * @param objectId Object Id
     * @param properties 用户属性字典
     */
    public void setProfile(ACProfileType profileType, Object objectId, JSONObject properties) throws JSONException {
        ACChecker.checkKeyInProperties(properties);

        // Writes into the caller's JSONObject and replaces any "id" it already holds.
        properties.put("id",objectId);
        // Profile types other than USER, DEVICE and PHONE enqueue nothing.
        if (profileType == ACProfileType.USER ){
            mMessages.eventsMessage(new ACDbObject("batch_profile?type=actor",properties));
        }else if (profileType == ACProfileType.DEVICE ){
            mMessages.eventsMessage(new ACDbObject("batch_profile?type=object",properties));
        }else if (profileType == ACProfileType.PHONE ){
            mMessages.eventsMessage(new ACDbObject("batch_profile?type=mobilephone",properties));
        }
    }

    /**
     * Track an event without properties.
     *
     * @param eventName The name of the event
     */
    public void track(String eventName) throws Exception {
       track(eventName, null);
    }

    /**
     * Track an event.
     *
     * @param eventName The name of the event to send
     * @param properties A JSONObject containing the key value pairs of the properties to include in this event. Pass null if no extra properties exist.
     * @see #track(String)
     */
    public void track(String eventName, JSONObject properties) throws JSONException {
        ACChecker.checkKey(eventName);
        ACChecker.checkKeyInProperties(properties);

        try {
            // Copy so the keys added below never change the caller's object.
            final JSONObject propertiesCopy = new JSONObject();
            if(properties != null) {
                for (Iterator<?> iter = properties.keys(); iter.hasNext(); ) {
                    String key = (String) iter.next();
                    propertiesCopy.put(key, properties.get(key));
                }
            }

            // A "uid" passed by the caller wins; the stored id is added only when it is non-zero
            // or non-empty, because 0 and "" are what getIdentify returns when nothing is stored.
            if (!propertiesCopy.has("uid")) {
                Object uid = getIdentify();
                if ((uid instanceof Long && ((Long)uid).longValue() != 0)
                        || (uid instanceof String && !uid.equals(""))) {
                    propertiesCopy.put("uid", uid);
                }
            }
            // "pid" and "event" always overwrite any caller values with the same keys.
            propertiesCopy.put("pid", DeviceUtils.getPhoneId(context));
            propertiesCopy.put("event", getTimeObject());
            mMessages.eventsMessage(new ACDbObject("batch_write?collection=" + eventName,propertiesCopy));
        }catch (JSONException e) {
            Log.e(TAG, "Exception tracking event " + eventName, e);
            // Rethrown after logging, so the event is not queued.
            throw e;
        }
    }

    /**
     * Post the queued events to the server.
     */
    public void flush() {
        mMessages.postToServer();
    }

    /**
     * Send the phone's hardware, system, network and app info as its profile.
     * @param context Context
     */
    private void padPhoneProfile(Context context){
        JSONObject jsonProfile = new JSONObject();
        try {
            JSONObject jsonHardware = new JSONObject();
            jsonHardware.put("imei", DeviceUtils.getImei(context));
            jsonHardware.put("imsi", DeviceUtils.getImsi(context));
            jsonHardware.put("model", android.os.Build.MODEL);
            jsonHardware.put("brand", Build.BRAND);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            jsonHardware.put("screen_height", dm.heightPixels);
            jsonHardware.put("screen_width", dm.widthPixels);
            jsonHardware.put("mac", DeviceUtils.getMacAddress(context));
            jsonProfile.put("hardware", jsonHardware);

            JSONObject jsonSystem = new JSONObject();
            jsonSystem.put("os","android");
            jsonSystem.put("release", Build.VERSION.RELEASE);
            jsonProfile.put("system", jsonSystem);

            JSONObject jsonNetwork = new JSONObject();
            jsonNetwork.put("type", DeviceUtils.getCurrentNetType(context));
            jsonNetwork.put("type_name", DeviceUtils.getNetworkTypeName(context));
            jsonProfile.put("network", jsonNetwork);

            JSONObject jsonApp = new JSONObject();
            jsonApp.put("version", DeviceUtils.getVersion(context));
            jsonApp.put("name", DeviceUtils.getAppName(context));
            jsonProfile.put("app", jsonApp);

            setProfile(ACProfileType.PHONE, DeviceUtils.getPhoneId(context), jsonProfile);
        }catch (JSONException e) {
            //ignore
        }
    }

    private JSONObject getTimeObject(){
        JSONObject results = new JSONObject();
        // shift local time to UTC
        Calendar cal = Calendar.getInstance();
        // Subtracts the zone and DST offsets so that formatting in the default zone prints UTC
        // wall time. In UTC+8 at 10:00 local, 8 hours are removed and "02:00:00.000+0000" is
        // produced.
        cal.add(Calendar.MILLISECOND, -(cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)));
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(cal.getTimeInMillis())) + "+0000";
        try {
            results.put("timestamp", timestamp);
        } catch(final JSONException e) {
            // This can't happen, but don't crash if it does.
        }
        return results;
    }

    /**
     * With nothing stored, uid_type defaults to 0, so this returns Long 0 rather than null.
     */
    public Object getIdentify(){
        SharedPreferences sharedPreferences = context.getSharedPreferences(ACConfig.REFERRER_PREFS_NAME, 0);
        if (sharedPreferences.getInt(ACConfig.KEY_HEAD + "uid_type", 0) == 0) {
            return sharedPreferences.getLong(ACConfig.KEY_HEAD + "uid", 0);
        }
        return sharedPreferences.getString(ACConfig.KEY_HEAD + "uid", "");
    }
}
