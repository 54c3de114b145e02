/*
 * Handles the back button of the detail screen. When the activity was opened from "push_service",
 * it starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP before finishing. Any other origin just
 * finishes the activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.activity.HomeActivity;
import cn.dorvebex.palmlib.horizon.guideline.GuidelineDetailActivity;

/**
 * 返回按钮点击事件绑定
 */
public class HomeBackListener implements View.OnClickListener {
    final GuidelineDetailActivity activity;

    public HomeBackListener(GuidelineDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if ("push_service".equals(GuidelineDetailActivity.getFrom(activity))) {
            Intent intent = new Intent(GuidelineDetailActivity.getContext(activity), HomeActivity.class);
            // Clear the activities above the home screen
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.finish();
        }
    }
}
