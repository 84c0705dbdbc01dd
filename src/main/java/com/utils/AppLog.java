/*
 * Two static helpers write to Logcat under the shared "Big2" tag, one at debug level and one at
 * info level.
 */
package com.utils;

import android.util.Log;

public class AppLog {

    static final String tag = "Big2";

    public static void log(String message) {
        Log.d(tag, message);
    }

    public static void logInfo(String message) {
        Log.i(tag, message);
    }
}
