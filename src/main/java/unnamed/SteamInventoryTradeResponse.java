/*
 * Jackson binding for an inventory reply: a success flag plus maps of assets, item descriptions
 * and app info keyed by string ids.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@NoArgsConstructor // Default Constructor
@AllArgsConstructor // Constructor with all args
public class SteamInventoryTradeResponse {
    @JsonProperty("success")
    public boolean success;
    /**
     * Any map absent from the JSON stays null rather than empty.
     */
    @JsonProperty("rgInventory")
    public Map<String, InventoryAsset> rgInventory;
    @JsonProperty("rgDescriptions")
    public Map<String, InventoryItemDescription> rgDescriptions;
    @JsonProperty("rgAppInfo")
    public Map<String, String> rgAppInfo;
}
