/*
 * Shows and hides a floating action button with a 200 ms animation of its scale and alpha. It also
 * keeps the button's shadow and border drawables rotated against the view's own rotation. When the
 * view is not laid out, or is in edit mode, the change is applied at once and the listener is
 * called directly. Each show or hide first cancels any running animation. animState is set to 2 or
 * 1 before a show or hide animation starts.
 */
package unnamed;

import android.os.Build;
import android.support.design.widget.VisibilityAwareImageButton;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class RotatingFabImpl extends FloatingActionImpl {

    /**
     * Holds the last rotation applied to the drawables, so the counter-rotation is redone only
     * when the value changes.
     */
    private float lastRotation;

    public RotatingFabImpl(final VisibilityAwareImageButton view, final au shadowDelegate,
                  final ShadowUtils.ShadowCallback callback) {
        super(view, shadowDelegate, callback);

        // The rotation is read only after the superclass constructor has run, because the
        // superclass provides imageButton.
        lastRotation = imageButton.getRotation();
    }

    @Override
    boolean requiresPreDrawListener() {
        return true;
    }

    @Override
    void onElevationsChanged() {
        final float rotation = imageButton.getRotation();
        // With an unchanged rotation, for example 30 then 30 again, nothing is redone.
        if (lastRotation != rotation) {
            lastRotation = rotation;
            applyRotation();
        }
    }

    @Override
    void hideWithListener(final an.a listener, final boolean fromUser) {
        if (isOrWillBeHidden()) {
            // We either are animating, or already hidden
            return;
        }

        // The running animation is cancelled so that a show in progress does not fight the hide.
        imageButton.animate().cancel();

        if (ensurePreDrawListener()) {
            // animState 1 is set before the hide animation starts and stays set while it runs.
            animState = 1;
            imageButton.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .alpha(0f)
                    .setDuration(200L)
                    .setInterpolator(AnimUtils.SCALE_DOWN_INTERPOLATOR)
                    .setListener(new ExpandAnimatorListener(this, fromUser, listener));
        } else {
            // If the view isn't laid out, or we're in edit mode, don't run the animation
            imageButton.internalSetVisibility(View.GONE, fromUser);
            if (listener != null) {
                // With no animation, listener.b() is called synchronously right after the
                // visibility change.
                listener.b();
            }
        }
    }

    @Override
    void showWithListener(final an.a listener, final boolean fromUser) {
        if (isOrWillBeShown()) {
            // We either are animating, or already shown
            return;
        }

        imageButton.animate().cancel();

        if (ensurePreDrawListener()) {
            // animState 2 marks a show animation in progress.
            animState = 2;
            // A button that is already visible, for example during a hide, grows back from its
            // current scale and alpha rather than from zero.
            if (imageButton.getVisibility() != View.VISIBLE) {
                // If the view isn't visible yet, start the animation from zero scale and alpha
                imageButton.setAlpha(0f);
                imageButton.setScaleY(0f);
                imageButton.setScaleX(0f);
            }

            imageButton.animate().scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setDuration(200L)
                    .setInterpolator(AnimUtils.SCALE_UP_INTERPOLATOR)
                    .setListener(new ScaleUpAnimatorListener(this, fromUser, listener));
        } else {
            // If the view isn't laid out, or we're in edit mode, don't run the animation
            imageButton.internalSetVisibility(View.VISIBLE, fromUser);
            // The alpha and scale are reset, since a cancelled hide may have left them partway to
            // zero.
            imageButton.setAlpha(1f);
            imageButton.setScaleY(1f);
            imageButton.setScaleX(1f);
            if (listener != null) {
                listener.a();
            }
        }
    }

    private boolean ensurePreDrawListener() {
        // The animation runs only when the view has been laid out and is not in an edit-mode
        // preview.
        return ViewCompat.isLaidOut(imageButton) && !imageButton.isInEditMode();
    }

    private void applyRotation() {
        // On API level 19 only, the layer type depends on the angle. For example, 45 % 90 = 45
        // selects a software layer, while 180 % 90 = 0 selects no layer.
        if (Build.VERSION.SDK_INT == 19) {
            if (lastRotation % 90 != 0) {
                if (imageButton.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
                    imageButton.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } else {
                if (imageButton.getLayerType() != View.LAYER_TYPE_NONE) {
                    imageButton.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        }
        if (shadowDrawable2 != null) {
            // The drawables are rotated by the negative angle to cancel the view's rotation. For
            // example, a button at 30 degrees has its shadow set to -30.
            shadowDrawable2.setRotation(-RotatingFabImpl.this.lastRotation);
        }
        if (borderDrawable != null) {
            borderDrawable.setRotation(-RotatingFabImpl.this.lastRotation);
        }
    }
}
