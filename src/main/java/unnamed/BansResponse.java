/*
 * Holds the list of BanInfo entries from one ban answer.
 */
package unnamed;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BansResponse {
    public List<BanInfo> players;
}
