/*
 * Click handler that dismisses the game home activity's permission dialog when one exists. If no
 * dialog has been created yet, the null check turns the click into a no-op.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.game.activity.GameHomeActivity;

public class GameHomeDismissClickListener implements View.OnClickListener {

    final GameHomeActivity gameHomeActivity;

    public GameHomeDismissClickListener(final GameHomeActivity gameHomeActivity) {
        this.gameHomeActivity = gameHomeActivity;
    }

    @Override
    public void onClick(View v) {
        if (GameHomeActivity.getPermissionDialog(this.gameHomeActivity) != null) {
            GameHomeActivity.getPermissionDialog(this.gameHomeActivity).dismiss();
        }
    }
}
