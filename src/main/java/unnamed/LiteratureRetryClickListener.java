/*
 * Retry button of a download dialog. It dismisses the stored dialog and calls saveDownload with
 * the id and path captured when the listener was built.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.literature.LiteratureDetailActivity;

public class LiteratureRetryClickListener implements View.OnClickListener {

    final LiteratureDetailActivity activity;
    final long id;
    final String path;

    public LiteratureRetryClickListener(LiteratureDetailActivity activity, long id, String path) {
        this.activity = activity;
        this.id = id;
        this.path = path;
    }

    public void onClick(View view) {
        if (LiteratureDetailActivity.getDialog(activity) != null) {
            LiteratureDetailActivity.getDialog(activity).dismiss();
        }
        LiteratureDetailActivity.saveDownload(activity, view, id, path);
    }
}
