/*
 * Copies a ScanRecord into a flat display object, adding a game name given by the caller and
 * rounding the three price fields to two decimals. The three ban flags become one text through
 * getBans. That method picks from static ban labels, each built once when the class loads by one
 * of three private decoding helpers: Base64 with a repeating-key XOR, Blowfish, or DES. Lombok
 * generates the accessors, equals, hashCode, toString and the no-argument and all-argument
 * constructors.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ScanRecordView {
    // Ban texts, decoded once when the class loads
    private static final String NO_BANS = xorDecode("", "");
    private static final String COMMUNITY_BAN = xorDecode("", "");
    /**
     * Static fields are set in the order they are declared when the class loads. If the Blowfish
     * or DES helper throws, it prints the stack trace and the constant becomes null, and class
     * loading goes on. The XOR helper has no catch, so anything it throws escapes class
     * initialization.
     */
    private static final String VAC_BAN = blowfishDecode("", "");
    private static final String ECONOMY_BAN = xorDecode("", "");
    private static final String BAN_DELIMITER = desDecode("", "");

    public long id;
    public Integer gameId;
    public String gameName;
    public String steamId;
    public String name;
    public Integer itemCount;
    public Integer yearCreated;
    public Integer level;
    public Double itemExpensive;
    public Double inventoryTradable;
    public Double inventoryPriceNonTrade;
    public String onlineState;
    public String countryCode;
    public int numberOfGames;
    // Number of groups in steam profile
    public int numberOfGroups;
    public int numberOfFriends;
    public int numberOfBadges;
    public boolean communityBanned;
    public boolean vacBanned;
    public boolean economyBan;

    /**
     * Every field except gameName is read from user. The three price fields go through round, so
     * they are stored to two decimals.
     */
    public ScanRecordView(ScanRecord user, String gameName) {
        this.id = user.getId();
        this.gameId = user.getGameId();
        this.gameName = gameName;
        this.steamId = user.getSteamId();
        this.name = user.getName();
        this.itemCount = user.getItemCount();
        this.yearCreated = user.getYearCreated();
        this.level = user.getLevel();
        this.itemExpensive = round(user.getItemExpensive());
        this.inventoryTradable = round(user.getInventoryTradable());
        this.inventoryPriceNonTrade = round(user.getInventoryPriceNonTrade());
        this.onlineState = user.getOnlineState();
        this.countryCode = user.getCountryCode();
        this.numberOfGames = user.getNumberOfGames();
        this.numberOfGroups = user.getNumberOfGroups();
        this.numberOfFriends = user.getNumberOfFriends();
        this.numberOfBadges = user.getNumberOfBadges();
        this.communityBanned = user.isCommunityBanned();
        this.vacBanned = user.isVacBanned();
        this.economyBan = user.isEconomyBan();
    }

    /**
     * A null stays null, so a missing price is not turned into zero. Example: 3.14159 times 100
     * gives 314.159, Math.round gives 314, and dividing by 100 gives 3.14. Math.round rounds
     * halves toward positive infinity, so -0.025 becomes -0.02.
     */
    public Double round(Double d) {
        if (d == null) return null;
        return Math.round(d * 100d) / 100d;
    }

    /*
     * Returns a neatly formatted list of bans
     */
    public String getBans() {
        // When no flag is set, this returns the single no-bans label and builds no list.
        if (!communityBanned && !vacBanned && !economyBan)
            return NO_BANS;

        List<String> banLabels = new ArrayList<>();

        if(communityBanned) {
            banLabels.add(COMMUNITY_BAN);
        }

        if(vacBanned) {
            banLabels.add(VAC_BAN);
        }

        if(economyBan) {
            banLabels.add(ECONOMY_BAN);
        }

        // Labels are always in the order community, VAC, economy. With only the community and
        // economy flags set, the result is COMMUNITY_BAN, then BAN_DELIMITER, then ECONOMY_BAN.
        return String.join(BAN_DELIMITER, banLabels);
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        // The key repeats over the decoded text. With a 3-character key, the fifth character
        // (keyIndex 4) is XORed with key character 4 % 3 = 1.
        for (char c : encoded.toCharArray()) {
            out.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(out);
    }

    private static String blowfishDecode(String encoded, String key) {
        try {
            // The cipher key is the message digest of the key string, not its raw bytes.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String desDecode(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
