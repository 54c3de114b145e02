/*
 * Lazily creates one shared UserDataDatabase; synchronized stops concurrent first calls from
 * creating two, and later context arguments are ignored.
 */
package unnamed;

import android.content.Context;

public class UserDataDatabaseProvider {
    private static UserDataDatabase dbUtil;

    public synchronized static UserDataDatabase getInstance(Context context) {
        if (dbUtil == null) {
            dbUtil = new UserDataDatabase(context);
        }
        return dbUtil;
    }
}
