/*
 * A market item known only by its name.
 */
package unnamed;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MarketItem {
    public String name;
}
