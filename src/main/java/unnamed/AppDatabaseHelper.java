/*
 * Sets up the app's local SQLite schema. A fresh install creates six tables in one batch through
 * the inherited execDdl. A version bump runs a smaller set of statements that brings older
 * databases forward. Every CREATE uses IF NOT EXISTS, so running a statement against a table that
 * already exists does nothing.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class AppDatabaseHelper extends DbHelper {
    public AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These table definitions are repeated verbatim in onUpgrade, so a column change has to be
        // made in both places or fresh and upgraded databases will end up with different layouts.
        List<String> sqls = new ArrayList();
        sqls.add("CREATE TABLE IF NOT EXISTS mark(id integer primary key,branch_id integer,branch_name  varchar,type integer,sub_type integer,content_id integer,content_sub_id integer, title varchar,time varchar,userid varchar)");
        sqls.add("CREATE TABLE IF NOT EXISTS cache_data(id integer primary key, type integer,data varchar,time varchar,userid varchar)");
        sqls.add("CREATE TABLE IF NOT EXISTS offline_data(id integer primary key,branch_id integer,branch_name  varchar,type integer,sub_type integer, guideline_id  integer,guideline_sub_id integer,title varchar, author varchar,publish_date varchar,file_name varchar,file_new_name varchar,download_flag integer,time varchar,url text)");
        sqls.add("CREATE TABLE IF NOT EXISTS schedule_tag_date(tagID integer primary key,year integer,month integer,day integer,scheduleTypeID integer,scheduleID integer,is_blw_join integer,meeting_template integer,is_data integer)");
        sqls.add("CREATE TABLE IF NOT EXISTS full_search_help(pmid integer primary key,title varchar(200),helpdate varchar(10))");
        sqls.add("CREATE TABLE IF NOT EXISTS capture_result(id integer primary key,type integer,scan_result varchar,scan_time varchar,userid varchar)");
        super.execDdl(db, sqls);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This runs on every upgrade whatever oldVersion is, and IF NOT EXISTS leaves an existing
        // full_search_help table untouched.
        List<String> sqls = new ArrayList();
        sqls.add("CREATE TABLE IF NOT EXISTS full_search_help(pmid integer primary key,title varchar(200),helpdate varchar(10))");
        super.execDdl(db, sqls);
        // Versions up to 5 have an outdated schedule_tag_date layout; rebuild it
        if (oldVersion <= 5) {
            // Dropping the table discards every stored tag row, and it is recreated empty.
            db.execSQL("DROP TABLE IF EXISTS schedule_tag_date");
            db.execSQL("CREATE TABLE IF NOT EXISTS schedule_tag_date(tagID integer primary key,year integer,month integer,day integer,scheduleTypeID integer,scheduleID integer,is_blw_join integer,meeting_template integer,is_data integer)");
        }
        // The version checks are independent ifs rather than else-if, so they add up: upgrading
        // from 5 runs both blocks, upgrading from 6 runs only this one, and upgrading from 7 or
        // later runs neither.
        if (oldVersion <= 6) {
            db.execSQL("CREATE TABLE IF NOT EXISTS capture_result(id integer primary key,type integer,scan_result varchar,scan_time varchar,userid varchar)");
        }
    }
}
