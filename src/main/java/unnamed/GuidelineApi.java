/*
 * Sends list requests for guides, literature and newly added items to a partner service and
 * returns the raw response text. Each method builds a parameter map, leaves out a null branch id
 * and encodes the map with QueryStringBuilder. It then fetches the result through a new
 * HttpFetcher with the default timeout. Failures are logged under the class tag and rethrown
 * unchanged.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;

public class GuidelineApi {

    private static final String logTag = GuidelineApi.class.getName();
    private static String apiBaseUrl = "http://api.healthapp.example/guideline/";
    private static String pgBaseUrl = "http://pgapi.healthapp.example/api/partner_campaign/";
    /**
     * The base fields must stay declared above these constants, which read them during class
     * initialization.
     */
    private static final String viewUrl = apiBaseUrl + "view.ajax.php";
    private static final String guideListUrl = pgBaseUrl + "guide_list.ajax.php";
    /**
     * This endpoint already carries a query string, so HttpFetcher joins further parameters to it
     * with & in place of ?.
     */
    private static final String litListUrl = pgBaseUrl + "lit_list.ajax.php?branch_id=1";
    private static final String litInfoUrl = pgBaseUrl + "lit_info.ajax.php";
    private static final String newInfoUrl = pgBaseUrl + "get_new_info.ajax.php";

    public static String getGuideList( String token, Integer branchId, int start, int limit) {
        try {
            HashMap query = new HashMap();
            query.put("token", token);
            if (branchId != null) {
                query.put("branch_id", branchId);
            }
            // start and limit are always sent, even when zero.
            query.put("start", start);
            query.put("limit", limit);
            final String param = QueryStringBuilder.buildQuery(query);
            final HttpFetcher httpFetcher = new HttpFetcher();
            return httpFetcher.fetchText(guideListUrl, param, null);
        } catch (Exception e) {
            final String msg = e.getMessage();
            Log.e(GuidelineApi.logTag, String.valueOf(msg));
            throw e;
        }
    }

    public static String getLitList(String token, Integer branchId, int start, int limit) {
        try {
            HashMap query = new HashMap();
            query.put("token", token);
            if (branchId != null) {
                query.put("branch_id", branchId);
            }
            query.put("start", start);
            query.put("limit", limit);
            final String param = QueryStringBuilder.buildQuery(query);
            final HttpFetcher httpFetcher = new HttpFetcher();
            return httpFetcher.fetchText(litListUrl, param, null);
        } catch (Exception e) {
            final String msg = e.getMessage();
            Log.e(GuidelineApi.logTag, String.valueOf(msg));
            throw e;
        }
    }

    public static String getNewInfo(String token, Integer branchId, int starttime) {
        try {
            HashMap query = new HashMap();
            query.put("token", token);
            if (branchId != null) {
                query.put("branch_id", branchId);
            }
            // Only a positive starttime is sent; zero or a negative value omits the parameter
            // entirely.
            if (starttime > 0) {
                query.put("starttime", starttime);
            }
            final String param = QueryStringBuilder.buildQuery(query);
            final HttpFetcher httpFetcher = new HttpFetcher();
            return httpFetcher.fetchText(newInfoUrl, param, null);
        } catch (Exception e) {
            final String msg = e.getMessage();
            Log.e(GuidelineApi.logTag, String.valueOf(msg));
            throw e;
        }
    }

}
