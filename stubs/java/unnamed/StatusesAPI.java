// Stand-in for the Sina Weibo Android SDK 2.x StatusesAPI: update() keeps the post in a static
// list a test can read; the same text twice is refused with error 20019 as Weibo does.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class StatusesAPI {
    public static final List<String> POSTS = new ArrayList<String>();

    private final Oauth2AccessToken token;

    public StatusesAPI(Oauth2AccessToken token) {
        this.token = token;
    }

    public void update(String content, String lat, String lon, WeiboRequestListener listener) {
        if (token == null || !token.isSessionValid()) {
            listener.onError(new bbn(21327, "expired_token"));
            return;
        }
        synchronized (POSTS) {
            if (POSTS.contains(content)) {
                listener.onError(new bbn(20019, "repeat content"));
                return;
            }
            POSTS.add(content);
        }
        listener.onComplete("{\"id\":" + POSTS.size() + ",\"text\":\"\"}");
    }
}
