/*
 * Declares a named check on a player's RecentGames answer.
 */
package unnamed;

public interface GameFilter {
    boolean isValid(RecentGames recentGames);

    String getFilterName();
}
