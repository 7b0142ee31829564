package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Data class representing a batch request for Steam inventory checks.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class BatchRequestModel {
    /**
     * The Steam ID of the user to check
     */
    @JsonProperty("steamId")
    public long steamId;
    
    /**
     * The Steam game ID
     */
    @JsonProperty("gameId")
    public int gameId;
    
    /**
     * The inventory context ID for the game
     */
    @JsonProperty("contextId")
    public int contextId;
}
