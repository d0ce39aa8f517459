package com.zalnolio.cchelper.plugin.db.database;

/**
 * Public entry to the chat database. The flag trims the table to its maximum row count after the
 * write.
 */
public class DBDaoProxy {
    private final DatabaseProxy proxy = DatabaseProxy.getInstance(CcimDatabase.getInstance());

    public long insert(Object obj, boolean checkCache) {
        long id = proxy.save(obj);
        if (checkCache) {
            proxy.checkCache(obj.getClass());
        }
        return id;
    }

    public int update(Object obj, boolean checkCache) {
        int count = proxy.update(obj);
        if (checkCache) {
            proxy.checkCache(obj.getClass());
        }
        return count;
    }
}
