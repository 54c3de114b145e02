/*
 * Stand-in for tess-two's leptonica Pixa (com.rmtheis:tess-two, native, not served): the word
 * regions TessBaseAPI.getWords() found, with their boxes.
 */
package com.googlecode.leptonica.android;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;

public class Pixa {
    private final ArrayList<Pix> pixs = new ArrayList<Pix>();

    /** Used by the OCR engine to add a found word: its box and the picture cut out there. */
    public void add(Rect box, Bitmap image) {
        pixs.add(new Pix(box, image));
    }

    public int size() {
        return pixs.size();
    }

    public Pix getPix(int index) {
        return pixs.get(index);
    }

    public Rect getBoxRect(int index) {
        return new Rect(pixs.get(index).box);
    }

    public ArrayList<Rect> getBoxRects() {
        ArrayList<Rect> rects = new ArrayList<Rect>();
        for (Pix pix : pixs) {
            rects.add(new Rect(pix.box));
        }
        return rects;
    }
}
