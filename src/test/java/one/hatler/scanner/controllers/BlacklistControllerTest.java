/*
 * Drives the blacklist screen loaded from blacklist.fxml on the JavaFX thread and checks the table
 * rows, the AppSettings list and the files in the blacklists folder. Before each test the settings
 * are cleared, files 1.txt to 3.txt are deleted and a fresh stage is shown. The assertions expect
 * the controller to number blacklists 1, 2, 3 in the order they are added and to write the name as
 * the file's first line.
 */
package one.hatler.scanner.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import unnamed.AppSettings;
import unnamed.Blacklist;
import unnamed.BlacklistManager;

class BlacklistControllerTest {
    /**
     * The file that the first blacklist added in a test is expected to get.
     */
    private static final Path FIRST_FILE = BlacklistManager.FOLDER.resolve("1.txt");

    private Parent view;
    private Stage stage;
    private BlacklistController controller;

    @BeforeAll
    static void startToolkit() {
        // This runs once for the class because a second Platform.startup in the same JVM throws
        // IllegalStateException, and the toolkit must be running before any Stage or runLater.
        Platform.startup(() -> {});
    }

    @BeforeEach
    void openTheScreen() throws Exception {
        // Clearing the shared settings and deleting the files stops blacklists from one test
        // reaching the next.
        AppSettings.getInstance().clear();
        for (String id : List.of("1", "2", "3")) {
            Files.deleteIfExists(BlacklistManager.FOLDER.resolve(id + ".txt"));
        }
        // Loading the FXML and creating the Stage must happen on the FX thread, so they go through
        // onFx.
        onFx(() -> {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/blacklist.fxml"));
            view = loader.load();
            controller = loader.getController();
            stage = new Stage();
            stage.setScene(new Scene(view));
            stage.show();
            return null;
        });
    }

    /**
     * Runs the work on the FX thread and blocks the test thread until it ends. Any Throwable,
     * assertion errors included, comes back wrapped in an ExecutionException, and the 20 second
     * limit turns a stuck FX thread into a TimeoutException instead of a hang.
     */
    private static <T> T onFx(Callable<T> work) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(work.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        return result.get(20, TimeUnit.SECONDS);
    }

    /**
     * Types the name and presses the add button as a user would.
     */
    private int addBlacklistNamed(String name) throws Exception {
        return onFx(() -> {
            ((TextField) view.lookup("#nameInput")).setText(name);
            ((Button) view.lookup("#addButton")).fire();
            // The row count is read in the same FX turn as the click, so it already includes the
            // new row.
            return ((TableView<?>) view.lookup("#table")).getItems().size();
        });
    }

    @Test
    void addingANameAddsARowAndItsFile() throws Exception {
        // The first blacklist gets id 1, and its file holds only the name as its comment line.
        assertEquals(1, addBlacklistNamed("Cheaters"));
        assertEquals(List.of("Cheaters"), Files.readAllLines(FIRST_FILE));
    }

    @Test
    void aBlacklistAddedAfterADeleteTakesAFreshId() throws Exception {
        addBlacklistNamed("Cheaters");
        addBlacklistNamed("Smurfs");
        // This deletes the first entry, Cheaters with id 1.
        onFx(() -> {
            controller.deleteBlacklist(AppSettings.getInstance().getBlackList().get(0));
            return null;
        });

        addBlacklistNamed("Traders");

        // Traders gets id 3 rather than reusing the freed id 1, and 2.txt still holds Smurfs.
        assertEquals(List.of("2", "3"), AppSettings.getInstance().getBlackList().stream().map(Blacklist::getId).toList());
        assertEquals(List.of("Smurfs"), Files.readAllLines(BlacklistManager.FOLDER.resolve("2.txt")));
    }

    @Test
    void anEmptyNameAddsNothing() throws Exception {
        // The controller answers with an alert; close it once it is up, so that showAndWait returns.
        Platform.runLater(() -> Platform.runLater(() -> Window.getWindows().stream()
                .filter(window -> window != stage).toList().forEach(window -> ((Stage) window).close())));

        // The outer runLater was queued before the add work, so its inner runLater lands after it
        // and runs inside the alert's nested event loop, closing the alert. The blank name then
        // leaves no row and no 1.txt.
        assertEquals(0, addBlacklistNamed("   "));
        assertFalse(Files.exists(FIRST_FILE));
    }
}
