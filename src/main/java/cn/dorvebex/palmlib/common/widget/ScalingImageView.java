/*
 * Measures the image view so its height follows the drawable's shape. The width from the parent's
 * spec is kept, the height is forced to that width divided by the drawable's intrinsic
 * width-to-height ratio, and then the normal ImageView measuring runs with that exact height.
 */
package cn.dorvebex.palmlib.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ScalingImageView extends ImageView
{

	public ScalingImageView(Context context)
	{
		super(context);
	}

	public ScalingImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ScalingImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		Drawable drawable;
		float aspectRatio;
		drawable = getDrawable();
		if (drawable != null)
		{
			// Example: a 400x200 drawable gives a ratio of 2.0, so a width spec of 1080 yields an
			// exact height of 540. With no drawable set, both specs pass through unchanged.
			aspectRatio = (float)drawable.getIntrinsicWidth() / (float)drawable.getIntrinsicHeight();
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int)((float)View.MeasureSpec.getSize(widthMeasureSpec) / aspectRatio), View.MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
