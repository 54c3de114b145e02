/*
 * Runnable that reaches the activity through the cancel click listener: it quits the activity's
 * unityPlayer first, then finishes that activity.
 */
package unnamed;

class DorvebexUnityCancelOnUiThread implements Runnable {

    final DorvebexUnityCancelClickListener parent;

    DorvebexUnityCancelOnUiThread(final DorvebexUnityCancelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {

        this.parent.dorvebexUnityActivity.unityPlayer.quit();
        this.parent.dorvebexUnityActivity.finish();
    }
}
