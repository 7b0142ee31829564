package unnamed;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import lombok.Getter;

/**
 * Hands out the steam ids of a breadth-first friend crawl, wave by wave, to the fetchers that work
 * for it. The seeds are wave 0, their friends wave 1, and so on up to the deepest wave.
 */
public class FriendDistributor {
    public final int deepestWave;
    public final Queue<FriendEntry> queue = new ArrayDeque<>();
    /**
     * Every steam id seen so far, the seeds included.
     */
    @Getter
    public final Set<String> foundSteamIds = new LinkedHashSet<>();
    /**
     * Entries handed out whose friend list has not come back yet.
     */
    public int pending;

    public FriendDistributor(Collection<String> seedSteamIds, int deepestWave) {
        this.deepestWave = deepestWave;
        enqueueNew(seedSteamIds, 0);
    }

    /**
     * The next steam id to fetch; an entry with an empty steam id while the queue is empty but
     * friend lists are still out; a completed entry once nothing is left.
     */
    public synchronized FriendEntry fetchFriendSteamId() {
        // An empty queue with entries still pending is not the end, because their friend lists may
        // queue more ids.
        FriendEntry entry = queue.poll();
        if (entry != null) {
            pending++;
            // Size reports how many ids have been found so far, seeds included.
            entry.setSize(foundSteamIds.size());
            return entry;
        }
        return new FriendEntry("", 0, foundSteamIds.size(), pending == 0);
    }

    /**
     * Takes the friend list of a steam id handed out before; the friends not seen yet are found
     * at the given wave, and queued, while it is not past the deepest wave.
     */
    public synchronized void sendFriendList(String steamId, List<String> friendSteamIds, int wave) {
        // Every entry handed out must be answered exactly once, even with no friends. Otherwise
        // pending never reaches zero and the crawl never completes.
        pending--;
        // With deepestWave 2, friends sent at wave 3 are dropped: they are neither queued nor
        // recorded as found.
        if (wave <= deepestWave) {
            enqueueNew(friendSteamIds, wave);
        }
    }

    private void enqueueNew(Collection<String> steamIds, int wave) {
        for (String steamId : steamIds) {
            // add returns false for an id already seen, so each id is queued only once across all
            // waves.
            if (foundSteamIds.add(steamId)) {
                queue.add(new FriendEntry(steamId, wave, 0, false));
            }
        }
    }
}
