// Stands in for AdColony's AdColonyInterstitial (ad SDK, not served here): there is no ad, so show() shows nothing.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    public boolean show() { return false; }
}
