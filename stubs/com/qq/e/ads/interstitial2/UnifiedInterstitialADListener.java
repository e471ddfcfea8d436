// Stand-in for the GDT SDK's UnifiedInterstitialADListener: the interstitial callbacks ADManager overrides.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {
    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError adError);

    void onADExposure();

    void onADClosed();

    void onADLeftApplication();

    void onADOpened();

    void onRenderSuccess();

    void onRenderFail();
}
