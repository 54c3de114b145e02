/*
 * Shows or hides one LinearLayout on each click, switching between GONE and VISIBLE.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailHerbActivity;

public class HerbLayoutToggleListener implements View.OnClickListener {
    final RefDrugDetailHerbActivity activity;
    final LinearLayout layout;

    public HerbLayoutToggleListener(RefDrugDetailHerbActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // isShown is also false when an ancestor is hidden. In that case a click sets VISIBLE even
        // if the layout already is.
        if (layout.isShown()) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }
}
