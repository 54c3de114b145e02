/*
 * Bitmap helpers that return new or altered bitmaps: JPEG compression at a fixed quality, RGB_565
 * resource decoding, a corner watermark, rounded corners and a generated captcha image crossed by
 * random lines. createCaptcha relies on AppUtils.dp2px for its text size and on randomColor for
 * the line colours; the other methods stand alone.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public class BitmapUtils {

	private static final String TAG = BitmapUtils.class.getName();

	/**
	 * JPEG quality on the 0–100 scale used by toJpegBytes.
	 */
	private static int quality = 80;

	// 压缩为 JPEG 字节数组
	public static byte[] toJpegBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos); // 质量压缩方法，把压缩后的数据存放到baos中
		return baos.toByteArray();
	}

	// 以 RGB_565 解码资源图片
	public static Bitmap decodeResource(Context context, int resId) {
		// Stays null when decoding throws, so callers must check; RGB_565 stores two bytes per
		// pixel and no alpha.
		Bitmap waterMarkBitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			waterMarkBitmap = BitmapFactory.decodeResource(context.getResources(), resId, opts);
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
		}
		return waterMarkBitmap;
	}

	// 小图标添加水印
	public static Bitmap addWatermark(Bitmap bitmap, Bitmap mMark) {

		// Canvas can draw only into a mutable bitmap, so an immutable input is replaced by an
		// ARGB_8888 copy and the caller gets back a different object than it passed.
		if (!bitmap.isMutable()) {
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}

		Paint pain = new Paint();
		Canvas canvas = new Canvas(bitmap);
		// Places the mark 2 px from the top and right edges: for a 100 px wide bitmap and a 20 px
		// mark it starts at x = 78.
		canvas.drawBitmap(mMark, bitmap.getWidth() - mMark.getWidth() - 2, 2, pain);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		// The mark is recycled here, so the caller must not draw or reuse it afterwards.
		mMark.recycle();

		return bitmap;
	}

	// 生成验证码图片
	public static Bitmap createCaptcha(Context context, int width, int height, int padding, float noiseRate, String captcha) {
		// padding, read as dp, becomes the text size, which is also the spacing between
		// characters.
		int textSize = AppUtils.dp2px(context, padding);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		canvas.drawColor(context.getResources().getColor(AppResources.ColorRes.color_captcha_bg));

		Paint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		paint.setStrokeWidth(3);
		// STROKE style draws the glyphs as outlines 3 px wide.
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextAlign(Paint.Align.CENTER);

		// Centres a block three characters wide: width 300 and textSize 60 give startX 60, so
		// characters sit at 60, 120, 180; startY puts the baseline half a text height below the
		// middle.
		int startX = (width - textSize * 3) / 2;
		int startY = (height + textSize) / 2;

		for (int i = 0; i < captcha.length(); ++i) {
			paint.setColor(context.getResources().getColor(AppResources.ColorRes.color_captcha_text));
			canvas.drawText("" + captcha.charAt(i), startX + i * textSize, startY, paint);
		}

		Random rand = new Random();
		// Draws five 2 px lines between random points in random colours over the text.
		for (int i = 0; i < 5; ++i) {
			paint.setStrokeWidth(2);
			paint.setColor(randomColor(1));
			canvas.drawLine(rand.nextInt(width), rand.nextInt(height), rand.nextInt(width), rand.nextInt(height), paint);
		}

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmap;
	}

	// 圆角图片
	public static Bitmap roundCorners(Bitmap bitmap, float roundPx) {
		Bitmap roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(roundedBitmap);

		final int color = 0xff424242;
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the rounded rectangle was drawn, so the corners
		// stay transparent; the mask colour matters only through its alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return roundedBitmap;
	}

	/**
	 * Divides each channel by rate, so 1 gives the full 0–255 range and 2 keeps every channel in
	 * 0–127; rate 0 throws ArithmeticException.
	 */
	private static int randomColor(int rate) {
		Random random = new Random();
		int r = random.nextInt(256) / rate;
		int g = random.nextInt(256) / rate;
		int b = random.nextInt(256) / rate;
		return Color.rgb(r, g, b);
	}
}
