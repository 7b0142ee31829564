/*
 * Runs the same cases against both InventoryFilter implementations. The test expects a list to
 * pass when any item's name contains one of the given words, and expects NameContainsFilter to
 * pass everything when it has no words.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class InventoryFilterTest {
    /**
     * Only the second item matches, through "Knife" inside its name, so a pass shows that one
     * matching item is enough for the whole list.
     */
    private static final List<MarketItem> KNIFE = List.of(new MarketItem("Case"), new MarketItem("Bayonet Knife | Fade"));
    private static final List<MarketItem> CASES = List.of(new MarketItem("Case"), new MarketItem("Sticker"));

    @Test
    void anItemNamedWithAWordPasses() {
        for (InventoryFilter filter : List.of(new NameContainsFilter(List.of("Gloves", "Knife")),
                new RuleBasedFilter(List.of("Gloves", "Knife")))) {
            assertTrue(filter.isValid(KNIFE));
            assertFalse(filter.isValid(CASES));
        }
    }

    @Test
    void noWordsPassEverything() {
        assertTrue(new NameContainsFilter(List.of()).isValid(CASES));
        // A null word list is handled like an empty one here rather than causing an error.
        assertTrue(new NameContainsFilter(null).isValid(CASES));
    }
}
