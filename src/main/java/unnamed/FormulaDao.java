/*
 * Stores saved formulas in the formula_collection table of the user database through
 * FormulaDbHelper's reflective insert, query and delete. Rows are matched by class name rather
 * than row id.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class FormulaDao {

    private FormulaDbHelper dbHelper;

    public FormulaDao(Context context) {
        dbHelper = new FormulaDbHelper(context, StoragePaths.medcalcUserDbPath, null, 1);
    }

    public long insertFormula(CollectedFormula collectedFormula) {
        return dbHelper.insertObject("formula_collection", collectedFormula);
    }

    /**
     * Loads all matching rows only to test whether any exist, so one match or several both give
     * true.
     */
    public boolean existsByClassName(String className) {
        List result = dbHelper.queryList("SELECT * FROM formula_collection WHERE class_name=?", new String[]{className}, CollectedFormula.class.getName());
        return (null != result && !result.isEmpty());
    }

    public int deleteByClassName(String className) {
        return dbHelper.deleteRows("formula_collection", "class_name=?", new String[]{className});
    }

    /**
     * Lists newest first by reg_dt.
     */
    public List findAll() {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM ").append("formula_collection").append(" ORDER BY reg_dt DESC ");
        return dbHelper.queryList(sb.toString(), null, CollectedFormula.class.getName());
    }

    public int deleteAll() {
        return dbHelper.deleteRows("formula_collection", null, null);
    }
}
