/*
 * Drives the GDT ad SDK for two uses: a splash ad shown in a SplashActivity container, and an
 * interstitial shown as soon as it arrives. The SDK must be initialised through init before either
 * fetch. A single instance listens for both ad types, so callbacks such as onNoAD can come from
 * either one. The splash activity and container stored by fetchSplash are what the callbacks use
 * to reveal the ad and then move on to MainActivity. Clearing the stored activity stops a second
 * navigation.
 */
package com.ixbetia.wfiot.persenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.ixbetia.wfiot.ui.MainActivity;
import com.ixbetia.wfiot.ui.SplashActivity;

public class ADManager implements SplashADListener, UnifiedInterstitialADListener {
    private static final String appId = "YOUR_GDT_APP_ID";
    private static final String unifiedInterstitialId = "YOUR_INTERSTITIAL_POS_ID";
    /**
     * The field is static, so every instance shares it and each fetchSplash replaces it.
     */
    private static SplashAD splashAD;
    /**
     * This value is passed to SplashAD as its fetch-delay argument.
     */
    private static final int splashFetchDelay = 3000;
    private static final String splashId = "YOUR_SPLASH_POS_ID";

    public static void init(Context context) {
        GDTAdSdk.init(context, appId);
    }

    private Activity splashActivity;
    private ViewGroup splashContainer;

    /**
     * The activity must be a SplashActivity, because both dismissal callbacks cast it.
     */
    public void fetchSplash(Activity activity, ViewGroup container) {
        splashActivity = activity;
        splashContainer = container;

        splashAD = new SplashAD(activity, splashId, this, splashFetchDelay);
        splashAD.fetchAndShowIn(container);
    }

    @Override
    public void onADDismissed() {
        ((SplashActivity) splashActivity).startActivityWithIntent(new Intent(splashActivity, MainActivity.class), 0);
        splashActivity = null;
    }

    @Override
    public void onNoAD(AdError adError) {
        // Casting null succeeds, so this check still guards the call when no splash was fetched,
        // or when it has ended and the no-ad is the interstitial's.
        SplashActivity activity = (SplashActivity) splashActivity;
        if (null != activity) {
            activity.startActivityWithIntent(new Intent(splashActivity, MainActivity.class), 0);
            splashActivity = null;
        }
    }

    @Override
    public void onADPresent() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // The container becomes visible only once the splash has loaded.
        splashContainer.setVisibility(View.VISIBLE);
    }

    private UnifiedInterstitialAD unifiedInterstitialAD;

    /**
     * Each call replaces the previous interstitial reference.
     */
    public void fetchUnifiedInterstitialAD(Activity activity) {
        unifiedInterstitialAD = new UnifiedInterstitialAD(activity, unifiedInterstitialId, this);
        unifiedInterstitialAD.loadAD();
    }

    @Override
    public void onADReceive() {
        // This relies on fetchUnifiedInterstitialAD having set the field first.
        unifiedInterstitialAD.show();
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClosed() {
        // The ad is destroyed on close, so showing another needs a new fetchUnifiedInterstitialAD
        // call.
        unifiedInterstitialAD.destroy();
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail() {

    }
}
