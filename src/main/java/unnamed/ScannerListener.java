/*
 * Two callbacks, one for showing and one for closing, both doing nothing by default.
 */
package unnamed;

public interface ScannerListener {
    default void onScannerShowed() {}

    default void onScannerClosed() {}
}
