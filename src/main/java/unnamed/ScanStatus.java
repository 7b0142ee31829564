/*
 * A scan status enum whose only value is RUNNING.
 */
package unnamed;

public enum ScanStatus {
    RUNNING
}
