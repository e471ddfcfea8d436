/*
 * Static helper that reads this app's version code; PackageInfoCompat gives it as one long on
 * every API level.
 */
package com.ixbetia.wfiot.privacy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.pm.PackageInfoCompat;

public class AppUtil {
    /**
     * The app's version code; 0 when the package can't be read.
     */
    public static long getAppVersionCode(Context context) {
        try {
            return PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
