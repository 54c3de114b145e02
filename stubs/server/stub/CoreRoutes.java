/*
 * Stand-in for the app's account server (host api.example, the /api/vN/user/ endpoints) and its update check
 * (service.app.example/mapi/getinfo.php). State lives in memory: registered users and their
 * profiles, the SMS codes issued, one token per user and the device (m_id) holding it, credits
 * (the daily login credit once per day), the app-source answer and the VIP flag.
 * Tests register users through the app or over HTTP; they read an issued SMS code with
 * lastAuthCode(mobile). Other areas' routes resolve a token with userForToken / userIdForToken.
 */
package stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static stub.StubServer.fail;
import static stub.StubServer.q;

public class CoreRoutes {

    static final String API = "api.example";

    /** The version the update check offers; default 1, not newer than the app's versionCode 1. */
    public static volatile int latestVersionCode = 1;
    /** 1: the app shows the update dialog; 0: it only toasts the message. */
    public static volatile int updateMode = 1;
    public static volatile String updateTitle = "发现新版本";
    public static volatile String updateMessage = "修复了一些问题，建议更新。";

    /** Credits the daily login (new_credit type 1) adds, once per calendar day. */
    static final int DAILY_LOGIN_CREDIT = 5;
    /** Days of trial a new account gets. */
    static final int TRIAL_DAYS = 30;
    /** The days reported for a VIP, whose use does not run out. */
    static final int VIP_DAYS = 9999;

    static final class User {
        int id;
        String name;
        String password;
        String mobile = "";
        String email = "";
        String provinceName = "";
        String cityName = "";
        String hospitalName = "";
        String titleName = "";
        String department = "";
        int vip;
        int credits;
        int extraTrialDays;
        long registeredAt;
        String lastDailyCreditDay;
        int appSource;
        String token;
        final Set<String> creditedActions = new HashSet<String>();
        final List<String> scans = new ArrayList<String>();
    }

    private static final Map<Integer, User> USERS = new LinkedHashMap<Integer, User>();
    /** mobile -> last code issued to it, with its op_type. */
    private static final Map<String, String[]> AUTH_CODES = new HashMap<String, String[]>();
    private static final Map<String, Integer> TOKEN_USER = new HashMap<String, Integer>();
    private static final Map<String, String> TOKEN_DEVICE = new HashMap<String, String>();
    private static final Random RANDOM = new Random();
    private static int nextUserId = 1001;

    static void register() {
        StubServer.route(API, "/api/v3/user/login.api.php", CoreRoutes::login);
        StubServer.route(API, "/api/v2/user/get_authcode.api.php", CoreRoutes::authCode);
        StubServer.route(API, "/api/v3/user/new_register.api.php", CoreRoutes::newRegister);
        StubServer.route(API, "/api/v2/user/changepw.api.php", CoreRoutes::changePassword);
        StubServer.route(API, "/api/v3/user/changeinfo.api.php", CoreRoutes::changeInfo);
        StubServer.route(API, "/api/v2/user/changeinfo.api.php", CoreRoutes::changeEmail);
        StubServer.route(API, "/api/v5/appsource.api.php", CoreRoutes::appSource);
        StubServer.route(API, "/api/v2/user/check_mid.api.php", CoreRoutes::checkMid);
        StubServer.route(API, "/api/v2/user/new_credit.api.php", CoreRoutes::newCredit);
        StubServer.route(API, "/api/v2/user/credit_num.api.php", CoreRoutes::creditNum);
        StubServer.route(API, "/api/v2/user/get_day_level.api.php", CoreRoutes::dayLevel);
        StubServer.route(API, "/api/v2/user/applyvip.api.php", CoreRoutes::applyVip);
        StubServer.route(API, "/api/v3/user/applyvip.api.php", CoreRoutes::exchangeVip);
        StubServer.route(API, "/api/v2/user/activevip.api.php", CoreRoutes::activeVip);
        StubServer.route(API, "/api/v2/user/ewm.api.php", CoreRoutes::ewm);
        StubServer.route(API, "/api/v3/user/check_emessage.api.php", CoreRoutes::checkEmessage);
        StubServer.route("service.app.example", "/mapi/getinfo.php", CoreRoutes::getInfo);
        StubServer.route("service.app.example", "/download/palm_neuro.apk", r -> "stand-in apk".getBytes("UTF-8"));
    }

    // ---- helpers for tests and other areas' routes ----

