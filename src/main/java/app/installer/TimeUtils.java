/*
 * Formats epoch-second strings as dates and gives the current time as an epoch-second string.
 */
package app.installer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * Non-numeric input such as "abc" throws NumberFormatException from Long.parseLong; the output
     * uses the device's default time zone and locale.
     */
    public static String formatTimestamp(String timestamp, String format) {
        if (timestamp == null || timestamp.isEmpty() || timestamp.equals("null")) {
            return "";
        }

        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }

        // timestamp is in seconds; append "000" to get milliseconds
        return new SimpleDateFormat(format).format(new Date(Long.parseLong(timestamp + "000")));
    }

    public static String currentTimeSeconds()
    {
        // Integer division truncates, so 1999 ms gives "1".
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }
}
