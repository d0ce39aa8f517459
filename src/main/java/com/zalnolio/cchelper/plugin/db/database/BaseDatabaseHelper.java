/*
 * Opens the SQLite database file "ccimsdk.db" at schema version 7 and creates every table from the
 * create statements in DBConfig on first open. When the version changes, each configured table is
 * migrated in turn: it is renamed to a "_temp" copy, the tables are created again, the rows under
 * the copy's column names are copied back, and the copy is dropped. The whole migration runs in
 * one transaction. If any step throws, the exception is printed and the transaction ends without
 * being marked successful, so every change made during the upgrade is rolled back.
 */
package com.zalnolio.cchelper.plugin.db.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.zalnolio.cchelper.plugin.db.exception.DbException;
import com.zalnolio.cchelper.plugin.db.core.DBConfig;
import com.zalnolio.cchelper.plugin.db.modle.TableInfo;

import java.util.List;

abstract class BaseDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases created with a lower
     * version.
     */
    private static final int VERSION_NEW = 7;

    public BaseDatabaseHelper(Context context) {
        super(context, "ccimsdk.db", null, VERSION_NEW);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creation depends entirely on getCreateSqls, so a missing table configuration throws
        // DbException here.
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        List<String> sqls = getCreateSqls();
        for (String sql : sqls) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables migrated are those configured now, so a table dropped from DBConfig is left
        // untouched.
        List<TableInfo> tableList = DBConfig.getInstance().getTableInfos();
        Log.i("DBHelper", "chatmessage.db Upgrade..." + tableList);
        try {
            db.beginTransaction();
            for (TableInfo tableInfo : tableList) {
                // 修改表名
                String oldTableName = tableInfo.tableName;
                // A table that does not exist yet has nothing to copy, so it is created and the
                // copy steps are skipped.
                if (!tableExists(db, oldTableName)) {
                    onCreate(db);
                    continue;
                }

                // Renaming first frees the original name, so onCreate can build the new schema
                // under it while the old rows stay in the copy.
                String newTableName = oldTableName + "_temp";
                String sql = "ALTER TABLE " + oldTableName + " RENAME TO "
                        + newTableName;
                db.execSQL(sql);
                /**
                 * 创建新表
                 */
                onCreate(db);

                /**
                 * 2.插入数据
                 */
                String[] oldFields = getColumnNames(db, newTableName);
                // Builds a comma list of the old columns, for example id and name give "id,name,"
                // and then "id,name" once the trailing comma is cut.
                String newFields = "";
                for (String s : oldFields) {
                    newFields += s + ",";
                }

                if (!TextUtils.isEmpty(newFields)) {
                    newFields = newFields.substring(0, (newFields.length() - 1));
                }

                // Every old column must still exist in the new table, or this INSERT throws and
                // the whole upgrade rolls back.
                String insertSql = "INSERT INTO " + oldTableName + " (" + newFields + ")  SELECT " + newFields + " FROM " + newTableName;
                db.execSQL(insertSql);
                /**
                 * 3.删掉旧表
                 */
                String drop = "DROP TABLE IF EXISTS " + newTableName;
                db.execSQL(drop);
            }
            // This is reached only after every table has been migrated, and without it
            // endTransaction discards all the changes.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }


    protected List<String> getCreateSqls() {
        List<String> sqls = DBConfig.getInstance().getCreateTableSqls();
        if (sqls == null || sqls.size() <= 0) {
            throw new DbException("not find tables info,you must add a table bean in DBConfig.xml ");
        }
        return sqls;
    }


    private boolean tableExists(SQLiteDatabase db, String tableName) {
        // The name is passed as a bound argument, and the table exists exactly when at least one
        // row comes back.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{tableName});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    protected String[] getColumnNames(SQLiteDatabase db, String tableName) {
        String[] columnNames = null;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);

            if (null != cursor) {
                int columnIndex = cursor.getColumnIndex("name");
                if (-1 == columnIndex) {
                    return null;
                }

                int index = 0;
                columnNames = new String[cursor.getCount()];
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
                        .moveToNext()) {
                    columnNames[index] = cursor.getString(columnIndex);
                    index++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return columnNames;
    }

}
