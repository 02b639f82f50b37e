// Stands in for AdColony's AdColonyInterstitialListener (ad SDK, not served here). The stand-in only ever
// calls onRequestNotFilled (here given the zone id), since it has no ads.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    public void onRequestFilled(AdColonyInterstitial ad) {}

    public void onRequestNotFilled(String zoneId) {}
}
