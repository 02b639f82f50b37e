/*
 * Shows the server links for one episode or movie, turns the link the user taps into playable or
 * downloadable video URLs, and hands the chosen one to the in-app player, an external app or a
 * download queue. For a series the activity gets an id and episode number, and getEpisode loads
 * the Firestore episode document. For a movie the intent carries the URL and quality lists, which
 * checkUrlServer reorders and alignQualities realigns. A tap in setRecyclerView picks a resolver
 * by host; results return through the xGetter listener or helper coroutines to a quality dialog,
 * whose taps go through done to the player or download paths. Taps share selectUrl,
 * serverPosition, the icon fields, qualities and indexQuality, and each failed URL joins
 * errorUrls, which checkCountErrors weighs against urlsSize to unlock the backup button; onDestroy
 * cancels every IO scope and the Volley requests tagged with TAG.
 */
package org.calretra.ui.fetchUrl

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyInterstitialListener
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog
import com.github.javiersantos.materialstyleddialogs.enums.Style
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.startapp.sdk.adsbase.StartAppAd
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions
import com.xpero.ugetter.LowCostVideo
import com.xpero.ugetter.Model.XModel
import com.xpero.ugetter.Utils.Utils
import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import org.calretra.AdaptersServers.QualitiesAdapter
import org.calretra.AdaptersServers.ServersUrlAdapter
import org.calretra.LoginActivity
import org.calretra.Models.ItemSeasons
import org.calretra.Models.WatchedEpisode
import org.calretra.PlayerActivity
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.Common.ANIME_FIRE
import org.calretra.Utils.Common.COMMENTS_ENABLED
import org.calretra.Utils.Common.STATUS_ADS
import org.calretra.Utils.Common.appLovinUnitId
import org.calretra.Utils.Common.isInternetAvailable
import org.calretra.Utils.Common.mediationAds
import org.calretra.Utils.Common.reduceAds
import org.calretra.Utils.Common.stopWatching
import org.calretra.databinding.ActivityFetchUrlBinding
import org.calretra.services.OfflineService
import org.calretra.ui.episodes.EpisodesFragment
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.calretra.viewModel.ViewModelEpisodeAdapterNew
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is its own AppLovin MAX interstitial listener and its own Unity Ads initialization
 * listener, so ad callbacks from both SDKs arrive on the overrides near the end of the class.
 */
class FetchUrl : AppCompatActivity(), MaxAdListener, IUnityAdsInitializationListener  {
    lateinit var binding: ActivityFetchUrlBinding
    /**
     * Status icons of the server row tapped last, assigned in the row click handler; they stay
     * null until the first tap, which is why every caller checks them before changing visibility.
     */
    var iconGreenDone:ImageView?  = null
    var iconRedError:ImageView?  = null
    /**
     * Button of the first server row, captured in displayServers once the list has been laid out;
     * it is tinted with the accent color when the backup server becomes available.
     */
    var btnGetServerAF: Button?  = null
    var episode: String? = null
    var name: String? = null
    var image: String = ""
    var type: String = ""
    val TAG = "fetchUrlServers"
    /**
     * Episode number from the intent, defaulting to 0; it forms the "id-idEpisode" keys used for
     * watched episodes, reports, comments and download ids.
     */
    var idEpisode = 0
    private lateinit var layoutQuality: View
    var jwplayer: ArrayList<String>? = null
    private lateinit var qualities: ArrayList<String>
    lateinit var dialogQuality: AlertDialog
    private lateinit var trackSelector: DefaultTrackSelector
    /**
     * Index into qualities of the entry the user picked; it is stored before done runs so that
     * watchVideo passes it to the player and sendDownload reads the matching label.
     */
    private var indexQuality = 0
    var skipFrom: Long = 0L
    var skipTo: Long = 0L
    /**
     * Position from the intent; nextEp and backEp pass it on shifted by one, or 0 when it is null.
     */
    private var position : Int? = null
    private var testMode: Boolean = false

    private lateinit var modelEpisode :   ViewModelEpisodeAdapterNew
    private lateinit var model :   FetchUrlViewModel
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Firestore document id of the title; updateLastViews also parses it with Integer.parseInt, so
     * there it must be a decimal integer or the write throws.
     */
    private var id : String = ""
    /**
     * Assigned only in the movie branch of onCreate, where type is already "Movie" or "m", so it
     * always takes the "m" prefix there.
     */
    private var contentID : String = ""
    private var countEpisode : String = ""
    /**
     * Row index of the server tapped last, -1 until the first tap; it indexes the companion
     * quality list, and every reader checks for >= 0 before doing so.
     */
    private var serverPosition : Int = -1

    /**
     * JSON payload attached to a download request; sendDownload fills it before
     * DownloadHelper.prepare, and downloadHelperCallback.onPrepared reads it later, so the two
     * must run in that order.
     */
    lateinit var data: JSONObject

    private lateinit var xGetter: LowCostVideo
    /**
     * Kept so that onRequestPermissionsResult can retry downloadFile with the same model after the
     * storage permission is granted.
     */
    private var current_Xmodel: XModel? = null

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
     * The string "null" marks "no link saved yet"; the xGetter onError handler retries only when
     * this holds a real URL and isMediafire is set.
     */
    var urlMediafire: String = "null"
    private var isMediafire: Boolean = false

    private var isGoogleDrive: Boolean = false

    /**
     * Set for each tap from the clicked URL's host; when true, xGetter multi-quality results are
     * handled by OnTaskCompletedCoroutine on the IO dispatcher instead of opening the dialog
     * directly.
     */
    private var serverWithVPN: Boolean = false
    companion object {
        /**
         * Lives in the companion object, so the value is shared by every instance of the screen;
         * onCreate resets it so that a fresh episode starts with the backup server locked.
         */
        var isBtnGetServerAFEnabled = false
        /**
         * One label per row of urls ("FHD", "HD", "SD", another label, or "null"), realigned by
         * alignQualities and indexed with serverPosition; it is static, so a newer instance
         * replaces it.
         */
        var quality: ArrayList<String>? = null
    }

    /**
     * Server URLs in the order shown in the list, after checkUrlServer has moved the matching
     * hosts to the front.
     */
    var urls:ArrayList<String>? = null

    /*Coroutine Episode */
    private var isLoadedEpisode = false
    /**
     * Each kind of background job gets its own IO scope, none of them tied to the lifecycle, so
     * onDestroy has to cancel each one explicitly.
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
    var btnComments: MenuItem? = null
    var btnNextEp: MenuItem? = null
    var btnBackEp: MenuItem? = null
    private var btnReportServer: MenuItem? = null

    // Downloads
    var downloadHelper: DownloadHelper? = null
    /**
     * Non-cancelable spinner shown while a link is resolved; every success and error path
     * dismisses it.
     */
    lateinit var progrDialog: AlertDialog
    var urlDownloadM3u8 = ""
    /**
     * True once the user has asked not to see the download note again; it is loaded from the
     * "downloadNote" preference and set by the note's negative button.
     */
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

    /**
     * Color name for the note card taken from the intent; the string "null" keeps the layout's
     * default colors.
     */
    var noteColors = "null"

    lateinit var jsonObjectRequest: JsonObjectRequest
    lateinit var requestQueue: RequestQueue

    /**
     * Distinct URLs that failed during this visit; the contains check before each add keeps
     * duplicates out, so its size counts distinct failures for checkCountErrors.
     */
    var errorUrls:ArrayList<String>?  = null
    /**
     * Episode document loaded by getEpisode; it stays null until that load succeeds, and the
     * rating button does nothing until then.
     */
    private var itemEpisode: ItemSeasons? = null
    private lateinit var face : Typeface

    /**
     * Download id passed from sendDownload to downloadHelperCallback, because the HLS request is
     * only built after the asynchronous prepare finishes.
     */
    var _idDownload= ""

