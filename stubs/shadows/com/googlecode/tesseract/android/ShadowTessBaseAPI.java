/*
 * Stand-in for tess-two's native OCR engine (the natives of TessBaseAPI), which is not served. A
 * Robolectric shadow (robolectric.properties shadows=, package instrumented): it hands the pictures
 * on to tess4j over the system's libtesseract (Debian libtesseract5, tesseract-ocr-eng), so a
 * picture is read for real. The language data comes from datapath/tessdata as in tess-two, or
 * from the system's tessdata when the app has none there.
 */
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.googlecode.leptonica.android.Pixa;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.TesseractException;
import net.sourceforge.tess4j.Word;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TessBaseAPI.class)
public class ShadowTessBaseAPI {
    private Tesseract tesseract;
    private Bitmap bitmap;
    private BufferedImage image;

    @Implementation
    protected boolean init(String datapath, String language) {
        File own = new File(datapath, "tessdata");
        tesseract = new Tesseract();
        tesseract.setDatapath(new File(own, language + ".traineddata").isFile() ? own.getPath()
                : "/usr/share/tesseract-ocr/5/tessdata");
        tesseract.setLanguage(language);
        return true;
    }

    @Implementation
    protected void setImage(Bitmap picture) {
        int w = picture.getWidth();
        int h = picture.getHeight();
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        bitmap = picture;
        image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
    }

    @Implementation
    protected String getUTF8Text() {
        try {
            return tesseract == null || image == null ? "" : tesseract.doOCR(image);
        } catch (TesseractException e) {
            return "";
        }
    }

    @Implementation
    protected Pixa getWords() {
        Pixa pixa = new Pixa();
        if (tesseract == null || image == null) {
            return pixa;
        }
        for (Word word : tesseract.getWords(image, ITessAPI.TessPageIteratorLevel.RIL_WORD)) {
            Rectangle r = word.getBoundingBox().intersection(new Rectangle(0, 0, image.getWidth(), image.getHeight()));
            if (!r.isEmpty()) {
                pixa.add(new Rect(r.x, r.y, r.x + r.width, r.y + r.height), Bitmap.createBitmap(bitmap, r.x, r.y, r.width, r.height));
            }
        }
        return pixa;
    }

    @Implementation
    protected void clear() {
        bitmap = null;
        image = null;
    }

    @Implementation
    protected void end() {
        clear();
        tesseract = null;
    }
}
