/*
 * Handles the back button on the authorization page: it pops the fragment back stack, then makes
 * the home layout visible again if the activity contains one.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.fragment.AccreditFragment;

/**
 * 授权页后退按钮监听
 */
public class AccreditBackClickListener2 implements View.OnClickListener {

    final AccreditFragment fragment;

    public AccreditBackClickListener2(AccreditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getFragmentManager().popBackStack();
        // The lookup returns null when the activity's layout has no view with this id, so the
        // visibility change only happens when one is found.
        View homeFragment = fragment.getActivity().findViewById(AppResources.Id.home_rl_main);
        if(homeFragment!=null){
            homeFragment.setVisibility(View.VISIBLE);
        }
    }
}
