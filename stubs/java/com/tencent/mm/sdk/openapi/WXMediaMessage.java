/*
 * Stand-in for the old WeChat open SDK's WXMediaMessage (com.tencent.mm.sdk.openapi), which is not
 * served. Only the members the app sets: the media object, title and thumbnail.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    /** Content of a message (the app sends WXWebpageObject). */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
