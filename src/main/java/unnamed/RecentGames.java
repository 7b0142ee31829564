/*
 * Jackson maps the nested response and games keys into these classes. The no-argument constructors
 * let Jackson build the objects, and the all-argument ones let tests build them directly.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Steam's answer listing the games a player played in the last two weeks. Playtimes are in
 * minutes.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RecentGames {
    @JsonProperty("response")
    public Response response;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Response {
        @JsonProperty("games")
        public List<Game> games;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Game {
        @JsonProperty("appid")
        public int appid;
        @JsonProperty("name")
        public String name;
        /**
         * If the playtime_2weeks key is missing, Jackson leaves this int at 0.
         */
        @JsonProperty("playtime_2weeks")
        public int playtime2weeks;
        @JsonProperty("playtime_forever")
        public int playtimeForever;
    }
}
