/*
 * Stand-in for the old WeChat open SDK's SendMessageToWX (com.tencent.mm.sdk.openapi), which the
 * app reaches under this renamed name; SendMessageRequest = SendMessageToWX.Req. Not served.
 */
package unnamed;

import com.tencent.mm.sdk.openapi.WXMediaMessage;

public class WxApiRequestHelper {
    /** A message to send into a chat (scene 0) or the timeline (scene 1). */
    public static class SendMessageRequest extends ShareRequest {
        public WXMediaMessage message;
        public int scene;
    }
}
