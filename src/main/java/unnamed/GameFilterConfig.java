/*
 * Holds the list of item rarities for a game filter.
 */
package unnamed;

import java.util.List;

import lombok.Data;

@Data
public class GameFilterConfig {
    public List<ItemRarity> rarity;
}
