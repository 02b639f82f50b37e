package org.calretra.ui.fetchUrl

import android.Manifest
import android.content.SharedPreferences
import android.graphics.Typeface
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions
import com.xpero.ugetter.LowCostVideo
import com.xpero.ugetter.Model.XModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.calretra.AdaptersServers.QualitiesAdapter
import org.calretra.AdaptersServers.ServersUrlAdapter
import org.calretra.Models.ItemSeasons
import org.calretra.databinding.ActivityFetchUrlBinding
import org.calretra.viewModel.ViewModelEpisodeAdapterNew
import org.json.JSONObject
import java.io.IOException

class FetchUrl : AppCompatActivity(), MaxAdListener, IUnityAdsInitializationListener  {
    lateinit var binding: ActivityFetchUrlBinding
    lateinit var iconGreenDone: ImageView
    lateinit var iconRedError: ImageView
    lateinit var btnGetServerAF: Button
    lateinit var episode: String
    var name: String? = null
    var image: String = ""
    var type: String = ""
    val TAG = "fetchUrlServers"
    var idEpisode = 0
    private lateinit var layoutQuality: View
    lateinit var jwplayer: ArrayList<String>
    private lateinit var qualities: ArrayList<String>
    lateinit var dialogQuality: AlertDialog
    private lateinit var trackSelector: DefaultTrackSelector
    private var indexQuality = 0
    private var urlsSize: Int = 0
    var skipFrom: Long = 0L
    var skipTo: Long = 0L
    private var position : Int? = null
    private var testMode: Boolean = false

    private lateinit var modelEpisode :   ViewModelEpisodeAdapterNew
    private lateinit var model :   FetchUrlViewModel
    private lateinit var sharedPreferences: SharedPreferences
    private var id : String = ""
    private var contentID : String = ""
    private var countEpisode : String = ""
    /**
     * -1 lies outside every list index, so it matches no server until one is chosen.
     */
    private var serverPosition : Int = -1

    lateinit var data: JSONObject

    private lateinit var xGetter: LowCostVideo
    private lateinit var current_Xmodel: XModel

    // Photis googl
    private var isPhotosGoogle: Boolean = false

    /* Unity */
    private val unityGameID = "YOUR_UNITY_GAME_ID"
    private val unityAdUnitId = "Interstitial_Android"

    private lateinit var adapter: ServersUrlAdapter
    private  var adapterQuality: QualitiesAdapter? = null
    private var mMessage : String = ""

    private var isConnect = false

    /**
     * The default is the text "null", not a null reference, so checks must compare strings.
     */
    var urlMediafire: String = "null"
    private var isMediafire: Boolean = false

    private var isGoogleDrive: Boolean = false

    private var serverWithVPN: Boolean = false
    /**
     * These fields live on the class, so every FetchUrl instance reads and writes the same values.
     */
    companion object {
        var isBtnGetServerAFEnabled = false
        var quality: ArrayList<String>? = null
    }

   lateinit var urls : ArrayList<String>

    /*Coroutine Episode */
    private var isLoadedEpisode = false
    /**
     * Each scope runs on Dispatchers.IO, so work launched in it has to switch to the main thread
     * before touching views.
     */
    private val getEpisodeScope = CoroutineScope(Dispatchers.IO)
    private val xGetterScope = CoroutineScope(Dispatchers.IO)
    private val fileSizeScope = CoroutineScope(Dispatchers.IO)
    private val getUrlGoogleScope = CoroutineScope(Dispatchers.IO)
    private val getUrlMFScope = CoroutineScope(Dispatchers.IO)
    private val getUrlYandexScope = CoroutineScope(Dispatchers.IO)
    private val getUrlAFScope = CoroutineScope(Dispatchers.IO)
    private val getUrlFembedScope = CoroutineScope(Dispatchers.IO)

    // Select url
    var selectUrl : String =""

    var messageEnabled: Boolean = false
    lateinit var btnComments: MenuItem
    lateinit var btnNextEp: MenuItem
    lateinit var btnBackEp: MenuItem
    private lateinit var btnReportServer: MenuItem

    // Downloads
    lateinit var downloadHelper: DownloadHelper
    lateinit var progrDialog: AlertDialog
    var urlDownloadM3u8 = ""
    var downloadNote = false

    private val adColonyAppId = "YOUR_ADCOLONY_APP_ID"
    private val adColonyZoneId = "YOUR_ADCOLONY_ZONE_ID"

    private lateinit var interstitialAd: MaxInterstitialAd

    /* Firebase Store */

    private val auth: FirebaseAuth by lazy {
        FirebaseAuth.getInstance() // Inicjalizasi FirebaseAuth  hanya saat diakses pertama kali
    }
    private val db: FirebaseFirestore by lazy {
        FirebaseFirestore.getInstance()
    }

    var noteColors = "null"

    lateinit var jsonObjectRequest: JsonObjectRequest
    lateinit var requestQueue: RequestQueue

    lateinit var errorUrls: ArrayList<String>
    private lateinit var itemEpisode: ItemSeasons
    private lateinit var face : Typeface

