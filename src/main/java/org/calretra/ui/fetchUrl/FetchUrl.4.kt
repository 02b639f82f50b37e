package org.calretra.ui.fetchUrl

import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.applovin.mediation.MaxAdListener
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import com.google.firebase.firestore.FieldValue
import com.unity3d.ads.IUnityAdsInitializationListener
import kotlinx.coroutines.launch
import org.calretra.Models.WatchedEpisode
import org.calretra.Utils.Common
import org.calretra.databinding.ActivityFetchUrlBinding
import org.calretra.services.OfflineService
import org.json.JSONObject
import java.io.IOException

class FetchUrl : AppCompatActivity(), MaxAdListener, IUnityAdsInitializationListener {

    lateinit var binding: ActivityFetchUrlBinding
    lateinit var dialogQuality: AlertDialog
    private lateinit var model: FetchUrlViewModel
    private var trackSelector: DefaultTrackSelector? = null
    var downloadHelper: DownloadHelper? = null

    var episode: String? = null
    var idEpisode = 0
    private var name: String? = null
    private var position: Int? = null
    var skipFrom = 0L
    var skipTo = 0L
    private var id: String? = null
    private var image: String? = null
    var _idDownload: String? = null

    private var type: String? = null
    var urlDownloadM3u8: String? = null
    lateinit var data: JSONObject
    val TAG = "FetchUrl"
    private var indexQuality = 0
    private lateinit var qualities: ArrayList<String>

    // Receives the prepared HLS stream and queues it for download
    private val downloadHelperCallback = object : DownloadHelper.Callback {
        override fun onPrepared(helper: DownloadHelper) {
            // The request reuses the id and metadata that sendDownload stored just before prepare,
            // because the callback cannot receive them as arguments. Another call before
            // preparation finishes overwrites both.
            val request = helper.getDownloadRequest(_idDownload, Util.getUtf8Bytes(data.toString()))
            DownloadService.sendAddDownload(
                this@FetchUrl,
                OfflineService::class.java,
                request,
                false
            )
            binding.progressServers.visibility = View.GONE
            // Once the request is built the helper is no longer needed.
            helper.release()
        }

        override fun onPrepareError(helper: DownloadHelper, e: IOException) {
            binding.progressServers.visibility = View.GONE
            Toast.makeText(this@FetchUrl, "حدث خطأ في التنزيل حاول مرة اخرى", Toast.LENGTH_SHORT).show()
        }
    }

    private fun sendDownload(url: String) {
        var quality = ""
        try {
            // Entries are expected to look like "...+q=<quality>". A missing marker or an
            // out-of-range index leaves quality as an empty string.
            quality = qualities[indexQuality].split("+q=")[1]
        } catch (_: Exception) {
        }
        try {
            // Movies are keyed by id alone. Episodes get "id-idEpisode", e.g. "42-3", so each
            // episode has its own download entry.
            val idDownload = if (type == "Movie" || type == "m") {
                id
            } else {
                "$id-$idEpisode"
            }
            // Clears any manual pause on the service so the download added below actually starts.
            DownloadService.sendResumeDownloads(
                this,
                OfflineService::class.java,
                false
            )
            data = JSONObject()
            data.put("url", url)
            data.put("name", name)
            data.put("episode", episode)
            // The parts are joined with no separator, e.g. id "42" and episode 3 give "423".
            data.put("idNotification", "$id$idEpisode")
            data.put("image", image)
            data.put("type", type)
            data.put("id", id)
            data.put("idEpisode", idEpisode)
            data.put("quality", quality)
            data.put("skipFrom", skipFrom)
            data.put("skipTo", skipTo)
            // A URL without a host yields the string "null", which then fails the host checks.
            val host = Uri.parse(url).host.toString()
            // HLS playlists on these hosts must be resolved into tracks by DownloadHelper first.
            // Any other URL is queued directly as a single file.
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
                // Preparation is asynchronous, and the callback hides the progress indicator.
                downloadHelper!!.prepare(downloadHelperCallback)

            } else {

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

            // Reached on both paths, but an exception above leaves the dialog open.
            dialogQuality.dismiss()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                askNotificationPermission()
            }
        } catch (_: Exception) {
            Toast.makeText(this, "حدث خطأ في التنزيل حاول مرة اخرى", Toast.LENGTH_SHORT).show()
        }
    }

    private fun saveView(id: String) {
        lifecycleScope.launch {
            // A null result counts as not watched. Each id adds one view, and it is recorded
            // locally whether or not the update succeeds.
            if (model.checkWatched(id) != true) {
                getDb().collection(Common.ANIME).document(id)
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
}
