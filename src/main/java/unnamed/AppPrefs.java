/*
 * Opens the app's SharedPreferences files in init and exposes them as static fields for the rest
 * of the program; every field stays null until init has run with a Context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * App 存储配置文件：SharedPreferences
 */
public class AppPrefs {

    public static SharedPreferences userConfig;
    public static SharedPreferences appConfig;
    public static SharedPreferences userThirdAccessConfig;
    public static SharedPreferences userSiteConfig;
    public static SharedPreferences userDorvebexConfig;
    public static SharedPreferences preferences;

    public static void init(Context context) {
        //app
        appConfig = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        //用户信息
        userConfig = context.getSharedPreferences("user_config", Context.MODE_PRIVATE);
        //第三方登录信息
        userThirdAccessConfig = context.getSharedPreferences("user_third_access_config", Context.MODE_PRIVATE);
        // userSiteConfig and userDorvebexConfig refer to the same file object, as preferences does
        // to userConfig, so a write made through either name is seen through the other.
        userSiteConfig = context.getSharedPreferences("user_dorvebex_config", Context.MODE_PRIVATE);
        userDorvebexConfig = userSiteConfig;
        preferences = userConfig;


    }
}
