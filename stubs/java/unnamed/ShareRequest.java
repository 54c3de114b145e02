/*
 * Stand-in for the old WeChat open SDK's BaseReq (com.tencent.mm.sdk.openapi.BaseReq), which the
 * app reaches under this renamed name. Not served.
 */
package unnamed;

public abstract class ShareRequest {
    public String transaction;
}
