/*
 * Declares a step that takes filter requests and returns a list of them.
 */
package unnamed;

import java.util.List;

public interface BanChecker {
    List<FilterRequest> execute(List<FilterRequest> requests);
}
