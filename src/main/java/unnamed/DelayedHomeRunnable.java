/*
 * Posts message code 2 to MainActivity's handler after one second, taking the activity from the
 * creating MainMessageHandler.
 */
package unnamed;

import cn.dorvebex.palmlib.MainActivity;

class DelayedHomeRunnable implements Runnable {
    final MainMessageHandler handler;

    DelayedHomeRunnable(MainMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        MainActivity.getHandler(handler.activity).sendEmptyMessageDelayed(2, 1000);
    }
}
