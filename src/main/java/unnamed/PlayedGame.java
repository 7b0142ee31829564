package unnamed;

import lombok.Data;
import lombok.Generated;

@Data
public class PlayedGame extends SelectableListenable implements GameFilter {
    private static int[] constants;
    public final int gameId;
    public final String name;
    public int recentHrsFrom;
    public int recentHrsTo;
    public int totalHrsFrom;
    public int totalHrsTo;

    static {
        initConstants();
    }

    /**
     * Passes when the player played this game within both hour ranges; Steam gives minutes.
     */
    @Override
    public boolean isValid(RecentGames recentGames) {
        if (recentGames == null || recentGames.getResponse() == null || recentGames.getResponse().getGames() == null)
            return false;
        return recentGames.getResponse().getGames().stream().anyMatch(game -> game.getAppid() == gameId
                && isWithinHours(game.getPlaytime2weeks(), recentHrsFrom, recentHrsTo)
                && isWithinHours(game.getPlaytimeForever(), totalHrsFrom, totalHrsTo));
    }

    private static boolean isWithinHours(int minutes, int fromHours, int toHours) {
        return minutes >= fromHours * 60 && minutes <= toHours * 60;
    }

    @Override
    public String getFilterName() {
        return name;
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isSame(Object o, Object o1) {
        return o == o1;
    }

    private static boolean notEqualInt(int i, int i1) {
        return i != i1;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    @Override
    @Generated
    public boolean equals(final Object o) {
        if (isSame(o, this)) return constants[0] != 0;
        if (isZero(o instanceof PlayedGame ? 1 : 0)) return constants[1] != 0;
        final PlayedGame this$o = (PlayedGame) o;
        if (isZero(this$o.canEqual(this) ? 1 : 0)) return constants[1] != 0;
        if (notEqualInt(this.getGameId(), this$o.getGameId())) return constants[1] != 0;
        if (notEqualInt(this.getRecentHrsFrom(), this$o.getRecentHrsFrom()))
            return constants[1] != 0;
        if (notEqualInt(this.getRecentHrsTo(), this$o.getRecentHrsTo())) return constants[1] != 0;
        if (notEqualInt(this.getTotalHrsFrom(), this$o.getTotalHrsFrom()))
            return constants[1] != 0;
        if (notEqualInt(this.getTotalHrsTo(), this$o.getTotalHrsTo())) return constants[1] != 0;
        final Object $name = this.getName();
        final Object other$name = this$o.getName();
        if (isNull($name)) {
            if (isNotNull(other$name)) {
                "".length();
                if (((0xcb ^ 0xbc ^ (0x17 ^ 0x7f)) & (0x83 ^ 0x9e ^ "  ".length() ^ -" ".length()))
                        != 0) return ((0x62 ^ 0x69 ^ (0x70 ^ 0x62))
                                & (0x8a ^ 0xa7 ^ (0x5f ^ 0x6b) ^ -" ".length())
                                & 1)
                        != 0;
                return constants[1] != 0;
            }
        } else if (isZero($name.equals(other$name) ? 1 : 0)) return constants[1] != 0;
        return constants[0] != 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    @Generated
    public boolean canEqual(final Object other) {
        return other instanceof PlayedGame;
    }

    @Override
    @Generated
    public int hashCode() {
        int PRIME;
        int out;
        int temp;
        int nameHash;
        Object $name;
        PRIME = constants[2];
        out = constants[0];
        out = out * constants[2] + this.getGameId();
        out = out * constants[2] + this.getRecentHrsFrom();
        out = out * constants[2] + this.getRecentHrsTo();
        out = out * constants[2] + this.getTotalHrsFrom();
        out = out * constants[2] + this.getTotalHrsTo();
        $name = this.getName();
        temp = out * constants[2];
        if (isNull($name)) {
            nameHash = constants[3];
            "".length();
            if (-(107 + 113 - 196 + 121 ^ 93 + 13 - -22 + 21) > 0) {
                return "   ".length() & ("   ".length() ^ -" ".length());
            }
        } else {
            nameHash = $name.hashCode();
        }
        out = temp + nameHash;
        return out;
    }

    @Override
    @Generated
    public String toString() {
        return "ProfilePlayedGames(gameId=" + getGameId() + ", name=" + getName() + ", recentHrsFrom="
                + getRecentHrsFrom() + "" + getRecentHrsTo() + ", totalHrsFrom=" + getTotalHrsFrom()
                + "" + getTotalHrsTo() + ")";
    }

    private static void initConstants() {
        constants = new int[4];
        constants[0] = " ".length();
        constants[1] =
                (0x31 ^ 0x2f ^ (0xb6 ^ 0x82))
                        & (107 + 25 - 17 + 30 ^ 103 + 108 - 85 + 61 ^ -" ".length());
        constants[2] = 50 + 14 - -63 + 22 ^ 141 + 143 - 274 + 164;
        constants[3] = 0x33 ^ 0x14 ^ (0x95 ^ 0x99);
    }
}
