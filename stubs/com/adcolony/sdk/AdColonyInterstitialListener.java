// Stands in for AdColony's AdColonyInterstitialListener (ad SDK, not served here). The stand-in calls none of it,
// since it has no ads.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    public void onRequestFilled(AdColonyInterstitial ad) {}
}
