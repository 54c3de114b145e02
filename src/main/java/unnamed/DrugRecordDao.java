/*
 * Keeps the user's own data in a local SQLite database at StoragePaths.drugrefUserDbPath.
 * Collected drugs go in DRUG_SEARCH_COLLECTION and examined drug pairs in EXAMINE_HISTORY. Each
 * method gets a handle from the shared helper and runs one query, insert or delete, and the write
 * methods and list readers close the handle afterwards. Collection rows are matched by relation id
 * together with data type. History rows are matched by their autoincrement id or by the drug pair,
 * and the readers turn cursor rows into DrugInfo or ExamineDrugItem objects.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DrugRecordDao
{
    /**
     * All methods share this field and each call reassigns it, so one call's handle replaces the
     * one left by the previous call.
     */
    private SQLiteDatabase database;
    private DrugSearchDbHelper dbHelper;

    /**
     * Each method below asks this helper for a readable or writable handle when it runs.
     */
    public DrugRecordDao(Context context)
    {
        this.dbHelper = new DrugSearchDbHelper(context, 
        StoragePaths.drugrefUserDbPath, null, 1);
    }

    /**
     * Counts rows whose relation_id and data_type both match the drug, so any match, duplicates
     * included, gives true. The numbers are written straight into the SQL text: relation id
     * 1200005 with data type 2 gives WHERE dsc.relation_id=(1200005) AND dsc.data_type=(2).
     */
    public boolean isCollected(FavoriteDrug favoriteDrug) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT dsc.* ").append("FROM DRUG_SEARCH_COLLECTION AS dsc ").append("WHERE ")
        .append("dsc.relation_id=(").append(favoriteDrug.relationId).append(")").append(" AND ")
        .append("dsc.data_type=(").append(favoriteDrug.dataType).append(")");
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery(builder.toString(), null);
        boolean isCollected;
        if (cursor.getCount() == 0)
            isCollected = false;
        else
            isCollected = true;
        cursor.close();
        return isCollected;
    }

    public void addCollection(FavoriteDrug favoriteDrug)
    {
        // Nothing here checks isCollected first, so calling this twice stores two rows for the
        // same drug. The table fills in the id column by autoincrement.
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("drugID", Integer.valueOf(favoriteDrug.drugId));
        values.put("pid", favoriteDrug.pid);
        values.put("name_cn", favoriteDrug.nameCn);
        values.put("name_en", favoriteDrug.nameEn);
        values.put("ab_phonetic", favoriteDrug.abPhonetic);
        values.put("relation_id", Integer.valueOf(favoriteDrug.relationId));
        values.put("name_view", favoriteDrug.nameView);
        values.put("data_type", Integer.valueOf(favoriteDrug.dataType));
        // regdate is stored as a long, but getCollectionList orders by id rather than regdate.
        values.put("regdate", Long.valueOf(favoriteDrug.regdate));
        database.insert("DRUG_SEARCH_COLLECTION", null, values);
        database.close();
    }

    /**
     * Deletes every row matching the drug's relation id and data type, both passed as bound string
     * arguments. Exceptions are printed and not rethrown.
     */
    public boolean removeCollection(FavoriteDrug favoriteDrug)
    {
        boolean result = false;
        try
        {
            database = dbHelper.getWritableDatabase();
            database.delete("DRUG_SEARCH_COLLECTION", "relation_id = ? AND data_type = ?", new String[] { 
            favoriteDrug.relationId + "", favoriteDrug.dataType + "" });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The finally block closes the handle even when the delete throws.
            if (database != null)
                database.close();

        }

        return result;
    }

    /**
     * Reads the collected drugs of one data type, newest first by autoincrement id. Only drugId,
     * relationId and nameView are filled in each DrugInfo.
     */
    public List<DrugInfo> getCollectionList(int dataType)
    {
        List<DrugInfo> drugs = new ArrayList<DrugInfo>();
        StringBuilder sql = new StringBuilder();
        
        sql.append("SELECT dsc.drugID AS drugID, ")
        .append("dsc.relation_id AS RelationID, ")
        .append("dsc.name_view AS NameView").append(" ")
        .append("FROM DRUG_SEARCH_COLLECTION AS dsc ")
        .append(" WHERE dsc.data_type=").append(dataType)
        .append(" ORDER BY dsc.id DESC");
        
        database = dbHelper.getReadableDatabase();
        
        Cursor cursor = database.rawQuery(sql.toString(), null);
        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop returns an empty
        // list at once.
        cursor.moveToFirst();
        // The outer loop never starts a second pass. Its only exit is the return once the cursor
        // is past the last row, and that return also closes the cursor and the database.
        while (true)
        {
            while (true)
            {
                DrugInfo drugInfo;
                if (cursor.isAfterLast())
                {
                    cursor.close();
                    database.close();
                    return drugs;
                }
                drugInfo = new DrugInfo();
                // These column lookups use the aliases given in the SELECT, so renaming an alias
                // there means changing these names too.
                drugInfo.drugId = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("drugID")));
                drugInfo.relationId = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("RelationID")));
                drugInfo.nameView = cursor.getString(cursor.getColumnIndex("NameView"));
                drugs.add(drugInfo);
                cursor.moveToNext();
            }
        }
    }

    /**
     * Looks for a history row of the same data type and, on a hit, writes its id into drugItem.id
     * so the caller can reuse or delete that row. Only the first matching row is read.
     */
    public boolean findExamineHistory(ExamineDrugItem drugItem)
    {
        boolean result = false;
        String[] selectionArgs = null;
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ").append("eh.id ").append("FROM ").append("EXAMINE_HISTORY")
        .append(" AS eh ").append("WHERE").append(" ");
        sql.append(" eh.data_type=").append(drugItem.dataType);

        // Without a search condition id, the match is on all four drug ids, written into the SQL.
        // For example, searched drugs 3 and 4 viewed as 3 and 4 add AND eh.viewDrugOne=3 AND
        // eh.viewDrugTwo=4 AND eh.searchDrugOne=3 AND eh.searchDrugTwo=4. With a condition id,
        // only that id is compared, bound through the ? placeholder.
        if (drugItem.searchConditionId == null)
        {
            sql.append(" AND eh.viewDrugOne=").append(drugItem.viewDrugOne).append(" AND eh.viewDrugTwo=")
            .append(drugItem.viewDrugTwo).append(" AND eh.searchDrugOne=").append(drugItem.searchDrugOne).append(" AND eh.searchDrugTwo=")
            .append(drugItem.searchDrugTwo);
        }
        else
        {
            sql.append(" AND eh.searchConditionId=(?) ");
            selectionArgs = new String[] { drugItem.searchConditionId };
        }

        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery(sql.toString(), selectionArgs);

        if (cursor.getCount() == 0)
        {
            result = false;
        }
        else
        {
            cursor.moveToFirst();
            drugItem.id = cursor.getInt(cursor.getColumnIndex("id"));
            result = true;
        }

        cursor.close();
        return result;
    }

    /**
     * Inserts one history row with every ExamineDrugItem field except id, which the table assigns.
     * A repeated pair adds a second row unless the caller checked findExamineHistory first.
     */
    public void addExamineHistory(ExamineDrugItem drugItem)
    {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("drugDrugCheckId", Integer.valueOf(drugItem.drugDrugCheckId));
        values.put("searchDrugOne", Integer.valueOf(drugItem.searchDrugOne));
        values.put("searchDrugTwo", Integer.valueOf(drugItem.searchDrugTwo));
        values.put("searchDrugOneName", drugItem.searchDrugOneName);
        values.put("searchDrugTwoName", drugItem.searchDrugTwoName);
        values.put("viewDrugOne", Integer.valueOf(drugItem.viewDrugOne));
        values.put("viewDrugTwo", Integer.valueOf(drugItem.viewDrugTwo));
        values.put("viewDrugOneName", drugItem.viewDrugOneName);
        values.put("viewDrugTwoName", drugItem.viewDrugTwoName);
        values.put("searchConditionId", drugItem.searchConditionId);
        values.put("searchConditionNm", drugItem.searchConditionNm);
        values.put("data_type", Integer.valueOf(drugItem.dataType));
        values.put("regdate", Long.valueOf(drugItem.regdate));
        database.insert("EXAMINE_HISTORY", null, values);
        database.close();
    }

    /**
     * Deletes by row id, so drugItem.id must already be filled, for example by findExamineHistory
     * or a list read. It returns false only when an exception was caught, and it uses a local
     * handle rather than the shared field.
     */
    public boolean deleteExamineHistory(ExamineDrugItem drugItem)
    {
        boolean result = true;

        SQLiteDatabase db = null;
        try
        {
            db = dbHelper.getWritableDatabase();
            String[] params = new String[1];
            params[0] = String.valueOf(drugItem.id);
            db.delete("EXAMINE_HISTORY", "id = ?", params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = false;
        }
        finally
        {
            if (db != null)
            {
                db.close();
            }
        }

        return result;
    }

    /**
     * Public entry that allows the query one retry.
     */
    public List<ExamineDrugItem> getExamineHistoryList(int dataType)
    {
        return getExamineHistoryList(dataType, true);
    }

    /**
     * Loads all history rows of one data type, newest regdate first, into ExamineDrugItem objects
     * with every selected column set.
     */
    private List<ExamineDrugItem> getExamineHistoryList(int dataType, boolean retry)
    {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ").append("eh.id, ").append("eh.drugDrugCheckId, ")
        .append("eh.searchDrugOne, ").append("eh.searchDrugTwo, ")
        .append("eh.searchDrugOneName, ").append("eh.searchDrugTwoName, ")
        .append("eh.viewDrugOne, ").append("eh.viewDrugTwo, ")
        .append("eh.viewDrugOneName, ").append("eh.viewDrugTwoName, ")
        .append("eh.searchConditionId, ").append("eh.searchConditionNm, ")
        .append("eh.data_type ").append("FROM ").append("EXAMINE_HISTORY")
        .append(" AS eh ").append(" WHERE ").append(" eh.data_type= ").append(dataType)
        .append(" order by eh.regdate desc");
        List<ExamineDrugItem> examineItems;
        try
        {
            // The list is rebuilt inside the try, so rows gathered by a failed pass are dropped
            // when the retry result or the empty list replaces them.
            examineItems = new ArrayList<ExamineDrugItem>();
            this.database = dbHelper.getReadableDatabase();
            Cursor cursor = this.database.rawQuery(sql.toString(), null);
            cursor.moveToFirst();
            while (true)
            {
                if (cursor.isAfterLast())
                {
                    cursor.close();
                    this.database.close();
                    break;
                }
                ExamineDrugItem item = new ExamineDrugItem();
                item.id = cursor.getInt(cursor.getColumnIndex("id"));
                item.drugDrugCheckId = cursor.getInt(cursor.getColumnIndex("drugDrugCheckId"));
                item.searchDrugOne = cursor.getInt(cursor.getColumnIndex("searchDrugOne"));
                item.searchDrugTwo = cursor.getInt(cursor.getColumnIndex("searchDrugTwo"));
                item.searchDrugOneName = cursor.getString(cursor.getColumnIndex("searchDrugOneName"));
                item.searchDrugTwoName = cursor.getString(cursor.getColumnIndex("searchDrugTwoName"));
                item.viewDrugOne = cursor.getInt(cursor.getColumnIndex("viewDrugOne"));
                item.viewDrugTwo = cursor.getInt(cursor.getColumnIndex("viewDrugTwo"));
                item.viewDrugOneName = cursor.getString(cursor.getColumnIndex("viewDrugOneName"));
                item.viewDrugTwoName = cursor.getString(cursor.getColumnIndex("viewDrugTwoName"));
                item.searchConditionId = cursor.getString(cursor.getColumnIndex("searchConditionId"));
                item.searchConditionNm = cursor.getString(cursor.getColumnIndex("searchConditionNm"));
                item.dataType = cursor.getInt(cursor.getColumnIndex("data_type"));
                examineItems.add(item);
                cursor.moveToNext();
            }
        }
        catch (Exception e)
        {
            // retry the whole query once on failure, then return an empty list
            e.printStackTrace();
            examineItems = retry ? getExamineHistoryList(dataType, false) : new ArrayList<ExamineDrugItem>();
        }

        return examineItems;
    }
}
