/*
 * Lazily created singleton that keeps the application context and answers whether the app holds a
 * location permission. init must run before checkPermission, because the check reads the stored
 * context.
 */
package com.ixbetia.libmap;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Location for the web shell; initialised once privacy consent is given.
 */
public class MapManager {
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile MapManager manager;

    private Context context;

    private MapManager() {
    }

    public static MapManager getInstance() {
        if (manager == null) {
            synchronized (MapManager.class) {
                if (manager == null) {
                    manager = new MapManager();
                }
            }
        }

        return manager;
    }

    public void init(Context context) {
        // The application context outlives any activity, so the singleton keeps no screen alive by
        // holding it.
        this.context = context.getApplicationContext();
    }

    /**
     * Whether location permission is granted.
     */
    public boolean checkPermission() {
        // Either precision counts, so a coarse grant alone makes this true.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * This app starts no map pick, so there is no result to take.
     */
    public void handleMapSelectResult(int requestCode, int resultCode, Intent data) {
    }
}
