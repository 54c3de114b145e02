/*
 * Draws one line of text that moves, resizes, recolors and changes shadow between a collapsed and
 * an expanded state, each with its own bounds, gravity, size, color, typeface and shadow. Most
 * setters store a value and call recalculate. Once the view has a nonzero size, recalculate
 * computes each state's baseline anchor and then blends all values for the current expansion
 * fraction. calculateTextLayout ellipsizes the text to fit, and in-between sizes are drawn with a
 * canvas scale, or from a cached bitmap below API 18. Callers set both bounds, call recalculate,
 * then drive setExpansionFraction and call draw.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.design.animation.AnimationUtils;
import android.support.v4.text.TextDirectionHeuristicsCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.TintTypedArray;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;

public final class ExpandingTextRenderer {
    // Below API 18 scaled text is drawn from a bitmap
    private static final boolean USE_SCALING_TEXTURE = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;

    private static final Paint DEBUG_DRAW_PAINT = null;
    static {
        if (DEBUG_DRAW_PAINT != null) {
            DEBUG_DRAW_PAINT.setAntiAlias(true);
            DEBUG_DRAW_PAINT.setColor(0xFFFF00FF);
        }
    }

    private final View view;

    /**
     * Direction of the current displayText; it is used to resolve START and END gravity when the
     * anchors are computed.
     */
    private boolean isRtl;
    private int expandedGravity = Gravity.CENTER_VERTICAL;
    private int collapsedGravity = Gravity.CENTER_VERTICAL;
    private float collapsedTextSize = 15;
    private float expandedTextSize = 15;

    private ColorStateList collapsedColor;
    private ColorStateList expandedColor;

    /**
     * Always within 0..1, because setExpansionFraction clamps it.
     */
    private float expandedFraction;

    private CharSequence text;
    /**
     * Ellipsized form of text that is actually drawn; it is null until calculateTextLayout runs,
     * and setText resets it to null to force re-ellipsizing.
     */
    private CharSequence displayText;

    /**
     * True only when both bounds rects have positive width and height; draw paints nothing while
     * it is false.
     */
    private boolean boundsValid;
    private final RectF currentBounds;

    /**
     * Size last applied to textPaint, always either the collapsed or the expanded size; in-between
     * sizes come from scale instead.
     */
    private float currentTextSize;

    /**
     * Baseline anchors: x is the left edge of the text and y is its baseline, kept for each state
     * and for the blended current position.
     */
    private float collapsedDrawX;
    private float collapsedDrawY;
    private float expandedDrawX;
    private float expandedDrawY;
    private float currentDrawX;
    private float currentDrawY;

    private final Rect expandedBounds;
    private final Rect collapsedBounds;
    private final TextPaint textPaint;

    private Typeface collapsedTypeface;
    private Typeface expandedTypeface;
    private Typeface currentTypeface;

    private boolean drawAsBitmap;

    /**
     * Canvas scale used by draw, computed as the requested size divided by the collapsed size,
     * e.g. 10 / 15 ≈ 0.667.
     */
    private float scale;
    /**
     * Font metrics captured when the bitmap was rendered, so draw positions the bitmap with the
     * values it was drawn with.
     */
    private float ascent;
    private float descent;

    /**
     * Drawable state used to pick colors; null means each ColorStateList's default color is used.
     */
    private int[] state;

    private Bitmap textBitmap;
    private Paint bitmapPaint;

    /**
     * Optional easing curves; null means linear interpolation.
     */
    private Interpolator positionInterpolator;
    private Interpolator textSizeInterpolator;

    /**
     * Shadow values from the text appearances, blended between states; a radius of 0 removes the
     * shadow layer.
     */
    private float collapsedShadowDx;
    private float collapsedShadowDy;
    private float collapsedShadowRadius;
    private int collapsedShadowColor;

    private float expandedShadowDx;
    private float expandedShadowDy;
    private float expandedShadowRadius;
    private int expandedShadowColor;

    /**
     * Set when a bounds rect changes, so the next layout pass re-ellipsizes even if size and
     * typeface are unchanged; it is cleared only once a positive width is available.
     */
    private boolean needsRecalculate;

    public ExpandingTextRenderer(View view) {
        this.view = view;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        collapsedBounds = new Rect();
        expandedBounds = new Rect();
        currentBounds = new RectF();
    }

    public void setTextSizeInterpolator(Interpolator interpolator) {
        textSizeInterpolator = interpolator;
        recalculate();
    }

    public void setPositionInterpolator(Interpolator interpolator) {
        positionInterpolator = interpolator;
        recalculate();
    }

    /**
     * Compared by value; the color and typeface setters compare references, so an equal but
     * distinct object still triggers a recalculation.
     */
    public void setCollapsedTextSize(float textSize) {
        if (collapsedTextSize != textSize) {
            collapsedTextSize = textSize;
            recalculate();
        }
    }

    public void setExpandedTextColor(ColorStateList textColor) {
        if (expandedColor != textColor) {
            expandedColor = textColor;
            recalculate();
        }
    }

    public void setCollapsedTextColor(ColorStateList textColor) {
        if (collapsedColor != textColor) {
            collapsedColor = textColor;
            recalculate();
        }
    }

    /**
     * Unlike the other setters this does not call recalculate; it only marks needsRecalculate and
     * revalidates the bounds, so recalculate has to follow once both rects are set.
     */
    public void setExpandedBounds(int left, int top, int right, int bottom) {
        if (!rectEquals(expandedBounds, left, top, right, bottom)) {
            expandedBounds.set(left, top, right, bottom);

            needsRecalculate = true;
            updateBoundsValid();
        }
    }

    public void setCollapsedBounds(int left, int top, int right, int bottom) {
        if (!rectEquals(collapsedBounds, left, top, right, bottom)) {
            collapsedBounds.set(left, top, right, bottom);

            needsRecalculate = true;
            updateBoundsValid();
        }
    }

    void updateBoundsValid() {
        boundsValid = collapsedBounds.width() > 0
                && collapsedBounds.height() > 0
                && expandedBounds.width() > 0
                && expandedBounds.height() > 0;
    }

    public void setExpandedGravity(int gravity) {
        if (expandedGravity != gravity) {
            expandedGravity = gravity;
            recalculate();
        }
    }

    public void setCollapsedGravity(int gravity) {
        if (collapsedGravity != gravity) {
            collapsedGravity = gravity;
            recalculate();
        }
    }

    /**
     * Color and size are replaced only when the appearance defines them. Shadow values fall back
     * to 0 when absent, and on API 16+ the typeface becomes null without a fontFamily, overwriting
     * earlier settings.
     */
    public void setExpandedTextAppearance(int resId) {
        TintTypedArray attrs = TintTypedArray.obtainStyledAttributes(view.getContext(),
                resId, R.styleable.TextAppearance);
        if (attrs.hasValue(R.styleable.TextAppearance_android_textColor)) {
            expandedColor = attrs.getColorStateList(R.styleable.TextAppearance_android_textColor);
        }
        if (attrs.hasValue(R.styleable.TextAppearance_android_textSize)) {
            expandedTextSize = (float) attrs.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize,
                    (int) expandedTextSize);
        }
        expandedShadowColor = attrs.getColor(R.styleable.TextAppearance_android_shadowColor, 0);
        expandedShadowDx = attrs.getFloat(R.styleable.TextAppearance_android_shadowDx, 0.0F);
        expandedShadowDy = attrs.getFloat(R.styleable.TextAppearance_android_shadowDy, 0.0F);
        expandedShadowRadius = attrs.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0.0F);
        attrs.recycle();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // android:fontFamily is read from the appearance on API 16+
            expandedTypeface = loadTypefaceFromAppearance(resId);
        }
        recalculate();
    }

    public void setCollapsedTextAppearance(int resId) {
        TintTypedArray attrs = TintTypedArray.obtainStyledAttributes(view.getContext(),
                resId, R.styleable.TextAppearance);
        if (attrs.hasValue(R.styleable.TextAppearance_android_textColor)) {
            collapsedColor = attrs.getColorStateList(R.styleable.TextAppearance_android_textColor);
        }
        if (attrs.hasValue(R.styleable.TextAppearance_android_textSize)) {
            collapsedTextSize = (float) attrs.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize,
                    (int) collapsedTextSize);
        }
        collapsedShadowColor = attrs.getColor(R.styleable.TextAppearance_android_shadowColor, 0);
        collapsedShadowDx = attrs.getFloat(R.styleable.TextAppearance_android_shadowDx, 0.0F);
        collapsedShadowDy = attrs.getFloat(R.styleable.TextAppearance_android_shadowDy, 0.0F);
        collapsedShadowRadius = attrs.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0.0F);
        attrs.recycle();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // android:fontFamily is read from the appearance on API 16+
            collapsedTypeface = loadTypefaceFromAppearance(resId);
        }
        recalculate();
    }

    /**
     * Reads only android:fontFamily and returns null when the appearance has none; the typed array
     * is recycled even if reading fails.
     */
    private Typeface loadTypefaceFromAppearance(int appearanceResId) {
        final TypedArray ta = view.getContext().obtainStyledAttributes(appearanceResId,
                new int[]{android.R.attr.fontFamily});
        try {
            final String family = ta.getString(0);
            if (family != null) {
                return Typeface.create(family, Typeface.NORMAL);
            }
        } finally {
            ta.recycle();
        }
        return null;
    }

    public void setExpandedTypeface(Typeface typeface) {
        if (expandedTypeface != typeface) {
            expandedTypeface = typeface;
            recalculate();
        }
    }

    public void setCollapsedTypeface(Typeface typeface) {
        if (collapsedTypeface != typeface) {
            collapsedTypeface = typeface;
            recalculate();
        }
    }

    public void setTypefaces(Typeface typeface) {
        // Same typeface for the collapsed and the expanded state
        collapsedTypeface = expandedTypeface = typeface;
        recalculate();
    }

    /**
     * Falls back to Typeface.DEFAULT, so callers never receive null.
     */
    public Typeface getExpandedTypeface() {
        return expandedTypeface != null ? expandedTypeface : Typeface.DEFAULT;
    }

    /**
     * Example: 1.4 is clamped to 1, and if the fraction was already 1 nothing is re-blended or
     * redrawn.
     */
    public void setExpansionFraction(float fraction) {
        final float clampedFraction = MathUtils.clampFloat(fraction, 0, 1);
        if (clampedFraction != expandedFraction) {
            expandedFraction = clampedFraction;

            refreshInterpolatedState();
        }
    }

    /**
     * The new state is stored either way; the method returns true and recalculates only when one
     * of the color lists depends on state.
     */
    public final boolean setState(int[] state) {
        this.state = state;

        if (isStateful()) {
            recalculate();
            return true;
        }

        return false;
    }

    final boolean isStateful() {
        return (expandedColor != null && expandedColor.isStateful())
                || (collapsedColor != null && collapsedColor.isStateful());
    }

    public float getExpansionFraction() {
        return expandedFraction;
    }

    public float getExpandedTextSize() {
        return expandedTextSize;
    }

    private void refreshInterpolatedState() {
        interpolateTextState(expandedFraction);
    }

    /**
     * Blends every per-state value for the given fraction. Anchors and bounds use
     * positionInterpolator, the size uses textSizeInterpolator, and colors and shadows are blended
     * linearly; the method then posts a redraw on the next animation frame.
     */
    private void interpolateTextState(float fraction) {
        calculateCurrentBounds(fraction);

        currentDrawX = lerp(expandedDrawX, collapsedDrawX, fraction,
                positionInterpolator);
        currentDrawY = lerp(expandedDrawY, collapsedDrawY, fraction,
                positionInterpolator);

        final float newTextSize = lerp(collapsedTextSize, expandedTextSize,
                fraction, textSizeInterpolator);
        applyScaleAndInvalidate(newTextSize);

        if (expandedColor != collapsedColor) {
            // If the collapsed and expanded text colors are different, blend them based on the
            // fraction
            textPaint.setColor(blendColors(getCollapsedColorForState(),
                    getExpandedColorForState(), fraction));
        } else {
            // Both states share the same ColorStateList reference, so blending would give the same
            // color.
            textPaint.setColor(getExpandedColorForState());
        }

        textPaint.setShadowLayer(
                lerp(collapsedShadowRadius, expandedShadowRadius, fraction, null),
                lerp(collapsedShadowDx, expandedShadowDx, fraction, null),
                lerp(collapsedShadowDy, expandedShadowDy, fraction, null),
                blendColors(collapsedShadowColor, expandedShadowColor, fraction));

        ViewCompat.postInvalidateOnAnimation(view);
    }

    /**
     * collapsedColor has to be set before any recalculation reaches this point; getColorForState
     * returns 0, which is transparent, when no entry matches the state.
     */
    private int getCollapsedColorForState() {
        return state != null ? collapsedColor.getColorForState(state, 0)
                : collapsedColor.getDefaultColor();
    }

    private int getExpandedColorForState() {
        return state != null ? expandedColor.getColorForState(state, 0)
                : expandedColor.getDefaultColor();
    }

    /**
     * Computes each state's baseline anchor from its bounds and gravity. Each calculateTextLayout
     * call sets textPaint's size and typeface before measuring the width, and the size in effect
     * on entry is restored at the end so the current frame is unchanged.
     */
    private void calculateBaseOffsets() {
        final float currentTextSize = this.currentTextSize;

        calculateTextLayout(expandedTextSize);
        final float width = displayText != null
                ? textPaint.measureText(displayText, 0, displayText.length())
                : 0;
        // START and END are resolved with isRtl from the last ellipsized text.
        final int collapsedAbsGravity = GravityCompat.getAbsoluteGravity(collapsedGravity,
                isRtl ? ViewCompat.LAYOUT_DIRECTION_RTL
                        : ViewCompat.LAYOUT_DIRECTION_LTR);
        switch (collapsedAbsGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                // The baseline sits on the bottom edge, so descenders extend below the bounds.
                collapsedDrawY = collapsedBounds.bottom;
                break;
            case Gravity.TOP:
                // ascent is negative, so subtracting it puts the baseline one ascent below the top
                // edge and the tallest glyphs touch the top.
                collapsedDrawY = collapsedBounds.top - textPaint.ascent();
                break;
            case Gravity.CENTER_VERTICAL:
            default:
                // Example: ascent -12 and descent 4 give a height of 16 and an offset of 8 - 4 =
                // 4, so the baseline sits 4 px below the center and the glyph box is centred.
                float textHeight = textPaint.descent() - textPaint.ascent();
                float textOffset = (textHeight / 2) - textPaint.descent();
                collapsedDrawY = collapsedBounds.centerY() + textOffset;
                break;
        }

        // Example: width 80 in bounds 0..200 gives x = 100 - 40 = 60 when centred and 120 when
        // right-aligned.
        switch (collapsedAbsGravity & GravityCompat.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                collapsedDrawX = collapsedBounds.centerX() - (width / 2);
                break;
            case Gravity.RIGHT:
                collapsedDrawX = collapsedBounds.right - width;
                break;
            case Gravity.LEFT:
            default:
                collapsedDrawX = collapsedBounds.left;
                break;
        }

        calculateTextLayout(collapsedTextSize);
        final float width2 = displayText != null
                ? textPaint.measureText(displayText, 0, displayText.length())
                : 0;
        final int expandedAbsGravity = GravityCompat.getAbsoluteGravity(expandedGravity,
                isRtl ? ViewCompat.LAYOUT_DIRECTION_RTL
                        : ViewCompat.LAYOUT_DIRECTION_LTR);
        switch (expandedAbsGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                expandedDrawY = expandedBounds.bottom;
                break;
            case Gravity.TOP:
                expandedDrawY = expandedBounds.top - textPaint.ascent();
                break;
            case Gravity.CENTER_VERTICAL:
            default:
                float textHeight = textPaint.descent() - textPaint.ascent();
                float textOffset = (textHeight / 2) - textPaint.descent();
                expandedDrawY = expandedBounds.centerY() + textOffset;
                break;
        }

        switch (expandedAbsGravity & GravityCompat.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                expandedDrawX = expandedBounds.centerX() - (width2 / 2);
                break;
            case Gravity.RIGHT:
                expandedDrawX = expandedBounds.right - width2;
                break;
            case Gravity.LEFT:
            default:
                expandedDrawX = expandedBounds.left;
                break;
        }

        // Anchors or sizes may have changed, so any cached bitmap is dropped and rebuilt when it
        // is next needed.
        releaseTextBitmap();

        // Finally reset the text size back to the original
        applyScaleAndInvalidate(currentTextSize);
    }

    /**
     * left, right and bottom follow the bounds rects, while top follows the baseline anchors.
     */
    private void calculateCurrentBounds(float fraction) {
        currentBounds.left = lerp(expandedBounds.left, collapsedBounds.left, fraction,
                positionInterpolator);
        currentBounds.top = lerp(expandedDrawY, collapsedDrawY, fraction, positionInterpolator);
        currentBounds.right = lerp(expandedBounds.right, collapsedBounds.right, fraction,
                positionInterpolator);
        currentBounds.bottom = lerp(expandedBounds.bottom, collapsedBounds.bottom, fraction,
                positionInterpolator);
    }

    /**
     * Saves the canvas and restores it at the end, so the scale applied here does not affect the
     * caller's later drawing.
     */
    public void draw(Canvas canvas) {
        final int saveCount = canvas.save();

        if (displayText != null && boundsValid) {
            float x = currentDrawX;
            float y = currentDrawY;

            // The bitmap is used only when bitmap mode is on and a bitmap exists; otherwise the
            // text is drawn directly, even below API 18.
            final boolean drawTexture = drawAsBitmap && textBitmap != null;

            final float ascent;
            final float descent;
            if (drawTexture) {
                ascent = this.ascent * scale;
                descent = this.descent * scale;
            } else {
                ascent = textPaint.ascent() * scale;
                descent = textPaint.descent() * scale;
            }

            // A bitmap is drawn from its top-left corner, so y moves up from the baseline by the
            // scaled ascent, which is negative.
            if (drawTexture) {
                y += ascent;
            }

            // Scaling around (x, y) keeps the anchor fixed while the glyphs shrink or grow.
            if (scale != 1f) {
                canvas.scale(scale, scale, x, y);
            }

            if (drawTexture) {
                // If we should use a texture, draw it instead of text
                canvas.drawBitmap(textBitmap, x, y, bitmapPaint);
            } else {
                canvas.drawText(displayText, 0, displayText.length(), x, y, textPaint);
            }
        }

        canvas.restoreToCount(saveCount);
    }

    /**
     * Decides direction from the first strong character and falls back to the view's layout
     * direction when the text has none.
     */
    private boolean isDefaultTextRtl(CharSequence text) {
        final boolean defaultIsRtl = ViewCompat.getLayoutDirection(view)
                == ViewCompat.LAYOUT_DIRECTION_RTL;
        return (defaultIsRtl ? TextDirectionHeuristicsCompat.FIRSTSTRONG_RTL :
                TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR).isRtl(text, 0, text.length());
    }

    private void applyScaleAndInvalidate(float textSize) {
        calculateTextLayout(textSize);
        // Bitmap mode is on only below API 18 and only while the text is scaled; at scale 1 the
        // text is always drawn directly.
        drawAsBitmap = USE_SCALING_TEXTURE && scale != 1f;

        if (drawAsBitmap) {
            createTextBitmap();
        }
        ViewCompat.postInvalidateOnAnimation(view);
    }

    /**
     * Chooses the expanded size with scale 1 when the requested size matches it; otherwise it
     * chooses the collapsed size, with scale equal to the requested size over the collapsed size.
     * It then re-ellipsizes when the size, typeface or bounds changed, or when displayText is
     * null, as it is after setText.
     */
    private void calculateTextLayout(float textSize) {
        // First, we check whether we should use collapsed or expanded text size, so that
        // we get the ellipsized text using the correct width.
        boolean needsUpdate;
        float availableWidth;
        float newTextSize;
        float textSizeRatio;

        // Without text there is nothing to lay out, and displayText is left as it is.
        if (text == null) {
            return;
        } else {
            availableWidth = collapsedBounds.width();
            final float expandedAvailWidth = expandedBounds.width();

            if (floatsNearlyEqual(textSize, expandedTextSize)) {
                newTextSize = expandedTextSize;
                scale = 1f;
                needsUpdate = currentTypeface != expandedTypeface;
                currentTypeface = expandedTypeface;
            } else {
                newTextSize = collapsedTextSize;
                needsUpdate = currentTypeface != collapsedTypeface;
                currentTypeface = collapsedTypeface;

                // Example: requesting 10 with a collapsed size of 15 gives scale 10 / 15 ≈ 0.667,
                // while 15.0005 counts as equal and keeps scale 1.
                if (floatsNearlyEqual(textSize, collapsedTextSize)) {
                    // If we're close enough to the collapsed text size, just use scale 1
                    scale = 1f;
                } else {
                    // Else, we'll scale down from the collapsed text size
                    scale = textSize / collapsedTextSize;
                }

                textSizeRatio = expandedTextSize / collapsedTextSize;
                // Example: collapsed 15 and expanded 30 give a ratio of 2; with an expanded width
                // of 200 and a collapsed width of 300, 400 > 300, so the width becomes min(150,
                // 200) = 150.
                if (expandedAvailWidth * textSizeRatio > availableWidth) {
                    // Keep the scaled text within the collapsed width
                    availableWidth = Math.min(availableWidth / textSizeRatio, expandedAvailWidth);
                } else {
                    // Otherwise use the expanded width
                    availableWidth = expandedAvailWidth;
                }
            }
        }

        // A zero width, as before bounds are laid out, leaves currentTextSize and needsRecalculate
        // untouched, so a later pass with real bounds still re-ellipsizes.
        if (availableWidth > 0) {
            needsUpdate = (currentTextSize != newTextSize)
                    || needsRecalculate || needsUpdate;
            currentTextSize = newTextSize;
            needsRecalculate = false;
        }

        // Re-ellipsize the text when the size, typeface or bounds changed
        if (needsUpdate || displayText == null) {
            textPaint.setTextSize(currentTextSize);
            textPaint.setTypeface(currentTypeface);
            // Linear text while the text is scaled
            textPaint.setLinearText(scale != 1f);

            final CharSequence title = TextUtils.ellipsize(text, textPaint,
                    availableWidth, TextUtils.TruncateAt.END);
            // Direction is recomputed only when the ellipsized string actually changes.
            if (!TextUtils.equals(title, displayText)) {
                displayText = title;
                isRtl = isDefaultTextRtl(displayText);
            }
        }
    }

    /**
     * Renders the display text once into an ARGB bitmap as wide as the measured text and as tall
     * as ascent to descent. An existing bitmap is kept as it is, so it has to be released before
     * new text or sizes can show.
     */
    private void createTextBitmap() {
        if (textBitmap != null || expandedBounds.isEmpty()
                || TextUtils.isEmpty(displayText)) {
            return;
        }

        // Update the text paint for fraction 0 first
        interpolateTextState(0f);
        ascent = textPaint.ascent();
        descent = textPaint.descent();

        final int w = Math.round(textPaint.measureText(displayText, 0, displayText.length()));
        // Example: ascent -12 and descent 4 give h = 16, and the text is drawn with its baseline
        // at 16 - 4 = 12 inside the bitmap.
        final int h = Math.round(descent - ascent);

        if (w <= 0 || h <= 0) {
            return; // If the width or height are <= 0, there's nothing to do
        }

        textBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final Canvas textBitmapCanvas = new Canvas(textBitmap);
        textBitmapCanvas.drawText(displayText, 0, displayText.length(),
                0, h - textPaint.descent(), textPaint);

        // The bitmap paint is created on first use and reused; bitmap filtering smooths the image
        // when draw scales it.
        if (bitmapPaint == null) {
            bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }
    }

    /**
     * Recalculates the offsets and layout parameters for the current state of the text properties.
     */
    public void recalculate() {
        // Does nothing while the view has no size, so values set before layout take effect only on
        // a later call.
        if (view.getHeight() > 0 && view.getWidth() > 0) {
            calculateBaseOffsets();
            refreshInterpolatedState();
        }
    }

    public void setText(CharSequence text) {
        // Compared with equals; passing null always resets displayText, drops the bitmap and
        // recalculates.
        if (text == null || !text.equals(this.text)) {
            this.text = text;
            displayText = null;
            releaseTextBitmap();
            recalculate();
        }
    }

    public CharSequence getText() {
        return text;
    }

    private void releaseTextBitmap() {
        if (textBitmap != null) {
            // recycle frees the pixels right away, and clearing the reference keeps draw from
            // using a recycled bitmap.
            textBitmap.recycle();
            textBitmap = null;
        }
    }

    private static boolean floatsNearlyEqual(float f0, float f1) {
        return Math.abs(f0 - f1) < 0.001f;
    }

    public ColorStateList getExpandedTextColor() {
        return expandedColor;
    }

    /**
     * Mixes each ARGB channel linearly, where ratio 0 gives color1 and 1 gives color2. Example:
     * alphas 255 and 0 at ratio 0.5 give 127, because the cast truncates 127.5.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float a = (Color.alpha(color1) * inverseRatio) + (Color.alpha(color2) * ratio);
        float r = (Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio);
        float g = (Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio);
        float b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio);
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    /**
     * Applies the optional interpolator to the fraction first; with a null interpolator, lerp(10,
     * 20, 0.25) is 12.5.
     */
    private static float lerp(float startValue, float endValue, float fraction,
                              Interpolator interpolator) {
        if (interpolator != null) {
            fraction = interpolator.getInterpolation(fraction);
        }
        return AnimationUtils.lerp(startValue, endValue, fraction);
    }

    private static boolean rectEquals(Rect r, int left, int top, int right, int bottom) {
        return !(r.left != left || r.top != top || r.right != right || r.bottom != bottom);
    }

}
