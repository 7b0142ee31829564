/*
 * Wrapper for a JSON response whose top-level "friendslist" property maps onto a FriendsList
 * object.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class FriendsListResponse {

    @JsonProperty("friendslist")
    public FriendsList friendslist;

}
