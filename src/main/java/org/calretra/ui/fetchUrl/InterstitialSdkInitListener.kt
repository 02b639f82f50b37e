/*
 * Passes AppLovin SDK initialization completion back to FetchUrl, which then creates its
 * interstitial ad.
 */
package org.calretra.ui.fetchUrl

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

/**
 * AppLovin SDK initialization listener for interstitial ads
 */
class InterstitialSdkInitListener(private val fetchUrl: FetchUrl) : AppLovinSdk.SdkInitializationListener {
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        // Called from the SDK callback after initialization has completed.
        fetchUrl.createInterstitialAd()
    }
}
