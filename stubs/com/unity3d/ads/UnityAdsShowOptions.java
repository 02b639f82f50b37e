// Stands in for Unity Ads' UnityAdsShowOptions (ad SDK, not served here): no options are used.
package com.unity3d.ads;

public class UnityAdsShowOptions {}
