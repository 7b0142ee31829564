/*
 * Checks that GameApiClient turns a JSON object of tag-to-name pairs into ItemRarity values, one
 * for each key, with the key as the tag name and its value as the name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class GameApiClientTest {

    @Test
    void eachTagBecomesOneRarityWithItsName() {
        JSONObject tags = new JSONObject(Map.of("Rarity_Common", "Consumer Grade", "Rarity_Rare", "Mil-Spec Grade"));

        // Collectors.toMap throws on a duplicate key, so this test would also fail if one tag
        // produced two rarities.
        Map<String, String> rarities = GameApiClient.getInstance().convertToItemRarity(tags).stream()
                .collect(Collectors.toMap(ItemRarity::getTagName, ItemRarity::getName));

        assertEquals(Map.of("Rarity_Common", "Consumer Grade", "Rarity_Rare", "Mil-Spec Grade"), rarities);
    }
}
