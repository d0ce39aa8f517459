package com.zalnolio.cchelper.plugin.db.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.CancellationSignal;

import com.zalnolio.cchelper.plugin.db.DBManager;
import com.zalnolio.cchelper.plugin.db.core.DBConfig;
import com.zalnolio.cchelper.plugin.db.core.SqlBuilder;
import com.zalnolio.cchelper.plugin.db.mapper.CursorMapper;
import com.zalnolio.cchelper.plugin.db.modle.ColumnInfo;
import com.zalnolio.cchelper.plugin.db.modle.OrderBy;
import com.zalnolio.cchelper.plugin.db.modle.TableInfo;

import java.util.HashMap;
import java.util.List;

/**
 * A lazily created singleton that runs each DatabaseOperations call against the helper's database.
 * Every method is synchronized on the instance, opens the database, does one piece of work and
 * closes it again. DBConfig.parseTableInfo turns an entity into its table name, primary key name
 * and ContentValues, and CursorMapper turns result rows back into objects using the class's column
 * map. The work is not wrapped in explicit transactions, so each statement commits on its own.
 */
class CcimDatabase extends BaseDatabaseHelper implements DatabaseOperations {
    /**
     * The field is volatile so that, with double-checked locking, no thread can see a partly built
     * instance.
     */
    private static volatile CcimDatabase instance;

    public static CcimDatabase getInstance() {
        if (instance == null) {
            synchronized (CcimDatabase.class) {
                if (instance == null) {
                    // The application context from DBManager must be available by the time the
                    // first call reaches this line.
                    instance = new CcimDatabase(DBManager.getInstance().getAppContext());
                }
            }
        }
        return instance;
    }

    private CcimDatabase(Context context) {
        super(context);
    }


    @Override
    public synchronized long save(Object obj) {
        SQLiteDatabase db = getWritableDatabase();
        TableInfo tableInfo = DBConfig.getInstance().parseTableInfo(obj);
        // insert returns the new row id, or -1 if the row could not be inserted.
        long id = db.insert(tableInfo.tableName, null, tableInfo.getSingleContentValues());
        // The database is closed after each call, and the next getWritableDatabase call opens it
        // again.
        db.close();
        return id;
    }

    @Override
    public synchronized long saveAll(List<Object> obj) {
        // Objects are inserted in batches of up to 500 per statement. For example, 1203 objects
        // give page 2 plus 1 for the remainder, which makes 3 batches: 0 to 500, 500 to 1000 and
        // 1000 to 1203.
        int pageSize = 500;
        int count = obj.size();//计算出数据量
        int page = count / pageSize;
        if (count % pageSize != 0) {//判断是否要多分一页
            page += 1;
        }
        SQLiteDatabase db = getWritableDatabase();
        try {
            for (int i = 0; i < page; i++) {
                String sql;
                // The last batch runs to the end of the list, so the partial remainder is
                // included. An empty list gives page 0 and runs nothing.
                if (i == page - 1) {
                    sql = SqlBuilder.buildInsertSql(obj.subList(i * pageSize, obj.size()));
                } else {
                    sql = SqlBuilder.buildInsertSql(obj.subList(i * pageSize, (i + 1) * pageSize));
                }

                db.execSQL(sql);
            }
            // The result is the number of objects passed in, not the rows the database reports.
            // Any exception returns -1, and batches already executed before the failure stay
            // stored.
            return obj.size();

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.close();
        }
    }


    @Override
    public synchronized int remove(Object obj) {
        SQLiteDatabase db = getWritableDatabase();
        TableInfo tableInfo = DBConfig.getInstance().parseTableInfo(obj);
        // Rows are matched by primary key, using the key's value from the entity's ContentValues
        // turned into a string.
        int count = db.delete(tableInfo.tableName, tableInfo.pkName + "=?",
                new String[]{String.valueOf(tableInfo.getSingleContentValues().get(tableInfo.pkName))
                });
        db.close();
        return count;
    }

    @Override
    public synchronized long removeAll(List<Object> obj) {
        long count = 0;
        SQLiteDatabase db = getWritableDatabase();
        for (Object item : obj) {
            TableInfo tableInfo = DBConfig.getInstance().parseTableInfo(item);
            // Each item is parsed separately, so the list may mix tables, and the result is the
            // total number of rows deleted across all of them.
            count += db.delete(tableInfo.tableName, tableInfo.pkName + "=?",
                    new String[]{String.valueOf(tableInfo.getSingleContentValues().get(tableInfo.pkName))
                    });
        }

        db.close();
        return count;
    }

    @Override
    public synchronized int update(Object obj) {
        SQLiteDatabase db = getWritableDatabase();
        TableInfo tableInfo = DBConfig.getInstance().parseTableInfo(obj);
        ContentValues cv = tableInfo.getSingleContentValues();
        // Every column from the entity is written to the row whose primary key equals the entity's
        // key, and the result is the number of rows changed.
        int count = db.update(tableInfo.tableName, cv, tableInfo.pkName + "=?",
                new String[]{String.valueOf(cv.get(tableInfo.pkName))
                });
        db.close();
        return count;
    }


    @Override
    public synchronized <T> List<T> query(Class<T> clazz, boolean distinct, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        SQLiteDatabase db = getReadableDatabase();
        TableInfo info = DBConfig.getInstance().getTableInfo(clazz);
        String tableName = info.tableName;
        HashMap<String, ColumnInfo> columnInfoList = info.colunmMap;

        List<T> list = null;
        Cursor catchCursor;
        // The overload that takes distinct and a CancellationSignal needs API 16. Below that, both
        // arguments are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            catchCursor = db.query(distinct, tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal);
        } else {
            catchCursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        }
        try {
            // If mapping throws, list stays null, so callers can receive null as well as an empty
            // list.
            list = CursorMapper.toList(clazz, columnInfoList, catchCursor);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        } finally {
            catchCursor.close();
            db.close();
        }

        return list;
    }


    @Override
    public synchronized <T> List<T> query(Class<T> clazz, String sql, String[] selectionArgs) {
        SQLiteDatabase db = getReadableDatabase();
        List<T> list = null;

        HashMap<String, ColumnInfo> columnInfoList = DBConfig.getInstance().getTableInfo(clazz).colunmMap;
        // The raw SQL is run as given, and its result columns are mapped through the column map of
        // clazz.
        Cursor catchCursor = db.rawQuery(sql, selectionArgs);
        try {
            list = CursorMapper.toList(clazz, columnInfoList, catchCursor);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        } finally {
            catchCursor.close();
            db.close();
        }
        return list;
    }


    @Override
    public synchronized long queryDataCount(Class<?> clazz) {
        String sql = SqlBuilder.buildCountSql(clazz);
        SQLiteDatabase db = getReadableDatabase();
        Cursor catchCursor = db.rawQuery(sql, null);

        // A COUNT query returns exactly one row, and its single column holds the count.
        catchCursor.moveToFirst();
        long count = catchCursor.getLong(0);
        catchCursor.close();
        db.close();
        return count;
    }

    @Override
    public synchronized void trimOldest(Class<?> clazz, long totalCount, OrderBy orderby) {
        // SqlBuilder derives the trim statement from the current row count and the order, and it
        // runs without bound arguments.
        String sql = SqlBuilder.buildTrimSql(clazz, totalCount, orderby);
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL(sql);

        db.close();
    }
}
