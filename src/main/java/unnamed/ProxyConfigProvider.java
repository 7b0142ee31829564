/*
 * Exposes the proxy configuration stored in the AppSettings singleton and tells listeners through
 * the inherited notifyChange whenever it is replaced. Its type label is a string decrypted once in
 * the static initializer, so getType returns null if that decryption fails. A single shared
 * instance is created lazily through a holder class.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ProxyConfigProvider extends ChangeNotifier {
    private static String[] strings;
    /**
     * Holds 0, 1, 8 and 2: an array index, the strings array length, the DES key length in bytes,
     * and the Cipher mode passed to init, where 2 equals Cipher.DECRYPT_MODE.
     */
    private static int[] constants;

    static {
        // Must run before initStrings, which reads constants for both the array size and
        // decryption.
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        constants = new int[] {"".length(), " ".length(), 8, "  ".length()};
    }

    private static void initStrings() {
        strings = new String[constants[1]];

        strings[constants[0]] = decryptString("YzWtPsQ76yI=", "bXbxP");
    }

    public ProxyConfiguration getProxyConfiguration() {
        return AppSettings.getInstance().getProxyConfiguration();
    }

    public void setProxyConfiguration(ProxyConfiguration config) {
        AppSettings.getInstance().setProxyConfiguration(config);
        // Runs after storing, so listeners reading the provider see the new configuration.
        notifyChange();
    }

    @Override
    public String getType() {
        return strings[constants[0]];
    }

    /**
     * Derives the key by hashing the password with MD5 and keeping the first 8 of its 16 bytes for
     * DES. Any failure prints the stack trace and yields null.
     */
    private static String decryptString(String encryptedString, String password) {
        try {
            SecretKeySpec keySpec =
                    new SecretKeySpec(
                            Arrays.copyOf(
                                    MessageDigest.getInstance("MD5")
                                            .digest(password.getBytes(StandardCharsets.UTF_8)),
                                    constants[2]),
                            "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], keySpec);
            return new String(
                    cipher.doFinal(
                            Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ProxyConfigProvider getInstance() {
        return ProxyConfigProvider.SingletonHelper.INSTANCE;
    }

    private static class SingletonHelper {
        public static final ProxyConfigProvider INSTANCE = new ProxyConfigProvider();

        public SingletonHelper() {}
    }
}
