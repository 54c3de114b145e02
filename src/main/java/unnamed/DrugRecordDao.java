package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes collected drugs and pair-check history through DrugSearchDbHelper at schema
 * version 1.
 */
public class DrugRecordDao
{
    private SQLiteDatabase database;
    private DrugSearchDbHelper dbHelper;

    public DrugRecordDao(Context paramContext)
    {
        this.dbHelper = new DrugSearchDbHelper(paramContext, 
        StoragePaths.drugrefUserDbPath, null, 1);
    }

    /**
     * A drug counts as collected by its relation id plus data type, not by drug id. Only the
     * cursor is closed here; the database stays open.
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

    /**
     * Inserts unconditionally, so a second call stores a duplicate; check isCollected first. The
     * database is closed afterwards, so every method fetches it again.
     */
    public void addCollection(FavoriteDrug favoriteDrug)
    {
        database = dbHelper.getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("drugID", Integer.valueOf(favoriteDrug.drugId));
        localContentValues.put("pid", favoriteDrug.pid);
        localContentValues.put("name_cn", favoriteDrug.nameCn);
        localContentValues.put("name_en", favoriteDrug.nameEn);
        localContentValues.put("ab_phonetic", favoriteDrug.abPhonetic);
        localContentValues.put("relation_id", Integer.valueOf(favoriteDrug.relationId));
        localContentValues.put("name_view", favoriteDrug.nameView);
        localContentValues.put("data_type", Integer.valueOf(favoriteDrug.dataType));
        localContentValues.put("regdate", Long.valueOf(favoriteDrug.regdate));
        database.insert("DRUG_SEARCH_COLLECTION", null, localContentValues);
        database.close();
    }

