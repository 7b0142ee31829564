/*
 * Loads the supported countries and then the played games from GameApiClient into two public
 * lists, and reports a message and a progress fraction to the caller around each load. The single
 * instance comes from getInstance, which is created when the holder class first loads.
 */
package unnamed;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * Loads, and keeps, the countries and played games that the profile filters offer.
 */
public class ApiManager {
    public List<ProfileCountry> supportedCountries;
    public List<PlayedGame> playedGames;

    /**
     * Progress goes 0.1, 0.4 and then 0.65, and both loads run in turn on the caller's thread.
     */
    public void init(BiConsumer<String, Double> progress) {
        progress.accept("Loading countries", 0.1);
        supportedCountries = GameApiClient.getInstance().loadSupportedCountries();
        progress.accept("Loading played games", 0.4);
        playedGames = GameApiClient.getInstance().loadSupportingPlayedGameDetails();
        progress.accept("Played games loaded", 0.65);
    }

    public static ApiManager getInstance() {
        return ApiManager.SingletonHelper.INSTANCE;
    }

    private static class SingletonHelper {
        public static final ApiManager INSTANCE = new ApiManager();

        public SingletonHelper() {}
    }
}
