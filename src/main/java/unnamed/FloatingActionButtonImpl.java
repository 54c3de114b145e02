/*
 * Abstract base that holds the shared drawing state of a floating action button: the background,
 * ripple, border and content drawables, the resting elevation, the extra pressed depth and the
 * show/hide animation state. Subclasses supply shadow sizing, background tinting, state handling,
 * padding and visibility animation, and this class calls them at set points. The elevation setters
 * call setShadowSize when a value changes, and updatePadding hands subclass padding to the shadow
 * delegate. A pre-draw listener that calls updateFromViewRotation is registered on attach only
 * when a subclass asks for it.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.VisibilityAwareImageButton;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;

public abstract class FloatingActionButtonImpl {
    static final Interpolator interpolator = AnimUtils.DECELERATE_INTERPOLATOR;
    /**
     * Fixed drawable state sets, each pairing one state with enabled; this class does not read
     * them itself.
     */
    static final int[] PRESSED_ENABLED_STATE_SET = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    static final int[] FOCUSED_ENABLED_STATE_SET = {android.R.attr.state_focused, android.R.attr.state_enabled};
    static final int[] ENABLED_STATE_SET = {android.R.attr.state_enabled};
    static final int[] EMPTY_STATE_SET = new int[0];

    /**
     * 0 means no animation, 1 hiding and 2 showing, as read by isOrWillBeShown and
     * isOrWillBeHidden.
     */
    int animState = 0; // 隐藏显示动画的状态

    Drawable shadowDrawable;

    Drawable rippleDrawable;

    BorderDrawable borderDrawable;

    Drawable contentBackground;

    float elevation;
    float pressedTranslationZ;

    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    /**
     * Scratch rect reused by updatePadding so that no Rect is allocated on each call.
     */
    private final Rect tmpRect = new Rect();

    final VisibilityAwareImageButton view;
    final ShadowDelegate shadowViewDelegate;
    final ShadowSupport.ShadowCallback shadowCallback;

    public interface VisibilityListener {
        void onShown();

        void onHidden();
    }

    abstract float getElevation();

    public final void setElevation(float elevation) {
        // Exact float comparison: the shadow is recomputed only when the value changes, and always
        // together with the current pressed depth.
        if (this.elevation != elevation) {
            this.elevation = elevation;
            setShadowSize(elevation, pressedTranslationZ);
        }
    }

    public final void setPressedTranslationZ(float translationZ) {
        if (pressedTranslationZ != translationZ) {
            pressedTranslationZ = translationZ;
            setShadowSize(elevation, pressedTranslationZ);
        }
    }

    abstract void setShadowSize(float elevation, float pressedTranslationZ);

    public abstract void setBackgroundDrawable(ColorStateList backgroundTint,
                                               PorterDuff.Mode backgroundTintMode, int rippleColor, int borderWidth);

    public abstract void setBackgroundTintMode(PorterDuff.Mode tintMode);

    public abstract void setBackgroundColor(int color);

    public abstract void setBackgroundTintList(ColorStateList tint);

    public abstract void onStateChanged(int[] state);

    public abstract void jumpDrawableToCurrentState();

    abstract void getPadding(Rect rect);

    /**
     * Order matters: getPadding fills the rect, onUpdatePadding lets a subclass act on the same
     * values, and only then is the padding handed to the shadow delegate.
     */
    public final void updatePadding() {
        Rect rect = tmpRect;
        getPadding(rect);
        onUpdatePadding(rect);
        shadowViewDelegate.setShadowPadding(rect.left, rect.top, rect.right, rect.bottom);
    }

    void onUpdatePadding(Rect rect) {
    }

    public abstract void showWithListener(VisibilityListener listener, boolean fromUser);

    public abstract void hideWithListener(VisibilityListener listener, boolean fromUser);

    public abstract void updateFromViewRotation();

    FloatingActionButtonImpl(VisibilityAwareImageButton view, ShadowDelegate shadowViewDelegate,
                             ShadowSupport.ShadowCallback shadowCallback) {
        this.view = view;
        this.shadowViewDelegate = shadowViewDelegate;
        this.shadowCallback = shadowCallback;

    }

    public void onAttachedToWindow() {
        // requiresPreDrawListener returns false here, so nothing is registered unless a subclass
        // overrides it.
        if (requiresPreDrawListener()) {
            ensurePreDrawListener();
            view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    public void onDetachedFromWindow() {
        // The null check makes detach harmless when attach registered nothing; clearing the field
        // makes a later attach build a fresh listener.
        if (preDrawListener != null) {
            view.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            preDrawListener = null;
        }
    }

    boolean requiresPreDrawListener() {
        return false;
    }

    /**
     * The four stroke gradient colors come from resources in the order top outer, top inner, end
     * inner, end outer; the width and tint come from the caller.
     */
    BorderDrawable createBorderDrawable(int borderWidth, ColorStateList backgroundTint) {
        final Context context = view.getContext();
        BorderDrawable borderDrawable = createShapeDrawable();
        borderDrawable.setGradientColors(
                ContextCompat.getColor(context, R.color.design_fab_stroke_top_outer_color),
                ContextCompat.getColor(context, R.color.design_fab_stroke_top_inner_color),
                ContextCompat.getColor(context, R.color.design_fab_stroke_end_inner_color),
                ContextCompat.getColor(context, R.color.design_fab_stroke_end_outer_color));
        borderDrawable.setBorderWidth(borderWidth);
        borderDrawable.setBorderTint(backgroundTint);
        return borderDrawable;
    }

    /**
     * Factory hook so a subclass can return its own BorderDrawable type.
     */
    BorderDrawable createShapeDrawable() {
        return new BorderDrawable();
    }

    void onElevationsChanged() {
    }

    private void ensurePreDrawListener() {
        if (preDrawListener == null) {
            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    updateFromViewRotation();
                    // Returning true lets the current draw pass go ahead.
                    return true;
                }
            };
        }
    }

    /**
     * Returns a new white oval on each call.
     */
    GradientDrawable createGradientDrawable() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(Color.WHITE);
        return gd;
    }

    /**
     * For example, visible with animState 1 gives false, and invisible with animState 2 gives
     * true.
     */
    boolean isOrWillBeShown() {
        if (view.getVisibility() != View.VISIBLE) {
            // If we not currently visible, return true if we are animating to be shown
            return animState == 2;
        } else {
            // Otherwise if we're visible, return true if we're not animating to be hidden
            return animState != 1;
        }
    }

    /**
     * Mirror of isOrWillBeShown: for each visibility and each animState of 0, 1 or 2, exactly one
     * of the two returns true.
     */
    boolean isOrWillBeHidden() {
        if (view.getVisibility() == View.VISIBLE) {
            // If we currently visible, return true if we are animating to be hidden
            return animState == 1;
        } else {
            // Otherwise if we're not visible, return true if we're not animating to be shown
            return animState != 2;
        }
    }
}
