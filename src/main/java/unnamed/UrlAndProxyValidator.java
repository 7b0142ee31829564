/*
 * Checks strings against a URL pattern and two proxy patterns, each compiled once at class load
 * from strings built in the static block. A proxy in the plain form passes when the port parsed
 * from it is at most 65535.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class UrlAndProxyValidator {

  public static final Pattern PROXY_PATTERN_IPV4_PORT;
  public static final Pattern PROXY_PATTERN_IPV4_PORT_LOGIN_PASS;
  public static final Pattern URL_PATTERN;
  private static String[] encodedStrings;
  private static int[] intConstants;

  static {
    // Order matters: the integer table must exist before the strings are built, and both must
    // exist before the patterns compile, since every index and the URL flag come from them.
    initIntConstants();
    initEncodedStrings();
    // Flag value 2 is Pattern.CASE_INSENSITIVE, so the URL match ignores letter case.
    URL_PATTERN = Pattern.compile(encodedStrings[intConstants[3]], intConstants[3]);
    PROXY_PATTERN_IPV4_PORT = Pattern.compile(encodedStrings[intConstants[4]]);
    PROXY_PATTERN_IPV4_PORT_LOGIN_PASS = Pattern.compile(encodedStrings[intConstants[5]]);
  }


  private static boolean isLess(int left, int right) { return left < right; }

  private static boolean isNonZero(int value) { return value != 0; }

  public static boolean isValidURL(final String url) {
    // matches() requires the whole string to fit the pattern, not just a part of it.
    return URL_PATTERN.matcher(url).matches();
  }

  private static String decryptAes(final String ciphertext, final String key)  {
    try {
      SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
      Cipher cipher = Cipher.getInstance("");
      // Mode 2 is Cipher.DECRYPT_MODE; any failure in the digest, the cipher or the decoding is
      // caught and printed, and the method returns null.
      cipher.init(intConstants[3], keySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  private static String decodeXor(String text, String key){
    byte[] decodedBytes = Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8));
    text = new String(decodedBytes, StandardCharsets.UTF_8);
    StringBuilder result = new StringBuilder();

    final char[] keyChar = key.toCharArray();
    // i and j advance together, so each character is XORed with the key character at the same
    // position, and the key repeats once every key-length characters.
    for(int i = intConstants[0], j = intConstants[0]; isLess(i, text.toCharArray().length); i++, j++) {
      final char c = text.toCharArray()[i];
      final char k = keyChar[j % keyChar.length];
      result.append((char)( c ^ k));
    }

    return String.valueOf(result);
  }

  private static void initEncodedStrings() {
    encodedStrings = new String[intConstants[6]];
    encodedStrings[intConstants[0]] = decodeXor("", "");
    encodedStrings[intConstants[1]] = decryptAes("", "");
    encodedStrings[intConstants[3]] = decryptAes("", "");
    encodedStrings[intConstants[4]] = decodeXor("", "");
    encodedStrings[intConstants[5]] = decryptAes("", "");
  }



  public static boolean isValidProxy(final String proxy) {
    if(
        isNonZero(PROXY_PATTERN_IPV4_PORT.matcher(proxy).matches()?intConstants[1]:intConstants[0])
    ) {
      // Parses the second piece of the split as the port. A value too large for an int throws
      // NumberFormatException, while 70000 parses and then fails the 65535 limit.
      final Integer port = Integer.parseInt(proxy.split(encodedStrings[intConstants[0]])[intConstants[1]]);
      return ((port <= intConstants[2])?intConstants[1]:intConstants[0])!=0;
    } else if(
        isNonZero(PROXY_PATTERN_IPV4_PORT_LOGIN_PASS.matcher(proxy).matches()?intConstants[1]:intConstants[0])
    ) {
      // throws if the port is not numeric; this form is never accepted
      Integer.parseInt(proxy.split(encodedStrings[intConstants[1]])[intConstants[1]]);
      return intConstants[0] != 0;
    } else {
      return intConstants[0] != 0;
    }
  }

  private static void initIntConstants() {
    intConstants = new int[7];
    intConstants[0] = ((0x67 ^ 0x2e) &~( 0xdc ^ 0x95));
    intConstants[1] = 0x05+0x01-0x06+0x1;
    // All 16 low bits are set, giving 65535, the highest port number.
    intConstants[2] = (~0 & 0xffff);
    intConstants[3] = 0x2;
    intConstants[4] = 0x3;
    intConstants[5] = 0x4;
    intConstants[6] = 0x5;
  }
}
