/*
 * Builds query parameters for the guide, literature and case endpoints and sends them through
 * HttpRequester.getWithParams, returning its String result unchanged. Each method makes a fresh
 * map with token, action, contentid and branch_id, numbers boxed as Long or Integer; info actions
 * fetch content and collect actions send a collect request.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ApiRequests
{
    public static String getGuideInfo(String token, long contentId, int subType)
    {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("action", "info");
        params.put("contentid", Long.valueOf(contentId));
        // Only getGuideInfo clamps sub_type: 0 or -3 become 1 while 2 passes as is;
        // requestGuideCollect sends whatever it is given.
        if (subType < 1)
            subType = 1;
        params.put("sub_type", Integer.valueOf(subType));
        // Guide info takes its branch from AppConfig.proBranch, unlike literature and case info,
        // which take a caller-supplied branchId.
        params.put("branch_id", AppConfig.proBranch);
        return HttpRequester.getWithParams("http://api.example/api/v3/guide/index.api.php", params);
    }

    public static String requestGuideCollect(String token, long contentId, int subType)
    {
        Map params = new HashMap<>();
        params.put("token", token);
        params.put("action", "collect");
        params.put("contentid", Long.valueOf(contentId));
        params.put("sub_type", Integer.valueOf(subType));
        params.put("branch_id", AppConfig.proBranch);
        return HttpRequester.getWithParams("http://api.example/api/v3/guide/index.api.php", params);
    }

    public static String getLiteratureInfo(String token, long contentId, int branchId)
    {
        HashMap params = new HashMap<>();
        params.put("token", token);
        params.put("action", "info");
        params.put("contentid", Long.valueOf(contentId));
        params.put("branch_id", Integer.valueOf(branchId));
        return HttpRequester.getWithParams("http://api.example/api/v3/literature/index.api.php", params);
    }

    /**
     * Takes no subType or branch argument; only the token and contentId vary.
     */
    public static String requestLiteratureCollect(String token, long contentId)
    {
        Map params = new HashMap<>();
        params.put("token", token);
        params.put("action", "collect");
        params.put("contentid", Long.valueOf(contentId));
        // Collect requests on every endpoint always use AppConfig.proBranch, never a
        // caller-supplied branch.
        params.put("branch_id", AppConfig.proBranch);
        return HttpRequester.getWithParams("http://api.example/api/v3/literature/index.api.php", params);
    }

    public static String getCaseInfo(String token, long contentId, int branchId)
    {
        HashMap params = new HashMap<>();
        params.put("token", token);
        params.put("action", "info");
        // Case info is the only request with a cat parameter, fixed to classical.
        params.put("cat", "classical");
        params.put("contentid", Long.valueOf(contentId));
        params.put("branch_id", Integer.valueOf(branchId));
        return HttpRequester.getWithParams("http://api.example/api/v3/case/index.api.php", params);
    }

    public static String requestCaseCollect(String token, long contentId)
    {
        Map params = new HashMap<>();
        params.put("token", token);
        params.put("action", "collect");
        params.put("contentid", Long.valueOf(contentId));
        params.put("branch_id", AppConfig.proBranch);
        return HttpRequester.getWithParams("http://api.example/api/v3/case/index.api.php", params);
    }
}
