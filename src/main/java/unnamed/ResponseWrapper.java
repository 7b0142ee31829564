/*
 * Jackson reads the player_level key under response into playerLevel, which stays 0 if the key is
 * missing.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Steam's answer holding one player's level.
 */
@Data
public class ResponseWrapper {
    @JsonProperty("response")
    public Response response;

    @Data
    public static class Response {
        @JsonProperty("player_level")
        public int playerLevel;
    }
}
