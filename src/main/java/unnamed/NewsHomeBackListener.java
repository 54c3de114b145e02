/*
 * Closes the news home activity when its back view is clicked, with no other cleanup.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.news.NewsHomeActivity;

public class NewsHomeBackListener implements View.OnClickListener {

    final NewsHomeActivity activity;

    public NewsHomeBackListener(NewsHomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }

}
