/*
 * Jackson reads the players list under the response key into PlayerSummary entries.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

/**
 * Steam's player summaries answer.
 */
@Data
public class SteamUserInfo {
    @JsonProperty("response")
    public Response response;

    @Data
    public static class Response {
        @JsonProperty("players")
        public List<PlayerSummary> players;
    }
}
