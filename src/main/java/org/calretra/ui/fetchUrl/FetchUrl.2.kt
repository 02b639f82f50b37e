package org.calretra.ui.fetchUrl

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyInterstitialListener
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.applovin.mediation.MaxAdListener
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.startapp.sdk.adsbase.StartAppAd
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.xpero.ugetter.LowCostVideo
import com.xpero.ugetter.Model.XModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.calretra.R
import org.calretra.Utils.Common.ANIME_FIRE
import org.calretra.Utils.Common.COMMENTS_ENABLED
import org.calretra.Utils.Common.JWPLAYER
import org.calretra.Utils.Common.STATUS_ADS
import org.calretra.Utils.Common.appLovinUnitId
import org.calretra.Utils.Common.isInternetAvailable
import org.calretra.Utils.Common.mediationAds
import org.calretra.Utils.Common.reduceAds
import org.calretra.Utils.Common.stopWatching
import org.calretra.databinding.ActivityFetchUrlBinding
import org.calretra.viewModel.ViewModelEpisodeAdapterNew

class FetchUrl:AppCompatActivity(), MaxAdListener, IUnityAdsInitializationListener{
    lateinit var binding: ActivityFetchUrlBinding
    val TAG :String = """"""
    var selectUrl:String = ""
    private lateinit var xGetter:LowCostVideo
    var urls:ArrayList<String>? = null
    private var qualities:ArrayList<String>?  = null
    private var position:Int?  = null
    private var testMode: Boolean = false
    lateinit var progrDialog: AlertDialog
    private var type:String = ""
    lateinit var requestQueue:RequestQueue
    lateinit var dialogQuality: AlertDialog
    private lateinit var layoutQuality:View
    lateinit var noteColors:String
    var downloadNote:Boolean = false

    var btnComments: MenuItem? = null
    private var btnReportServer: MenuItem? = null
    var episode: String? = null
    private lateinit var face: Typeface
    var idEpisode: Int = 0
    private var isConnect: Boolean = false
    private var isMediafire: Boolean = false
    var jwplayer: ArrayList<String>? = null
    private lateinit var model: FetchUrlViewModel
    private lateinit var modelEpisode: ViewModelEpisodeAdapterNew
    private var name: String? = null
    private var serverWithVPN: Boolean = false
    private var sharedPreferences: SharedPreferences? = null
    private var id: String = ""
    private var image: String = ""
    private var contentID: String = ""
    private var countEpisode: String = ""
    var urlMediafire: String? = null

    var iconGreenDone:ImageView?  = null
    var iconRedError:ImageView?  = null
    var btnGetServerAF: Button?  = null

    private val xGetterScope = CoroutineScope(Dispatchers.Main)
    var errorUrls:ArrayList<String>?  = null
    companion object{
        var isBtnGetServerAFEnabled = false
        var quality:ArrayList<String>? = null
    }
    private val unityGameID = "" // Replace with your Unity Game ID
    private val adColonyAppId = "" // Replace with your AdColony app ID
    private val adColonyZoneId = "" // Replace with your AdColony zone ID

