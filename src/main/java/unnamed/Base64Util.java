/*
 * Encodes text as Base64 by hand. base64Encode turns the string into bytes and zero-pads them
 * through padBytes to a multiple of three. It maps each 3-byte group to four characters, swaps
 * padding characters for '=', and wraps the result with wrapLines.
 */
package unnamed;

public class Base64Util {
  /**
   * 复制字节数组到指定长度的新数组，不足部分补0
   *
   * @param align 新数组长度
   * @param bytes 原始字节
   */
  public static byte[] padBytes(int align, byte[] bytes) {
    // align must be at least bytes.length, or System.arraycopy throws; the tail beyond the copied
    // bytes stays zero.
    int paddingSize = align;

    // pad to given number of bytes
    byte[] padded = new byte[paddingSize];
    System.arraycopy(bytes, 0, padded, 0, bytes.length);
    return padded;
  }

  /**
   * 简易BASE64加密算法
   */
  public static String base64Encode(String str) {
    String result = "";

    byte[] bytes = null;
    try {
      bytes = str.getBytes("UTF-8");
    } catch (Exception e) {
      bytes = str.getBytes();
    }
    // padLen is the count of zero bytes needed to reach a multiple of three: 4 bytes give 3-1=2,
    // while 6 bytes give 3, which the modulo turns into 0.
    int padLen = 3 - bytes.length % 3;
    padLen %= 3;
    byte[] content = padBytes(bytes.length + padLen, bytes);

    // base64 encode and wrap bytes as needed
    String KeyBase64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    for (int offset = 0; offset < content.length; offset += 3) {
      // Masking with 0xFF keeps negative bytes from sign-extending, so the three bytes form one
      // 24-bit value cut into four 6-bit indexes.
      int bits = ((content[offset] & 0xFF) << 16) + ((content[offset + 1] & 0xFF) << 8) + (content[offset + 2] & 0xFF);
      result += KeyBase64.charAt((bits >> 18) & 0x3F);
      result += KeyBase64.charAt((bits >> 12) & 0x3F);
      result += KeyBase64.charAt((bits >> 6) & 0x3F);
      result += KeyBase64.charAt((bits) & 0x3F);
    }
    result = result.substring(0, result.length() - padLen);
    result += "==".substring(0, padLen);
    // trim only drops the final "\r\n", so output longer than 76 characters keeps its inner line
    // breaks.
    return wrapLines(result).trim();
  }


  public static String wrapLines(String content) {
    String result = "";

    int maxlineLen = 76;
    for (int i = 0; i < content.length(); i += maxlineLen) {
      result += content.substring(i, Math.min(content.length(), i + maxlineLen));
      result += "\r\n";
    }

    return result;
  }
}
