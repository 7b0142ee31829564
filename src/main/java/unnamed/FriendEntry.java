package unnamed;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One step of the friend crawl handed out by {@link FriendDistributor}.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FriendEntry {
    public String steamId;
    public int wave;
    public int size;
    /**
     * True only on the entry that tells fetchers the crawl is over.
     */
    public boolean completed;
}
