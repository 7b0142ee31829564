/*
 * Request body that adds a list of Steam ID strings to BaseRequest, which Jackson reads and writes
 * under the exact key steamIDs.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter
@Getter
@NoArgsConstructor
public class SteamIdsRequest extends BaseRequest {
    @JsonProperty("steamIDs")
    public List<String> steamIDs;
}
