/*
 * A shared settings object that holds the proxy configuration, the scan results and the
 * blacklists, reached through getInstance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class AppSettings {
    public ProxyConfiguration proxyConfiguration;
    public List<ScanResultMeta> scanResults = new ArrayList<>();
    public List<Blacklist> blackList = new ArrayList<>();

    /**
     * The lists are replaced with new empty ones rather than emptied, so a list fetched before
     * clear keeps its old entries.
     */
    public void clear() {
        proxyConfiguration = null;
        scanResults = new ArrayList<>();
        blackList = new ArrayList<>();
    }

    public static AppSettings getInstance() {
        return AppSettings.SingletonHelper.INSTANCE;
    }

    private static class SingletonHelper {
        public static final AppSettings INSTANCE = new AppSettings();

        public SingletonHelper() {}
    }
}
