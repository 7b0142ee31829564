/*
 * A shared hub where listeners subscribe, and each is told in subscription order when a scan
 * stops.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScanEventHub {
    /**
     * Because the list is copy-on-write, subscribing while a notification runs does not break that
     * loop.
     */
    public final List<ScanStoppedListener> listeners = new CopyOnWriteArrayList<>();

    public void subscribe(ScanStoppedListener listener) {
        listeners.add(listener);
    }

    public void notifyScanStopped() {
        for (ScanStoppedListener listener : listeners) {
            listener.onScanStopped();
        }
    }

    public static ScanEventHub getInstance() {
        return ScanEventHub.SingletonHelper.INSTANCE;
    }

    private static class SingletonHelper {
        public static final ScanEventHub INSTANCE = new ScanEventHub();

        public SingletonHelper() {}
    }
}
