/*
 * Starts the JavaFX desktop app. A static initializer builds an int table, then fills an
 * eight-entry string table by decoding stored text with DES, a digest-keyed cipher or
 * repeating-key XOR. start() reads those entries to set three system properties, load the window
 * icon and load the FXML layout. It also hands the stage to AppContext and WindowSizeManager.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MainApp extends Application {

    /**
     * Filled once by initStrings: entries 0 to 5 are system property key/value pairs, entry 6 is
     * the icon resource and entry 7 the FXML resource.
     */
    private static String[] lookupStrings;
    private static int[] intConstants;

    static {
        // initConstants must run first, because initStrings sizes and indexes its array through
        // intConstants, which would otherwise still be null.
        initConstants();
        initStrings();
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static void initStrings() {
        // intConstants[8] is 8, so slots 0 to 7 are each written once; a decoder that fails leaves
        // null in its slot.
        lookupStrings = new String[intConstants[8]];
        lookupStrings[intConstants[0]] = decryptDes("", "");
        lookupStrings[intConstants[1]] = decryptDes("", "");
        lookupStrings[intConstants[2]] = decryptDes("", "");
        lookupStrings[intConstants[3]] = decryptDesWithDigest("", "");
        lookupStrings[intConstants[4]] = xorDecode("", "");
        lookupStrings[intConstants[5]] = decryptDesWithDigest("", "");
        lookupStrings[intConstants[6]] = decryptDesWithDigest("", "");
        lookupStrings[intConstants[7]] = decryptDes("", "");
    }

    public static void main(String[] args) {
        // intConstants[0] is 0, so an empty array is passed and command-line arguments are not
        // forwarded.
        launch(new String[intConstants[0]]);
    }

    @Override
    public void start(Stage primaryStage) throws IOException {
        AppContext.setHostServices(getHostServices());
        AppContext.setMainStage(primaryStage);
        // Keys and values pair up as entries 0 and 1, 2 and 3, and 4 and 5, all set before the
        // metrics thread starts and the FXML loads.
        System.setProperty(lookupStrings[intConstants[0]], lookupStrings[intConstants[1]]);
        "".length();
        System.setProperty(lookupStrings[intConstants[2]], lookupStrings[intConstants[3]]);
        "".length();
        System.setProperty(lookupStrings[intConstants[4]], lookupStrings[intConstants[5]]);
        "".length();
        WindowSizeManager.applySizeListeners(primaryStage);

        new Thread(MetricsReporter::init).start();

        Image icon = new Image(MainApp.class.getResource(lookupStrings[intConstants[6]]).toExternalForm());
        primaryStage.getIcons().add(icon);
        "".length();
        FXMLLoader loader = new FXMLLoader(MainApp.class.getResource(lookupStrings[intConstants[7]]));
        Scene scene = new Scene(loader.load(), 910.0, 600.0);

        primaryStage.setTitle(AppContext.getAppTitle());
        primaryStage.setScene(scene);
        WindowSizeManager.restoreSize(primaryStage);
        primaryStage.show();
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            // The key is the digest of the UTF-8 key text, cut to intConstants[8] = 8 bytes, the
            // key length DES takes.
            SecretKeySpec key_spec =
                    new SecretKeySpec(
                            Arrays.copyOf(
                                    MessageDigest.getInstance("")
                                            .digest(key.getBytes(StandardCharsets.UTF_8)),
                                    intConstants[8]),
                            "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE; Base64 text is decoded, decrypted and read back as
            // UTF-8.
            cipher.init(intConstants[2], key_spec);
            return new String(
                    cipher.doFinal(
                            java.util.Base64.getDecoder()
                                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure in the digest, cipher setup, Base64 or padding is printed and turned
            // into null, so the static initializer does not throw.
            e.printStackTrace();
            return null;
        }
    }

    // Index and size constants for the string table
    private static void initConstants() {
        intConstants = new int[9];
        intConstants[0] = (0x35 ^ 0x13) & ~(0xbf ^ 0x99);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0xb7 ^ 0xb3;
        intConstants[5] = 0x4d ^ 0x48;
        intConstants[6] = 0x8e ^ 0x88;
        intConstants[7] = 0x11 ^ 0x7f ^ (0x2b ^ 0x42);
        // Addition binds tighter than ^, so this is 186 ^ 178 = 8.
        intConstants[8] = 129 + 145 - 126 + 38 ^ 7 + 90 - -38 + 43;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecode(String encoded, String key) {
        encoded =
                new String(
                        java.util.Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                        StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] key_chars = key.toCharArray();
        // j walks the key and i0 the text in step, so with a 3-char key, text char 4 uses key char
        // 4 % 3 = 1.
        int j = intConstants[0];
        char[] encoded_chars = encoded.toCharArray();
        int i = encoded_chars.length;
        int i0 = intConstants[0];
        while (isLess(i0, i)) {
            final char encoded_char = encoded_chars[i0];
            // XOR works on chars of the decoded text, not raw bytes; empty input gives an empty
            // string.
            result.append((char) (encoded_char ^ key_chars[j % key_chars.length]));
            "".length();
            j += 1;
            i0 += 1;
            "".length();
            if (-"  ".length() > 0) {
                return null;
            }
        }
        return String.valueOf(result);
    }

    private static String decryptDesWithDigest(String encrypted, String key) {
        try {
            // Unlike decryptDes, the whole digest is the key, with the same decrypt mode and null
            // on failure.
            SecretKeySpec key_spec =
                    new SecretKeySpec(
                            MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                            "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], key_spec);
            return new String(
                    cipher.doFinal(
                            java.util.Base64.getDecoder()
                                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