    var _idDownload= ""

    private val downloadHelperCallback = object : DownloadHelper.Callback {
        override fun onPrepared(helper: DownloadHelper) {

            val mappedTrackInfo = helper.getMappedTrackInfo(0)

            Log.d("mappedTrackInfo", "$mappedTrackInfo")


            var hasVideoTrack = false

            // "AUTO" stays only when no video format is found, and it is never parsed as a height.
            var maxQuality = "AUTO"
            // The !! makes a missing mapping for period 0 throw NullPointerException instead of
            // skipping the scan.
            for (i in 0 until mappedTrackInfo!!.rendererCount) {
                val trackGroups = mappedTrackInfo.getTrackGroups(i)
                for (j in 0 until trackGroups.length) {
                    val trackGroup = trackGroups[j]
                    for (k in 0 until trackGroup.length) {
                        val format = trackGroup.getFormat(k)
                        val trackType = mappedTrackInfo.getRendererType(i)
                        // 2 equals C.TRACK_TYPE_VIDEO in ExoPlayer, so only video renderers update
                        // maxQuality.
                        if (trackType == 2) {
                            // Video Track
                            hasVideoTrack = true
                            if (maxQuality == "AUTO") { // first video format found becomes the current maxQuality
                                maxQuality = "${format.height}p"
                            } else {
                                // dropLast(1) strips the trailing "p", so "720p" reads as 720.
                                // With heights 480 then 1080, maxQuality ends as "1080p".
                                if (format.height > maxQuality.dropLast(1).toInt()) { // keep the highest height seen so far
                                    maxQuality = "${format.height}p"
                                }
                            }
                            // trackSelector is lateinit, so it must be assigned before any video
                            // format is scanned, or this access throws.
                            val newParametersBuilder = DefaultTrackSelector.ParametersBuilder()
                            newParametersBuilder.setForceHighestSupportedBitrate(true)
                            trackSelector.parameters = newParametersBuilder.build()
                        }
                    }
                }
            }

            Log.d("Download", "maxQuality: $maxQuality")

            // Create a Track Selection Parameters object to manually select a trackFormat
            val trackSelectionParams = DefaultTrackSelector.ParametersBuilder(/* context= */ this@FetchUrl)
                .setTrackTypeDisabled(
                    C.TRACK_TYPE_VIDEO,
                    hasVideoTrack
                ) // Disable Video Track only if the current media source contains a video trackFormat.
                .setMaxVideoSizeSd()
                .setViewportSize(1920, 1080, true)
                .build()

            // Clearing first drops the default selections for period 0, so only
            // trackSelectionParams applies to the request built afterwards.
            helper.clearTrackSelections(0)
            helper.addTrackSelection(0, trackSelectionParams)


            // The download request is built only in the permission callback below, so nothing is
            // queued until the user answers this prompt.
            requestPermissionLauncher.launch(
                Manifest.permission.READ_MEDIA_VIDEO
            )
            Log.d(TAG, "onPrepared")
        }

        override fun onPrepareError(helper: DownloadHelper, e: IOException) {
            // runOnUiThread keeps the Toast and the dialog dismissal on the main thread whichever
            // thread delivers the error.
            runOnUiThread {
                Toast.makeText(this@FetchUrl, e.toString(), Toast.LENGTH_SHORT).show()
                Log.d(TAG, "onPrepareError: $e")
                progrDialog.dismiss()

            }
        }
    }

    /**
     * registerForActivityResult must run before the activity reaches STARTED, and a property
     * initializer runs during construction, which satisfies that.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted){
                // _idDownload must be assigned before permission is granted; it becomes the
                // request's id, and no custom data is attached.
                val downloadRequest = downloadHelper.getDownloadRequest(_idDownload, null)
                Log.d(TAG, "downloadRequest: ${downloadRequest.uri}")
            } else {
                // On denial, only the progress dialog is closed. progrDialog must already be
                // initialized here.
                progrDialog.dismiss()
            }
        }

    /**
     * This body reads showListener only when a load finishes, after construction, so the later
     * declaration of showListener is already initialized by then.
     */
    private val loadListener: IUnityAdsLoadListener = object : IUnityAdsLoadListener {
        override fun onUnityAdsAdLoaded(placementId: String) {
            UnityAds.show(this@FetchUrl, unityAdUnitId, UnityAdsShowOptions(), showListener)
        }

        override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) {
            Log.e(TAG, "Unity Ads failed to load ad for $placementId with error: [$error] $message")
        }
    }

    private val showListener: IUnityAdsShowListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {
            Log.e(TAG, "Unity Ads failed to show ad for $placementId with error: [$error] $message")
        }

        override fun onUnityAdsShowStart(placementId: String) {
            Log.v(TAG, "onUnityAdsShowStart: $placementId")
        }

        override fun onUnityAdsShowClick(placementId: String) {
            Log.v(TAG, "onUnityAdsShowClick: $placementId")
        }

        override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
            Log.v(TAG, "onUnityAdsShowComplete: $placementId")
        }
    }
}
