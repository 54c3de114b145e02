// Stand-in for the Tencent Weibo SDK's TAPI (renamed ApiClient2): request() is t/add; the post is
// kept in a static list a test can read.
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ApiClient2 {
    public static final List<String> POSTS = new ArrayList<String>();

    private final String version;

    public ApiClient2(String version) {
        this.version = version;
    }

    /** t/add: posts content as the session's user; answers the API's JSON. */
    public String request(SessionInfo oauth, String format, String content, String clientIp) {
        if (oauth == null || TextUtils.isEmpty(oauth.getAccessToken())) {
            return "{\"ret\":3,\"errcode\":36,\"msg\":\"check sign error\"}";
        }
        synchronized (POSTS) {
            if (POSTS.contains(content)) {
                return "{\"ret\":4,\"errcode\":13,\"msg\":\"repeat content\"}";
            }
            POSTS.add(content);
            return "{\"ret\":0,\"errcode\":0,\"msg\":\"ok\",\"data\":{\"id\":\"" + POSTS.size() + "\"}}";
        }
    }

    public void close() {
    }
}
