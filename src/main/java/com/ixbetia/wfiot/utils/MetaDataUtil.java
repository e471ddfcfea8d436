/*
 * Reads one string from the application's manifest meta-data and turns every failure into null.
 */
package com.ixbetia.wfiot.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtil {

    /**
     * The application's meta-data string for key, or null when it is missing.
     */
    public static String getMetaData(Context context, String key) {
        try {
            // Without GET_META_DATA, metaData would be null.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString also gives null when the value isn't a String, such as a manifest
            // value the system read as a number.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
