/*
 * A callback that ScanEventHub runs when a scan stops.
 */
package unnamed;

public interface ScanStoppedListener {
    void onScanStopped();
}
