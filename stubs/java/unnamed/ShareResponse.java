/*
 * Stand-in for the old WeChat open SDK's BaseResp (com.tencent.mm.sdk.openapi.BaseResp), which the
 * app reaches under this renamed name. Not served. errCode: 0 ok, -2 user cancel, -4 auth denied.
 */
package unnamed;

public class ShareResponse {
    public int errCode;
    public String errStr;
    public String transaction;
}
