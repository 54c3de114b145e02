package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * Where the dictionary keeps its files on external storage: the engine data unpacked from
 * assets tool_dic/Documents.zip (DATA_DIR, also the engine's root, SDK_PATH), the installed packs
 * (DIC_DIR), the cache, the last word's sound file and the OCR language data.
 */
public class DicPaths {
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "DravoNexMedDic" + File.separator;
    public static final String DATA_DIR = BASE_DIR + "data" + File.separator;
    public static final String DIC_DIR = DATA_DIR + "dic" + File.separator;
    public static final String CACHE_DIR = BASE_DIR + "cache" + File.separator;
    /** The folder the engine is started on (it holds MedDicSDK.ini). */
    public static final String SDK_PATH = DATA_DIR;
    /** The sound of the word looked up last, downloaded before it is played. */
    public static final String SOUND_FILE_PATH = CACHE_DIR + "sound.mp3";
    /** Holds tessdata/eng.traineddata for the OCR engine. */
    public static final String TESS_DATA_PATH = DATA_DIR;
    /** Optional pictures the user may put in place of the splash and the search background. */
    public static final String LOADING_IMAGE_PATH = BASE_DIR + "loading.png";
    public static final String searchBgPath = BASE_DIR + "search_bg.png";

    /**
     * The free edition is what a user without VIP gets (trial days): some entries are kept for
     * the full edition (DicTextFilter).
     */
    public static boolean isFreeEdition() {
        return AppPrefs.userConfig == null || AppPrefs.userConfig.getInt("user.isVIP", 0) != 1;
    }
}
