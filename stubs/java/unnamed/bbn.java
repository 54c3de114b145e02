// Stand-in for the Sina Weibo Android SDK 2.x request error (ProGuard name bbn): a() is the
// Weibo error code, e.g. 20019 for a repeated post.
package unnamed;

public class bbn extends Exception {
    private final int code;

    public bbn(int code, String message) {
        super(message);
        this.code = code;
    }

    public int a() {
        return code;
    }
}
