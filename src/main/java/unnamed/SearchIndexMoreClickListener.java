/*
 * Opens the More screen from the search index. Any open dialog is dismissed first. RefMoreActivity
 * is then started with an "OPEN_ACTIVITY" extra holding its own class name.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.tool.ref.activity.RefMoreActivity;
import cn.dorvebex.palmlib.tool.ref.activity.RefSearchIndexActivity;

public class SearchIndexMoreClickListener implements View.OnClickListener {
    final RefSearchIndexActivity activity;

    public SearchIndexMoreClickListener(RefSearchIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (RefSearchIndexActivity.getDialog(activity) != null) {
            RefSearchIndexActivity.getDialog(activity).dismiss();
        }
        Intent intent = new Intent(RefSearchIndexActivity.getContext(activity), RefMoreActivity.class);
        intent.putExtra("OPEN_ACTIVITY", RefMoreActivity.class.getName());
        activity.startActivity(intent);
    }
}
