/*
 * Loads the SDK settings from the app's manifest meta-data into one lazily created, process-wide
 * instance, and picks the router host and scheme to contact. readConfig fetches the meta-data of
 * the app's own package and hands it to the constructor. The constructor requires the four
 * credential entries and fills every other setting with a default. getInstance must succeed once
 * before any getter is usable; after that every caller shares the same final values. getRouterAddr
 * and getRouterScheme belong together: an explicit router-address overrides both the host table
 * and https.
 */
package com.bradalin.inspire.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ACConfig
{
    // Whether to start the production mode
    public static final int TEST_MODE = 0;
    /**
     * Any mode value other than TEST_MODE counts as production in getRouterAddr, so only 0 selects
     * the sandbox router.
     */
    public static final int PRODUCTION_MODE = 1;

    //regional
    public static final int REGIONAL_CHINA = 0;
    /**
     * Region codes matter only in production mode; an unknown code falls back to the China router,
     * as REGIONAL_CHINA does.
     */
    public static final int REGIONAL_SOUTHEAST_ASIA = 1;
    public static final int REGIONAL_EAST_CHINA = 2;
    public static final int REGIONAL_NORTH_AMERICA = 3;
    public static final int REGIONAL_CENTRAL_EUROPE = 4;

    /**
     * Name of the shared-preferences file that holds the SDK's private keys.
     */
    public static final String REFERRER_PREFS_NAME = "com.bradalin.inspire.utils.ReferralInfo";

    // Keys used in shared preferences to store data
    public static final String KEY_HEAD = "bradalin_inspire_private_";

    //router addr
    private static String SANDBOX_ROUTER_ADDR = "test.router.example:5000";
    private static String ONLINE_ROUTER_ADDR_CHINA = "production.router.example:5000";
    private static String ONLINE_ROUTER_ADDR_SOUTHEAST = "earouter.router.example:5000";
    private static String ONLINE_ROUTER_ADDR_EAST_CHINA = "ecrouter.router.example:5000";
    private static String ONLINE_ROUTER_ADDR_CENTERAL_EUPOPE = "eurouter.router.example:5000";
    private static String ONLINE_ROUTER_ADDR_NORTH_AMERICA = "amrouter.router.example:5000";

    // developer info
    private final String DOMAIN;
    private final int DEVELOPER_ID;
    private final String ACCESS_KEY;
    private final String SECRET_KEY;
    private final int MODE;
    private final int REGION;

    private final int BULK_SIZE;
    private final int FLUSH_INTERVAL;
    private final int MINIMUM_DATABASE_LIMIT ;
    private final String ROUTER_ADDRESS;

    private static ACConfig sInstance;
    private static final Object sInstanceLock = new Object();

    ACConfig(Bundle metaData) {
        DOMAIN = metaData.getString("major-domain");
        DEVELOPER_ID = metaData.getInt("developer-id");
        ACCESS_KEY = metaData.getString("access-key");
        SECRET_KEY = metaData.getString("secret-key");
        // getInt returns 0 for an absent key, so a developer-id of 0 counts as missing, just like
        // an absent string entry.
        if (null == DOMAIN || 0 == DEVELOPER_ID || null == ACCESS_KEY || null == SECRET_KEY)
            throw new NullPointerException("please config meta-data on AndroidManifest.xml first");
        // The remaining entries are optional: a bundle with only the four credentials gets mode 0,
        // region 0, bulk size 100, flush interval 60000 and a limit of 20 * 1024 * 1024 =
        // 20971520.
        MODE = metaData.getInt("mode", TEST_MODE);
        REGION = metaData.getInt("region", REGIONAL_CHINA);
        BULK_SIZE = metaData.getInt("bulk-size", 100);
        FLUSH_INTERVAL = metaData.getInt("flush-interval",60000);
        MINIMUM_DATABASE_LIMIT = metaData.getInt("minimum-database-limit",20 * 1024 *1024);
        // Left null when absent, which makes getRouterAddr use the built-in table and
        // getRouterScheme choose https.
        ROUTER_ADDRESS = metaData.getString("router-address");
    }

    public static ACConfig getInstance(Context context) {
        synchronized (sInstanceLock) {
            // If readConfig throws, sInstance stays null and the next call tries again.
            if (sInstance == null) {
                sInstance = readConfig(context.getApplicationContext());
            }
        }
        return sInstance;
    }

    // Reads the meta-data of the app's own package; a missing package
    // is rethrown as a RuntimeException.
    static ACConfig readConfig(Context appContext) {
        final String packageName = appContext.getPackageName();
        try {
            final PackageManager packageManager = appContext.getPackageManager();
            final ApplicationInfo app = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle configBundle = app.metaData;
            // A manifest without any meta-data yields null here; an empty Bundle lets the
            // constructor report the missing entries with its own message.
            if (null == configBundle) {
                configBundle = new Bundle();
            }
            return new ACConfig(configBundle);
        }catch (final PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Can't readConfig with package name " + packageName, e);
        }
    }

    public int getMode(){
        return MODE;
    }

    public int getRegion(){
        return REGION;
    }

    public String getDomain(){
        return DOMAIN;
    }

    public int getDeveloperId(){
        return DEVELOPER_ID;
    }

    public String getAccessKey(){
        return ACCESS_KEY;
    }

    public String getSecretKey(){
        return SECRET_KEY;
    }

    public int getBulkSize() {
        return BULK_SIZE;
    }

    public int getFlushInterval() {
        return FLUSH_INTERVAL;
    }

    public int getMinimumDatabaseLimit() {
        return MINIMUM_DATABASE_LIMIT;
    }

    public String getRouterAddr(){
        if(null != ROUTER_ADDRESS){
            return ROUTER_ADDRESS;
        }
        // Example: with router-address absent, mode 1 and region 3 return the North America host,
        // while mode 0 returns the sandbox host whatever the region.
        if (MODE == TEST_MODE){
            return SANDBOX_ROUTER_ADDR;
        }else {
            if (REGION == REGIONAL_CENTRAL_EUROPE){
                return ONLINE_ROUTER_ADDR_CENTERAL_EUPOPE;
            }else if (REGION == REGIONAL_NORTH_AMERICA){
                return ONLINE_ROUTER_ADDR_NORTH_AMERICA;
            }else if (REGION == REGIONAL_SOUTHEAST_ASIA){
                return ONLINE_ROUTER_ADDR_SOUTHEAST;
            }else if (REGION == REGIONAL_EAST_CHINA){
                return ONLINE_ROUTER_ADDR_EAST_CHINA;
            }else{
                return ONLINE_ROUTER_ADDR_CHINA;
            }
        }
    }

    /** The cloud's routers take https; a router-address setting names one plain-http server. */
    public String getRouterScheme(){
        return null != ROUTER_ADDRESS ? "http://" : "https://";
    }

    public int getAuthTimeout(){
        return 5;
    }

    public String getQueryEngineServiceName(){
        return "zc-queryengine";
    }

    public int getQueryEngineServiceVersion(){
        return 1;
    }
}
