// Stands in for AdColony's AdColony (ad SDK, not served here): configure does nothing, and an interstitial
// request is never filled (no ad comes).
package com.adcolony.sdk;

import android.app.Activity;

public class AdColony {
    public static void configure(Activity activity, String appId, String... zoneIds) {}

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        return true;
    }
}
