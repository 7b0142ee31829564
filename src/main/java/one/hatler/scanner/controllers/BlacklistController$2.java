/*
 * A JavaFX table cell that shows one button, labeled with the given action, on each non-empty row
 * of a Blacklist table. Clicking the button fetches that row's Blacklist and compares the label
 * with this class's string table. On a match it calls the controller's import, export, clear or
 * delete method, then refreshes the table. The static initializer fills the int table before the
 * string table, because the string table takes its size and indices from the int table.
 */
package one.hatler.scanner.controllers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javafx.scene.control.Button;
import javafx.scene.control.TableCell;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import unnamed.Blacklist;

class BlacklistController$2
        extends TableCell<Blacklist, Void> {
    /**
     * Created once per cell and reused as the cell is rebound to other rows; updateItem only shows
     * or hides it.
     */
    private final Button button;
    public final BlacklistController controller;
    public final String action;
    private static int[] intTable;
    private static String[] stringTable;

    static {
        BlacklistController$2.initIntTable();
        BlacklistController$2.initStringTable();
    }

    public BlacklistController$2(BlacklistController controller, String action) {
        this.controller = controller;
        this.action = action;
        this.button = new Button(action);
        this.button.setOnAction(actionEvent -> {
            // getIndex is read at click time because a recycled cell can be bound to a different
            // row than when it was built.
            Blacklist blacklist = this.getTableView().getItems().get(this.getIndex());
            String name = this.action;
            // Stays -1 when the label matches none of the four strings; then no handler runs, but
            // the table is still refreshed below.
            int index = -1;
            // Maps the button label to its handler
            switch (name.hashCode()) {
                case -2100928571: {
                    // Different strings can share a hash code, so equals confirms the match before
                    // the index is set.
                    if (!name.equals(stringTable[0])) break;
                    index = 0;
                    break;
                }
                case 65193517: {
                    if (!name.equals(stringTable[2])) break;
                    index = 2;
                    break;
                }
                case 2043376075: {
                    if (!name.equals(stringTable[3])) break;
                    index = 3;
                    break;
                }
                case 2089680852: {
                    if (!name.equals(stringTable[1])) break;
                    index = 1;
                }
            }
            switch (index) {
                case 0: {
                    this.controller.importBlacklist(blacklist);
                    break;
                }
                case 1: {
                    this.controller.exportBlacklist(blacklist);
                    break;
                }
                case 2: {
                    this.controller.clearBlacklist(blacklist);
                    break;
                }
                case 3: {
                    this.controller.deleteBlacklist(blacklist);
                }
            }
            // Runs after every click, matched or not, so changed counts and comments are redrawn.
            this.controller.table.refresh();
        });
    }

    @Override
    protected void updateItem(Void item, boolean empty) {
        super.updateItem(item, empty);
        // Empty rows get no graphic; without this a reused cell would keep showing its button on
        // blank rows.
        this.setGraphic(empty ? null : this.button);
    }

    private static void initIntTable() {
        intTable = new int[6];
        BlacklistController$2.intTable[0] = -1;
        BlacklistController$2.intTable[1] = (119 ^ 106 ^ (37 ^ 28)) & (29 + 156 - 29 + 74 ^ 51 + 20 - 16 + 89 ^ -1);
        BlacklistController$2.intTable[2] = 1;
        BlacklistController$2.intTable[3] = 2;
        BlacklistController$2.intTable[4] = 3;
        BlacklistController$2.intTable[5] = 4;
    }

    /**
     * Base64-decodes the input as UTF-8 text, then XORs each character with the key character at
     * keyIndex modulo the key length, cycling through the key: with a 3-char key, characters
     * 0,1,2,3 use key characters 0,1,2,0.
     */
    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intTable[1];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = intTable[1];
        while (BlacklistController$2.isLessThan(i, length)) {
            char ch = chars[i];
            stringBuilder.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(stringBuilder);
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    /**
     * Each slot index is read from intTable, so initIntTable must already have run.
     */
    private static void initStringTable() {
        stringTable = new String[intTable[5]];
        BlacklistController$2.stringTable[intTable[1]] = BlacklistController$2.decryptDes("", "");
        BlacklistController$2.stringTable[intTable[2]] = BlacklistController$2.decryptDes("", "");
        BlacklistController$2.stringTable[intTable[3]] = BlacklistController$2.decryptDes("", "");
        BlacklistController$2.stringTable[intTable[4]] = BlacklistController$2.decryptXor("", "");
    }

    /**
     * Hashes the key with a MessageDigest and uses the digest bytes as the key spec. It runs the
     * cipher in mode intTable[3], which holds 2, the value of Cipher.DECRYPT_MODE. Any exception
     * is printed and yields null, which is then stored in the string table.
     */
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
