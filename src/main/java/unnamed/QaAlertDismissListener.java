/*
 * Dismisses the qa fragment's stored alert dialog when its button is clicked, reaching it through
 * the owning chrome client.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.meeting.fragment.InteractionQAFragment;

class QaAlertDismissListener implements View.OnClickListener {
    final QaWebChromeClient owner;

    QaAlertDismissListener(QaWebChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        InteractionQAFragment.getLoadingDialog(owner.fragment).dismiss();
    }
}
