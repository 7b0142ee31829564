package unnamed;

import java.time.LocalTime;
import java.time.temporal.ChronoUnit;

public class Logger {

    /**
     * Prints the message with the time to standard output, and to the log window once it is open.
     */
    public static void log(String message) {
        // Truncated to seconds, for example 14:05:09. On a whole minute LocalTime prints only
        // 14:05.
        String line = LocalTime.now().truncatedTo(ChronoUnit.SECONDS) + " " + message;
        System.out.println(line);
        LogWindowManager.append(line);
    }
}
