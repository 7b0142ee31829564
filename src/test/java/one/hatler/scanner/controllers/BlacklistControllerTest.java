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
import unnamed.BlacklistManager;

class BlacklistControllerTest {
    private static final Path FIRST_FILE = BlacklistManager.FOLDER.resolve("1.txt");

    private Parent view;
    private Stage stage;

    @BeforeAll
    static void startToolkit() {
        Platform.startup(() -> {});
    }

    @BeforeEach
    void openTheScreen() throws Exception {
        AppSettings.getInstance().clear();
        Files.deleteIfExists(FIRST_FILE);
        onFx(() -> {
            view = FXMLLoader.load(getClass().getResource("/blacklist.fxml"));
            stage = new Stage();
            stage.setScene(new Scene(view));
            stage.show();
            return null;
        });
    }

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

    private int addBlacklistNamed(String name) throws Exception {
        return onFx(() -> {
            ((TextField) view.lookup("#nameInput")).setText(name);
            ((Button) view.lookup("#addButton")).fire();
            return ((TableView<?>) view.lookup("#table")).getItems().size();
        });
    }

    @Test
    void addingANameAddsARowAndItsFile() throws Exception {
        assertEquals(1, addBlacklistNamed("Cheaters"));
        assertEquals(List.of("Cheaters"), Files.readAllLines(FIRST_FILE));
    }

    @Test
    void anEmptyNameAddsNothing() throws Exception {
        // The controller answers with an alert; close it once it is up, so that showAndWait returns.
        Platform.runLater(() -> Platform.runLater(() -> Window.getWindows().stream()
                .filter(window -> window != stage).toList().forEach(window -> ((Stage) window).close())));

        assertEquals(0, addBlacklistNamed("   "));
        assertFalse(Files.exists(FIRST_FILE));
    }
}
