/*
 * Handles the next button on the version chooser. It sets the same preference flag as the enter
 * button, then replaces the main container's content with a new AccreditFragment using a fade
 * transition.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.dorvebex.palmlib.fragment.AccreditFragment;
import cn.dorvebex.palmlib.fragment.ChooseVersionFragment;

public class ChooseVersionNextClickListener implements View.OnClickListener {

    final ChooseVersionFragment fragment;

    public ChooseVersionNextClickListener(ChooseVersionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AppPrefs.appConfig.edit()
                .putBoolean("choose_version_falg", true)
                .commit();

        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        // This local shadows the field of the same name, so from here on fragment means the new
        // AccreditFragment, not the chooser.
        AccreditFragment fragment = new AccreditFragment();
        ft.replace(AppResources.Id.activity_main_fl_main, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Adding the transaction to the back stack lets the authorization page's back listener pop
        // back to the version chooser.
        ft.addToBackStack(null);
        ft.commit();
    }
}
