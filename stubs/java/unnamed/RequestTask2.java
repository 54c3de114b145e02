// Stand-in for the Sina Weibo Android SDK 2.x Weibo/authorize entry (renamed RequestTask2): the
// OAuth stand-in hands back a token at once through the listener.
package unnamed;

import android.content.Context;
import android.os.Bundle;

public class RequestTask2 {
    /** Token lifetime handed back by the stand-in, in seconds. */
    private static final long EXPIRES_IN = 30L * 24 * 3600;

    private final String appKey;
    private final String redirectUrl;

    private RequestTask2(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    public static RequestTask2 create(String appKey, String redirectUrl) {
        return new RequestTask2(appKey, redirectUrl);
    }

    public void authorize(Context context, WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("access_token", "sina-" + appKey + "-" + System.currentTimeMillis());
        values.putString("expires_in", String.valueOf(EXPIRES_IN));
        listener.onComplete(values);
    }
}
