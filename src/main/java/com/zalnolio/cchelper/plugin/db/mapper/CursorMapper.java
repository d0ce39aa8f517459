/*
 * Walks the cursor from its current position to the end, creating one bean per row through the
 * no-argument constructor. Each mapped field is set from the column of the same name, converted
 * according to the field's type. Absent or NULL columns are skipped and keep the constructor's
 * default, and fields of any other type are left unset. Reflection failures and unknown enum names
 * propagate to the caller as exceptions.
 */
package com.zalnolio.cchelper.plugin.db.mapper;

import android.database.Cursor;

import com.zalnolio.cchelper.plugin.db.modle.ColumnInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns query rows back into table beans; columns the cursor lacks keep the field's default.
 */
public class CursorMapper {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> List<T> toList(Class<T> clazz, HashMap<String, ColumnInfo> columns, Cursor cursor)
            throws Exception {
        List<T> list = new ArrayList<T>();
        // A fresh cursor sits before the first row, so it yields every row.
        while (cursor.moveToNext()) {
            // Needs an accessible no-argument constructor; newInstance throws otherwise.
            T item = clazz.newInstance();
            for (ColumnInfo col : columns.values()) {
                int index = cursor.getColumnIndex(col.columName);
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Field f = col.field;
                Class<?> t = f.getType();
                if (t == String.class) {
                    f.set(item, cursor.getString(index));
                } else if (t == long.class || t == Long.class) {
                    f.set(item, cursor.getLong(index));
                } else if (t == int.class || t == Integer.class) {
                    f.set(item, cursor.getInt(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    // Any nonzero integer reads as true, matching the 1/0 that SqlBuilder writes.
                    f.set(item, cursor.getInt(index) != 0);
                } else if (t == double.class || t == Double.class) {
                    f.set(item, cursor.getDouble(index));
                } else if (t == float.class || t == Float.class) {
                    f.set(item, cursor.getFloat(index));
                } else if (t.isEnum()) {
                    // Enums are stored by name. A name no longer among the constants, for example
                    // after a rename, makes valueOf throw IllegalArgumentException.
                    f.set(item, Enum.valueOf((Class<Enum>) t, cursor.getString(index)));
                }
            }
            list.add(item);
        }
        return list;
    }
}
