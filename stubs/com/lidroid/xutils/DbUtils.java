// Stand-in for xUtils 2's DbUtils (not served by any registry): written from this project's callers (CacheDate.UserCache).
// Keeps plain Java beans in an SQLite database (android.database.sqlite). Each bean class has its own table,
// named after the class ('.' -> '_'), with one column per non-static, non-transient field; the field named
// "id" (or "_id") is the primary key, auto-incremented when it is an integer.
// The table is created on the first save; find and update on a class with no table yet find nothing.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** 打开（不存在则创建）应用私有目录下名为dbName的数据库 */
    public static DbUtils create(Context context, String dbName) {
        // Each call opens a new DbUtils on the database; xUtils's DbUtils keeps one instance per
        // database name and returns that instance again on later calls.
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public void close() {
        database.close();
    }

    /** 第一条满足条件的记录；表还不存在或没有记录时返回null */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        try {
            if (!tableExists(type)) {
                return null;
            }
            String sql = "SELECT * FROM \"" + tableName(type) + "\"";
            if (selector.getWhereClause() != null) {
                sql += " WHERE " + selector.getWhereClause();
            }
            Cursor cursor = database.rawQuery(sql + " LIMIT 1", selector.getWhereArgs());
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                Object entity = type.getDeclaredConstructor().newInstance();
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, readValue(cursor, index, field.getType()));
                    }
                }
                return (T) entity;
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** 新增一条记录（自增id不写入，由数据库生成） */
    public void save(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        try {
            createTableIfNotExists(type);
            ContentValues values = new ContentValues();
            for (Field field : columns(type)) {
                if (!(isId(field) && isInteger(field.getType()))) {
                    putValue(values, field.getName(), field.get(entity));
                }
            }
            database.insertOrThrow(tableName(type), null, values);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** 按id更新该记录的其余各列 */
    public void update(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        try {
            if (!tableExists(type)) {
                return;
            }
            ContentValues values = new ContentValues();
            Field id = null;
            for (Field field : columns(type)) {
                if (isId(field)) {
                    id = field;
                } else {
                    putValue(values, field.getName(), field.get(entity));
                }
            }
            if (id == null) {
                throw new DbException("no id field in " + type.getName());
            }
            database.update(tableName(type), values, "\"" + id.getName() + "\" = ?",
                    new String[]{String.valueOf(id.get(entity))});
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private static String tableName(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    /** 参与存储的字段：非static、非transient，含父类的字段 */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Fields are chosen only by the Java static and transient modifiers, and the id by
                // its field name. xUtils's DbUtils also reads its own annotations, such as @Id,
                // @Column and @Transient, to pick columns and the id.
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static boolean isId(Field field) {
        return "id".equals(field.getName()) || "_id".equals(field.getName());
    }

    private static boolean isInteger(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private boolean tableExists(Class<?> type) {
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName(type)});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private void createTableIfNotExists(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type)).append("\" (");
        List<Field> fields = columns(type);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            Class<?> t = field.getType();
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(field.getName()).append("\" ");
            if (isInteger(t) || t == boolean.class || t == Boolean.class) {
                sql.append("INTEGER");
            } else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                sql.append("REAL");
            } else {
                sql.append("TEXT");
            }
            if (isId(field)) {
                sql.append(isInteger(t) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        database.execSQL(sql.append(')').toString());
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object readValue(Cursor cursor, int index, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        } else if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        } else if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        } else if (t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        }
        // Any field type not matched above is read back as a String, having been written with
        // toString by putValue. xUtils's DbUtils instead converts types such as Date through its
        // column converters.
        return cursor.getString(index);
    }
}
