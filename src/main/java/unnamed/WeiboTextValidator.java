/*
 * Keeps one static session built from AppConfig values and changed by updateSession, and checks
 * text either remotely with ApiClient2 or locally by its length.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class WeiboTextValidator {

    public static SessionInfo sessionInfo = new SessionInfo(AppConfig.tencentKey, AppConfig.tencentSecret, AppConfig.webHost);

    /*=================
     * Session
	 =================*/

    public static void updateSession(String openId, long expired, String token) {
        sessionInfo.setUid(openId);
        // The expiry is stored as its decimal string, e.g. 3600 becomes "3600".
        sessionInfo.setTimestamp(String.valueOf(expired));
        sessionInfo.setToken(token);
    }

    /*=================
     * Text Validator
	 =================*/

    public static boolean checkApiResult(SessionInfo sessionInfo, String text) {
        boolean result = false;
        ApiClient2 apiClient = null;

        // This parameter hides the static sessionInfo. A null argument returns false without
        // creating a client, which also keeps the finally block from calling close on null.
        if (sessionInfo != null) {
            apiClient = new ApiClient2("2.a");
            try {
                String content = apiClient.request(sessionInfo, "json", text, "127.0.0.1");

                JSONObject jsonObject = new JSONObject(content);
                // optInt defaults to 0, so a reply with no errcode counts as success, while
                // unparsable content or any thrown exception leaves the result false.
                if (jsonObject.optInt("errcode", 0) == 0) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                apiClient.close();
            }
        }

        return result;
    }

    /*=================
     * Validator: String Length Check Validator
	 =================*/

    public static int checkContentLength(String s) {
        int result = 0;
        // Length counts UTF-16 chars, so 140 is the longest accepted text and 141 returns 8.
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
