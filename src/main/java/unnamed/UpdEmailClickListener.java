/*
 * Closes the email editing view on a click through the fragment's closeAndRestore, without saving
 * the typed address.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.account.fragment.UpdEmailFragment;

public class UpdEmailClickListener implements View.OnClickListener {
    final UpdEmailFragment fragment;

    public UpdEmailClickListener(UpdEmailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        UpdEmailFragment.closeAndRestore(fragment);
    }
}
