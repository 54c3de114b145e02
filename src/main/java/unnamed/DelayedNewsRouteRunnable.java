/*
 * Posts message code 3 to MainActivity's handler one second later; MainMessageHandler treats that
 * code as routing to a detail page.
 */
package unnamed;

import cn.dorvebex.palmlib.MainActivity;

public class DelayedNewsRouteRunnable implements Runnable {
    final MainActivity activity;

    public DelayedNewsRouteRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.getHandler(activity).sendEmptyMessageDelayed(3, 1000);
    }
}
