/*
 * Lazily created singleton that owns at most one AudioRecord; stop ends and frees it, then forgets
 * it, so a repeated stop does nothing.
 */
package com.ixbetia.wfiot.persenter;

import android.media.AudioRecord;

/**
 * Holds the microphone recorder of volume sampling. Nothing in this code starts one.
 */
public class WFVolumeManager {

    private static volatile WFVolumeManager manager;

    private AudioRecord recorder;

    private WFVolumeManager() {
    }

    public static WFVolumeManager getInstance() {
        if (manager == null) {
            synchronized (WFVolumeManager.class) {
                if (manager == null) {
                    manager = new WFVolumeManager();
                }
            }
        }

        return manager;
    }

    /** Stops and releases the recorder when one runs; otherwise does nothing. */
    public void stop() {
        if (recorder != null) {
            recorder.stop();
            // After release the recorder can't be used again, which is why the field is nulled
            // right after.
            recorder.release();
            recorder = null;
        }
    }
}
