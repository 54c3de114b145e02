/*
 * Base for SQLite helpers that run schema scripts and turn query results into beans by reflection.
 * query opens a readable database and readRows walks the cursor. For each row, mapRow builds a
 * bean with createInstance and fills it column by column with fillField; the cursor and the
 * database are then closed. A column is matched to a bean field by exact, case-sensitive name and
 * set through a public setter, and a mismatch only skips that column and logs it.
 */
package unnamed;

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

public abstract class DbHelper extends SQLiteOpenHelper{
	private static final String logTag = DbHelper.class.getSimpleName();

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * 执行数据库表结构初始化SQL;若DDL不合法，程序不抛出异常，但会写错误日志
	 * @param db
	 * @param ddlList 数据表DDL列表
	 */
	protected void execDdl(SQLiteDatabase db, List ddlList){
		String ddl = null;
		if(ddlList != null){
			// One try wraps the whole loop, so the first statement that throws SQLException stops
			// the rest of the list and is only logged.
			try{
				for (Iterator it = ddlList.iterator(); it.hasNext();) {
					ddl = (String) it.next();
					db.execSQL(ddl);
				} 
			}catch(SQLException e){
				Log.e(logTag, "DDL SQL is error: " + ddl);
			}
		}else{
			Log.e(logTag, "DDL SQL is null!");
		}
	}

	public List query(String sql, String[] sqlArgs, String beanName) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor rs = db.rawQuery(sql, sqlArgs);
		List list = this.readRows(rs, beanName);
		// The cursor is closed before the database; the list holds plain beans, so it stays usable
		// after both are closed.
		this.closeCursor(rs);
		this.closeDatabase(db);
		return list;
	}
	
	/**
	 * 根据SQL执行结果(Cursor)返回对象列表
	 */
	protected List readRows(Cursor rs, String beanName) {
		List resultsList = new ArrayList();
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		rs.moveToFirst();
		while(!rs.isAfterLast()) {
			resultsList.add(mapRow(rs, beanName));
			rs.moveToNext();
		}		
		return resultsList;
	}
	
	/**
	 * 将数据表中的一条记录 映射成实体Bean
	 * 将数据表中的字段和Bean的字段一一对比并将值赋予Bean实例。
	 * 对照的规则是：字段名和Bean的字段名一至（注意大小写）
	 * @param cursor Cursor在当前行，不需要而且不能调用next()函数，否则会出错。
	 * @param beanName 实体Bean完整类路径名称
	 * @return 按照beanName生成的实体Bean，数据库中有的字段，映射值被替换。Bean中的其他未对应字段，使用Bean类自己的值。
	 */
	protected Object mapRow(Cursor cursor, String beanName) {
		// createInstance gives null when beanName is null or the class cannot be loaded or built
		// with a public no-argument constructor.
		Object obj = this.createInstance(beanName);
		
		int column_count = cursor.getColumnCount();
		for(int i = 0; i < column_count; i++){
			fillField(obj, i, cursor);
		}
		return obj;
	}
	/**
	 * 填充字段
	 * @param obj
	 * @param idx
	 * @param cursor
	 */
	public static void fillField(Object obj, int idx, Cursor cursor){
		/**
		 * 获得字段名称
		 */
		String columnName = cursor.getColumnName(idx);
		try {
			// getDeclaredField looks only at the bean's own class, so a column backed by an
			// inherited field ends in NoSuchFieldException.
			Field f = obj.getClass().getDeclaredField(columnName);
			
			/*
			 * 获得Setter方法 
			 */
			String setterName = "set"+columnName.substring(0,1).toUpperCase()+columnName.substring(1);
			Class fieldClass = f.getType();
			// The setter name is built from the column name, e.g. column title gives setTitle.
			// getMethod needs a public setter whose parameter type equals the field type exactly.
			Method setter = obj.getClass().getMethod(setterName, fieldClass);
			
			// The string read tests for SQL NULL and feeds the boolean and byte cases; numeric
			// branches re-read the column with typed getters. Text that is not a valid byte throws
			// NumberFormatException, which the IllegalArgumentException handler catches.
			String columnValue = cursor.getString(idx);
			/*
			 * 将字段值赋给JavaBean属性
			 */
			if(columnValue == null){
				// For a primitive parameter, invoke rejects null with IllegalArgumentException, so
				// the field keeps its default.
				setter.invoke(obj, columnValue);
			} else if(Boolean.TYPE == fieldClass || Boolean.class == fieldClass){
				//Boolean
				if("1".equals(columnValue)){
					// Only the exact text 1 gives true; 0, true or any other text gives false.
					setter.invoke(obj, true);
				}else{
					setter.invoke(obj, false);
				}
			} else if(Byte.TYPE == fieldClass || Byte.class == fieldClass){
				//byte
				setter.invoke(obj, Byte.parseByte(columnValue));
			} else if(byte[].class == fieldClass){
				//Bytearray
				setter.invoke(obj, cursor.getBlob(idx));
			} else if(Double.TYPE == fieldClass || Double.class == fieldClass){
				//double
				setter.invoke(obj, cursor.getDouble(idx));
			} else if(Float.TYPE == fieldClass || Float.class == fieldClass){
				//float
				setter.invoke(obj, cursor.getFloat(idx));
			} else if(Integer.TYPE == fieldClass || Integer.class == fieldClass){
				//int
				setter.invoke(obj, cursor.getInt(idx));
			} else if(Long.TYPE == fieldClass || Long.class == fieldClass){
				//Long
				setter.invoke(obj, cursor.getLong(idx));
			} else if(Short.TYPE == fieldClass || Short.class == fieldClass){
				//short
				setter.invoke(obj, cursor.getShort(idx));
			} else {
				//其他类型
				setter.invoke(obj, columnValue);
			}
		} catch (IllegalAccessException e) {
			// Method.invoke
			Log.e(logTag, columnName+"【IllegalAccessException】设置出错！");
			// Each handler logs the column and stack trace and moves on, so one bad column does
			// not stop the remaining columns or rows.
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			// Class.getDeclaredField
			Log.e(logTag, columnName+"【NoSuchFieldException】设置出错！");
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			//Class.getMethod
			Log.e(logTag, columnName+"【NoSuchMethodException】设置出错！");
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// Method.invoke
			Log.e(logTag, columnName+"【IllegalArgumentException】设置出错！");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			// Method.invoke
			Log.e(logTag, columnName+"【InvocationTargetException】设置出错！");
			e.printStackTrace();
		}
	}
	
	public void closeCursor(Cursor cursor){
		if(cursor != null){
			cursor.close();
			Log.d(logTag, "close cursor.");
		}
	}
	
	public void closeDatabase(SQLiteDatabase db){
		if(db != null){
			db.close();
			Log.d(logTag, "close db.");
		}
	}
		
	/**
	 * 生成JavaBean的实例
	 * @param beanName 类名
	 */
	public static Object createInstance(String beanName) {
		Object object = null;
		if (beanName != null) {
			try {
				// 通过类的反射机制生成JavaBean的实例
				object = Class.forName(beanName).newInstance();
			} catch (Exception eMsg) {
			}
		}
		// Any failure to load or instantiate the class is swallowed here and yields null.
		return object;
	}
}
