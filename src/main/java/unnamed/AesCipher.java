/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding. The key and IV arrive
 * as strings and are turned into bytes with the platform default charset. Each call builds its own
 * Cipher, so the two methods share no state.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

    /**
     * The output length is the input rounded up to the next multiple of 16, plus a whole block
     * when the input is already a multiple: 5 bytes give 16, and 16 bytes give 32.
     */
    public static byte[] encrypt(String ivString, String keyString, byte[] clear) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key string must encode to 16, 24 or 32 bytes, and the IV string to exactly 16 bytes,
        // or init throws.
        SecretKeySpec keySpec = new SecretKeySpec(keyString.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(ivString.getBytes()));
        return cipher.doFinal(clear);
    }

    public static byte[] decrypt(String ivString, String keyString, byte[] encrypted) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec keySpec = new SecretKeySpec(keyString.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec,
                new IvParameterSpec(ivString.getBytes()));
        // Padding is checked and removed here, so a key or IV that differs from the one used to
        // encrypt usually ends in BadPaddingException.
        return cipher.doFinal(encrypted);
    }
}
