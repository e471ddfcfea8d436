/*
 * Sends verbose and debug messages to logcat under the single tag WFIoT, so one tag filter shows
 * all of them.
 */
package com.ixbetia.wfiot.utils.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "WFIoT";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
