/*
 * Resets the owner's animState to 0 when the animation ends. It then calls the helper's
 * setVisibility with 8 and keepVisible, and calls b on the callback when one was given.
 */
package unnamed;

import android.view.animation.Animation;

class AnimationEndListener extends AnimUtils.AnimationEndAdapter {
    final FloatingActionImpl owner;
    final boolean keepVisible;
    final an.a callback;

    AnimationEndListener(FloatingActionImpl owner, boolean keepVisible, an.a callback) {
        this.owner = owner;
        this.keepVisible = keepVisible;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.animState = 0;
        this.owner.helper.setVisibility(8, this.keepVisible);
        if(this.callback != null) {
            this.callback.b();
        }

    }
}
