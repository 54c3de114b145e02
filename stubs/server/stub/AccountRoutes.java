/*
 * Stand-in for the rep-visit (MR) platform's account server: login on www.service.example
 * (/api/auth/get_access) and the password reset on api.service.example (get_reset_pwd_code.php,
 * reset_pwd.php). This account system is separate from api.example's. State lives in memory:
 * the platform users, the reset codes issued (a test reads one with lastResetCode(login), as a
 * user reads the text message) and the access tokens handed out. The MR routes resolve a token
 * with mrUserForToken. Tests add platform users with addUser (registration itself is a web page).
 */
package stub;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountRoutes {

    static final String WWW = "www.service.example";
    static final String API = "api.service.example";

    static final class MrUser {
        int id;
        String mobile;
        String email;
        String nick;
        String password;
        String avatar = "";
    }

    private static final Map<Integer, MrUser> USERS = new LinkedHashMap<Integer, MrUser>();
    /** login (mobile or e-mail) -> last reset code issued. */
    private static final Map<String, String> RESET_CODES = new HashMap<String, String>();
    private static final Map<String, Integer> TOKEN_USER = new HashMap<String, Integer>();
    private static final Random RANDOM = new Random();
    private static int nextUserId = 5001;

    static void register() {
        StubServer.route(WWW, "/api/auth/get_access", AccountRoutes::getAccess);
        StubServer.route(API, "/user/get_reset_pwd_code.php", AccountRoutes::resetPwdCode);
        StubServer.route(API, "/user/reset_pwd.php", AccountRoutes::resetPwd);
    }

    /** Adds a platform user who logs in with mobile or e-mail; returns the user id. */
    public static synchronized int addUser(String mobile, String email, String nick, String password) {
        MrUser u = new MrUser();
        u.id = nextUserId++;
        u.mobile = mobile == null ? "" : mobile;
        u.email = email == null ? "" : email;
        u.nick = nick == null ? "" : nick;
        u.password = password;
        USERS.put(u.id, u);
        return u.id;
    }

    /** The last reset code sent to this login, or null. */
    public static synchronized String lastResetCode(String login) {
        return RESET_CODES.get(login);
    }

    /** The user id ("" when unknown) an access token belongs to. */
    public static synchronized String mrUserForToken(String token) {
        Integer id = TOKEN_USER.get(token);
        return id == null ? "" : String.valueOf(id);
    }

    public static synchronized void reset() {
        USERS.clear();
        RESET_CODES.clear();
        TOKEN_USER.clear();
        nextUserId = 5001;
    }

    /** uid (mobile or e-mail), passwd (Base64 of the password), vid, app_name, type. */
    static synchronized Object getAccess(StubServer.Request r) {
        MrUser user = byLogin(r.get("uid"));
        String password;
        try {
            // The client sends Base64 without URL-encoding it, so a '+' arrives as a space.
            password = new String(Base64.getDecoder().decode(r.get("passwd").replace(' ', '+').trim()),
                    StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            password = null;
        }
        if (user == null || password == null || !password.equals(user.password)) {
            return err("用户名或密码错误");
        }
        if (r.get("app_name").isEmpty()) {
            return err("参数错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKEN_USER.put(token, user.id);
        return "{\"err_msg\":\"\",\"userid\":\"" + user.id + "\",\"nick\":" + StubServer.q(user.nick)
                + ",\"avatar\":" + StubServer.q(user.avatar) + ",\"token\":" + StubServer.q(token) + "}";
    }

    /** user_name: the login the code is sent to. */
    static synchronized Object resetPwdCode(StubServer.Request r) {
        String login = r.get("user_name").trim();
        if (login.isEmpty()) {
            return err("请输入手机号或邮箱");
        }
        if (byLogin(login) == null) {
            return err("该账号不存在");
        }
        RESET_CODES.put(login, String.format("%06d", RANDOM.nextInt(1000000)));
        return err("");
    }

    /** user_name, code, pwd1, pwd2. */
    static synchronized Object resetPwd(StubServer.Request r) {
        String login = r.get("user_name").trim();
        MrUser user = byLogin(login);
        String pwd = r.get("pwd1");
        if (user == null) {
            return err("该账号不存在");
        }
        String code = RESET_CODES.get(login);
        if (code == null || !code.equals(r.get("code"))) {
            return err("校验码错误");
        }
        if (!pwd.equals(r.get("pwd2"))) {
            return err("两次输入的密码不一致");
        }
        if (pwd.length() < 6 || pwd.length() > 16) {
            return err("密码长度应为6-16位");
        }
        user.password = pwd;
        RESET_CODES.remove(login);
        TOKEN_USER.values().removeIf(id -> id == user.id);
        return err("");
    }

    private static MrUser byLogin(String login) {
        if (login == null || login.isEmpty()) {
            return null;
        }
        for (MrUser u : USERS.values()) {
            if (login.equals(u.mobile) || login.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    private static String err(String msg) {
        return "{\"err_msg\":" + StubServer.q(msg) + "}";
    }
}
