package org.calretra.ui.fetchUrl

import android.content.DialogInterface
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo
import org.calretra.R
import org.calretra.services.OfflineService
import java.io.IOException

/**
 * Handles DownloadHelper preparation. On success it offers a quality picker built from period 0's
 * video formats, and its download button queues the chosen format with OfflineService.
 */
internal class DownloadHelperCallback(private val fetchUrl: FetchUrl) : DownloadHelper.Callback {
    private var isFHD = false
    private var trackSelectionDialog: AlertDialog? = null
    override fun onPrepared(helper: DownloadHelper) {
        fetchUrl.binding.progressServers.visibility = View.GONE

        // With no periods there is no track info for period 0, so the helper is released and no
        // picker is shown.
        if (helper.periodCount == 0) {
            Log.d(fetchUrl.TAG, "No periods found. Downloading entire stream.")
            Toast.makeText(fetchUrl, "حدث خطأ اثناء التنزيل حاول مرة اخرى", Toast.LENGTH_SHORT)
                .show()
            fetchUrl.downloadHelper!!.release()
            return
        }

        @StyleRes val dialogTheme = R.style.MyDialogThemePlayer
        val builder: AlertDialog.Builder = AlertDialog.Builder(fetchUrl, dialogTheme)

        val formats: ArrayList<Format> = ArrayList()

        var qualitySelected: DefaultTrackSelector.Parameters? = null

        val mappedTrackInfo: MappedTrackInfo =
            fetchUrl.downloadHelper!!.getMappedTrackInfo(0)
        // Only video renderers are scanned. Every format of every video track group becomes one
        // dialog entry.
        for (i in 0 until mappedTrackInfo.rendererCount) {
            if (C.TRACK_TYPE_VIDEO == mappedTrackInfo.getRendererType(i)) {
                val trackGroups: TrackGroupArray = mappedTrackInfo.getTrackGroups(i)
                for (groupIndex in 0 until trackGroups.length) {
                    val group: TrackGroup = trackGroups[groupIndex]
                    for (formatIndex in 0 until group.length) {
                        formats.add(group.getFormat(formatIndex))
                    }
                }
            }
        }

        if (formats.isEmpty()) {
            builder.setTitle("حدث حطأ!").setPositiveButton("حسنا", null).show()
            return
        }

        // Sorting by height ascending keeps list positions aligned with the dialog's `which`
        // index, and makes formats[0] the lowest height.
        if (formats.size > 1) {
            formats.sortBy { format -> format.height }
        }

        val names: List<String> = formats.map { format ->
            fetchUrl.getString(R.string.dialog_option, format.height, "")
        }

        // Equal min and max size and bitrate pin the selection to exactly one format. This starts
        // as the lowest format and is replaced when an item is tapped.
        qualitySelected = DefaultTrackSelector(fetchUrl)
            .buildUponParameters().setMinVideoSize(formats[0].width, formats[0].height)
            .setMinVideoBitrate(formats[0].bitrate)
            .setMaxVideoSize(formats[0].width, formats[0].height)
            .setMaxVideoBitrate(formats[0].bitrate).build()

        val host: String =
            Uri.parse(fetchUrl.urlDownloadM3u8).host.toString()
        // The episode id is the first path segment after ".net/"
        val idEpisode: String = fetchUrl.urlDownloadM3u8.split(".net/")[1].split("/")[0]
        var urlM3u8: String = ""
        var isSelected: Boolean = false

        // Passing -1 leaves no item checked, so isSelected stays false until the user taps one.
        builder.setTitle("اختيار جودة التنزيل")
            .setSingleChoiceItems(names.toTypedArray() as Array<CharSequence?>?, -1, DialogInterface.OnClickListener { dialog1: DialogInterface?, which: Int ->
                isSelected = true
                val format: Format = formats[which]
                qualitySelected =
                    DefaultTrackSelector(fetchUrl)
                        .buildUponParameters().setMinVideoSize(format.width, format.height)
                        .setMinVideoBitrate(format.bitrate)
                        .setMaxVideoSize(format.width, format.height)
                        .setMaxVideoBitrate(format.bitrate).build()
                urlM3u8 = (if (host.toString().contains("https://", false)) host.toString()
                    .plus("/" + idEpisode + "/play_" + format.height + "p.mp4") else "https://" + host.toString() + "/" + idEpisode + "/play_" + format.height + "p.mp4")
                Log.d(
                    fetchUrl.TAG,
                    "format Selected= width: ${format.width}, height: ${format.height} $urlM3u8"
                )
                // Only heights from 360 to 720 are downloadable
                isFHD = format.height !in 360..720
            })
            .setPositiveButton("تنزيل") { dialog12: DialogInterface?, which: Int ->


                try {
                    if (!isSelected) {
                        Toast.makeText(fetchUrl, "يرجى اختيار جودة التنزيل.", Toast.LENGTH_LONG)
                            .show()
                        return@setPositiveButton
                    }
                    if (isFHD) {
                        Toast.makeText(
                            fetchUrl,
                            "هذه الجودة غير متوفرة يرجى اختيار جودة اخرى.",
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setPositiveButton
                    }

                    // Dropping the helper's default selections for period 0 leaves only the chosen
                    // format in the download.
                    helper.clearTrackSelections(0)
                    helper.addTrackSelection(0, qualitySelected!!)

                    // An id that is already set is kept. The episode id is only a fallback, and
                    // the result becomes the download request id.
                    if (fetchUrl._idDownload.isEmpty()) {
                        fetchUrl._idDownload = idEpisode
                    }

                    // The url and id are stored in data, which travels as the request's bytes.
                    fetchUrl.data.put("url", urlM3u8)
                    fetchUrl.data.put("id", fetchUrl._idDownload)

                    val request = DownloadRequest.Builder(
                        fetchUrl._idDownload, Uri.parse(urlM3u8)
                    ).setData(fetchUrl.data.toString().toByteArray()).build()

                    DownloadService.sendAddDownload(
                        fetchUrl, OfflineService::class.java, request, false
                    )

                    Toast.makeText(fetchUrl, "جارٍ التنزيل", Toast.LENGTH_SHORT).show()

                    if (!fetchUrl.downloadNote) fetchUrl.downloadNote()
                    fetchUrl.dialogQuality.dismiss()
                    fetchUrl.downloadHelper!!.release()

                } catch (e: Exception) {
                }
            }.setOnDismissListener { dialog1: DialogInterface? ->
                trackSelectionDialog = null
                // Dismissing releases the helper as well, so closing the picker without
                // downloading still frees it.
                fetchUrl.downloadHelper!!.release()
            }

        try {
            val dialog: AlertDialog = builder.create()
            dialog.show()
            trackSelectionDialog = dialog
        } catch (e: Exception) {
        }
    }

    /**
     * Preparation failed: hide the progress indicator and free the helper.
     */
    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
        fetchUrl.binding.progressServers.visibility = View.GONE
        Toast.makeText(fetchUrl, "حدث خطأ اثناء معالجة التنزيل حاول مرة اخرى", Toast.LENGTH_SHORT)
            .show()
        helper.release()
    }
}
