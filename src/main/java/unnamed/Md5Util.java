/*
 * Turns a string into the lowercase hex MD5 digest of its UTF-8 bytes, which BitmapLoader uses as
 * the cache file name for a URL. A null or empty input returns null.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String hashString(String str) {
        String result = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                result = md5(str.getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static String md5(byte[] data) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(data);
            return toHex(messageDigest.digest(), "");
        } catch (NoSuchAlgorithmException e) {
            Log.v("SecurityUtil", "toMd5(): " + e);
            // Every Java platform must provide MD5, so this branch wraps the checked exception and
            // keeps hashString's signature free of it.
            throw new RuntimeException(e);
        }
    }

    private static String toHex(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // 0xFF & b turns a signed byte into 0..255 before formatting, e.g. byte -85 becomes
            // 171 and prints ab.
            sb.append(Integer.toHexString(0xFF & b)).append(separator);
        }
        return sb.toString();
    }
}
