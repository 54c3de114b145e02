/*
 * On a click, starts a RequestTask that is given the adapter's context and the item bound when
 * this listener was built.
 */
package unnamed;

import android.view.View;

class DeleteDownloadClickListener implements View.OnClickListener {
    final ScanResultAdapter adapter;
    final ListItemInfo target;

    DeleteDownloadClickListener(ScanResultAdapter adapter, ListItemInfo target) {
        this.adapter = adapter;
        this.target = target;
    }

    public void onClick(View v) {
        new RequestTask(this.adapter.context, this.target).execute();
    }
}
