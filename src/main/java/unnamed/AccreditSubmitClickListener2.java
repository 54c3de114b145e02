/*
 * Handles the authorization submit button. It reads the grant number the user typed and shows an
 * "empty" toast if nothing was entered. Otherwise it passes the number to the user database's
 * activate call, which returns a message: an empty one means success, which opens HomeActivity and
 * closes this screen, and any other text is shown as the failure reason.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.dorvebex.palmlib.activity.HomeActivity;
import cn.dorvebex.palmlib.fragment.AccreditFragment;

/**
 * 授权确定提交按钮
 */
public class AccreditSubmitClickListener2 implements View.OnClickListener {

    final AccreditFragment fragment;

    public AccreditSubmitClickListener2(AccreditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String mGrantNumberStr = AccreditFragment.getGrantNumberEdit(fragment).getText().toString();
        if (TextUtils.isEmpty(mGrantNumberStr)) {
            AccreditFragment.showToast(fragment, AppResources.string.main_fm_accredit_msg_empty);
        } else {
            String message = AccreditFragment.getUserDb(fragment).activate(mGrantNumberStr);
            // A message that CheckUtils.isEmpty2 treats as empty counts as success; anything else
            // is the error text from activate.
            if (CheckUtils.isEmpty2(message)) {
                AccreditFragment.showMessage(fragment, AppResources.string.main_fm_accredit_msg_success);
                Intent intent = new Intent(fragment.getActivity(),
                        HomeActivity.class);
                fragment.startActivity(intent);
                // Finishing the current activity removes it from the task, so pressing back from
                // the home screen does not return to authorization.
                fragment.getActivity().finish();
            } else {//授权失败
                AccreditFragment.showToast(fragment, message);
            }
        }
    }
}
