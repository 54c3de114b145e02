/*
 * Wraps the meeting back end in static methods. Each method fills a parameter map and turns it
 * into a query string with QueryStringBuilder.buildQuery. It then fetches the response with a new
 * HttpFetcher and returns the raw text unparsed. Every request carries skipauth 1. Failures inside
 * the request code are logged under TAG and rethrown; two methods raise checked exceptions of
 * their own and pass them through sneakyThrow, so their signatures need no throws clause.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MeetingApi
{

    private static final String TAG = MeetingApi.class.getName();

    /**
     * The URL constants below are concatenated from this value and zzkApiBase during class
     * initialization, so reassigning either later would not change them. The three meeting-list
     * constants share one script, and so do the description, video, PPT, single-PPT and photo
     * constants; the search_type parameter tells the requests apart.
     */
    private static String baseUrl  = "http://meeting-host.example";
    /**
     * Only allInfoUrl uses this base; its requests choose their data with data_type instead of
     * search_type.
     */
    private static String zzkApiBase = "http://data-host.example/api/meeting/";

    // 日程列表 - 按时间
    private static final String meetingListUrl  = baseUrl + "/api/company/getmeeting.api.php";

    // 分会 日程列表
    private static final String partMeetingListUrl  = baseUrl + "/api/company/getmeeting.api.php";

    // 公司 日程列表
    private static final String companyMeetingListUrl  = baseUrl + "/api/company/getmeeting.api.php";

    // 日程description表述
    private static final String meetingDescUrl = baseUrl + "/api/company/getmeetinginfo.api.php";

    // 日程视频metaData的获取
    private static final String meetingVideoUrl = baseUrl + "/api/company/getmeetinginfo.api.php";

    // 日程PPT列表
    private static final String meetingPptUrl = baseUrl + "/api/company/getmeetinginfo.api.php";

    // 日程单张PPT详情
    private static final String meetingOnePptUrl = baseUrl + "/api/company/getmeetinginfo.api.php";

    // 日程现场照片
    private static final String meetingPicUrl = baseUrl + "/api/company/getmeetinginfo.api.php";

    // 日程有无数据
    private static final String meetingFlagUrl = baseUrl + "/api/company/getmeetingflag.api.php";

    // 日历最近更新时间
    private static final String meetingLastTimeUrl = baseUrl + "/api/company/getmeetinglasttime.api.php";

    // 日程数据
    private static final String allInfoUrl = zzkApiBase + "getallinfo.php";

    /**
     * 按时间往前滚动 获取更多数据
     *
     * @param project 学科
     * @param datetime 开始时间
     * @param searchPos 起始位置
     * @param count 查询条数
     *
     * @return
     * 返回会议json数据
     */
    public static String queryByDatetime(String project, String datetime, int searchPos, int count)
    {
        try
        {
            // TextUtils.isEmpty is true for null as well as "", so a missing argument fails with a
            // checked Exception. The exception is thrown before the inner try, so it is not logged
            // and goes straight to the outer catch.
            if (TextUtils.isEmpty(datetime) || TextUtils.isEmpty(project))
            {
                throw new Exception("参数错误！");
            }

            try
            {
                /** 构造http GET参数 */
                Map<String, Object> parameters = new HashMap();
                // The project key comes from AppConfig.proType; the method's own project argument
                // is sent URL-encoded as subject.
                parameters.put("project", AppConfig.proType);
                // URLEncoder.encode can throw the checked UnsupportedEncodingException; the inner
                // catch logs it and rethrows it to the outer catch.
                parameters.put("subject", URLEncoder.encode(project, "utf-8"));
                parameters.put("datetime", URLEncoder.encode(datetime, "utf-8"));
                parameters.put("search_type", "datetime");
                parameters.put("start", searchPos);
                parameters.put("num", count);
                parameters.put("skipauth", 1);

                String queryString = QueryStringBuilder.buildQuery(parameters);
                HttpFetcher fetcher = new HttpFetcher();
                return fetcher.fetchText(meetingListUrl, queryString, null);
            }
            catch(Exception e)
            {
                // String.valueOf turns a null message into the text "null" before logging.
                Log.e(TAG, String.valueOf(e.getMessage()));
                throw e;
            }
        }
        catch(Throwable thrown)
        {
            // sneakyThrow rethrows the same Throwable without wrapping; writing throw here only
            // tells the compiler that the method cannot fall through.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 获取相关医学会议
     * @param subject 学科ID
     * @param searchPos 起始位置
     * @param count 查询条数
     * @return
     * 返回会议json数据
     */
    public static String queryPartMeetings(Integer subject, int searchPos, int count)
    {
        try
        {
            /** 构造http GET参数 */
            Map<String, Object> parameters = new HashMap();
            // A null or non-positive subject leaves the key out of the query altogether rather
            // than sending 0.
            if(subject != null && subject.intValue() > 0)
            {
                parameters.put("subject", subject);
            }
            parameters.put("search_type", "partmeeting");
            parameters.put("start", searchPos);
            parameters.put("num", count);
            parameters.put("skipauth", 1);

            String queryString = QueryStringBuilder.buildQuery(parameters);
            HttpFetcher fetcher = new HttpFetcher();
            return fetcher.fetchText(MeetingApi.partMeetingListUrl, queryString, null);
        }
        catch(Exception e)
        {
            Log.e(TAG, String.valueOf(e.getMessage()));
            throw e;
        }
    }

    /**
     * 获取公司具体日程列表
     *
     * @param searchPos 起始位置
     * @param count 查询条数
     *
     * @return 返回会议json数据
     */
    public static String queryCompanyMeetings(int searchPos, int count)
    {
        try
        {
            /** 构造http GET参数 */
            Map<String, Object> parameters = new HashMap();
            // Here project is the literal 1 and subject is AppConfig.proBranch, so the caller
            // supplies only the paging values.
            parameters.put("project", 1);
            parameters.put("subject", AppConfig.proBranch);
            parameters.put("search_type", "companymeeting");
            parameters.put("start", searchPos);
            parameters.put("num", count);
            parameters.put("skipauth", 1);

            String queryString = QueryStringBuilder.buildQuery(parameters);
            HttpFetcher fetcher = new HttpFetcher();
            return fetcher.fetchText(companyMeetingListUrl, queryString, null);
        }
        catch(Exception e)
        {
            Log.e(TAG, String.valueOf(e.getMessage()));
            throw e;
        }
    }

    /**
     * 获取日历最近更新日期
     * @return
     * 返回会议日历最近更新日期
     */
    public static String getLastTime()
    {
        try
        {
            /** 构造http GET参数 */
            Map<String, Object> parameters = new HashMap();
            // Sends the same project and subject pair as queryCompanyMeetings, without search_type
            // or paging.
            parameters.put("project", 1);
            parameters.put("subject", AppConfig.proBranch);
            parameters.put("skipauth", 1);

            String queryString = QueryStringBuilder.buildQuery(parameters);
            HttpFetcher fetcher = new HttpFetcher();
            return fetcher.fetchText(meetingLastTimeUrl, queryString, null);
        }
        catch(Exception e)
        {
            Log.e(TAG, String.valueOf(e.getMessage()));
            throw e;
        }
    }

    /**
     * 获取日程description表述
     *
     * @param meetingId 会议ID
     *
     * @return 返回会议json数据
     */
    public static String queryMeetingDesc(int meetingId)
    {
        try
        {
            /** 构造http GET参数 */
            Map<String, Object> parameters = new HashMap();
            // mid carries the meeting id in every per-meeting query of this class.
            parameters.put("mid", meetingId);
            parameters.put("search_type", "meetingdesc");
            parameters.put("skipauth", 1);

            String queryString = QueryStringBuilder.buildQuery(parameters);
            HttpFetcher fetcher = new HttpFetcher();
            return fetcher.fetchText(meetingDescUrl, queryString, null);
        }
        catch(Exception e)
        {
            Log.e(TAG, String.valueOf(e.getMessage()));
            throw e;
        }
    }

    /**
     * 获取日程视频
     *
     * @param meetingId 会议ID
     * @param searchPos 起始位置
     * @param count 查询条数
     *
     * @return 返回会议json数据
     */
    public static String queryMeetingVideo(int meetingId, int searchPos, int count)
    {
        try
        {
            // Only this per-meeting query rejects ids of 0 or below. The check raises a checked
            // Exception before the inner try, so the exception is not logged and goes straight to
            // sneakyThrow.
            if (meetingId <= 0)
            {
                throw new Exception("参数错误");
            }

            try
            {
                /** 构造http GET参数 */
                Map<String, Object> parameters = new HashMap();
                parameters.put("mid", meetingId);
                parameters.put("search_type", "meeting_video");
                parameters.put("start", searchPos);
                parameters.put("num", count);
                parameters.put("skipauth", 1);

                String queryString = QueryStringBuilder.buildQuery(parameters);
                HttpFetcher fetcher = new HttpFetcher();
                return fetcher.fetchText(meetingVideoUrl, queryString, null);
            }
            catch(Exception e)
            {
                Log.e(TAG, String.valueOf(e.getMessage()));
                throw e;
            }
        }
        catch(Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }


    /**
     * PPT列表
     *
     * @param meetingId 会议id
     * @param searchPos 起始位置
     * @param count 查询条数
     *
     * @return 返回会议json数据
     */
    public static String queryMeetingPpt(int meetingId, int searchPos, int count)
    {
        try
        {
            /** 构造http GET参数 */
            Map<String, Object> parameters = new HashMap();
            // Same request shape as queryMeetingVideo apart from search_type.
            parameters.put("mid", meetingId);
            parameters.put("search_type", "meeting_ppt");
            parameters.put("start", searchPos);
            parameters.put("num", count);
            parameters.put("skipauth", 1);

            String queryString = QueryStringBuilder.buildQuery(parameters);
            HttpFetcher fetcher = new HttpFetcher();
            return fetcher.fetchText(MeetingApi.meetingPptUrl, queryString, null);
        }
        catch(Exception e)
        {
            Log.e(TAG, String.valueOf(e.getMessage()));
            throw e;
        }
    }


    /**
     * 单张PPT详情
     *
     * @param meetingId 会议id
     * @param pptId PPTid
     * @param searchPos 起始位置
     * @param count 查询条数
     *
     * @return 返回会议json数据
     */
    public static String queryMeetingOnePpt(int meetingId,int pptId, int searchPos, int count)
    {
        try
        {
            /** 构造http GET参数 */
            Map<String, Object> parameters = new HashMap();
            parameters.put("mid", meetingId);
            // Adds pptid alongside mid; the rest matches queryMeetingPpt.
            parameters.put("pptid", pptId);
            parameters.put("search_type", "meeting_one_ppt");
            parameters.put("start", searchPos);
            parameters.put("num", count);
            parameters.put("skipauth", 1);

            String queryString = QueryStringBuilder.buildQuery(parameters);
            HttpFetcher fetcher = new HttpFetcher();
            return fetcher.fetchText(meetingOnePptUrl, queryString, null);
        }
        catch(Exception e)
        {
            Log.e(TAG, String.valueOf(e.getMessage()));
            throw e;
        }
    }

    /**
     * 现场照片
     *
     * @param meetingId 会议id
     * @param searchPos 起始位置
     * @param count 查询条数
     *
     * @return 返回会议json数据
     */
    public static String queryMeetingPic(int meetingId, int searchPos, int count)
    {
        try
        {
            /** 构造http GET参数 */
            Map<String, Object> parameters = new HashMap();
            // Differs from queryMeetingPpt only in search_type, since both URL constants hold the
            // same script.
            parameters.put("mid", meetingId);
            parameters.put("search_type", "meeting_pic");
            parameters.put("start", searchPos);
            parameters.put("num", count);
            parameters.put("skipauth", 1);

            String queryString = QueryStringBuilder.buildQuery(parameters);
            HttpFetcher fetcher = new HttpFetcher();
            return fetcher.fetchText(meetingPicUrl, queryString, null);
        }
        catch(Exception e)
        {
            Log.e(TAG, String.valueOf(e.getMessage()));
            throw e;
        }
    }

    /**
     * 标识日程是否有数据
     *
     * @param meetingId 会议id
     *
     * @return 返回会议json数据
     */
    public static String queryMeetingFlag(int meetingId)
    {
        try
        {
            /** 构造http GET参数 */
            Map<String, Object> parameters = new HashMap();
            parameters.put("mid", meetingId);
            // Goes to its own flag script with search_type "flag" and no paging.
            parameters.put("search_type", "flag");
            parameters.put("skipauth", 1);

            String queryString = QueryStringBuilder.buildQuery(parameters);
            HttpFetcher fetcher = new HttpFetcher();
            return fetcher.fetchText(meetingFlagUrl, queryString, null);
        }
        catch(Exception e)
        {
            Log.e(TAG, String.valueOf(e.getMessage()));
            throw e;
        }
    }


    /**
     * 获取日程数据
     *
     * @param project 学科
     * @param batch 数据类型
     * @param searchPos 起始位置
     * @param count 查询条数
     *
     * @return 返回会议json数据
     */
    public static String queryAllInfo(String project, String batch, int searchPos, int count) throws UnsupportedEncodingException {
        // Declares UnsupportedEncodingException because project is passed through
        // URLEncoder.encode; the catch logs that exception and rethrows it as declared.
        try
        {
            Map<String, Object> parameters = new HashMap();
            parameters.put("project", AppConfig.proType);
            // Splits project and subject the same way as queryByDatetime, but batch is sent
            // unencoded as data_type and the arguments are not checked for emptiness.
            parameters.put("subject", URLEncoder.encode(project, "utf-8"));
            parameters.put("data_type", batch);
            parameters.put("start", searchPos);
            parameters.put("num", count);
            parameters.put("skipauth", 1);

            String queryString = QueryStringBuilder.buildQuery(parameters);
            HttpFetcher fetcher = new HttpFetcher();
            return fetcher.fetchText(allInfoUrl, queryString, null);
        }
        catch(Exception e)
        {
            Log.e(TAG, String.valueOf(e.getMessage()));
            throw e;
        }
    }

    /** 不声明受检异常而原样抛出 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased at run time, so it never fails and any Throwable
        // propagates unchanged. At each call site T is inferred as RuntimeException, so callers
        // need no throws clause.
        throw (T) thrown;
    }

}
