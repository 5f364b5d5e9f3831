/*
 * Logs the app's messages to Android's log, tagged "legion" when no tag is given; e also records
 * the throwable's stack trace.
 */
package jp.syvoto.legion.util;

import android.util.Log;

public class Logger {
    /** The tag for messages logged without one. */
    public static final String TAG = "legion";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
