/*
 * Hands out one shared DrugDao and one shared DrugRecordDao, each built lazily on its first
 * request, and refuses both while external storage is not mounted. Both getters are static
 * synchronized, so they lock on the class, and concurrent first calls build only one instance of
 * each.
 */
package unnamed;

import android.content.Context;

public class DaoFactory
{
    private static DrugDao drugDao;
    private static DrugRecordDao historyDao;

    public static synchronized DrugDao getDrugDao(Context context)
    {
        try
        {
            // The storage check runs on every call, not only the first, so a DAO that is already
            // cached is still withheld when storage is gone. The Exception carries the AppUtils
            // message and leaves unchecked through rethrow.
            if (!AppUtils.isExternalStorageMounted())
                throw new Exception(AppUtils.getSdcardErrorMessage());
            if (drugDao == null)
                drugDao = new DrugDao(context);
            return drugDao;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public static synchronized DrugRecordDao getHistoryDao(Context context)
    {
        try
        {
            if (!AppUtils.isExternalStorageMounted())
                throw new Exception(AppUtils.getSdcardErrorMessage());
            if (historyDao == null)
                historyDao = new DrugRecordDao(context);
            return historyDao;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown
        // unchanged. The RuntimeException return type exists only so callers can write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