    /** The last SMS code issued to this mobile (as the user would read it from the text), or null. */
    public static synchronized String lastAuthCode(String mobile) {
        String[] code = AUTH_CODES.get(mobile);
        return code == null ? null : code[0];
    }

    /** Login name of the user holding this token, or null for an unknown token. */
    public static synchronized String userForToken(String token) {
        User user = byToken(token);
        return user == null ? null : user.name;
    }

    /** Id of the user holding this token, or 0. */
    public static synchronized int userIdForToken(String token) {
        User user = byToken(token);
        return user == null ? 0 : user.id;
    }

    /** The app-source answer this user gave (1 skip, 2 participate), 0 for none. */
    public static synchronized int appSourceOf(String name) {
        User user = byName(name);
        return user == null ? 0 : user.appSource;
    }

    public static synchronized int creditsOf(String name) {
        User user = byName(name);
        return user == null ? 0 : user.credits;
    }

    /** Adds (or with a negative amount takes) credits; returns the new total, -1 for no such user. */
    public static synchronized int addCredits(String name, int amount) {
        User user = byName(name);
        if (user == null) {
            return -1;
        }
        user.credits = Math.max(0, user.credits + amount);
        return user.credits;
    }

    /** Moves a user's registration this many days back, so the trial runs out as it would. */
    public static synchronized void backdate(String name, int days) {
        byName(name).registeredAt -= days * 24L * 3600 * 1000;
    }

    public static synchronized boolean isVip(String name) {
        User user = byName(name);
        return user != null && user.vip == 1;
    }

    // ---- routes ----

    static synchronized Object login(StubServer.Request r) {
        String login = r.get("login_user");
        User user = byName(login);
        if (user == null) {
            user = byMobile(login);
        }
        if (user == null || !user.password.equals(r.get("password")) || login.isEmpty()) {
            return fail("用户名或密码错误");
        }
        if (user.token == null) {
            user.token = newToken();
            TOKEN_USER.put(user.token, user.id);
        }
        // One device per account: the token moves to the device that logged in last.
        TOKEN_DEVICE.put(user.token, r.get("m_id"));
        return "{\"success\":true,\"msg\":\"登录成功\",\"info\":" + info(user) + "}";
    }

