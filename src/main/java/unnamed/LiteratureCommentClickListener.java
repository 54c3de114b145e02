/*
 * Opens CommentListActivity for the current literature item, passing data type 4 and the
 * literature id as extras. Taps are ignored while getLiteratureDetail still returns null.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorvebex.palmlib.horizon.comment.CommentListActivity;
import cn.dorvebex.palmlib.horizon.literature.LiteratureDetailActivity;

public class LiteratureCommentClickListener implements View.OnClickListener {

    final LiteratureDetailActivity activity;

    public LiteratureCommentClickListener(LiteratureDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (LiteratureDetailActivity.getLiteratureDetail(activity) != null) {
            Bundle bundle = new Bundle();
            // Type 4 is the same value the download-confirm lookup and the share dialog pass for
            // literature content.
            bundle.putInt("data_type", 4);
            bundle.putLong("content_id", LiteratureDetailActivity.getLiteratureId(activity));
            Intent intent = new Intent(LiteratureDetailActivity.getContext(activity), CommentListActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
