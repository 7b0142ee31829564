/*
 * Runs FriendsFetcher and FriendDistributor against a fixed friend graph served by an anonymous
 * SteamApiClient subclass, or by one whose every call throws. The tests check which ids a crawl
 * finds, that it completes, which sizes it reports, and how the distributor tells a fetcher to
 * wait while a list is out.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class FriendsFetcherTest {
    /**
     * From seeds A and B with deepest wave 2, wave 1 finds C, D and E and wave 2 finds F, while
     * D's link back to A is already known and G lies one wave further.
     */
    private static final Map<String, List<String>> GRAPH = Map.of(
            "A", List.of("C", "D"), "B", List.of("D", "E"), "C", List.of("F"),
            "D", List.of("A"), "E", List.of(), "F", List.of("G"));

    private static SteamApiClient answering(boolean fail) {
        return new SteamApiClient(null) {
            @Override
            public ApiResponse<FriendsListResponse> getFriendsBySteamId(String steamId) {
                if (fail) {
                    throw new IllegalStateException("no answer");
                }
                // GRAPH.get returns null for an id outside the map, so the stream call would throw
                // if the crawl ever asked for G.
                List<FriendItem> friends = GRAPH.get(steamId).stream().map(FriendItem::new).toList();
                return new ApiResponse<>(false, 200, 0, null, new FriendsListResponse(new FriendsList(friends)));
            }
        };
    }

    @Test
    void findsEveryFriendUpToTheDeepestWaveOnce() {
        FriendDistributor distributor = new FriendDistributor(List.of("A", "B"), 2);
        FriendsFetcher fetcher = new FriendsFetcher(answering(false), distributor);
        List<Integer> sizes = new ArrayList<>();

        fetcher.processFriends(sizes::add);

        assertTrue(fetcher.getIsCompleted().get());
        assertEquals(List.of("A", "B", "C", "D", "E", "F"), new ArrayList<>(distributor.getFoundSteamIds()));
        // The first size reported is the two seeds and the last is all six ids found, with no size
        // ever smaller than the one before.
        assertEquals(2, sizes.get(0));
        assertEquals(6, sizes.get(sizes.size() - 1));
        for (int i = 1; i < sizes.size(); i++) {
            assertTrue(sizes.get(i) >= sizes.get(i - 1));
        }
    }

    @Test
    void aFailingApiCallStillEndsTheCrawlWithTheSeeds() {
        FriendDistributor distributor = new FriendDistributor(List.of("A", "B"), 2);
        FriendsFetcher fetcher = new FriendsFetcher(answering(true), distributor);

        fetcher.processFriends(size -> {});

        assertTrue(fetcher.getIsCompleted().get());
        // With every call throwing, no friends are added, yet the crawl still completes holding
        // only the seeds.
        assertEquals(Set.of("A", "B"), distributor.getFoundSteamIds());
    }

    @Test
    void fetchersWaitWhileAFriendListIsOut() {
        FriendDistributor distributor = new FriendDistributor(List.of("A"), 1);
        // Handing out A leaves one list pending, so the next fetch gets an empty id that is not
        // completed, which tells the fetcher to wait.
        assertEquals("A", distributor.fetchFriendSteamId().getSteamId());

        FriendEntry waiting = distributor.fetchFriendSteamId();
        assertEquals("", waiting.getSteamId());
        assertFalse(waiting.isCompleted());

        // Sending back A's empty list brings pending down to 0, and with the queue empty the next
        // fetch reports completed.
        distributor.sendFriendList("A", List.of(), 1);
        assertTrue(distributor.fetchFriendSteamId().isCompleted());
    }
}
