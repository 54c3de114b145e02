/*
 * Deletes the bound item through the adapter's store when the delete button in its row is clicked.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

class DownloadItemDeleteListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    final LiteratureInfo item;

    DownloadItemDeleteListener(DownloadListAdapter adapter, LiteratureInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {
        // A count above zero means the store removed the record. Only then is the item taken out
        // of the adapter's list and the rows redrawn, and each outcome shows its own toast.
        if (this.adapter.deleteItem(this.item) > 0) {
            this.adapter.items.remove(this.item);
            this.adapter.notifyDataSetChanged();
            Toast.makeText(this.adapter.context, "\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this.adapter.context, "\u5220\u9664\u5931\u8d25", Toast.LENGTH_SHORT).show();
    }
}
