/*
 * Holds one OkHttpClient with default settings and shares it through the single instance from
 * getInstance, so every caller uses the same client and its connection pool.
 */
package unnamed;

import lombok.Getter;

import okhttp3.OkHttpClient;

@Getter
public class RestClientProvider {
    public final OkHttpClient restClient = new OkHttpClient();

    public static RestClientProvider getInstance() {
        return RestClientProvider.SingletonHelper.INSTANCE;
    }

    private static class SingletonHelper {
        public static final RestClientProvider INSTANCE = new RestClientProvider();

        public SingletonHelper() {}
    }
}
