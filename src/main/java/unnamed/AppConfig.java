package unnamed;

import android.content.Context;

/**
 * Settings that differ between the two editions built from this code (palm neuro and palm heart).
 * loadConfig picks them by the running package name, once, from AppApplication.onCreate.
 */
public class AppConfig {

    /** Product type sent as p_type / project to the servers. */
    public static int proType = 2;
    /** Branch (subject) id of this edition. */
    public static Integer proBranch = 2;
    /** Branch name, stored with marks and offline records. */
    public static String proBranchName = "神经";
    /** Default page size, also the default number of trial days. */
    public static int pageSize = 20;
    /** Package of the formula fragments the calculator loads by class name. */
    public static String formulaPackagePrefix = "cn.dorvebex.palmlib.tool.calc.fragment.formula.";
    /** Token appended to offline download urls. */
    public static String pwd = "palm";
    /** Sina Weibo app key and the redirect url registered with it. */
    public static String sinaKey = "stand-in-sina-key";
    public static String apiHost = "http://api.example";
    /** Tencent Weibo app key, secret and redirect url. */
    public static String tencentKey = "stand-in-tencent-key";
    public static String tencentSecret = "stand-in-tencent-secret";
    public static String webHost = "http://api.example";

    public static void loadConfig(Context context) {
        String packageName = context.getPackageName();
        if (packageName.equals(context.getString(AppResources.string.package_name_palmheart))) {
            proType = 1;
            proBranch = 1;
            proBranchName = "心血管";
        } else {
            proType = 2;
            proBranch = 2;
            proBranchName = "神经";
        }
    }
}
