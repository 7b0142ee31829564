/*
 * Declares a named check on a PlayerInfo.
 */
package unnamed;

public interface FilterRule {
    String getFilterName();

    boolean isValid(PlayerInfo playerInfo);
}
