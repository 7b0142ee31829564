/*
 * A callback with a single method, onUpdate, that takes no arguments.
 */
package unnamed;

public interface InventoryFilterListener {
    void onUpdate();
}