    /**
     * Deletes every row matching the relation id and data type. The result is false on every path,
     * and a failure is only printed.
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
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        finally
        {
            if (database != null)
                database.close();

        }

        return result;
    }

    /**
     * Collected drugs of one data type, most recently inserted first (highest id). An empty table
     * gives an empty list.
     */
    public List<DrugInfo> getCollectionList(int dataType)
    {
        List<DrugInfo> localSimpleDrugInfo = new ArrayList<DrugInfo>();
        StringBuilder localStringBuilder = new StringBuilder();
        
        // The aliases RelationID and NameView must match the getColumnIndex names in the loop
        // below.
        localStringBuilder.append("SELECT dsc.drugID AS drugID, ")
        .append("dsc.relation_id AS RelationID, ")
        .append("dsc.name_view AS NameView").append(" ")
        .append("FROM DRUG_SEARCH_COLLECTION AS dsc ")
        .append(" WHERE dsc.data_type=").append(dataType)
        .append(" ORDER BY dsc.id DESC");
        
        database = dbHelper.getReadableDatabase();
        
        Cursor cursor = database.rawQuery(localStringBuilder.toString(), null);
        // On an empty cursor moveToFirst leaves it after the last row, so the loop exits at once.
        cursor.moveToFirst();
        // The only exit is the after-last check, which closes the cursor and database before
        // returning.
        while (true)
        {
            while (true)
            {
                DrugInfo localDrugInfo;
                if (cursor.isAfterLast())
                {
                    cursor.close();
                    database.close();
                    return localSimpleDrugInfo;
                }
                localDrugInfo = new DrugInfo();
                localDrugInfo.drugId = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("drugID")));
                localDrugInfo.relationId = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("RelationID")));
                localDrugInfo.nameView = cursor.getString(cursor.getColumnIndex("NameView"));
                localSimpleDrugInfo.add(localDrugInfo);
                cursor.moveToNext();
            }
        }
    }

    /**
     * Looks up a history row of the same data type. Without a condition id it matches all four
     * drug ids; with one it matches that id alone. On a hit, the first row's id is written into
     * drugItem.id.
     */
    public boolean findExamineHistory(ExamineDrugItem drugItem)
    {
        boolean result = false;
        String[] selectionArgs = null;
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("SELECT ").append("eh.id ").append("FROM ").append("EXAMINE_HISTORY")
        .append(" AS eh ").append("WHERE").append(" ");
        localStringBuilder.append(" eh.data_type=").append(drugItem.dataType);

        if (drugItem.searchConditionId == null)
        {
            localStringBuilder.append(" AND eh.viewDrugOne=").append(drugItem.viewDrugOne).append(" AND eh.viewDrugTwo=")
            .append(drugItem.viewDrugTwo).append(" AND eh.searchDrugOne=").append(drugItem.searchDrugOne).append(" AND eh.searchDrugTwo=")
            .append(drugItem.searchDrugTwo);
        }
        else
        {
            // The condition id is bound as a parameter, while the drug ids above are written into
            // the SQL text.
            localStringBuilder.append(" AND eh.searchConditionId=(?) ");
            selectionArgs = new String[] { drugItem.searchConditionId };
        }

        database = dbHelper.getReadableDatabase();
        Cursor myCursorLocation = database.rawQuery(localStringBuilder.toString(), selectionArgs);

        if (myCursorLocation.getCount() == 0)
        {
            result = false;
        }
        else
        {
            myCursorLocation.moveToFirst();
            drugItem.id = myCursorLocation.getInt(myCursorLocation.getColumnIndex("id"));
            result = true;
        }

        myCursorLocation.close();
        // Only the cursor is closed; the database stays open for the next call.
        return result;
    }

    /**
     * Inserts a new row every time; call findExamineHistory first to avoid duplicates. regdate
     * sets this row's place in getExamineHistoryList.
     */
    public void addExamineHistory(ExamineDrugItem drugItem)
    {
        database = dbHelper.getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("drugDrugCheckId", Integer.valueOf(drugItem.drugDrugCheckId));
        localContentValues.put("searchDrugOne", Integer.valueOf(drugItem.searchDrugOne));
        localContentValues.put("searchDrugTwo", Integer.valueOf(drugItem.searchDrugTwo));
        localContentValues.put("searchDrugOneName", drugItem.searchDrugOneName);
        localContentValues.put("searchDrugTwoName", drugItem.searchDrugTwoName);
        localContentValues.put("viewDrugOne", Integer.valueOf(drugItem.viewDrugOne));
        localContentValues.put("viewDrugTwo", Integer.valueOf(drugItem.viewDrugTwo));
        localContentValues.put("viewDrugOneName", drugItem.viewDrugOneName);
        localContentValues.put("viewDrugTwoName", drugItem.viewDrugTwoName);
        localContentValues.put("searchConditionId", drugItem.searchConditionId);
        localContentValues.put("searchConditionNm", drugItem.searchConditionNm);
        localContentValues.put("data_type", Integer.valueOf(drugItem.dataType));
        localContentValues.put("regdate", Long.valueOf(drugItem.regdate));
        database.insert("EXAMINE_HISTORY", null, localContentValues);
        database.close();
    }

    /**
     * Deletes by drugItem.id alone, so the id must come from findExamineHistory or
     * getExamineHistoryList. Deleting zero rows still returns true; only an exception gives false.
     */
    public boolean deleteExamineHistory(ExamineDrugItem drugItem)
    {
        boolean result = true;

        SQLiteDatabase mDatabase = null;
        try
        {
            mDatabase = dbHelper.getWritableDatabase();
            String[] params = new String[1];
            params[0] = String.valueOf(drugItem.id);
            mDatabase.delete("EXAMINE_HISTORY", "id = ?", params);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            result = false;
        }
        finally
        {
            if (mDatabase != null)
            {
                mDatabase.close();
            }
        }

        return result;
    }

    /**
     * History rows of one data type, newest regdate first. regdate is used for ordering but is not
     * read into the items.
     */
    public List<ExamineDrugItem> getExamineHistoryList(int dataType)
    {
        return getExamineHistoryList(dataType, true);
    }

    private List<ExamineDrugItem> getExamineHistoryList(int dataType, boolean retry)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        // The selected column names must match the getColumnIndex names in the loop, which returns
        // -1 for a missing column.
        localStringBuilder.append("SELECT ").append("eh.id, ").append("eh.drugDrugCheckId, ")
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
            examineItems = new ArrayList<ExamineDrugItem>();
            this.database = dbHelper.getReadableDatabase();
            Cursor cursor = this.database.rawQuery(localStringBuilder.toString(), null);
            cursor.moveToFirst();
            while (true)
            {
                if (cursor.isAfterLast())
                {
                    cursor.close();
                    this.database.close();
                    break;
                }
                ExamineDrugItem localDrugExamineEntity = new ExamineDrugItem();
                localDrugExamineEntity.id = cursor.getInt(cursor.getColumnIndex("id"));
                localDrugExamineEntity.drugDrugCheckId = cursor.getInt(cursor.getColumnIndex("drugDrugCheckId"));
                localDrugExamineEntity.searchDrugOne = cursor.getInt(cursor.getColumnIndex("searchDrugOne"));
                localDrugExamineEntity.searchDrugTwo = cursor.getInt(cursor.getColumnIndex("searchDrugTwo"));
                localDrugExamineEntity.searchDrugOneName = cursor.getString(cursor.getColumnIndex("searchDrugOneName"));
                localDrugExamineEntity.searchDrugTwoName = cursor.getString(cursor.getColumnIndex("searchDrugTwoName"));
                localDrugExamineEntity.viewDrugOne = cursor.getInt(cursor.getColumnIndex("viewDrugOne"));
                localDrugExamineEntity.viewDrugTwo = cursor.getInt(cursor.getColumnIndex("viewDrugTwo"));
                localDrugExamineEntity.viewDrugOneName = cursor.getString(cursor.getColumnIndex("viewDrugOneName"));
                localDrugExamineEntity.viewDrugTwoName = cursor.getString(cursor.getColumnIndex("viewDrugTwoName"));
                localDrugExamineEntity.searchConditionId = cursor.getString(cursor.getColumnIndex("searchConditionId"));
                localDrugExamineEntity.searchConditionNm = cursor.getString(cursor.getColumnIndex("searchConditionNm"));
                localDrugExamineEntity.dataType = cursor.getInt(cursor.getColumnIndex("data_type"));
                examineItems.add(localDrugExamineEntity);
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
