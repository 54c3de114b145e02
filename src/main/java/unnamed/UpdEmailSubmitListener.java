/*
 * Saves a new email address: the trimmed input is checked as an email address, then sent through
 * the fragment's user service.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import cn.dorvebex.palmlib.account.fragment.UpdEmailFragment;

public class UpdEmailSubmitListener implements View.OnClickListener {
    final UpdEmailFragment fragment;

    public UpdEmailSubmitListener(UpdEmailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        String email = UpdEmailFragment.getNewEmailView(fragment).getText().toString().trim();
        // An address that fails the check is never sent. Instead, the fragment's format message is
        // shown as a toast.
        if (CheckUtils.isEmail(email)) {
            String message = UpdEmailFragment.getUserService(fragment).updateEmail(email);
            // An empty reply from updateEmail counts as success, which closes the view and then
            // notifies the fragment's listener. Any other reply is shown as a toast.
            if (CheckUtils.isEmpty2(message)) {
                UpdEmailFragment.closeAndRestore(fragment);
                UpdEmailFragment.getListener(fragment).onEmailUpdated();
                return;
            }
            Toast
                    .makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        Toast
                .makeText(fragment.getActivity(), fragment.getText(AppResources.string.account_hm_edit_email_tv_new_email_msg), Toast.LENGTH_SHORT)
                .show();
    }
}
