/*
 * Groups a stop flag, a filter error text and an inventory detail in atomic holders that several
 * threads can share.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import lombok.Data;

@Data
public class CheckedInventory {
    public AtomicBoolean forceStop = new AtomicBoolean(false);
    public AtomicReference<String> filterError = new AtomicReference<>();
    public AtomicReference<InventoryDetail> inventoryDetail = new AtomicReference<>();
}
