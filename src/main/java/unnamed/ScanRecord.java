/*
 * Holds one scanned account's profile, inventory, count and ban figures as a serializable data
 * bean, and derives a ban summary text from its three ban flags. A static block fills an index
 * table, then a string table, whose entries are built by DES, Blowfish or XOR-over-Base64
 * decoding; getBans picks its labels and separator from these. The index table must be filled
 * first, because every string-table slot and several cipher and hash parameters are read through
 * it. equals and hashCode cover all the instance fields in the same order, so records that compare
 * equal also hash alike.
 */
package unnamed;

import java.io.Serializable;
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
public class ScanRecord implements Serializable {

    /**
     * Compared with a three-way long comparison in equals and folded from 64 to 32 bits in
     * hashCode.
     */
    public long id;

    public Integer gameId;
    public String steamId;

    public String name;

    /**
     * The boxed counts and prices may be null; equals treats two nulls as a match, and hashCode
     * gives null the fixed value held in intConstants[9].
     */
    public Integer itemCount;
    public Integer yearCreated;
    public Integer level;
    public Double itemExpensive;
    public Double inventoryTradable;
    public Double inventoryPriceNonTrade;


    public String onlineState;
    public String countryCode;

    public int numberOfGames;
    public int numberOfGroups;
    public int numberOfFriends;
    public int numberOfBadges;

    /**
     * Together with the two flags below, these are the only inputs getBans reads.
     */
    public boolean communityBanned;
    public boolean vacBanned;
    public boolean economyBan;

    /**
     * Shared by every instance and filled once when the class loads; most lookups in this class
     * index through this table rather than using literal numbers.
     */
    private static int[] intConstants;
    /**
     * Has five slots. A slot holds null if its decoder caught an exception.
     */
    private static String[] stringTable;

    static {
        // Order matters: initStringTable sizes and indexes its array through intConstants, so
        // calling it first would throw a NullPointerException inside the static initializer.
        initIntConstants();
        initStringTable();
    }

    /*
        Builds the text describing the account's bans
     */
    public String getBans() {
        // Labels are added in a fixed order (community, then VAC, then economy), so the joined
        // text has a stable order whatever combination is set.
        List<String> banLabels = new ArrayList<>();
        // With no flag set, it returns the single "no bans" entry at stringTable[0] instead of an
        // empty join.
        if (!this.communityBanned && !this.vacBanned && !this.economyBan) {
            return stringTable[intConstants[0]];
        }
        if (this.communityBanned) {
            banLabels.add(stringTable[intConstants[1]]);
        }
        if (this.vacBanned) {
            banLabels.add(stringTable[intConstants[2]]);
        }
        if (this.economyBan) {
            banLabels.add(stringTable[intConstants[3]]);
        }
        if (banLabels.isEmpty()) {
            return null;
        }
        // The separator is stringTable[4], the XOR-decoded entry. For example, with only the VAC
        // and economy flags set, the result is label 2, then the separator, then label 3.
        return String.join(stringTable[intConstants[4]],
                banLabels);
    }

