/*
 * A JavaFX controller for a screen that lists Blacklist entries from the BlacklistManager
 * singleton, with id, comment and count columns and four button columns. initialize binds the
 * columns and loads the data. Add and delete go through the manager, then refreshFromContext
 * reloads the whole list into the table. Import reads a file on a background Task behind a
 * progress dialog, then applies the result on the FX thread. Every visible label and property name
 * is read from stringTable through intTable, and both are filled when the class loads.
 */
package one.hatler.scanner.controllers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import unnamed.BlacklistManager;
import unnamed.ScannerNotifier;
import unnamed.Logger;
import unnamed.Blacklist;
import unnamed.ScannerListener;

public class BlacklistController {
    /**
     * Identity table: entry i holds i, so stringTable[intTable[i]] is simply stringTable[i].
     */
    private static int[] intTable;
    /**
     * Filled once at class load; an entry is null if its decoding step threw.
     */
    private static String[] stringTable;

    static {
        initIntTable();
        initStringTable();
    }

    @FXML
    private TableColumn<Blacklist, String> idColumn;
    @FXML
    private TableColumn<Blacklist, String> commentColumn;
    @FXML
    private TableColumn<Blacklist, String> countColumn;
    @FXML
    TableView<Blacklist> table;
    @FXML
    private TextField nameInput;
    @FXML
    private TableColumn<Blacklist, Void> importColumn;
    @FXML
    private TableColumn<Blacklist, Void> exportColumn;
    @FXML
    private TableColumn<Blacklist, Void> clearColumn;
    @FXML
    private TableColumn<Blacklist, Void> deleteColumn;

    /**
     * Holds the list the table currently shows; refreshFromContext swaps in a fresh list, so the
     * id calculation in addNewBlacklist always reads the latest load.
     */
    private final AtomicReference<ObservableList<Blacklist>> blacklistDataRef = new AtomicReference<>(FXCollections.observableArrayList());

    @FXML
    private void addNewBlacklist() {
        // A name that is empty after trimming shows an alert and adds nothing.
        String name = nameInput.getText().trim();
        if (name.isEmpty()) {
            showAlert(stringTable[intTable[3]]);
            return;
        }
        // The new id is the largest all-digit id plus one, and non-numeric ids are ignored. With
        // ids "1", "4" and "x" the max is 4, giving "5". With no numeric ids, orElse(0) + 1 gives
        // "1".
        Blacklist newBlacklist = new Blacklist(
                String.valueOf(blacklistDataRef.get().stream().map(Blacklist::getId).filter(id -> id.matches("\\d+"))
                        .mapToInt(Integer::parseInt).max().orElse(intTable[0]) + intTable[1]),
                name
        );
        try {
            // If the manager throws, its message is shown and the table is not reloaded.
            BlacklistManager.getInstance().addNewBlacklist(newBlacklist);
            refreshFromContext();
        } catch (Exception e) {
            showAlert(e.getMessage());
        }
    }

    @FXML
    public void initialize() {
        // Binds the initial empty list so the table has items before the first load.
        table.setItems(blacklistDataRef.get());
        // PropertyValueFactory finds the Blacklist getter by the property name held in stringTable
        // entries 0 to 2.
        idColumn.setCellValueFactory(
                new PropertyValueFactory<>(stringTable[intTable[0]])
        );
        commentColumn.setCellValueFactory(
                new PropertyValueFactory<>(stringTable[intTable[1]])
        );
        commentColumn.setCellFactory(TextFieldTableCell.forTableColumn());
        countColumn.setCellValueFactory(
                new PropertyValueFactory<>(stringTable[intTable[2]])
        );
        // Each button column builds a new cell per row, labeled from entries 21 to 24. The cell
        // dispatches by comparing this label with its own string table, so the two tables must
        // agree for a click to do anything.
        importColumn.setCellFactory(col -> createButtonCell(stringTable[intTable[24]]));
        exportColumn.setCellFactory(col -> createButtonCell(stringTable[intTable[23]]));
        clearColumn.setCellFactory(col -> createButtonCell(stringTable[intTable[22]]));
        deleteColumn.setCellFactory(col -> createButtonCell(stringTable[intTable[21]]));
        // A failed initial load shows the error and leaves the table on the empty list.
        try {
            refreshFromContext();
        } catch (Exception e) {
            showAlert(e.getMessage());
        }
        // Redraws the rows when the scanner closes so that counts changed elsewhere appear. A new
        // listener is registered each time initialize runs.
        ScannerNotifier.getInstance().register(new ScannerListener() {
            @Override
            public void onScannerClosed() {
                table.refresh();
            }
        });
    }

