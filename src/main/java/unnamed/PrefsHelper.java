package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The dictionary's own preferences (first-run flag, look-up settings, reader state, tip counts).
 */
public class PrefsHelper {
    public static final String PREFS_NAME = "meddic_config";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getSharedPreferences(context).edit();
    }
}
