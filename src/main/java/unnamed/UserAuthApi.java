/*
 * Calls the account endpoints. getAccessToken posts login data built around the Base64Util-encoded
 * password, getResetPwdCode requests a reset code, and resetPassword submits the code with the new
 * password. Each returns the raw response text. Failures are logged under TAG and rethrown
 * unchanged, and rethrow lets getAccessToken pass checked exceptions out without declaring them.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class UserAuthApi {

  private static final String TAG = UserAuthApi.class.getName();

  private static String baseUrl = "http://www.service.example";
  private static String accessUrl = baseUrl + "/api/auth/get_access";
  private static String mobileBindExistUrl = baseUrl + "/api/auth/get_mobile_bind_exist";
  private static String regSmsUrl = baseUrl + "/api/auth/user_reg_send_sms";
  private static String resetPwdCodeUrl = "http://api.service.example/user/get_reset_pwd_code.php";
  private static String resetPwdUrl = "http://api.service.example/user/reset_pwd.php";

  /**
   * 获取AccessToken
   */
  public static String getAccessToken(String login, String pwd, String appId, String appName) {
    String response;
    try {
      // This check lies outside the inner try, so an empty or null login or password is thrown
      // without being logged and reaches the caller through rethrow.
      if (TextUtils.isEmpty(login) || TextUtils.isEmpty(pwd)) {
        throw new Exception("参数错误！");
      }

      try {
        pwd = Base64Util.base64Encode(pwd);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", login);
        params.put("passwd", pwd);
        params.put("vid", appId);
        // 使用 URL Encode
        appName = URLEncoder.encode(appName, "utf-8");
        params.put("app_name", appName);
        params.put("type", "android");
        String postData = QueryStringBuilder.buildQuery(params);
        //发请求
        HttpFetcher request = new HttpFetcher();
        response = request.fetchText(accessUrl, postData, null);

      } catch (Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()));
        throw e;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
    return response;
  }

  /**
   * 获取验证码
   */
  public static String getResetPwdCode(String username) throws UnsupportedEncodingException {
    String result = null;

    // An empty or null user name skips the request and returns null.
    if (!TextUtils.isEmpty(username)) {
      try {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_name", URLEncoder.encode(username, "utf-8"));
        result = HttpRequester.getWithParams(resetPwdCodeUrl, params);
      } catch (Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()));
        throw e;
      }
    }
    return result;
  }

  /**
   * 验证验证码，输入密码
   */
  public static String resetPassword(String username, String code, String pwd) throws UnsupportedEncodingException {
    String result = null;
    try {
      HashMap<String, Object> params = new HashMap<String, Object>();
      params.put("user_name", URLEncoder.encode(username, "utf-8"));
      params.put("code", code);
      // The same password goes into both pwd1 and pwd2; only the user name is URL-encoded.
      params.put("pwd1", pwd);
      params.put("pwd2", pwd);
      result = HttpRequester.getWithParams(resetPwdUrl, params);
    } catch (Exception e) {
      Log.e(TAG, String.valueOf(e.getMessage()));
      throw e;
    }
    return result;
  }

  // 不声明受检异常而原样抛出
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call site and the cast is erased, so the original
    // throwable is thrown as is. The RuntimeException return type only lets callers write throw
    // rethrow(t).
    throw (T) thrown;
  }
}
