package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.dorvebex.palmlib.BaseFragment;

/**
 * Back button in a fragment's header: closes the screen that hosts the fragment.
 */
public class HeaderBackClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    public HeaderBackClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
