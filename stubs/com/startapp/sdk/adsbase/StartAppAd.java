// Stands in for StartApp's StartAppAd (ad SDK, not served here): shows no ad; both calls do nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public static void disableSplash() {}

    public static void showAd(Context context) {}
}
