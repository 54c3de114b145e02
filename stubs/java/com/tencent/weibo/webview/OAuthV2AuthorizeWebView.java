// Stand-in for the Tencent Weibo SDK's OAuthV2AuthorizeWebView: instead of the web login it hands
// back the "oauth" session with a token (result code 2, as the SDK does) and closes.
package com.tencent.weibo.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.SessionInfo;

public class OAuthV2AuthorizeWebView extends Activity {
    private static final int RESULT_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionInfo oauth = (SessionInfo) getIntent().getSerializableExtra("oauth");
        if (oauth == null) {
            oauth = new SessionInfo(null, null, null);
        }
        oauth.setAccessToken("tencent-" + System.currentTimeMillis());
        oauth.setExpiresIn(String.valueOf(30L * 24 * 3600));
        oauth.setOpenId("openid-" + Math.abs(String.valueOf(oauth.getClientId()).hashCode()));
        oauth.setStatus(0);
        Intent data = new Intent();
        data.putExtra("oauth", oauth);
        setResult(RESULT_CODE, data);
        finish();
    }
}
