/*
 * Reads a region tree stored in a hospital table of a separate SQLite file and turns each row into
 * a MeetingItem, with code as meetingId and name as title. Each query method opens a readable
 * database through RegionDatabaseHelper and walks a cursor from the first row to the end. It then
 * closes both the cursor and the database before returning. Every result list is sorted by name
 * using localized collation.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

public class HospitalDao {

    private RegionDatabaseHelper dbHelper;
    /**
     * This field is reassigned at the start of each query and closed at its end, so between calls
     * it holds a closed handle.
     */
    private SQLiteDatabase database;

    public HospitalDao(Context context) {
        // The helper is opened on the file at StoragePaths.regionHospitalDbPath, at schema version
        // 1.
        this.dbHelper = new RegionDatabaseHelper(context, StoragePaths.regionHospitalDbPath, null, 1);
    }

    /**
     * Top-level entries are the rows whose parent_id is 0. An empty result gives an empty list,
     * because isAfterLast is already true after moveToFirst.
     */
    public ArrayList getRootRegions() {
        ArrayList data = new ArrayList();
        this.database = this.dbHelper.getReadableDatabase();
        Cursor cursor = this.database.rawQuery("SELECT * FROM hospital WHERE parent_id=0 ORDER BY name COLLATE LOCALIZED ASC", null);
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            MeetingItem item = new MeetingItem();
            item.meetingId = cursor.getLong(cursor.getColumnIndex("code"));
            item.title = cursor.getString(cursor.getColumnIndex("name"));
            data.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        this.database.close();
        return data;
    }

    /**
     * parentId is bound as a query argument and compared with parent_id. The items returned carry
     * code, not id, in meetingId.
     */
    public ArrayList getChildRegions(String parentId) {
        ArrayList data = new ArrayList();
        this.database = this.dbHelper.getReadableDatabase();
        Cursor cursor = this.database.rawQuery("SELECT * FROM hospital WHERE parent_id=? ORDER BY name COLLATE LOCALIZED ASC", new String[]{parentId});
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            MeetingItem item = new MeetingItem();
            item.meetingId = cursor.getLong(cursor.getColumnIndex("code"));
            item.title = cursor.getString(cursor.getColumnIndex("name"));
            data.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        this.database.close();
        return data;
    }

    public ArrayList getChildRegionsByName(String parentName) {
        ArrayList data = new ArrayList();
        String parentId = "";
        this.database = this.dbHelper.getReadableDatabase();
        // If several rows share the name, only the first row the query returns is used as the
        // parent.
        Cursor cursor = this.database.rawQuery("SELECT id FROM hospital WHERE name=?", new String[]{parentName});
        if (cursor.moveToFirst()) {
            parentId = cursor.getString(cursor.getColumnIndex("id"));
        }
        // An unknown name leaves parentId empty, so no child query runs and an empty list comes
        // back. The first cursor is still closed below.
        if (!TextUtils.isEmpty(parentId)) {
            cursor.close();
            cursor = this.database.rawQuery("SELECT * FROM hospital WHERE parent_id=? ORDER BY name COLLATE LOCALIZED ASC", new String[]{parentId});
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                MeetingItem item = new MeetingItem();
                item.meetingId = cursor.getLong(cursor.getColumnIndex("code"));
                item.title = cursor.getString(cursor.getColumnIndex("name"));
                data.add(item);
                cursor.moveToNext();
            }
        }
        cursor.close();
        this.database.close();
        return data;
    }
}
