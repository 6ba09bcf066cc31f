// Stand-in for LiteOrm (not served): save() stores an annotated object as a row of its table in
// SQLite, making the table from the @Column fields when it is missing.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Field;

public class LiteOrm {
    private final SQLiteDatabase db;

    private LiteOrm(Context context, String name) {
        db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
    }

    public static LiteOrm newSingleInstance(Context context, String name) {
        return new LiteOrm(context, name);
    }

    public long save(Object entity) {
        String table = entity.getClass().getAnnotation(Table.class).value();
        StringBuilder columns = new StringBuilder();
        ContentValues values = new ContentValues();
        for (Field field : entity.getClass().getDeclaredFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column == null) {
                continue;
            }
            PrimaryKey key = field.getAnnotation(PrimaryKey.class);
            boolean auto = key != null && key.value() == AssignType.AUTO_INCREMENT;
            columns.append(columns.length() == 0 ? "" : ", ").append(column.value())
                    .append(auto ? " integer primary key autoincrement" : key != null ? " primary key" : "");
            if (!auto) {
                try {
                    field.setAccessible(true);
                    Object value = field.get(entity);
                    values.put(column.value(), value == null ? null : String.valueOf(value));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // In this stub a table that already exists keeps its old columns, so after a new @Column
        // field is added the insert returns -1, unlike LiteOrm, which adds missing columns to an
        // existing table.
        db.execSQL("create table if not exists " + table + " (" + columns + ")");
        return db.insert(table, null, values);
    }
}
