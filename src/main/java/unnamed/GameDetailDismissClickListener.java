/*
 * Click handler that only dismisses the detail activity's permission dialog. The null check turns
 * a click into a no-op when no dialog has been created, and the activity itself stays open.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.game.activity.GameDetailActivity;

public class GameDetailDismissClickListener implements View.OnClickListener {

    final GameDetailActivity gameDetailActivity;

    public GameDetailDismissClickListener(final GameDetailActivity gameDetailActivity) {
        this.gameDetailActivity = gameDetailActivity;
    }

    @Override
    public void onClick(View v) {
        if (GameDetailActivity.getPermissionDialog(this.gameDetailActivity) != null) {
            GameDetailActivity.getPermissionDialog(this.gameDetailActivity).dismiss();
        }
    }
}
