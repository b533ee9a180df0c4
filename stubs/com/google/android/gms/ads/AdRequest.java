// Stand-in for the ad SDK (not served here): every request is answered on the main thread with no fill.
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
