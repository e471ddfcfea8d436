// Stand-in for the GDT SDK's SplashAD: there is no ad network, so a fetch answers onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        // onNoAD runs before the call returns and nothing is added to container.
        listener.onNoAD(new AdError("no ad network for splash " + posId));
    }
}
