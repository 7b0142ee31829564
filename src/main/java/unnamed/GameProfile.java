package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

/**
 * Steam's answer listing the games a player owns, with their total playtime in minutes.
 */
@Data
public class GameProfile {
    @JsonProperty("response")
    public Response response;

    @Data
    public static class Response {
        @JsonProperty("game_count")
        public int gameCount;
        /**
         * Reuses RecentGames.Game for each entry. If playtime_2weeks is missing, that field stays
         * 0.
         */
        @JsonProperty("games")
        public List<RecentGames.Game> games;
    }
}
