package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Drawable of one emoticon bitmap, set into the comment text as an ImageSpan.
 */
public class FaceDrawable extends BitmapDrawable {

    public FaceDrawable(Bitmap bitmap) {
        super(bitmap);
    }
}