    /**
     * Deleting removes a row, so the full list is reloaded instead of just redrawn.
     */
    final void deleteBlacklist(Blacklist blacklist) {
        BlacklistManager.getInstance().deleteBlacklist(blacklist);
        refreshFromContext();
    }

    /**
     * Clears the ids in memory, then persists the change. The clicked cell refreshes the table
     * afterwards, so no reload happens here.
     */
    final void clearBlacklist(Blacklist blacklist) {
        blacklist.clearSteamIds();
        try {
            BlacklistManager.getInstance().saveBlacklistToFile(blacklist);
        } catch (Exception e) {
            showAlert(e.getMessage());
        }
    }

    /**
     * Writes one steam id per line. If the user cancels the chooser, file is null and nothing
     * happens.
     */
    final void exportBlacklist(Blacklist blacklist) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle(stringTable[intTable[4]]);
        fileChooser.getExtensionFilters().add(
                new FileChooser.ExtensionFilter(stringTable[intTable[5]], stringTable[intTable[6]])
        );
        File file = fileChooser.showSaveDialog(table.getScene().getWindow());
        if (file != null) {
            // PrintWriter on a File truncates any existing content, and try-with-resources closes
            // it before the catch runs.
            try (PrintWriter writer = new PrintWriter(file)) {
                for (String steamId : blacklist.getSteamIds()) {
                    writer.println(steamId);
                }
                showAlert(stringTable[intTable[7]]);
            } catch (IOException e) {
                e.printStackTrace();
                showAlert(stringTable[intTable[8]]);
            }
        }
    }

    final void importBlacklist(Blacklist blacklist) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle(stringTable[intTable[9]]);
        fileChooser.getExtensionFilters().add(
                new FileChooser.ExtensionFilter(stringTable[intTable[10]], stringTable[intTable[11]])
        );
        File file = fileChooser.showOpenDialog(table.getScene().getWindow());
        if (file != null) {
            Task<Void> task = new Task<>() {
                @Override
                protected Void call() throws IOException {
                    // Works on copies, and the blacklist itself is only updated later on the FX
                    // thread. existingIds ends as the merged set, while newIds holds only ids not
                    // already present, so a line repeated in the file counts once.
                    Set<String> existingIds = new HashSet<>(blacklist.getSteamIds());
                    Set<String> newIds = new HashSet<>();
                    try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                        // The first pass only counts lines, to give updateProgress a total; the
                        // file is then reopened for the real read. For a 200-line file, progress
                        // reads 0.25 after 50 lines.
                        long totalLines = reader.lines().count();
                        reader.close();
                        BufferedReader countReader = new BufferedReader(new FileReader(file));
                        long processed = 0;
                        String line;
                        while ((line = countReader.readLine()) != null) {
                            // A cancelled import still applies the ids read so far
                            if (isCancelled()) {
                                break;
                            }
                            // Trimming makes ids that differ only in surrounding whitespace count
                            // as duplicates.
                            line = line.trim();
                            if (!existingIds.contains(line)) {
                                existingIds.add(line);
                                newIds.add(line);
                            }
                            processed++;
                            updateProgress(processed, totalLines);
                        }
                        countReader.close();
                    }
                    // The blacklist shown in the table is changed on the FX thread. Only the newly
                    // found ids are passed to be appended to its file.
                    Platform.runLater(() -> {
                        blacklist.setSteamIds(existingIds);
                        try {
                            BlacklistManager.getInstance().appendNewSteamIdsToFile(
                                    blacklist,
                                    newIds,
                                    true
                            );
                        } catch (Exception e) {
                            showAlert(e.getMessage());
                        }
                    });
                    return null;
                }
            };
            Dialog<Void> dialog = createProgressDialog(task);
            // The selector in stringTable entry 12 must find the bar whose id createProgressDialog
            // sets from entry 15; a miss returns null, and the bind below would then throw.
            ProgressBar progressBar = (ProgressBar) dialog.getDialogPane().lookup(stringTable[intTable[12]]);
            progressBar.progressProperty().bind(task.progressProperty());

            // Task handlers run on the FX thread. Each one closes the dialog before showing its
            // alert.
            task.setOnSucceeded(e -> {
                dialog.close();
                showAlert(stringTable[intTable[20]]);
                table.refresh();
            });
            task.setOnCancelled(e -> {
                dialog.close();
                showAlert(stringTable[intTable[19]]);
            });
            task.setOnFailed(e -> {
                dialog.close();
                showAlert(stringTable[intTable[18]]);
            });

            // show does not block, so the dialog is on screen before the worker thread starts
            // reading.
            dialog.show();
            new Thread(task).start();
        }
    }

    /**
     * Copies the manager's list into a new observable list and sets both the reference and the
     * table items, keeping the two in step.
     */
    private void refreshFromContext() {
        List<Blacklist> blackList = BlacklistManager.getInstance().getBlackList();
        ObservableList<Blacklist> items = FXCollections.observableArrayList(blackList);
        blacklistDataRef.set(items);
        table.setItems(items);
    }

    private TableCell<Blacklist, Void> createButtonCell(String action) {
        return new BlacklistController$2(this, action);
    }

    private void showAlert(String message) {
        Alert alert = new Alert(Alert.AlertType.INFORMATION);
        // The owner window comes from the table's scene, so this needs the table to be attached to
        // a shown scene.
        alert.initOwner(table.getScene().getWindow());
        alert.setTitle(stringTable[intTable[16]]);
        alert.setHeaderText(null);
        alert.setContentText(message);
        alert.showAndWait();
    }

    private Dialog<Void> createProgressDialog(Task<Void> task) {
        Dialog<Void> dialog = new Dialog<>();
        dialog.setTitle(stringTable[intTable[13]]);
        dialog.setHeaderText(stringTable[intTable[14]]);
        ProgressBar progressBar = new ProgressBar();
        progressBar.setId(stringTable[intTable[15]]);
        progressBar.setPrefWidth(300);
        // Closing the dialog, including with its Cancel button, cancels the task. The read loop
        // then stops at its next isCancelled check.
        dialog.setOnCloseRequest(event -> {
            task.cancel();
            dialog.close();
            Logger.log(stringTable[intTable[17]]);
        });
        dialog.initOwner(table.getScene().getWindow());
        dialog.getDialogPane().setContent(new VBox(10, progressBar));
        dialog.getDialogPane().getButtonTypes().add(ButtonType.CANCEL);
        return dialog;
    }

    private static void initIntTable() {
        intTable = new int[26];
        intTable[0] = 0;
        intTable[1] = 1;
        intTable[2] = 2;
        intTable[3] = 3;
        intTable[4] = 4;
        intTable[5] = 5;
        intTable[6] = 6;
        intTable[7] = 7;
        intTable[8] = 8;
        intTable[9] = 9;
        intTable[10] = 10;
        intTable[11] = 11;
        intTable[12] = 12;
        intTable[13] = 13;
        intTable[14] = 14;
        intTable[15] = 15;
        intTable[16] = 16;
        intTable[17] = 17;
        intTable[18] = 18;
        intTable[19] = 19;
        intTable[20] = 20;
        intTable[21] = 21;
        intTable[22] = 22;
        intTable[23] = 23;
        intTable[24] = 24;
        intTable[25] = 25;
    }

    private static void initStringTable() {
        // The array positions are fixed by the indices used elsewhere: 0 to 2 are column property
        // names, 12 and 15 are the progress bar selector and id, and 21 to 24 are button labels.
        stringTable = new String[]{
                decryptXor("", ""),
                decryptDes("", ""),
                decryptDes("", ""),
                decryptDesBlank("", ""),
                decryptXor("", ""),
                decryptDesBlank("", ""),
                decryptDes("", ""),
                decryptDesBlank("", ""),
                decryptDes("", ""),
                decryptDes("", ""),
                decryptDes("", ""),
                decryptDes("", ""),
                decryptDesBlank("", ""),
                decryptDes("", ""),
                decryptDesBlank("", ""),
                decryptDes("", ""),
                decryptXor("", ""),
                decryptDesBlank("", ""),
                decryptXor("", ""),
                decryptXor("", ""),
                decryptDes("", ""),
                decryptDesBlank("", ""),
                decryptXor("", ""),
                decryptDes("", ""),
                decryptDes("", "")
        };
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    /**
     * Uses the same cycling-key XOR scheme as the cell class, starting both counters at
     * intTable[0].
     */
    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intTable[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = intTable[0];
        while (BlacklistController.isLessThan(i, length)) {
            char ch = chars[i];
            stringBuilder.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(stringBuilder);
    }

    /**
     * Like decryptDes, but the whole digest is used as key bytes without truncation. intTable[2]
     * holds 2, the value of Cipher.DECRYPT_MODE. Failures print the stack trace and return null.
     */
    private static String decryptDesBlank(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String key) {
        try {
            // The digest is cut to intTable[8] bytes, which is 8, the key length DES takes.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
