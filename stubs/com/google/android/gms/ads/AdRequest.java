// Stand-in for the ad SDK's AdRequest (the SDK is not served here). No ad network is reachable, so every
// request is answered with a no-fill failure, on the main thread as the SDK calls back.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    static void answerNoFill(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(ERROR_CODE_NO_FILL));
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
