/*
 * Stand-in for tess-two's leptonica Pixa (com.rmtheis:tess-two, native, not served): the word
 * regions TessBaseAPI.getWords() found, with their boxes.
 */
package com.googlecode.leptonica.android;

import android.graphics.Rect;

import java.util.ArrayList;

public class Pixa {
    private final ArrayList<Pix> pixs = new ArrayList<Pix>();

    /** Used by the TessBaseAPI stand-in to add a found word. */
    public void add(Rect box, String text) {
        pixs.add(new Pix(box, text));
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
