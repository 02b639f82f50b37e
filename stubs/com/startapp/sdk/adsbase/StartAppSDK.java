// Stands in for StartApp's StartAppSDK (ad SDK, not served here): init does nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {}
}
