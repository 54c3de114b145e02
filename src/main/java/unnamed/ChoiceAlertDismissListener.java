/*
 * Closes the choice fragment's alert dialog when its button is pressed, reading the dialog through
 * the owning chrome client's fragment at click time, so it reaches whichever dialog the fragment
 * holds then.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.meeting.fragment.InteractionChoiceFragment;

class ChoiceAlertDismissListener implements View.OnClickListener {
    final ChoiceWebChromeClient owner;

    ChoiceAlertDismissListener(ChoiceWebChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        InteractionChoiceFragment.getLoadingDialog(owner.fragment).dismiss();
    }
}
