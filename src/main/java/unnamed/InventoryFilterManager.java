package unnamed;

import java.util.List;

import lombok.Getter;

/**
 * Keeps the games whose inventories can be filtered, as the backend lists them.
 */
public class InventoryFilterManager {
    @Getter
    public List<GameInventoryFilter> inventoryGameFilter = List.of();

    public void init() {
        inventoryGameFilter = GameApiClient.getInstance().loadSupportingInventoryGameFilterDetails();
    }

    public static InventoryFilterManager getInstance() {
        return InventoryFilterManager.SingletonHelper.INSTANCE;
    }

    private static class SingletonHelper {
        public static final InventoryFilterManager INSTANCE = new InventoryFilterManager();

        public SingletonHelper() {}
    }
}
