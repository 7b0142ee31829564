package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Checks FilterChain with one PlayedGame filter against an anonymous SteamApiClient subclass that
 * returns a fixed recent-games answer, or that fails the test if it is called at all. The
 * assertions show that both hour ranges are inclusive, that hours are compared against playtimes
 * given in minutes, and that a failing game's name becomes the request's failure reason.
 */
class FilterChainTest {

    /** Game 730: 3 hours in two weeks, 120 in all; game 570 lies inside the ranges that 730 fails. */
    private static final RecentGames PLAYED = new RecentGames(new RecentGames.Response(
            List.of(new RecentGames.Game(570, "Other", 270, 9000), new RecentGames.Game(730, "Shooter", 180, 7200))));

    private static FilterChain chainWith(RecentGames answer, PlayedGame game) {
        FilterChain chain = new FilterChain(new SteamApiClient(null) {
            @Override
            public RecentGames getRecentPlayedGames(String steamId) {
                // A null answer means a test expects the API never to be called, so any call fails
                // that test.
                if (answer == null) {
                    throw new AssertionError("the Steam API was asked");
                }
                return answer;
            }
        });
        if (game != null) {
            chain.addFilter(game);
        }
        return chain;
    }

    private static PlayedGame game(int recentFrom, int recentTo, int totalFrom, int totalTo) {
        PlayedGame game = new PlayedGame(730, "Shooter");
        game.setRecentHrsFrom(recentFrom);
        game.setRecentHrsTo(recentTo);
        game.setTotalHrsFrom(totalFrom);
        game.setTotalHrsTo(totalTo);
        return game;
    }

    @Test
    void aPlayerInsideBothHourRangesPasses() {
        FilterRequest request = new FilterRequest("1");
        // 180 minutes is 3 hours and 7200 minutes is 120 hours, both on the range edges, so the
        // bounds are inclusive.
        assertTrue(chainWith(PLAYED, game(3, 5, 100, 120)).execute(request));
        assertNull(request.getFilterFailureReason().get());
    }

    @Test
    void aPlayerOutsideEitherRangeFailsWithTheGamesName() {
        // The first game needs at least 4 recent hours against 3, and the second needs at least
        // 121 total hours against 120. Game 570, at 4.5 and 150 hours, fits both games, so only
        // appid 730 decides the result.
        for (PlayedGame game : List.of(game(4, 5, 100, 200), game(1, 5, 121, 200))) {
            FilterRequest request = new FilterRequest("1");
            assertFalse(chainWith(PLAYED, game).execute(request));
            assertEquals("Shooter", request.getFilterFailureReason().get());
        }
    }

    @Test
    void noRecentGamesFails() {
        // An empty Response leaves games null, and that fails even with ranges that start at 0.
        assertFalse(chainWith(new RecentGames(new RecentGames.Response()), game(0, 5, 0, 200))
                .execute(new FilterRequest("1")));
    }

    @Test
    void anEmptyChainOrAWhitelistedPlayerPassesWithoutAskingTheApi() {
        // Both calls pass even though the subclass throws if called, so an empty chain and a
        // whitelisted request never reach the API.
        assertTrue(chainWith(null, null).execute(new FilterRequest("1")));
        FilterRequest whitelisted = new FilterRequest("1");
        whitelisted.setWhitelisted(true);
        assertTrue(chainWith(null, game(3, 5, 100, 120)).execute(whitelisted));
    }
}
