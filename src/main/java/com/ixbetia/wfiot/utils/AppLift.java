/*
 * Tells whether the app's process is at foreground importance, by finding it by package name among
 * the running processes.
 */
package com.ixbetia.wfiot.utils;

import android.app.ActivityManager;
import android.content.Context;

public class AppLift {
    /**
     * Whether the app's process is in the foreground.
     */
    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list counts as not in front.
        if (am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            // The first process named like the package decides; no match also gives false.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
