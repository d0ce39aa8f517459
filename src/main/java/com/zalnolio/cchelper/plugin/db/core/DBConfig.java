/*
 * Process-wide registry that maps each registered bean class to a TableInfo built by reflection. A
 * class must pass through registerTable before SqlBuilder, getCreateTableSqls or parseTableInfo
 * can use it; getTableInfo returns null for an unregistered class, and parseTableInfo turns that
 * into a DbException. The LinkedHashMap keeps registration order, so create statements come out in
 * that order. Within a table, columns follow the HashMap's iteration order rather than field
 * declaration order.
 */
package com.zalnolio.cchelper.plugin.db.core;

import android.content.ContentValues;
import android.content.Context;

import com.zalnolio.cchelper.plugin.db.exception.DbException;
import com.zalnolio.cchelper.plugin.db.modle.ColumnInfo;
import com.zalnolio.cchelper.plugin.db.modle.TableInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Table beans registered with the database. A bean's table is named after its class, each
 * instance field is a column, and the field "id" is the primary key.
 */
public class DBConfig {
    private static DBConfig instance;
    private final LinkedHashMap<Class<?>, TableInfo> tables = new LinkedHashMap<Class<?>, TableInfo>();
    private Context context;

    public static synchronized DBConfig getInstance() {
        if (instance == null) {
            instance = new DBConfig();
        }
        return instance;
    }

    /**
     * Only stores the context; the result is false for null and true otherwise.
     */
    public boolean init(Context ctx) {
        context = ctx;
        return context != null;
    }

    public synchronized void registerTable(Class<?> cls) {
        // Registering a class twice is a no-op, so the first layout stays.
        if (tables.containsKey(cls)) {
            return;
        }
        TableInfo info = new TableInfo();
        info.tableName = cls.getSimpleName();
        // The key name is always "id". A class without a field of that name gets no PRIMARY KEY
        // clause in its create statement.
        info.pkName = "id";
        for (Field f : cls.getDeclaredFields()) {
            // Static fields and compiler-generated fields, such as an inner class's outer-instance
            // reference, get no column.
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                continue;
            }
            // Lets SqlBuilder and CursorMapper read and write private fields later.
            f.setAccessible(true);
            ColumnInfo col = new ColumnInfo();
            col.columName = f.getName();
            col.field = f;
            Class<?> t = f.getType();
            // int, long and boolean (and their box types) map to INTEGER, primitive float and
            // double to REAL, and every other type, String and enums included, to TEXT. For
            // CCChatMessage, messageTime becomes INTEGER and msgType becomes TEXT.
            col.columType = (t == int.class || t == long.class || t == boolean.class || t == Integer.class
                    || t == Long.class || t == Boolean.class) ? "INTEGER"
                    : (t == float.class || t == double.class) ? "REAL" : "TEXT";
            info.colunmMap.put(f.getName(), col);
        }
        tables.put(cls, info);
    }

    public synchronized List<TableInfo> getTableInfos() {
        // A copy, so callers can iterate without holding the lock.
        return new ArrayList<TableInfo>(tables.values());
    }

    public synchronized List<String> getCreateTableSqls() {
        List<String> sqls = new ArrayList<String>();
        for (TableInfo info : tables.values()) {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(info.tableName).append(" (");
            for (ColumnInfo col : info.colunmMap.values()) {
                sb.append(col.columName).append(' ').append(col.columType);
                if (col.columName.equals(info.pkName)) {
                    sb.append(" PRIMARY KEY");
                }
                sb.append(',');
            }
            // Replaces the trailing comma with ')', giving for example "CREATE TABLE IF NOT EXISTS
            // CCChatMessage (id TEXT PRIMARY KEY,messageTime INTEGER,...)".
            sb.setCharAt(sb.length() - 1, ')');
            sqls.add(sb.toString());
        }
        return sqls;
    }

    public synchronized TableInfo getTableInfo(Class<?> cls) {
        return tables.get(cls);
    }

    /**
     * The layout of obj's table with obj's field values as content values.
     */
    public TableInfo parseTableInfo(Object obj) {
        TableInfo meta = getTableInfo(obj.getClass());
        if (meta == null) {
            throw new DbException("not a registered table bean: " + obj.getClass().getName());
        }
        // A fresh TableInfo on each call keeps one object's values out of the shared registry
        // entry, though the column map itself is shared by reference.
        TableInfo info = new TableInfo();
        info.tableName = meta.tableName;
        info.pkName = meta.pkName;
        info.colunmMap = meta.colunmMap;
        info.maxCount = meta.maxCount;
        ContentValues cv = new ContentValues();
        for (ColumnInfo col : meta.colunmMap.values()) {
            Object v = SqlBuilder.columnValue(col, obj);
            // null becomes SQL NULL, Long an integer, Double a real, and anything else its text;
            // an enum field arrives here already as its name.
            if (v == null) {
                cv.putNull(col.columName);
            } else if (v instanceof Long) {
                cv.put(col.columName, (Long) v);
            } else if (v instanceof Double) {
                cv.put(col.columName, (Double) v);
            } else {
                cv.put(col.columName, v.toString());
            }
        }
        info.setSingleContentValues(cv);
        return info;
    }
}
