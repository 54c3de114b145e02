package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ApiRequests
{
    public static String getGuideInfoUrl(String paramString, long paramLong, int paramInt)
    {
        HashMap localHashMap = new HashMap();
        localHashMap.put("token", paramString);
        localHashMap.put("action", "info");
        localHashMap.put("contentid", Long.valueOf(paramLong));
        if (paramInt < 1)
            paramInt = 1;
        localHashMap.put("sub_type", Integer.valueOf(paramInt));
        localHashMap.put("branch_id", AppConfig.proBranch);
        return HttpRequester.getWithParams("http://api.example/api/v3/guide/index.api.php", localHashMap);
    }

    public static String getGuideCollectUrl(String paramString, long paramLong, int paramInt)
    {
        Map localMap = new HashMap<>();
        localMap.put("token", paramString);
        localMap.put("action", "collect");
        localMap.put("contentid", Long.valueOf(paramLong));
        localMap.put("sub_type", Integer.valueOf(paramInt));
        localMap.put("branch_id", AppConfig.proBranch);
        return HttpRequester.getWithParams("http://api.example/api/v3/guide/index.api.php", localMap);
    }

    public static String getLiteratureInfoUrl(String paramString, long paramLong, int paramInt)
    {
        HashMap localHashMap = new HashMap<>();
        localHashMap.put("token", paramString);
        localHashMap.put("action", "info");
        localHashMap.put("contentid", Long.valueOf(paramLong));
        localHashMap.put("branch_id", Integer.valueOf(paramInt));
        return HttpRequester.getWithParams("http://api.example/api/v3/literature/index.api.php", localHashMap);
    }

    public static String getLiteratureCollectUrl(String paramString, long paramLong)
    {
        Map localMap = new HashMap<>();
        localMap.put("token", paramString);
        localMap.put("action", "collect");
        localMap.put("contentid", Long.valueOf(paramLong));
        localMap.put("branch_id", AppConfig.proBranch);
        return HttpRequester.getWithParams("http://api.example/api/v3/literature/index.api.php", localMap);
    }

    public static String getCaseInfoUrl(String paramString, long paramLong, int paramInt)
    {
        HashMap localHashMap = new HashMap<>();
        localHashMap.put("token", paramString);
        localHashMap.put("action", "info");
        localHashMap.put("cat", "classical");
        localHashMap.put("contentid", Long.valueOf(paramLong));
        localHashMap.put("branch_id", Integer.valueOf(paramInt));
        return HttpRequester.getWithParams("http://api.example/api/v3/case/index.api.php", localHashMap);
    }

    public static String getCaseCollectUrl(String paramString, long paramLong)
    {
        Map localMap = new HashMap<>();
        localMap.put("token", paramString);
        localMap.put("action", "collect");
        localMap.put("contentid", Long.valueOf(paramLong));
        localMap.put("branch_id", AppConfig.proBranch);
        return HttpRequester.getWithParams("http://api.example/api/v3/case/index.api.php", localMap);
    }
}
