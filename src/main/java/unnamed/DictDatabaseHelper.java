/*
 * Creates and seeds the app's local SQLite database through SQLiteOpenHelper, which calls onCreate
 * when the file has no stored schema version and onUpgrade when the stored version is lower than
 * the one given to the constructor. onCreate creates eight tables, fills user_branch with 29 rows
 * and t_dic_manager with four. onUpgrade only re-adds t_dic_manager and its four rows. Each method
 * runs its statements in one transaction, so a failing statement leaves none of that method's
 * changes behind.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库帮助类
 */
public class DictDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * name is the database file name and version the schema version the framework compares with
	 * the one stored in the file; the file is not opened here but on the first getWritableDatabase
	 * or getReadableDatabase call.
	 */
	public DictDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Runs only for a database with no stored version, where the tables were just created and are
	 * empty, so plain INSERT is enough here; a duplicate id would throw, skip
	 * setTransactionSuccessful and undo every table created above.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("Database", "onCreate");
		db.beginTransaction();
		try {
			// t_favorite and t_data_history below share one column layout, and their composite key
			// (dictionary_id, key_id, data_off) allows one row per triple, so inserting the same
			// triple twice fails unless the caller adds a conflict clause.
			db.execSQL("CREATE TABLE IF NOT EXISTS t_favorite (dictionary_id NVARCHAR(10), key_id integer, data_off integer, view_pos integer, title text, data text, date text, primary key(dictionary_id,key_id,data_off))");
			// "no integer primary key" makes no an alias of SQLite's rowid, so inserting null or
			// leaving it out gets the next free number; t_read_history and t_read_bookmark use the
			// same scheme.
			db.execSQL("CREATE TABLE IF NOT EXISTS t_search_history (no integer primary key, search_word NVARCHAR(256), object_id NVARCHAR(10), match_mode integer, search_mode integer, option integer,date text)");
			db.execSQL("CREATE TABLE IF NOT EXISTS t_data_history (dictionary_id NVARCHAR(10), key_id integer, data_off integer, view_pos integer, title text, data text, date text, primary key(dictionary_id,key_id,data_off))");
			db.execSQL("CREATE TABLE IF NOT EXISTS t_read_history (no integer primary key, url text, date text, title text)");
			db.execSQL("CREATE TABLE IF NOT EXISTS t_read_bookmark (no integer primary key, url text, date text, title text)");
			// Types such as varchar and NVARCHAR contain CHAR and get TEXT affinity in SQLite, and
			// lengths like (10) or (256) are not enforced.
			db.execSQL("CREATE TABLE IF NOT EXISTS cache_data(id integer primary key, type integer,data varchar,time varchar,userid varchar)");
			// id, branch_id and order_id are separate columns, though every seeded row below gives
			// all three the same number.
			db.execSQL("CREATE TABLE IF NOT EXISTS user_branch(id integer primary key,branch_id integer,branch_name varchar,order_id integer, userid varchar)");
			// Seeds ids 0 through 28, each supplying all five columns by position with userid
			// null, so adding a column to user_branch would make these statements fail.
			db.execSQL("INSERT INTO user_branch " + "VALUES(0,0,'业内新闻',0,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(1,1,'心血管内科',1,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(2,2,'神经内科',2,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(3,3,'消化科',3,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(4,4,'肝病科',4,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(5,5,'内分泌科',5,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(6,6,'肿瘤科',6,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(7,7,'血液科',7,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(8,8,'精神科',8,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(9,9,'呼吸科',9,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(10,10,'肾内科',10,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(11,11,'风湿免疫科',11,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(12,12,'感染科',12,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(13,13,'普通外科',13,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(14,14,'神经外科',14,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(15,15,'胸心外科',15,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(16,16,'泌尿外科',16,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(17,17,'骨科',17,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(18,18,'整形外科',18,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(19,19,'麻醉科',19,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(20,20,'妇产科',20,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(21,21,'儿科',21,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(22,22,'眼科',22,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(23,23,'耳鼻咽喉科',23,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(24,24,'口腔科',24,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(25,25,'皮肤性病科',25,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(26,26,'急诊/重症',26,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(27,27,'影像科',27,null)");
			db.execSQL("INSERT INTO user_branch " + "VALUES(28,28,'检验科',28,null)");
			//创建字典管理表
			db.execSQL("CREATE TABLE IF NOT EXISTS t_dic_manager(id integer primary key,dic_state integer,dicID  integer,fileName  TEXT,dicName  TEXT,detailDesc TEXT,imageURL  TEXT,fileURL  TEXT,fileSize  long,fileRealSize  long,itemNum  TEXT,dicType  TEXT,price  TEXT,updateTime  TEXT);");
			//初始插入字典
			db.execSQL("INSERT INTO t_dic_manager " + "VALUES (13, 0, 12296, 'medec.zip', '英汉医学词典', '囊括基础医学、临床医学、军事医学、预防医学、中医药学、药学及相关学科词汇的大型综合医学词典。', 'http://res.dictionary.example/meddic/img/medec.png', 'http://www.dictionary.example/api/meddic/dicdownload.php?name=medec.zip', 16458405, 56264149, '65.4万', 0, 0, '2013-3-11');");
			// The seed rows fill all 14 columns by position: ids 13 to 16, dic_state 0, dicID
			// 12296 to 12299, then fileName through fileURL, the two sizes, itemNum, and 0 for
			// dicType and price, which TEXT affinity stores as the text '0'. fileSize and
			// fileRealSize are declared long, which gets NUMERIC affinity, so the sizes stay
			// integers.
			db.execSQL("INSERT INTO t_dic_manager " + "VALUES (14, 0, 12297, 'medce.zip', '汉英医学词典', '囊括基础医学、临床医学、军事医学、预防医学、中医药学、药学及相关学科词汇的大型综合医学词典。', 'http://res.dictionary.example/meddic/img/medce.png', 'http://www.dictionary.example/api/meddic/dicdownload.php?name=medce.zip', 14651669, 51436976, '60.3万', 0, 0, '2013-3-11');");
			db.execSQL("INSERT INTO t_dic_manager " + "VALUES (15, 0, 12298, 'tyec.zip', '英汉通用词典', '涉及常见单词，英语四、六级,托福,雅思等等常见词汇。', 'http://res.dictionary.example/meddic/img/tyec.png', 'http://www.dictionary.example/api/meddic/dicdownload.php?name=tyec.zip', 8570490, 27524906, '35万', 0, 0, '2013-3-11');");
			db.execSQL("INSERT INTO t_dic_manager " + "VALUES (16, 0, 12299, 'tyce.zip', '汉英通用词典', '涉及常见单词，英语四、六级,托福,雅思等等常见词汇。', 'http://res.dictionary.example/meddic/img/tyce.png', 'http://www.dictionary.example/api/meddic/dicdownload.php?name=tyce.zip', 8017948, 27426488, '36万', 0, 0, '2013-3-11');");
			db.setTransactionSuccessful();	//设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction();			//处理完成
		}
	}

	/**
	 * Neither oldVersion nor newVersion is read, so every upgrade runs the same steps. It creates
	 * t_dic_manager if missing and inserts the same four rows as onCreate where they are missing,
	 * in its own transaction.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// Only t_dic_manager is touched; the other tables and their rows are left as they are
			// across an upgrade.
			db.beginTransaction();
			//创建字典管理表
			db.execSQL("CREATE TABLE IF NOT EXISTS t_dic_manager(id integer primary key,dic_state integer,dicID  integer,fileName  TEXT,dicName  TEXT,detailDesc TEXT,imageURL  TEXT,fileURL  TEXT,fileSize  long,fileRealSize  long,itemNum  TEXT,dicType  TEXT,price  TEXT,updateTime  TEXT);");
			//初始插入字典
			db.execSQL("INSERT OR IGNORE INTO t_dic_manager " + "VALUES (13, 0, 12296, 'medec.zip', '英汉医学词典', '囊括基础医学、临床医学、军事医学、预防医学、中医药学、药学及相关学科词汇的大型综合医学词典。', 'http://res.dictionary.example/meddic/img/medec.png', 'http://www.dictionary.example/api/meddic/dicdownload.php?name=medec.zip', 16458405, 56264149, '65.4万', 0, 0, '2013-3-11');");
			// INSERT OR IGNORE skips a row whose id already exists, so an existing row, including
			// a changed dic_state, is kept, and repeated upgrades add each id at most once.
			db.execSQL("INSERT OR IGNORE INTO t_dic_manager " + "VALUES (14, 0, 12297, 'medce.zip', '汉英医学词典', '囊括基础医学、临床医学、军事医学、预防医学、中医药学、药学及相关学科词汇的大型综合医学词典。', 'http://res.dictionary.example/meddic/img/medce.png', 'http://www.dictionary.example/api/meddic/dicdownload.php?name=medce.zip', 14651669, 51436976, '60.3万', 0, 0, '2013-3-11');");
			db.execSQL("INSERT OR IGNORE INTO t_dic_manager " + "VALUES (15, 0, 12298, 'tyec.zip', '英汉通用词典', '涉及常见单词，英语四、六级,托福,雅思等等常见词汇。', 'http://res.dictionary.example/meddic/img/tyec.png', 'http://www.dictionary.example/api/meddic/dicdownload.php?name=tyec.zip', 8570490, 27524906, '35万', 0, 0, '2013-3-11');");
			db.execSQL("INSERT OR IGNORE INTO t_dic_manager " + "VALUES (16, 0, 12299, 'tyce.zip', '汉英通用词典', '涉及常见单词，英语四、六级,托福,雅思等等常见词汇。', 'http://res.dictionary.example/meddic/img/tyce.png', 'http://www.dictionary.example/api/meddic/dicdownload.php?name=tyce.zip', 8017948, 27426488, '36万', 0, 0, '2013-3-11');");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

}
