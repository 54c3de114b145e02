/*
 * Click handler that ends the given activity with result code 99, set before finish so the caller
 * receives it.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.BaseActivity;

public class CloseActivityListener implements View.OnClickListener {
  final BaseActivity activity;

  public CloseActivityListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.setResult(99);
    activity.finish();
  }
}
