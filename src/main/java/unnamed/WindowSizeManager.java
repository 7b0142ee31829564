/*
 * Stores every width and height change of a stage in the user preferences node for this package,
 * and applies the stored size to a stage on request.
 */
package unnamed;

import java.util.prefs.Preferences;

import javafx.stage.Stage;

/**
 * Remembers the size of the main window between runs.
 */
public class WindowSizeManager {

    private static final Preferences PREFERENCES = Preferences.userNodeForPackage(WindowSizeManager.class);
    private static final String WIDTH = "windowWidth";
    private static final String HEIGHT = "windowHeight";

    /**
     * The preferences are updated on each change, so the last size the stage had is the one kept.
     */
    public static void applySizeListeners(Stage stage) {
        stage.widthProperty().addListener((observable, oldWidth, width) ->
                PREFERENCES.putDouble(WIDTH, width.doubleValue()));
        stage.heightProperty().addListener((observable, oldHeight, height) ->
                PREFERENCES.putDouble(HEIGHT, height.doubleValue()));
    }

    public static void restoreSize(Stage stage) {
        double width = PREFERENCES.getDouble(WIDTH, 0);
        double height = PREFERENCES.getDouble(HEIGHT, 0);
        // A missing value reads as the default 0, so on a first run the stage keeps its own size.
        if (width > 0 && height > 0) {
            stage.setWidth(width);
            stage.setHeight(height);
        }
    }
}
