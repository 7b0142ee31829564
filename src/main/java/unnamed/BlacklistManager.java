/*
 * Reads, writes and deletes blacklist files and keeps the in-memory list held by AppSettings in
 * step with them. loadBlacklistsFromDisk builds Blacklist objects from the files and returns them
 * sorted without storing them. addNewBlacklist and deleteBlacklist change both the file and the
 * AppSettings list, while the save and append methods change only the file. Every path is built by
 * fileOf from the blacklist id, and one shared instance comes from getInstance.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Keeps each blacklist in its own text file, blacklists/&lt;id&gt;.txt under the working
 * directory: the comment on the first line, then one steam id a line.
 */
public class BlacklistManager {
    public static final Path FOLDER = Path.of("blacklists");

    public List<Blacklist> loadBlacklistsFromDisk() throws IOException {
        Files.createDirectories(FOLDER);
        List<Blacklist> blacklists = new ArrayList<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(FOLDER, "*.txt")) {
            for (Path file : files) {
                List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
                String fileName = file.getFileName().toString();
                // The id is the file name without its .txt suffix, so 7.txt gives id 7, and an
                // empty file gets an empty comment.
                Blacklist blacklist = new Blacklist(fileName.substring(0, fileName.length() - ".txt".length()),
                        lines.isEmpty() ? "" : lines.get(0));
                // Every line after the first becomes a steam id, and the LinkedHashSet drops
                // repeats while keeping the order in which ids were first seen.
                lines.stream().skip(1).forEach(blacklist.getSteamIds()::add);
                blacklists.add(blacklist);
            }
        }
        // Ids are compared as strings, so 10 sorts before 9.
        blacklists.sort(Comparator.comparing(Blacklist::getId));
        return blacklists;
    }

    public List<Blacklist> getBlackList() {
        return AppSettings.getInstance().getBlackList();
    }

    public void addNewBlacklist(Blacklist blacklist) throws IOException {
        // The file is written first, so if the write fails it throws before the list changes.
        saveBlacklistToFile(blacklist);
        getBlackList().add(blacklist);
    }

    public void saveBlacklistToFile(Blacklist blacklist) throws IOException {
        Files.createDirectories(FOLDER);
        List<String> lines = new ArrayList<>();
        lines.add(blacklist.getComment());
        lines.addAll(blacklist.getSteamIds());
        // With no open options, Files.write creates the file or truncates an existing one.
        Files.write(fileOf(blacklist), lines, StandardCharsets.UTF_8);
    }

    /**
     * Appends the given ids to the blacklist's file; without append, rewrites the whole file from
     * the blacklist instead.
     */
    public void appendNewSteamIdsToFile(Blacklist blacklist, Set<String> steamIds, boolean append) throws IOException {
        if (!append) {
            saveBlacklistToFile(blacklist);
            return;
        }
        // The ids are not added to the blacklist's own set here, and because only APPEND is given
        // without CREATE, the file must already exist.
        Files.write(fileOf(blacklist), steamIds, StandardCharsets.UTF_8, StandardOpenOption.APPEND);
    }

    public void deleteBlacklist(Blacklist blacklist) {
        getBlackList().remove(blacklist);
        try {
            Files.deleteIfExists(fileOf(blacklist));
        } catch (IOException e) {
            // By the time this is thrown, the blacklist has already been removed from the
            // in-memory list.
            throw new UncheckedIOException(e);
        }
    }

    private static Path fileOf(Blacklist blacklist) {
        return FOLDER.resolve(blacklist.getId() + ".txt");
    }

    public static BlacklistManager getInstance() {
        return BlacklistManager.SingletonHelper.INSTANCE;
    }

    private static class SingletonHelper {
        public static final BlacklistManager INSTANCE = new BlacklistManager();

        public SingletonHelper() {}
    }
}
