/*
 * Stand-in for the device's JPEG encoder behind android.graphics.YuvImage (native, not in
 * Robolectric): compresses an NV21 camera frame to JPEG with javax.imageio, so a preview frame a
 * test hands to the host's camera shadow reaches the app as a real picture.
 * Registered in robolectric.properties shadows=.
 */
package stub;

import android.graphics.YuvImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(YuvImage.class)
public class ShadowYuvImage {

    /** offsets[0], strides[0]: the Y plane at the crop's corner; offsets[1], strides[1]: the interleaved VU plane. */
    @Implementation
    protected static boolean nativeCompressToJpeg(byte[] yuv, int format, int width, int height, int[] offsets,
            int[] strides, int quality, OutputStream stream, byte[] tempStorage) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int l = yuv[offsets[0] + y * strides[0] + x] & 0xff;
                int vu = offsets[1] + (y / 2) * strides[1] + (x / 2) * 2;
                int v = (yuv[vu] & 0xff) - 128;
                int u = (yuv[vu + 1] & 0xff) - 128;
                int r = clamp(l + 1.402 * v);
                int g = clamp(l - 0.344 * u - 0.714 * v);
                int b = clamp(l + 1.772 * u);
                image.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        try {
            return ImageIO.write(image, "jpg", stream);
        } catch (IOException e) {
            return false;
        }
    }

    private static int clamp(double c) {
        return (int) Math.max(0, Math.min(255, c));
    }
}
