/*
 * Draws the scanning overlay above a camera preview, using the framing rectangle from the camera
 * manager. Outside that rectangle it paints a mask colour. Inside, it draws either a result bitmap
 * or green corner marks, a moving scan line, a hint text and candidate points. While no result
 * bitmap is set, onDraw posts an invalidate of the frame area every 10 ms, and each frame moves
 * the scan line down 5 pixels. Points come in through addPossibleResultPoint, and each draw moves
 * the pending set into a "last" set, so a point is shown once at full size and then once more,
 * faded and at half size.
 */
package cn.dorvebex.palmlib.common.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import unnamed.AppResources;
import unnamed.CameraManager;
import com.google.zxing.ResultPoint;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 */
public final class ViewfinderView
	extends View
{

	/**
	 * 刷新界面的时间
	 */
	private static final long ANIMATION_DELAY = 10L;	
	private int scanLineY;
	/**
	 * Static, so every instance shares the density written by the most recent constructor.
	 */
	private static float density;
	/**
	 * 四个绿色边角对应的长度
	 */
	private int cornerLength;
	/**
	 * 四个绿色边角对应的宽度
	 */
	private static final int CORNER_WIDTH = 10;
	private final int maskColor;
	private final int resultColor;
	private final int resultPointColor;
	private Paint paint;
	private int frameBottom;
	/**
	 * Set on the first draw that has a framing rectangle, and scanLineY starts at that rectangle's
	 * top.
	 */
	boolean initialized;
	private Bitmap resultBitmap;
	private Collection possibleResultPoints;
	private Collection lastResultPoints;
	private static final int POINT_SIZE = 6;

	public ViewfinderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		// Corner arms are 20 dp converted to pixels, e.g. 40 px at density 2.0, while the
		// thickness CORNER_WIDTH stays in raw pixels.
		cornerLength = (int)(20F * density);
		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(AppResources.ColorRes.viewfinder_mask);
		resultColor = resources.getColor(AppResources.ColorRes.result_view);
		resultPointColor = resources.getColor(AppResources.ColorRes.possible_result_points);
		// Points added between draws gather here, and the HashSet drops points that
		// ResultPoint.equals treats as equal.
		possibleResultPoints = new HashSet(5);
	}


	public void onDraw(Canvas canvas)
	{
		Rect frame = CameraManager.get().getFramingRect();
		if (frame == null)
		{
			// Without a framing rectangle nothing is drawn and no further redraw is scheduled.
			return;
		}
		if (!initialized)
		{
			initialized = true;
			scanLineY = frame.top;
			frameBottom = frame.bottom;
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// The four rectangles mask the areas above, left of, right of and below the frame. The
		// right and bottom pieces start one pixel past the frame's edge.
		canvas.drawRect(0.0F, 0.0F, width, frame.top, paint);
		canvas.drawRect(0.0F, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0.0F, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null)
		{
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(255);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		}
		else
		{
			/**
			 * 画扫描框边上的角，总共8個部分
			 */
			paint.setColor(Color.GREEN);
			// Each corner is two bars: a horizontal one cornerLength long and CORNER_WIDTH thick,
			// and a vertical one of the same size.
			canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + CORNER_WIDTH, paint);
			canvas.drawRect(frame.left, frame.top, frame.left + CORNER_WIDTH, frame.top + cornerLength, paint);
			canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + CORNER_WIDTH, paint);
			canvas.drawRect(frame.right - CORNER_WIDTH, frame.top, frame.right, frame.top + cornerLength, paint);
			canvas.drawRect(frame.left, frame.bottom - CORNER_WIDTH, frame.left + cornerLength, frame.bottom, paint);
			canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + CORNER_WIDTH, frame.bottom, paint);
			canvas.drawRect(frame.right - cornerLength, frame.bottom - CORNER_WIDTH, frame.right, frame.bottom, paint);
			canvas.drawRect(frame.right - CORNER_WIDTH, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

			/**
			 * 绘制中间的线,每次刷新界面，中间的线往下移动
			 */
			scanLineY += 5;
			// With top 100 and bottom 400, the line steps 105, 110 and so on until it reaches 400,
			// then restarts at 100. It is drawn 6 px tall and inset 5 px from each side.
			if (scanLineY >= frame.bottom)
				scanLineY = frame.top;
			canvas.drawRect(frame.left + 5, scanLineY - 3, frame.right - 5, scanLineY + 3, paint);

			paint.setColor(Color.WHITE);
			paint.setTextSize(16.0F * density);
			paint.setAlpha(64);
			paint.setTypeface(Typeface.create("System", Typeface.BOLD));
			String text = getResources().getString(AppResources.string.scan_text);
			canvas.drawText(text, frame.left, (float)frame.bottom + 30F * density, paint);


			// The pending set is replaced by a fresh one before drawing, so points that arrive
			// later wait for the next frame. When nothing is pending, lastResultPoints is cleared,
			// so faded points vanish on the next frame.
			Collection currentPossible = possibleResultPoints;
			Collection currentLast = lastResultPoints;

			if (currentPossible.isEmpty())
			{
				lastResultPoints = null;
			}
			else
			{
				possibleResultPoints = new HashSet(5);
				lastResultPoints = currentPossible;
				paint.setAlpha(255);
				paint.setColor(resultPointColor);
				ResultPoint resultPoint;
				// The loop's update clause draws the circle after the body fetches the point,
				// placed at the frame's top-left corner plus the point's coordinates.
				for (Iterator pointIterator = currentPossible.iterator(); pointIterator.hasNext(); canvas.drawCircle((float) frame.left + resultPoint.getX(), (float) frame.top + resultPoint.getY(), POINT_SIZE, paint))
				{
					resultPoint = (ResultPoint)pointIterator.next();
				}

			}
			if (currentLast != null)
			{
				paint.setAlpha(127);
				paint.setColor(resultPointColor);
					ResultPoint resultPoint;
					// Previous-frame points are redrawn at alpha 127 with radius 3.
					for(Iterator pointIterator = currentLast.iterator(); pointIterator.hasNext(); canvas.drawCircle((float) frame.left + resultPoint.getX(), (float)frame.top + resultPoint.getY(), POINT_SIZE / 2.0F, paint))
				{
					resultPoint = (ResultPoint)pointIterator.next();
				}

			}
			// Only the frame area is invalidated. This re-post keeps the animation running and is
			// skipped while a result bitmap is shown.
			postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
		}
	}

	public void clearResultBitmap()
	{
		// The invalidate starts a draw that resumes the delayed redraw loop and the scanning
		// animation.
		resultBitmap = null;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point)
	{
		possibleResultPoints.add(point);
	}

}
