package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns a bitmap into the PNG bytes a WeChat message carries as its thumbnail.
 */
public class ThumbnailUtil {

    /** PNG bytes of the bitmap; recycles it afterwards when recycle is true. Null for no bitmap. */
    public static byte[] createThumb(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (recycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }
}
