package org.calretra.ui.fetchUrl

import android.content.SharedPreferences
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.MaxAdListener
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog
import com.github.javiersantos.materialstyleddialogs.enums.Style
import com.unity3d.ads.IUnityAdsInitializationListener
import com.xpero.ugetter.Model.XModel
import kotlinx.coroutines.runBlocking
import org.calretra.AdaptersServers.QualitiesAdapter
import org.calretra.R
import org.calretra.Utils.Common

class FetchUrl : AppCompatActivity(), MaxAdListener, IUnityAdsInitializationListener {
    val TAG = ""

    private lateinit var layoutQuality: View
    lateinit var dialogQuality: AlertDialog
    private var adapterQuality: QualitiesAdapter? = null
    private lateinit var qualities: ArrayList<String>
    private lateinit var face: Typeface
    private lateinit var model: FetchUrlViewModel

    private var sharedPreferences: SharedPreferences? = null

    var downloadNote = false

    private var id: String? = null
    private var type: String? = null
    private var serverPosition: Int = 0
    var idEpisode: Int = 0

    companion object {
        /**
         * Shared by all FetchUrl instances and indexed by serverPosition. The code reads entries
         * as "FHD", "HD", "SD", the literal "null", or a label used as is.
         */
        private var quality: ArrayList<String>? = null
    }

    private var indexQuality = 0

    private var isPhotosGoogle = false

    /**
     * Builds one display label per entry of xModels, then fills qualities and shows the picker.
     * Every branch of the label loop adds exactly one label, so labels and xModels stay
     * index-aligned.
     */
    fun multipleQualityDialog(xModels: ArrayList<XModel>, isSingleQuality: Boolean) {
        val quality = ArrayList<String>()

        // quality to show for entries labelled "Original"
        var orderQuality = "Original"
        if (isPhotosGoogle) {
            try {
                // For one or two entries, the stored code for this server (FHD, HD, SD or the
                // literal "null") decides what "Original" resolves to.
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
                        // Reached only when there are not one or two entries. The second entry's
                        // label becomes the meaning of "Original" and that entry is removed, so it
                        // gets no row of its own. With zero entries the index throws and
                        // "Original" is kept.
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
            // In single-quality mode each label comes from the server-wide code, not the entry's
            // own quality. "MULTI" on the first entry is kept. A stored "null" leaves the default
            // "720p".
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
                    // On failure the raw entry quality is added so the label list keeps the same
                    // length as xModels.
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

            // Checks run from high to low and "1440" comes before "144" because "1440p" also
            // contains "144". Any label matching none of the numbers, such as "2160p", is shown
            // unchanged.
            val resolutionConverter: String = quality_start
            try {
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
        // Stops before showing the dialog, because showing a window for a finishing activity can
        // fail.
        if (isFinishing) {
            return
        }

        qualities.clear()

        // each entry is the url followed by its quality label
        for (index in 0..xModels.lastIndex) {
            // For example, a url labelled "720p HD" is stored as "<url>+q=720p HD".
            qualities.add("${xModels[index].url}+q=${quality[index]}")
        }

        dialogQuality.show()
        val recyclerView =
            layoutQuality.findViewById<RecyclerView>(R.id.recycler_view_qualities)
        val title = layoutQuality.findViewById<TextView>(R.id.title_qualities)
        title.typeface = face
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
                // 3 runs fetchQualityItemClick and blocks the click thread until it returns, 2
                // downloads the entry, and 1 plays it while remembering the chosen index.
                when (type) {
                    3 -> {
                        runBlocking {
                            fetchQualityItemClick(
                                this@FetchUrl,
                                frameLayoutInfo,
                                xModels,
                                index,
                                progressSizeFile,
                                tvSize
                            )
                        }
                    }

                    2 -> {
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
     * Type 1 plays the entry and any other type downloads it. An .m3u8 url always goes to
     * watchVideo or sendDownload regardless of preferences. Preferences are read only when
     * Common.ANIME is "anime".
     */
    private fun done(xModel: XModel?, type: Int) {
        if (xModel != null ) {
            val url = xModel.url
            if (url != null) {
                Log.d(TAG, "url is not null")
                checkWatchedEpisodes()
                if (type == 1) {
                    try {
                        if (url.endsWith(".m3u8")) {
                            watchVideo(xModel)
                        } else if (Common.ANIME != "anime") {
                            watchVideo(xModel)
                        } else {
                            Log.d(TAG, "type == 1")
                            if (sharedPreferences != null) {
                                Log.d(TAG, "sharedPreferences is not null")
                                // When both switches are on, the MX Player switch wins over the
                                // player switch.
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

                                    // The note is shown only while downloadNote is false, and the
                                    // download is sent in both branches.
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
            // Shown when the entry has no url, so there is nothing to play or download.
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
     * Records the episode as watched for signed-in users only. The key is "<id>-<idEpisode>": id
     * "12" and episode 5 give "12-5", and a null id gives "null-5".
     */
    private fun checkWatchedEpisodes() {
        if (auth!!.currentUser == null) {
            return
        }

        val id = "$id-$idEpisode"

        // The key is added locally before calling the model, so repeated calls for the same
        // episode record it once. Nothing is recorded while the list is null.
        if (Common.watchedEpisodesList != null && !Common.watchedEpisodesList!!.contains(id)) {
            Common.watchedEpisodesList!!.add(id)
            model.addToWatchedEpisodes(id)
        } else {
            Log.d(TAG, "watchedEpisodesList is null")
        }
    }

}