    static synchronized Object authCode(StubServer.Request r) {
        String mobile = r.get("mobile");
        String op = r.get("op_type");
        if (!mobile.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        if ("1".equals(op) && byMobile(mobile) != null) {
            return fail("该手机号已注册");
        }
        if ("2".equals(op) && byMobile(mobile) == null) {
            return fail("该手机号未注册");
        }
        if (!"1".equals(op) && !"2".equals(op)) {
            return fail("参数错误");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        AUTH_CODES.put(mobile, new String[] {code, op});
        return "{\"success\":true,\"msg\":\"验证码已发送\"}";
    }

    static synchronized Object newRegister(StubServer.Request r) {
        String name = r.get("username").trim();
        String mobile = r.get("mobile");
        if (!codeMatches(mobile, "1", r.get("auth_code"))) {
            return fail("验证码错误");
        }
        if (name.isEmpty()) {
            return fail("请输入用户名");
        }
        if (r.get("password").isEmpty()) {
            return fail("请输入密码");
        }
        if (byName(name) != null) {
            return fail("该用户名已被注册");
        }
        if (byMobile(mobile) != null) {
            return fail("该手机号已注册");
        }
        User user = new User();
        user.id = nextUserId++;
        user.name = name;
        user.password = r.get("password");
        user.mobile = mobile;
        user.email = r.get("email");
        user.provinceName = r.get("new_province");
        user.cityName = r.get("new_city");
        user.hospitalName = r.get("new_hospital");
        user.department = r.get("department");
        user.titleName = r.get("new_title");
        user.registeredAt = System.currentTimeMillis();
        user.token = newToken();
        USERS.put(user.id, user);
        TOKEN_USER.put(user.token, user.id);
        TOKEN_DEVICE.put(user.token, r.get("m_id"));
        AUTH_CODES.remove(mobile);
        return "{\"success\":true,\"msg\":\"注册成功\",\"info\":{\"userid\":" + user.id + ",\"token\":"
                + q(user.token) + "}}";
    }

    static synchronized Object changePassword(StubServer.Request r) {
        String mobile = r.get("mobile");
        User user = byMobile(mobile);
        if (user == null) {
            return fail("该手机号未注册");
        }
        if (!codeMatches(mobile, "2", r.get("auth_code"))) {
            return fail("验证码错误");
        }
        String password = r.get("new_password");
        if (password.isEmpty() || !password.equals(r.get("new_repassword"))) {
            return fail("两次输入的密码不一致");
        }
        user.password = password;
        AUTH_CODES.remove(mobile);
        return "{\"success\":true,\"msg\":\"密码修改成功\"}";
    }

    static synchronized Object changeInfo(StubServer.Request r) {
        User user = byToken(r.get("token"));
        if (user == null) {
            return fail("请先登录");
        }
        String mobile = r.get("mobile");
        User owner = byMobile(mobile);
        if (!mobile.isEmpty() && owner != null && owner != user) {
            return fail("该手机号已被其他账号使用");
        }
        user.provinceName = r.get("new_province");
        user.cityName = r.get("new_city");
        user.hospitalName = r.get("new_hospital");
        user.department = r.get("department");
        user.titleName = r.get("new_title");
        user.email = r.get("email");
        if (!mobile.isEmpty()) {
            user.mobile = mobile;
        }
        return "{\"success\":true,\"msg\":\"信息更新成功\"}";
    }

    static synchronized Object changeEmail(StubServer.Request r) {
        User user = byToken(r.get("token"));
        if (user == null) {
            return fail("请先登录");
        }
        String email = r.get("new_email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail("邮箱格式不正确");
        }
        user.email = email;
        return "{\"success\":true,\"msg\":\"邮箱修改成功\"}";
    }

    /** POST: has the user answered the app-source survey? GET action=select: record the answer. */
    static synchronized Object appSource(StubServer.Request r) {
        User user = byToken(r.get("token"));
        if (user == null) {
            return fail("请先登录");
        }
        if ("select".equals(r.get("action"))) {
            String source = r.get("source");
            if (!"1".equals(source) && !"2".equals(source)) {
                return fail("参数错误");
            }
            user.appSource = Integer.parseInt(source);
            return "{\"success\":true,\"msg\":\"提交成功\"}";
        }
        return "{\"success\":true,\"selected\":" + (user.appSource != 0 ? 1 : 0) + "}";
    }

    static synchronized Object checkMid(StubServer.Request r) {
        String token = r.get("token");
        boolean here = TOKEN_USER.containsKey(token) && r.get("m_id").equals(TOKEN_DEVICE.get(token));
        return here ? "{\"success\":true}" : "{\"success\":false,\"msg\":\"本账号已在别的设备登录\"}";
    }

    /** type 1 (daily login) once per day; any other (type, catid, contentid) once per user. */
    static synchronized Object newCredit(StubServer.Request r) {
        User user = byToken(r.get("token"));
        if (user == null) {
            return fail("请先登录");
        }
        String type = r.get("type");
        int add = 0;
        if ("1".equals(type)) {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (!today.equals(user.lastDailyCreditDay)) {
                user.lastDailyCreditDay = today;
                add = DAILY_LOGIN_CREDIT;
            }
        } else {
            String action = type + "/" + r.get("catid") + "/" + r.get("contentid");
            if (user.creditedActions.add(action)) {
                add = "28".equals(type) ? 20 : 1;
            }
        }
        user.credits += add;
        return "{\"success\":true,\"msg\":\"\",\"add_credit\":" + add + ",\"credit_num\":" + user.credits + "}";
    }

    static synchronized Object creditNum(StubServer.Request r) {
        User user = byToken(r.get("token"));
        if (user == null) {
            return fail("请先登录");
        }
        int changes = user.credits / 100;
        return "{\"success\":true,\"credit_num\":" + user.credits + ",\"info\":{\"credit_num\":" + user.credits
                + ",\"change_num\":" + changes + "}}";
    }

    static synchronized Object dayLevel(StubServer.Request r) {
        User user = byToken(r.get("token"));
        if (user == null) {
            return fail("请先登录");
        }
        return "{\"success\":true,\"info\":{\"credit\":" + user.credits + ",\"level\":" + level(user)
                + ",\"day\":" + (user.vip == 1 ? VIP_DAYS : trialDaysLeft(user)) + "}}";
    }

    /** action apply_500: 500 credits for 30 more trial days; apply_2000 (+name, mobile): 2000 for VIP. */
    static synchronized Object applyVip(StubServer.Request r) {
        User user = byToken(r.get("token"));
        if (user == null) {
            return fail("请先登录");
        }
        String action = r.get("action");
        if ("apply_500".equals(action)) {
            if (user.credits < 500) {
                return fail("积分不足500");
            }
            user.credits -= 500;
            user.extraTrialDays += 30;
            return "{\"success\":true,\"msg\":\"兑换成功\"}";
        }
        if ("apply_2000".equals(action)) {
            if (r.get("username").trim().isEmpty() || !r.get("mobile").matches("1\\d{10}")) {
                return fail("请填写姓名和正确的手机号");
            }
            if (user.credits < 2000) {
                return fail("积分不足2000");
            }
            user.credits -= 2000;
            user.vip = 1;
            return "{\"success\":true,\"msg\":\"兑换成功\"}";
        }
        return fail("参数错误");
    }

    /** The tool home's exchange: 2000 credits or more buy permanent VIP, 500 to 1999 buy 90 more days. */
    static synchronized Object exchangeVip(StubServer.Request r) {
        User user = byToken(r.get("token"));
        if (user == null) {
            return fail("请先登录");
        }
        if (user.vip == 1) {
            return fail("您已是VIP用户");
        }
        if (user.credits >= 2000) {
            user.credits -= 2000;
            user.vip = 1;
        } else if (user.credits >= 500) {
            user.credits -= 500;
            user.extraTrialDays += 90;
        } else {
            return fail("积分不足500，暂不能兑换");
        }
        return "{\"success\":true,\"msg\":\"兑换成功\"}";
    }

    /** Activation codes are a licence check: the stand-in issues none and refuses every code. */
    static synchronized Object activeVip(StubServer.Request r) {
        if (byToken(r.get("token")) == null) {
            return fail("请先登录");
        }
        return fail("激活码无效");
    }

    static synchronized Object ewm(StubServer.Request r) {
        User user = byToken(r.get("token"));
        if (user == null) {
            return fail("请先登录");
        }
        if (r.get("ewm").isEmpty()) {
            return fail("二维码内容为空");
        }
        user.scans.add(r.get("scantime") + " " + r.get("ewm"));
        return "{\"success\":true,\"msg\":\"提交成功\"}";
    }

    static synchronized Object checkEmessage(StubServer.Request r) {
        return byToken(r.get("token")) == null ? fail("请先登录") : "{\"success\":true}";
    }

    static Object getInfo(StubServer.Request r) {
        if (r.get("appid").isEmpty() || r.get("version").isEmpty()) {
            return "{\"err_msg\":\"参数错误\"}";
        }
        return "{\"err_msg\":\"\",\"version_code\":" + q(String.valueOf(latestVersionCode)) + ",\"update\":" + updateMode
                + ",\"force\":0,\"title\":" + q(updateTitle) + ",\"msg\":" + q(updateMessage)
                + ",\"url\":\"http://service.app.example/download/palm_neuro.apk\"}";
    }

    // ---- internals ----

    private static User byToken(String token) {
        Integer id = token == null ? null : TOKEN_USER.get(token);
        return id == null ? null : USERS.get(id);
    }

    private static User byName(String name) {
        for (User user : USERS.values()) {
            if (user.name.equals(name)) {
                return user;
            }
        }
        return null;
    }

    private static User byMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return null;
        }
        for (User user : USERS.values()) {
            if (mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    private static boolean codeMatches(String mobile, String op, String code) {
        String[] issued = AUTH_CODES.get(mobile);
        return issued != null && issued[1].equals(op) && issued[0].equals(code);
    }

    private static int level(User user) {
        return 1 + user.credits / 200;
    }

    private static int trialDaysLeft(User user) {
        long days = (System.currentTimeMillis() - user.registeredAt) / (24L * 3600 * 1000);
        return (int) Math.max(0, TRIAL_DAYS - days) + user.extraTrialDays;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String info(User u) {
        return "{\"userid\":" + u.id + ",\"name\":" + q(u.name) + ",\"province\":\"\",\"new_province_name\":"
                + q(u.provinceName) + ",\"city\":\"\",\"new_city_name\":" + q(u.cityName)
                + ",\"hospital_code\":\"\",\"new_hospital_name\":" + q(u.hospitalName) + ",\"new_title_name\":"
                + q(u.titleName) + ",\"department\":" + q(u.department) + ",\"mobile\":" + q(u.mobile)
                + ",\"email\":" + q(u.email) + ",\"vip\":" + u.vip + ",\"token\":" + q(u.token) + "}";
    }
}
