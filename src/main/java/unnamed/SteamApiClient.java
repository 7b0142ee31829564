package unnamed;

import java.util.Set;

/**
 * The calls to the Steam Web API that the filters and the friend crawl make.
 */
public class SteamApiClient {
    public final SteamClient steamClient;

    public SteamApiClient(SteamClient steamClient) {
        this.steamClient = steamClient;
    }

    public RecentGames getRecentPlayedGames(String steamId) {
        // Unwraps the answer so the caller gets the object alone. The other calls return the whole
        // ApiResponse.
        return steamClient.getRecentPlayedGames(steamId).getObject();
    }

    public ApiResponse<BansResponse> getSteamUsersBans(Set<String> steamIds) {
        return steamClient.getSteamUsersBans(steamIds);
    }

    public ApiResponse<FriendsListResponse> getFriendsBySteamId(String steamId) {
        return steamClient.getUserFriends(steamId);
    }
}
