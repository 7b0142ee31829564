/*
 * Manages scan result files on disk and the list of scan metadata held in AppSettings, and calls
 * notifyChange after it changes that list. A singleton, built lazily, owns a ScanStore keyed by
 * the license file token. Creating or deleting a scan goes to that store first, and only on
 * success is the settings list updated. loadMetaFromDisk subscribes a listener that reloads the
 * settings list from disk each time a scan stops. Records that are appended or read are wrapped as
 * views that carry a game name looked up from a game-id map.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.val;

public class RecordFileStore extends ChangeNotifier {

    /**
     * These constants are decrypted once, when the class is loaded.
     */
    private static final String MISSING_TOKEN_MESSAGE = decryptDes("", "");
    private static final String NO_GAME_NAME = decryptDes("", "");
    private static final String FALLBACK_GAME_NAME = decryptDes("", "");
    private static final String TYPE_NAME = decryptDes("", "");

    /**
     * The holder class is initialized on the first call, so the JVM builds the store, and runs its
     * token check, lazily and only once.
     */
    public static RecordFileStore getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public final ScanStore scanResultFileManager;

    public RecordFileStore() {

        val deviceId = LicenseManager.getInstance().getFileToken();

        // Without a file token the constructor throws, so getInstance fails and no store exists.
        if (deviceId == null) {
            throw new IllegalStateException(MISSING_TOKEN_MESSAGE);
        }

        scanResultFileManager = new ScanStore(deviceId);
    }

    // Decrypts Base64 DES text with a key taken from the first 8 bytes of the password's digest
    private static String decryptDes(String encrypted, String password) {
        try {
            // DES needs an 8-byte key, so the password digest is cut down to its first 8 bytes.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure is printed and returns null, so the constant that called this method
            // ends up null.
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 从磁盘1读然后2更新列表
     */

    public List<ScanResultMeta> loadMetaFromDisk() {
        // Each call subscribes a new listener instance that refreshes the settings list when a
        // scan stops.
        ScanEventHub.getInstance().subscribe(new ScanStoppedListener() {
            @Override
            public void onScanStopped() {
                reloadMetaFromDisk();
            }
        });
        // The returned list is read from disk now and is not written to settings here.
        return getScanResultMetas();
    }

    public boolean deleteScan(int id, String fileName) {
        val deleted = scanResultFileManager.deleteScan(fileName);
        if (deleted) {
            // Only the first meta with this id is removed, and notifyChange still runs when no
            // meta matched, as long as the file was deleted.
            getMeta().stream().filter(meta -> meta.getId() == id)
                    .findFirst().ifPresent(value -> {
                        getMeta().remove(value);
                    });
            notifyChange();
            return true;
        }
        return false;
    }

    public String createNewScanFile(final String name,
                                    final boolean profilesOnly, final Map<Integer, String> gameIds) {
        val result = scanResultFileManager.newScanFile(name, profilesOnly, gameIds);
        if (Objects.nonNull(result)) {
            // The new id is one more than the largest existing id: ids [1, 4] give 5, and an empty
            // list gives 1.
            val id = getMeta().stream().mapToInt(ScanResultMeta::getId).max().orElse(0) + 1;
            // Only the first key of the map that newScanFile returns is used as the file name.
            val fileName = result.keySet().iterator().next();
            getMeta().add(convert(id, fileName, result.get(fileName)));
            notifyChange();
            return fileName;
        }
        return null;
    }

    public ScanResultMeta getMetaByFileName(String fileName) {
        val meta = getMeta().stream().filter(value -> fileName.equals(value.getFileName()))
                .findFirst();
        return meta.orElse(null);
    }

    public ScanResultMeta convert(int id, String name, ScanMetaStored map) {
        return new ScanResultMeta(id, name, map.getName(), map.getScannedProfiles(),
                map.getScannedInventories(), map.getValue(), map.getCompletedTime(),
                map.isProfilesOnly(), map.getGameIds());
    }


    @Override
    public String getType() {
        return TYPE_NAME;
    }

    public void appendNewRecords(String fileName, List<ScanRecord> data, int scannedInventories) {
        scanResultFileManager.appendData(fileName, data, scannedInventories);
        // Game names come from the game options currently selected in the filter, not from ids
        // stored with the file, and toMap throws if two selected options share a game id.
        val map = InventoryFilterManager.getInstance()
                .getInventoryGameFilter()
                .stream()
                .filter(SelectableOption::isSelected)
                .collect(Collectors.toMap(GameOption::getGameId, GameOption::getName));
        val updatedRecords =  data.stream()
                .map(value -> new ScanRecordView(value, getGameName(value.getGameId(), map))).toList();
        ScanRecordSink.getInstance().appendNewRecords(updatedRecords);
    }


    public String getGameName(final Integer index, Map<Integer, String> gameIds) {
        // A null id gives NO_GAME_NAME, and an id missing from the map gives FALLBACK_GAME_NAME.
        if(Objects.isNull(index)) return NO_GAME_NAME;
        return gameIds.getOrDefault(index, FALLBACK_GAME_NAME);
    }

    /**
     * The add and remove calls elsewhere in this class act on whatever list this returns.
     */
    public List<ScanResultMeta> getMeta() {
        return AppSettings.getInstance().getScanResults();
    }

    public List<ScanResultMeta> getScanResultMetas() {
        val allMeta = scanResultFileManager.readAllMetadata();
        val list = new ArrayList<ScanResultMeta>();
        // The counter is an AtomicInteger so the lambda can change it. Ids run 1, 2, 3 in the
        // map's iteration order, so they are not the ids kept in settings.
        val counter = new AtomicInteger(0);
        allMeta.forEach((k, v) -> {
            val id = counter.incrementAndGet();
            list.add(convert(id, k, v));
        });
        return list;
    }

    public ObservableList<ScanRecordView> readScan(String fileName) {
        try {
            // If no meta has this file name, meta is null, and the NullPointerException is caught
            // below, which yields an empty list.
            val meta = getMetaByFileName(fileName);
            val gameIds = meta.getGameIds();
            // 2. 读取数据
            val scanData = scanResultFileManager.readAllData(fileName);
            // 3. 转换为 View
            val viewList = scanData.stream()
                    .map(scan -> new ScanRecordView(scan, getGameName(scan.getGameId(), gameIds)))
                    .toList();
            // 4. 返回 ObservableList
            return FXCollections.observableArrayList(viewList);

        } catch (Exception e) {
            // 打印异常并返回空列表
            e.printStackTrace();
            // FXCollections.emptyObservableList is unmodifiable, so callers cannot add to this
            // result.
            return FXCollections.emptyObservableList();
        }
    }

    public void reloadMetaFromDisk() {
        List<ScanResultMeta> scanResultMetas = getScanResultMetas();
        // The settings list is replaced as a whole, not merged, so every id is renumbered from 1.
        if(Objects.nonNull(scanResultMetas)) {
            AppSettings.getInstance().setScanResults(scanResultMetas);
        }
    }


    private static class SingletonHelper {
        public static final RecordFileStore INSTANCE = new RecordFileStore();

        public SingletonHelper() {}
    }
}
