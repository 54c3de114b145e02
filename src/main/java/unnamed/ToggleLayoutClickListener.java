/*
 * Shows or hides one LinearLayout on the chemical drug detail screen with each click.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import cn.dorvebex.palmlib.tool.ref.activity.RefDrugDetailChemActivity;

public class ToggleLayoutClickListener implements View.OnClickListener {
    final RefDrugDetailChemActivity activity;
    final LinearLayout layout;

    public ToggleLayoutClickListener(RefDrugDetailChemActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // isShown is false when an ancestor is hidden too, so such a layout is set VISIBLE even if
        // it already was.
        if (layout.isShown()) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }
}
