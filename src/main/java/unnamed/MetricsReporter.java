package unnamed;

public class MetricsReporter {

    /**
     * Logs the Java and operating system versions this run is on.
     */
    public static void init() {
        // A property that is not set prints as the text null.
        Logger.log("Java " + System.getProperty("java.version") + " on " + System.getProperty("os.name")
                + " " + System.getProperty("os.version"));
    }
}
