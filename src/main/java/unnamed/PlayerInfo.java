/*
 * Mutable record of one player's profile and ban details, keyed by a steamId fixed at
 * construction; every other field keeps its Java default until set.
 */
package unnamed;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PlayerInfo {
    public String personaName;
    public String profileUrl;
    public boolean communityBanned;
    public boolean vacBanned;
    public int numberOfVACBans;
    public int daysSinceLastBan;
    public int numberOfGameBans;
    public String locCountryCode;
    public String economyBan;
    public long timecreated;
    /**
     * Final and set only by the constructor, so the identity cannot change after creation.
     */
    public final String steamId;
    public int personaState;

    public PlayerInfo(String steamId) {
        this.steamId = steamId;
    }
}
