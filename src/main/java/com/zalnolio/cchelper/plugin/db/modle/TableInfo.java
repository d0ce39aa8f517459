package com.zalnolio.cchelper.plugin.db.modle;

import android.content.ContentValues;

import java.util.HashMap;

/**
 * A table bean's layout (table name, primary key, columns keyed by field name, maximum row count,
 * 0 for no limit), and for a parsed object the values of that object.
 */
public class TableInfo {
    public String tableName;
    public String pkName;
    public HashMap<String, ColumnInfo> colunmMap = new HashMap<String, ColumnInfo>();
    public int maxCount;
    private ContentValues values;

    public void setSingleContentValues(ContentValues values) {
        this.values = values;
    }

    public ContentValues getSingleContentValues() {
        return values;
    }
}
