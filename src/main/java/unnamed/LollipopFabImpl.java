/*
 * API 21 version of the floating action button's background and shadow, built on ExpandableHost.
 * The background is a tinted gradient shape, optionally layered over a border, wrapped in a
 * RippleDrawable. Elevation and the pressed lift come from a StateListAnimator installed on the
 * view. Once the shadow delegate is ready, the ripple is wrapped in an InsetDrawable. Its insets
 * come from getPadding, which uses elevation plus pressed translation so the shadow fits inside
 * the view.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.design.widget.VisibilityAwareImageButton;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopFabImpl extends ExpandableHost {

    /**
     * Latest inset wrapper, rebuilt on each padding update.
     */
    private InsetDrawable insetDrawable;

    public LollipopFabImpl(VisibilityAwareImageButton view, ShadowDelegate shadowViewDelegate,
                           AppBarStateCallback.ImplCallback checkableImpl) {
        super(view, shadowViewDelegate, checkableImpl);
    }

    @Override
    void setBackgroundDrawable(ColorStateList backgroundTint, PorterDuff.Mode backgroundTintMode, int rippleColor,
                               int borderWidth) {
        // The inherited fields shadowDrawable, borderDrawable, rippleDrawable and
        // contentBackground are all replaced on every call.
        shadowDrawable = DrawableCompat.wrap(createGradientDrawable());
        DrawableCompat.setTintList(shadowDrawable, backgroundTint);
        if (backgroundTintMode != null) {
            DrawableCompat.setTintMode(shadowDrawable, backgroundTintMode);
        }

        final Drawable rippleContent;
        // With a border, the border is the bottom layer and the tinted shape is drawn over it. A
        // width of 0 or less drops the border and clears the old one.
        if (borderWidth > 0) {
            borderDrawable = createBorderDrawable(borderWidth, backgroundTint);
            rippleContent = new LayerDrawable(new Drawable[]{borderDrawable, shadowDrawable});
        } else {
            borderDrawable = null;
            rippleContent = shadowDrawable;
        }

        // With a null mask, the ripple is masked by its content layers.
        rippleDrawable = new RippleDrawable(ColorStateList.valueOf(rippleColor), rippleContent, null);
        contentBackground = rippleDrawable;

        shadowViewDelegate.setBackgroundDrawable(rippleDrawable);
    }

    @Override
    void setBackgroundColor(int rippleColor) {
        // When the ripple is a RippleDrawable, only its colour is updated, in place. Otherwise the
        // base class handles the call.
        if (rippleDrawable instanceof RippleDrawable) {
            ((RippleDrawable) rippleDrawable).setColor(ColorStateList.valueOf(rippleColor));
        } else {
            super.setBackgroundColor(rippleColor);
        }
    }

    /**
     * Pressed and focused effects come from the StateListAnimator set in setShadowSize, so
     * drawable state changes need no work here.
     */
    @Override
    void onStateChanged(int[] state) {
        // no-op
    }

    @Override
    void jumpDrawableToCurrentState() {
        // no-op
    }

    @Override
    void setShadowSize(float elevation, float pressedTranslationZ) {
        final StateListAnimator stateListAnimator = new StateListAnimator();
        final AnimatorSet set = new AnimatorSet();
        // Pressed: elevation is set at once and translationZ rises to pressedTranslationZ over 100
        // ms.
        set.play(ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0))
                .with(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, pressedTranslationZ).setDuration(100));
        set.setInterpolator(INTERPOLATOR);
        stateListAnimator.addState(PRESSED_ENABLED_STATE_SET, set);
        // Same deal for when the view is focused
        final AnimatorSet set2 = new AnimatorSet();
        set2.play(ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0))
                .with(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, pressedTranslationZ).setDuration(100));
        set2.setInterpolator(INTERPOLATOR);
        stateListAnimator.addState(FOCUSED_ENABLED_STATE_SET, set2);

        final AnimatorSet set3 = new AnimatorSet();
        final AnimatorSet animatorSet = new AnimatorSet();
        // Back to plain enabled: elevation is set at once, while the translationZ drop to 0 waits
        // 100 ms and then takes 100 ms.
        animatorSet.play(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, 0.0F).setDuration(100)).after(100);
        set3.play(ObjectAnimator.ofFloat(view, "elevation", elevation).setDuration(0)).with(animatorSet);
        set3.setInterpolator(INTERPOLATOR);
        stateListAnimator.addState(ENABLED_STATE_SET, set3);
        // Same deal for when the view is NOT enabled
        final AnimatorSet set4 = new AnimatorSet();
        set4.play(ObjectAnimator.ofFloat(view, "elevation", 0.0F).setDuration(0))
                .with(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, 0.0F).setDuration(0));
        set4.setInterpolator(INTERPOLATOR);
        // EMPTY_STATE_SET matches any state, and a StateListAnimator uses the first matching entry
        // in the order added, so this entry must stay last. It covers disabled views, setting both
        // elevation and lift to 0 at once.
        stateListAnimator.addState(EMPTY_STATE_SET, set4);

        view.setStateListAnimator(stateListAnimator);

        // Padding depends on the delegate's shadow size, so it is refreshed only once the delegate
        // is ready.
        if (shadowViewDelegate.isReady()) {
            updatePadding();
        }
    }

    @Override
    public float getElevation() {
        return view.getElevation();
    }

    @Override
    void updateFromViewRotation() {
        // Rotation only triggers a padding recompute here.
        updatePadding();
    }

    @Override
    boolean requiresPreDrawListener() {
        return false;
    }

    @Override
    BorderDrawable createShapeDrawable() {
        return new BorderDrawableImpl();
    }

    @Override
    void getPadding(Rect rect) {
        if (shadowViewDelegate.isReady()) {
            final float radius = shadowViewDelegate.getMaxShadowSize();
            // Padding is sized for the raised state, current elevation plus pressedTranslationZ,
            // so the pressed shadow still fits. Both results are rounded up: the value from b
            // fills left and right, and the one from a fills top and bottom.
            final float elevation = getElevation() + pressedTranslationZ;
            final int hPadding = (int) Math.ceil(ShadowDrawableWrapper.b(elevation, radius, false));
            final int vPadding = (int) Math.ceil(ShadowDrawableWrapper.a(elevation, radius, false));
            rect.set(hPadding, vPadding, hPadding, vPadding);
        } else {
            // Before the delegate is ready there is no padding.
            rect.set(0, 0, 0, 0);
        }
    }

    @Override
    void onUpdatePadding(Rect padding) {
        if (shadowViewDelegate.isReady()) {
            // Insetting the ripple by the padding shrinks the visible button inside the view's
            // bounds, leaving that margin for the shadow. A new InsetDrawable is built on each
            // call.
            insetDrawable = new InsetDrawable(rippleDrawable, padding.left, padding.top, padding.right, padding.bottom);
            shadowViewDelegate.setBackgroundDrawable(insetDrawable);
        } else {
            shadowViewDelegate.setBackgroundDrawable(rippleDrawable);
        }
    }
}
