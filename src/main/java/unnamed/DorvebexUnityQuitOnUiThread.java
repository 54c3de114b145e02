/*
 * Runnable that reaches the activity through the quit click listener: it quits the activity's
 * unityPlayer, then finishes the activity, in that order.
 */
package unnamed;

class DorvebexUnityQuitOnUiThread implements Runnable {

    final DorvebexUnityQuitClickListener parent;

    DorvebexUnityQuitOnUiThread(final DorvebexUnityQuitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

        this.parent.dorvebexUnityActivity.unityPlayer.quit();
        this.parent.dorvebexUnityActivity.finish();
    }
}
