package org.calretra.ui.fetchUrl

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.RequestQueue
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.startapp.sdk.adsbase.StartAppAd
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import com.xpero.ugetter.Model.XModel
import com.xpero.ugetter.Utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.calretra.AdaptersServers.ServersUrlAdapter
import org.calretra.R
import org.calretra.databinding.ActivityFetchUrlBinding
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

class FetchUrl : AppCompatActivity(), MaxAdListener, IUnityAdsInitializationListener {

    private var selectUrl = ""
    private var errorUrls = ArrayList<String>()
    private var btnGetServerAF : Button? = null
    private lateinit var unityAdUnitId : String
    private lateinit var progrDialog : AlertDialog
    /**
     * Registered as a property initializer so the launcher exists before the activity reaches
     * STARTED, as the result API requires. On a denial, the explanation dialog is shown only on
     * API 33 and later.
     */
    private val requestPermissionLauncher : ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                // Permission not granted; show alert dialog
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    showAlertNotificationPermission()
            }
        }
    private lateinit var TAG  : String
    private lateinit var binding : ActivityFetchUrlBinding
    private lateinit var noteColors : String
    private lateinit var getEpisodeScope : CoroutineScope
    private lateinit var xGetterScope : CoroutineScope
    private lateinit var fileSizeScope : CoroutineScope
    private lateinit var getUrlGoogleScope : CoroutineScope
    private lateinit var getUrlMFScope : CoroutineScope
    private lateinit var getUrlAFScope : CoroutineScope
    private lateinit var getUrlFembedScope : CoroutineScope
    private lateinit var getUrlYandexScope : CoroutineScope
    private lateinit var requestQueue : RequestQueue

    private var messageEnabled = false

    /**
     * Shared across all instances, so these values outlive a single activity and its recreation.
     */
    companion object {
        var isBtnGetServerAFEnabled = false
        var quality: ArrayList<String>? = ArrayList<String>()
    }

    private fun displayServers() {
        if (messageEnabled) {
            // The literal string "null" means no colour was given. An unrecognised value keeps the
            // default colours, but the card is still shown.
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
        // Posted so the lookup runs after the RecyclerView has laid out its children. Before
        // layout, position 0 has no view holder and the lookup returns null. A failed cast or
        // lookup is ignored, leaving btnGetServerAF null.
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

        // When checkCountErrors holds, the shared flag is set and the button is recolored.
        if (checkCountErrors()) {
            Log.d(TAG, "checkCountErrors")
            isBtnGetServerAFEnabled = true
            changeColorButtonServerAF()
        }

    }

    private fun showDialog(title : String, message : String) {
        val dialog = AlertDialog.Builder(this, R.style.MyDialogTheme)
            .setTitle(title).setMessage(message).setPositiveButton(
                R.string.ok
            ) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }.create()
        dialog.show()
    }

    private fun getFembedLinks(url : String) {
        // Each call builds its own client, with 12-second read and connect timeouts.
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
                        // The parsed list is reversed in place before the VPN check.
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

    private fun getFEmbedVideoId(url: String): String? {
        try {
            val pattern: Pattern =
                Pattern.compile("(v|f)(\\/|=)(.+)(\\/|&)?")
            val match: Matcher = pattern.matcher(url)

            return if (match.find()) {
                // Group 3 is required by the pattern, so it is non-null whenever find succeeds.
                match.group(3)!!.replace("&|/".toRegex(), "")
            } else {
                // Throws IndexOutOfBoundsException when "/v/" is absent, which the catch turns
                // into null.
                url.split("/v/")[1]
            }
        } catch (e: Exception) {
            return null
        }
    }

    private fun checkFembedNeedVPN(vidURL: ArrayList<XModel>) {
        // Runs on the IO dispatcher in a scope that onDestroy cancels.
        getUrlFembedScope.launch(Dispatchers.IO) {
            checkFembedNeedVpnCoroutine(
                vidURL,
                this@FetchUrl
            )
        }
    }

    private fun parseFembed(res: String): ArrayList<XModel>? {
        val models = ArrayList<XModel>()
        try {

            val obj = JSONObject(res)
            // A missing "data" key and malformed JSON both yield null. An empty "data" array
            // yields an empty list, not null.
            if (obj.has("data")) {
                val list = obj.getJSONArray("data")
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

    private fun updateUIErrorServer(){
        // Each selected URL counts once toward the error total, however many times it fails. The
        // progress dialog is dismissed either way.
        if(!errorUrls.contains(selectUrl)){
            Log.d(TAG, "add to list")
            errorUrls.add(selectUrl)
            // Recoloring needs the button captured in displayServers. If the capture failed, only
            // the flag stays false until a later successful check.
            if (checkCountErrors() && btnGetServerAF != null){
                isBtnGetServerAFEnabled = true
                // getColor(int, Theme) exists from API 23. Older devices use the single-argument
                // overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    btnGetServerAF!!.setBackgroundColor(resources.getColor(R.color.colorAccent, null))
                else
                    btnGetServerAF!!.setBackgroundColor(resources.getColor(R.color.colorAccent))
            }
        }
        progrDialog.dismiss()
    }

    override fun onAdHidden(ad: MaxAd?) {
        Log.d(TAG, "Interstitial ad is hidden.")
    }

    override fun onAdClicked(ad: MaxAd?) {

    }

    /**
     * Falls back to a StartApp ad. Any exception from it is swallowed so the callback never
     * throws.
     */
    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        Log.d(TAG, "onAdLoadFailed: ${error?.code} --- ${error?.message} ")

        try {
            StartAppAd.showAd(this)
        } catch (e: Exception) {
        }
    }

    /**
     * Same StartApp fallback as a failed load.
     */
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
     * Every scope and requestQueue is lateinit, so each must be assigned before the activity is
     * destroyed, or reading it here throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        getEpisodeScope.cancel()
        xGetterScope.cancel()
        fileSizeScope.cancel()
        getUrlGoogleScope.cancel()
        getUrlMFScope.cancel()
        getUrlAFScope.cancel()
        getUrlFembedScope.cancel()
        getUrlYandexScope.cancel()
        // Cancels only the requests tagged with TAG.
        requestQueue.cancelAll(TAG)
        Log.d(TAG, "onDestroy")
    }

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
     * Returns true only when the permission is already held. Otherwise it launches the request and
     * returns false, and the answer arrives later in requestPermissionLauncher's callback.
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

    private lateinit var loadListener: IUnityAdsLoadListener

    /**
     * The interstitial is loaded only after Unity Ads initialization completes. loadListener must
     * be assigned by then.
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
        UnityAds.load(unityAdUnitId, loadListener)
    }
}