    @SuppressLint("NotifyDataSetChanged", "InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFetchUrlBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // The companion flag outlives the activity, so it is reset on every creation. Otherwise a
        // previous screen's enabled state would carry over.
        isBtnGetServerAFEnabled = false
        model = ViewModelProvider(this)[FetchUrlViewModel::class.java]
        modelEpisode = ViewModelProvider(this)[ViewModelEpisodeAdapterNew::class.java]
        qualities  = arrayListOf()
        errorUrls  = arrayListOf()
        requestQueue = Volley.newRequestQueue(this)

        setSupportActionBar(binding.toolbarFetchUrl)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""


        face = Typeface.createFromAsset(assets, "fonts/font1.ttf")
        val face2 = Typeface.createFromAsset(assets, "fonts/arabic_kufi.ttf")
        try {
            // Mode 0 is MODE_PRIVATE. Failures only get logged, and downloadNote keeps its false
            // default.
            sharedPreferences = getSharedPreferences("save",0)
            downloadNote = sharedPreferences!!.getBoolean("downloadNote",false)
        }
        catch (e:Exception){
            Log.d(TAG,e.message.toString())
        }

        // The contains check keeps repeated creations from adding the same domain to the shared
        // list more than once.
        if (!ANIME_FIRE.contains("animfire.com"))
            ANIME_FIRE.add("animfire.com")

        // Returning here skips creating xGetter and both dialogs, so those lateinit fields stay
        // unset for the rest of this activity's life. The menu items are usually still null this
        // early, which makes the ?. calls no-ops.
        if (stopWatching){
            binding.titleFailedConnect.text = "تم ايقاف المشاهدة مؤقتاً يرجى المحاولة لاحقاً."
            binding.messageFailedConnect.visibility = View.GONE
            binding.btnReloadTvServers.visibility = View.GONE
            binding.layoutReloadTvServers.visibility = View.VISIBLE
            btnComments?.isVisible = false
            btnReportServer?.isVisible = false
            return
        }


        // Ad setup runs 600 ms after creation on the main thread, and any exception it throws is
        // swallowed. btnComments may have been assigned by then, which is why the comments check
        // is repeated inside.
        Handler(Looper.getMainLooper()).postDelayed({
            try {

                if (!COMMENTS_ENABLED && btnComments != null){
                    btnComments?.isVisible = false
                }

                when(mediationAds) {
                    "unity" -> {

// With reduceAds, STATUS_ADS toggles on every open, so the SDK is initialised only every other
// time. For example, 1 → initialise and set 0, then 0 → set 1 without initialising.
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
                        // The unit id is compared against the literal text "null", not a null
                        // reference. That value falls back to StartApp.
                        if (appLovinUnitId != "null"){
                            if (reduceAds){
                                if (STATUS_ADS == 1){
                                    STATUS_ADS = 0

// Set the required configuration settings
                                    AppLovinSdk.getInstance(this@FetchUrl).mediationProvider = AppLovinMediationProvider.MAX
// Initialize the SDK
                                    AppLovinSdk.getInstance(this@FetchUrl).initializeSdk { configuration: AppLovinSdkConfiguration ->
                                        Log.d(TAG, "Sdk internal has finished initialization")
                                    }
                                }
                                else{
                                    STATUS_ADS = 1
                                }
                            }
                            else{
                                AppLovinSdk.getInstance(this@FetchUrl).mediationProvider = AppLovinMediationProvider.MAX
                                AppLovinSdk.getInstance(this@FetchUrl).initializeSdk { configuration: AppLovinSdkConfiguration ->
                                    Log.d(TAG, "Sdk internal has finished initialization")

                                }
                            }
                        }
                        else{
                            StartAppAd.showAd(this@FetchUrl)
                        }

                    }
                    "AdColony" -> {

                        AdColony.configure(this, adColonyAppId, adColonyZoneId)
                        val adColonyInterstitialCallback: AdColonyInterstitialListener = FetchUrlAdColonyListener(this)

                        AdColony.requestInterstitial(adColonyZoneId, adColonyInterstitialCallback)
                    }
                    else -> {
                        StartAppAd.showAd(this@FetchUrl)
                    }
                }
            } catch (e: Exception) {
            }
        },600)

        val dialogProgress = AlertDialog.Builder(this)
        // Not cancelable, so the user cannot dismiss the wait dialog while a link is being
        // resolved. It is closed only from the xGetter callbacks.
        dialogProgress.setCancelable(false)
        val layoutProgress = LayoutInflater.from(this)
        val viewProgress = layoutProgress.inflate(R.layout.layout_progress,null)
        val tv = viewProgress.findViewById<TextView>(R.id.tv_progress_wait)
        tv.typeface = face2
        binding.tvNoteServer.typeface = face2
        dialogProgress.setView(viewProgress)

        progrDialog = dialogProgress.create()
        // The transparent window background lets only the inflated layout show, without the
        // default dialog frame.
        progrDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        layoutQuality = LayoutInflater.from(this).inflate(R.layout.recycler_view_dialog,null)
        val mDialogBuilder = AlertDialog.Builder(this)
        mDialogBuilder.setView(layoutQuality)
        dialogQuality = mDialogBuilder.create()


        xGetter = LowCostVideo(this)
        if (intent.extras != null) {
            try {
                // Any type other than "Movie" or "m" is treated as an episode. A missing type, id,
                // image or countEpisode extra throws on !!, which the catch below turns into a
                // toast and empty name and episode.
                if (intent.getStringExtra("type") != "Movie" && intent.getStringExtra("type") != "m") {
                    name = intent.getStringExtra("name")
                    type = intent.getStringExtra("type")!!
                    id = intent.getStringExtra("id")!!
                    image = intent.getStringExtra("image")!!
                    countEpisode = intent.getStringExtra("countEpisode")!!
                    idEpisode = intent.getIntExtra("idEpisode", 0)


                    position = intent.getIntExtra("position",0)

                    binding.titleToolbarFetchUrl.typeface = face2
                    binding.titleToolbarFetchUrl.text = "الحلقة " + idEpisode
                    saveView(id)
                    getEpisode()

                }

                else {
                    binding.cardRatingEpisode.visibility = View.GONE
                    name = intent.getStringExtra("name")
                    episode = intent.getStringExtra("episode")
                    // This local shadows the urls field, so the result has to be written through
                    // this.urls.
                    val urls = intent.getStringArrayListExtra("urls")
                    // A missing "quality" extra throws here, before type, id or image are read.
                    var qualityWithJwplayer = intent.getStringArrayListExtra("quality")!!


                    type = intent.getStringExtra("type")!!
                    id = intent.getStringExtra("id")!!
                    image = intent.getStringExtra("image")!!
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
                        // When the intent has no "urls" extra, the else branch throws on !!, and
                        // the outer catch handles it.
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
                        // quality lives in the companion object, so it outlives this activity and
                        // is shared by every FetchUrl instance.
                        quality = qualityWithJwplayer

                    }else {
                        this.urls = checkUrlServer(urls!!,null)
                        quality = qualityWithJwplayer
                    }

                    // This branch is only reached when type is "Movie" or "m", so contentID here
                    // is always "m$id".
                    contentID = when {
                        type != "Movie" && type != "m" -> {
                            "t$id"
                        }
                        else -> {
                            "m$id"
                        }
                    }
                    if (episode == "" && name != null && name != ""){
                        binding.titleToolbarFetchUrl.text = name
                    }else {
                        binding.titleToolbarFetchUrl.text = episode
                    }
                    binding.titleToolbarFetchUrl.typeface = face2

                    saveView(id)

                    setRecyclerView()


                }
            } catch (e : java.lang.Exception){
                name = ""
                episode = ""
                Toast.makeText(this,"حدث خطأ !",Toast.LENGTH_SHORT).show()
                Log.d(TAG,"error : ${e.message}")
            }


        }