    /**
     * Last step of the Unity chain: onInitializationComplete calls displayInterstitialAd, which
     * loads the unit, and a finished load shows it at once with showListener.
     */
    private val loadListener: IUnityAdsLoadListener = object : IUnityAdsLoadListener {
        override fun onUnityAdsAdLoaded(placementId: String) {
            UnityAds.show(this@FetchUrl, unityAdUnitId, UnityAdsShowOptions(), showListener)
        }

        override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) {
            Log.e(TAG, "Unity Ads failed to load ad for $placementId with error: [$error] $message")
        }
    }

    /**
     * Each callback only logs; nothing on screen waits for the ad to finish.
     */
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

    @SuppressLint("NotifyDataSetChanged", "InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFetchUrlBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // Clears the static flag left by an earlier instance, for example the one nextEp just
        // finished.
        isBtnGetServerAFEnabled = false
        model = ViewModelProvider(this)[FetchUrlViewModel::class.java]
        modelEpisode = ViewModelProvider(this)[ViewModelEpisodeAdapterNew::class.java]
        qualities  = arrayListOf()
        errorUrls  = arrayListOf()
        // Volley queue used by requestUrlYandex; onDestroy cancels its requests by TAG.
        requestQueue = Volley.newRequestQueue(this)

        setSupportActionBar(binding.toolbarFetchUrl)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""


        face = Typeface.createFromAsset(assets, "fonts/font1.ttf")
        val face2 = Typeface.createFromAsset(assets, "fonts/arabic_kufi.ttf")
        try {
            // Failures only get logged, and downloadNote keeps its false default.
            sharedPreferences = getSharedPreferences("save",MODE_PRIVATE)
            downloadNote = sharedPreferences!!.getBoolean("downloadNote",false)
        }
        catch (e:Exception){
            Log.d(TAG,e.message.toString())
        }

        // checkUrlServer and the tap routing both read ANIME_FIRE, and checkUrlServer indexes its
        // first entry, so this guarantees at least one entry; the contains check keeps repeated
        // onCreate calls from adding duplicates.
        if (!ANIME_FIRE.contains("animfire.com"))
            ANIME_FIRE.add("animfire.com")

        // When viewing is paused, only the message layout is shown and onCreate returns early, so
        // progrDialog, dialogQuality and xGetter are never assigned on this path. btnComments and
        // btnReportServer are assigned only in onPrepareOptionsMenu, which hides them again from
        // the same flag.
        if (stopWatching){
            binding.titleFailedConnect.text = "تم ايقاف المشاهدة مؤقتاً يرجى المحاولة لاحقاً."
            binding.messageFailedConnect.visibility = View.GONE
            binding.btnReloadTvServers.visibility = View.GONE
            binding.layoutReloadTvServers.visibility = View.VISIBLE
            btnComments?.isVisible = false
            btnReportServer?.isVisible = false
            return
        }


        // Ads start 600 ms later on the main looper, and any exception from an ad SDK is swallowed
        // so it cannot stop the screen from loading.
        Handler(Looper.getMainLooper()).postDelayed({
            try {

                // btnComments is usually still null this early, in which case nothing is hidden
                // here.
                if (!COMMENTS_ENABLED && btnComments != null){
                    btnComments?.isVisible = false
                }

                when(mediationAds) {
                    "unity" -> {

// With reduceAds, STATUS_ADS alternates between visits: a visit that finds 1 sets it to 0 and
// starts the ad, and the next visit finds 0, sets it back to 1 and shows nothing, so every second
// screen gets an ad.
if (reduceAds){
    if (STATUS_ADS == 1){
        STATUS_ADS = 0

        // Initialize the Unity Ads SDK
        UnityAds.initialize(applicationContext, unityGameID, testMode, this)

    }else{
        STATUS_ADS = 1
    }
}else {
    UnityAds.initialize(applicationContext, unityGameID, testMode, this)


}


                    }
                    "AppLovin" -> {
                        // The string "null" in appLovinUnitId means no MAX unit is configured, and
                        // StartApp is shown instead.
                        if (appLovinUnitId != "null"){
                            if (reduceAds){
                                if (STATUS_ADS == 1){
                                    // After the SDK is initialized, InterstitialSdkInitListener is
                                    // expected to call createInterstitialAd, which loads the ad
                                    // and shows it from onAdLoaded.
                                    STATUS_ADS = 0

// Set the required configuration settings
                                    AppLovinSdk.getInstance(this@FetchUrl).mediationProvider = AppLovinMediationProvider.MAX
// Initialize the SDK
                                    AppLovinSdk.getInstance(this@FetchUrl).initializeSdk(InterstitialSdkInitListener(this@FetchUrl))
                                }
                                else{
                                    STATUS_ADS = 1
                                }
                            }
                            else{
                                AppLovinSdk.getInstance(this@FetchUrl).mediationProvider = AppLovinMediationProvider.MAX
                                AppLovinSdk.getInstance(this@FetchUrl).initializeSdk(InterstitialSdkInitListener(this@FetchUrl))
                            }
                        }
                        else{
                            StartAppAd.showAd(this@FetchUrl)
                        }

                    }
                    "AdColony" -> {

                        // AdColony is requested on every visit; this branch does not use the
                        // reduceAds toggle.
                        AdColony.configure(this, adColonyAppId, adColonyZoneId)
                        val adColonyInterstitialCallback: AdColonyInterstitialListener = OnCreateAdColonyListener(this)

                        AdColony.requestInterstitial(adColonyZoneId, adColonyInterstitialCallback)
                    }
                    else -> {
                        StartAppAd.showAd(this@FetchUrl)
                    }
                }
            } catch (e: Exception) {
            }
        },600)

        // Builds the blocking progress dialog once; it is reused for every server tap for the life
        // of the screen.
        val dialogProgress = AlertDialog.Builder(this)
        dialogProgress.setCancelable(false)
        val layoutProgress = LayoutInflater.from(this)
        val viewProgress = layoutProgress.inflate(R.layout.layout_progress,null)
        val tv = viewProgress.findViewById<TextView>(R.id.tv_progress_wait)
        tv.typeface = face2
        binding.tvNoteServer.typeface = face2
        dialogProgress.setView(viewProgress)

        progrDialog = dialogProgress.create()
        // The transparent window background lets only the custom progress layout show.
        progrDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        // Inflated once and reused by all three quality dialogs, which look up the RecyclerView
        // and title inside this same view each time they run.
        layoutQuality = LayoutInflater.from(this).inflate(R.layout.recycler_view_dialog,null)
        val mDialogBuilder = AlertDialog.Builder(this)
        mDialogBuilder.setView(layoutQuality)
        dialogQuality = mDialogBuilder.create()


        // The resolver is created before its onFinish listener is attached further down, and
        // before any row can be tapped.
        xGetter = LowCostVideo(this)
        if (intent.extras != null) {
            try {
                // Anything that is neither "Movie" nor "m" is treated as a series episode whose
                // servers come from Firestore through getEpisode.
                if (intent.getStringExtra("type") != "Movie" && intent.getStringExtra("type") != "m") {
                    name = intent.getStringExtra("name")
                    // The !! reads make a missing extra throw, which lands in the catch below and
                    // shows an error toast with name and episode cleared.
                    type = intent.getStringExtra("type")!!
                    id = intent.getStringExtra("id")!!
                    image = intent.getStringExtra("image")!!
                    countEpisode = intent.getStringExtra("countEpisode")!!
                    idEpisode = intent.getIntExtra("idEpisode", 0)


                    position = intent.getIntExtra("position",0)

                    binding.titleToolbarFetchUrl.typeface = face2
                    // Series titles read a fixed prefix followed by the episode number, e.g.
                    // episode 7 shows the prefix and "7".
                    binding.titleToolbarFetchUrl.text = "الحلقة " + idEpisode
                    saveView(id)
                    // Starts the Firestore load; the server list for a series is filled from
                    // there, not from the intent.
                    getEpisode()

                }

                else {
                    // Movie path: URLs, quality labels and the optional note all come from the
                    // intent, and the rating card is hidden.
                    binding.cardRatingEpisode.visibility = View.GONE
                    name = intent.getStringExtra("name")
                    episode = intent.getStringExtra("episode")
                    val urls = intent.getStringArrayListExtra("urls")
                    var qualityWithJwplayer = intent.getStringArrayListExtra("quality")!!


                    type = intent.getStringExtra("type")!!
                    id = intent.getStringExtra("id")!!
                    image = intent.getStringExtra("image")!!
                    // An empty message means there is no note; any other text is shown in the note
                    // card.
                    val msg = intent.getStringExtra("message")!!
                    noteColors = intent.getStringExtra("note_color")!!

                    idEpisode = intent.getIntExtra("idEpisode", 0)



                    position = intent.getIntExtra("position",0)
                    if (msg != ""){
                        showNoteToUser(msg)
                    }


                    if (intent.hasExtra("jwplayer")){
                        Log.d(TAG, "is has jwplayer")
                        jwplayer = intent.getStringArrayListExtra("jwplayer")!!
                        // The jwplayer link, with its "+q=" suffix removed, is put ahead of the
                        // intent URLs, and then hosts from ANIME_FIRE are moved in front of
                        // everything.
                        this.urls = if (jwplayer != null && urls != null) {
                            checkUrlServer(urls, jwplayer!![0])
                        }
                        else {
                            checkUrlServer(urls!!, null)
                        }
                        // The jwplayer entry takes the first slot, so the qualities shift by one
                        if (jwplayer != null){
                            val qualityList = arrayListOf("null")
                            for (x in qualityWithJwplayer.indices){
                                qualityList.add(qualityWithJwplayer[x])
                            }
                            qualityWithJwplayer = qualityList
                        }
                        // The original order is rebuilt the same way checkUrlServer sees it.
                        // Example: URLs [a, b], jwplayer "j+q=HD", labels [L1, L2] shifted to
                        // [null, L1, L2]; if only b matches ANIME_FIRE, the display order is [b,
                        // j, a] and the aligned labels are [L2, null, L1].
                        quality = alignQualities(listOf(jwplayer!![0].split("+q=")[0]) + urls!!, this.urls!!, qualityWithJwplayer)

                    }else {
                        this.urls = checkUrlServer(urls!!,null)
                        // Without a jwplayer entry the labels are realigned against the plain URL
                        // list.
                        quality = alignQualities(urls, this.urls!!, qualityWithJwplayer)
                    }

                    contentID = when {
                        type != "Movie" && type != "m" -> {
                            "t$id"
                        }
                        else -> {
                            "m$id"
                        }
                    }
                    // The toolbar falls back to the name only when episode is exactly empty and a
                    // name exists; a null episode still goes to the else branch.
                    if (episode == "" && name != null && name != ""){
                        binding.titleToolbarFetchUrl.text = name
                    }else {
                        binding.titleToolbarFetchUrl.text = episode
                    }
                    binding.titleToolbarFetchUrl.typeface = face2

                    saveView(id)

                    // For movies the list is built right away, since the URLs are already known.
                    setRecyclerView()


                }
            } catch (e : java.lang.Exception){
                // Clearing name and episode keeps later string building, such as download file
                // names, from showing stale values.
                name = ""
                episode = ""
                Toast.makeText(this,"حدث خطأ !",Toast.LENGTH_SHORT).show()
                Log.d(TAG,"error : ${e.message}")
            }


        }



        // Receives xGetter.find results for every host that has no dedicated resolver; both
        // callbacks assume selectUrl, progrDialog and the icon fields were set by the row tap.
        xGetter.onFinish(object :LowCostVideo.OnTaskCompleted{

                override fun onError() {
                    // Callbacks can arrive after the user has left; dialogs must not be touched on
                    // a finishing activity.
                    if (!isFinishing) {
                        if (!errorUrls!!.contains(selectUrl)){
                            Log.d(TAG,"add to list")
                            errorUrls!!.add(selectUrl)

                            // Once enough distinct servers have failed, the backup button is
                            // unlocked and tinted; the M check picks the getColor overload that
                            // takes a theme.
                            if (checkCountErrors()){
                                if (btnGetServerAF != null){
                                    isBtnGetServerAFEnabled = true
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        btnGetServerAF!!.setBackgroundColor(resources.getColor(R.color.colorAccent, null))
                                    } else {
                                        btnGetServerAF!!.setBackgroundColor(resources.getColor(R.color.colorAccent))
                                    }
                                }

                            }
                        }

                        Log.d("Main_url", "error")
                        // A MediaFire link gets a second attempt through OnErrorCoroutine;
                        // runBlocking holds the calling thread until that coroutine returns.
                        if (isMediafire && urlMediafire != "null") {
                            Log.d(TAG, "getUrlMediaFire")
                            runBlocking {
                                OnErrorCoroutine(this@FetchUrl).run()
                            }
                        } else {
                            // Any other failure closes the spinner and shows the red icon on the
                            // tapped row.
                            try {
                                progrDialog.dismiss()
                                if (iconGreenDone != null && iconRedError != null) {
                                    if (iconGreenDone != null)
                                        iconGreenDone!!.visibility = View.INVISIBLE
                                    if (iconRedError != null)
                                        iconRedError!!.visibility = View.VISIBLE
                                }
                            } catch (e: Exception) {
                                Log.d(TAG, "onError: " + e.message)
                            }
                        }
                    }

                }

                // multiple_quality tells whether vidURL already lists several qualities or a
                // single link that still needs a label.
                override fun onTaskCompleted(vidURL: ArrayList<XModel>?, multiple_quality: Boolean) {
                    if (!isFinishing){
                        if (multiple_quality) {
                            if (vidURL != null) {
                                // For servers flagged as needing VPN, the qualities are processed
                                // by OnTaskCompletedCoroutine on the IO dispatcher. Otherwise the
                                // quality picker opens directly on the main thread.
                                if (serverWithVPN){
                                    xGetterScope.launch(Dispatchers.IO) {
                                        OnTaskCompletedCoroutine(vidURL,this@FetchUrl).run()
                                    }
                                }
                                else {
                                    // Direct path: mark the row green and open the picker with the
                                    // resolver's own quality labels.
                                    progrDialog.dismiss()
                                    if (iconGreenDone != null && iconRedError != null) {
                                        if (iconGreenDone != null)
                                            iconGreenDone!!.visibility = View.VISIBLE
                                        if (iconRedError != null)
                                            iconRedError!!.visibility = View.INVISIBLE
                                    }
                                    multipleQualityDialog(vidURL,false)

                                }
                            } else
                                progrDialog.dismiss()

                        } else {
                            // Single link: the label is derived from the server's label in
                            // multipleQualityDialog instead of from the resolver.
                            try {
                                progrDialog.dismiss()
                                if (iconGreenDone != null && iconRedError != null) {
                                    if (iconGreenDone != null)
                                        iconGreenDone!!.visibility = View.VISIBLE
                                    if (iconRedError != null)
                                        iconRedError!!.visibility = View.INVISIBLE
                                }
                                if (vidURL != null) {

                                    when {
                                        // Links with solidfiles and https are rewritten to http
                                        // before being shown; if the rewrite throws, the dialog
                                        // still opens with the unchanged list.
                                        vidURL[0].url.contains("solidfiles") && vidURL[0].url.contains("https") -> {
                                            try {
                                                vidURL[0].url =
                                                    vidURL[0].url.replace("https", "http")
                                                multipleQualityDialog(vidURL, true)
                                            }
                                            catch (e:Exception){
                                                multipleQualityDialog(vidURL, true)
                                            }
                                        }
                                        else -> {
                                            multipleQualityDialog(vidURL, true)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // An empty vidURL lands here through vidURL[0], and the row is
                                // marked as failed.
                                Log.d(TAG, "onTaskCompleted: " + e.message)
                                progrDialog.dismiss()
                                iconGreenDone?.visibility = View.INVISIBLE
                                iconRedError?.visibility = View.VISIBLE
                                Toast.makeText(this@FetchUrl, "حدث خطأ !", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                }

        })




        binding.btnReloadTvServers.setOnClickListener {
            getEpisode()
        }

        binding.btnAddRatingEpisode.setOnClickListener {
            onRateEpisodeClick(it)
        }


        isConnect = isInternetAvailable(this)

}

    // Reloads the episode when clicked.
    private fun onRetryClick(view: View) {
        getEpisode()
    }

    // Opens the rating bottom sheet for the current episode.
    private fun onRateEpisodeClick(view: View) {
        // Taps before getEpisode has finished are ignored.
        if (itemEpisode == null) {
            return
        }
        try {
            // An episode with an empty name is titled with a fixed prefix plus its episode number.
            val title = if (itemEpisode!!.name == "") {
                "\u0627\u0644\u062d\u0644\u0642\u0629 " + itemEpisode!!.idEpisode
            } else {
                itemEpisode!!.name
            }
            val ratingEpisode = RatingEpisode(
                this,
                id,
                itemEpisode!!.idEpisode.toString(),
                itemEpisode!!.image,
                title,
                sharedPreferences,
                name.toString(),
                image,
                type
            )
            // Any failure while building or showing the bottom sheet is swallowed and the tap does
            // nothing.
            ratingEpisode.createBottomSheet(itemEpisode!!)
        } catch (e: Exception) {
        }
    }

    private fun showNoteToUser(message: String) {
        // Four color names are recognised; any other value leaves the card's default colors, but
        // the message is still shown.
        if (noteColors != "null") {
            when (noteColors) {
                "red" -> {
                    binding.cardTvNoteServer.setCardBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red
                        )
                    )
                    binding.tvNoteServer.setTextColor(ContextCompat.getColor(this, R.color.white))
                }

                "white" -> {
                    binding.cardTvNoteServer.setCardBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        )
                    )
                    binding.tvNoteServer.setTextColor(ContextCompat.getColor(this, R.color.black))
                }

                "colorAccent" -> {
                    binding.cardTvNoteServer.setCardBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorAccent
                        )
                    )
                    binding.tvNoteServer.setTextColor(ContextCompat.getColor(this, R.color.white))
                }

                "green" -> {
                    binding.cardTvNoteServer.setCardBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.green
                        )
                    )
                    binding.tvNoteServer.setTextColor(ContextCompat.getColor(this, R.color.white))
                }
            }
        }
        // setContent is the call that puts the message into the note view; the card becomes
        // visible only after that.
        binding.tvNoteServer.setContent(message)
        binding.cardTvNoteServer.visibility = View.VISIBLE
    }

    private var urlsSize = 0
    /**
     * Decides whether enough distinct servers have failed to unlock the backup button. urlsSize is
     * set in setRecyclerView; for 3 to 12 rows the threshold is rows minus 2, and above that it
     * grows more slowly, all lowered by Common.ERRORS_URLS_FOR_SERVERS. Example: 5 rows with an
     * offset of 1 need 2 failures. Any other urlsSize, including 0 before the list exists and
     * anything over 20, returns true at once.
     */
    fun checkCountErrors(): Boolean {
        when (urlsSize) {
            3 -> return errorUrls!!.size >= 1 - Common.ERRORS_URLS_FOR_SERVERS
            4 -> return errorUrls!!.size >= 2 - Common.ERRORS_URLS_FOR_SERVERS
            5 -> return errorUrls!!.size >= 3 - Common.ERRORS_URLS_FOR_SERVERS
            6 -> return errorUrls!!.size >= 4 - Common.ERRORS_URLS_FOR_SERVERS
            7 -> return errorUrls!!.size >= 5 - Common.ERRORS_URLS_FOR_SERVERS
            8 -> return errorUrls!!.size >= 6 - Common.ERRORS_URLS_FOR_SERVERS
            9 -> return errorUrls!!.size >= 7 - Common.ERRORS_URLS_FOR_SERVERS
            10 -> return errorUrls!!.size >= 8 - Common.ERRORS_URLS_FOR_SERVERS
            11 -> return errorUrls!!.size >= 9 - Common.ERRORS_URLS_FOR_SERVERS
            12 -> return errorUrls!!.size >= 10 - Common.ERRORS_URLS_FOR_SERVERS
            13 -> return errorUrls!!.size >= 10 - Common.ERRORS_URLS_FOR_SERVERS
            14 -> return errorUrls!!.size >= 10 - Common.ERRORS_URLS_FOR_SERVERS
            15 -> return errorUrls!!.size >= 11 - Common.ERRORS_URLS_FOR_SERVERS
            16 -> return errorUrls!!.size >= 11 - Common.ERRORS_URLS_FOR_SERVERS
            17 -> return errorUrls!!.size >= 12 - Common.ERRORS_URLS_FOR_SERVERS
            18 -> return errorUrls!!.size >= 12 - Common.ERRORS_URLS_FOR_SERVERS
            19 -> return errorUrls!!.size >= 13 - Common.ERRORS_URLS_FOR_SERVERS
            20 -> return errorUrls!!.size >= 13 - Common.ERRORS_URLS_FOR_SERVERS
        }
        return true
    }

    /**
     * Pulls the file id out of four Drive URL shapes and builds a Drive v3 files URL with
     * alt=media. Example: ".../file/d/ABC123/view" yields the files URL for ABC123. An unknown
     * shape or a failed split returns the string "null", which the tap handler treats as an error.
     */
    private fun fixUrlGoogleDrive(url: String): String {
        var urls = "null"
        if (url.contains("drive.google.com/u/0/uc?id=")) {
            try {
                urls =
                    "https://www.googleapis.com/drive/v3/files/" + url.split("?id=").toTypedArray()[1].split(
                        "&export"
                    ).toTypedArray()[0] + "?key=YOUR_GOOGLE_API_KEY&alt=media"
            } catch (e: Exception) {
            }
        } else if (url.contains("drive.google.com/file/d/")) {
            try {
                urls =
                    "https://www.googleapis.com/drive/v3/files/" + url.split("/file/d/").toTypedArray()[1].split(
                        "/"
                    ).toTypedArray()[0] + "?key=YOUR_GOOGLE_API_KEY&alt=media"
            } catch (e: Exception) {
            }
        } else if (url.contains("drive.google.com/file/u/0/d/")) {
            try {
                urls =
                    "https://www.googleapis.com/drive/v3/files/" + url.split("/file/u/0/d/").toTypedArray()[1].split(
                        "/"
                    ).toTypedArray()[0] + "?key=YOUR_GOOGLE_API_KEY&alt=media"
            } catch (e: Exception) {
            }
        } else if (url.contains("&id=")) {
            // For the "&id=" shape, everything after "&id=" is taken as the id, including any
            // parameters that follow it.
            try {
                urls =
                    "https://www.googleapis.com/drive/v3/files/" + url.split("&id=").toTypedArray()[1] + "?key=YOUR_GOOGLE_API_KEY&alt=media"
            } catch (e: Exception) {
            }
        }
        return urls
    }

    /**
     * Writes a "last viewed" entry under MyList/<uid>/lastViews/<id>. Callers have already checked
     * that a user is signed in, which the !! on currentUser relies on.
     */
    private fun updateLastViews() {
        Log.d(TAG, "updateLastViews")
        val date = Calendar.getInstance().time
        val n: String
        // Anything after the first "+" is dropped, e.g. "Title+Ep 3" is stored as "Title".
        n = if (name.toString().contains("+")) {
            name.toString().split("+").toTypedArray()[0]
        } else {
            name.toString()
        }
        val modelLastViews: HashMap<String, Any?> = HashMap<String, Any?>()
        modelLastViews["id"] = Integer.parseInt(id)
        modelLastViews["image_url"] = image
        modelLastViews["name"] = n
        modelLastViews["type"] = type
        modelLastViews["time"] = date
        modelLastViews["episode"] = episode.toString()
        modelLastViews["idEpisode"] = idEpisode
        modelLastViews["countEpisode"] = countEpisode
        // update fails when the document does not exist yet, so the failure branch writes the same
        // map with set to create it.
        db.collection("MyList").document(auth.currentUser!!.uid).collection("lastViews").document(id!!)
            .update(modelLastViews).addOnCompleteListener { task: Task<Void?> ->
                if (task.isSuccessful) {
                    Log.d(TAG, "success save last view")
                } else {
                    Log.d(TAG, task.exception?.message.toString())
                    db.collection("MyList").document(auth.currentUser!!.uid).collection("lastViews")
                        .document(id!!).set(modelLastViews).addOnCompleteListener { task1: Task<Void?> ->
                            if (task1.isSuccessful) {
                                Log.d(TAG, "success save last view")
                            } else {
                                Log.d(TAG, task1.exception?.message.toString())
                            }
                        }
                }
            }
    }

    // Receives the prepared HLS stream and queues it for download
    private val downloadHelperCallback = object : DownloadHelper.Callback {
        // Runs once the HLS manifest has been read; the request carries _idDownload and the JSON
        // in data that sendDownload set before prepare. The helper is released on both success and
        // error.
        override fun onPrepared(helper: DownloadHelper) {
            val request = helper.getDownloadRequest(_idDownload, Util.getUtf8Bytes(data.toString()))
            DownloadService.sendAddDownload(
                this@FetchUrl,
                OfflineService::class.java,
                request,
                false
            )
            binding.progressServers.visibility = View.GONE
            helper.release()
        }

        override fun onPrepareError(helper: DownloadHelper, e: IOException) {
            binding.progressServers.visibility = View.GONE
            helper.release()
            Toast.makeText(this@FetchUrl, "حدث خطأ في التنزيل حاول مرة اخرى", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Queues a download with the in-app download service. HLS links from ANIME_FIRE hosts need
     * DownloadHelper to read the manifest first, while every other URL becomes a DownloadRequest
     * right away; both carry the same JSON metadata.
     */
    private fun sendDownload(url: String) {
        var quality = ""
        try {
            quality = qualities[indexQuality].split("+q=")[1]
        } catch (_: Exception) {
        }
        try {
            // Movies use the bare id and episodes use "id-idEpisode", so each episode gets its own
            // download slot.
            val idDownload = if (type == "Movie" || type == "m") {
                id
            } else {
                "$id-$idEpisode"
            }
            // Resumes the service's paused downloads before adding the new one.
            DownloadService.sendResumeDownloads(
                this,
                OfflineService::class.java,
                false
            )
            data = JSONObject()
            data.put("url", url)
            data.put("name", name)
            data.put("episode", episode)
            // id and episode are joined with no separator, e.g. id "12" and episode 3 give "123".
            data.put("idNotification", "$id$idEpisode")
            data.put("image", image)
            data.put("type", type)
            data.put("id", id)
            data.put("idEpisode", idEpisode)
            data.put("quality", quality)
            data.put("skipFrom", skipFrom)
            data.put("skipTo", skipTo)
            val host = Uri.parse(url).host.toString()
            // The manifest path needs all three: a .m3u8 URL, a host listed in ANIME_FIRE, and a
            // host containing ".net".
            if (url.endsWith(".m3u8") && Common.ANIME_FIRE.contains(host) && host.contains(".net")) {

                trackSelector = DefaultTrackSelector(this)

                val httpDataSourceFactory = DefaultHttpDataSource.Factory()
                    .setUserAgent(
                        Util.getUserAgent(
                            this,
                            applicationInfo.loadLabel(packageManager).toString()
                        )
                    )
                    .setAllowCrossProtocolRedirects(true)
                val dataSourceFactory: DataSource.Factory = httpDataSourceFactory

                // The helper is built from a plain HTTP data source that follows redirects between
                // http and https and sends the app's user agent.
                downloadHelper = DownloadHelper.forMediaItem(
                    this,
                    MediaItem.fromUri(Uri.parse(url)),
                    DefaultRenderersFactory(this),
                    dataSourceFactory
                )
                urlDownloadM3u8 = url
                _idDownload = idDownload
                binding.progressServers.visibility = View.VISIBLE
                Log.d(TAG, urlDownloadM3u8)
                // prepare is asynchronous; the spinner stays visible until one of the two
                // callbacks hides it.
                downloadHelper!!.prepare(downloadHelperCallback)

            } else {

                // Direct files skip preparation; the JSON is attached as the request's data so the
                // service can show the title and quality.
                val downloadRequest =
                    DownloadRequest.Builder(idDownload, Uri.parse(url))
                        .setData(Util.getUtf8Bytes(data.toString())).build()
                DownloadService.sendAddDownload(
                    this,
                    OfflineService::class.java,
                    downloadRequest,
                    false
                )
                Toast.makeText(this, "جارٍ التنزيل", Toast.LENGTH_SHORT).show()

            }

            dialogQuality.dismiss()
            // POST_NOTIFICATIONS only exists from API 33, so the request is made only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                askNotificationPermission()
            }
        } catch (_: Exception) {
            Toast.makeText(this, "حدث خطأ في التنزيل حاول مرة اخرى", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Counts one view for a title the first time it is opened on this device:
     * FetchUrlViewModel.checkWatched checks the local record, the Firestore "views" field is
     * incremented atomically, and watchesInsert records the id so later visits skip the increment.
     * lifecycleScope ends the work if the activity is destroyed.
     */
    private fun saveView(id: String) {
        lifecycleScope.launch {
            if (model.checkWatched(id) != true) {
                db.collection(Common.ANIME).document(id)
                    .update("views", FieldValue.increment(1L))
                    .addOnCompleteListener {
                        if (it.isSuccessful) {
                            Log.d(TAG, "increment 1 view")
                        } else {
                            Log.d(TAG, "filed increment!!")
                        }
                    }
                model.watchesInsert(WatchedEpisode(id))
            }
        }
    }

    /**
     * Builds one display label per model, stores each as "url+q=label" in qualities, and shows the
     * picker. With isSingleQuality the label comes from the tapped server's label rather than from
     * the model; otherwise each model's own quality is normalised to names such as "720p HD".
     */
    fun multipleQualityDialog(xModels: ArrayList<XModel>, isSingleQuality: Boolean) {
        val quality = ArrayList<String>()

        // quality to show for entries labelled "Original"
        var orderQuality = "Original"
        // Google Photos results: with one or two entries the "Original" label is taken from the
        // server's label, e.g. "FHD" gives "1080p FHD". With more entries, the second entry's
        // quality becomes that label and the entry itself is removed from the list.
        if (isPhotosGoogle) {
            try {
                if (xModels.size == 2 || xModels.size == 1) {
                    Log.d(TAG, "1")
                    if (!FetchUrl.quality.isNullOrEmpty() && serverPosition >= 0) {
                        if (FetchUrl.quality!![serverPosition] == "null") {
                            Log.d(TAG, "3")
                            orderQuality = "Original"
                        } else {
                            Log.d(TAG, "4")
                            if (FetchUrl.quality!![serverPosition] == "FHD") {
                                orderQuality = "1080p FHD"
                            } else if (FetchUrl.quality!![serverPosition] == "HD") {
                                orderQuality = "720p HD"
                            } else if (FetchUrl.quality!![serverPosition] == "SD") {
                                orderQuality = "480p SD"
                            }
                        }
                    } else {
                        Log.d(TAG, "5")
                        orderQuality = "Original"
                    }
                } else {
                    Log.d(TAG, "2")
                    try {
                        orderQuality = xModels[1].quality!!
                        xModels.removeAt(1)
                    } catch (ignored: Exception) {
                    }
                }
            } catch (e: Exception) {
                orderQuality = "Original"
            }
        }

        for (index in 0 until xModels.size) {

            var quality_start = ""
            // Single link: the label starts at "720p" and is replaced by "HD" when no server
            // labels exist, by "MULTI" when the model says so, or by the server label mapped to a
            // resolution, e.g. "SD" gives "480p". A "null" server label keeps "720p".
            if (isSingleQuality) {
                quality_start = "720p"
                try {
                    if (FetchUrl.quality == null || FetchUrl.quality!!.isEmpty() || serverPosition < 0) {
                        if (xModels[0].quality == "MULTI") {
                            quality_start = "MULTI"
                        } else {
                            quality_start = "HD"
                        }
                    } else if (FetchUrl.quality!![serverPosition] != "null") {
                        if (xModels[0].quality == "MULTI") {
                            quality_start = "MULTI"
                        } else {
                            if (FetchUrl.quality!![serverPosition] == "FHD") {
                                quality_start = "1080p"
                            } else if (FetchUrl.quality!![serverPosition] == "HD") {
                                quality_start = "720p"
                            } else if (FetchUrl.quality!![serverPosition] == "SD") {
                                quality_start = "480p"
                            } else {
                                quality_start = FetchUrl.quality!![serverPosition]!!
                            }
                        }
                    }
                } catch (e: Exception) {
                    quality.add(xModels[index].quality)
                    continue
                }
            } else {
                try {
                    quality_start = xModels[index].quality!!
                } catch (e: Exception) {
                    quality.add(xModels[index].quality)
                    continue
                }
            }

            val resolutionConverter: String = quality_start
            try {
                // The checks go from high to low, so "1440" is matched before its substring "144".
                // Example: "1080p" becomes "1080p FHD" and "360" becomes "360p SD". An "Original"
                // entry uses orderQuality, and unknown text is kept as it is.
                if (resolutionConverter.contains("1440")) {
                    quality.add("1440p FHD")
                } else if (resolutionConverter.contains("1080")) {
                    quality.add("1080p FHD")
                } else if (resolutionConverter.contains("720")) {
                    quality.add("720p HD")
                } else if (resolutionConverter.contains("540")) {
                    quality.add("540p SD")
                } else if (resolutionConverter.contains("480")) {
                    quality.add("480p SD")
                } else if (resolutionConverter.contains("380")) {
                    quality.add("380p SD")
                } else if (resolutionConverter.contains("360")) {
                    quality.add("360p SD")
                } else if (resolutionConverter.contains("270")) {
                    quality.add("270p SD")
                } else if (resolutionConverter.contains("240")) {
                    quality.add("240p SD")
                } else if (resolutionConverter.contains("180")) {
                    quality.add("180p SD")
                } else if (resolutionConverter.contains("144")) {
                    quality.add("144p SD")
                } else if (resolutionConverter.contains("Original")) {
                    if (orderQuality.contains("1080")) {
                        quality.add("1080p FHD")
                    } else if (orderQuality.contains("720")) {
                        quality.add("720p HD")
                    } else if (orderQuality.contains("480")) {
                        quality.add("480p SD")
                    } else {
                        quality.add(orderQuality)
                    }
                } else {
                    quality.add(resolutionConverter)
                }
            } catch (e: Exception) {
                quality.add(xModels[index].quality)
            }
        }
        // The labels are ready, but nothing is shown if the user has already left.
        if (isFinishing) {
            return
        }

        // qualities is shared with watchVideo and sendDownload, so it is rebuilt for every dialog.
        qualities.clear()

        // each entry is the url followed by its quality label
        for (index in 0..xModels.lastIndex) {
            // Each pass of the label loop adds exactly one label, so quality and xModels have the
            // same length here.
            qualities.add("${xModels[index].url}+q=${quality[index]}")
        }

        // The dialog is shown first; the list fills once the adapter below is attached to the
        // reused RecyclerView.
        dialogQuality.show()
        val recyclerView =
            layoutQuality.findViewById<RecyclerView>(R.id.recycler_view_qualities)
        val title = layoutQuality.findViewById<TextView>(R.id.title_qualities)
        title.typeface = face
        // A new adapter is made per dialog, so the click listener below always refers to this
        // call's xModels.
        adapterQuality = QualitiesAdapter(this@FetchUrl, quality)
        recyclerView.layoutManager = LinearLayoutManager(this@FetchUrl, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapterQuality
        adapterQuality?.notifyDataSetChanged()
        adapterQuality?.onItemClickListenerQuality(object : QualitiesAdapter.OnItemClickListenerQuality {
            override fun onItemClick(
                index: Int,
                type: Int,
                progressSizeFile: ProgressBar,
                tvSize: TextView,
                frameLayoutInfo: FrameLayout
            ) {
                // 3 runs MultipleQualityItemClickCoroutine and blocks the click thread until it returns, 2
                // downloads the entry, and 1 plays it while remembering the chosen index.
                when (type) {
                    3 -> {
                        runBlocking {
                            MultipleQualityItemClickCoroutine(
                                this@FetchUrl,
                                frameLayoutInfo,
                                xModels,
                                index,
                                progressSizeFile,
                                tvSize
                            ).run()
                        }
                    }

                    2 -> {
                        // indexQuality is stored before done so that the player intent and the
                        // download label point at this entry.
                        indexQuality = index
                        done(xModels[index], 2)
                    }

                    1 -> {
                        indexQuality = index
                        done(xModels[index], 1)
                    }
                }
            }

        })
    }

    /**
     * Routes a chosen quality: type 1 watches and type 2 downloads. A missing model does nothing,
     * and a model without a URL shows an error dialog.
     */
    private fun done(xModel: XModel?, type: Int) {
        if (xModel != null ) {
            val url = xModel.url
            if (url != null) {
                Log.d(TAG, "url is not null")
                // The episode is marked as watched before either path runs.
                checkWatchedEpisodes()
                if (type == 1) {
                    try {
                        // HLS links and any catalogue other than "anime" always use the in-app
                        // player. Otherwise the switchMXPlayer preference wins, then switchPlayer,
                        // and the chooser dialog is the fallback. If sharedPreferences was never
                        // assigned, reading it throws and the catch picks the fallback.
                        if (url.endsWith(".m3u8")) {
                            watchVideo(xModel)
                        } else if (Common.ANIME != "anime") {
                            watchVideo(xModel)
                        } else {
                            Log.d(TAG, "type == 1")
                            if (sharedPreferences != null) {
                                Log.d(TAG, "sharedPreferences is not null")
                                val switchMXPlayer = sharedPreferences?.getBoolean("switchMXPlayer", false)
                                val switchPlayers = sharedPreferences?.getBoolean("switchPlayer", false)
                                if (switchMXPlayer == null && switchPlayers == null) {

                                    choosePlayers(xModel)

                                } else if (switchMXPlayer!!) {

                                    openWithMXPlayer(xModel)

                                } else if (switchPlayers!!) {

                                    watchVideo(xModel)

                                } else {
                                    choosePlayers(xModel)
                                }
                            } else {
                                choosePlayers(xModel)
                            }
                        }
                    } catch (e: Exception) {
                        Log.d(TAG, "Exception : with watch ${e.message}")
                        if (Common.ANIME == "anime") {
                            choosePlayers(xModel)
                        } else {
                            watchVideo(xModel)
                        }
                    }
                } else {
                    try {
                        Log.d(TAG, "type == 2")
                        // HLS links always go to the in-app download service. For "anime",
                        // switchADM wins, then switchDownload, and the chooser covers the rest;
                        // other catalogues download directly.
                        if (url.endsWith(".m3u8")) {
                            sendDownload(url)
                        } else if (Common.ANIME == "anime") {
                            if (sharedPreferences != null) {
                                Log.d(TAG, "sharedPreferences is not null")
                                val switchADM = sharedPreferences?.getBoolean("switchADM", false)
                                val switchDownload = sharedPreferences?.getBoolean("switchDownload", false)
                                if (switchADM == null && switchDownload == null) {

                                    chooseDownloads(xModel)

                                } else if (switchADM!!) {

                                    downloadWithADM(xModel)

                                } else if (switchDownload!!) {

                                    // The note is shown once per install until dismissed for good,
                                    // and the download starts at the same time without waiting for
                                    // it.
                                    if (!downloadNote) {
                                        downloadNote()
                                        sendDownload(url)
                                    } else {
                                        sendDownload(url)
                                    }
                                } else {
                                    chooseDownloads(xModel)
                                }
                            }
                        } else {
                            sendDownload(url)
                        }
                    } catch (e: Exception) {
                        Log.d(TAG, "Exception : with download ${e.message}")
                        if (Common.ANIME == "anime") {
                            chooseDownloads(xModel)
                        } else {
                            sendDownload(url)
                        }
                    }

                }
            } else {
            val mMaterialStyledDialog = MaterialStyledDialog.Builder(this@FetchUrl)
                Log.d(TAG, "url is null")
            mMaterialStyledDialog.setTitle("حدث خطأ !")
                .setDescription("يرجى المحاولة مرة اخرى")
                .setStyle(Style.HEADER_WITH_ICON)
                .setHeaderDrawable(R.drawable.header_background)
                .setIcon(R.drawable.ic_error)
                .withDialogAnimation(true)
                .setPositiveText("حسناً")
                .onPositive { }
            mMaterialStyledDialog.build().show()
        }
    }
}

    /**
     * Adds "id-idEpisode" to the shared watched list and to the view model, but only for a
     * signed-in user, only when that list exists, and only once per key.
     */
    private fun checkWatchedEpisodes() {
        if (auth!!.currentUser == null) {
            return
        }

        val id = "$id-$idEpisode"

        if (Common.watchedEpisodesList != null && !Common.watchedEpisodesList!!.contains(id)) {
            Common.watchedEpisodesList!!.add(id)
            model.addToWatchedEpisodes(id)
        } else {
            Log.d(TAG, "watchedEpisodesList is null")
        }
    }

    /**
     * Starts the in-app player with every quality entry and the chosen index, so the player can
     * offer the other qualities too; when there is no cookie the extra is the string "null", not
     * an absent value.
     */
    private fun watchVideo(xModel: XModel) {
        dialogQuality.dismiss()

        val intent = Intent(this, PlayerActivity::class.java)

        intent.apply {
            putExtra("name", "$name+$episode")
            putExtra("qualities", qualities)
            putExtra("indexQuality", indexQuality)
            putExtra("url", xModel.url)
            putExtra("skipFrom", skipFrom)
            putExtra("skipTo", skipTo)
            putExtra("id", "$id+$idEpisode")
        }
        Log.d(TAG, "$id+$idEpisode")

        xModel.cookie?.let {
            intent.putExtra("cookie", it)
        } ?: run {
            intent.putExtra("cookie", "null")
        }
        startActivity(intent)
    }

    /**
     * Enqueues the file with the system DownloadManager into the public Downloads folder. If
     * checkPermissions has to ask for storage access first, nothing is enqueued now;
     * onRequestPermissionsResult retries with current_Xmodel once access is granted.
     */
    private fun downloadFile(xModel: XModel) {

        current_Xmodel = xModel
        if (checkPermissions() && current_Xmodel != null) {
            dialogQuality.dismiss()
            try {
                val direct = File(Environment.getExternalStorageState() + "/downloads")
                if (!direct.exists()) {
                    direct.mkdirs()
                }

                // Falls back to a random file name when neither name nor episode is known
                val name = if ((name == null || name == "") && (episode == null || episode == "")) {
                    "${Random().nextInt()}.mp4"
                } else {
                    "${name ?: ""} ${episode ?: ""}.mp4"
                }


                // From API N the request also allows metered networks and does not require
                // charging; older devices get a simpler request with a different destination
                // folder.
                val downloadRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Log.d(TAG, "download N version")
                    DownloadManager.Request(Uri.parse(xModel.url)).setTitle(name)
                        .setDescription("جارٍ التنزيل...").setNotificationVisibility(
                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        ).setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS, name
                        ).setRequiresCharging(false).setAllowedOverMetered(
                            true
                        ).setAllowedOverRoaming(true)

                } else {
                    Log.d(TAG, "download else version")
                    DownloadManager.Request(Uri.parse(xModel.url)).setTitle(name)
                        .setDescription("جارٍ التنزيل...").setNotificationVisibility(
                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        ).setDestinationInExternalPublicDir("/downloads", name)
                        .setAllowedOverRoaming(true)
                }
                // Hosts that need a session get the resolver's cookie as a request header.
                if (current_Xmodel?.cookie != null) {
                    downloadRequest.addRequestHeader("Cookie", current_Xmodel?.cookie)

                }
                val downloadManager: DownloadManager =
                    getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

                downloadManager.enqueue(downloadRequest)

                Toast.makeText(this, "جارٍ التنزيل", Toast.LENGTH_SHORT).show()
                Log.d(TAG, "downloading...")
            } catch (e: Exception) {
                Log.d(TAG, "error:${e.message}")
                Toast.makeText(this, "فشل في التنزيل", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun choosePlayers(xModel: XModel) {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.custom_dialog, null)

        val btnNormal = view.findViewById<Button>(R.id.btn_player)
        val btnMXPlayer = view.findViewById<Button>(R.id.btn_MXPlayer)
        val btnOtherApps = view.findViewById<Button>(R.id.btn_other_apps)
        val title = view.findViewById<TextView>(R.id.title_watch_dialog)

        btnNormal.typeface = face
        btnOtherApps.typeface = face
        btnMXPlayer.typeface = face
        title.typeface = face

        val dialogInterface =
            MaterialStyledDialog.Builder(this).setCustomView(view).setStyle(Style.HEADER_WITH_ICON)
                .setHeaderDrawable(R.drawable.header_background).setIcon(R.drawable.ic_big_play)
                .withDialogAnimation(true).build()
        dialogInterface.show()
        btnNormal.setOnClickListener {
            dialogInterface.dismiss()
            watchVideo(xModel)

        }
        btnMXPlayer.setOnClickListener {
            dialogInterface.dismiss()
            openWithMXPlayer(xModel)
        }
        btnOtherApps.setOnClickListener {
            dialogInterface.dismiss()
            dialogQuality.dismiss()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(xModel.url), "video/*")

            // The cookie is passed under several keys since external players read different ones
            xModel.cookie?.let { cookie ->

                intent.putExtra(
                    "headers", arrayOf(
                        "cookie", cookie
                    )
                )
                intent.putExtra("secure_uri", true)
                intent.putExtra("Cookie", cookie)
                intent.putExtra("Cookies", cookie)
                intent.putExtra("cookie", cookie)
                intent.putExtra("cookies", cookie)
            }
            // External apps are titled by episode, or by the name when no episode is set.
            if (episode != null && episode != "") {
                intent.putExtra("title", episode)
            } else {
                intent.putExtra("title", name)
            }

            startActivity(
                Intent.createChooser(
                    intent, "المشاهدة بواسطة",
                )
            )
        }

    }

    /**
     * Offers four download routes: the in-app download service through sendDownload, the system
     * DownloadManager through downloadFile, the external app behind downloadWithADM, or any app
     * reached through the chooser.
     */
    private fun chooseDownloads(xModel: XModel) {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.custom_download_dialog, null)

        val btn_download = view.findViewById<Button>(R.id.btn_download_dialog)
        val btn_ADM = view.findViewById<Button>(R.id.btn_ADM)
        val btn_others = view.findViewById<Button>(R.id.btn_other_apps_download)
        val title = view.findViewById<TextView>(R.id.title_download_dialog)
        val btnNormal = view.findViewById<TextView>(R.id.btn_normal_download)

        btn_download.typeface = face
        btn_others.typeface = face
        btn_ADM.typeface = face
        title.typeface = face
        btnNormal.typeface = face

        val dialogInterface =
            MaterialStyledDialog.Builder(this).setCustomView(view).setStyle(Style.HEADER_WITH_ICON)
                .setHeaderDrawable(R.drawable.header_background)
                .setIcon(R.drawable.ic_big_download).withDialogAnimation(true).build()

        dialogInterface.show()


        btn_download.setOnClickListener {
            dialogInterface.dismiss()
            // The first in-app download also shows the note unless the user has turned it off.
            if (!downloadNote) {
                downloadNote()
            }
            sendDownload(xModel.url)
        }
        btnNormal.setOnClickListener {
            dialogInterface.dismiss()
            downloadFile(xModel)
        }
        btn_ADM.setOnClickListener {
            dialogInterface.dismiss()
            downloadWithADM(xModel)

        }
        btn_others.setOnClickListener {
            dialogInterface.dismiss()
            dialogQuality.dismiss()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(xModel.url), "download/*")
            xModel.cookie?.let { cookie ->
                intent.putExtra("Cookie", cookie)
                intent.putExtra("Cookies", cookie)
                intent.putExtra("cookie", cookie)
                intent.putExtra("cookies", cookie)
            }
            if (!name.isNullOrEmpty() && episode != null) {
                intent.putExtra("title", "${name} ${episode}.mp4")
                intent.putExtra("Title", "${name} ${episode}.mp4")
                intent.putExtra("name", "${name} ${episode}.mp4")
            }

            startActivity(
                Intent.createChooser(
                    intent, "التنزيل بواسطة"
                )
            )

        }
    }

    /**
     * Opens the link in an external player by explicit component, preferring the pro package when
     * it is installed. When neither package exists, the store page for the ad-supported package
     * opens, and the web store URL is used if no app handles market links.
     */
    private fun openWithMXPlayer(xModel: XModel) {
        val shouldLaunch = appInstalledOrNot("com.mxtech.videoplayer.ad")
        val shouldLaunchLatestMxPlayer = appInstalledOrNot("com.mxtech.videoplayer.pro")

        var packageInfo = "com.mxtech.videoplayer.ad"

        var activityClass = "com.mxtech.videoplayer.ad.ActivityScreen"

        if (shouldLaunch || shouldLaunchLatestMxPlayer) {
            try {
                // The pro version is preferred when installed
                if (shouldLaunchLatestMxPlayer) {
                    packageInfo = "com.mxtech.videoplayer.pro"
                    activityClass = "com.mxtech.videoplayer.ActivityScreen"
                }

                dialogQuality.dismiss()
                val intent = Intent(Intent.ACTION_VIEW)

                intent.setDataAndType(
                    Uri.parse(
                        xModel.url
                    ), "application/x-mpegURL"
                )
                intent.setPackage(packageInfo)
                intent.setClassName(
                    packageInfo, activityClass
                )

                xModel.cookie?.let { cookie ->
                    intent.putExtra(
                        "headers", arrayOf(
                            "cookie", cookie
                        )
                    )
                    intent.putExtra("secure_uri", true)
                }
                if (episode != null && episode != "") {
                    intent.putExtra("title", episode)
                } else {
                    intent.putExtra("title", name)
                }
                startActivity(intent)

            } catch (e: Exception) {
                Log.d("errorMx", e.fillInStackTrace().message.toString())
            }

        } else {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageInfo")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=$packageInfo"
                        )
                    )
                )

            }
        }


    }

    // download link
    private fun downloadWithADM(xModel: XModel) {
        // Starts the download with the external app by package, choosing pay first, then old when
        // the free one is absent, and free otherwise. Example: with free and pay both installed,
        // pay is used. When none is installed, the store page for the free package opens instead.
        var admPackage = "com.dv.adm"
        val free = appInstalledOrNot("com.dv.adm")
        val pay = appInstalledOrNot("com.dv.adm.pay")
        val old = appInstalledOrNot("com.dv.adm.old")
        if (!free && !pay && !old) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + admPackage)))
            } catch (ex: ActivityNotFoundException) {
                startActivity(
                    Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + admPackage))
                )
            }
        } else {
            if (pay) {
                admPackage = "com.dv.adm.pay"
            } else if (!free) {
                admPackage = "com.dv.adm.old"
            }
            try {
                dialogQuality.dismiss()
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(Uri.parse(xModel.url), "application/x-mpegURL")
                intent.setPackage(admPackage)
                if (xModel.cookie != null) {
                    intent.putExtra("Cookie", xModel.cookie)
                    intent.putExtra("Cookies", xModel.cookie)
                    intent.putExtra("cookie", xModel.cookie)
                    intent.putExtra("cookies", xModel.cookie)
                }
                if (!name.isNullOrEmpty() && episode != null) {
                    val text = "$name $episode"
                    intent.putExtra("title", "$text.mp4")
                    intent.putExtra("Title", "$text.mp4")
                }
                startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A package counts as installed when getPackageInfo finds it; NameNotFoundException means it
     * is absent.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        var app_installed: Boolean
        app_installed = try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return app_installed
    }

    //check permission
    private fun checkPermissions(): Boolean {
        // From Android Q, public Downloads need no storage permission. Below that, a missing grant
        // triggers a request with code 1000 and false is returned, and the answer arrives in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return true

            val result = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val listPermissionsNeeded = ArrayList<String>()
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            if (listPermissionsNeeded.isNotEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toTypedArray(), 1000)
            } else {
                return true
            }

        return false
    }

    /*
   * result permission users
   * */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1000) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // current_Xmodel was set by downloadFile just before the request, so the retry
                // uses the same model.
                downloadFile(current_Xmodel!!)
            } else {
                Toast.makeText(this, "أنت بحاجة للسماح لهذا الإذن !", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /*
    * check file size
    * */
     internal suspend fun checkFileSize(
        xModel: XModel,
        progressSizeFile: ProgressBar,
        tvSize: TextView
    ) {
        // This returns as soon as the work is launched. Results reach tvSize and progressSizeFile
        // from the checkFileSize extension.
        fileSizeScope.launch(Dispatchers.IO) {
            checkFileSize(xModel, tvSize, progressSizeFile)
        }
    }

    /*
    * calculate file size
    * */
    internal fun calculateFileSize(size: Long): String {
        // Picks the unit from the base-1024 logarithm of the size. Example: 1,572,864 bytes gives
        // log ≈ 2.06, so group 2 and 1,572,864 / 1024² = 1.5, printed as "1.5 MB". Zero or
        // negative sizes return "0".
        if (size <= 0)
            return "0"
        val units = arrayOf("B", "kB", "MB", "GB", "TB")
        val digitGroups =
            (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(
            size / 1024.0.pow(digitGroups.toDouble())
        ) + " " + units[digitGroups]
    }

    /*
    * get url google drive
    * */
    internal suspend fun getUrlGD(
        url: String, progress: AlertDialog,
        iconGreenDone: ImageView,
        iconRedError: ImageView
    ) {
        // This returns without waiting, and getUrlGd reports back through the dialog and
        // icons.
        getUrlGoogleScope.launch(Dispatchers.IO) {
            getUrlGd(url, progress, this@FetchUrl, iconGreenDone, iconRedError)
        }
    }

    /*
    * change color button to Accent color
    * */
    internal fun changeColorButtonServerAF() {
        // The two-argument getColor exists from API M; older devices use the deprecated
        // one-argument form.
        if (btnGetServerAF != null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                btnGetServerAF!!.setBackgroundColor(resources.getColor(R.color.colorAccent, null))
            } else {
                btnGetServerAF!!.setBackgroundColor(resources.getColor(R.color.colorAccent))
            }
    }

    /*
    * show dialog for select other quality
    * */
    internal fun showDialogQuality(models: ArrayList<XModel>, size: Long?) {

        // Picker for a resolved link: a single label is taken from the tapped server's label, with
        // "HD" when there is none or it is "null". Type 3 shows the size passed in instead of
        // fetching it.
        if (isFinishing) return

        dialogQuality.show()
        val rv_quality = layoutQuality.findViewById<RecyclerView>(R.id.recycler_view_qualities)
        val titleQuality = layoutQuality.findViewById<TextView>(R.id.title_qualities)

        titleQuality.typeface = face

        val getQuality = quality
        val models_quality = ArrayList<String>()
        if (getQuality != null && getQuality.isNotEmpty() && serverPosition >= 0) {
            if (getQuality[serverPosition] == "null") {
                models_quality.add("HD")
            } else {
                models_quality.add(getQuality[serverPosition])
            }
        } else {
            models_quality.add("HD")
        }

        qualities.clear()
        for (i in models.indices) {
            qualities.add("${models[i].url}+q=${models_quality[i]}")
        }

        adapterQuality = QualitiesAdapter(this, models_quality)
        rv_quality.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_quality.adapter = adapterQuality
        adapterQuality?.notifyDataSetChanged()

            adapterQuality?.onItemClickListenerQuality(object : QualitiesAdapter.OnItemClickListenerQuality {

                override fun onItemClick(
                    position: Int,
                    type: Int,
                    progressSizeFile: ProgressBar,
                    tvSize: TextView,
                    frameLayoutInfo: FrameLayout
                ) {
                    when (type) {
                        1 -> {
                            indexQuality = position
                            done(models[indexQuality], 1)
                        }
                        2 -> {
                            indexQuality = position
                            done(models[indexQuality], 2)
                        }
                        3 -> {
                            try {
                                progressSizeFile.visibility = View.INVISIBLE
                                frameLayoutInfo.isEnabled = false
                                // A null size leaves the size text as it was.
                                size?.let {
                                    val sizeFile = calculateFileSize(it)
                                    tvSize.text = sizeFile
                                }
                            } catch (e: Exception) {

                            }
                        }
                    }
                }
            })
    }

    /*
  * for get url yandex
  * */
    internal fun getUrlYandex(
        url: String, progress: AlertDialog,
        iconGreenDone: ImageView,
        iconRedError: ImageView
    ) {

        // Builds the Yandex Disk public-resource download endpoint with the shared link as
        // public_key. requestUrlYandex only enqueues a Volley request, and its callbacks run
        // updateUiYandex.
        val urlYandex =
            "https://cloud-api.yandex.net/v1/disk/public/resources/download?public_key=$url"
        getUrlYandexScope.launch(Dispatchers.IO) {
            requestUrlYandex(this@FetchUrl, urlYandex, progress, iconGreenDone, iconRedError)
        }
    }

    /*
  * for update ui from yandex
  * */
    internal fun updateUiYandex(
        urlDownload: String, progress: AlertDialog,
        iconGreenDone: ImageView? = null,
        iconRedError: ImageView? = null
    ) {
        // The string "null" means no link was found: the URL is recorded as failed and the row
        // turns red. Any other value becomes a single "Normal" entry shown with the same picker
        // used for MediaFire.
        try {
            progress.dismiss()
            if (urlDownload == "null") {
                if (!errorUrls!!.contains(selectUrl)) {
                    Log.d(TAG, "add to list: $selectUrl")
                    errorUrls!!.add(selectUrl)
                    if (checkCountErrors() && btnGetServerAF != null) {
                        isBtnGetServerAFEnabled = true
                        changeColorButtonServerAF()
                    }
                }

                if (iconGreenDone != null && iconRedError != null) {
                    iconGreenDone.visibility = View.INVISIBLE
                    iconRedError.visibility = View.VISIBLE
                }

            } else {
                //region show
                if (iconGreenDone != null && iconRedError != null) {
                    iconGreenDone.visibility = View.VISIBLE
                    iconRedError.visibility = View.INVISIBLE
                }

                val models = ArrayList<XModel>()
                val model = XModel()
                model.quality = "Normal"
                model.url = urlDownload
                models.add(model)

                showDialogQualityMediaFire(models)
                //endregion show
            }
        } catch (e: Exception) {
        }
    }

    /*
    * for get Url MediaFire
    * */
    internal suspend fun getUrlMediaFire(
        url: String, progress: AlertDialog,
        iconGreenDone: ImageView,
        iconRedError: ImageView
    ) {

        // This returns without waiting, and getUrlMediaFire reports back through the dialog
        // and icons.
        getUrlMFScope.launch(Dispatchers.IO) {
            getUrlMediaFire(url, this@FetchUrl, progress, iconGreenDone, iconRedError)
        }
    }

    /*
    * show dialog for select other quality MediaFire
    * */
    internal fun showDialogQualityMediaFire(models: java.util.ArrayList<XModel>) {

        // Same picker as showDialogQuality, but a size tap runs checkFileSizeFromClick, which is
        // given the models and the tapped position.
        if (isFinishing) return
        dialogQuality.show()
        val rv_quality = layoutQuality.findViewById<RecyclerView>(R.id.recycler_view_qualities)
        val titleQuality = layoutQuality.findViewById<TextView>(R.id.title_qualities)

        titleQuality.typeface = face

        val getQuality = quality
        val model_quality = ArrayList<String>()

        if (getQuality != null && getQuality.isNotEmpty() && serverPosition >= 0) {
            if (getQuality[serverPosition] == "null") {
                model_quality.add("HD")
            } else {
                model_quality.add(getQuality[serverPosition])
            }
        } else {
            model_quality.add("HD")
        }

        qualities.clear()
        for (i in models.indices) {
            qualities.add("${models[i].url}+q=${model_quality[i]}")
        }

        adapterQuality = QualitiesAdapter(this, model_quality)
        rv_quality.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_quality.adapter = adapterQuality
        adapterQuality?.notifyDataSetChanged()

            adapterQuality?.onItemClickListenerQuality(object : QualitiesAdapter.OnItemClickListenerQuality {
                override fun onItemClick(
                    position: Int,
                    type: Int,
                    progressSizeFile: ProgressBar,
                    tvSize: TextView,
                    frameLayoutInfo: FrameLayout
                ) {
                    when (type) {
                        1 -> {
                            indexQuality = position
                            done(models[indexQuality], 1)
                        }

                        2 -> {
                            indexQuality = position
                            done(models[indexQuality], 2)
                        }

                        3 -> {
                            // The click handler waits here until checkFileSizeFromClick completes.
                            runBlocking {
                                checkFileSizeFromClick(
                                    frameLayoutInfo,
                                    models,
                                    position,
                                    progressSizeFile,
                                    tvSize
                                )
                            }

                        }
                    }
                }
            })

    }

    /**
     * Files one report per user per episode under contact/reports/reports-episodes/<id-idEpisode>.
     * An existing reported_by/<uid> document means the user already reported it. Otherwise the
     * user's entry is written first, then the episode document is updated. The send button comes
     * back as soon as the user's entry is saved, without waiting for the episode counter.
     */
    private fun sendProblem(message: String, dialog: AlertDialog, progressBar: ProgressBar, btnSend: Button) {
        if (auth.currentUser == null) {
            return
        }
        progressBar.visibility = View.VISIBLE
        btnSend.isEnabled = false
        btnSend.visibility = View.GONE
        // Stays the string "null" only when no user exists; a signed-in user without an email
        // stores null.
        var firebaseUserEmail: String? = "null"
        if (auth.currentUser != null) {
            firebaseUserEmail =auth.currentUser!!.email
        }
        val reportEpisodeRef = db.collection("contact")
            .document("reports")
            .collection("reports-episodes")
            .document("$id-$idEpisode")
        val userReportRef = reportEpisodeRef.collection("reported_by").document(auth.currentUser!!.uid)
        userReportRef.get().addOnSuccessListener { userReportDoc ->
            if (userReportDoc.exists()) {
                progressBar.visibility = View.GONE
                dialog.dismiss()
                Toast.makeText(this, "لقد قمت بإبلاغنا من قبل!", Toast.LENGTH_SHORT).show()
            } else {
                userReportRef.set(
                    mapOf(
                        "report_time" to FieldValue.serverTimestamp(),
                        "uid" to auth.currentUser!!.uid,
                        "email" to firebaseUserEmail,
                        "message" to message
                    )
                ).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        reportEpisodeRef.update(
                            mapOf(
                                "last_report_time" to FieldValue.serverTimestamp(),
                                "message" to message,
                                "total_reports" to FieldValue.increment(1)
                            )
                        ).addOnFailureListener { e ->
                            // The episode report document does not exist yet, so create it
                            if (e.message.toString().contains("No document")) {
                                // A set with FieldValue.increment on a missing document starts the
                                // counter at 0, so the first report gives total_reports = 1.
                                reportEpisodeRef.set(
                                    mapOf(
                                        "report_time" to FieldValue.serverTimestamp(),
                                        "last_report_time" to FieldValue.serverTimestamp(),
                                        "id_document" to "$id-$idEpisode",
                                        "id" to id,
                                        "id_episode" to idEpisode.toString(),
                                        "title" to "$name $episode",
                                        "total_reports" to FieldValue.increment(1)
                                    )
                                )
                            }
                        }
                        btnSend.isEnabled = true
                        btnSend.visibility = View.VISIBLE
                        mMessage = message
                        progressBar.visibility = View.GONE
                        Toast.makeText(this, "تم الارسال", Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                    } else {
                        progressBar.visibility = View.GONE
                        btnSend.isEnabled = true
                        btnSend.visibility = View.VISIBLE
                        Toast.makeText(this, "حدث خطأ في الارسال حاول مرة اخرى !", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }.addOnFailureListener {
            progressBar.visibility = View.GONE
            btnSend.isEnabled = true
            btnSend.visibility = View.VISIBLE
            Toast.makeText(this, "حدث خطأ في الارسال حاول مرة اخرى !", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showDialogLogin() {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(R.layout.login_alert_dialog, null)
        val btnLogin = layout.findViewById<Button>(R.id.btn_login_dialog)
        val text = layout.findViewById<TextView>(R.id.text_login_dialog)
        text.text = "للإبلاغ يجب عليك تسجيل الدخول"

        dialogBuilder.setView(layout)
        val dialog = dialogBuilder.create()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        btnLogin.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this, LoginActivity::class.java))
        }

    }

    private fun showDialogReport() {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(R.layout.layout_report, null)
        val btnSend = layout.findViewById<Button>(R.id.btn_send_report)
        val edReport = layout.findViewById<EditText>(R.id.ed_report)
        val txtReport = layout.findViewById<TextView>(R.id.text_report)
        val progress = layout.findViewById<ProgressBar>(R.id.progress_report)
        dialogBuilder.setView(layout)

        val typeface = Typeface.createFromAsset(assets, "fonts/arabic_kufi.ttf")
        txtReport.typeface = typeface
        btnSend.typeface = typeface

        txtReport.text = "يرجى كتابة المشكلة وارسالها وسيتم إصلاح المشكلة في اسرع وقت ممكن .\nيرجى عدم تكرار التبليغ"

        val dialog = dialogBuilder.create()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        btnSend.setOnClickListener {
            // The isBlank check also covers empty text, so whitespace-only input is refused with a
            // toast as well.
            if (edReport.text.toString().isNotEmpty() && !edReport.text.toString().isBlank()) {
                sendProblem(edReport.text.toString(), dialog, progress, btnSend)
            } else {
                Toast.makeText(this , "يرجى كتابة المشكلة" , Toast.LENGTH_SHORT).show()
            }
        }

    }



    /**
     * Explains where in-app downloads appear. The negative button stores "downloadNote" = true,
     * creating sharedPreferences first if onCreate could not assign it, and also sets the
     * in-memory flag so the note stops appearing during this visit.
     */
    private fun downloadNote() {
        Log.d(TAG, "downloadNote")
        val style = MaterialStyledDialog.Builder(this)
            .setTitle("ملاحظة")
            .setDescription("عند اختيارك التنزيل بواسطة انمي فاير ستظهر التنزيلات على تطبيق انمي فاير فقط لمشاهدة التنزيلات انتقل الى صفحة المزيد ثم التنزيلات .")
            .setStyle(Style.HEADER_WITH_ICON)
            .setHeaderDrawable(R.drawable.header_background)
            .setIcon(R.drawable.ic_error)
            .withDialogAnimation(true)
            .setPositiveText("حسناً")
            .setNegativeText("عدم الإظهار مرة اخرى")
            .onPositive { }
            .onNegative {
                if (this::sharedPreferences.isInitialized) {
                    try {
                        val editor = sharedPreferences.edit()

                        editor.putBoolean("downloadNote", true).apply()
                        editor.apply()
                    } catch (err: Exception) {
                        Log.d(TAG, err.message.toString())
                    }

                } else {
                    try {
                        sharedPreferences = getSharedPreferences("save", MODE_PRIVATE)

                        val editor = sharedPreferences.edit()

                        editor.putBoolean("downloadNote", true).apply()
                        editor.apply()
                    } catch (err: Exception) {
                        Log.d(TAG, err.message.toString())
                    }
                }
                downloadNote = true
            }
            .build()

        style.show()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.servers_menu, menu)
        return true
    }

    /**
     * The report item requires a signed-in user and shows the login dialog otherwise. Comments
     * open fragment 17 keyed by "id-idEpisode" for episodes, or by the bare id for movies.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.backEp -> {
                backEp()
                return true
            }
            R.id.nextEp -> {
                nextEp()
                return true
            }

            R.id.report_server -> {
                if (auth.currentUser == null) {
                    showDialogLogin()
                } else {
                    showDialogReport()
                }

                return true
            }

            R.id.serverBntComment -> {
                if (type != "Movie" && type != "m") {
                    val intent = Intent(this, ActivityFragment::class.java)
                    intent.putExtra("fragment", 17)
                    intent.putExtra("idComments", "$id-$idEpisode")
                    intent.putExtra("idAnime", id)
                    intent.putExtra("type", type)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, ActivityFragment::class.java)
                    intent.putExtra("fragment", 17)
                    intent.putExtra("idComments", id)
                    intent.putExtra("idAnime", id)
                    intent.putExtra("type", type)
                    startActivity(intent)
                }
                return true
            }

            else -> {
                return false
            }
        }
    }
@SuppressLint("UseRequireInsteadOfGet")
private fun nextEp() {

    // Opens the same screen for the next episode and finishes this one, so the back stack holds
    // one server screen. No upper bound is checked here; setRecyclerView hides the menu item on
    // the last episode.
    val intent = Intent(this, FetchUrl::class.java)
    intent.putExtra("name", name)
    intent.putExtra("type", type)
    intent.putExtra("id", id)
    intent.putExtra("idEpisode", this.idEpisode + 1)
    intent.putExtra("image", this.image)
    intent.putExtra("countEpisode", this.countEpisode)
    if (position != null){
        intent.putExtra("position", position!! + 1)
    }else{
        intent.putExtra("position", 0)
    }

    startActivity(intent)
    finish()

    }
    @SuppressLint("UseRequireInsteadOfGet")
    private fun backEp() {

        // Mirror of nextEp for the previous episode; setRecyclerView hides this item on episode 1
        // and below.
        val intent = Intent(this, FetchUrl::class.java)
        intent.putExtra("name", name)
        intent.putExtra("type", type)
        intent.putExtra("id", id)
        intent.putExtra("idEpisode", this.idEpisode - 1)
        intent.putExtra("image", this.image)
        intent.putExtra("countEpisode", this.countEpisode)
        if (position != null){
            intent.putExtra("position", position!! - 1)
        }else{
            intent.putExtra("position", 0)
        }

        startActivity(intent)
        finish()

    }

    /**
     * Loads ANIME/<id>/episodes/<idEpisode> on the IO scope and switches to Main for the UI. A
     * signed-in user with switchEnableViews on, which defaults to true, has the episode counted
     * once per session through EpisodesFragment.watchedEpisodes.
     */
    private fun getEpisode() {
        binding.layoutReloadTvServers.visibility = View.GONE
        binding.progressServers.visibility = View.VISIBLE

        if (auth.currentUser != null && sharedPreferences != null && EpisodesFragment.watchedEpisodes != null) {
            try {
                if (sharedPreferences?.getBoolean("switchEnableViews", true)!! && EpisodesFragment.watchedEpisodes?.contains("$id-$idEpisode") == false) {
                    modelEpisode.addEpisode(id, idEpisode.toString())
                    EpisodesFragment.watchedEpisodes?.add("$id-$idEpisode")
                }
            } catch (_: Exception) {

            }
        }
        getEpisodeScope.launch {
            try {
                val doc = db.collection(Common.ANIME).document(id)
                val mSubRef = doc.collection("episodes").document("$idEpisode")
                val snapshot = mSubRef.get().await()

                // A missing episode document makes this throw, so it goes to showEpisodeError
                // like any other failure.
                val seasons = snapshot.toObject(ItemSeasons::class.java)!!
                // Assigned on the IO thread before the Main switch, so onRateEpisodeClick can use
                // it once the load completes.
                itemEpisode = seasons

                withContext(Dispatchers.Main) {
                    loadEpisode(seasons)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showEpisodeError(e)
                }
            }
        }
    }
    fun showRating(itemEpisode: ItemSeasons) {
        // US symbols force "." as the decimal separator. "#.##" rounds values from 9.995 upward to
        // "10", so when the raw value contains "9." the text reads "9.99/10" instead of a full
        // score. Example: 9.996 gives "9.99/10", while 10.0 gives "10/10".
        val decimalFormatSymbols = DecimalFormatSymbols(Locale.US)
        var ratingEpisode: String =
            DecimalFormat("#.##", decimalFormatSymbols).format(itemEpisode.average_ratings.toDouble())
        if (ratingEpisode == "10") {
            ratingEpisode = if (itemEpisode.average_ratings.toString().contains("9.")) {
                "9.99/10"
            } else {
                "$ratingEpisode/10"
            }
        } else {
            ratingEpisode = "$ratingEpisode/10"
        }
        val ratingText = "$ratingEpisode من (${itemEpisode.rating_count} شخص)"
        binding.tvRatingEpisodeAndUsers.text = ratingText

    }
    // The jwplayer link (without its quality suffix) comes first; URLs of CalreTra servers are moved to the front.
    fun checkUrlServer(urls: ArrayList<String>, jwplayer: String?): ArrayList<String> {
        // Each URL whose text contains an ANIME_FIRE host is inserted at index 0, which puts the
        // matches first in reverse order. Example: [a, b, c] with a and c matching gives [c, a,
        // b]. Lists of 1 to 5 hosts are checked in full, while any other size checks only the
        // first host.
        val urls2 = ArrayList<String>()
        if (jwplayer != null) {
            try {
                urls2.add(jwplayer.split("+q=").get(0))
            } catch (_: Exception) {
                urls2.add(jwplayer)
            }
        }
        for (i in 0..urls.lastIndex) {
            val url = urls.get(i)
            when (Common.ANIME_FIRE.size) {
                1 -> {
                    Log.d(TAG, "AF size: 1")
                    if (url.contains(Common.ANIME_FIRE[0])) urls2.add(0, url) else urls2.add(url)
                }

                2 -> {
                    Log.d(TAG, "AF size: 2")
                    if (!url.contains(Common.ANIME_FIRE[0]) && !url.contains(Common.ANIME_FIRE[1])) urls2.add(
                        url
                    ) else urls2.add(0, url)
                }

                3 -> {
                    Log.d(TAG, "AF size: 3")
                    if (!url.contains(Common.ANIME_FIRE[0]) && !url.contains(Common.ANIME_FIRE[1]) && !url.contains(
                            Common.ANIME_FIRE[2]
                        )
                    ) urls2.add(url) else urls2.add(0, url)
                }

                4 -> {
                    Log.d(TAG, "AF size: 4")
                    if (!url.contains(Common.ANIME_FIRE[0]) && !url.contains(Common.ANIME_FIRE[1]) && !url.contains(
                            Common.ANIME_FIRE[2]
                        ) && !url.contains(
                            Common.ANIME_FIRE[3]
                        )
                    ) {
                        urls2.add(url)
                    } else {
                        urls2.add(0, url)
                    }
                }

                5 -> {
                    Log.d(TAG, "AF size: 5")
                    if (!url.contains(Common.ANIME_FIRE[0]) && !url.contains(Common.ANIME_FIRE[1]) && !url.contains(
                            Common.ANIME_FIRE[2]
                        ) && !url.contains(Common.ANIME_FIRE[3]) && !url.contains(Common.ANIME_FIRE[4])
                    ) urls2.add(url) else urls2.add(0, url)
                }

                else -> {
                    Log.d(TAG, "AF size: else")
                    if (url.contains(Common.ANIME_FIRE[0])) urls2.add(0, url) else urls2.add(url)

                }
            }
        }
        return urls2
    }

    // Puts each quality label at the position its URL took after checkUrlServer.
    internal fun alignQualities(original: List<String>, reordered: List<String>, labels: ArrayList<String>): ArrayList<String> {
        // For each reordered URL, the first unused equal URL in the original list gives the label
        // index; the used flags let duplicate URLs map to separate labels. If a URL cannot be
        // found, the labels come back unchanged, and a missing label becomes "null".
        val used = BooleanArray(original.size)
        val aligned = ArrayList<String>()
        for (url in reordered) {
            val j = original.indices.firstOrNull { !used[it] && original[it] == url } ?: return labels
            used[j] = true
            aligned.add(labels.getOrElse(j) { "null" })
        }
        return aligned
    }

    fun setRecyclerView() {
        Log.d(TAG, "setRecyclerView")
        // Common.lastViews remembers the last type+id+episode written, so reopening the same item
        // does not write "last viewed" again.
        if (auth.currentUser != null && (type + id + episode != Common.lastViews)) {
            Log.d(TAG, "setRecyclerView 2")
            Common.lastViews = type + id + episode
            updateLastViews()
        }

        val context = this
        val layoutManagerServers = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerViewServers.layoutManager = layoutManagerServers
        binding.recyclerViewServers.isNestedScrollingEnabled = false
        // With no urls the list stays empty and no click handler is attached, but the episode menu
        // items below are still updated.
        urls?.let {

            isLoadedEpisode = true
            // urlsSize must be set before displayServers, because displayServers calls
            // checkCountErrors, which reads it.
            urlsSize = it.size
            adapter = ServersUrlAdapter(context, it)
            binding.recyclerViewServers.adapter = adapter
            displayServers()


            adapter.onItemClickListener(object : ServersUrlAdapter.OnItemClickListener {
                @SuppressLint("RestrictedApi")
                override fun onItemClick(urls: String, iconDone: ImageView, iconError: ImageView, position: Int) {
                    // The position and the row's icons are stored first, because every resolver
                    // callback reads them later.
                    serverPosition = position
                    iconGreenDone = iconDone
                    iconRedError = iconError
                    if (Common.isInternetAvailable(this@FetchUrl)) {



                        // These flags are recomputed on every tap, so they always describe the
                        // last tapped URL.
                        isGoogleDrive = urls.contains("drive.google.com")
                        isPhotosGoogle = urls.contains("photos.google")
                        isMediafire = urls.contains("mediafire.com")
                        var isContains = false

                        if (isMediafire) {
                            urlMediafire = urls
                        }


                        // a server listed as down is marked as failed without loading it
                        if (Common.downServers != null) {
                            for (i in Common.downServers!!.indices) {
                                if (urls.contains(Common.downServers!![i])) {
                                    isContains = true
                                }
                            }
                        }
                        if (isContains) {
                            selectUrl = urls
                            try {
                                if (!errorUrls!!.contains(selectUrl)) {
                                    Log.d(TAG, "add to list")
                                    errorUrls!!.add(selectUrl)
                                    if (checkCountErrors() && btnGetServerAF != null) {
                                        isBtnGetServerAFEnabled = true
                                        changeColorButtonServerAF()
                                    }
                                }

                                progrDialog.dismiss()
                                if (iconGreenDone != null) {
                                    iconGreenDone!!.visibility = View.INVISIBLE
                                }
                                if (iconRedError != null) {
                                    iconRedError!!.visibility = View.VISIBLE
                                }
                            } catch (e: Exception) {
                            }

                        } else {
                            try {
                                val srcHost = Uri.parse(urls).host.toString()
                                selectUrl = urls
                                // Results from URLs containing either of these two hosts go
                                // through OnTaskCompletedCoroutine when several qualities come
                                // back.
                                serverWithVPN = urls.contains("ok.ru") || urls.contains("fembed.com")
                                var url2 = ""

                                // The branch order matters: Drive share links are rewritten first,
                                // direct Drive API links next, then jwplayer, ANIME_FIRE hosts,
                                // Yandex and Fembed. Everything else falls through to xGetter with
                                // Common.regex.
                                if (urls.contains("drive.google.com")) {
                                    progrDialog.show()
                                    url2 = fixUrlGoogleDrive(urls)
                                    // fixUrlGoogleDrive returns the string "null" for shapes it
                                    // cannot read, and that is recorded like any other failed
                                    // server.
                                    if (url2 == "null") {
                                        progrDialog.dismiss()
                                        if (!errorUrls!!.contains(selectUrl)) {
                                            Log.d(TAG, "add to list")
                                            errorUrls!!.add(selectUrl)
                                            if (checkCountErrors() && btnGetServerAF != null) {
                                                isBtnGetServerAFEnabled = true
                                                changeColorButtonServerAF()
                                            }
                                        }
                                        if (iconGreenDone != null && iconRedError != null) {
                                            iconGreenDone!!.visibility = View.INVISIBLE
                                            iconRedError!!.visibility = View.VISIBLE
                                        }
                                    } else {
                                        // The rewritten URL is passed inside a Ref.ObjectRef
                                        // holder.
                                        val finalUrl = Ref.ObjectRef<String>()
                                        finalUrl.element = url2
                                        runBlocking { SetRecyclerViewClickCoroutine(this@FetchUrl, finalUrl).run() }
                                    }
                                } else if (urls.contains("googleapis.com/drive")) {
                                    progrDialog.show()
                                    runBlocking { SetRecyclerViewUrlsCoroutine(this@FetchUrl, urls).run() }
                                } else if (urls.contains(Common.jwPlayer)) { // for jwplayer
                                    progrDialog.show()
                                    runBlocking { getUrlGdFromItemClick(urls) }
                                } else if (Common.ANIME_FIRE.contains(srcHost)) {
                                    // The backup host only answers once checkCountErrors has
                                    // unlocked it; until then a toast asks the user to try the
                                    // other servers. Its HLS links skip resolving and open as a
                                    // single MULTI entry.
                                    if (isBtnGetServerAFEnabled) {
                                        if (urls.endsWith(".m3u8")) {
                                            val qualityList = ArrayList<XModel>()
                                            val xModel = XModel()
                                            xModel.setUrl(urls)
                                            xModel.setQuality("MULTI")
                                            qualityList.add(xModel)
                                            multipleQualityDialog(qualityList, true)
                                        } else {
                                            progrDialog.show()
                                            runBlocking {
                                                try {
                                                    // getLinks only launches work on getUrlAFScope and
                                                    // returns at once. This try/catch therefore sees
                                                    // only failures before the launch, such as a null
                                                    // icon. Errors inside fetchLinks are not caught here,
                                                    // and dismissing the dialog on that path is left to
                                                    // fetchLinks.
                                                    getLinksFromItemClick(urls)
                                                } catch (e: Exception) {
                                                    Toast.makeText(
                                                        this@FetchUrl,
                                                        "Error: $e",
                                                        Toast.LENGTH_SHORT
                                                    )
                                                        .show()
                                                    progrDialog.dismiss()
                                                }
                                            }
                                        }
                                    } else {
                                        Toast.makeText(
                                            this@FetchUrl,
                                            "يتم تفعيل السيرفر الاحتياطي عند عطل السيرفرات الأخرى",
                                            Toast.LENGTH_SHORT
                                        ).let {
                                            it.show()
                                        }
                                    }

                                } else if (urls.contains(Common.YANDEX)) {
                                    progrDialog.show()
                                    getUrlYandexFromItemClick(urls)
                                } else if (urls.contains(Common.FEMBED_BASE_LINK)) {
                                    // getFEmbedVideoId returns null for a URL it cannot parse,
                                    // which is reported as a failed server.
                                    val id = getFEmbedVideoId(urls)
                                    if (id != null) {
                                        progrDialog.show()
                                        val idUrl: String = Common.FEMBED_LINK + id
                                        getFembedLinks(idUrl)
                                    } else {
                                        Log.d(TAG, "id null")
                                        progrDialog.dismiss()
                                        updateUIErrorServer()
                                    }
                                } else {
                                    progrDialog.show()
                                    // xGetter.find returns at once; results reach the onFinish
                                    // listener attached in onCreate.
                                    xGetter.find(urls, Common.regex)
                                }
                            } catch (e: Exception) {
                                Log.d(TAG, "error ${e.message}")
                                progrDialog.dismiss()
                            }
                        }
                    } else {
                        Snackbar.make(binding.mainLayoutFetchUrl, "لا يتوفر اتصال بالإنترنت", Snackbar.LENGTH_LONG).show()
                    }
                }
            })
        }

        // countEpisode is compared as text. Example: countEpisode "12" with idEpisode 12 hides
        // next and shows back, and idEpisode 1 of 12 hides back. The items are still null if the
        // menu has not been prepared yet, and then nothing changes.
        if (countEpisode == "1") {
            Log.d(TAG, "countEpisode = 1")
            btnNextEp?.isVisible = false
            btnBackEp?.isVisible = false

        } else if (countEpisode == idEpisode.toString()) {
            Log.d(TAG, "countEpisode = idEpisode")
            btnNextEp?.isVisible = false
            btnBackEp?.isVisible = true
        } else {
            if (idEpisode <=  1) {
                Log.d(TAG, "idEpisode <= 1")
                btnBackEp?.isVisible = false
                btnNextEp?.isVisible = true
            } else {
                Log.d(TAG, "else")
                btnNextEp?.isVisible = true
                btnBackEp?.isVisible = true
            }
        }
    }

    /**
     * Starts fetchLinks on getUrlAFScope and returns without waiting for it.
     */
    suspend fun getLinks(url:String, progress: AlertDialog, iconGreenDone: ImageView, iconRedError: ImageView) {
        getUrlAFScope.launch(Dispatchers.IO) {
            fetchLinks(url, progress, iconGreenDone, iconRedError)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean { // hide and show menu options
        super.onPrepareOptionsMenu(menu)
        try {
            // The item references are captured each time the menu is prepared. A missing nextEp
            // item makes the !! throw, which is logged, and the other items are then not captured.
            btnNextEp = menu!!.findItem(R.id.nextEp)!!
            btnBackEp = menu.findItem(R.id.backEp)
            btnComments = menu.findItem(R.id.serverBntComment)
            btnReportServer =
                menu.findItem(R.id.report_server)
            if (Common.stopWatching) {
                btnComments?.isVisible = false
                btnReportServer?.isVisible = false
            }
            Log.d(TAG, "onPrepareOptionsMenu")
        } catch (e: Exception) {
            Log.d(TAG, "error in onPrepareOptionsMenu: ${e.message}")
        }
        return true
    }

    /**
     * registerForActivityResult has to be called before the activity is started, which this field
     * initializer ensures. Only a denial on API 33+ shows the explanation dialog.
     */
    private val requestPermissionLauncher : ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                // Permission not granted; show alert dialog
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    showAlertNotificationPermission()
            }
        }

    /**
     * Shows the list and optional note, then finds the first row's button after layout. The first
     * row is where checkUrlServer put the backup hosts. The final checkCountErrors call unlocks
     * the backup at once when the list size needs no failures, e.g. two rows.
     */
    private fun displayServers() {
        if (messageEnabled) {
            if (noteColors != "null") {
                when (noteColors) {
                    "red" -> {
                        binding.cardTvNoteServer.setCardBackgroundColor(ContextCompat.getColor(this, R.color.red))
                        binding.tvNoteServer.setTextColor(ContextCompat.getColor(this, R.color.white))
                    }

                    "green" -> {
                        binding.cardTvNoteServer.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green))
                        binding.tvNoteServer.setTextColor(ContextCompat.getColor(this, R.color.white))
                    }

                    "white" -> {
                        binding.cardTvNoteServer.setCardBackgroundColor(ContextCompat.getColor(this, R.color.white))
                        binding.tvNoteServer.setTextColor(ContextCompat.getColor(this, R.color.black))
                    }

                    "colorAccent" -> {
                        binding.cardTvNoteServer.setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
                        binding.tvNoteServer.setTextColor(ContextCompat.getColor(this, R.color.white))
                    }
                }

            }
            binding.cardTvNoteServer.visibility = View.VISIBLE
        }

        binding.recyclerViewServers.visibility = View.VISIBLE
        binding.progressServers.visibility = View.GONE
        // View holders exist only after the RecyclerView lays out, so the lookup is posted to run
        // after that pass; a null holder leaves btnGetServerAF unchanged.
        binding.recyclerViewServers.post(Runnable {
            try {
                val viewHolder: RecyclerView.ViewHolder? =
                    binding.recyclerViewServers.findViewHolderForAdapterPosition(0)
                if (viewHolder == null) {
                    Log.d(TAG, "viewHolder: is null")
                } else {
                    btnGetServerAF =
                        (viewHolder as ServersUrlAdapter.MyServersViewHolder).btnGet
                }
            } catch (e: Exception) {
            }
        })

        if (checkCountErrors()) {
            Log.d(TAG, "checkCountErrors")
            isBtnGetServerAFEnabled = true
            changeColorButtonServerAF()
        }

    }

    internal fun showDialog(title : String, message : String) {
        val dialog = AlertDialog.Builder(this, R.style.MyDialogTheme)
            .setTitle(title).setMessage(message).setPositiveButton(
                R.string.ok
            ) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }.create()
        dialog.show()
    }

    /**
     * Posts to the Fembed source endpoint with 12-second read and connect timeouts. A parsed list
     * is reversed and handed to checkFembedNeedVPN, while a parse failure or network error marks
     * the server as failed.
     */
    private fun getFembedLinks(url : String) {
        val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .readTimeout(12, TimeUnit.SECONDS)
            .connectTimeout(12, TimeUnit.SECONDS)
            .build()

        AndroidNetworking.post(url)
            .setOkHttpClient(okHttpClient)
            .build().getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    Log.d(TAG, response.toString())
                    val json = parseFembed(response.toString())
                    if (json != null) {
                        json.reverse()
                        checkFembedNeedVPN(json)
                    }
                    else
                        updateUIErrorServer()
                }

                override fun onError(anError: ANError) {
                    Log.d(TAG, "error : " + anError.message)
                    updateUIErrorServer()
                }

            })
    }

    /**
     * Takes everything after the first "v" or "f" followed by "/" or "=", then strips "&" and "/".
     * Example: "site.com/v/abc123" gives "abc123". Without a regex match it splits on "/v/", and
     * any exception returns null.
     */
    private fun getFEmbedVideoId(url: String): String? {
        try {
            val pattern: Pattern =
                Pattern.compile("(v|f)(\\/|=)(.+)(\\/|&)?")
            val match: Matcher = pattern.matcher(url)

            return if (match.find()) {
                match.group(3)!!.replace("&|/".toRegex(), "")
            } else {
                url.split("/v/")[1]
            }
        } catch (e: Exception) {
            return null
        }
    }

    private fun checkFembedNeedVPN(vidURL: ArrayList<XModel>) {
        getUrlFembedScope.launch(Dispatchers.IO) {
            checkFembedNeedVpnCoroutine(
                vidURL
            )
        }
    }

    /**
     * Expects {"data": [{"file", "label"}, ...]} and adds each entry through Utils.putModel. A
     * missing "data" key or malformed JSON returns null, while an empty array returns an empty
     * list.
     */
    private fun parseFembed(res: String): ArrayList<XModel>? {
        val models = ArrayList<XModel>()
        try {

            val json = JSONObject(res)
            if (json.has("data")) {
                val list = json.getJSONArray("data")
                val size = list.length()

                for (i in 0 until size) {
                    val jsonObject = list.getJSONObject(i)
                    Utils.putModel(jsonObject.getString("file"), jsonObject.getString("label"), models)
                }
            }
            else{
                return  null
            }

            return models

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Records selectUrl as failed once, unlocks and tints the backup button when checkCountErrors
     * allows it, and always closes the spinner.
     */
    private fun updateUIErrorServer(){
        if(!errorUrls!!.contains(selectUrl)){
            Log.d(TAG, "add to list")
            errorUrls!!.add(selectUrl)
            if (checkCountErrors() && btnGetServerAF != null){
                isBtnGetServerAFEnabled = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    btnGetServerAF!!.setBackgroundColor(resources.getColor(R.color.colorAccent, null))
                else
                    btnGetServerAF!!.setBackgroundColor(resources.getColor(R.color.colorAccent))
            }
        }
        progrDialog.dismiss()
    }

    /**
     * Called by InterstitialSdkInitListener once AppLovin is initialised; onAdLoaded shows the ad.
     */
    fun createInterstitialAd() {
        // A new interstitial is made for each initialization and listens through this activity.
        interstitialAd = MaxInterstitialAd(appLovinUnitId, this)
        interstitialAd.setListener(this)
        interstitialAd.loadAd()
    }

    override fun onAdLoaded(ad: MaxAd?) {
        // The ad is shown as soon as it loads, without waiting for any user action.
        interstitialAd.showAd()
    }

    override fun onAdHidden(ad: MaxAd?) {
        Log.d(TAG, "Interstitial ad is hidden.")
    }

    override fun onAdClicked(ad: MaxAd?) {

    }

    /**
     * A failed MAX load falls back to a StartApp interstitial, and an error there is ignored.
     */
    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        Log.d(TAG, "onAdLoadFailed: ${error?.code} --- ${error?.message} ")

        try {
            StartAppAd.showAd(this)
        } catch (e: Exception) {
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        Log.d(TAG, "onAdDisplayFailed")
        try {
            StartAppAd.showAd(this)
        } catch (e: Exception) {
        }

    }

    override fun onAdDisplayed(ad: MaxAd?) {

    }

    /**
     * requestQueue is lateinit, so it must be assigned before the activity is destroyed, or
     * reading it here throws.
     */
    override fun onDestroy() {
        // Cancelling the scopes stops pending resolver jobs, but callbacks already on the main
        // queue can still run, which is why they check isFinishing. cancelAll(TAG) matches the tag
        // set in requestUrlYandex.
        super.onDestroy()
        getEpisodeScope.cancel()
        xGetterScope.cancel()
        fileSizeScope.cancel()
        getUrlGoogleScope.cancel()
        getUrlMFScope.cancel()
        getUrlAFScope.cancel()
        getUrlFembedScope.cancel()
        getUrlYandexScope.cancel()
        requestQueue.cancelAll(TAG)
        Log.d(TAG, "onDestroy")
    }

    /**
     * The positive button asks again through requestPermissionLauncher, and a second denial brings
     * this dialog back from the launcher callback.
     */
    private fun showAlertNotificationPermission(){
        val dialog = AlertDialog.Builder(this, R.style.MyDialogTheme)
            .setTitle("منح الإذن")
            .setMessage("يرجى منح الإذن للتطبيق بإظهار شريط تقدم التنزيل, أو انتقل الى إعدادات جهازك> التطبيقات> ثم اختر تطبيق Calretra وقم بتفعيل الإشعارات.")
            .setPositiveButton("منح الإذن"
            ) { _, _ ->
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
            .setNegativeButton(
                R.string.close
            ) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }.create()
        dialog.show()
    }

    /**
     * Both branches launch the same request, so the rationale case changes nothing. The return
     * value is true only when permission was already granted; a new answer arrives in
     * requestPermissionLauncher's callback.
     */
    private fun askNotificationPermission(): Boolean {
        Log.d("deagf", "askNotificationPermission")
        var isGranted = false
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            isGranted = true
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {

            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        return isGranted
    }

    /**
     * Continues the Unity chain started in onCreate: once initialized, the interstitial unit is
     * loaded and then shown from loadListener.
     */
    override fun onInitializationComplete() {
        Log.d(TAG, "onInitializationComplete")
        displayInterstitialAd()
    }

    override fun onInitializationFailed(
        p0: UnityAds.UnityAdsInitializationError?,
        p1: String?
    ) {
        Log.d(TAG, "onInitializationFailed: ${p0?.name}")
    }

    private fun displayInterstitialAd(){
        // Loading only starts the request; showing happens in loadListener.onUnityAdsAdLoaded.
        UnityAds.load(unityAdUnitId, loadListener)
    }
}

/**
 * Asks the Yandex Disk public API for the download link of a shared file ("href" of its answer).
 * Volley answers on the main thread; a failure or an answer without a link reaches updateUiYandex as "null".
 */
fun requestUrlYandex(x: FetchUrl, urlYandex: String, progress: AlertDialog, iconGreenDone: ImageView, iconRedError: ImageView) {
    // The request is stored on the activity's jsonObjectRequest field, so each call replaces the
    // previous reference.
    x.jsonObjectRequest = JsonObjectRequest(Request.Method.GET, urlYandex, null,
        { response -> x.updateUiYandex(response.optString("href", "null"), progress, iconGreenDone, iconRedError) },
        { x.updateUiYandex("null", progress, iconGreenDone, iconRedError) })
    // The tag lets onDestroy cancel this request together with any other request made for this
    // screen.
    x.jsonObjectRequest.setTag(x.TAG)
    x.requestQueue.add(x.jsonObjectRequest)
}
