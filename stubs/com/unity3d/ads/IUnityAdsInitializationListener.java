// Stands in for Unity Ads' IUnityAdsInitializationListener (ad SDK, not served here).
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
