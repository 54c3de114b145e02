/*
 * Click handler on the game detail screen that opens RankActivity with an explicit Intent built
 * from the detail activity's context. No extras are attached, so RankActivity gets no data from
 * this screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.game.activity.GameDetailActivity;
import cn.dorvebex.palmlib.game.activity.RankActivity;

public class GameDetailRankClickListener implements View.OnClickListener {

    final GameDetailActivity gameDetailActivity;

    public GameDetailRankClickListener(final GameDetailActivity gameDetailActivity) {
        this.gameDetailActivity = gameDetailActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(GameDetailActivity.getContext(this.gameDetailActivity), RankActivity.class);
        this.gameDetailActivity.startActivity(intent);
    }
}
