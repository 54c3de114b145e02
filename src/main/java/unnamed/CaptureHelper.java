package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The dictionary's look-up settings, read from the dictionary preferences (PrefsHelper) each time
 * a screen searches, so a change saved elsewhere takes effect on the next look-up.
 */
public class CaptureHelper {
    /** Dictionary searched (engine object id); 0 searches every installed dictionary. */
    public Integer dictId = 0;
    /** Last argument of the engine's Search: how many entries a look-up returns at most. */
    public int searchMode = 100;
    /** Word type stored with a looked-up word (DicWordBean.type). */
    public Integer dictType = 2;
    /** 0 shows each entry's dictionary name, 1 shows the headword only. */
    public Integer displayMode = 0;
    /** Entry text size, 1 (smallest) to 5 (largest). */
    public Integer textSize = 3;
    public boolean useTraditional = false;
    /** Fuzzy matching of the typed word. */
    public boolean fuzzyEnabled = false;
    /** The clipboard floating look-up (FloatingService) is switched on. */
    public boolean initialized = false;
    /** Search while typing. */
    public boolean enabled = true;
    /** Page the web reader opens first (pref readWebHomePath); empty for none. */
    public String homePagePath = "";

    public void loadConfig(Context context) {
        SharedPreferences prefs = PrefsHelper.getSharedPreferences(context);
        loadConfig(context, prefs.getInt("dicId", 0));
    }

    /** Loads the settings with the given dictionary as the one searched. */
    public void loadConfig(Context context, int dicId) {
        SharedPreferences prefs = PrefsHelper.getSharedPreferences(context);
        dictId = dicId;
        searchMode = prefs.getInt("searchMaxNum", 100);
        dictType = prefs.getInt("dicType", 2);
        displayMode = prefs.getInt("displayMode", 0);
        textSize = prefs.getInt("textSize", 3);
        useTraditional = prefs.getBoolean("useTraditional", false);
        fuzzyEnabled = prefs.getBoolean("fuzzySearch", false);
        initialized = prefs.getBoolean("floatingSearch", false);
        enabled = prefs.getBoolean("liveSearch", true);
        homePagePath = prefs.getString("readWebHomePath", "");
    }
}
