/*
 * Handles the enter button on the version chooser: it stores a preference flag saying a version
 * has been chosen, then opens HomeActivity and closes the current activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import cn.dorvebex.palmlib.activity.HomeActivity;
import cn.dorvebex.palmlib.fragment.ChooseVersionFragment;

public class ChooseVersionEnterClickListener implements View.OnClickListener {
    final ChooseVersionFragment fragment;

    public ChooseVersionEnterClickListener(ChooseVersionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // commit writes synchronously, so the flag is saved before the activity switch begins.
        AppPrefs.appConfig.edit()
                .putBoolean("choose_version_falg", true)
                .commit();
        Intent intent = new Intent(fragment.getActivity(),
                HomeActivity.class);
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }
}
