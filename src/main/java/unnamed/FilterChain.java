/*
 * Checks a request against a list of game filters using the user's recently played games; the
 * first filter that rejects stops the check and its name is stored as the failure reason.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FilterChain implements RequestFilter {

    public final List<GameFilter> filterChain = new ArrayList<>();
    public final SteamApiClient requestWrapper;

    public FilterChain(SteamApiClient requestWrapper) {
        this.requestWrapper = requestWrapper;
    }

    public void addFilter(GameFilter filter) {
        filterChain.add(filter);
    }

    @Override
    public boolean execute(FilterRequest request) {
        // Empty chains and whitelisted requests pass without the recent-games lookup.
        if (filterChain.isEmpty())
            return true;
        if (request.isWhitelisted())
            return true;

        final RecentGames recentPlayedGames = requestWrapper.getRecentPlayedGames(request.getSteamId());
        for (GameFilter filter : filterChain) {
            if (!filter.isValid(recentPlayedGames)) {
                request.getFilterFailureReason().set(filter.getFilterName());
                return false;
            }
        }
        return true;
    }
}
