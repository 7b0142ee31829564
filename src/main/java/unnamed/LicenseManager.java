/*
 * Stand-in for the licence service, which cannot be reached from here. It always refuses: no
 * licence is ever granted, so no file token exists and RecordFileStore does not open.
 */
package unnamed;

/**
 * Holds no state. getInstance hands out the one shared instance, which is built when it is first
 * asked for.
 */
public class LicenseManager {

    /**
     * The token a granted licence would hold; there is none.
     */
    public String getFileToken() {
        return null;
    }

    public static LicenseManager getInstance() {
        return LicenseManager.SingletonHelper.INSTANCE;
    }

    private static class SingletonHelper {
        public static final LicenseManager INSTANCE = new LicenseManager();

        public SingletonHelper() {}
    }
}
