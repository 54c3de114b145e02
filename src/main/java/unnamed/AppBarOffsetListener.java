/*
 * Bridges an offset-change callback to an AppBarLayout.Behavior. It forwards the new offset,
 * together with the coordinator layout and app bar captured at construction, to the behavior's a_
 * method.
 */
package unnamed;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;

public class AppBarOffsetListener implements AppBarStateCallback.OffsetChangedListener {
    final AppBarLayout.Behavior behavior;
    final CoordinatorLayout layout;
    final AppBarLayout appBarLayout;

    public AppBarOffsetListener(AppBarLayout.Behavior behavior, CoordinatorLayout layout, AppBarLayout appBarLayout) {
        this.behavior = behavior;
        this.layout = layout;
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void onOffsetChanged(AppBarStateCallback appBarState) {
        behavior.a_(layout, appBarLayout, appBarState.getOffset());
    }
}
