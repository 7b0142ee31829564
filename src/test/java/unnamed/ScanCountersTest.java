/*
 * Checks ErrorCounter's per-key tallies and their ordering, and ScanDetails' profile counter,
 * which is read and reset together.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

class ScanCountersTest {

    @Test
    void errorCountsAddUpPerKeyMostFrequentFirst() {
        ErrorCounter counter = new ErrorCounter();
        counter.putNewFilterError("private profile");
        // The tallies come to banned 5, private profile 1+1=2 and low level 1, since the
        // one-argument call adds one.
        counter.putNewFilterError("banned", 5);
        counter.putNewFilterError("private profile", 1);
        counter.putNewFilterError("low level");

        Map<String, AtomicLong> details = counter.getDetails();

        // Keys come out by count, highest first, so banned(5), private profile(2), low level(1),
        // whatever order they were first added in.
        assertEquals(List.of("banned", "private profile", "low level"), List.copyOf(details.keySet()));
        assertEquals(2, details.get("private profile").get());
    }

    @Test
    void profilesPerPeriodAreReadAndReset() {
        // Only the profile counter is exercised here, so the other constructor arguments are left
        // null.
        ScanDetails details = new ScanDetails(null, null, null, new ErrorCounter(), new ErrorCounter());
        details.getProfilePerPeriod().addAndGet(7);

        // The capture returns the 7 added so far and sets the counter back to zero, so the second
        // capture reads 0.
        assertEquals(7, details.captureProfilesPerPeriod());
        assertEquals(0, details.captureProfilesPerPeriod());
    }
}
