/*
 * Writes each message at warning level under one fixed log tag.
 */
package logging;

import android.util.Log;

public class AppLogger {
    private static final String TAG = "AppLogger";

    public static void log(String message) {
        Log.w(TAG, message);
    }
}
