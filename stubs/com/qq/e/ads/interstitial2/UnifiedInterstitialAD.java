// Stand-in for the GDT SDK's UnifiedInterstitialAD: there is no ad network, so a load answers
// onNoAD and no ad is ever received to show.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        // onNoAD runs before loadAD returns, whereas the GDT SDK answers later, after a network
        // request.
        listener.onNoAD(new AdError("no ad network for interstitial " + posId));
    }

    public void show() {
        // Nothing was received, so there is nothing to show.
    }

    public void destroy() {
        // Holds no ad to release.
    }
}
