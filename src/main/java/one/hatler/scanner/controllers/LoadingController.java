/*
 * Drives a startup screen: initialize shows an indeterminate spinner, makes sure a directory
 * exists, then runs the loading steps on a new background thread. That thread initializes the API,
 * inventory filter, blacklist and stored scan-result managers in order, sending each status
 * message and progress value back to the JavaFX thread through Platform.runLater. On success it
 * replaces the stage's scene with the next view; on an exception it hides the spinner and shows an
 * error message, icon and back button. Status texts and resource paths come from the static
 * strings table, filled once when the class loads.
 */
package one.hatler.scanner.controllers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import unnamed.ScanResultMeta;
import unnamed.BlacklistManager;
import unnamed.WindowSizeManager;
import unnamed.LogWindowManager;
import unnamed.AppSettings;
import unnamed.ApiManager;
import unnamed.InventoryFilterManager;
import unnamed.AppContext;
import unnamed.RecordFileStore;
import unnamed.Blacklist;

public class LoadingController {

    @FXML
    private ProgressIndicator spinner;

    @FXML
    private Label loadingText;

    @FXML
    private Label errorMessage;

    @FXML
    private ImageView errorIcon;

    @FXML
    private Button backButton;

    /**
     * Small integer table used as flags, a cipher mode and a key size: index 0 holds 0, index 1
     * holds 1 (the length of one space), index 2 holds 2 and index 8 holds 8.
     */
    private static int[] constants;
    private static final String MAIN_DATA_DIR;
    private static String[] strings;

    static {
        // initConstants must run before initStrings because the decrypt helpers read constants[2]
        // and constants[8]; MAIN_DATA_DIR can only be read after initStrings has filled the table.
        initConstants();
        initStrings();

        MAIN_DATA_DIR = strings[9];
    }

    public void setLoadingMessage(String message) {
        loadingText.setText(message);
    }

    @FXML
    public void initialize() {
        spinner.setProgress(ProgressIndicator.INDETERMINATE_PROGRESS);
        setLoadingMessage(strings[0]);

        initializeMainDataDirectory();

        // The loading work runs off the JavaFX thread so the spinner keeps animating; it must not
        // touch controls directly.
        new Thread(this::performApiCalls).start();
    }

    private void initializeMainDataDirectory() {
        File dir = new File(strings[1]);
        // mkdir creates only the last path element, and its result is not checked.
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    private void performApiCalls() {
        try {
            updateUI(strings[2], 0.1);

            // The callback lets ApiManager report its own intermediate messages and progress
            // values through the same runLater path.
            ApiManager.getInstance().init((msg, progress) -> updateUI(msg, progress));

            updateUI(strings[3], 0.65);

            InventoryFilterManager.getInstance().init();

            updateUI(strings[4], 0.75);

            List<Blacklist> blacklist = BlacklistManager.getInstance().loadBlacklistsFromDisk();
            // A null result is skipped, so AppSettings keeps whatever list it already had.
            if (blacklist != null) {
                AppSettings.getInstance().setBlackList(blacklist);
            }

            updateUI(strings[5], 0.85);

            List<ScanResultMeta> metaDataList = RecordFileStore.getInstance().loadMetaFromDisk();
            if (metaDataList != null) {
                AppSettings.getInstance().setScanResults(metaDataList);
            }

            // The scene switch is posted to the FX thread after every queued progress update, so
            // it runs after them.
            Platform.runLater(this::switchToNewScanScreen);

        } catch (Exception e) {
            // Any exception ends the remaining steps; the message passed on may be null.
            showError(e.getMessage());
            e.printStackTrace();
        }
    }

    private void updateUI(String message, double progress) {
        // Only posts the change, which is why the background thread can call this; posted updates
        // run in the order they were queued.
        Platform.runLater(() -> {
            setLoadingMessage(message);
            spinner.setProgress(progress);
        });
    }

    private void showError(String message) {
        Platform.runLater(() -> {
            // constants[0] is 0, so the spinner and status text are hidden; constants[1] is 1, so
            // the error controls below are shown.
            spinner.setVisible(constants[0] != 0);
            loadingText.setVisible(constants[0] != 0);

            try (InputStream icon = getClass().getResource(strings[8]).openStream()) {
                errorIcon.setImage(new Image(icon));
            } catch (IOException e) {
                // This runs inside the runLater task, so the exception is raised on the JavaFX
                // thread rather than returned to performApiCalls.
                throw new RuntimeException(e);
            }
            errorIcon.setVisible(constants[1] != 0);

            errorMessage.setText(message);
            errorMessage.setVisible(constants[1] != 0);

            backButton.setVisible(constants[1] != 0);
        });
    }

    private void switchToNewScanScreen() {
        try {
            // LogWindowManager is initialized before the next view loads.
            LogWindowManager.init();

            FXMLLoader loader = new FXMLLoader(getClass().getResource(strings[7]));
            Parent root = loader.load();
            // The new scene goes into the same window that shows the spinner, and its saved size
            // is restored before the scene is set.
            Stage stage = (Stage) spinner.getScene().getWindow();
            stage.setTitle(AppContext.getAppTitle());
            WindowSizeManager.restoreSize(stage);
            Scene scene = new Scene(root);
            stage.setScene(scene);
            stage.show();
        } catch (IOException e) {
            // On failure the stage keeps showing the loading view.
            e.printStackTrace();
        }
    }

    @FXML
    private void onBackToLogin() {
        try {
            // Settings are cleared before the view at strings[6] is loaded.
            AppSettings.getInstance().clear();

            FXMLLoader loader = new FXMLLoader(getClass().getResource(strings[6]));
            Pane root = loader.load();

            Stage stage = (Stage) backButton.getScene().getWindow();
            Scene scene = new Scene(root);
            stage.setScene(scene);
            stage.show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void initStrings() {
        strings = new String[10];

        strings[0] = decodeXor("", "");
        strings[1] = decryptAes("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decodeXor("", "");
        strings[4] = decryptAes("", "");
        strings[5] = decryptDes("", "");
        strings[6] = decodeXor("", "");
        strings[7] =  decodeXor("", "");
        strings[8] =decodeXor("", "");
        strings[9] =  decodeXor("", "");
    }

    private static void initConstants() {
        constants = new int[11];
        constants[0] = 0;
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 4;
        constants[5] = 5 ^ 0;
        constants[6] = 6;
        constants[7] = 7;
        constants[8] = 8;
        constants[9] = 9;
        constants[10] = 10;
    }

    private static String decodeXor(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;

        // Each character is XORed with the key character at its index modulo the key length; with
        // a key of length 3, the character at index 4 uses keyChars[1].
        for (char inputChar : input.toCharArray()) {
            char encryptedChar = (char) (inputChar ^ keyChars[keyIndex % keyChars.length]);
            result.append(encryptedChar);
            keyIndex++;
        }

        return String.valueOf(result);
    }

    private static String decryptAes(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");

            Cipher cipher = Cipher.getInstance("");

            // constants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Failures are printed and the method returns null, so the matching strings entry can
            // be null.
            e.printStackTrace();
        }

        return null;
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            // The digest is cut to constants[8], 8 bytes, the key length DES requires.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");

            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(constants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
