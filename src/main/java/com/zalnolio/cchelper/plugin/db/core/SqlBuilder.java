/*
 * Builds SQL strings from the layouts registered in DBConfig, so each method needs its class
 * registered there first. columnValue normalizes a field's value and literal renders it: null
 * becomes NULL, numbers are written bare, and everything else is quoted by
 * DatabaseUtils.sqlEscapeString. Table and column names are written unquoted, exactly as
 * registered.
 */
package com.zalnolio.cchelper.plugin.db.core;

import android.database.DatabaseUtils;

import com.zalnolio.cchelper.plugin.db.modle.ColumnInfo;
import com.zalnolio.cchelper.plugin.db.modle.OrderBy;
import com.zalnolio.cchelper.plugin.db.modle.TableInfo;

import java.util.List;

/**
 * SQL text for the statements the database runs without bind arguments. Values go in as SQLite
 * literals escaped by DatabaseUtils.
 */
public class SqlBuilder {

    /** A field's value as stored: enums by name, booleans as 0/1, numbers as Long or Double. */
    static Object columnValue(ColumnInfo col, Object obj) {
        try {
            // Works on private fields because registerTable made them accessible.
            Object v = col.field.get(obj);
            if (v instanceof Enum) {
                return ((Enum<?>) v).name();
            }
            if (v instanceof Boolean) {
                // true becomes 1L and false 0L, which CursorMapper reads back as nonzero and zero.
                return ((Boolean) v) ? 1L : 0L;
            }
            // A float is widened to double, for example 1.5f becomes 1.5.
            if (v instanceof Float || v instanceof Double) {
                return ((Number) v).doubleValue();
            }
            // int, short and byte values are widened to Long here.
            if (v instanceof Number) {
                return ((Number) v).longValue();
            }
            return v;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String literal(Object v) {
        if (v == null) {
            return "NULL";
        }
        if (v instanceof Number) {
            return v.toString();
        }
        // Wraps the text in single quotes and doubles any quote inside, so it's becomes 'it''s'.
        return DatabaseUtils.sqlEscapeString(v.toString());
    }

    public static String buildInsertSql(List<Object> objs) {
        // Takes the layout from the first object's class and applies it to every row, so all
        // objects must share that class; an empty list throws at get(0).
        TableInfo info = DBConfig.getInstance().getTableInfo(objs.get(0).getClass());
        StringBuilder sb = new StringBuilder("INSERT INTO ").append(info.tableName).append(" (");
        for (ColumnInfo col : info.colunmMap.values()) {
            sb.append(col.columName).append(',');
        }
        // Turns the column list's trailing comma into ')', giving "INSERT INTO T (a,b)".
        sb.setCharAt(sb.length() - 1, ')');
        sb.append(" VALUES ");
        for (Object obj : objs) {
            sb.append('(');
            for (ColumnInfo col : info.colunmMap.values()) {
                sb.append(literal(columnValue(col, obj))).append(',');
            }
            sb.setCharAt(sb.length() - 1, ')');
            sb.append(',');
        }
        // Drops the comma after the last row, so two objects give "VALUES (...),(...)".
        return sb.substring(0, sb.length() - 1);
    }

    public static String buildCountSql(Class<?> clazz) {
        return "SELECT COUNT(*) FROM " + DBConfig.getInstance().getTableInfo(clazz).tableName;
    }

    /** Deletes the first rows in the given order so that maxCount rows remain. */
    public static String buildTrimSql(Class<?> clazz, long totalCount, OrderBy orderBy) {
        TableInfo info = DBConfig.getInstance().getTableInfo(clazz);
        // The limit is the excess over maxCount: with 120 rows and maxCount 100 it deletes 20
        // rows, the smallest keys first under ASC.
        return "DELETE FROM " + info.tableName + " WHERE " + info.pkName + " IN (SELECT " + info.pkName
                + " FROM " + info.tableName + " ORDER BY " + info.pkName + " " + orderBy.name()
                + " LIMIT " + (totalCount - info.maxCount) + ")";
    }

    public static String buildFindSql(Object entity) {
        TableInfo info = DBConfig.getInstance().getTableInfo(entity.getClass());
        // Matches on the entity's own primary-key value, rendered as a literal.
        return "SELECT * FROM " + info.tableName + " WHERE " + info.pkName + "="
                + literal(columnValue(info.colunmMap.get(info.pkName), entity));
    }

    public static String buildPageSql(Class<?> clazz, OrderBy orderBy, int page, int pageSize) {
        TableInfo info = DBConfig.getInstance().getTableInfo(clazz);
        // Pages are zero-based: page 2 with pageSize 20 gives OFFSET 40, rows 41 to 60. The long
        // cast keeps the product from overflowing int.
        return "SELECT * FROM " + info.tableName + " ORDER BY " + info.pkName + " " + orderBy.name()
                + " LIMIT " + pageSize + " OFFSET " + ((long) page * pageSize);
    }
}
