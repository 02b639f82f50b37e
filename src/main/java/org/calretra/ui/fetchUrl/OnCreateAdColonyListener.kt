/*
 * Shows a filled AdColony interstitial, or shows a StartApp ad on FetchUrl instead when the
 * callback delivers a null ad.
 */
package org.calretra.ui.fetchUrl

import android.util.Log
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.startapp.sdk.adsbase.StartAppAd

/**
 * AdColony interstitial ad listener
 */
class OnCreateAdColonyListener(private val fetchUrl: FetchUrl) : AdColonyInterstitialListener() {
    override fun onRequestFilled(ad: AdColonyInterstitial?) {
        if (ad != null) {
            ad.show()
        } else {
            StartAppAd.showAd(fetchUrl)
            Log.d(fetchUrl.TAG, "AdColony failed")
        }
    }
}
