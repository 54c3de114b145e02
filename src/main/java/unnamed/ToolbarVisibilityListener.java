/*
 * Animator listener for toolbar fades: it makes the toolbar visible when the animation starts and
 * applies the requested visibility when it ends, unless a cancel was reported first.
 */
package unnamed;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

class ToolbarVisibilityListener extends ViewPropertyAnimatorListenerAdapter
{
    private boolean cancelled;
    final int visibility;
    final ToolbarWidgetWrapper toolbarWrapper;

    ToolbarVisibilityListener(ToolbarWidgetWrapper toolbarWrapper, int visibility)
    {
        this.toolbarWrapper = toolbarWrapper;
        this.cancelled = false;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationStart(View view)
    {
        // 0 is View.VISIBLE, so the toolbar is shown even when fading out.
        this.toolbarWrapper.mToolbar.setVisibility(0);
    }

    @Override
    public void onAnimationEnd(View view)
    {
        // After onAnimationCancel the target visibility is not applied, leaving the toolbar as the
        // start callback left it.
        if(!this.cancelled)
        {
            this.toolbarWrapper.mToolbar.setVisibility(this.visibility);
        }
    }

    @Override
    public void onAnimationCancel(View view)
    {
        this.cancelled = true;
    }
}
