package unnamed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Generated;
import lombok.NoArgsConstructor;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@NoArgsConstructor
@AllArgsConstructor
public class PlayerLevels {
    private static int[] constants;
    public String steamId;
    public int level;

    static {
        initConstants();
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isSame(Object o, Object o1) {
        return o == o1;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean notEqualInt(int i, int i1) {
        return i != i1;
    }

    @Override
    @Generated
    public boolean equals(final Object o) {
        if (isSame(o, this)) return constants[0] != 0;
        if (isZero(o instanceof PlayerLevels ? 1 : 0)) return constants[1] != 0;
        final PlayerLevels this$o = (PlayerLevels) o;
        if (isZero(this$o.canEqual(this) ? 1 : 0)) return constants[1] != 0;
        if (notEqualInt(this.getLevel(), this$o.getLevel())) return constants[1] != 0;
        final Object $steam_id = this.getSteamId();
        final Object other$steam_id = this$o.getSteamId();
        if (isNull($steam_id)) {
            if (isNotNull(other$steam_id)) {
                "".length();
                if (null != null)
                    return ((9 ^ 0x46) & ~(0xa ^ 0x45)) != 0;
                return constants[1] != 0;
            }
        } else if (isZero($steam_id.equals(other$steam_id) ? 1 : 0)) return constants[1] != 0;
        return constants[0] != 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    @Generated
    public boolean canEqual(final Object other) {
        return other instanceof PlayerLevels;
    }

    @Override
    @Generated
    public int hashCode() {
        int PRIME;
        int out;
        Object $steam_id;
        int temp;
        int steamIdHash;
        PRIME = constants[2];
        out = constants[0];
        out = out * constants[2] + this.getLevel();
        $steam_id = this.getSteamId();
        temp = out * constants[2];
        if (isNull($steam_id)) {
            steamIdHash = constants[3];
            "".length();
            if ("  ".length() >= "   ".length()) {
                return (0x2a ^ 0x56 ^ (0x21 ^ 0x77)) & (0xd9 ^ 0x80 ^ (0xe6 ^ 0x95) ^ -" ".length());
            }
        } else {
            steamIdHash = $steam_id.hashCode();
        }
        out = temp + steamIdHash;
        return out;
    }

    @Override
    @Generated
    public String toString() {
        return "PlayerLevelsResponse(steamId=" + getSteamId() + ", level=" + getLevel() + ")";
    }

    private static void initConstants() {
        constants = new int[4];
        constants[0] = " ".length();
        constants[1] =
                (0x69 ^ 0x23 ^ (0x43 ^ 0x17))
                        & (60 + 35 - 13 + 95 ^ 93 + 48 - -15 + 19 ^ -" ".length());
        constants[2] = 5 + 97 - 49 + 126 ^ 97 + 81 - 125 + 83;
        constants[3] = 49 + 157 - 97 + 65 ^ 98 + 92 - 175 + 118;
    }
}