    /*
        Checking if both are the same reference
     */
    private static boolean isSameReference(Object object1, Object object2) {
        // Compares identity only, and never calls equals, so equals can use it as its shortcut
        // without recursion.
        return object1 == object2;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    /*
        Const values
     */
    private static void initIntConstants() {
        // Indices 0 to 4 select string slots. Index 5 is the hash multiplier (59) and 6 is the
        // shift (32) used to fold the id. Indices 7 and 8 are the hash values for true and false,
        // 9 is the hash for null, 10 is the string-table size and 11 is the DES key length in
        // bytes.
        intConstants = new int[12];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 4;
        intConstants[5] = 59;
        intConstants[6] = 32;
        intConstants[7] = 79;
        intConstants[8] = 97;
        intConstants[9] = 43;
        intConstants[10] = 5;
        intConstants[11] = 8;
    }


    /*
        Comparing values of long
     */
    private static int compareLong(long l1, long l2) {
        // Returns -1, 0 or 1. equals only checks for a nonzero result, so only the equal case
        // matters there.
        if (l1 < l2) {
            return -1;
        }
        if (l1 == l2) {
            return 0;
        }
        return 1;
    }

    private static boolean isNotEqual(int val1, int val2) {
        return val1 != val2;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static void initStringTable() {
        // Its size comes from intConstants[10] (5), which matches the five slots filled below.
        stringTable = new String[intConstants[10]];
        stringTable[intConstants[0]] = decryptDes("", "");
        stringTable[intConstants[1]] = decryptBlowfish("", "");
        stringTable[intConstants[2]] = decryptDes("", "");
        stringTable[intConstants[3]] = decryptBlowfish("", "");
        stringTable[intConstants[4]] = decodeXorBase64("", "");
    }

    // Decrypts Base64 DES data with a key taken from the digest of the given key; null on failure
    private static String decryptDes(String value, String key) {
        try {
            // Arrays.copyOf cuts the digest down to intConstants[11] (8) bytes, the DES key size.
            // If the digest were shorter, the key would be padded with zero bytes.
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest
                            .getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)),
                            intConstants[11]), "DES");
            Cipher des = Cipher.getInstance("DES");
            // The mode is intConstants[2], which is 2, the value of Cipher.DECRYPT_MODE.
            des.init(intConstants[2], secretKeySpec);
            return new String(
                    des.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8
            );
        } catch (Exception ex) {
            // Any failure, whether a bad algorithm, key, padding or Base64 input, is only printed,
            // and the method then returns null, so the matching table slot stays null.
            ex.printStackTrace();
        }
        return null;
    }

    // Decrypts Base64 Blowfish data with the digest of the given key; null on failure
    private static String decryptBlowfish(String value, String key) {
        try {
            // Unlike the DES path, the whole digest is the key, with no truncation.
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    MessageDigest.getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8))
                    , "Blowfish");
            Cipher des = Cipher.getInstance("Blowfish");
            des.init(intConstants[2], secretKeySpec);
            return new String(
                    des.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    // Base64-decodes the value and XORs each char with the repeating key
    private static String decodeXorBase64(String value, String key) {
        // The Base64 bytes are read as UTF-8 before the XOR, so the XOR works on chars, not on raw
        // bytes.
        value = new String(
                Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8
        );
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int k = intConstants[0];
        for (char c : value.toCharArray()) {
            // The key repeats through k modulo its length. For example, with a two-char key, chars
            // 0, 1 and 2 of the value use key chars 0, 1 and 0. An input char 0x41 XORed with a
            // key char 0x20 gives 0x61.
            stringBuilder.append((char) (c ^ keyArray[k % keyArray.length]));
            k++;
        }
        return String.valueOf(stringBuilder);
    }

    @Override
    public boolean equals(final Object other) {
        // Each boolean result here comes from intConstants[1] != 0 (true) or intConstants[0] != 0
        // (false).
        if (isSameReference(other, this)) return intConstants[1] != 0;
        if (isZero(other instanceof ScanRecord ? 1 : 0)) return intConstants[0] != 0;
        final ScanRecord that = (ScanRecord) other;
        // The canEqual call on the other object keeps equality symmetric if a subclass narrows
        // canEqual.
        if (isZero(that.canEqual(this) ? 1 : 0)) return intConstants[0] != 0;
        // Primitive fields are checked before the boxed ones, so mismatches that cost little are
        // found before any equals call on an object.
        if (isNonZero(compareLong(getId(), that.getId()))) return intConstants[0] != 0;
        if (isNotEqual(getNumberOfGames(), that.getNumberOfGames())) return intConstants[0] != 0;
        if (isNotEqual(getNumberOfGroups(), that.getNumberOfGroups())) return intConstants[0] != 0;
        if (isNotEqual(getNumberOfFriends(), that.getNumberOfFriends())) return intConstants[0] != 0;
        if (isNotEqual(getNumberOfBadges(), that.getNumberOfBadges())) return intConstants[0] != 0;
        // Each flag is mapped to 1 or 0 so that the int comparison helper can be reused.
        if (isNotEqual(isCommunityBanned() ? 1 : 0, that.isCommunityBanned() ? 1 : 0)) return intConstants[0] != 0;
        if (isNotEqual(isVacBanned() ? 1 : 0, that.isVacBanned() ? 1 : 0)) return intConstants[0] != 0;
        if (isNotEqual(isEconomyBan() ? 1 : 0, that.isEconomyBan() ? 1 : 0)) return intConstants[0] != 0;
        final Object this$gameId = this.getGameId();
        final Object that$gameId = that.getGameId();
        if (isNull(this$gameId)) {
            if (isNotNull(that$gameId)) return intConstants[0] != 0;
        } else if (isZero(this$gameId.equals(that$gameId) ? 1 : 0)) return intConstants[0] != 0;
        final Object this$itemCount = this.getItemCount();
        final Object that$itemCount = that.getItemCount();
        if (isNull(this$itemCount)) {
            if (isNotNull(that$itemCount)) return intConstants[0] != 0;
        } else if (isZero(this$itemCount.equals(that$itemCount) ? 1 : 0))
            return intConstants[0] != 0;
        final Object this$year = this.getYearCreated();
        final Object that$year = that.getYearCreated();
        if (isNull(this$year)) {
            if (isNotNull(that$year)) return intConstants[0] != 0;
        } else if (isZero(this$year.equals(that$year) ? 1 : 0)) return intConstants[0] != 0;
        final Object this$level = this.getLevel();
        final Object that$level = that.getLevel();
        if (isNull(this$level)) {
            if (isNotNull(that$level)) return intConstants[0] != 0;
        } else if (isZero(this$level.equals(that$level) ? 1 : 0)) return intConstants[0] != 0;
        final Object this$itemExpensive = this.getItemExpensive();
        final Object that$itemExpensive = that.getItemExpensive();
        // The Double fields go through Double.equals. This means two NaN values count as equal,
        // while 0.0 and -0.0 do not.
        if (isNull(this$itemExpensive)) {
            if (isNotNull(that$itemExpensive)) return intConstants[0] != 0;
        } else if (isZero(this$itemExpensive.equals(that$itemExpensive) ? 1 : 0))
            return intConstants[0] != 0;
        final Object this$inventoryTradable = this.getInventoryTradable();
        final Object that$inventoryTradable = that.getInventoryTradable();
        if (isNull(this$inventoryTradable)) {
            if (isNotNull(that$inventoryTradable)) return intConstants[0] != 0;
        } else if (isZero(this$inventoryTradable.equals(that$inventoryTradable) ? 1 : 0))
            return intConstants[0] != 0;
        final Object this$inventoryPriceNonTrade = this.getInventoryPriceNonTrade();
        final Object that$inventoryPriceNonTrade = that.getInventoryPriceNonTrade();
        if (isNull(this$inventoryPriceNonTrade)) {
            if (isNotNull(that$inventoryPriceNonTrade)) return intConstants[0] != 0;
        } else if (isZero(this$inventoryPriceNonTrade.equals(that$inventoryPriceNonTrade) ? 1 : 0))
            return intConstants[0] != 0;
        final Object this$steamId1 = this.getSteamId();
        final Object that$steamId = that.getSteamId();
        if (isNull(this$steamId1)) {
            if (isNotNull(that$steamId)) return intConstants[0] != 0;
        } else if (isZero(this$steamId1.equals(that$steamId) ? 1 : 0)) return intConstants[0] != 0;
        final Object this$name = this.getName();
        final Object that$name = that.getName();
        if (isNull(this$name)) {
            if (isNotNull(that$name)) return intConstants[0] != 0;
        } else if (isZero(this$name.equals(that$name) ? 1 : 0)) return intConstants[0] != 0;
        final Object this$onlineState = this.getOnlineState();
        final Object that$onlineState = that.getOnlineState();
        if (isNull(this$onlineState)) {
            if (isNotNull(that$onlineState)) return intConstants[0] != 0;
        } else if (isZero(this$onlineState.equals(that$onlineState) ? 1 : 0)) return intConstants[0] != 0;
        final Object this$countryCode = this.getCountryCode();
        final Object that$countryCode = that.getCountryCode();
        if (isNull(this$countryCode)) {
            if (isNotNull(that$countryCode)) return intConstants[0] != 0;
        } else if (isZero(this$countryCode.equals(that$countryCode) ? 1 : 0))
            return intConstants[0] != 0;
        return intConstants[1] != 0;
    }

    public boolean canEqual(final Object other) {
        // Any ScanRecord, including one of a subclass, passes this check.
        return other instanceof ScanRecord;
    }

    @Override
    public int hashCode() {
        // The multiplier is 59 and the seed is 1, read from intConstants[5] and intConstants[1].
        final int PRIME = intConstants[5];
        int result = intConstants[1];
        final long $id = getId();
        // Folds the long into an int by XOR-ing its high half into its low half. For id 5, 5 >>>
        // 32 is 0 and 0 ^ 5 is 5, so result becomes 1*59+5 = 64. Then a games count of 2 gives
        // 64*59+2 = 3778.
        result = result * PRIME + (int) ($id >>> intConstants[6] ^ $id);
        result = result * PRIME + getNumberOfGames();
        result = result * PRIME + getNumberOfGroups();
        result = result * PRIME + getNumberOfFriends();
        result = result * PRIME + getNumberOfBadges();
        // true and false add 79 and 97, taken from intConstants[7] and intConstants[8], so the two
        // states spread differently.
        result = result * PRIME + (isCommunityBanned() ?
                intConstants[7] : intConstants[8]);
        result = result * PRIME + (isVacBanned() ? intConstants[7] : intConstants[8]);
        result = result * PRIME + (isEconomyBan() ? intConstants[7] : intConstants[8]);
        final Object $gameId = getGameId();
        // A null field adds 43 (intConstants[9]) in place of a hashCode call, which keeps the
        // method free of null errors, matching the null-tolerant checks in equals.
        result = result * PRIME + ($gameId == null ? intConstants[9] : $gameId.hashCode());
        final Object $itemCount = getItemCount();
        result = result * PRIME + ($itemCount == null ? intConstants[9] : $itemCount.hashCode());
        final Object $year = getYearCreated();
        result = result * PRIME + ($year == null ? intConstants[9] : $year.hashCode());
        final Object $level = getLevel();
        result = result * PRIME + ($level == null ? intConstants[9] : $level.hashCode());
        final Object $itemExpensive = getItemExpensive();
        result = result * PRIME + ($itemExpensive == null ? intConstants[9] : $itemExpensive.hashCode());
        final Object $inventoryTradable = getInventoryTradable();
        result = result * PRIME + ($inventoryTradable == null ? intConstants[9] : $inventoryTradable.hashCode());
        final Object $inventoryPriceNonTrade = getInventoryPriceNonTrade();
        result = result * PRIME + ($inventoryPriceNonTrade == null ? intConstants[9] : $inventoryPriceNonTrade.hashCode());
        final Object $steamId1 = getSteamId();
        result = result * PRIME + ($steamId1 == null ? intConstants[9] : $steamId1.hashCode());
        final Object $name = getName();
        result = result * PRIME + ($name == null ? intConstants[9] : $name.hashCode());
        final Object $onlineState = getOnlineState();
        result = result * PRIME + ($onlineState == null ? intConstants[9] : $onlineState.hashCode());
        final Object $countryCode = getCountryCode();
        result = result * PRIME + ($countryCode == null ? intConstants[9] : $countryCode.hashCode());
        // Overflow wraps silently in int arithmetic. This is acceptable because only consistency
        // with equals matters.
        return result;
    }
}
