/*
 * Loads one interstitial for the given ad unit and shows it as soon as it loads. It then reports a
 * load failure or the ad's closing to the caller's listener, passing back the placement the caller
 * gave. Each call builds a fresh ad object, and nothing is kept between calls.
 */
package com.dortanix.theme.smartad;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SmartAdInterstitial {

    public interface OnSmartAdInterstitialListener {

        void onSmartAdInterstitialFail(int placement);

        void onSmartAdInterstitialClose(int placement);
    }

    /** Shows the interstitial of adUnitId once loaded; adType, extraConfig and showNow are not used. */
    public static void showAdWithCallback(Activity activity, int adType, String adUnitId, String extraConfig, boolean showNow,
                                          final OnSmartAdInterstitialListener listener, final int placement) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown from the load callback, so it can appear at any moment after the
                // call returns.
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The placement comes back unchanged, so one listener can tell several placements
                // apart.
                listener.onSmartAdInterstitialFail(placement);
            }

            @Override
            public void onAdClosed() {
                listener.onSmartAdInterstitialClose(placement);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
