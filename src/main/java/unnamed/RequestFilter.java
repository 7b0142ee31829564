/*
 * Declares a pass or fail step run on one FilterRequest.
 */
package unnamed;

public interface RequestFilter {
    boolean execute(FilterRequest request);
}
