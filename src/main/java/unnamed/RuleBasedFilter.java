package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class RuleBasedFilter implements InventoryFilter {
    /**
     * List of filter rules to apply.
     */
    public final List<Predicate<List<MarketItem>>> filterRules = new ArrayList<>();

    /**
     * Checks if the inventory matches any of the filter rules.
     *
     * @param items The Steam inventory to check.
     * @return True if there are no rules or any filter rule matches, false otherwise.
     */
    @Override
    public boolean isValid(List<MarketItem> items) {
        if (filterRules.isEmpty()) {
            return true;
        }
        return filterRules.stream().anyMatch(rule -> rule.test(items));
    }

    @Override
    public String getFilterName() {
        return null;
    }

    public RuleBasedFilter(List<String> itemIdsToFilter) {
        filterRules.add(items -> items.stream().anyMatch(item ->
                itemIdsToFilter.stream().anyMatch(itemId -> item.getName().contains(itemId))
        ));
    }
}
