/*
 * Keeps a thread-safe tally per error key, added to by a given amount or by one, and reports the
 * tallies ordered from highest count to lowest.
 */
package unnamed;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

public class ErrorCounter {

  public final Map<String, AtomicLong> counterMap = new ConcurrentHashMap<>();

  public void putNewFilterError(final String _error, final int _count) {
    // computeIfAbsent creates one counter per key even under concurrent calls; adding 3 and then
    // -1 to a new key leaves 2.
    counterMap.computeIfAbsent(_error, key -> new AtomicLong()).updateAndGet(v -> v + _count);
  }

  public Map<String, AtomicLong> getDetails() {
    // The values are the live AtomicLong objects from counterMap, so later updates show through,
    // and LinkedHashMap keeps the descending order.
    return counterMap.entrySet()
        .stream()
        .sorted(Map.Entry.<String, AtomicLong>comparingByValue(
            Comparator.comparingLong(AtomicLong::get)).reversed())
        .collect(Collectors.toMap(
            Map.Entry::getKey,
            Map.Entry::getValue,
            (e1, e2) -> e1,
            LinkedHashMap::new
        ));
  }

  public void putNewFilterError(final String _key) {
    counterMap.computeIfAbsent(_key, key -> new AtomicLong()).incrementAndGet();
  }
}
