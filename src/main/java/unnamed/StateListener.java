/*
 * Completion, pause and stop callbacks, each a no-op by default.
 */
package unnamed;

public interface StateListener {
    default void completed() {}

    default void paused(String reason) {}

    default void stopped(String reason) {}
}
