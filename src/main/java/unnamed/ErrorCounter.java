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
    AtomicLong currentValue = counterMap.getOrDefault(_error, new AtomicLong());
    currentValue.updateAndGet(v -> v + _count);
    counterMap.putIfAbsent(_error, currentValue);
  }

  public Map<String, AtomicLong> getDetails() {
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
    AtomicLong currentValue = counterMap.getOrDefault(_key, new AtomicLong());
    currentValue.incrementAndGet();
    counterMap.putIfAbsent(_key, currentValue);
  }
}
