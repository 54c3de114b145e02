// Stand-in for the Sina Weibo Android SDK 2.x RequestListener.
package unnamed;

public interface WeiboRequestListener {
    void onComplete(String response);

    void onError(bbn e);
}
