// Stand-in for the Sina Weibo Android SDK 2.x Oauth2AccessToken (renamed into unnamed by the app's
// build): holds a token and its expiry; only the members the app calls.
package unnamed;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private String token;
    private long expiresTime;

    /** expiresIn is in seconds from now, as the OAuth reply gives it. */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (Exception e) {
            seconds = 0;
        }
        this.expiresTime = System.currentTimeMillis() + seconds * 1000L;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    /** Expiry time in epoch milliseconds. */
    public long d() {
        return expiresTime;
    }
}
