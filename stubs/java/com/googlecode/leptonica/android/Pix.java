/*
 * Stand-in for tess-two's leptonica Pix (com.rmtheis:tess-two, native, not served): an image region
 * cut from the picture handed to TessBaseAPI, with the text the stand-in engine reads there.
 */
package com.googlecode.leptonica.android;

import android.graphics.Rect;

public class Pix {
    final Rect box;
    final String text;

    Pix(Rect box, String text) {
        this.box = box;
        this.text = text;
    }

    /** Stand-in only: the text the stand-in engine reads in this region. */
    public String getText() {
        return text;
    }
}
