package com.bradalin.common;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bradalin.cloudservice.AC;
import com.bradalin.inspire.common.ACConfig;

/**
 * Where the cloud is: the router that the manifest meta-data (mode, region, router-address) names,
 * read through Inspire's ACConfig. A router-address set there is one plain-http server for every
 * service, and the cloud's own routers are reached over https; the LAN broadcast goes to
 * "broadcast-address" when that is set.
 */
public class ACConfiguration {
    public static int getMode() {
        return ACConfig.getInstance(AC.context).getMode();
    }

    public static String getRouterAddr() {
        return getHttpsRouterAddr();
    }

    public static String getHttpsRouterAddr() {
        ACConfig config = ACConfig.getInstance(AC.context);
        return config.getRouterScheme() + config.getRouterAddr();
    }

    public static String getBroadcastAddr() {
        String addr = metaData("broadcast-address");
        return addr != null ? addr : "255.255.255.255";
    }

    private static String metaData(String key) {
        try {
            Bundle metaData = AC.context.getPackageManager().getApplicationInfo(AC.context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
