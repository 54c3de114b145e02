/*
 * Runnable that quits the given activity's unityPlayer and then finishes the activity. It switches
 * no threads, so the caller that runs it chooses the thread.
 */
package unnamed;

import cn.dorvebex.palmlib.game.activity.DorvebexUnityActivity;

public class DorvebexUnityQuitTask implements Runnable {

    final DorvebexUnityActivity dorvebexUnityActivity;

    public DorvebexUnityQuitTask(final DorvebexUnityActivity dorvebexUnityActivity) {
        this.dorvebexUnityActivity = dorvebexUnityActivity;
    }

    @Override
    public void run() {

        this.dorvebexUnityActivity.unityPlayer.quit();
        this.dorvebexUnityActivity.finish();
    }
}
