package unnamed;

import android.view.View;

/**
 * On each click, starts a new RequestTask for the result bound to this row, using the adapter's
 * context.
 */
class DeleteDownloadClickListener implements View.OnClickListener {
    final ScanResultAdapter holder;
    final ListItemInfo target;

    DeleteDownloadClickListener(ScanResultAdapter r1, ListItemInfo ur) {
        this.holder = r1;
        this.target = ur;
    }

    public void onClick(View v) {
        new RequestTask(this.holder.context, this.target).execute();
    }
}
