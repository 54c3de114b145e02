/*
 * Handles the back button on the news detail screen, finishing the activity in both branches.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.activity.HomeActivity;
import cn.dorvebex.palmlib.horizon.news.NewsDetailActivity;

public class NewsDetailBackListener implements View.OnClickListener {

    final NewsDetailActivity activity;

    public NewsDetailBackListener(NewsDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // When the screen was opened from "push_service", HomeActivity is started with
        // FLAG_ACTIVITY_CLEAR_TOP before finishing, so leaving lands on the home screen and any
        // activities above an existing home instance are cleared.
        if ("push_service".equals(NewsDetailActivity.getFrom(activity))) {
            Intent intent = new Intent(NewsDetailActivity.getContext(this.activity), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else {
            this.activity.finish();
        }
    }
}
