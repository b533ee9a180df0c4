package com.dortanix.theme.smartad;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SmartAdBanner extends LinearLayout {

    public SmartAdBanner(Context context) {
        super(context);
    }

    /** Loads a banner of adUnitId into this layout; adType, placement and extraConfig are not used. */
    public void showAd(int adType, int placement, String adUnitId, String extraConfig) {
        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
