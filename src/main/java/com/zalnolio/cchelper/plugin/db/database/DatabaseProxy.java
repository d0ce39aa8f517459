/*
 * A singleton that forwards every DatabaseOperations call to the delegate passed to its first
 * getInstance call. It adds finder helpers that build SQL or selection clauses and pass them to
 * the forwarded query methods. checkCache keeps a table at or below its configured maximum by
 * counting rows and trimming in ascending order once the limit is exceeded.
 */
package com.zalnolio.cchelper.plugin.db.database;

import android.os.CancellationSignal;

import com.zalnolio.cchelper.plugin.db.core.DBConfig;
import com.zalnolio.cchelper.plugin.db.core.SqlBuilder;
import com.zalnolio.cchelper.plugin.db.modle.ColumnInfo;
import com.zalnolio.cchelper.plugin.db.modle.OrderBy;
import com.zalnolio.cchelper.plugin.db.modle.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

class DatabaseProxy implements DatabaseOperations {
    /**
     * The delegate is fixed when the instance is created and never changes afterwards.
     */
    private DatabaseOperations delegate;
    private static volatile DatabaseProxy instance;

    /**
     * Only the first call's delegate is used; the argument of every later call is ignored.
     */
    public static DatabaseProxy getInstance(DatabaseOperations delegate) {
        if (instance == null) {
            synchronized (DatabaseProxy.class) {
                if (instance == null) {
                    instance = new DatabaseProxy(delegate);
                }
            }
        }
        return instance;
    }


    private DatabaseProxy(DatabaseOperations delegate) {
        this.delegate = delegate;
    }

    @Override
    public long save(Object obj) {
        return delegate.save(obj);
    }

    @Override
    public long saveAll(List<Object> obj) {
        return delegate.saveAll(obj);
    }

    @Override
    public int remove(Object obj) {
        return delegate.remove(obj);
    }

    @Override
    public int update(Object obj) {
        return delegate.update(obj);
    }

    @Override
    public <T> List<T> query(Class<T> clazz, boolean distinct, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        return delegate.query(clazz, distinct, columns, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal);
    }

    @Override
    public <T> List<T> query(Class<T> clazz, String sql, String[] selectionArgs) {
        return delegate.query(clazz, sql, selectionArgs);
    }

    @Override
    public long queryDataCount(Class<?> clazz) {
        return delegate.queryDataCount(clazz);
    }

    @Override
    public long removeAll(List<Object> obj) {
        return delegate.removeAll(obj);
    }

    @Override
    public void trimOldest(Class<?> clazz, long totalCount, OrderBy orderby) {
        delegate.trimOldest(clazz, totalCount, orderby);
    }


    protected synchronized <T> T find(Object entity) {
        String sql = SqlBuilder.buildFindSql(entity);
        // The lookup SQL comes from the entity itself, and the rows are mapped into the entity's
        // own class.
        List<?> rlt = query(entity.getClass(), sql, null);
        // Returns the first matching row, or null when there is no match or the query returned
        // null.
        if (rlt != null && rlt.size() > 0) {
            return (T) rlt.get(0);
        }
        return null;
    }

    protected synchronized <T> List<T> findAll(Class<T> clazz) {
        // Passing null for every clause selects all columns of all rows in the class's table.
        return query(clazz, false, null, null, null, null, null, null, null, null);
    }

    protected synchronized <T> List<T> find(Class<T> clazz, String selection, String[] selectionArgs,
                                            String orderBy, String limit) {
        return query(clazz, false, null, selection, selectionArgs, null, null, orderBy, limit, null);
    }

    protected synchronized <T> List<T> find(Class<T> clazz, OrderBy by, int page, int pageSize) {
        // SqlBuilder builds the paged statement from the order, the page number and the page size.
        String sql = SqlBuilder.buildPageSql(clazz, by, page, pageSize);

        return query(clazz, sql, null);
    }

    protected synchronized <T> List<T> find(Class<T> clazz, HashMap<String, String> map) {
        // The keys of map are matched against the keys of the class's column map, and each match
        // is written as its column name.
        HashMap<String, ColumnInfo> d_map = DBConfig.getInstance().getTableInfo(clazz).colunmMap;
        Set<String> keys = map.keySet();
        StringBuilder stringBuilder = new StringBuilder();
        String selectionArgs[] = new String[keys.size()];
        int index = 0;
        for (String dev_key : keys) {
            // Unknown keys are skipped. For example, with {a: "1", zz: "2"} where only a is
            // configured, the selection becomes "<column of a>=?" with the arguments ["1"].
            if (d_map.containsKey(dev_key)) {
                // conditions are joined with AND
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(" AND ");
                }
                stringBuilder.append(d_map.get(dev_key).columName);
                stringBuilder.append("=?");
                selectionArgs[index++] = map.get(dev_key);
            }
        }
        // only the arguments of matched columns are bound
        selectionArgs = Arrays.copyOf(selectionArgs, index);
        return query(clazz, false, null, stringBuilder.toString(), selectionArgs, null, null, null, null, null);
    }

    protected void checkCache(Class<?> clazz) {
        TableInfo tableInfo = DBConfig.getInstance().getTableInfo(clazz);
        // A missing table configuration, or a maxCount of zero or less, means the table has no
        // size limit.
        if(tableInfo==null || tableInfo.maxCount<=0){
            return;
        }
        long count = queryDataCount(clazz);
        if (count > tableInfo.maxCount) {
            // The current total is passed so that SqlBuilder can work out how many of the oldest
            // rows to remove in ascending order.
            trimOldest(clazz, count, OrderBy.ASC);

        }
    }


}
