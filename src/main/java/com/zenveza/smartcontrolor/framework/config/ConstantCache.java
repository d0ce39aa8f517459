package com.zenveza.smartcontrolor.framework.config;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Session state shared by the screens (the add-device flow, timers, the user profile). Strings
 * start as "" because the screens call equals/length on them.
 */
public class ConstantCache {
    public static long subDomainId;
    public static int deviceModel;
    public static long deviceId;
    public static long owner;
    public static String deviceDefaultName = "";
    public static String deviceName = "";
    public static String physicalDeviceId = "";
    public static String deviceCrmCode = "";
    public static String selectedRoomName = "";
    public static String customName = "";
    public static String orderName = "";
    public static String rerunMode = "";
    public static String resultPm25 = "";
    public static int orderHours;
    public static int currentSpaceIndex;
    public static boolean isShopForward;
    public static HashMap<String, Object> personHash = new HashMap<>();
    public static AppManager appManager = new AppManager();

    public static String getPhoto() {
        return personHash.get("headerUrl") == null ? "" : personHash.get("headerUrl").toString();
    }

    public static String getLocation() {
        return personHash.get("location") == null ? "" : personHash.get("location").toString();
    }

    /**
     * The screens of one flow (adding a device) register here, so its last screen can close them all.
     */
    public static class AppManager {
        private final List<Activity> activities = new ArrayList<>();

        public void addActivity(Activity activity) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }

        public void finishAllActivity() {
            for (Activity activity : activities) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            activities.clear();
        }
    }
}
