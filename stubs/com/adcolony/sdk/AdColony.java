// Stands in for AdColony's AdColony (ad SDK, not served here): configure does nothing, and every
// interstitial request is answered, on the main thread, as not filled.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    public static void configure(Activity activity, String appId, String... zoneIds) {}

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRequestNotFilled(zoneId));
        return true;
    }
}
