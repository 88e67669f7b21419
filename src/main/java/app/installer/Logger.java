/*
 * Gates Android log calls behind one shared static level: each method writes to android.util.Log
 * only when logLevel is greater than that method's constant, so a higher level enables more
 * methods.
 */
package app.installer;

import android.util.Log;

public class Logger {

    public static int LOG_LEVEL_VERBOSE = 5;
    public static int LOG_LEVEL_DEBUG = 4;
    public static int LOG_LEVEL_INFO = 3;
    public static int LOG_LEVEL_WARN = 2;
    public static int LOG_LEVEL_ERROR = 1;
    // current log level; a message is written only when this is above its level's threshold (default 0: nothing is logged)
    public static int logLevel;

    /**
     * Needs a logLevel of at least 6, above every constant; for example, with logLevel 3 only warn
     * (3 > 2) and error (3 > 1) write, while info needs 4.
     */
    public static void verbose(String TAG, String message) {
        if (logLevel > LOG_LEVEL_VERBOSE) {
            Log.v(TAG, message);
        }

    }

    public static void debug(String TAG, String message) {
        if (logLevel > LOG_LEVEL_DEBUG) {
            Log.d(TAG, message);
        }

    }

    public static void info(String TAG, String message) {
        if (logLevel > LOG_LEVEL_INFO) {
            Log.i(TAG, message);
        }

    }

    public static void warn(String TAG, String message) {
        if (logLevel > LOG_LEVEL_WARN) {
            Log.w(TAG, message);
        }

    }

    public static void error(String TAG, String message) {
        if (logLevel > LOG_LEVEL_ERROR) {
            Log.e(TAG, message);
        }

    }

}
