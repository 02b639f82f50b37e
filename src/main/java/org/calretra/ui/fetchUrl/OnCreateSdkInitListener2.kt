package org.calretra.ui.fetchUrl

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

/**
 * AppLovin SDK initialization listener for interstitial ads
 */
class OnCreateSdkInitListener2(private val fetchUrl: FetchUrl) : AppLovinSdk.SdkInitializationListener {
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        // Waits for AppLovin initialization before creating the interstitial ad.
        fetchUrl.createInterstitialAd()
    }
}
