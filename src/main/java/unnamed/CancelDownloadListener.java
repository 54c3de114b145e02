/*
 * Handles the cancel button of the network-warning dialog built by DownloadClickListener. It
 * dismisses the activity's dialog, if one is set, and enables the clicked view again.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.guideline.GuidelineDetailActivity;

class CancelDownloadListener implements View.OnClickListener {

    final DownloadClickListener parent;

    CancelDownloadListener(DownloadClickListener downloadClickListener) {
        this.parent = downloadClickListener;
    }

    @Override
    public void onClick(View view) {
        if (GuidelineDetailActivity.getDialog(this.parent.activity) != null)
            GuidelineDetailActivity.getDialog(this.parent.activity).dismiss();
        view.setEnabled(true);
    }
}
