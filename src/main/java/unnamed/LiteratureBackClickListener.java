/*
 * Back button of the literature detail screen. When the screen's source is "push_service", it
 * starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP before finishing, so an existing home instance
 * returns with the activities above it cleared. Any other source, including null, simply finishes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.activity.HomeActivity;
import cn.dorvebex.palmlib.horizon.literature.LiteratureDetailActivity;

public class LiteratureBackClickListener implements View.OnClickListener {

    final LiteratureDetailActivity activity;

    public LiteratureBackClickListener(LiteratureDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        String source = LiteratureDetailActivity.getSource(activity);
        // Putting the constant first lets a null source fall to the plain finish branch.
        if ("push_service".equals(source)) {
            Intent intent = new Intent(LiteratureDetailActivity.getContext(activity), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.finish();
        }
    }
}
