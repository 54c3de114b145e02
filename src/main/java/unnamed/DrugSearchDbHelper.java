/*
 * Creates the two tables of the user database when onCreate is called: DRUG_SEARCH_COLLECTION for
 * collected drugs and EXAMINE_HISTORY for examined drug pairs, each keyed by an autoincrement id.
 * The DDL list runs through execDdl from the DbHelper base class, and onUpgrade does nothing.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DrugSearchDbHelper extends DbHelper {

    public DrugSearchDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        List<String> ddlList = new ArrayList<String>();
        // IF NOT EXISTS makes these statements do nothing when the tables are already present. The
        // column names here must match the strings DrugRecordDao uses.
        ddlList.add("CREATE TABLE IF NOT EXISTS DRUG_SEARCH_COLLECTION (id  INTEGER PRIMARY KEY AUTOINCREMENT, drugID  INTEGER, pid  TEXT, name_cn  TEXT, name_en  TEXT, ab_phonetic  TEXT, relation_id  INTEGER, name_view  TEXT, data_type INTEGER, regdate bigint(30));");
        ddlList.add("CREATE TABLE IF NOT EXISTS EXAMINE_HISTORY (id INTEGER PRIMARY KEY AUTOINCREMENT, drugDrugCheckId INTEGER, searchDrugOne INTEGER, searchDrugTwo INTEGER, searchDrugOneName TEXT, searchDrugTwoName TEXT, viewDrugOne INTEGER, viewDrugTwo INTEGER, viewDrugOneName TEXT, viewDrugTwoName TEXT, searchConditionId TEXT, searchConditionNm TEXT, data_type INTEGER, regdate bigint(30));");

        super.execDdl(db, ddlList);
    }

    /**
     * With an empty onUpgrade, a higher version number leaves existing tables exactly as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
