// Stand-in for the Sina Weibo Android SDK 2.x WeiboException.
package unnamed;

public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
