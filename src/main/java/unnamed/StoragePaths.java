package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files on external storage: the app root, its databases and the zips
 * they come from.
 */
public class StoragePaths {
    public static final String separator = File.separator;
    /** One level under external storage: FileUtils creates the app's folders with mkdir (one level). */
    public static final String appRoot = Environment.getExternalStorageDirectory().getPath()
            + separator + "dorvebex_palmneuro";
    public static final String dbDir = appRoot + separator + "db";
    public static final int dbVersion = 1;
    /** Provinces, cities and hospitals (table hospital), unzipped from assets home/region_hospital.zip. */
    public static final String regionHospitalDbPath = dbDir + separator + "region_hospital.db";
    /** The user's own data: marks, offline data, cache, scan results. */
    public static final String appUserDbPath = dbDir + separator + "app_user.db";
    public static final String drugrefZipPath = appRoot + separator + "drugref.zip";
    public static final String drugrefDbPath = dbDir + separator + "drugref.db";
    public static final String drugrefUserDbPath = dbDir + separator + "drugref_user.db";
    public static final String medcalcUserDbPath = dbDir + separator + "medcalc_user.db";
}
