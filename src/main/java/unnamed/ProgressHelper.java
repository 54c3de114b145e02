/*
 * Holds static fields for a progress dialog and a pending task, plus a length check that returns 7
 * for empty text, 8 for more than 140 chars and 6 otherwise.
 */
package unnamed;

import android.app.ProgressDialog;
import android.text.TextUtils;

public class ProgressHelper {

    public static ProgressDialog progressDialog = null;
    private static RequestTask2 pendingTask = null;

    /*=================
     * Validator: String Length Check Validator
	 =================*/

    public static int checkContentLength(String s) {
        int result = 0;
        if (TextUtils.isEmpty(s)) {
            result = 7;
        } else if (s.length() > 140) {
            result = 8;
        } else {
            result = 6;
        }
        return result;
    }
}
