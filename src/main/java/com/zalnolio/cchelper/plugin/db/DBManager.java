/*
 * Holds a lazily created process-wide DBManager that records an Android Context, initialises
 * DBConfig at most once successfully, and hands out one reused DBDaoProxy. init must run, and
 * DBConfig.init must return true, before setDBConfig has any effect or getDBProxy stops throwing.
 */
package com.zalnolio.cchelper.plugin.db;

import android.content.Context;

import com.zalnolio.cchelper.plugin.db.core.DBConfig;
import com.zalnolio.cchelper.plugin.db.database.DBDaoProxy;
import com.zalnolio.cchelper.utils.Logger;

/**
 * Database management module
 */
public class DBManager {

    private static DBManager instance = null;
    private static boolean initialized = false;
    private Context Instance;
    private DBDaoProxy dbProxy = null;

    private DBManager() {

    }

    public static DBManager getInstance() {
        // Locking on the class makes concurrent first calls share one instance.
        synchronized (DBManager.class) {
            if (instance == null) {
                instance = new DBManager();
            }
        }
        return instance;
    }

    /**
     * Initialize the database information
     */
    public void init(Context context) {
        this.Instance = context;
        DBManager.initDbInfo(context);
    }

    public Context getAppContext() {
        return Instance;
    }

    /**
     * Initialize the database configuration information
     */
    private static void initDbInfo(Context ctx) {

        // The flag is static, so once DBConfig.init has succeeded, later init calls with any
        // context skip it. A false result leaves the flag unset so the next init retries, yet the
        // log line below is written either way.
        if (initialized) {
            return;
        }

        if (DBConfig.getInstance().init(ctx)) {
            initialized = true;
        }

        Logger.d("db infos is  initialized");
    }

    /**
     * Passes the given class to the database configuration once initialized.
     */
    public void setDBConfig(Class cls) {
        // Before a successful init the class is silently not registered.
        if (initialized) {
            DBConfig.getInstance().registerTable(cls);
        }
    }

    public DBDaoProxy getDBProxy() {
        if (!initialized) {
            throw new RuntimeException("unInitialized!");
        }

        // Created on the first call after initialisation and reused by every later call.
        if (dbProxy == null) {
            this.dbProxy = new DBDaoProxy();
        }
        return dbProxy;
    }
}
