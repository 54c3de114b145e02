/*
 * Stand-in for tess-two's TessBaseAPI (com.rmtheis:tess-two, native OCR, not served). No OCR engine
 * runs here: the text a picture shows is given by the test in recognisedText (words separated by
 * spaces, one line). getWords() lays those words out left to right in equal boxes over the whole
 * picture, and getUTF8Text() answers the text of the image set last (the whole text, or the
 * word of a Pix).
 */
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.googlecode.leptonica.android.Pix;
import com.googlecode.leptonica.android.Pixa;

public class TessBaseAPI {
    /** What the next pictures show, as the OCR would read it. */
    public static volatile String recognisedText = "";

    private boolean initialised;
    private int width;
    private int height;
    private String text;

    /** The stand-in reads no language data (tess-two loads datapath/tessdata/<language>.traineddata). */
    public boolean init(String datapath, String language) {
        initialised = true;
        return true;
    }

    public void setImage(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        text = recognisedText == null ? "" : recognisedText.trim();
    }

    public void setImage(Pix pix) {
        text = pix.getText();
    }

    public String getUTF8Text() {
        return initialised && text != null ? text : "";
    }

    public Pixa getWords() {
        Pixa pixa = new Pixa();
        if (!initialised || text == null || text.length() == 0) {
            return pixa;
        }
        String[] words = text.split("\\s+");
        int w = Math.max(1, width / words.length);
        for (int i = 0; i < words.length; i++) {
            pixa.add(new Rect(i * w, 0, i == words.length - 1 ? width : (i + 1) * w, height), words[i]);
        }
        return pixa;
    }

    public void clear() {
        text = null;
    }

    public void end() {
        initialised = false;
        text = null;
    }
}
