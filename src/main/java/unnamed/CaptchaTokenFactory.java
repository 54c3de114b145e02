package unnamed;

import java.util.Random;

/**
 * Makes the local picture-captcha codes of the reset-password screen.
 */
public class CaptchaTokenFactory {

    /** Digits and upper-case letters, without 0/O and 1/I, which read alike in the picture. */
    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final Random random = new Random();

    /** A new random code of the given length. */
    public static String createToken(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
