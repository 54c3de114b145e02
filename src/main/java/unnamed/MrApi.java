/*
 * Wraps the message service. Each static method fills a HashMap of parameters, appends the
 * caller's access token to a fixed endpoint URL and returns HttpRequester's raw response text.
 * Apart from voteDo, every call goes through getWithParamsAndCookie with the user id from
 * getUserId and the app key in signKey. Class initialization computes signKey, projectId and all
 * endpoint URLs once, so AppApplication.instance must be set before MrApi is first used. Errors
 * are logged under TAG and rethrown unchanged.
 */
package unnamed;

import android.util.Log;

import cn.dorvebex.palmlib.AppApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class MrApi {

  private static final String TAG = MrApi.class.getName();
  // mr api appKey
  private static final String signKey = AppVariant.getAppKey();
  /**
   * Fixed at class load by getProjectId, and added as the project parameter by the company-scoped
   * calls below.
   */
  private static final int projectId = getProjectId();

  /**
   * Not final, but every endpoint below copies it while the class initializes, so assigning
   * baseUrl later changes none of them. Each endpoint ends in a slash, so the appended access
   * token becomes the last path segment: unreadUrl plus token T gives .../api-unread/T.
   */
  private static String baseUrl = "http://mr.service.example/mrapi/";
  private static final String companyMsgUrl =  baseUrl + "api-company-msg/";
  private static final String dorvebexMsgUrl = baseUrl + "api-dorvebex-msg/";
  private static final String oneMrUrl = baseUrl + "api-one-mr/";
  private static final String unreadUrl = baseUrl + "api-unread/";
  private static final String showMsgUrl = baseUrl + "api-show-msg/";
  private static final String showMsgV2Url = baseUrl + "api-show-msgv2/";
  private static final String privateLetterUrl = baseUrl + "api-private-letter/";
  private static final String showPrivateUrl = baseUrl + "api-show-private/";
  private static final String publicLetterUrl = baseUrl + "api-public-letter/";
  private static final String questionUrl = baseUrl + "question/";
  private static final String prescriptionUrl = baseUrl + "prescription/";
  /**
   * These public endpoints can be read by other classes and are built from the same baseUrl as the
   * private ones.
   */
  public static final String surveyUrl = baseUrl + "api-show-survey/";
  private static final String checkAdminUrl = baseUrl + "check-admin/";
  private static final String onlineTimeUrl = baseUrl + "statistics-online-time/";
  public static final String videoStartUrl = baseUrl + "statistics-video-start/";
  private static final String statementUrl = baseUrl + "statement/";
  private static final String statementAgreeUrl = baseUrl + "statement-agree/";
  private static final String visitUrl = baseUrl + "visitv2/";
  private static final String visitChooseUrl = baseUrl + "visit-choosev2/";
  private static final String oneMrV2Url = baseUrl + "api-one-mrv2/";
  private static final String debateListUrl = baseUrl + "api-one-mr-debate-list/";
  private static final String emrDetailUrl = baseUrl + "api-one-emr-detail/";
  private static final String addAttentionUrl = baseUrl + "api-add-attention/";
  private static final String msgSupportUrl = baseUrl + "api-msg-support/";
  public static final String showPackageUrl = baseUrl + "api-show-package/";
  public static final String voteDoUrl = baseUrl + "api-vote-do/";
  public static final String customPrizeUrl = baseUrl + "custom-prize/";
  
  /**
   * 检查当前用户是否管理员
   */
  public static String checkAdmin(String accessToken) {
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      // skipauth is 1 in every request of this class; the user id and signKey go to HttpRequester
      // as separate arguments, not in the map.
      params.put("skipauth", 1);
      // The access token is appended to the URL and never put in the map.
      return  HttpRequester.getWithParamsAndCookie(checkAdminUrl + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      // String.valueOf turns a null message into the text null, so logging never receives null.
      // The same exception object is rethrown, and since no throws clause is declared, only
      // unchecked exceptions can reach here.
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
  }

  /**
   * 获取消息列表
   */
  public static String getMsgList(String accessToken, String type, int currentPage, int pageSize) {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("skipauth", 1);
      params.put("page", currentPage);
      params.put("pagesize", pageSize);

      // The literal comes first, so a null type is safe. "dorvebex" selects the dorvebex list with
      // no project filter, while any other value, null included, selects the company list with
      // projectId added.
      if ("dorvebex".equals(type)) {
        result =  HttpRequester.getWithParamsAndCookie(dorvebexMsgUrl + accessToken, params, getUserId(), signKey);
      } else {
        //companyMsg
        params.put("project", projectId);
        result =  HttpRequester.getWithParamsAndCookie(companyMsgUrl + accessToken, params, getUserId(), signKey);
      }
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  /**
   * 获取消息列表
   */
  public static String getUserMsgList(String accessToken, String type, long userId, int currentPage, int pageSize) {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("skipauth", 1);
      params.put("userid", userId);
      params.put("page", currentPage);
      params.put("pagesize", pageSize);
      // Unlike getMsgList, the endpoint stays oneMrUrl for every type; only "company" adds the
      // project filter, so "dorvebex" or null sends none.
      if ("company".equals(type)) {
        params.put("project", projectId);
      }
      result = HttpRequester.getWithParamsAndCookie(oneMrUrl + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  /**
   * 获取消息列表
   */
  public static String getOneMrV2(String accessToken, String type, long userId, int currentPage, int pageSize) {
    String result;
    try {
      // Sends skipauth and userid, plus project when type is "company", to the v2 endpoint.
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("skipauth", 1);
      params.put("userid", userId);
      if ("company".equals(type)) {
        params.put("project", projectId);
      }
      result = HttpRequester.getWithParamsAndCookie(oneMrV2Url + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  /**
   * 顾问的辩论列表
   */
  public static String getMrDebateList(String accessToken, long userId, int currentPage, int pageSize) {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("skipauth", 1);
      // The userid argument is sent as a parameter, apart from the logged-in id that getUserId
      // passes alongside.
      params.put("userid", userId);
      params.put("page", currentPage);
      params.put("pagesize", pageSize);
      result = HttpRequester.getWithParamsAndCookie(debateListUrl + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  /**
   * 获取消息未读数
   */
  public static String getUnreadCount(String accessToken) {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("skipauth", 1);
      // project is always sent here, with no type switch.
      params.put("project", projectId);
      result = HttpRequester.getWithParamsAndCookie(unreadUrl + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  /**
   * 获取消息详情
   */
  public static String getShowMsgV2(String accessToken, long msgId, String network, String type) {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("skipauth", 1);
      params.put("msgid", msgId);
      // network is forwarded as given and device_type is fixed to android; project is added only
      // when type is "company".
      params.put("network", network);
      params.put("device_type", "android");
      if ("company".equals(type)) {
        params.put("project", projectId);
      }

      result = HttpRequester.getWithParamsAndCookie(showMsgV2Url + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  /**
   * 私信列表
   */
  public static String getPrivateLetters(String accessToken, int currentPage, int pageSize) {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("skipauth", 1);
      params.put("page", currentPage);
      params.put("pagesize", pageSize);
      // Always sends projectId, with page and pagesize passed through unchanged.
      params.put("project", projectId);
      result = HttpRequester.getWithParamsAndCookie(privateLetterUrl + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  /**
   * 私信详情
   */
  public static String getShowPrivate(String accessToken, long userId, int currentPage, int pageSize) {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("skipauth", 1);
      // The userId argument travels under the key emr_dorvebex_id, the same key used by
      // getQuestion and getPrescription.
      params.put("emr_dorvebex_id", userId);
      params.put("page", currentPage);
      params.put("pagesize", pageSize);

      result = HttpRequester.getWithParamsAndCookie(showPrivateUrl + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }


  /**
   * 公开回复私信
   */
  public static String postPublicLetter(String accessToken, QaAnswer item) throws UnsupportedEncodingException {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("skipauth", 1);
      // item, item.author and item.qaContent must be non-null; otherwise a NullPointerException
      // occurs before any request is made.
      params.put("emr_dorvebex_id", item.author.messageId);
      params.put("msgid", item.answerId);
      // The reply text is URL-encoded as UTF-8 before it goes into the map, so a space becomes +.
      // This is the UnsupportedEncodingException the method declares.
      String qaContent = URLEncoder.encode(item.qaContent,"utf-8");
      params.put("qa_content", qaContent);

      result = HttpRequester.getWithParamsAndCookie(publicLetterUrl + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  /**
   * 视频在线统计
   */
  public static String postVideoStatistics(String accessToken, long statisticsId, long seconds, long videoPlaySeconds) {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("skipauth", 1);
      params.put("statistics_id", statisticsId);
      params.put("seconds", seconds);
      // videoplayseconds is sent only when positive: 0 or -1 omits the key, while 30 adds it with
      // value 30.
      if(videoPlaySeconds>0){
        params.put("videoplayseconds", videoPlaySeconds);
      }

      result = HttpRequester.getWithParamsAndCookie(onlineTimeUrl + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  /**
   * 视频开始播放统计
   */
  public static String startVideoStatistics(String accessToken, long statisticsId) {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("skipauth", 1);
      // Uses the same statistics_id key as postVideoStatistics but sends no duration fields.
      params.put("statistics_id", statisticsId);

      result = HttpRequester.getWithParamsAndCookie(videoStartUrl + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  /**
   * 获取预问诊表
   */
  public static String getQuestion(String accessToken, long emrDorvebexId) {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("skipauth", 1);
      // emr_dorvebex_id selects the record; getPrescription sends the identical map to
      // prescriptionUrl.
      params.put("emr_dorvebex_id", emrDorvebexId);

      result = HttpRequester.getWithParamsAndCookie(questionUrl + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  /**
   * 获取处方
   */
  public static String getPrescription(String accessToken, long emrDorvebexId) {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("skipauth", 1);
      // Same parameters as getQuestion; only the endpoint differs.
      params.put("emr_dorvebex_id", emrDorvebexId);

      result = HttpRequester.getWithParamsAndCookie(prescriptionUrl + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  /**
   * 获取会话详情页
   */
  public static String getEmrDetail(String accessToken, long emrId) {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("skipauth", 1);
      // emrId goes out under the key emrid, with device_type fixed to android.
      params.put("emrid", emrId);
      params.put("device_type", "android");

      result = HttpRequester.getWithParamsAndCookie(emrDetailUrl + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  /**
   * 消息列表，点赞操作
   */
  public static String supportMsg(String accessToken, long msgId) {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("skipauth", 1);
      // Sends the message id as msgid, the same key used by getShowMsgV2 and voteDo.
      params.put("msgid", msgId);
      params.put("device_type", "android");

      result = HttpRequester.getWithParamsAndCookie(msgSupportUrl + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  /**
   * 投票消息额投票操作
   */
  public static String voteDo(String accessToken, long msgId, int choose) {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      // Every value is turned into a String before going into the map. The request goes through
      // HttpRequester.post with only the URL and the map, so neither getUserId nor signKey is
      // passed.
      params.put("skipauth", String.valueOf(1));
      params.put("msgid", String.valueOf(msgId));
      params.put("choose", String.valueOf(choose));
      params.put("device_type", "android");

      result = HttpRequester.post(voteDoUrl + accessToken, params);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  /**
   * 查看声明，获取声明内容
   */
  public static String getStatement(String accessToken, long messageId) {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("skipauth", 1);
      // Identified by message_id, as in agreeStatement, getVisit, chooseVisit and getCustomPrize.
      params.put("message_id", messageId);
      params.put("device_type", "android");

      result = HttpRequester.getWithParamsAndCookie(statementUrl + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  /**
   * 同意申明
   */
  public static String agreeStatement(String accessToken, long messageId, int selectId) {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("skipauth", 1);
      params.put("message_id", messageId);
      // selectId is sent unchanged as select_id; no range check is made here, so any int reaches
      // the server.
      params.put("select_id", selectId);
      params.put("device_type", "android");

      result = HttpRequester.getWithParamsAndCookie(statementAgreeUrl + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }
  
/**
   * 获取拜访内容信息
   */
  public static String getVisit(String accessToken, long messageId) {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("skipauth", 1);
      // Uses the v2 visit endpoint; chooseVisit sends the chosen value for the same message_id.
      params.put("message_id", messageId);
      params.put("device_type", "android");

      result = HttpRequester.getWithParamsAndCookie(visitUrl + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  /**
   * 选择产品
   */
  public static String chooseVisit(String accessToken, long messageId, int choose) {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("skipauth", 1);
      params.put("message_id", messageId);
      // choose is sent as an int here, while voteDo sends its choose value as a String.
      params.put("choose", choose);
      params.put("device_type", "android");

      result = HttpRequester.getWithParamsAndCookie(visitChooseUrl + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  /**
   * 自定义奖品接口请求
   */
  public static String getCustomPrize(String accessToken, long messageId, String visitMobile) {
    String result;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      // Values are put in as Strings, as in voteDo, but this call still uses
      // getWithParamsAndCookie with the user id and signKey. The mobile number is put in as given.
      params.put("skipauth", String.valueOf(1));
      params.put("message_id", String.valueOf(messageId));
      params.put("mobile", visitMobile);
      params.put("device_type", "android");

      result = HttpRequester.getWithParamsAndCookie(customPrizeUrl + accessToken, params, getUserId(), signKey);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  /**
   * 获取当前登陆用户id
   */
  private static String getUserId(){
    // Read from the preferences on every call, so a change of login is picked up at once; when no
    // user_id is stored, "0" is sent.
    return AppPrefs.userDorvebexConfig.getString("user_id", "0");
  }


  /**
   * 获取projectId
   * 包名含 neuro：2
   * 其他：1
   */
  private static int getProjectId(){
    // Any package name containing neuro, such as one ending in .neuro, yields 2, and all others
    // yield 1. This runs during class initialization, so AppApplication.instance must already be
    // set, or MrApi fails to initialize.
    String packageName = AppApplication.instance.getPackageName();
    if(packageName.contains("neuro")){
      return 2;
    }
    return 1;
  }

}
