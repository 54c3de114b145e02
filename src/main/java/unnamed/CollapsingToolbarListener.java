/*
 * Forwards each offset change from a ShadowUtils source to the wrapped CollapsingToolbarLayout by
 * passing the current value to its a method.
 */
package unnamed;

import android.support.design.widget.CollapsingToolbarLayout;

public class CollapsingToolbarListener implements ShadowUtils.OffsetChangedListener {
    final CollapsingToolbarLayout collapsingLayout;

    public CollapsingToolbarListener(CollapsingToolbarLayout collapsingToolbarLayout) {
        this.collapsingLayout = collapsingToolbarLayout;
    }

    @Override
    public void onOffsetChanged(ShadowUtils params) {
        this.collapsingLayout.a(params.getCurrentValue());
    }
}
