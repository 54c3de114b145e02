/*
 * Stand-in for the old WeChat open SDK's IWXAPI (com.tencent.mm.sdk.openapi), which the app reaches
 * under this renamed name (registerApp = setAppId, isWXAppInstalled = isWxInstalled,
 * getWXAppSupportAPI = getWxSdkVersion, sendReq = sendRequest). Not served. WeChat is an outside
 * app: a sent request is kept in SENT for a test to read, and handleIntent turns the extras the
 * WeChat app would send back (_wxapi_baseresp_errcode, ...) into a ShareResponse.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ShareApi {
    /** Every request sent through any ShareApi, oldest first. */
    public static final List<ShareRequest> SENT = new ArrayList<ShareRequest>();
    /** What the stand-in reports about the WeChat app on the device. */
    private static boolean wxInstalled = true;
    private static int wxSdkVersion = 0x21020001;

    private final String appId;

    ShareApi(String appId) {
        this.appId = appId;
    }

    public boolean setAppId(String appId) {
        return true;
    }

    public boolean isWxInstalled() {
        return wxInstalled;
    }

    public int getWxSdkVersion() {
        return wxSdkVersion;
    }

    public boolean sendRequest(ShareRequest req) {
        synchronized (SENT) {
            SENT.add(req);
        }
        return true;
    }

    public boolean handleIntent(Intent intent, WXEventHandler handler) {
        if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
            return false;
        }
        ShareResponse resp = new ShareResponse();
        resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
        resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
        resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
        handler.onResp(resp);
        return true;
    }
}
