/*
 * Holds the FriendItem entries that Jackson reads from the friends key.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class FriendsList {
    @JsonProperty("friends")
    public List<FriendItem> friends;
}
