/*
 * Stores a user's dictionary data in one SQLite file: favorites, viewed-entry history, search
 * history, read history and bookmarks, plus a t_dic_manager table that describes dictionaries.
 * Each method first asks the helper for a readable or writable database, so callers never open
 * anything beforehand. Dictionary entries are keyed by the triple of dictionary id, key id and
 * data offset, while read history and bookmarks are keyed by url. The save methods run a select
 * and then either insert or only refresh the date inside one transaction, so saving the same key
 * twice updates the existing row instead of adding one. The dictionary-manager methods work on a
 * local handle and close it before returning.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserDataDatabase {

	/**
	 * Passed to the helper together with the file path when the helper is built in the
	 * constructor.
	 */
	private static int DATABASE_VERSION = 2;
	private static String DATABASE_NAME = "meddic.db";
	private DictDatabaseHelper dbHelper;
	/**
	 * Most methods reassign this from the helper, so it holds whichever handle was fetched last.
	 * The dictionary-manager methods use a local variable instead.
	 */
	private SQLiteDatabase database;

	public UserDataDatabase(Context context) {
		// The directory is created before the helper is built because the helper's path points
		// inside it. mkdirs simply returns false when the directory already exists.
		new File(StoragePaths.dbDir).mkdirs();
		// The helper is given the full path: dbDir, a separator and the file name.
		dbHelper = new DictDatabaseHelper(context, StoragePaths.dbDir + File.separator + DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 收藏数据
	 */
	public void saveFavorite(int dictID, int keyID, int dataOff, int reserved, String key, String cst) {
		database = dbHelper.getWritableDatabase();
		// Single quotes are doubled so the text stays one SQL string literal. For example, O'Neil
		// is written as 'O''Neil' and stored as O'Neil.
		if (key != null)
			key = key.replaceAll("'", "''");
		if (cst != null)
			cst = cst.replaceAll("'", "''");

		database.beginTransaction();
		try {
			String sql = "select * from  t_favorite where dictionary_id  = '" + dictID + "' AND key_id ='" + keyID
					+ "' and  data_off ='" + dataOff + "'";
			Cursor cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();

			// No matching row means this triple has never been saved, so a row is inserted.
			// Otherwise only its date is refreshed.
			if (cursor.getCount() == 0) {
				// New rows get local time formatted as text. The update branch instead uses
				// SQLite's datetime('now').
				String date = DateFormatUtil.formatNow("yyyy-MM-dd HH:mm:ss");
				// The values are positional with no column list, so their order (dictID, keyID,
				// dataOff, reserved, key, cst, date) must match the column order of t_favorite.
				database.execSQL("insert into t_favorite values(" + String.valueOf(dictID) + "," + String.valueOf(keyID)
						+ "," + String.valueOf(dataOff) + "," + String.valueOf(reserved) + ",'" + key + "',"
						+ "'" + cst + "','" + date + "');");
			} else {
				database.execSQL("update t_favorite set date = datetime('now') where dictionary_id  = '" + dictID
						+ "' AND key_id ='" + keyID + "'  and  data_off ='" + dataOff + "';");
			}

			cursor.close();

			database.setTransactionSuccessful();
		} catch (SQLException se) {
			// ignore
		} finally {
			// When an SQLException is caught, setTransactionSuccessful is never reached, so
			// endTransaction rolls the work back and the caller gets no signal.
			database.endTransaction();
		}
	}

	public boolean isFavorite(int dictID, int keyID, int dataOff) {
		database = dbHelper.getReadableDatabase();
		String sql = "select * from  t_favorite where dictionary_id  = '" + dictID + "' AND key_id ='" + keyID
				+ "' and  data_off ='" + dataOff + "'";
		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		// Returns true when at least one row matches the triple.
		if (cursor.getCount() != 0) {
			return true;
		}
		return false;
	}

	public void saveDataHistory(int dictID, int keyID, int dataOff, int reserved, String key, String cst) {
		database = dbHelper.getWritableDatabase();
		if (key != null)
			key = key.replaceAll("'", "''");
		if (cst != null)
			cst = cst.replaceAll("'", "''");
		database.beginTransaction();
		try {
			String sql = "select * from  t_data_history where dictionary_id  = '" + dictID + "' AND key_id ='" + keyID
					+ "' and  data_off ='" + dataOff + "'";
			Cursor cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();

			// Unlike saveFavorite, this method has no catch block. An SQLException rolls back in
			// the finally block and then propagates to the caller.
			if (cursor.getCount() == 0) {

				database.execSQL("insert into t_data_history values(" + String.valueOf(dictID) + ","
						+ String.valueOf(keyID) + "," + String.valueOf(dataOff) + "," + String.valueOf(reserved) + ",'"
						+ key + "'," + "'" + cst + "',datetime('now'));");

			} else {
				database.execSQL("update t_data_history set date = datetime('now') where dictionary_id  = '" + dictID
						+ "' AND key_id ='" + keyID + "'  and  data_off ='" + dataOff + "';");
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public void addSearchHistory(String key, int dicid, int matchMode, int searchMode, int reserved) {
		String date = DateFormatUtil.formatNow("yyyy-MM-dd HH:mm:ss");
		database = dbHelper.getWritableDatabase();
		if (key != null)
			key = key.replaceAll("'", "''");
		database.beginTransaction();

		try {
			// Every call inserts a row with no duplicate check, so repeating a search adds another
			// row.
			database.execSQL("insert into t_search_history (search_word,object_id, match_mode , search_mode ,option" + ",date) values ('"
					+ key + "'," + String.valueOf(dicid) + "," + String.valueOf(matchMode) + ","
					+ String.valueOf(searchMode) + "," + String.valueOf(reserved) + ","
					+ "'" + date + "');");
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			// ignore
		} finally {
			database.endTransaction();
		}
	}


	public void saveReadHistory(String url, String title) {
		// If either argument is null, nothing is written.
		if (url != null && title != null) {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				String sql = "select * from  t_read_history where url  = ?";
				// The url is passed as a bound argument, so quotes in it need no escaping here.
				Cursor cursor = database.rawQuery(sql, new String[] { url });
				cursor.moveToFirst();

				if (cursor.getCount() == 0) {
					database.execSQL("insert into t_read_history (url, title, date) values (?, ?, datetime('now'));",
							new Object[] { url, title });
				} else {
					database.execSQL("update t_read_history set date = datetime('now') where url  = ?;",
							new Object[] { url });
				}

				cursor.close();
				database.setTransactionSuccessful();
			} catch (SQLException se) {
				// ignore
			} finally {
				database.endTransaction();
			}

		}
	}

	/**
	 * Returns 1 when a new bookmark is inserted, 2 when an existing url only has its date
	 * refreshed, -1 when url or title is null, and 0 when an SQLException stops the work before r
	 * is set.
	 */
	public int saveReadBookmark(String url, String title) {
		int r = 0;
		if (url != null && title != null) {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				String sql = "select * from  t_read_bookmark where url  = ?";
				Cursor cursor = database.rawQuery(sql, new String[] { url });
				cursor.moveToFirst();

				if (cursor.getCount() == 0) {
					database.execSQL("insert into t_read_bookmark (url, title, date) values (?, ?, datetime('now'));",
							new Object[] { url, title });
					r = 1;
				} else {
					database.execSQL("update t_read_bookmark set date = datetime('now') where url  = ?;",
							new Object[] { url });
					r = 2;
				}

				cursor.close();
				database.setTransactionSuccessful();
			} catch (SQLException se) {
				// ignore
			} finally {
				database.endTransaction();
			}
		} else {
			r = -1;
		}
		return r;
	}

	public void deleteDataHistory(int dictID, int keyID, int dataOff) {
		database = dbHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			String sql = "delete from t_data_history where dictionary_id  = '" + dictID + "' AND key_id ='" + keyID
					+ "' and  data_off ='" + dataOff + "'";
			// The delete is sent through rawQuery. Its cursor runs the statement only when first
			// moved, which is why moveToFirst follows.
			Cursor cursor = database.rawQuery(sql, null);

			cursor.moveToFirst();

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public void deleteFavorite(int dictID, int keyID, int dataOff) {
		database = dbHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			String sql = "delete from t_favorite where dictionary_id = '" + dictID + "' AND key_id ='" + keyID
					+ "' and  data_off ='" + dataOff + "'";
			Cursor cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}

	}

	public void deleteReadHistory(int no) {
		database = dbHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			// Deletes by the no column. A number that matches no row deletes nothing.
			String sql = "delete from t_read_history where no = " + no;
			Cursor cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
	
	public void deleteReadBookmark(int no) {
		database = dbHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			String sql = "delete from t_read_bookmark where no = " + no;
			Cursor cursor = database.rawQuery(sql, null);
			cursor.moveToFirst();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Hands the caller the same helper-backed handle and also stores it in the shared field.
	 */
	public SQLiteDatabase getWritableDatabase() {
		database = dbHelper.getWritableDatabase();
		return database;
	}

	public SQLiteDatabase getReadableDatabase() {
		database = dbHelper.getReadableDatabase();
		return database;
	}

	public void clearDataHistory() {
		database = dbHelper.getWritableDatabase();
		// A null where clause deletes every row. This runs outside any transaction.
		database.delete("t_data_history", null, null);
	}

	public void clearFavorites() {
		database = dbHelper.getWritableDatabase();
		database.delete("t_favorite", null, null);
	}

	/************************************* Dic Manager **********************************/
	/**
	 * @param mode
	 *            0:更新状态dic_state 1：更新dicInfo 除dic_state和自增id外的所有字段,2:更新status和dic信息
	 */
	public long updateDicManager(DicInfo dicInfo, int mode) {
		// This local handle is closed at the end of the method.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		if (mode == 0) {
			values.put("dic_state", dicInfo.dicState);
		} else if (mode == 1) {
			values.put("dicID", dicInfo.dicId);
			values.put("fileName", dicInfo.fileName);
			values.put("dicName", dicInfo.dicName);
			values.put("detailDesc", dicInfo.detailDesc);
			values.put("imageURL", dicInfo.imageUrl);
			values.put("fileURL", dicInfo.fileUrl);
			values.put("fileSize", dicInfo.fileSize);
			values.put("fileRealSize", dicInfo.fileRealSize);
			values.put("itemNum", dicInfo.itemNum);
			values.put("dicType", dicInfo.dicType);
			values.put("price", dicInfo.price);
			values.put("updateTime", dicInfo.updateTime);
		} else if (mode == 2) {
			values.put("dic_state", dicInfo.dicState);// 0
			values.put("dicID", dicInfo.dicId); // 1
			values.put("fileName", dicInfo.fileName);// 2
			values.put("dicName", dicInfo.dicName);// 3
			values.put("detailDesc", dicInfo.detailDesc);// 4
			values.put("imageURL", dicInfo.imageUrl);// 5
			values.put("fileURL", dicInfo.fileUrl);// 6
			values.put("fileSize", dicInfo.fileSize);// 7
			values.put("fileRealSize", dicInfo.fileRealSize);// 8
			values.put("itemNum", dicInfo.itemNum);// 9
			values.put("dicType", dicInfo.dicType);// 10
			values.put("price", dicInfo.price);// 11
			values.put("updateTime", dicInfo.updateTime);// 12
		}

		// Returns how many rows had this dicID, so 0 means no matching dictionary row exists. The
		// update therefore never inserts a row.
		long r = db.update("t_dic_manager", values, " dicID=?", new String[] { String.valueOf(dicInfo.dicId) });
		db.close();
		return r;
	}

	public List getDicListByType(String dicType) {
		List dicInfos = new ArrayList();
		StringBuilder sb = new StringBuilder();
		// Every row returned shares the requested dicType, so the result is effectively ordered by
		// updateTime, newest first.
		sb.append("SELECT * from ").append("t_dic_manager").append(" WHERE dicType = ?")
				.append(" ORDER BY dicType desc, updateTime desc");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sb.toString(), new String[] { dicType });
		cursor.moveToFirst();
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop body
		// never runs and an empty list is returned.
		while (!cursor.isAfterLast()) {
			DicInfo dicInfo = cursorToDicInfo(cursor);
			dicInfos.add(dicInfo);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return dicInfos;
	}

	public ArrayList getInstalledDicList() {
		ArrayList dicInfos = new ArrayList();
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * from ").append("t_dic_manager")
				.append(" WHERE dic_state = ").append(2);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sb.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			DicInfo dicInfo = cursorToDicInfo(cursor);
			dicInfos.add(dicInfo);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return dicInfos;
	}

	/**
	 * 返回 dic_state 为 1 的词典数量
	 */
	public int countDicStateOne() {
		int count = 0;
		StringBuilder sb = new StringBuilder();
		sb.append(
				"SELECT count(*) stateCount FROM t_dic_manager t WHERE  t.dic_state=1;");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sb.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			count = cursor.getInt(cursor.getColumnIndex("stateCount"));
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * Columns are looked up by name, so the mapping works with SELECT * whatever the column order.
	 * The cursor must already point at a row.
	 */
	private DicInfo cursorToDicInfo(Cursor cursor) {
		DicInfo dicInfo = new DicInfo();
		dicInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
		dicInfo.dicId = cursor.getInt(cursor.getColumnIndex("dicID"));
		dicInfo.fileName = cursor.getString(cursor.getColumnIndex("fileName"));
		dicInfo.dicName = cursor.getString(cursor.getColumnIndex("dicName"));
		dicInfo.detailDesc = cursor.getString(cursor.getColumnIndex("detailDesc"));
		dicInfo.imageUrl = cursor.getString(cursor.getColumnIndex("imageURL"));
		dicInfo.fileUrl = cursor.getString(cursor.getColumnIndex("fileURL"));
		dicInfo.fileSize = cursor.getInt(cursor.getColumnIndex("fileSize"));
		dicInfo.fileRealSize = cursor.getInt(cursor.getColumnIndex("fileRealSize"));
		dicInfo.itemNum = cursor.getString(cursor.getColumnIndex("itemNum"));
		dicInfo.dicType = cursor.getString(cursor.getColumnIndex("dicType"));
		dicInfo.price = cursor.getString(cursor.getColumnIndex("price"));
		dicInfo.updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
		dicInfo.dicState = cursor.getInt(cursor.getColumnIndex("dic_state"));
		return dicInfo;
	}

}
