/*
 * Selectable rarity entry holding a tag name and a name.
 */
package unnamed;

import lombok.Data;

@Data
public class ItemRarity extends SelectableListenable {

    public final String tagName;
    public final String name;

}
