/*
 * Stateless singleton whose result handler accepts any request code and ignores it, so callers can
 * forward every activity result unfiltered.
 */
package com.ixbetia.wfiot.persenter;

import android.content.Intent;

/**
 * Receives every activity result; this app starts no scan, so there is none to take.
 */
public class ScannerManager {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile ScannerManager manager;

    private ScannerManager() {
    }

    public static ScannerManager getInstance() {
        if (manager == null) {
            synchronized (ScannerManager.class) {
                if (manager == null) {
                    manager = new ScannerManager();
                }
            }
        }

        return manager;
    }

    public void handleScanerResult(int requestCode, int resultCode, Intent data) {
    }
}
