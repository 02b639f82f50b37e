package org.calretra.ui.fetchUrl

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.applovin.mediation.MaxAdListener
import com.google.android.material.snackbar.Snackbar
import com.unity3d.ads.IUnityAdsInitializationListener
import com.xpero.ugetter.LowCostVideo
import com.xpero.ugetter.Model.XModel
import io.ktor.client.HttpClient
import io.ktor.client.request.request
import io.ktor.client.request.userAgent
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.calretra.AdaptersServers.ServersUrlAdapter
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.databinding.ActivityFetchUrlBinding

class FetchUrl : AppCompatActivity(),  MaxAdListener, IUnityAdsInitializationListener {

    private lateinit var binding: ActivityFetchUrlBinding
    private var id: String? = null
    private var type: String? = null
    lateinit var TAG: String
    private var idEpisode = 0
    private var episode: String? = null
    private lateinit var xGetter: LowCostVideo
    private var countEpisode: String? = null
    private var btnBackEp: MenuItem? = null
    private var position: Int? = null
    private var btnComments: MenuItem? = null
    private var btnNextEp: MenuItem? = null
    private var iconGreenDone: ImageView? = null
    private var iconRedError: ImageView? = null
    private var btnReportServer: MenuItem? = null
    private var urls: ArrayList<String?>? = null
    private var isPhotosGoogle = false
    private lateinit var adapter: ServersUrlAdapter
    private var btnGetServerAF: Button? = null
    /**
     * URLs recorded as failed for this episode, without duplicates. Their count drives
     * checkCountErrors().
     */
    private var errorUrls: ArrayList<String?>? = null
    private var isGoogleDrive = false
    private var isLoadedEpisode = false
    private var isMediafire = false
    private lateinit var model: FetchUrlViewModel
    private lateinit var progrDialog: AlertDialog
    private var serverWithVPN = false
    private var urlsSize = 0
    /**
     * Adapter position of the most recently clicked server row.
     */
    private var serverPosition = 0
    private var urlMediafire: String? = null
    private var selectUrl: String? = null
    /**
     * A plain IO scope rather than a lifecycle-bound one, so work launched here is not tied to the
     * activity's lifecycle.
     */
    private val getUrlAFScope = CoroutineScope(Dispatchers.IO)


