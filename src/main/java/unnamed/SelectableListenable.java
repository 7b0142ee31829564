/*
 * Base for items with a thread-safe selected flag and at most one listener. Changing the flag
 * through setSelected always calls the current listener's onUpdate when one is set.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class SelectableListenable {

  public final AtomicReference<InventoryFilterListener> listenerRef;
  public final AtomicBoolean selected = new AtomicBoolean(intConstants[0]!=0);
  private static int[] intConstants;

  static {
    initIntConstants();
  }

  public SelectableListenable() {
    this.listenerRef = new AtomicReference<>();
  }

  private static void initIntConstants() {
    intConstants = new int[1];
    intConstants[0] = ((0x64 ^ 0x3d) &~( 0x58 ^ 0x01));
  }

  public void setListener(final InventoryFilterListener listener) {
    listenerRef.set(listener);
  }

  public boolean isSelected() {
    return selected.get();
  }

  public void notifyListeners() {
    // The listener is read once into a local, so a concurrent removeListener cannot make it null
    // between the check and the call.
    InventoryFilterListener listener = listenerRef.get();
    if(isNotNull(listener)) {
      listener.onUpdate();
    }
  }

  private static boolean isNotNull(Object value) { return value != null; }

  public void removeListener() {
    listenerRef.set(null);
  }

  public void setSelected(final boolean selected) {
    this.selected.set(selected);
    notifyListeners();
  }
}
