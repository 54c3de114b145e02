// Stand-in for the Sina Weibo Android SDK 2.x WeiboDialogError.
package unnamed;

public class WeiboDialogError extends Throwable {
    public WeiboDialogError(String message) {
        super(message);
    }
}
