/*
 * Keeps the JavaFX host services and main stage in static fields set through Lombok setters, and
 * returns the fixed application title.
 */
package unnamed;

import javafx.application.HostServices;
import javafx.stage.Stage;

import lombok.Setter;

public class AppContext {

    @Setter
    private static HostServices hostServices;
    @Setter
    private static Stage mainStage;

    public static String getAppTitle() {
        return "Scanner";
    }
}
