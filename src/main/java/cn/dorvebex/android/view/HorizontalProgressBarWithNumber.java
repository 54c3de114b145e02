/*
 * Draws a horizontal progress bar as a reached line, the percentage text and an unreached line,
 * all on the view's vertical centre. Style values start from the field defaults, converted to
 * pixels, and XML attributes override them in the constructor; the paint then takes the text size
 * and colour. onMeasure takes the offered width and a height that fits the taller bar or the text.
 * It also caches the padded content width that onDraw uses to place the text.
 */
package cn.dorvebex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import unnamed.AppResources;

public class HorizontalProgressBarWithNumber extends ProgressBar {

	protected Paint paint = new Paint();
    /**
     * Measured width minus horizontal padding, set in onMeasure. onDraw needs it to be measured
     * before drawing.
     */
    protected int contentWidth;
	
    /**
     * the color of reached bar
     */
    protected int reachedColor = 0xFFFC00D1;
    /**
     * the color of unreached bar
     */
    protected int unreachedColor = 0xffd3d6da;
    
    /**
     * the height of reached progress bar
     */
    protected int reachedBarHeight = dp2px(2);
    /**
     * the height of unreached progress bar
     */
    protected int unreachedBarHeight = dp2px(2);

    /**
     * progress text size
     */
    protected int textSize = sp2px(10);
    /**
     * progress text color
     */
    protected int textColor = 0xFFFC00D1;
    
    /**
     * the distance between text and progress bar
     */
    protected int textOffset = dp2px(10);

    /**
     * is progress text visibility
     */
    protected boolean textVisible = true;

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        loadStyledAttributes(attrs);
        paint.setTextSize(textSize);
        paint.setColor(textColor);

    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The width takes the spec size whatever the mode, so wrap_content gets the full width the
        // parent offers.
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);

        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(widthVal, height);

        contentWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
    }


    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        int size = 0;
        // EXACTLY keeps the given height. Otherwise the height is the larger of the bar heights
        // and the text height, plus vertical padding, and AT_MOST caps it. For example, 2 px bars,
        // 14 px text and 4 + 4 padding give 22 px; under AT_MOST 20 the result is 20.
        if (mode == MeasureSpec.EXACTLY) {
            size = val;
        } else {
            float textHeight = (paint.descent() - paint.ascent());
            float padding = getPaddingTop() + getPaddingBottom();
            size = (int) (Math.max(Math.max(reachedBarHeight, unreachedBarHeight),
                    Math.abs(textHeight))  + padding);
            if (mode == MeasureSpec.AT_MOST)
                size = Math.min(size, val);

        }
        return size;
    }

    private void loadStyledAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
        		AppResources.StyleableIds.HorizontalProgressBarWithNumber);
        textColor = a.getColor(
        		AppResources.StyleableIds.HorizontalProgressBarWithNumber_progress_text_color,
                0xFFFC00D1);
        // getDimension returns pixels, and each fallback is the field's current pixel value. The
        // int cast truncates any fraction.
        textSize = (int) a.getDimension(
        		AppResources.StyleableIds.HorizontalProgressBarWithNumber_progress_text_size,
                textSize);

        // Falls back to the text colour just read, not the reachedColor field default. Setting
        // only the text colour therefore recolours the reached bar as well.
        reachedColor = a.getColor(
        		AppResources.StyleableIds.HorizontalProgressBarWithNumber_progress_reached_color,
                textColor);
        unreachedColor = a.getColor(
        		AppResources.StyleableIds.HorizontalProgressBarWithNumber_progress_unreached_color,
                0xffd3d6da);
        reachedBarHeight = (int) a.getDimension(
        		AppResources.StyleableIds.HorizontalProgressBarWithNumber_progress_reached_bar_height,
                reachedBarHeight);
        unreachedBarHeight = (int) a.getDimension(
        		AppResources.StyleableIds.HorizontalProgressBarWithNumber_progress_unreached_bar_height,
                unreachedBarHeight);
        textOffset = (int) a.getDimension(
        		AppResources.StyleableIds.HorizontalProgressBarWithNumber_progress_text_offset,
                textOffset);

        // Any nonzero value hides the text, while 0 or a missing attribute keeps it visible.
        int textVisible = a
                .getInt(AppResources.StyleableIds.HorizontalProgressBarWithNumber_progress_text_visibility,
                        0);
        if (textVisible != 0) {
            this.textVisible = false;
        }
        // Returns the TypedArray to the system pool, so it must not be read after this call.
        a.recycle();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
    	// save and restore bracket the translate, so the canvas is back in its earlier state when
    	// drawing ends.
    	canvas.save();
        //move to the left padding and the vertical center
        canvas.translate(getPaddingLeft(), getHeight() / 2);
        
        boolean noNeedBg = false;
        // The x position is the progress ratio times the content width. For example, progress 40
        // of max 100 at a width of 500 gives x = 200.
        float radio = getProgress() * 1.0f / getMax();
        float progressPosX = (int) (contentWidth * radio);
        String text = getProgress() + "%";

        float textWidth = paint.measureText(text);
        // ascent is negative, so this half-sum is negative for usual fonts. Drawing at -textHeight
        // places the baseline so the text is centred on the line.
        float textHeight = (paint.descent() + paint.ascent()) / 2;

        // When the text would pass the right edge, it is pinned flush right and the unreached line
        // is skipped. For example, at 100% with a width of 500 and text 30 wide, x becomes 470.
        if (progressPosX + textWidth > contentWidth) {
            progressPosX = contentWidth - textWidth;
            noNeedBg = true;
        }

        // draw reached bar
        float endx = progressPosX - textOffset / 2;
        // The reached line stops half the offset before the text, and textOffset / 2 is integer
        // division. For example, x = 200 with offset 20 ends the line at 190. At 0% endx is
        // negative and nothing is drawn.
        if (endx > 0) {
            paint.setColor(reachedColor);
            paint.setStrokeWidth(reachedBarHeight);
            canvas.drawLine(0, 0, endx, 0, paint);
        }
        // draw progress text
        if (textVisible) {
            paint.setColor(textColor);
            canvas.drawText(text, progressPosX, -textHeight, paint);
        }

        // draw unreached bar
        if (!noNeedBg) {
            // The unreached line starts half the offset after the text: x = 200, text 30 and
            // offset 20 start it at 240. The gap is left even when the text is hidden.
            float start = progressPosX + textWidth + textOffset / 2;
            paint.setColor(unreachedColor);
            paint.setStrokeWidth(unreachedBarHeight);
            canvas.drawLine(start, 0, contentWidth, 0, paint);
        }
        canvas.restore();
    }
    
    /**
     * dp 2 px
     * 
     * @param dpVal
     */
    protected int dp2px(int dpVal) {
        // Field initialisers call this after the ProgressBar constructor has returned, so
        // getResources() is available. The cast truncates: 2 dp at density 1.75 is 3.5, which
        // becomes 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }
    /**
     * sp 2 px
     * 
     * @param spVal
     */
    protected int sp2px(int spVal) {
        // Same as dp2px, but SP units also scale with the user's font-size setting.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, getResources().getDisplayMetrics());
    }
}
