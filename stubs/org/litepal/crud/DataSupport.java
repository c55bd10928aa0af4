// Stand-in for LitePal's DataSupport: only the members this app calls.
// A model's table is named after its simple class name and holds an "id" INTEGER primary key plus
// one column per non-static field (String -> TEXT; integral and boolean -> INTEGER; float/double -> REAL;
// fields of other types are not stored). The table is created on first use. save() always inserts a new row.
package org.litepal.crud;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class DataSupport {

    /** Inserts this object's fields as one new row; false if the insert failed. */
    public boolean save() {
        List<Field> fields = fields(getClass());
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> values = new ArrayList<>();
        try {
            for (Field field : fields) {
                if (field.getName().equalsIgnoreCase("id")) continue;
                columns.append(columns.length() == 0 ? "" : ",").append(quote(field.getName()));
                marks.append(marks.length() == 0 ? "?" : ",?");
                values.add(field.get(this));
            }
            SQLiteDatabase db = table(getClass());
            if (values.isEmpty()) {
                db.execSQL("INSERT INTO " + quote(tableName(getClass())) + " DEFAULT VALUES");
            } else {
                db.execSQL("INSERT INTO " + quote(tableName(getClass())) + " (" + columns + ") VALUES (" + marks + ")",
                        values.toArray());
            }
            return true;
        } catch (IllegalAccessException | SQLException e) {
            return false;
        }
    }

    public static int count(Class<?> modelClass) {
        SQLiteDatabase db = table(modelClass);
        return (int) DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM " + quote(tableName(modelClass)), null);
    }

    /** All rows in id order, each as a new instance made with the no-arg constructor. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        List<Field> fields = fields(modelClass);
        Cursor cursor = table(modelClass).rawQuery(
                "SELECT * FROM " + quote(tableName(modelClass)) + " ORDER BY id", null);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) field.set(item, read(cursor, index, field.getType()));
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName() + " from its table", e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Deletes the rows matching conditions[0] (a WHERE clause with ? for conditions[1..]); all rows when none given. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = where == null ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        return table(modelClass).delete(quote(tableName(modelClass)), where, args);
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /** Creates the model's table if it is missing and returns the database. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName(modelClass)))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            if (field.getName().equalsIgnoreCase("id")) continue;
            sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL(sql.append(')').toString());
        return db;
    }

    /** Stored fields of the class chain below DataSupport, superclass fields first. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            List<Field> own = new ArrayList<>();
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                own.add(field);
            }
            result.addAll(0, own);
        }
        return result;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) return "TEXT";
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) return "INTEGER";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        return null;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getLong(index) != 0;
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        return cursor.getDouble(index);
    }
}
