/*
 * Builds parameter maps for three list requests to a remote content service and returns the raw
 * response text. Each method fills a HashMap and turns it into a query string with
 * QueryStringBuilder.buildQuery. It then sends the string through a new HttpFetcher with the
 * default timeout. Any exception is logged under the class tag and rethrown unchanged, so callers
 * still see the failure.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;

public class CmsApi {
    private static final String logTag;

    static {
        // The fully qualified class name serves as the Log tag for all three requests.
        logTag = CmsApi.class.getName();
    }

    public static String getInfoList(final String token, final Integer div, final int start, final int num) {
        try {
            final HashMap query = new HashMap();
            query.put("token", token);
            query.put("ac", "list");
            query.put("mdl", "info");
            // The value 9999 switches the category: null or any other div asks for research, and
            // only exactly 9999 asks for news. For example, div 3 gives cat=research with div=3,
            // while div 9999 gives cat=news with no div.
            if (div == null || div != 9999) {
                query.put("cat", "research");
            } else {
                query.put("cat", "news");
            }
            // Null and 9999 are never sent as div; they only select the category above.
            if (div != null && div != 9999) {
                query.put("div", div);
            }
            query.put("start", start);
            query.put("num", num);
            final String param = QueryStringBuilder.buildQuery(query);
            final HttpFetcher httpFetcher = new HttpFetcher();
            // A null timeout means HttpFetcher's 5000 ms default, and the result is null when the
            // server answers with any status other than 200.
            return httpFetcher.fetchText("http://mobile.healthapp.example/mobile/api/getHealthappInfo.php", param, null);
        } catch (Exception e) {
            final String msg = e.getMessage();
            Log.e(CmsApi.logTag, String.valueOf(msg));
            // The caught exception can be rethrown without a throws clause because the try body
            // throws no checked exceptions.
            throw e;
        }
    }

    public static String getResearchList(final String token, final Integer div, final int start, final int num) {
        try {
            final HashMap query = new HashMap();
            query.put("token", token);
            query.put("ac", "list");
            query.put("mdl", "info");
            query.put("cat", "research");
            // Unlike getInfoList, div is always put here; buildQuery drops a null div, and 9999 is
            // sent as it is.
            query.put("div", div);
            query.put("start", start);
            query.put("num", num);
            final String param = QueryStringBuilder.buildQuery(query);
            final HttpFetcher httpFetcher = new HttpFetcher();
            return httpFetcher.fetchText("http://pgapi.healthapp.example/api/partner_campaign/cms_data_list.ajax.php", param, null);
        } catch (Exception e) {
            final String msg = e.getMessage();
            Log.e(CmsApi.logTag, String.valueOf(msg));
            throw e;
        }
    }

    public static String getClassicalCaseList(final String token, final Integer div, final int start, final int num) {
        try {
            final HashMap query = new HashMap();
            query.put("token", token);
            query.put("ac", "list");
            query.put("mdl", "case");
            query.put("cat", "classical");
            // Same filter as getInfoList: null and 9999 mean no div, but the category stays
            // classical in both cases.
            if (div != null && div != 9999) {
                query.put("div", div);
            }
            query.put("start", start);
            query.put("num", num);
            final String param = QueryStringBuilder.buildQuery(query);
            final HttpFetcher httpFetcher = new HttpFetcher();
            return httpFetcher.fetchText("http://pgapi.healthapp.example/api/partner_campaign/cms_data_list.ajax.php", param, null);
        } catch (Exception e) {
            final String msg = e.getMessage();
            Log.e(CmsApi.logTag, String.valueOf(msg));
            throw e;
        }
    }
}
