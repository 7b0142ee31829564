package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import lombok.Getter;

/**
 * Fetches friend lists for Steam users.
 * This class processes friend entries by:
 * 1. Retrieving their friend lists via the API client
 * 2. Recording the relationships in the FriendDistributor
 * <p>
 * The fetcher can be used in two ways:
 * 1. Directly via processFriends()
 * 2. With exceptions caught and logged via safeProcess()
 *
 * @see FriendDistributor
 * @see SteamApiClient
 */
public class FriendsFetcher {
    /**
     * API client for retrieving friend lists
     */
    @Getter
    public final SteamApiClient apiWrapper;
    /**
     * Flag set once the distributor reports completion
     * Used to stop processing
     */
    @Getter
    public final AtomicBoolean isCompleted = new AtomicBoolean(false);
    /**
     * Distributor for storing discovered friend relationships
     */
    @Getter
    public final FriendDistributor distributorConsumer;

    public FriendsFetcher(SteamApiClient apiWrapper, FriendDistributor distributorConsumer) {
        this.apiWrapper = apiWrapper;
        this.distributorConsumer = distributorConsumer;
    }

    /**
     * Safely processes friends by catching and logging any exceptions
     * @param updateSize Consumer to update progress with total friends found
     */
    public void safeProcess(Consumer<Integer> updateSize) {
        try {
            processFriends(updateSize);
        } catch (Exception e) {
            Logger.log("Error: #491874: " + e.getMessage());
        }
    }

    /**
     * Main processing loop for friend fetching.
     * Continuously processes friend entries until the distributor reports completion.
     * @param updateSize Consumer to update progress with total friends found
     */
    public void processFriends(Consumer<Integer> updateSize) {
        while (!isCompleted.get()) {

            // Get next friend entry to process
            FriendEntry entry = distributorConsumer.fetchFriendSteamId();

            if (entry == null) {
                // No entries to process
                try {
                    TimeUnit.SECONDS.sleep(5);
                } catch (Exception e) {
                    continue;
                }
                continue;
            }

            // Stop processing once the entry marks completion
            if (entry.isCompleted()) {
                isCompleted.set(true);
                return;
            }

            // If the Steam ID is empty, wait and skip it; if the wait is interrupted, process it anyway
            if (Objects.equals(entry.getSteamId(), "")) {
                try {
                    TimeUnit.SECONDS.sleep(5);
                    continue;
                } catch (Exception e) {
                    // fall through to processing
                }
            }

            if (entry.getSteamId() != null) {
                // Report the size to the progress consumer
                if (entry.getSize() > 0) {
                    updateSize.accept(entry.getSize());
                }
                parseData(entry);
            }
        }
    }

    /**
     * Processes a single friend entry by:
     * 1. Fetching their friend list from the API
     * 2. Recording relationships in the distributor with the next wave number
     *
     * @param entry Friend entry to process
     */
    public void parseData(FriendEntry entry) {
        String steamId = entry.getSteamId();
        int distance = entry.getWave();

        // Initialize empty friend list
        List<String> steamIds = new ArrayList<>();
        try {
            // Fetch friend list from the API
            ApiResponse<FriendsListResponse> data = apiWrapper.getFriendsBySteamId(String.valueOf(steamId));
            if (data != null && data.getStatusCode() == 200) {
                FriendsListResponse friendsListObj = data.getObject();

                // Extract friend Steam IDs if list exists
                if (friendsListObj.getFriendslist() != null) {
                    List<FriendItem> friends = friendsListObj.getFriendslist().getFriends();

                    if (friends != null) {
                        List<String> userSteamIds = friends.stream().map(FriendItem::getSteamid).toList();
                        steamIds.addAll(userSteamIds);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("Error: #491876: " + e.getMessage());
        } finally {
            // Record friend relationships with incremented distance
            distributorConsumer.sendFriendList(steamId, steamIds, distance + 1);
        }
    }
}
