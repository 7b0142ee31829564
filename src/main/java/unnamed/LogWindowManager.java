/*
 * Shows a read-only log window and lets any thread append lines to it, handing each append to the
 * FX thread.
 */
package unnamed;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.TextArea;
import javafx.stage.Stage;

public class LogWindowManager {

    /**
     * The field is volatile so that other threads calling append see the area set by init, and
     * until init runs it stays null and appended lines are dropped.
     */
    private static volatile TextArea logArea;

    /**
     * Creates and shows the log window. Must be called on the FX thread.
     */
    public static void init() {
        TextArea area = new TextArea();
        area.setEditable(false);
        Stage stage = new Stage();
        stage.setTitle(AppContext.getAppTitle() + " - Log");
        stage.setScene(new Scene(area, 700, 400));
        stage.show();
        logArea = area;
    }

    static void append(String line) {
        TextArea area = logArea;
        if (area != null) {
            Platform.runLater(() -> area.appendText(line + System.lineSeparator()));
        }
    }
}
