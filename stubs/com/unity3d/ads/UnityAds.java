// Stands in for Unity Ads' UnityAds (ad SDK, not served here): there are no ads, so initialize reports a
// failed initialization, load a failed load and show a failed show, each through its listener on the main thread.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    private static final String NO_ADS = "Unity Ads is not available in this build";

    public enum UnityAdsInitializationError { INTERNAL_ERROR }

    public enum UnityAdsLoadError { NO_FILL }

    public enum UnityAdsShowError { NOT_INITIALIZED }

    /** Never reported: no ad is ever shown. */
    public enum UnityAdsShowCompletionState {}

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        onMain(() -> listener.onInitializationFailed(UnityAdsInitializationError.INTERNAL_ERROR, NO_ADS));
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        onMain(() -> listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, NO_ADS));
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        onMain(() -> listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_INITIALIZED, NO_ADS));
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
