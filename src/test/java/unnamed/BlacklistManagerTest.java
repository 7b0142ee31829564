/*
 * Exercises BlacklistManager against the real blacklists folder, clearing AppSettings and deleting
 * 1.txt before each test. The first test takes one blacklist through add, append, reload, rewrite
 * and delete. The second checks that calling append with false rewrites the file from the object
 * instead.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BlacklistManagerTest {
    private final BlacklistManager manager = BlacklistManager.getInstance();
    private final Path file = BlacklistManager.FOLDER.resolve("1.txt");

    @BeforeEach
    void startEmpty() throws IOException {
        AppSettings.getInstance().clear();
        Files.deleteIfExists(file);
    }

    @Test
    void storesReadsBackAndDeletesABlacklist() throws IOException {
        Blacklist blacklist = new Blacklist("1", "Cheaters");
        manager.addNewBlacklist(blacklist);
        // The same ordered set is put on the object and appended to the file, so both hold the
        // comment followed by 100 and then 200.
        Set<String> ids = new LinkedHashSet<>(List.of("100", "200"));
        blacklist.setSteamIds(ids);
        manager.appendNewSteamIdsToFile(blacklist, ids, true);
        assertEquals(List.of("Cheaters", "100", "200"), Files.readAllLines(file));

        // Reading back takes the first file by id, which is 1.txt as long as no other file in the
        // folder sorts before it.
        Blacklist loaded = manager.loadBlacklistsFromDisk().get(0);
        assertEquals("Cheaters", loaded.getComment());
        assertEquals(ids, loaded.getSteamIds());

        blacklist.clearSteamIds();
        manager.saveBlacklistToFile(blacklist);
        assertEquals(List.of("Cheaters"), Files.readAllLines(file));

        // Deleting removes both the file and the AppSettings entry that addNewBlacklist added.
        manager.deleteBlacklist(blacklist);
        assertFalse(Files.exists(file));
        assertTrue(manager.getBlackList().isEmpty());
    }

    @Test
    void appendingWithoutAppendRewritesTheWholeFile() throws IOException {
        Blacklist blacklist = new Blacklist("1", "Smurfs");
        manager.addNewBlacklist(blacklist);
        manager.appendNewSteamIdsToFile(blacklist, Set.of("300"), true);
        blacklist.setSteamIds(new LinkedHashSet<>(List.of("400")));

        // The earlier append left 300 in the file, and rewriting from the object replaces it with
        // 400.
        manager.appendNewSteamIdsToFile(blacklist, Set.of("400"), false);

        assertEquals(List.of("Smurfs", "400"), Files.readAllLines(file));
    }
}
