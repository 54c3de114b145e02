// Stand-in for the Sina Weibo Android SDK 2.x WeiboAuthListener: the OAuth callbacks.
package unnamed;

import android.os.Bundle;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onError(WeiboException e);

    void onCancel();

    void onError(WeiboDialogError e);
}
