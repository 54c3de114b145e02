/*
 * Stores and reads app data in one local SQLite database reached through AppDatabaseHelper. The
 * tables are bookmarks and reading records (mark), per-type cached text (cache_data), download
 * entries (offline_data), calendar tags (schedule_tag_date), search-help words (full_search_help)
 * and scan results (capture_result). Each method takes its own readable or writable handle from
 * dbHelper and stores it in the shared database field. It then runs one statement or loop over
 * that handle, and in most methods closes it before returning. Model objects are mapped column by
 * column, often onto fields whose names differ from the column names, so readers and writers must
 * be kept in step.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CacheDbHelper {
    
    /**
     * Built once in the constructor from the path and version in StoragePaths. Every table access
     * goes through it, including the generic query used by hasFullSearchHelp.
     */
    private AppDatabaseHelper dbHelper;
	/**
	 * Reassigned at the start of each method that uses it, so no method reads a handle left behind
	 * by an earlier call.
	 */
	private SQLiteDatabase database;
	
	public CacheDbHelper(Context context) {
        // The return value is ignored, so only this call's side effects matter before the helper
        // is built.
        FileUtils.getCacheSubDir("db");
        dbHelper = new AppDatabaseHelper(context,StoragePaths.appUserDbPath , null, StoragePaths.dbVersion);
    }
	
	/**
	 * 插入收藏夹或阅读记录，已存在时返回0
	 */
	public long insertMark(ProgressRecord markRecord) {
		// Stays 0 when a matching mark exists. Otherwise it takes the result of
		// SQLiteDatabase.insert: the new row id, or -1 if the insert fails.
		long id = 0;
		//先判断是否存在
		boolean isExists = existsMark(markRecord.getCount(), (int) markRecord.getStartTime(),
				markRecord.getLevel(), markRecord.getEndTime());
		if (!isExists) {
			ContentValues values = new ContentValues();
	        // Column mapping: status goes to branch_id, name to branch_name, url to title and path
	        // to time.
	        values.put("branch_id", markRecord.getStatus());
	        values.put("branch_name", markRecord.getName());
	        values.put("type", markRecord.getCount());
	        values.put("sub_type", markRecord.getStartTime());
	        values.put("content_id", markRecord.getLevel());
	        values.put("content_sub_id", markRecord.getEndTime());
	        values.put("title", markRecord.getUrl());
	        values.put("time", markRecord.getPath());
	        // Opened only after existsMark has closed its own handle, which it does before
	        // returning.
	        database = dbHelper.getWritableDatabase();
	        id = database.insert("mark", null, values);
	        database.close();
		}
		return id;
	}
	
	/**
	 * 判断收藏是否存在
	 * @param type 类型
	 * @param subType 记录资讯类型
	 * @param cId 记录内容ID
	 * @param csId 记录内容sub ID
	 */
	public boolean existsMark(int type, int subType,
			long cId, long csId) {
		database = dbHelper.getReadableDatabase();
		String table = "mark";
		// All four keys are bound as selection arguments rather than concatenated into the SQL.
		Cursor cursor = database.query(table,
				new String[] { "id" },
				"type=? AND sub_type=? AND content_id=? AND content_sub_id=?",
				new String[] {
						String.valueOf(type),
						String.valueOf(subType),
						String.valueOf(cId), String.valueOf(csId) }, null,
				null, null);
		// moveToFirst is false on an empty cursor, so find is true exactly when at least one row
		// matches.
		boolean find = cursor.moveToFirst();
		cursor.close();
		database.close();
		return find;
	}
	
	/**
	 * 条件查询收藏和阅读记录
	 */
	public ArrayList queryMarks(Integer type, Integer subType,
			Integer contentId, Integer offset, Integer size) {
		// Each null argument drops its filter, so calling with all nulls returns the whole table,
		// newest id first.
		StringBuilder str = new StringBuilder(120);
		str.append("SELECT * FROM mark");
		// WHERE 1=1 lets every optional condition be appended with a leading AND, whichever ones
		// are present.
		str.append(" WHERE 1=1 ");
		if (type != null) {
			str.append(" AND type=" + type);
		}
		if (subType != null) {
			// The subType argument is compared with the branch_id column here, whereas existsMark
			// compares its subType with sub_type.
			str.append(" AND branch_id=" + subType);
		}
		if (contentId != null) {
			str.append(" AND content_id=" + contentId);
		}
		str.append(" ORDER BY id DESC ");
		// Applied only when both are given. For example, offset 20 and size 10 return the 21st to
		// 30th rows in descending id order.
		if (offset != null && size != null) {
			str.append(" LIMIT " + offset + "," + size);
		}
		ArrayList rows = new ArrayList();
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(str.toString(), null);
		// On an empty result the cursor is already after the last row, so the loop body never runs
		// and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ProgressRecord markRecord = new ProgressRecord();
			// Reverse mapping: the row id goes into type, type into count, sub_type into
			// startTime, content_id into level, content_sub_id into endTime and title into url.
			// branch_id, branch_name and time are not read back.
			markRecord.setType(cursor.getInt(cursor.getColumnIndex("id")));
			markRecord.setCount(cursor.getInt(cursor.getColumnIndex("type")));
			markRecord.setStartTime(cursor.getInt(cursor.getColumnIndex("sub_type")));
			markRecord.setLevel(cursor.getInt(cursor.getColumnIndex("content_id")));
			markRecord.setEndTime(cursor.getLong(cursor.getColumnIndex("content_sub_id")));
			markRecord.setUrl(cursor.getString(cursor.getColumnIndex("title")));
			rows.add(markRecord);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return rows;
	}
	
	/**
	 * 按ID删除收藏记录
	 */
	public int deleteMark(long id) {
		int flag = 0;
		database = dbHelper.getWritableDatabase();
		// Returns the number of rows removed, which is 0 when no row has this id.
		flag = database.delete("mark", "id=?",
				new String[] { String.valueOf(id) });
		database.close();
		return flag;
	}
	
	/**
	 * Deletes the mark with these keys, as existsMark finds it, so a mark stored in an earlier
	 * session is removed too.
	 */
	public int deleteMark(int type, int subType, long cId, long csId) {
		database = dbHelper.getWritableDatabase();
		// Every row with all four keys equal is removed, so duplicates go together and the
		// returned count can exceed 1.
		int flag = database.delete("mark", "type=? AND sub_type=? AND content_id=? AND content_sub_id=?",
				new String[] { String.valueOf(type), String.valueOf(subType),
						String.valueOf(cId), String.valueOf(csId) });
		database.close();
		return flag;
	}
	
	/**
	 * 存储缓存
	 */
	public void saveCache(String type, String data){
		// One timestamp in milliseconds serves both as the stored time and as the cutoff for the
		// delete below.
		long time = System.currentTimeMillis();
		ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("data", data);
        values.put("time", time);   //time的单位为毫秒
        database = dbHelper.getWritableDatabase();
        // 先添加后删除
        database.insert("cache_data", null, values);
        // Because the delete runs after the insert and uses a strict less-than, the new row, whose
        // time equals the cutoff, survives. For example, rows at 1000 and 2000 plus a new one at
        // 3000 leave only 3000. Two saves in the same millisecond both remain.
        database.delete("cache_data", "type=? AND time<?", new String[] { String.valueOf(type),
            String.valueOf(time) });
        database.close(); 
	}
	
	/**
	 * 得到缓存
	 */
	public String loadCache(String type){
		 String result = null;
		 database = dbHelper.getReadableDatabase();
	     String table = "cache_data";
	     // No ORDER BY is given, so if several rows of one type remain, the first row SQLite
	     // returns is used. The result is null when the type has no row.
	     Cursor cursor = database.query(table, new String[] { "data" },
	        "type=?", new String[] { type }, null, null, null);
	     if (cursor.moveToFirst()) {
	    	 result = cursor.getString(cursor.getColumnIndex("data"));
	     }
	     cursor.close();
	     database.close();
		 return result;
	}
	
	/**
     * 查询下载列表，遇到branch_id为空的行即停止
     * (offline_data rows travel in LiteratureInfo: category=branch_id, title=branch_name, status=type,
     * level=sub_type, createTime=guideline_id, updateTime=guideline_sub_id, author=title, source=author,
     * abstractText=publish_date, pdfUrl=file_name, doi=file_new_name, type=download_flag, keywords=url)
     */
    public ArrayList queryOfflineData(Integer type, Integer subType, Integer downloadFlag,
    		Integer offset, Integer size) {	
    	StringBuilder str = new StringBuilder(120);
		str.append(" SELECT ");
		// Columns are listed explicitly so that index 1 is branch_id, which the loop condition
		// below reads by position. Reordering this list changes which column stops the loop.
		str.append(" id,branch_id, type,sub_type,guideline_id,guideline_sub_id, ");
		str.append(" title,author,file_name,file_new_name,download_flag ");
		str.append(" ,url ");
		str.append(" FROM ");
		str.append("offline_data");
		str.append(" WHERE 1=1 ");
		if (type != null) {
			// The type filter is written as a quoted string literal, unlike the unquoted numeric
			// filters that follow.
			str.append(" AND type='" + type + "' ");
		}
		if (subType != null) {
			// As in queryMarks, subType filters the branch_id column.
			str.append(" AND branch_id=" + subType);
		}
		if (downloadFlag != null) {
			str.append(" AND download_flag=" + downloadFlag);
		}
		str.append(" ORDER BY id DESC ");
		if (offset != null && size != null) {
			str.append(" LIMIT " + offset + "," + size);
		}
		ArrayList rows = new ArrayList();
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(str.toString(), null);
		cursor.moveToFirst();
		// Once a row with a null branch_id is reached, no later row is read, even if its branch_id
		// is set.
		while (!cursor.isAfterLast() && cursor.getString(1) != null) {
			LiteratureInfo offlineRecord = new LiteratureInfo();
			offlineRecord.setId((long) cursor.getInt(cursor.getColumnIndex("id")));
			offlineRecord.setCategory(cursor.getInt(cursor.getColumnIndex("branch_id")));
			offlineRecord.status = cursor.getInt(cursor.getColumnIndex("type"));
			offlineRecord.level = cursor.getInt(cursor.getColumnIndex("sub_type"));
			offlineRecord.setCreateTime(cursor.getLong(cursor.getColumnIndex("guideline_id")));
			offlineRecord.setUpdateTime(cursor.getLong(cursor.getColumnIndex("guideline_sub_id")));
			offlineRecord.setAuthor(cursor.getString(cursor.getColumnIndex("title")));
			offlineRecord.setSource(cursor.getString(cursor.getColumnIndex("author")));
			offlineRecord.setPdfUrl(cursor.getString(cursor.getColumnIndex("file_name")));
			offlineRecord.setDoi(cursor.getString(cursor.getColumnIndex("file_new_name")));
			offlineRecord.setType(cursor.getInt(cursor.getColumnIndex("download_flag")));
			// publish_date is not in the select list, so abstractText stays unset in these
			// records.
			offlineRecord.setKeywords(cursor.getString(cursor.getColumnIndex("url")));
			rows.add(offlineRecord);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return rows;
	}
    
    /**
     * Returns the id of the first matching row, or 0 when none matches.
     */
    public long findOfflineDataId(int type, long guidelineId, long guidelineSubId, String url) {
		// 判断是否已下载
    	long result = 0;
		StringBuilder str = new StringBuilder(120);
		str.append(" SELECT id FROM ").append("offline_data");
		str.append(" WHERE ");
		str.append(" type=" + type);
		str.append(" AND guideline_id=" + guidelineId);
		str.append(" AND guideline_sub_id=" + guidelineSubId);
		str.append(" AND url=? ");
		database = dbHelper.getReadableDatabase();
		// String.valueOf turns a null url into the text "null", so a null argument only matches
		// rows whose url holds that literal text.
		Cursor cursor = database.rawQuery(str.toString(), new String[] { String.valueOf(url) });
		if (cursor.moveToFirst()) {
			result = cursor.getInt(cursor.getColumnIndex("id"));
		}
		cursor.close();
		database.close();
		return result;
	}
    
    /**
	 * 检查下载列表中是否存在该记录，存在的话返回完整对象
	 * @param type 类型
	 * @param id 记录内容ID
	 * @param subId 记录内容sub ID
	 */
	public LiteratureInfo getOfflineData(int type, long id, long subId) {
		database = dbHelper.getReadableDatabase();
		// A null projection selects every column, which lets publish_date be read into
		// abstractText here.
		Cursor cursor = database.query("offline_data", null,
				"type=? and guideline_id=? and guideline_sub_id=?",
				new String[] { String.valueOf(type), String.valueOf(id),
						String.valueOf(subId)}, null, null, null);
		// Stays null when nothing matches. When several rows match, the first one returned is
		// used. branch_id is not read, so category stays unset.
		LiteratureInfo offlineRecord = null;
		if (cursor.moveToFirst()) {
			offlineRecord = new LiteratureInfo();
			offlineRecord.setId((long) cursor.getInt(cursor.getColumnIndex("id")));
			offlineRecord.setStatus(cursor.getInt(cursor.getColumnIndex("type")));
			offlineRecord.setLevel(cursor.getInt(cursor.getColumnIndex("sub_type")));
			offlineRecord.setCreateTime(cursor.getLong(cursor.getColumnIndex("guideline_id")));
			offlineRecord.setUpdateTime(cursor.getLong(cursor.getColumnIndex("guideline_sub_id")));
			offlineRecord.setAbstractText(cursor.getString(cursor.getColumnIndex("publish_date")));
			offlineRecord.setAuthor(cursor.getString(cursor.getColumnIndex("title")));
			offlineRecord.setSource(cursor.getString(cursor.getColumnIndex("author")));
			offlineRecord.setPdfUrl(cursor.getString(cursor.getColumnIndex("file_name")));
			offlineRecord.setDoi(cursor.getString(cursor.getColumnIndex("file_new_name")));
			offlineRecord.setType(cursor.getInt(cursor.getColumnIndex("download_flag")));
			offlineRecord.setKeywords(cursor.getString(cursor.getColumnIndex("url")));
		}
		return offlineRecord;
	}
    
	/**
	 * 插入下载列表
	 */
	public long insertOfflineData(LiteratureInfo offlineRecord) {
		ContentValues values = new ContentValues();
		// This writes the inverse of the mapping the readers use. file_name and file_new_name are
		// left unset here and are filled later by updateOfflineFile or updateOfflineFileByUrl.
		values.put("branch_id", offlineRecord.getCategory());
		values.put("branch_name", offlineRecord.getTitle());
		values.put("type", offlineRecord.getStatus());
		values.put("sub_type", offlineRecord.getLevel());
		values.put("guideline_id", offlineRecord.getCreateTime());
		values.put("guideline_sub_id", offlineRecord.getUpdateTime());
		values.put("title", offlineRecord.getAuthor());
		values.put("author", offlineRecord.getSource());
		values.put("publish_date", offlineRecord.getAbstractText());
		values.put("download_flag", offlineRecord.getType());
		values.put("url", offlineRecord.getKeywords());
		// Stored as formatted text, unlike the millisecond time in cache_data.
		values.put("time", DateFormatUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		database = dbHelper.getWritableDatabase();
		// The new row id, or -1 if the insert fails.
		long id = database.insert("offline_data", null, values);
		database.close();
		return id;
	}
	
	/**
	 * 重置附件下载状态
	 */
	public int resetOfflineDownload(long id) {
		ContentValues values = new ContentValues();
		// Writes download_flag 1 and empty file names. Since file_new_name is then empty,
		// fillOfflineFiles skips the local-file lookup for this row until a completion update
		// writes a name again.
		values.put("download_flag", 1);
		values.put("file_name", "");
		values.put("file_new_name", "");
		// The time column is refreshed here, but neither completion update below changes it.
		values.put("time", DateFormatUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
		database = dbHelper.getWritableDatabase();
		int updateFlag = database.update("offline_data", values, "id=?",
				new String[] { String.valueOf(id) });
		database.close();
		return updateFlag;
	}
	
	/**
	 * 更新附件下载完成状态及文件名
	 */
	public int updateOfflineFile(long id, String fileName,
			String fileNewName) {
		ContentValues values = new ContentValues();
		values.put("file_name", fileName);
		values.put("file_new_name", fileNewName);
		// Both completion updates write download_flag 2 along with the two file names.
		values.put("download_flag", 2);
		database = dbHelper.getWritableDatabase();
		int updateFlag = database.update("offline_data", values, "id=?",
				new String[] { String.valueOf(id) });
		database.close();
		return updateFlag;
	}
	
	/**
	 * 根据URL更新附件下载完成状态及文件名
	 */
	public int updateOfflineFileByUrl(int type, long cId, long csId, String fileName,
			String fileNewName, String url) {
		ContentValues values = new ContentValues();
		values.put("file_name", fileName);
		values.put("file_new_name", fileNewName);
		values.put("download_flag", 2);
		database = dbHelper.getWritableDatabase();
		// Matched by the four keys instead of by id, so every matching row is updated and the
		// count of rows changed is returned.
		int updateFlag = database.update("offline_data", values, "type=? and guideline_id=? and guideline_sub_id=? and url=?",
				new String[] { String.valueOf(type), String.valueOf(cId), String.valueOf(csId) , url});
		database.close();
		return updateFlag;
	}
	
	/**
	 * 从下载列表删除单条记录
	 */
	public int deleteOfflineData(long id) {
		int flag = 0;
		database = dbHelper.getWritableDatabase();
		// 删除
		flag = database.delete("offline_data", "id=?",
				new String[] { String.valueOf(id) });
		database.close();
		return flag;
	}
	
	/**
     * 取下载表中对应项，填充给条目列表
     * @param items 条目列表
     */
    public void fillOfflineFiles(ArrayList items) {
    	// A null or empty list returns before any database work.
    	if(items == null || items.size() == 0)return;
		// Counts rows of type 5 at any download_flag. When there are none, the per-item queries
		// are skipped and no item is changed.
		if (countOfflineData(null, 5) != 0) {
	    	database = dbHelper.getReadableDatabase();
			Cursor cursor = null;
			BroadcastItem broadcastItem;
			for (Object obj : items) {
				// Each element must be a BroadcastItem; any other type throws ClassCastException
				// here.
				broadcastItem = (BroadcastItem) obj;
				// The previous item's cursor is closed before the next query, so at most one
				// cursor is open at a time; the last one is closed after the loop.
				if (cursor != null) {
					cursor.close();
				}
				// Matched only by guideline_id and url, not by type. When several rows match, the
				// first one returned is used.
				cursor = database.query("offline_data", null,
						"guideline_id=? AND url=?",
						new String[] { String.valueOf(broadcastItem.id),
									broadcastItem.url },
						null, null, null);
				if (cursor.moveToFirst()) {
					LiteratureInfo offlineRecord = new LiteratureInfo();
					offlineRecord.id = cursor.getInt(cursor.getColumnIndex("id"));
					offlineRecord.status = cursor.getInt(cursor.getColumnIndex("type"));
					offlineRecord.level = cursor.getInt(cursor.getColumnIndex("sub_type"));
					offlineRecord.createTime = cursor.getLong(cursor.getColumnIndex("guideline_id"));
					offlineRecord.updateTime = cursor.getLong(cursor.getColumnIndex("guideline_sub_id"));
					offlineRecord.abstractText = cursor.getString(cursor.getColumnIndex("publish_date"));
					offlineRecord.author = cursor.getString(cursor.getColumnIndex("title"));
					offlineRecord.source = cursor.getString(cursor.getColumnIndex("author"));
					offlineRecord.pdfUrl = cursor.getString(cursor.getColumnIndex("file_name"));
					offlineRecord.doi = cursor.getString(cursor.getColumnIndex("file_new_name"));
					offlineRecord.type = cursor.getInt(cursor.getColumnIndex("download_flag"));
					offlineRecord.keywords = cursor.getString(cursor.getColumnIndex("url"));
					broadcastItem.offlineRecord = offlineRecord;
					// 本地文件存在时记录其路径
					if (!TextUtils.isEmpty(offlineRecord.doi)) {
						// The path is the download directory, a separator and file_new_name. For
						// example, the name a.pdf gives the directory followed by /a.pdf. filePath
						// is set only if that file exists, otherwise it keeps its previous value.
						String downloadUrl = DownloadUrls.getDownloadUrl() + File.separator + offlineRecord.doi;
						if (FileUtils.fileExists(downloadUrl)) {
							broadcastItem.filePath = downloadUrl;
						}
					}
				}
			}
						
			if (cursor != null) {
				cursor.close();
			}
		}
    }
    
    /**
     * 填充下载状态
     */
    public void fillOfflineDataForItems(ArrayList items) {
    	if(items == null || items.size() == 0)return;
		// The same flow as fillOfflineFiles, gated on rows of type 6, with no local-file check.
		if (countOfflineData(null, 6) != 0) {
	    	database = dbHelper.getReadableDatabase();
			Cursor cursor = null;
			MeetingFile downloadRequest;
			for (Object obj : items) {
				downloadRequest = (MeetingFile) obj;
				// Items with an empty url get no query and keep their current attachment.
				if(TextUtils.isEmpty(downloadRequest.url)) continue;
				if (cursor != null) {
					cursor.close();
				}
				// itemId is matched against guideline_id.
				cursor = database.query("offline_data", null,
						"guideline_id=? AND url=?",
						new String[] { String.valueOf(downloadRequest.itemId),
								downloadRequest.url },
						null, null, null);
				if (cursor.moveToFirst()) {
					LiteratureInfo offlineRecord = new LiteratureInfo();
					offlineRecord.id = cursor.getInt(cursor.getColumnIndex("id"));
					offlineRecord.status = cursor.getInt(cursor.getColumnIndex("type"));
					offlineRecord.level = cursor.getInt(cursor.getColumnIndex("sub_type"));
					offlineRecord.createTime = cursor.getLong(cursor.getColumnIndex("guideline_id"));
					offlineRecord.updateTime = cursor.getLong(cursor.getColumnIndex("guideline_sub_id"));
					offlineRecord.abstractText = cursor.getString(cursor.getColumnIndex("publish_date"));
					offlineRecord.author = cursor.getString(cursor.getColumnIndex("title"));
					offlineRecord.source = cursor.getString(cursor.getColumnIndex("author"));
					offlineRecord.pdfUrl = cursor.getString(cursor.getColumnIndex("file_name"));
					offlineRecord.doi = cursor.getString(cursor.getColumnIndex("file_new_name"));
					offlineRecord.type = cursor.getInt(cursor.getColumnIndex("download_flag"));
					offlineRecord.keywords = cursor.getString(cursor.getColumnIndex("url"));
					// 如果下载过则绑定
					downloadRequest.attachment = offlineRecord;
				}
			}
						
			if (cursor != null) {
				cursor.close();
			}
		}
    }
	
	
	/**
	 * 获取下载列表共多少条记录
	 */
	public int countOfflineData(Integer downloadFlag, Integer type) {
		// With both arguments null, every row is counted.
		String strSql = "SELECT COUNT(1) AS num FROM offline_data WHERE 1=1 ";
		if (downloadFlag != null) {
			// Setting downloadFlag replaces the base string and the type filter is appended after
			// it. For example, (2, 5) gives WHERE 1=1 AND download_flag=2 AND type=5.
			strSql = "SELECT COUNT(1) AS num FROM offline_data WHERE 1=1 "
					+ " AND download_flag=" + downloadFlag;
		}
		if (type != null) {
			strSql += " AND type=" + type;
		}
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(strSql, null);
		// COUNT always yields exactly one row, so moveToFirst succeeds even on an empty table and
		// the result is 0.
		cursor.moveToFirst();
		return cursor.getInt(cursor.getColumnIndex("num"));
	}
	
	/**
	 * 提交日程标记信息到数据库，先删除同年同月的旧记录
	 */
	public void replaceScheduleTags(ArrayList tags){
		
		// A null or empty list changes nothing in the table.
		if(tags == null || tags.size() == 0) return;
		database = dbHelper.getWritableDatabase();
		// Only the year and month of the first tag are cleared. Tags from other months in the list
		// are inserted without their month's old rows being removed.
		database.delete("schedule_tag_date", "year=? and month=?", new String[] { String.valueOf(((MeetingRecord)tags.get(0)).getYear()),
				   String.valueOf(((MeetingRecord)tags.get(0)).getMonth()) });
		for(int i = 0 ; i < tags.size() ; i++){
			MeetingRecord tag = (MeetingRecord)tags.get(i);
			ContentValues values = new ContentValues();
			values.put("year", tag.getYear());
			values.put("month",tag.getMonth());
			values.put("day", tag.getDay());
			// Column mapping: scope goes to scheduleTypeID, meetingId to scheduleID, status to
			// is_blw_join, type to meeting_template and flag to is_data.
			values.put("scheduleTypeID", tag.getScope());
			values.put("scheduleID", tag.getMeetingId());
			values.put("is_blw_join", tag.getStatus());
			values.put("meeting_template", tag.getType());
			values.put("is_data", tag.getFlag());
			database.insert("schedule_tag_date", null, values);
		}
		database.close();
	}
	
	/**
	 * 从数据库获取日程标记信息，无记录时返回null
	 */
	public ArrayList getScheduleTags(int year, int month){
		// Stays null and is returned in place of an empty list, so callers must check for null.
		ArrayList rows = null;
		ArrayList tags = new ArrayList();
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database
				.query("schedule_tag_date", new String[] { "tagID", "year",
						"month", "day", "scheduleTypeID", "scheduleID",
						"is_blw_join", "meeting_template", "is_data" },
						"year=? and month=?", new String[] {String.valueOf(year), String.valueOf(month)},
						null, null, null);
		// A fresh cursor sits before the first row, so moveToNext visits each row once, starting
		// with the first.
		while (cursor.moveToNext()) {
			MeetingRecord tag = new MeetingRecord();
			tag.setTagId(cursor.getInt(cursor.getColumnIndex("tagID")));
			tag.setYear(cursor.getInt(cursor
					.getColumnIndex("year")));
			tag.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
			tag.setDay(cursor.getInt(cursor.getColumnIndex("day")));
			tag.setScope(cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID")));
			tag.setMeetingId(cursor.getInt(cursor.getColumnIndex("scheduleID")));
			tag.setStatus(cursor.getInt(cursor.getColumnIndex("is_blw_join")));
			tag.setType(cursor.getInt(cursor.getColumnIndex("meeting_template")));
			tag.setFlag(cursor.getInt(cursor
					.getColumnIndex("is_data")));
			tags.add(tag);
		}
		cursor.close();
		database.close();
		// tags is never null here, so only the size decides between the list and null.
		if(tags != null && tags.size() > 0) return tags;
		else return rows;
	}
	
	
	/**
	 * 插入搜索帮助
	 */
	public long insertFullSearchHelp(FullSearchHelp fullSearchHelp) {
		// There is no duplicate check; callers can ask hasFullSearchHelp for the pmid first. The
		// return value is the new row id, or -1 on failure.
		database = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("pmid", fullSearchHelp.getPmid());
		values.put("title", fullSearchHelp.getTitle());
		values.put("helpdate", fullSearchHelp.getDate());
		long flag = database.insert("full_search_help", null, values);
		database.close();
		return flag;
	}
	
	/**
	 * 获取搜索帮助词
	 */
	public List getFullSearchHelps() {
		List records = new ArrayList();
		// StringBuilder查询条件
		StringBuilder str = new StringBuilder();
		str.append("SELECT * FROM ").append("full_search_help")
				.append(" ORDER BY helpdate DESC");
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(str.toString(), null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			FullSearchHelp record = new FullSearchHelp();
			record.setPmid(cursor.getInt(cursor.getColumnIndex("pmid")));
			record.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			record.setDate(cursor.getString(cursor.getColumnIndex("helpdate")));
			records.add(record);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return records;
	}
	
	/**
	 * 是否存在文章
	 */
	public boolean hasFullSearchHelp(Integer pmid) {
		StringBuilder str = new StringBuilder();
		// pmid is appended as written. A null gives pmid=null, which matches no row in SQL.
		str.append("SELECT * FROM ").append("full_search_help")
				.append(" WHERE pmid=").append(pmid);
		// This goes through dbHelper's own query with the record class name and does not touch the
		// shared database field.
		List records = dbHelper.query(str.toString(), null, FullSearchHelp.class.getName());
		if(records != null && !records.isEmpty()){
			return true;
		}
		return false;
	}
	

	public long insertCaptureResult(ListItemInfo captureResult) {
		ContentValues values = new ContentValues();
		// Column mapping: sort goes to type, title to scan_result, url to scan_time and imageUrl
		// to userid.
		values.put("type", captureResult.sort);
		values.put("scan_result", captureResult.title);
		values.put("scan_time", captureResult.url);
		values.put("userid", captureResult.imageUrl);
		database = dbHelper.getWritableDatabase();
		long id = database.insert("capture_result", null, values);
		database.close();
		return id;
	}

	public ArrayList queryCaptureResults(Integer type, String userId,
			Integer offset, Integer rows) {
		StringBuilder str = new StringBuilder(120);
		str.append("SELECT * FROM capture_result");
		str.append(" WHERE 1=1 ");
		if (type != null) {
			str.append(" AND type=" + type);
		}
		String[] args = null;
		// userId is bound as a parameter. A null or empty userId adds no filter and leaves args
		// null.
		if (!TextUtils.isEmpty(userId)) {
			str.append(" AND userid=?");
			args = new String[] { userId };
		}
		str.append(" ORDER BY id DESC ");
		if (offset != null && rows != null) {
			// Both values must be non-null for paging to apply, with the same offset,count form
			// used in queryMarks.
			str.append(" LIMIT " + offset + "," + rows);
		}
		ArrayList rs = new ArrayList();
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database.rawQuery(str.toString(), args);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ListItemInfo captureResult = new ListItemInfo();
			// Only id, title and url are filled in. The type and userid columns are not copied
			// back.
			captureResult.id = cursor.getInt(cursor.getColumnIndex("id"));
			captureResult.title = cursor.getString(cursor
					.getColumnIndex("scan_result"));
			captureResult.url = cursor.getString(cursor
					.getColumnIndex("scan_time"));
			rs.add(captureResult);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		return rs;
	}

	/**
	 * 删除全部扫描记录，参数未使用
	 */
	public int deleteCaptureResults(Integer type, String userId) {
		database = dbHelper.getWritableDatabase();
		// 删除
		int flag = database.delete("capture_result", null, null);
		database.close();
		return flag;
	}
}