        xGetter.onFinish(object :LowCostVideo.OnTaskCompleted{

                override fun onError() {
                    // Callbacks can arrive after the activity starts finishing. Skipping them
                    // avoids dismissing dialogs or touching views that are going away.
                    if (!isFinishing) {
                        // Each failing selectUrl is recorded only once, so checkCountErrors sees
                        // distinct failed servers rather than retries.
                        if (!errorUrls!!.contains(selectUrl)){
                            Log.d(TAG,"add to list")
                            errorUrls!!.add(selectUrl)

                            if (checkCountErrors()){
                                if (btnGetServerAF != null){
                                    isBtnGetServerAFEnabled = true
                                    // Resources.getColor with a theme argument exists from API 23.
                                    // Older versions need the deprecated single-argument form.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        btnGetServerAF!!.setBackgroundColor(resources.getColor(R.color.colorAccent, null))
                                    } else {
                                        btnGetServerAF!!.setBackgroundColor(resources.getColor(R.color.colorAccent))
                                    }
                                }

                            }
                        }

                        Log.d("Main_url", "error")
                        // The MediaFire path is taken only when urlMediafire is not the literal
                        // text "null". runBlocking holds the main thread until its block returns.
                        if (isMediafire && urlMediafire != "null") {
                            Log.d(TAG, "getUrlMediaFire")
                            runBlocking {
                                FetchUrlMediaFireTask(this@FetchUrl)
                            }
                        } else {
                            // Dismissing the dialog and switching icons can throw if the views are
                            // gone, so failures are only logged.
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

                override fun onTaskCompleted(vidURL: ArrayList<XModel>?, multiple_quality: Boolean) {
                    if (!isFinishing){
                        if (multiple_quality) {
                            if (vidURL != null) {
                                // For servers flagged as needing VPN, the qualities are processed
                                // by FetchUrlQualityTask on the IO dispatcher. Otherwise the
                                // quality picker opens directly on the main thread.
                                if (serverWithVPN){
                                    xGetterScope.launch(Dispatchers.IO) {
                                        FetchUrlQualityTask(vidURL,this@FetchUrl)
                                    }
                                }
                                else {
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
                                        // Only the first entry is rewritten from https to http. If
                                        // the rewrite throws, the picker is still shown with the
                                        // list as it stands.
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

                            }
                        }
                    }

                }

        })




        binding.btnReloadTvServers.setOnClickListener {
            getEpisode()
        }

        binding.btnAddRatingEpisode.setOnClickListener {

        }


        // Connectivity is sampled once at creation and is not refreshed afterwards.
        isConnect = isInternetAvailable(this)

}


    /**
     * When JWPLAYER is not "DISABLE", each URL containing "$JWPLAYER/" is replaced by the string
     * "null" and moved into this.jwplayer as a new single-entry list. The result keeps the input's
     * size and order, so indices still line up with the quality list. When several URLs match, the
     * last one wins. When it is "DISABLE", the same list instance is returned unchanged.
     */
    fun checkUrlServer(urls:ArrayList<String>,jwplayer:String?):ArrayList<String>{
        return when {
                JWPLAYER != "DISABLE" -> {
                    urls.mapIndexed { index, url ->
                        when {
                            url.contains("$JWPLAYER/") -> {
                                this.jwplayer = arrayListOf()
                                this.jwplayer!!.add(url)
                                "null"
                            }
                            else -> {
                                // Index 0 is mapped first, so a fallback jwplayer passed in is
                                // recorded before later elements. Any matching URL further down
                                // the list still overwrites it.
                                if (index == 0 && jwplayer != null){
                                    this.jwplayer = arrayListOf()
                                    this.jwplayer!!.add(jwplayer)
                                }

                                url
                            }
                        }
                    }.toCollection(ArrayList())
                }
                else -> {
                    urls
                }
            }

    }



}
