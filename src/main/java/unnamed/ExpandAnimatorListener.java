/*
 * Hides the host's view at the end of an animation and then tells the optional listener it is
 * hidden. The view is made visible when the animation starts, so it stays on screen while the
 * animation runs.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ExpandAnimatorListener extends AnimatorListenerAdapter {
    final ExpandableHost host;
    final boolean animate;
    /**
     * Set by onAnimationCancel. When it is true, onAnimationEnd skips hiding the view and skips
     * the callback.
     */
    private boolean cancelled;
    final AnimationCallbacks.VisibilityListener listener;

    ExpandAnimatorListener(ExpandableHost host, boolean animate,
                           AnimationCallbacks.VisibilityListener listener) {
        this.host = host;
        this.animate = animate;
        this.listener = listener;
    }

    public void onAnimationStart(Animator animation) {
        this.host.view.applyVisibility(android.view.View.VISIBLE, this.animate);
        // The flag is reset at each start, so one listener can be reused across several runs. A
        // cancel in an earlier run does not stop a later run from hiding the view.
        this.cancelled = false;
    }

    public void onAnimationCancel(Animator animation) {
        this.cancelled = true;
    }

    public void onAnimationEnd(Animator animation) {
        // The host's animation state is set back to 0 on every end, including a cancelled one.
        this.host.animState = 0;
        if (!this.cancelled) {
            this.host.view.applyVisibility(android.view.View.GONE, this.animate);
            if (this.listener != null) {
                this.listener.onHidden();
            }
        }

    }
}
