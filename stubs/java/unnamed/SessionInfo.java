// Stand-in for the Tencent Weibo SDK's OAuthV2 (renamed SessionInfo): the OAuth session values;
// only the members the app calls.
package unnamed;

import java.io.Serializable;

public class SessionInfo implements Serializable {
    private String clientId;
    private String clientSecret;
    private String redirectUri;
    private String accessToken;
    private String expiresIn;
    private String openId;
    private int status = 0;

    public SessionInfo(String clientId, String clientSecret, String redirectUri) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUri;
    }

    public String getClientId() { return clientId; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getExpiresIn() { return expiresIn; }
    public void setExpiresIn(String expiresIn) { this.expiresIn = expiresIn; }
    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }

    // names used by the session helper
    public void setUid(String uid) { this.openId = uid; }
    public void setTimestamp(String timestamp) { this.expiresIn = timestamp; }
    public void setToken(String token) { this.accessToken = token; }
}
