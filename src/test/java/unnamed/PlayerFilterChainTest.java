/*
 * Drives PlayerFilterChain with a SteamApiClient stub that returns a fixed ban list, then checks
 * what execute returns and what it writes onto each FilterRequest. The tests expect the chain to
 * copy ban fields from the matching BanInfo. A request that fails a filter is kept, with that
 * filter's name recorded as its reason. A request missing from the answer is dropped only when
 * filters exist, and a whitelisted request skips the filters.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class PlayerFilterChainTest {

    private static PlayerFilterChain chainAnswering(BanInfo... bans) {
        // The override returns the same answer whatever ids are passed, so each test controls the
        // ban data only through the varargs.
        return new PlayerFilterChain(new SteamApiClient(null) {
            @Override
            public ApiResponse<BansResponse> getSteamUsersBans(Set<String> steamIds) {
                return new ApiResponse<>(false, 200, 0, null, new BansResponse(List.of(bans)));
            }
        });
    }

    private static ResultFilter noVacBan() {
        return new ResultFilter() {
            @Override
            public boolean isValid(BanInfo banInfo) {
                return !banInfo.isVacBanned();
            }

            @Override
            public String getFilterName() {
                return "no VAC ban";
            }
        };
    }

    @Test
    void copiesBanFieldsAndRecordsTheFailingFilter() {
        // Going by the assertions below, BanInfo takes the id, the community ban, the VAC ban and
        // the economy ban, in that order.
        PlayerFilterChain chain = chainAnswering(new BanInfo("1", true, false, "probation"),
                new BanInfo("2", false, true, "none"));
        chain.addFilter(noVacBan());
        FilterRequest clean = new FilterRequest("1");
        FilterRequest banned = new FilterRequest("2");

        List<FilterRequest> result = chain.execute(List.of(clean, banned));

        // Both requests come back in input order, so a failing filter marks a request instead of
        // removing it.
        assertEquals(List.of(clean, banned), result);
        assertTrue(clean.isCommunityBanned());
        assertEquals("probation", clean.getEconomyBan());
        // When every filter passes, the failure reason reads null.
        assertNull(clean.getFilterFailureReason().get());
        assertTrue(banned.isVacBanned());
        assertEquals("no VAC ban", banned.getFilterFailureReason().get());
    }

    @Test
    void aPlayerMissingFromTheAnswerIsDroppedOnlyWhenFiltersExist() {
        FilterRequest missing = new FilterRequest("3");
        // With no filters, a request absent from the answer is kept, and its ban fields keep their
        // defaults, false and null.
        assertEquals(List.of(missing), chainAnswering().execute(List.of(missing)));
        assertFalse(missing.isCommunityBanned());
        assertNull(missing.getEconomyBan());

        PlayerFilterChain filtered = chainAnswering();
        filtered.addFilter(noVacBan());
        // Once a filter is added, the same absent request is removed instead.
        assertTrue(filtered.execute(List.of(new FilterRequest("3"))).isEmpty());
    }

    @Test
    void aWhitelistedPlayerSkipsTheFilters() {
        PlayerFilterChain chain = chainAnswering(new BanInfo("2", false, true, "none"));
        chain.addFilter(noVacBan());
        FilterRequest whitelisted = new FilterRequest("2");
        // Ban fields are still copied onto a whitelisted request, but no filter runs, so no reason
        // is recorded despite the VAC ban.
        whitelisted.setWhitelisted(true);

        assertEquals(List.of(whitelisted), chain.execute(List.of(whitelisted)));
        assertTrue(whitelisted.isVacBanned());
        assertNull(whitelisted.getFilterFailureReason().get());
    }
}
