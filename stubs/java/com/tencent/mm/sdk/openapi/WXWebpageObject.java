/*
 * Stand-in for the old WeChat open SDK's WXWebpageObject (com.tencent.mm.sdk.openapi), which is
 * not served: a web page link shared into WeChat.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public WXWebpageObject() {
    }

    public WXWebpageObject(String url) {
        this.webpageUrl = url;
    }
}
