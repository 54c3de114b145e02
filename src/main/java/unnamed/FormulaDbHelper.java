/*
 * Creates the formula_collection table on first open, with an autoincrement id, two name columns,
 * a class name and a registration-time column. onUpgrade does nothing, so a version bump keeps the
 * existing table.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class FormulaDbHelper extends BaseDbHelper {

    public FormulaDbHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dbName, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        List ddlArr = new ArrayList();
        // Column names must match the strings in the saved object's public fields and its setter
        // names, because BaseDbHelper maps both by name.
        ddlArr.add("CREATE TABLE IF NOT EXISTS formula_collection (id INTEGER PRIMARY KEY AUTOINCREMENT, name_cn TEXT, name_en TEXT, class_name TEXT, reg_dt long);");
        super.executeDdl(db, ddlArr);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
