/*
 * Singleton that broadcasts scanner show and close events to each registered listener in
 * registration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ScannerNotifier {
    /**
     * A plain ArrayList that accepts duplicates, so a listener registered twice is called twice
     * per event.
     */
    public final List<ScannerListener> notifications = new ArrayList<ScannerListener>();

    /**
     * True calls onScannerShowed on each listener and false calls onScannerClosed.
     */
    public void notifyScannerChangeStage(boolean show) {
        for (ScannerListener notification : this.notifications) {
            if (!show) {
                notification.onScannerClosed();
                continue;
            }
            notification.onScannerShowed();
        }
    }

    public void register(ScannerListener notification) {
        this.notifications.add(notification);
    }

    public static ScannerNotifier getInstance() {
        return ScannerNotifier.SingletonHelper.INSTANCE;
    }

    private static class SingletonHelper {
        public static final ScannerNotifier INSTANCE = new ScannerNotifier();

        public SingletonHelper() {}
    }
}
