/*
 * Holds the log tag shared by the authorization classes and a helper that turns URL-encoded Base64
 * AES text back into a UTF-8 string.
 */
package com.calverex.smart.alexa.utils;

import com.calverex.smart.android.common.utils.Base64;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Constant {
  public static final String TAG = "avs-web-authorize";

  /**
   * Decoding runs URL decoding, then Base64, then AES/ECB with PKCS5 padding keyed by the UTF-8
   * bytes of secretKey. Any failure, such as a key that is not 16, 24 or 32 bytes long or bad
   * padding, gives null.
   */
  public static String decryptNoKeyGen(String data, String secretKey) {
    try {
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      SecretKey key = new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "AES");

      cipher.init(Cipher.DECRYPT_MODE, key);
      byte[] decode = new Base64().decode(URLDecoder.decode(data, "utf-8").getBytes());
      byte[] bytes = cipher.doFinal(decode);
      return new String(bytes, StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
