/*
 * Stand-in for the old WeChat open SDK's IWXAPIEventHandler (com.tencent.mm.sdk.openapi), which the
 * app reaches under this renamed name. Not served.
 */
package unnamed;

public interface WXEventHandler {
    void onReq(ShareRequest req);

    void onResp(ShareResponse resp);
}
