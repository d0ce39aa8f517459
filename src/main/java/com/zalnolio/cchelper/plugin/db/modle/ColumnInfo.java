package com.zalnolio.cchelper.plugin.db.modle;

import java.lang.reflect.Field;

/**
 * One column of a table bean: the column name, its SQLite type and the field it maps to.
 */
public class ColumnInfo {
    public String columName;
    public String columType;
    public Field field;
}
