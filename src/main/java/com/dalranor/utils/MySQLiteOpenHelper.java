/*
 * Wraps one SQLite file, dalranor.db at schema version 1, whose two tables onCreate makes on first
 * open. The constructor keeps a writable connection in db, and every helper runs the caller's SQL
 * on it. selectData copies result rows into maps, selectCount counts rows, and operateTable runs
 * statements with optional bound arguments. The connection stays open until destroy.
 */
package com.dalranor.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's own database: products browsed (browse_history) and the cart of a visitor who has not
 * logged in (local_cart).
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper {
    private SQLiteDatabase db;

    public MySQLiteOpenHelper(Context context) {
        super(context, "dalranor.db", null, 1);
        // getWritableDatabase is what runs onCreate on a new file, so both tables exist before the
        // first query.
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Prices are real columns and come back from selectData as Float; pid and quantity come
        // back as Integer.
        db.execSQL("create table browse_history (_id integer primary key autoincrement, pid integer,"
                + " cname text, SalePrice real, MarketPrice real, saleunit text, imgUrl text)");
        db.execSQL("create table local_cart (_id integer primary key autoincrement, pid integer,"
                + " cname text, SalePrice real, quantity integer, picture text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Each row as column name to value: Integer, Float or String. */
    public List<Map<String, Object>> selectData(String sql, String[] args) {
        List<Map<String, Object>> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            Map<String, Object> row = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // The type is read per value, so a column can map differently from row to row. A
                // NULL falls to default, where getString gives null.
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        // Integer columns are read with getInt, so values come back as 32-bit
                        // Integer.
                        row.put(cursor.getColumnName(i), cursor.getInt(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        row.put(cursor.getColumnName(i), cursor.getFloat(i));
                        break;
                    default:
                        row.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }
            list.add(row);
        }
        // The cursor is closed only after every row has been copied, so the returned maps don't
        // depend on it.
        cursor.close();
        return list;
    }

    /**
     * Counts the rows the query returns, not a value inside them: "select count(*) from
     * local_cart" gives 1.
     */
    public int selectCount(String sql, String[] args) {
        Cursor cursor = db.rawQuery(sql, args);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * With null args the statement runs with no bindings; otherwise each ? takes the next element
     * of args.
     */
    public void operateTable(String sql, Object[] args) {
        if (args == null) {
            db.execSQL(sql);
        } else {
            db.execSQL(sql, args);
        }
    }

    /**
     * Closes the connection this helper opened; the helper's queries can't run afterwards.
     */
    public void destroy() {
        close();
    }
}
