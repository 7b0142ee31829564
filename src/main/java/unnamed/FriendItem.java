/*
 * One friend in Steam's friend list answer, read from the steamid key.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class FriendItem {
    @JsonProperty("steamid")
    public String steamid;
}
