/*
 * Declares a named check on one player's BanInfo.
 */
package unnamed;

public interface ResultFilter {
    boolean isValid(BanInfo banInfo);

    String getFilterName();
}
