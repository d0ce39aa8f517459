/*
 * Contract for persisting and reading registered table beans: single and bulk writes, updates,
 * queries either by clauses or by raw SQL mapped back to a given class, a row count, and trimming
 * a table down in primary-key order.
 */
package com.zalnolio.cchelper.plugin.db.database;

import android.os.CancellationSignal;

import com.zalnolio.cchelper.plugin.db.modle.OrderBy;

import java.util.List;

/**
 * What the chat database can do with table beans.
 */
interface DatabaseOperations {
    long save(Object obj);

    long saveAll(List<Object> obj);

    int remove(Object obj);

    long removeAll(List<Object> obj);

    int update(Object obj);

    <T> List<T> query(Class<T> clazz, boolean distinct, String[] columns, String selection, String[] selectionArgs,
                      String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal);

    <T> List<T> query(Class<T> clazz, String sql, String[] selectionArgs);

    /**
     * Row count of the class's table.
     */
    long queryDataCount(Class<?> clazz);

    /**
     * Same inputs as SqlBuilder.buildTrimSql: the current row count and the key order in which
     * rows are removed first.
     */
    void trimOldest(Class<?> clazz, long totalCount, OrderBy orderby);
}
