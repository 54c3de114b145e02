/*
 * Back button handler for the collection screen: each click calls finish on the activity it was
 * built with.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.ref.activity.RefMyCollectionActivity;

public class CollectionBackClickListener implements View.OnClickListener {
    final RefMyCollectionActivity activity;

    public CollectionBackClickListener(RefMyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
