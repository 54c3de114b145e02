/*
 * Stand-in for tess-two's leptonica Pix (com.rmtheis:tess-two, native, not served): an image region
 * cut from the picture handed to TessBaseAPI.
 */
package com.googlecode.leptonica.android;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class Pix {
    final Rect box;
    final Bitmap image;

    Pix(Rect box, Bitmap image) {
        this.box = box;
        this.image = image;
    }

    /** Stand-in only: the picture of this region (tess-two keeps it as a native pix). */
    public Bitmap getImage() {
        return image;
    }
}
