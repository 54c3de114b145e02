/*
 * Timer task that sets the application's syncPending flag to true each time it runs, on the
 * timer's thread.
 */
package unnamed;

import cn.dorvebex.palmlib.AppApplication;

import java.util.TimerTask;

public class ResetFlagTask extends TimerTask {
  final AppApplication app;

  public ResetFlagTask(AppApplication app) {
    this.app = app;
  }

  @Override
  public void run() {
    app.syncPending = true;
  }
}
