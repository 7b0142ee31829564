/*
 * A scan stage enum whose only value is INIT.
 */
package unnamed;

public enum ScanStage {
    INIT
}
