/*
 * Stand-in for tess-two's TessBaseAPI (com.rmtheis:tess-two, native OCR, not served): the members the
 * app calls. As in tess-two, the engine is native; under Robolectric the natives are
 * ShadowTessBaseAPI (stubs/shadows), which hands them on to tess4j over the system's libtesseract.
 */
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import com.googlecode.leptonica.android.Pix;
import com.googlecode.leptonica.android.Pixa;

public class TessBaseAPI {
    /** tess-two reads datapath/tessdata/<language>.traineddata. */
    public native boolean init(String datapath, String language);

    public native void setImage(Bitmap bitmap);

    public void setImage(Pix pix) {
        setImage(pix.getImage());
    }

    public native String getUTF8Text();

    public native Pixa getWords();

    public native void clear();

    public native void end();
}
