// Stand-in for the xUtils library's DbUtils (not served by any registry): a small store of beans
// over Android's SQLite. Each bean class gets a table named after it, with one column per declared
// non-static field (TEXT for strings, INTEGER for whole numbers and booleans, REAL for fractions)
// and the field `id` as the key; an int/long id of 0 is assigned by the table on saving.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

    private static final String DB_NAME = "xUtils.db";
    private static final Set<String> OPERATORS = new HashSet<>(Arrays.asList(
            "=", "!=", "<>", "<", "<=", ">", ">=", "like"));

    private final SQLiteOpenHelper helper;
    private final Set<Class<?>> created = new HashSet<>();

    private DbUtils(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made on first use of each bean class.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Opens (creating when needed) the app's store. */
    public static DbUtils create(Context context) {
        // Each call makes a new helper with its own record of made tables, whereas xUtils hands
        // back one cached instance per database.
        return new DbUtils(context);
    }

    /** Inserts the bean, or replaces the row with its id; an unset (0) whole-number id is assigned and written back. */
    public void saveOrUpdate(Object entity) throws DbException {
        try {
            Class<?> type = entity.getClass();
            SQLiteDatabase db = table(type);
            List<Field> fields = fields(type);
            Field idField = idField(type, fields);
            Object id = idField.get(entity);
            boolean autoId = isWholeNumber(idField.getType())
                    && (id == null || ((Number) id).longValue() == 0);
            ContentValues values = new ContentValues();
            for (Field field : fields) {
                if (field == idField && autoId) {
                    continue;
                }
                put(values, field.getName(), field.get(entity));
            }
            long rowId = db.insertWithOnConflict(quote(tableName(type)), null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId == -1) {
                throw new DbException("saving " + type.getSimpleName() + " failed");
            }
            if (autoId) {
                if (idField.getType() == int.class || idField.getType() == Integer.class) {
                    idField.set(entity, (int) rowId);
                } else {
                    idField.set(entity, rowId);
                }
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** The first row the selector picks, or null when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        int oldLimit = selector.getLimit();
        selector.limit(1);
        try {
            List<Object> rows = query(selector);
            return rows.isEmpty() ? null : (T) rows.get(0);
        } finally {
            selector.limit(oldLimit);
        }
    }

    /** Every row the selector picks (an empty list when there is none). */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return (List<T>) query(selector);
    }

    private List<Object> query(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = table(type);
            List<Field> fields = fields(type);
            Set<String> columns = new HashSet<>();
            for (Field field : fields) {
                columns.add(field.getName().toLowerCase());
            }
            StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(tableName(type)));
            List<String> args = new ArrayList<>();
            List<String[]> conditions = selector.getConditions();
            for (int i = 0; i < conditions.size(); i++) {
                String column = conditions.get(i)[0];
                String op = conditions.get(i)[1];
                Object value = selector.getValues().get(i);
                if (!columns.contains(column.toLowerCase())) {
                    throw new DbException("no column " + column + " in " + type.getSimpleName());
                }
                // Operators that the xUtils selector also accepts, such as in or between, are
                // refused here with a DbException.
                if (!OPERATORS.contains(op)) {
                    throw new DbException("unknown operator " + op);
                }
                sql.append(i == 0 ? " WHERE " : " AND ").append(quote(column));
                if (value == null) {
                    sql.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
                } else {
                    sql.append(' ').append(op).append(" ?");
                    args.add(value instanceof Boolean ? (((Boolean) value) ? "1" : "0") : String.valueOf(value));
                }
            }
            if (selector.getOrderBy() != null) {
                if (!columns.contains(selector.getOrderBy().toLowerCase())) {
                    throw new DbException("no column " + selector.getOrderBy() + " in " + type.getSimpleName());
                }
                sql.append(" ORDER BY ").append(quote(selector.getOrderBy()))
                        .append(selector.isDesc() ? " DESC" : " ASC");
            }
            if (selector.getLimit() >= 0) {
                sql.append(" LIMIT ").append(selector.getLimit());
            }
            cursor = db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
            List<Object> result = new ArrayList<>();
            while (cursor.moveToNext()) {
                Object entity = newInstance(type);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        read(cursor, index, field, entity);
                    }
                }
                result.add(entity);
            }
            return result;
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The database, with the bean's table made when this is its first use. */
    private synchronized SQLiteDatabase table(Class<?> type) throws DbException {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (created.contains(type)) {
            return db;
        }
        List<Field> fields = fields(type);
        Field idField = idField(type, fields);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(tableName(type))).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(field.getName())).append(' ').append(columnType(field.getType()));
            if (field == idField) {
                sql.append(isWholeNumber(field.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());
        created.add(type);
        return db;
    }

    private static String tableName(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                    || columnType(field.getType()) == null) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    private static Field idField(Class<?> type, List<Field> fields) throws DbException {
        for (Field field : fields) {
            // Only a field named exactly id becomes the key; xUtils also takes a field named _id
            // or one marked with its Id annotation.
            if (field.getName().equals("id")) {
                return field;
            }
        }
        throw new DbException(type.getSimpleName() + " has no id field");
    }

    private static boolean isWholeNumber(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String columnType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (isWholeNumber(t) || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short
                || value instanceof Byte) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, String.valueOf(value));
        }
    }

    private static void read(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
        Class<?> t = field.getType();
        if (cursor.isNull(index)) {
            if (!t.isPrimitive()) {
                field.set(entity, null);
            }
            return;
        }
        if (t == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (t == int.class || t == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (t == long.class || t == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (t == short.class || t == Short.class) {
            field.set(entity, cursor.getShort(index));
        } else if (t == byte.class || t == Byte.class) {
            field.set(entity, (byte) cursor.getInt(index));
        } else if (t == boolean.class || t == Boolean.class) {
            field.set(entity, cursor.getInt(index) != 0);
        } else if (t == float.class || t == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else if (t == double.class || t == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (t == char.class || t == Character.class) {
            String s = cursor.getString(index);
            field.set(entity, s.isEmpty() ? '\0' : s.charAt(0));
        }
    }

    private static Object newInstance(Class<?> type) throws Exception {
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
