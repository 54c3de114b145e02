/*
 * Click handler on the game home screen that opens GameDetailActivity for the first entry of the
 * home activity's games. That entry is cast to GameInfo, a Serializable, and passed in a Bundle
 * under the key "data".
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.palmlib.game.activity.GameDetailActivity;
import cn.dorvebex.palmlib.game.activity.GameHomeActivity;

public class GameHomeDetailClickListener implements View.OnClickListener {

    final GameHomeActivity gameHomeActivity;

    public GameHomeDetailClickListener(final GameHomeActivity gameHomeActivity) {
        this.gameHomeActivity = gameHomeActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(GameHomeActivity.getActivity(this.gameHomeActivity), GameDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (GameInfo) GameHomeActivity.getGames(this.gameHomeActivity).get(0));
        intent.putExtras(bundle);
        this.gameHomeActivity.startActivity(intent);
    }
}
