/*
 * Cancel button of the non-WIFI download prompt built by LiteratureDownloadClickListener. It
 * dismisses the activity's stored dialog and enables the clicked view again.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.literature.LiteratureDetailActivity;

class LiteratureDownloadCancelListener implements View.OnClickListener {
    
    final LiteratureDownloadClickListener parent;

    LiteratureDownloadCancelListener(LiteratureDownloadClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View view) {
        if (LiteratureDetailActivity.getDialog(parent.activity) != null) {
            LiteratureDetailActivity.getDialog(parent.activity).dismiss();
        }
        view.setEnabled(true);
    }
}
