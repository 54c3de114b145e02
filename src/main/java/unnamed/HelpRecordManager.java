/*
 * Thin layer over CacheDbHelper for help records: it inserts a record, lists all of them and
 * checks whether a PubMed id is already stored.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class HelpRecordManager {
	private Context context;
	private CacheDbHelper database;

	public HelpRecordManager(Context context) {
		this.context = context;
		database = new CacheDbHelper(this.context);
	}

	/**
	 * Returns the helper's row id; callers treat a value above 0 as success.
	 */
	public long insertRecord(FullSearchHelp record) {
		return database.insertFullSearchHelp(record);
	}

	public List getAllRecords() {
		return database.getFullSearchHelps();
	}

	public boolean isRecorded(Integer pmid) {
		return database.hasFullSearchHelp(pmid);
	}
}
