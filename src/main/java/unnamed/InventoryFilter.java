/*
 * Declares a named check on a list of market items.
 */
package unnamed;

import java.util.List;

public interface InventoryFilter {
    boolean isValid(List<MarketItem> items);

    String getFilterName();
}
