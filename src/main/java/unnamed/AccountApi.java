/*
 * Wraps the app's server calls for accounts, VIP, credits, comments, PubMed search, the game,
 * broadcasts and meetings. Every method builds a new parameter map, adds shared fields such as the
 * product type, the device id from getDeviceId2 and the stored user token, and hands the map to
 * HttpRequester either through getWithParams or through post. All methods except getCreditNum
 * return the response string untouched, so parsing is left to callers. The only state held is the
 * Context. The class itself imposes no order on the calls.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import cn.dorvebex.palmlib.AppApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountApi {

    /**
     * Used only to pass to AppApplication.getDeviceId2 when a request needs the m_id device field.
     */
    private Context context;

    public AccountApi(Context context) {
        this.context = context;
    }

    /**
     * 请求短信验证码
     *
     * @param mobile  手机号
     * @param op_type 验证码类型
     */
    public String requestAuthCode(String mobile, int op_type) {
        // The raw Map takes any Object. Here op_type goes in as a boxed Integer while p_type is
        // text from String.valueOf, so HttpRequester receives a mix of value types.
        Map params = new HashMap<String, Object>();
        params.put("p_type", String.valueOf(AppConfig.proType));
        params.put("mobile", mobile);
        params.put("op_type", op_type);
        // Goes out through getWithParams. Whatever string HttpRequester gives back is returned as
        // is.
        return HttpRequester.getWithParams("http://api.example/api/v2/user/get_authcode.api.php", params);
    }

    /**
     * 用户注册
     */
    public String register(UserInfo userInfo, String auth_code) {
        // Combines the account fields from userInfo with the SMS code and a description of the
        // handset. op_type is fixed as the string "1" here, while changePassword sends 2 as an
        // Integer.
        Map params = new HashMap<String, Object>();
        params.put("p_type", String.valueOf(AppConfig.proType));
        params.put("m_id", AppApplication.getDeviceId2(context));
        params.put("username", userInfo.name);
        params.put("mobile", userInfo.mobile);
        params.put("op_type", String.valueOf(1));
        params.put("auth_code", auth_code);
        params.put("password", userInfo.password);
        params.put("email", userInfo.email);
        params.put("new_province", userInfo.provinceName);
        params.put("new_city", userInfo.cityName);
        params.put("new_hospital", userInfo.hospitalName);
        params.put("department", userInfo.department);
        params.put("new_title", userInfo.titleName);
        // m_type, sys_ver, m_name and m_model describe the device: a fixed platform tag plus
        // Build.VERSION.RELEASE, Build.MANUFACTURER and Build.MODEL, all read at call time.
        params.put("m_type", "android");
        params.put("sys_ver", android.os.Build.VERSION.RELEASE);
        params.put("m_name", android.os.Build.MANUFACTURER);
        params.put("m_model", android.os.Build.MODEL);
        // Posted, unlike requestAuthCode. The reply is returned without parsing.
        return HttpRequester.post("http://api.example/api/v3/user/new_register.api.php", params);
    }

    /**
     * 忘记密码
     *
     * @param mobile   手机号
     * @param authCode 验证码
     */
    public String changePassword(String mobile, String authCode, String psw) {
        // Resets the password with an SMS code. The same psw is sent as both new_password and
        // new_repassword, so the two fields always match.
        Map params = new HashMap<String, Object>();
        params.put("p_type", String.valueOf(AppConfig.proType));
        params.put("m_id", AppApplication.getDeviceId2(context));
        params.put("mobile", mobile);
        params.put("auth_code", authCode);
        // op_type is the fixed value 2 for this request and goes in as a boxed Integer.
        params.put("op_type", 2);
        params.put("new_password", psw);
        params.put("new_repassword", psw);
        return HttpRequester.getWithParams("http://api.example/api/v2/user/changepw.api.php", params);
    }

    /**
     * 根据token更新用户信息
     */
    public String updateUserInfo(UserInfo userInfo) {
        // Identifies the user by the stored token rather than by name or password. Only profile
        // and contact fields are sent.
        Map params = new HashMap<String, Object>();
        // user.token is read from AppPrefs.userConfig on every call and never cached in this
        // object, so a token stored after a later login is used at once. The second argument is
        // the fallback when nothing is stored.
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        params.put("p_type", String.valueOf(AppConfig.proType));
        params.put("m_id", AppApplication.getDeviceId2(context));
        params.put("m_type", "android");
        params.put("new_province", userInfo.provinceName);
        params.put("new_city", userInfo.cityName);
        params.put("new_hospital", userInfo.hospitalName);
        params.put("department", userInfo.department);
        params.put("new_title", userInfo.titleName);
        params.put("email", userInfo.email);
        params.put("mobile", userInfo.mobile);
        return HttpRequester.post("http://api.example/api/v3/user/changeinfo.api.php", params);
    }

    /**
     * 登录接口
     */
    public String login(UserInfo userInfo) {
        // userInfo.name goes out as login_user, together with the password and the device id. The
        // reply is returned unparsed, so keeping any token it carries is up to the caller.
        Map params = new HashMap<String, Object>();
        params.put("p_type", String.valueOf(AppConfig.proType));
        params.put("m_id", AppApplication.getDeviceId2(context));
        params.put("login_user", userInfo.name);
        params.put("password", userInfo.password);
        return HttpRequester.getWithParams("http://api.example/api/v3/user/login.api.php", params);
    }

    /**
     * 申请开通VIP
     *
     * @param action   申请类型
     * @param username 姓名
     * @param mobile   手机号
     */
    public String applyVip(String action, String username, String mobile) {
        // Only the action "apply_2000" adds username and mobile; any other action sends just the
        // token, device id and action. A null action also skips them, because equals is called on
        // the literal.
        Map params = new HashMap<String, Object>();
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        params.put("m_id", AppApplication.getDeviceId2(context));
        params.put("action", action);
        if ("apply_2000".equals(action)) {
            // 该类型申请需要提交用户名和手机号
            params.put("username", username);
            params.put("mobile", mobile);
        }
        return HttpRequester.post("http://api.example/api/v2/user/applyvip.api.php", params);
    }

    /**
     * 获取用户VIP开通状态
     */
    public String requestVipStatus() {
        // Asks for the VIP state with token, device id and product type, by POST.
        Map params = new HashMap<String, Object>();
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        params.put("m_id", AppApplication.getDeviceId2(context));
        params.put("p_type", String.valueOf(AppConfig.proType));
        return HttpRequester.post("http://api.example/api/v3/user/applyvip.api.php", params);
    }

    /**
     * 激活码激活VIP
     */
    public String activateVip(String license) {
        // Sends the license string with the token and product type. No device id is included.
        Map params = new HashMap<String, Object>();
        params.put("license", license);
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        params.put("p_type", String.valueOf(AppConfig.proType));
        return HttpRequester.post("http://api.example/api/v2/user/activevip.api.php", params);
    }

    /**
     * 获取账号来源
     */
    public String getAppSource() {
        // Sends only the token, by POST. selectAppSource calls the same endpoint through
        // getWithParams, with action select.
        Map params = new HashMap<String, Object>();
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        return HttpRequester.post("http://api.example/api/v5/appsource.api.php", params);
    }

    /**
     * 提交账号来源
     */
    public String selectAppSource(int source) {
        // The chosen source goes in as a boxed Integer next to action select.
        Map params = new HashMap<String, Object>();
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        params.put("action", "select");
        params.put("source", source);
        return HttpRequester.getWithParams("http://api.example/api/v5/appsource.api.php", params);
    }

    /**
     * 获取用户的学分值
     */
    public int getCreditNum() {
        // Parses the credit reply itself and starts from -1, the value returned whenever no number
        // can be read.
        int credit_num = -1;
        Map params = new HashMap<String, Object>();
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        String result = HttpRequester.post("http://api.example/api/v2/user/credit_num.api.php", params);
        // A null or empty reply skips parsing and keeps -1.
        if (result != null && result.length() != 0) {
            try {
                JSONObject json = new JSONObject(result);
                // credit_num is used only when success is present and true. For example,
                // {"success":true,"credit_num":35} yields 35, while {"success":false} leaves -1.
                if (json.has("success") && json.getBoolean("success")) {
                    credit_num = json.getInt("credit_num");
                }
            } catch (JSONException e) {
                // Malformed JSON, a non-boolean success, or a credit_num that is missing or can't
                // be read as an int all end here with the same -1. Callers therefore can't tell a
                // refusal from a bad reply.
                credit_num = -1;
            }
        }
        return credit_num;
    }

    /**
     * 获取用户的day level
     */
    public String getDayLevel() {
        // Sends only the token, by POST; the reply is returned raw.
        Map params = new HashMap<String, Object>();
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        return HttpRequester.post("http://api.example/api/v2/user/get_day_level.api.php", params);
    }

    /**
     * 获取用户学分值
     */
    public String fetchCreditNum() {
        // Same request as getCreditNum, but it returns the reply text unparsed for callers that
        // need more than the number.
        Map params = new HashMap<String, Object>();
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        return HttpRequester.post("http://api.example/api/v2/user/credit_num.api.php", params);
    }

    /**
     * 增加学分值
     *
     * @param type        增分行为类型
     * @param catId       内容分类id
     * @param contentId   内容id
     */
    public String addCredit(int type, int catId, long contentId) {
        // Reports an action that earns credits. type and catid go in as boxed Integers and
        // contentid as a Long, so an id above the int range keeps its full value in the map.
        Map params = new HashMap<String, Object>();
        params.put("p_type",String.valueOf(AppConfig.proType));
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        params.put("type", type);
        params.put("catid", catId);
        params.put("contentid",contentId);
        return HttpRequester.getWithParams("http://api.example/api/v2/user/new_credit.api.php", params);
    }

    /**
     * 获取评论列表
     */
    public String getComments(int catid, long contentid, int start, int num) {
        // Paged comment query for one content item. start and num are passed through with no range
        // check.
        Map params = new HashMap<String, Object>();
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        params.put("p_type", String.valueOf(AppConfig.proType));
        params.put("catid", catid);
        params.put("contentid", contentid);
        params.put("start", start);
        params.put("num", num);
        return HttpRequester.getWithParams("http://api.example/api/v2/comment/getcomment.api.php", params);
    }

    /**
     * 评论内容
     */
    public String addComment(int catid, long contentid, String comment) throws UnsupportedEncodingException {
        // The comment text is the only value URL-encoded here, as UTF-8 (for example "a b" becomes
        // "a+b"). The ids and token go in as they are.
        Map params = new HashMap<String, Object>();
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        params.put("p_type", String.valueOf(AppConfig.proType));
        params.put("catid", catid);
        params.put("contentid", contentid);
        // URLEncoder.encode(String, String) declares UnsupportedEncodingException, which is why
        // this method throws it. UTF-8 is a charset every Java platform must support.
        params.put("comment", URLEncoder.encode(comment, "utf-8"));
        return HttpRequester.getWithParams("http://api.example/api/v2/comment/addcomment.api.php", params);
    }

    /**
     * 修改邮箱
     */
    public String changeEmail(String newEmail) {
        // Changes only the email, through getWithParams with token and device id. updateUserInfo
        // instead posts the whole profile, email included.
        Map params = new HashMap<String, Object>();
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        params.put("m_id", AppApplication.getDeviceId2(context));
        params.put("new_email", newEmail);
        return HttpRequester.getWithParams("http://api.example/api/v2/user/changeinfo.api.php", params);
    }

    /**
     * 上传pubmed文献信息
     */
    public String uploadPubmed(PubmedArticle pubmedArticle, String email) {
        // Copies the PMID, title, publication (sent under journal), volume and issue from the
        // article, alongside the given email and the stored token.
        Map params = new HashMap<String, Object>();
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        params.put("email", email);
        params.put("pubmedid", pubmedArticle.getPmid());
        params.put("title", pubmedArticle.getTitle());
        params.put("journal", pubmedArticle.getPublication());
        params.put("volume", pubmedArticle.getVolume());
        params.put("issue", pubmedArticle.getIssue());
        return HttpRequester.post("http://api.example/api/v2/user/pubmed.api.php", params);
    }

    /**
     * 在线检索pubmed
     */
    public String searchPubmed(String query) {
        // Always sends start "0" and limit "20" as strings, with no token or device id.
        // postWithTimeout gets 16000 as its timeout argument, and no other method here sets one.
        Map params = new HashMap<String, Object>();
        params.put("q", query);
        params.put("start", "0");
        params.put("limit", "20");
        return HttpRequester.postWithTimeout("http://search.example/api/med_search/pubmed?", params, 16000);
    }

    /**
     * 检查用户登录设备
     */
    public String checkMid() {
        // Pairs this device's id with the stored token; the outcome is in the raw reply.
        Map params = new HashMap<String, Object>();
        params.put("m_id", AppApplication.getDeviceId2(context));
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        return HttpRequester.getWithParams("http://api.example/api/v2/user/check_mid.api.php", params);
    }

    /**
     * 提交扫描的二维码
     */
    public String submitEwm(String ewm, String scantime) {
        // ewm and scantime are passed through as given, together with token and product type.
        Map params = new HashMap<String, Object>();
        params.put("p_type", String.valueOf(AppConfig.proType));
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        params.put("ewm",ewm);
        params.put("scantime",scantime);
        return HttpRequester.post("http://api.example/api/v2/user/ewm.api.php", params);
    }

    /**
     * 检查有无新消息
     */
    public String checkEmessage() {
        // Sends only the token, by POST; the reply is returned as text.
        Map params = new HashMap<String, Object>();
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        return HttpRequester.post("http://api.example/api/v3/user/check_emessage.api.php", params);
    }

    /**
     * 提交游戏数据
     */
    public String sendGameData(int fox, int jf, int bee, int pg, int co, int xf, int uc, String staytime) {
        // Each count is turned into its decimal text with "" + n (7 becomes "7") and sent under
        // its own key. staytime is already a String and goes as is. The ac value selects senddata
        // on the endpoint that getBillboard also uses.
        Map params = new HashMap<String, Object>();
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        params.put("ac", "senddata");
        params.put("fox", "" + fox);
        params.put("jellyfish", "" + jf);
        params.put("bee", "" + bee);
        params.put("penguin", "" + pg);
        params.put("crocodile", "" + co);
        params.put("xrayfish", "" + xf);
        params.put("unicorn", "" + uc);
        params.put("staytime", staytime);
        return HttpRequester.post("http://api.example/api/v4/game.api.php", params);
    }

    /**
     * 获取用户游戏排名信息
     */
    public String getBillboard() {
        // Same endpoint as sendGameData, with ac set to billboard and only the token.
        Map params = new HashMap<String, Object>();
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        params.put("ac", "billboard");
        return HttpRequester.post("http://api.example/api/v4/game.api.php", params);
    }

    /**
     * 获取会议详情
     */
    public String getMeetingDetail(String meetingId) {
        // ac show on the meeting endpoint that getLiveMeetings and getRecordMeetings also post to.
        // The id is sent as the string given.
        Map params = new HashMap<String, Object>();
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        params.put("ac", "show");
        params.put("meetingid", meetingId);
        return HttpRequester.post("http://api.example/api/v4/app_meeting.api.php", params);
    }

    /**
     * 获取播报新闻列表
     */
    public String getBroadcastList(String token, int branch_id, int page, int pagesize) {
        // Takes the token from its caller rather than reading AppPrefs, as do the other broadcast
        // and meeting index methods below. branch_id, page and pagesize go in as boxed Integers.
        Map params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("action", "list");
        params.put("branch_id", branch_id);
        params.put("page", page);
        params.put("pagesize", pagesize);
        return HttpRequester.getWithParams("http://api.example/api/v3/broadcast/index.api.php", params);
    }

    /**
     * 获取直播会议列表
     */
    public String getLiveMeetings(int subject, int page, int pagesize, String search) {
        // Numbers become strings with "" + n before posting. search is stored as given, so a null
        // search sits in the map as null.
        Map params = new HashMap<String, Object>();
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        params.put("ac", "live");
        params.put("subject", "" + subject);
        params.put("page", "" + page);
        params.put("pagesize", "" + pagesize);
        params.put("search", search);
        return HttpRequester.post("http://api.example/api/v4/app_meeting.api.php", params);
    }

    /**
     * 获取会议录播列表
     */
    public String getRecordMeetings(int subject, int page, int pagesize, String search) {
        // Identical to getLiveMeetings except that ac is record.
        Map params = new HashMap<String, Object>();
        params.put("token", AppPrefs.userConfig.getString("user.token", ""));
        params.put("ac", "record");
        params.put("subject", "" + subject);
        params.put("page", "" + page);
        params.put("pagesize", "" + pagesize);
        params.put("search", search);
        return HttpRequester.post("http://api.example/api/v4/app_meeting.api.php", params);
    }

    /**
     * 获取音频播报列表
     */
    public String getBroadcastNews(String token, long audioid) {
        // action news, with audioid sent under its own name as a boxed Long.
        Map params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("action", "news");
        params.put("audioid", audioid);
        return HttpRequester.getWithParams("http://api.example/api/v3/broadcast/index.api.php", params);
    }

    /**
     * 获取音频播报详情
     */
    public String getBroadcastInfo(String token, long audioid) {
        // The audioid argument goes out under the key newsid, together with the device id.
        Map params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("action", "info");
        params.put("newsid", audioid);
        params.put("m_id", AppApplication.getDeviceId2(context));
        return HttpRequester.getWithParams("http://api.example/api/v3/broadcast/index.api.php", params);
    }

    /**
     * 收藏播报
     */
    public String collectBroadcastNews(String token, long audioid) {
        // Same fields as getBroadcastInfo, but the action is collect.
        Map params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("action", "collect");
        params.put("newsid", audioid);
        params.put("m_id", AppApplication.getDeviceId2(context));
        return HttpRequester.getWithParams("http://api.example/api/v3/broadcast/index.api.php", params);
    }

    /**
     * 根据编码获取会议信息
     */
    public String getMeetingInfoByCode(String token, String code) {
        // Looks up a meeting by code within AppConfig.proBranch. proBranch is put directly, not
        // through String.valueOf as proType is elsewhere.
        Map params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("action", "info");
        params.put("code", code);
        params.put("branch_id", AppConfig.proBranch);
        return HttpRequester.getWithParams("http://api.example/api/v3/meeting/index.api.php", params);
    }

    /**
     * 获取会议列表
     */
    public String getMeetingList(String token) {
        // Lists meetings for the configured branch, using the caller's token.
        Map params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("action", "list");
        params.put("branch_id", AppConfig.proBranch);
        return HttpRequester.getWithParams("http://api.example/api/v3/meeting/index.api.php", params);
    }

    /**
     * 获取会议调查
     */
    public String getMeetingSurvey(String token, long meetingid) {
        // survey, vote and qa differ only in the action value. Each sends meetingid as a boxed
        // Long.
        Map params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("action", "survey");
        params.put("meetingid", meetingid);
        return HttpRequester.getWithParams("http://api.example/api/v3/meeting/index.api.php", params);
    }

    /**
     * 获取会议投票
     */
    public String getMeetingVote(String token, long meetingid) {
        Map params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("action", "vote");
        params.put("meetingid", meetingid);
        return HttpRequester.getWithParams("http://api.example/api/v3/meeting/index.api.php", params);
    }

    /**
     * 获取在线问答
     */
    public String getMeetingQa(String token, long meetingid) {
        Map params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("action", "qa");
        params.put("meetingid", meetingid);
        return HttpRequester.getWithParams("http://api.example/api/v3/meeting/index.api.php", params);
    }

    /**
     * 获取会议信息列表
     */
    public String getMeetingInfoList(String token, long headid) {
        // headid is sent under the key meetingid, with action infolist.
        Map params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("action", "infolist");
        params.put("meetingid", headid);
        return HttpRequester.getWithParams("http://api.example/api/v3/meeting/index.api.php", params);
    }

    /**
     * 获取会议资料
     */
    public String getMeetingResource(String token, long meetingid) {
        // The meetingid argument is sent under the key infoid, not meetingid.
        Map params = new HashMap<String, Object>();
        params.put("token", token);
        params.put("action", "resource");
        params.put("infoid", meetingid);
        return HttpRequester.getWithParams("http://api.example/api/v3/meeting/index.api.php", params);
    }


}
