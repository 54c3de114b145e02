package unnamed;

/**
 * Names this edition of the app to the rep-visit (MR) platform: the key goes with login as
 * app_name, in the register page url and as the signing cookie of the MR calls.
 */
public class AppVariant {

    public static String getAppKey() {
        return "palm_neuro";
    }
}
