/*
 * An id and comment fixed at construction, plus a set of steam ids that keeps insertion order and
 * drops duplicates.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

import lombok.Data;

@Data
public class Blacklist {
    public final String id;
    public final String comment;
    public Set<String> steamIds = new LinkedHashSet<>();

    public void clearSteamIds() {
        steamIds.clear();
    }
}
