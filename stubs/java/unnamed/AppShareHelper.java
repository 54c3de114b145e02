/*
 * Stand-in for the old WeChat open SDK's WXAPIFactory (com.tencent.mm.sdk.openapi), which the app
 * reaches under this renamed name: create, createApi and createHandler all = createWXAPI. Not served.
 */
package unnamed;

import android.content.Context;

public class AppShareHelper {
    public static ShareApi create(Context context, String appId) {
        return new ShareApi(appId);
    }

    public static ShareApi create(Context context, String appId, boolean checkSignature) {
        return new ShareApi(appId);
    }

    public static ShareApi createApi(Context context, String appId) {
        return new ShareApi(appId);
    }

    public static ShareApi createHandler(Context context, String appId, boolean checkSignature) {
        return new ShareApi(appId);
    }
}
