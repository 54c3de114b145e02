/*
 * Runs a floating action button's background, shadow and show/hide animations.
 * setBackgroundDrawable stacks a tinted shape, a pressed/focused colour overlay and an optional
 * border into one LayerDrawable, wraps it in a shadow drawable and hands that to the shadow
 * delegate. The constructor maps view states to short animators, and each one moves that shadow
 * drawable's size toward a target elevation. Tint, shadow size and padding calls all work on
 * drawables made by setBackgroundDrawable, so it has to run first.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.design.widget.VisibilityAwareImageButton;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class FloatingActionImpl extends FloatingActionButtonImpl {

    /**
     * Each state gets its own animator: pressed and focused rise to elevation plus
     * pressedTranslationZ, plain enabled goes to elevation, and the empty set drops to zero.
     */
    public FloatingActionImpl(VisibilityAwareImageButton visibilityawareimagebutton, ShadowViewDelegate shadowviewdelegate, ShadowUtils.ShadowCallback shadowcallback) {
        super(visibilityawareimagebutton, shadowviewdelegate, shadowcallback);
        stateAnimator = new StateAnimatorHolder();
        stateAnimator.addState(PRESSED_ENABLED_STATE_SET, createAnimator(FloatingActionImpl.this.new RestingElevationAnimation()));
        stateAnimator.addState(FOCUSED_ENABLED_STATE_SET, createAnimator(FloatingActionImpl.this.new RestingElevationAnimation()));
        stateAnimator.addState(ENABLED_STATE_SET, createAnimator(FloatingActionImpl.this.new FlatElevationAnimation()));
        stateAnimator.addState(EMPTY_STATE_SET, createAnimator(FloatingActionImpl.this.new ZeroElevationAnimation()));
    }

    @Override
    void setBackgroundDrawable(ColorStateList colorstatelist, PorterDuff.Mode mode, int i, int j)
    {
        // The shape is wrapped so DrawableCompat can tint it on older platforms. LayerDrawable
        // draws its array first to last, so when j is positive the border layer sits at the
        // bottom.
        shadowDrawable = DrawableCompat.wrap(createGradientDrawable());
        DrawableCompat.setTintList(shadowDrawable, colorstatelist);
        if (mode != null)
            DrawableCompat.setTintMode(shadowDrawable, mode);
        rippleDrawable = DrawableCompat.wrap(createGradientDrawable());
        DrawableCompat.setTintList(rippleDrawable, createColorStateList(i));
        Drawable[] drawables;
        if (j > 0)
        {
            borderDrawable = createBorderDrawable(j, colorstatelist);
            drawables = new Drawable[] {
                borderDrawable, shadowDrawable, rippleDrawable
            };
        } else
        {
            borderDrawable = null;
            drawables = (new Drawable[] {
                shadowDrawable, rippleDrawable
            });
        }
        contentBackground = new LayerDrawable(drawables);
        // The shadow wraps the whole layer stack, sized from elevation up to elevation plus
        // pressedTranslationZ. getPadding reads from this drawable, so it must not be called
        // before this method.
        shadowDrawable2 = new ShadowMathUtils(view.getContext(), contentBackground, shadowViewDelegate.getRadius(), elevation, elevation + pressedTranslationZ);
        shadowDrawable2.setAddPaddingForCorners(false);
        shadowViewDelegate.setBackgroundDrawable(shadowDrawable2);
    }

    @Override
    void setBackgroundTintList(ColorStateList colorstatelist)
    {
        // The null checks let tint changes arrive before the drawables exist; the overlay keeps
        // its own colour.
        if (shadowDrawable != null)
            DrawableCompat.setTintList(shadowDrawable, colorstatelist);
        if (borderDrawable != null)
            borderDrawable.setBackgroundTintList(colorstatelist);
    }

    @Override
    void setBackgroundTintMode(PorterDuff.Mode mode)
    {
        if (shadowDrawable != null)
            DrawableCompat.setTintMode(shadowDrawable, mode);
    }

    @Override
    void setBackgroundColor(int i)
    {
        if (rippleDrawable != null)
            DrawableCompat.setTintList(rippleDrawable, createColorStateList(i));
    }

    @Override
    float getElevation()
    {
        return elevation;
    }

    @Override
    void setShadowSize(float f, float f1)
    {
        if (shadowDrawable2 != null)
        {
            // The maximum comes from f plus pressedTranslationZ: with f at 6 and
            // pressedTranslationZ at 6 the shadow can grow to 12. updatePadding then runs so the
            // view follows the new size.
            shadowDrawable2.setShadowSize(f, pressedTranslationZ + f);
            updatePadding();
        }
    }

    @Override
    void onStateChanged(int ai[])
    {
        stateAnimator.setState(ai);
    }

    @Override
    void jumpDrawableToCurrentState()
    {
        stateAnimator.jumpToCurrentState();
    }

    @Override
    void hideWithListener(VisibilityListener visibilitylistener, boolean flag)
    {
        if (!isOrWillBeHidden())
        {
            // animState 1 is recorded before the 200 ms fade-out starts. AnimationEndListener
            // receives this object, flag and the caller's listener for when the animation ends.
            animState = 1;
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), DesignResources.anim.design_fab_out);
            animation.setInterpolator(AnimUtils.fastOutLinearIn);
            animation.setDuration(200L);
            animation.setAnimationListener(new AnimationEndListener(this, flag, visibilitylistener));
            view.startAnimation(animation);
        }
    }

    @Override
    void showWithListener(VisibilityListener visibilitylistener, boolean flag)
    {
        if (!isOrWillBeShown())
        {
            animState = 2;
            // The view is made visible first (0 is View.VISIBLE) so the fade-in is drawn;
            // animState 2 records the showing state.
            view.setVisibilityInternal(0, flag);
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), DesignResources.anim.design_fab_in);
            animation.setDuration(200L);
            animation.setInterpolator(AnimUtils.linearOutSlowIn);
            animation.setAnimationListener(new ShowAnimationListener(this, visibilitylistener));
            view.startAnimation(animation);
        }
    }

    @Override
    void updateFromViewRotation()
    {
    }

    @Override
    void getPadding(Rect rect)
    {
        shadowDrawable2.getPadding(rect);
    }

    private ShadowUtils createAnimator(ElevationAnimationBase elevationanimationbase)
    {
        // Every animator runs from 0 to 1 over 100 ms. The elevation listener turns that fraction
        // into shadow sizes, so the float values only set the timing.
        ShadowUtils animator = shadowCallback.createAnimator();
        animator.setInterpolator(interpolator);
        animator.setDuration(100L);
        animator.addListener(elevationanimationbase);
        animator.addUpdateListener(elevationanimationbase);
        animator.setFloatValues(0.0F, 1.0F);
        return animator;
    }

    // the given color for focused and pressed states, transparent otherwise
    private static ColorStateList createColorStateList(int i)
    {
        // ColorStateList returns the first row whose states match, so the empty set must stay
        // last; placed earlier, it would hide the focused and pressed rows.
        int ai[][] = 
        {
            FOCUSED_ENABLED_STATE_SET, PRESSED_ENABLED_STATE_SET, new int[0]
        };
        int ai1[] = new int[3];
        ai1[0] = i;
        ai1[1] = i;
        ai1[2] = 0;
        return new ColorStateList(ai, ai1);
    }

    private final StateAnimatorHolder stateAnimator;
    /**
     * Null until setBackgroundDrawable runs; the elevation animations below read and write it.
     */
    ShadowMathUtils shadowDrawable2;


    class ZeroElevationAnimation extends ElevationAnimationBase
    {

        @Override
        protected float getTargetElevation()
        {
            return 0.0F;
        }
    }


    class RestingElevationAnimation extends ElevationAnimationBase
    {

        @Override
        protected float getTargetElevation()
        {
            // Used for pressed and focused states: for example, elevation 6 plus
            // pressedTranslationZ 6 gives 12.
            return elevation + pressedTranslationZ;
        }
    }


    class FlatElevationAnimation extends ElevationAnimationBase
    {

        @Override
        protected float getTargetElevation()
        {
            return elevation;
        }
    }


    abstract class ElevationAnimationBase extends ShadowUtils.AnimatorAdapter
        implements ShadowUtils.OffsetChangedListener
    {

        @Override
        public void onAnimationUpdate(ShadowUtils animator)
        {
            // The start size is taken on the first update of each run, so a run that interrupts
            // another starts from the current size and does not jump. Going from 6 toward 12,
            // fraction 0.5 gives 9.
            if (!started)
            {
                startElevation = shadowDrawable2.getShadowSize();
                endElevation = getTargetElevation();
                started = true;
            }
            shadowDrawable2.setShadowSize(startElevation + (endElevation - startElevation) * animator.getAnimatedFraction());
        }

        @Override
        public void onAnimationEnd(ShadowUtils animator)
        {
            // Sets the size exactly to the target and clears started, so the next run captures a
            // fresh start size.
            shadowDrawable2.setShadowSize(endElevation);
            started = false;
        }

        protected abstract float getTargetElevation();

        private boolean started;
        private float startElevation;
        private float endElevation;


        private ElevationAnimationBase()
        {
            started = false;
        }
    }

}
