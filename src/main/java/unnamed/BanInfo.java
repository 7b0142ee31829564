/*
 * Jackson maps each capitalised JSON key onto its field through JsonProperty, and Lombok adds the
 * accessors and both constructors.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One player's entry in Steam's ban answer.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BanInfo {
    @JsonProperty("SteamId")
    public String steamId;
    @JsonProperty("CommunityBanned")
    public boolean communityBanned;
    @JsonProperty("VACBanned")
    public boolean vacBanned;
    @JsonProperty("EconomyBan")
    public String economyBan;
}
