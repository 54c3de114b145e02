/*
 * Opens DicMoreActivity, first closing the search dialog if one is showing. The intent carries
 * DicMoreActivity's own class name under the "OPEN_ACTIVITY" extra. The intent's context comes
 * from getContext, but the activity itself starts it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.tool.dic.activity.DicMoreActivity;
import cn.dorvebex.palmlib.tool.dic.activity.DicSearchIndexActivity;

public class SearchMoreClickListener implements View.OnClickListener {
    final DicSearchIndexActivity activity;

    public SearchMoreClickListener(final DicSearchIndexActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        if (DicSearchIndexActivity.getDialog(activity) != null) {
            DicSearchIndexActivity.getDialog(activity).dismiss();
        }
        Intent i = new Intent(DicSearchIndexActivity.getContext(activity), DicMoreActivity.class);
        i.putExtra("OPEN_ACTIVITY", DicMoreActivity.class.getName());
        activity.startActivity(i);
    }
}
