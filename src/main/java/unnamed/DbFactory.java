/*
 * Hands out one shared CacheDbHelper and one shared HospitalDao, each built lazily on the first
 * call with the Context given then and reused afterwards. Both getters first refuse to run when
 * external storage is not mounted.
 */
package unnamed;

import android.content.Context;

public class DbFactory {
	private static CacheDbHelper dbHelper;
	private static HospitalDao cacheHelper ;
	public static synchronized CacheDbHelper getDbHelper(Context context){
		if(!AppUtils.isExternalStorageMounted()){
			// sneakyThrow rethrows the checked Exception as it is, so the caller gets an Exception
			// carrying the storage error message with no throws clause; the leading throw only
			// satisfies Java's flow rules, since the call never returns.
			throw DbFactory.<RuntimeException>sneakyThrow(new Exception(AppUtils.getSdcardErrorMessage()));
		}
		if (dbHelper == null) {
			dbHelper = new CacheDbHelper(context);
		}
		
		return dbHelper;	
	}
	public static synchronized HospitalDao getCacheHelper(Context context){
		if(!AppUtils.isExternalStorageMounted()){
			throw DbFactory.<RuntimeException>sneakyThrow(new Exception(AppUtils.getSdcardErrorMessage()));
		}
		if (cacheHelper == null) {
			cacheHelper = new HospitalDao(context);
		}
		return cacheHelper ;
	}

	// 抛出受检异常而无需在方法上声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