    fun setRecyclerView() {
        Log.d(TAG, "setRecyclerView")
        // Last views are updated only for a signed-in user, and only when the type+id+episode key
        // changes. Reopening the same episode does not write again. A null part concatenates as
        // "null".
        if (getAuth().currentUser != null && (type + id + episode != Common.lastViews)) {
            Log.d(TAG, "setRecyclerView 2")
            Common.lastViews = type + id + episode
            updateLastViews()
        }

        val context = this
        val layoutManagerServers = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerViewServers.layoutManager = layoutManagerServers
        binding.recyclerViewServers.isNestedScrollingEnabled = false
        // When urls is null, no adapter or click listener is set, isLoadedEpisode stays false, and
        // only the episode buttons are updated.
        urls?.let {

            isLoadedEpisode = true
            // urlsSize is the count of server URLs for this episode, taken before any clicks.
            urlsSize = it.size
            adapter = ServersUrlAdapter(context, it)
            binding.recyclerViewServers.adapter = adapter
            displayServers()


            adapter.onItemClickListener(object : ServersUrlAdapter.OnItemClickListener {
                @SuppressLint("RestrictedApi")
                override fun onItemClick(urls: String, iconDone: ImageView, iconError: ImageView, position: Int) {
                    // The clicked row's position and icons are kept in fields so later results can
                    // mark that same row as done or failed.
                    serverPosition = position
                    iconGreenDone = iconDone
                    iconRedError = iconError
                    if (Common.isInternetAvailable(this@FetchUrl)) {



                        // These flags are reset on every click, so they describe only the most
                        // recently clicked URL.
                        isGoogleDrive = urls.contains("drive.google.com")
                        isPhotosGoogle = urls.contains("photos.google")
                        isMediafire = urls.contains("mediafire.com")
                        var isContains = false

                        // urlMediafire keeps its previous value when the clicked URL is not a
                        // mediafire link.
                        if (isMediafire) {
                            urlMediafire = urls
                        }


                        // a server listed as down is marked as failed without loading it
                        if (Common.downServers != null) {
                            // This is a substring test: any downServers entry found anywhere in
                            // the URL marks the server as down.
                            for (i in Common.downServers!!.indices) {
                                if (urls.contains(Common.downServers!![i])) {
                                    isContains = true
                                }
                            }
                        }
                        if (isContains) {
                            try {
                                // errorUrls never holds the same entry twice, so a repeated click
                                // does not count twice towards checkCountErrors().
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
                                // srcHost is only used by the ANIME_FIRE check. If the URL has no
                                // host, toString() on null gives "null".
                                val srcHost = Uri.parse(urls).host.toString()
                                selectUrl = urls
                                // Only ok.ru and fembed.com URLs set serverWithVPN, and the flag
                                // is recomputed on every click that reaches this branch.
                                serverWithVPN = urls.contains("ok.ru") || urls.contains("fembed.com")
                                var url2 = ""

                                // "drive.google.com" is tested before "googleapis.com/drive", and
                                // only drive.google.com links go through fixUrlGoogleDrive first.
                                if (urls.contains("drive.google.com")) {
                                    progrDialog.show()
                                    url2 = fixUrlGoogleDrive(urls)
                                    // fixUrlGoogleDrive reports failure with the literal text
                                    // "null", not a null reference, so the result is compared as a
                                    // string before any request is made.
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
                                        runBlocking {
                                            try {
                                                val httpResponse: HttpResponse =
                                                    HttpClient().request(url2) {
                                                        method = HttpMethod.Get
                                                        userAgent(Common.userAgent)
                                                    }
                                                if (httpResponse.status == HttpStatusCode.OK) {
                                                    // get suffix
                                                    url2 += when {
                                                        "video/x-flv" in httpResponse.headers["Content-Type"]!! -> ".flv"
                                                        "video/mp4" in httpResponse.headers["Content-Type"]!! -> ".mp4"
                                                        "video/3gpp" in httpResponse.headers["Content-Type"]!! -> ".3gp"
                                                        "video/mpeg" in httpResponse.headers["Content-Type"]!! -> ".mpeg"
                                                        "video/quicktime" in httpResponse.headers["Content-Type"]!! -> ".mov"
                                                        "application/octet-stream" in httpResponse.headers["Content-Type"]!! -> ".mp4"
                                                        "application/vnd.apple.mpegurl" in httpResponse.headers["Content-Type"]!! -> ".m3u8"
                                                        "video/x-msvideo" in httpResponse.headers["Content-Type"]!! -> ".avi"
                                                        else -> ".mp4"
                                                    }
                                                    progrDialog.dismiss()
                                                    val intent = Intent(
                                                        this@FetchUrl,
                                                        PlayerActivity::class.java
                                                    )
                                                    intent.putExtra(Common.URL, url2)
                                                    startActivity(intent)
                                                } else {
                                                    toast("Couldn't retrieve url.")
                                                    progrDialog.dismiss()
                                                }
                                            } catch (e: Exception) {
                                                toast("Error: ${e}")
                                                progrDialog.dismiss()
                                            }
                                        }
                                    }
                                } else if (urls.contains("googleapis.com/drive")) {
                                    progrDialog.show()
                                    runBlocking {

                                        try {
                                            val httpResponse: HttpResponse =
                                                HttpClient().request(urls) {
                                                    method = HttpMethod.Get
                                                    userAgent(Common.userAgent)
                                                }
                                            if (httpResponse.status == HttpStatusCode.OK) {
                                                // get suffix
                                                val videoUrl = urls + when {
                                                    "video/x-flv" in httpResponse.headers["Content-Type"]!! -> ".flv"
                                                    "video/mp4" in httpResponse.headers["Content-Type"]!! -> ".mp4"
                                                    "video/3gpp" in httpResponse.headers["Content-Type"]!! -> ".3gp"
                                                    "video/mpeg" in httpResponse.headers["Content-Type"]!! -> ".mpeg"
                                                    "video/quicktime" in httpResponse.headers["Content-Type"]!! -> ".mov"
                                                    "application/octet-stream" in httpResponse.headers["Content-Type"]!! -> ".mp4"
                                                    "application/vnd.apple.mpegurl" in httpResponse.headers["Content-Type"]!! -> ".m3u8"
                                                    "video/x-msvideo" in httpResponse.headers["Content-Type"]!! -> ".avi"
                                                    else -> ".mp4"
                                                }
                                                progrDialog.dismiss()
                                                val intent = Intent(
                                                    this@FetchUrl,
                                                    PlayerActivity::class.java
                                                )
                                                intent.putExtra(Common.URL, videoUrl)
                                                startActivity(intent)
                                            } else {
                                                toast("Couldn't retrieve url.")
                                                progrDialog.dismiss()
                                            }
                                        } catch (e: Exception) {
                                            toast("Error: ${e}")
                                            progrDialog.dismiss()
                                        }
                                    }
                                } else if (urls.contains(Common.jwPlayer)) { // for jwplayer
                                    progrDialog.show()
                                    runBlocking {
                                        try {
                                            val httpResponse: HttpResponse =
                                                HttpClient().request(urls) {
                                                    method = HttpMethod.Get
                                                    userAgent(Common.userAgent)
                                                }
                                            if (httpResponse.status == HttpStatusCode.OK) {
                                                val html = httpResponse.bodyAsText()
                                                if (html != null) {
                                                    // start and end are inserted into the pattern
                                                    // unescaped, so any regex metacharacters in them act
                                                    // as pattern syntax. The lazy group captures the
                                                    // shortest text between the first start and the next
                                                    // end, and group 1 becomes the video URL.
                                                    val videoUrl = Regex("$start(.*?)$end").find(html)
                                                    if (videoUrl != null) {
                                                        progrDialog.dismiss()
                                                        val intent = Intent(
                                                            this@FetchUrl,
                                                            PlayerActivity::class.java
                                                        )
                                                        intent.putExtra(
                                                            Common.URL,
                                                            videoUrl.groups[1]!!.value
                                                        )
                                                        startActivity(intent)
                                                    } else {
                                                        toast("Couldn't retrieve url.")
                                                        progrDialog.dismiss()
                                                    }
                                                }
                                            } else {
                                                toast("Couldn't retrieve url.")
                                                progrDialog.dismiss()
                                            }
                                        } catch (e: Exception) {
                                            toast("Error: ${e}")
                                            progrDialog.dismiss()
                                        }
                                    }
                                } else if (Common.ANIME_FIRE.contains(srcHost)) {
                                    // The backup server can only be used once
                                    // isBtnGetServerAFEnabled is set. That happens when
                                    // checkCountErrors() reports true after a failure is recorded.
                                    if (isBtnGetServerAFEnabled) {
                                        // An .m3u8 playlist is not fetched. It goes straight to
                                        // the quality dialog as a single "MULTI" entry.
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
                                                    // icon. Errors inside getLinks2 are not caught here,
                                                    // and dismissing the dialog on that path is left to
                                                    // getLinks2.
                                                    getLinks(
                                                        urls,
                                                        progrDialog,
                                                        iconGreenDone!!,
                                                        iconRedError!!
                                                    )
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
                                    runBlocking {
                                        try {
                                            val httpResponse: HttpResponse =
                                                HttpClient().request(urls) {
                                                    method = HttpMethod.Get
                                                    userAgent(Common.userAgent)
                                                }
                                            if (httpResponse.status == HttpStatusCode.OK) {
                                                val html = httpResponse.bodyAsText()
                                                if (html != null) {
                                                    // The lookbehind and lookahead keep the delimiters
                                                    // out of the match, so group 1 is the whole match.
                                                    // For example, {"url":"abc"} yields abc.
                                                    val videoUrl = Regex("(?<=\\{\"url\":\")(.*?)(?=\")").find(html)
                                                    if (videoUrl != null) {
                                                        progrDialog.dismiss()
                                                        val intent = Intent(
                                                            this@FetchUrl,
                                                            PlayerActivity::class.java
                                                        )
                                                        intent.putExtra(
                                                            Common.URL,
                                                            videoUrl.groups[1]!!.value
                                                        )
                                                        startActivity(intent)
                                                    } else {
                                                        toast("Couldn't retrieve url.")
                                                        progrDialog.dismiss()
                                                    }
                                                }
                                            } else {
                                                toast("Couldn't retrieve url.")
                                                progrDialog.dismiss()
                                            }
                                        } catch (e: Exception) {
                                            toast("Error: ${e}")
                                            progrDialog.dismiss()
                                        }
                                    }
                                } else if (urls.contains(Common.FEMBED_BASE_LINK)) {
                                    // A URL without an extractable id is marked as a failed server
                                    // right away. Otherwise the request goes to FEMBED_LINK
                                    // followed by the id.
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
                                    // Any other host is handed to xGetter. The dialog stays shown
                                    // on this path and is not dismissed here.
                                    progrDialog.show()
                                    xGetter.find(urls, Common.regex)
                                }
                            } catch (e: Exception) {
                                Log.d(TAG, "error ${e.message}")
                                progrDialog.dismiss()
                            }
                        }
                    } else {
                        // Without a connection, nothing about the clicked server is recorded.
                        Snackbar.make(binding.mainLayoutFetchUrl, "لا يتوفر اتصال بالإنترنت", Snackbar.LENGTH_LONG).show()
                    }
                }
            })
        }

        // countEpisode is a string, so it is compared against idEpisode.toString(). With one
        // episode both buttons are hidden. On the last episode only "back" shows, and on the first
        // (idEpisode <= 1) only "next" shows.
        if (countEpisode == "1") {
            Log.d(TAG, "countEpisode = 1")
            // The menu items are null until onPrepareOptionsMenu has run, hence the safe calls.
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

    suspend fun getLinks(url:String, progress: AlertDialog, iconGreenDone: ImageView, iconRedError: ImageView) {
        // Despite being suspend, this does not wait: the launched job runs on the IO dispatcher
        // after this function has returned.
        getUrlAFScope.launch(Dispatchers.IO) {
            getLinks2(url,this@FetchUrl, progress, iconGreenDone, iconRedError)
        }
    }




    /**
     * Caches the menu items so setRecyclerView can toggle their visibility. When
     * Common.stopWatching is set, comments and server reporting are hidden. Returning true keeps
     * the menu displayed even if a lookup fails.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean { // hide and show menu options
        super.onPrepareOptionsMenu(menu)
        try {
            // If nextEp is missing, the !! throws and the remaining items are not assigned. The
            // catch only logs this.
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

    companion object {
        /**
         * Shared by every instance for the life of the process. Once enabled, the backup server
         * stays enabled when another episode is opened.
         */
        var isBtnGetServerAFEnabled = false

        var quality: ArrayList<String>? = null
    }
}
