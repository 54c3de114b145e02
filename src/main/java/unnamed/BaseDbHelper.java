/*
 * Maps plain objects to SQLite rows and back by reflection, on top of SQLiteOpenHelper.
 * insertObject walks an object's public fields, whose values name columns, and putFieldValue calls
 * the matching getter for each one to fill ContentValues. queryList runs raw SQL, and cursorToList
 * and cursorToObject build one instance of the named class per row, with setValueFromCursor
 * calling one setter per column. Each public operation opens the database, runs one statement and
 * closes the cursor and database before returning, so no connection is held between calls.
 * Reflection errors are logged per column and skipped rather than thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseDbHelper extends SQLiteOpenHelper {

    private static final String TAG = BaseDbHelper.class.getSimpleName();

    public BaseDbHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbName, factory, version);
    }

    /**
     * Runs the statements in list order. The first SQLException ends the loop, so later statements
     * are skipped and only the failing one is logged; a null list is only logged.
     */
    protected void executeDdl(SQLiteDatabase db, List<String> ddlSQL) {
        // Kept outside the loop so the catch block can name the statement that failed.
        String step = null;
        if (ddlSQL != null) {
            try {
                Iterator it = ddlSQL.iterator();
                while (it.hasNext()) {
                    step = (String) it.next();
                    db.execSQL(step);
                }
            } catch (SQLException e) {
                Log.e(TAG, "DDL SQL is error: " + step);
            }
        } else {
            Log.e(TAG, "DDL SQL is null!");
        }
    }

    /**
     * Returns the new row id, or -1 when the insert fails, which is also logged. For example, a
     * public field holding "class_name" makes the code call getClass_name() and store its result
     * under column class_name.
     */
    public long insertObject(String tableName, Object object) {
        ContentValues values = new ContentValues();
        // getFields returns only public fields, inherited ones included; non-public fields never
        // become columns.
        Field[] fields = object.getClass().getFields();
        for (int i = 0; i < fields.length; i++) {
            putFieldValue(object, fields[i], values);
        }
        SQLiteDatabase db = getWritableDatabase();
        long id = db.insert(tableName, null, values);
        if (-1 == id) {
            Log.e(TAG, "insert SQL is error: tableName" + tableName + "\nparams" + values.toString());
        }
        // The database is closed after every insert, so the next call reopens it.
        closeDatabase(db);
        return id;
    }

    /**
     * className must be a fully qualified class loadable by Class.forName with a no-argument
     * constructor; a query with no rows gives an empty list.
     */
    public List queryList(String sql, String[] params, String className) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, params);
        List list = cursorToList(cursor, className);
        // The cursor is closed before its database.
        closeCursor(cursor);
        closeDatabase(db);
        return list;
    }

    /**
     * A null whereClause deletes every row of the table; returns the number of rows removed.
     */
    public int deleteRows(String tableName, String whereClause, String[] params) {
        SQLiteDatabase db = getWritableDatabase();
        int num = db.delete(tableName, whereClause, params);
        closeDatabase(db);
        return num;
    }

    /**
     * The public field's value is the column name; the column value comes from the matching getter.
     */
    private void putFieldValue(Object object, Field field, ContentValues cv) {
        String fieldName = null;
        Object values = null;
        try {
            fieldName = (String) field.get(object);
            String methodName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
            Method getter = object.getClass().getMethod(methodName);
            values = getter.invoke(object);
            // Types are chosen from the getter's declared return type, not the field's, and each
            // primitive shares a branch with its wrapper.
            Class fieldType = getter.getReturnType();
            // A null getter result is stored as SQL NULL.
            if (fieldType == null || values == null) {
                cv.putNull(fieldName);
                return;
            }
            if (boolean.class == fieldType || Boolean.class == fieldType) {
                cv.put(fieldName, (Boolean) values);
                return;
            }
            if (byte.class == fieldType || Byte.class == fieldType) {
                cv.put(fieldName, (Byte) values);
                return;
            }
            if (byte[].class == fieldType) {
                cv.put(fieldName, (byte[]) values);
                return;
            }
            if (double.class == fieldType || Double.class == fieldType) {
                cv.put(fieldName, (Double) values);
                return;
            }
            if (float.class == fieldType || Float.class == fieldType) {
                cv.put(fieldName, (Float) values);
                return;
            }
            if (int.class == fieldType || Integer.class == fieldType) {
                cv.put(fieldName, (Integer) values);
                return;
            }
            if (long.class == fieldType || Long.class == fieldType) {
                cv.put(fieldName, (Long) values);
                return;
            }
            if (short.class == fieldType || Short.class == fieldType) {
                cv.put(fieldName, (Short) values);
                return;
            }
            // Any other return type is cast to String.
            cv.put(fieldName, (String) values);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(TAG, object.getClass().getName() + "【IllegalAccessException】【" + fieldName + "】的值是:" + values);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, object.getClass().getName() + "【NoSuchMethodException】【" + fieldName + "】的值是:" + values);
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e(TAG, object.getClass().getName() + "【InvocationTargetException】【" + fieldName + "】的值是:" + values);
            e.printStackTrace();
        }
    }

    /**
     * On an empty cursor moveToFirst leaves isAfterLast true, so the loop never runs and an empty
     * list comes back.
     */
    protected List cursorToList(Cursor cursor, String className) {
        List list = new ArrayList();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(cursorToObject(cursor, className));
            cursor.moveToNext();
        }
        return list;
    }

    /**
     * Relies on createInstance returning an instance; each column is handled on its own, so one
     * failed column leaves the rest set.
     */
    protected Object cursorToObject(Cursor cursor, String className) {
        Object object = createInstance(className);
        int count = cursor.getColumnCount();
        for (int i = 0; i < count; i++) {
            setValueFromCursor(object, i, cursor);
        }
        return object;
    }

    /**
     * The column name must equal a field declared directly on the object's class, since
     * getDeclaredField ignores inherited fields. The setter name is built from that name, so
     * column reg_dt leads to setReg_dt taking the field's type.
     */
    public static void setValueFromCursor(Object object, int index, Cursor cursor) {
        String fieldName = cursor.getColumnName(index);
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            String methodName = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
            Class fieldType = field.getType();
            Method setter = object.getClass().getMethod(methodName, fieldType);
            // The text read is used to detect SQL NULL. A null is passed straight to the setter,
            // which for a primitive parameter makes invoke throw IllegalArgumentException, caught
            // below.
            String cursorValue = cursor.getString(index);
            if (cursorValue == null) {
                setter.invoke(object, cursorValue);
            } else if (boolean.class != fieldType && Boolean.class != fieldType) {
                if (byte.class != fieldType && Byte.class != fieldType) {
                    if (byte[].class == fieldType) {
                        setter.invoke(object, cursor.getBlob(index));
                    } else if (double.class != fieldType && Double.class != fieldType) {
                        if (float.class != fieldType && Float.class != fieldType) {
                            if (int.class != fieldType && Integer.class != fieldType) {
                                if (long.class != fieldType && Long.class != fieldType) {
                                    if (short.class != fieldType && Short.class != fieldType) {
                                        // Any other type, such as String, receives the column's
                                        // text form.
                                        setter.invoke(object, cursorValue);
                                    } else {
                                        setter.invoke(object, cursor.getShort(index));
                                    }
                                } else {
                                    setter.invoke(object, cursor.getLong(index));
                                }
                            } else {
                                setter.invoke(object, cursor.getInt(index));
                            }
                        } else {
                            setter.invoke(object, cursor.getFloat(index));
                        }
                    } else {
                        setter.invoke(object, cursor.getDouble(index));
                    }
                } else {
                    // Byte columns are parsed from their text form.
                    setter.invoke(object, Byte.parseByte(cursorValue));
                }
            } else if ("1".equals(cursorValue)) {
                setter.invoke(object, true);
            } else {
                setter.invoke(object, false);
            }
        } catch (IllegalAccessException e) {
            Log.e(TAG, fieldName + "【IllegalAccessException】设置出错！");
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            Log.e(TAG, fieldName + "【NoSuchFieldException】设置出错！");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e(TAG, fieldName + "【NoSuchMethodException】设置出错！");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, fieldName + "【IllegalArgumentException】设置出错！");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e(TAG, fieldName + "【InvocationTargetException】设置出错！");
            e.printStackTrace();
        }
    }

    /**
     * A null cursor is ignored.
     */
    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
            Log.d(TAG, "close cursor.");
        }
    }

    /**
     * A null database is ignored.
     */
    public void closeDatabase(SQLiteDatabase db) {
        if (db != null) {
            db.close();
            Log.d(TAG, "close db.");
        }
    }

    /**
     * Needs a public no-argument constructor; any exception during loading or construction leaves
     * the result null.
     */
    public static Object createInstance(String className) {
        Object instance = null;
        if (className != null) {
            try {
                instance = Class.forName(className).newInstance();
            } catch (Exception e) {
                // instance stays null when the class cannot be created
            }
        }
        return instance;
    }
}
