package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the formula database that CalcLoadingActivity unzips from assets (tool_calc/medcalc.zip)
 * into StoragePaths.dbDir: table category(id, parent_id, name_cn, name_en) and table
 * formula(id, category_id, name_cn, name_en, class_name).
 */
public class CategoryStore {
    public static final String DB_NAME = "medcalc.db";

    private Context context;

    public CategoryStore(Context context) {
        this.context = context;
    }

    /**
     * Formulas whose Chinese or English name contains the keyword; null or empty gives all.
     */
    public List findByKeyword(String keyword) {
        if (keyword == null || keyword.trim().length() == 0) {
            return query("SELECT id, category_id, name_cn, name_en, class_name FROM formula ORDER BY id", null, FormulaItem.class);
        }
        String like = "%" + keyword.trim() + "%";
        return query("SELECT id, category_id, name_cn, name_en, class_name FROM formula WHERE name_cn LIKE ? OR name_en LIKE ? ORDER BY id",
                new String[]{like, like}, FormulaItem.class);
    }

    public List findByCategoryId(Integer categoryId) {
        return query("SELECT id, category_id, name_cn, name_en, class_name FROM formula WHERE category_id=? ORDER BY id",
                new String[]{String.valueOf(categoryId)}, FormulaItem.class);
    }

    public List findByParentId(Integer parentId) {
        return query("SELECT id, parent_id, name_cn, name_en FROM category WHERE parent_id=? ORDER BY id",
                new String[]{String.valueOf(parentId)}, CategoryNode.class);
    }

    private List query(String sql, String[] params, Class type) {
        List list = new ArrayList();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(StoragePaths.dbDir + StoragePaths.separator + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(sql, params);
        try {
            while (cursor.moveToNext()) {
                Object row = BaseDbHelper.createInstance(type.getName());
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    BaseDbHelper.setValueFromCursor(row, i, cursor);
                }
                list.add(row);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return list;
    }
}
