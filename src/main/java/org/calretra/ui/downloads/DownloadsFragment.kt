/*
 * Lists the app's offline downloads and lets the user play, pause, resume, retry or delete them.
 * getData reads the download manager's index into the shared list field, which the adapter shows
 * and which also decides whether the progress poller keeps running. Changes reach the screen
 * through a DownloadManager.Listener registered in onStart and removed in onDestroyView, and each
 * callback reloads the list after a short delay on the main thread. Pause, resume, add and remove
 * are not applied to the manager here but sent as intents to OfflineService, so the list only
 * changes once the manager reports the result back through that listener.
 */
package org.calretra.ui.downloads

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.util.Util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.calretra.Adapters.DownloadsAdapter
import org.calretra.PlayerOffline
import org.calretra.R
import org.calretra.services.CheckCache
import org.calretra.services.OfflineService
import org.json.JSONObject

class DownloadsFragment : Fragment() {
    private val TAG = "downloadsFragment"
    private lateinit var recyclerView: RecyclerView
    /**
     * Filled by getData and handed to the adapter as the same instance, so clearing or refilling
     * it changes what the adapter holds; downloadProgress also polls only while it is non-empty.
     */
    private lateinit var list: ArrayList<Download>
    private lateinit var text: TextView
    private lateinit var linearLayout: LinearLayout
    private lateinit var adapter: DownloadsAdapter
    private lateinit var progressBar: ProgressBar
    /**
     * Nullable because it is fetched in onCreateView and fetched again in onStart if still null;
     * getData and downloadProgress quietly do nothing while it is null.
     */
    private var downloadManager: DownloadManager? = null
    /**
     * Non-null exactly while a listener is registered on the manager, which onStart uses to avoid
     * adding a second one.
     */
    private var downloadListener: DownloadManager.Listener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Needed so onCreateOptionsMenu is called and the delete-all action appears in the
        // toolbar.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_downloads, container, false)
        recyclerView = view.findViewById(R.id.download_recycler_view)
        text = view.findViewById(R.id.text_not_found_downloads)
        val textMessage = view.findViewById<TextView>(R.id.tv_downloads_message)
        linearLayout = view.findViewById(R.id.linear_not_found_download)
        progressBar = view.findViewById(R.id.progress_downloads)

        recyclerView.parent.requestChildFocus(recyclerView, recyclerView)

        list = ArrayList()
        val customFont =
            Typeface.createFromAsset(requireContext().assets, "fonts/arabic_kufi.ttf")
        text.typeface = customFont
        textMessage.typeface = customFont


        recyclerView.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        recyclerView.setHasFixedSize(true)
        adapter = DownloadsAdapter(requireActivity())
        recyclerView.adapter = adapter
        // Fetched before the first getData call below, which would return null and show nothing if
        // the manager were still missing.
        downloadManager = CheckCache.getDownloadManager(requireContext())
        adapter.onItemClickListener(object :DownloadsAdapter.OnItemClickListener{
            override fun onItemClickMore(download: Download, view: View) {
                val popupMenu = PopupMenu(view.context, view)
                popupMenu.inflate(R.menu.download_menu)
                popupMenu.show()
                // Picks which of pause and resume to show: completed and failed hide both,
                // downloading offers only pause, stopped offers only resume, and any other state,
                // such as queued or removing, shows both.
                when (download.state) {
                    Download.STATE_COMPLETED -> {
                        popupMenu.menu.findItem(R.id.resume_download).isVisible = false
                        popupMenu.menu.findItem(R.id.pause_download).isVisible = false
                    }
                    Download.STATE_DOWNLOADING -> {
                        popupMenu.menu.findItem(R.id.resume_download).isVisible = false
                        popupMenu.menu.findItem(R.id.pause_download).isVisible = true
                    }
                    Download.STATE_STOPPED -> {
                        popupMenu.menu.findItem(R.id.resume_download).isVisible = true
                        popupMenu.menu.findItem(R.id.pause_download).isVisible = false
                    }
                    Download.STATE_FAILED -> {
                        popupMenu.menu.findItem(R.id.resume_download).isVisible = false
                        popupMenu.menu.findItem(R.id.pause_download).isVisible = false
                    }
                    else -> {
                        popupMenu.menu.findItem(R.id.resume_download).isVisible = true
                        popupMenu.menu.findItem(R.id.pause_download).isVisible = true
                    }
                }


                popupMenu.setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.resume_download -> {
                            // The resume and pause requests carry no download id, so they apply to
                            // the manager's downloads as a whole rather than to the tapped row.
                            DownloadService.sendResumeDownloads(
                                activity!!,
                                OfflineService::class.java,
                                false
                            )
                            true
                        }
                        R.id.pause_download -> {
                            DownloadService.sendPauseDownloads(
                                activity!!,
                                OfflineService::class.java,
                                false
                            )
                            true
                        }

                        R.id.delete_download -> {
                            val builder = AlertDialog.Builder(activity!!, R.style.MyDialogTheme)
                                .setTitle(R.string.title_confirm_delete)
                                .setMessage(R.string.message_confirm_delete)
                                .setPositiveButton(R.string.delete) { dia, _ ->
                                    DownloadService.sendRemoveDownload(
                                        activity!!,
                                        OfflineService::class.java,
                                        download.request.id,
                                        false
                                    )
                                    dia.dismiss()
                                }
                                .setNegativeButton(R.string.close) { dia, _ ->
                                    dia.dismiss()
                                }
                                .create()
                            builder.show()
                            true
                        }
                        else -> false
                    }
                }
            }

            override fun onItemClickReDownload(download: Download) {
                // Rebuilds the request from the stored id, uri and JSON data and sends it again,
                // so the retried download keeps the metadata that onItemClick later reads.
                val  request = DownloadRequest.Builder(download.request.id,download.request.uri)
                    .setData(download.request.data)
                    .build()
                DownloadService.sendAddDownload(
                    activity!!,
                    OfflineService::class.java,
                    request,
                    false
                )
            }

            override fun onItemClick(download: Download) {
                when (download.state) {
                    Download.STATE_COMPLETED -> {
                        // The request data is expected to be UTF-8 JSON holding every key read
                        // below; a missing key makes getString or getLong throw, and nothing here
                        // catches it.
                        val data = Util.fromUtf8Bytes(download.request.data)
                        val jsonObject = JSONObject(data)
                        val id = jsonObject.getString("id")
                        val url = jsonObject.getString("url")
                        val name = jsonObject.getString("name")
                        val episode = jsonObject.getString("episode")
                        val idEpisode = jsonObject.getString("idEpisode")
                        val type = jsonObject.getString("type")
                        val quality = jsonObject.getString("quality")
                        val skipFrom  = jsonObject.getLong("skipFrom")
                        val skipTo  = jsonObject.getLong("skipTo")
                        Log.d(TAG, "${download.request.uri}+$url")
                        val intent = Intent(context, PlayerOffline::class.java)
                        // The player is given the request uri; the url field from the JSON is only
                        // logged.
                        intent.putExtra("url", download.request.uri.toString())
                        intent.putExtra("name", name)
                        intent.putExtra("episode", episode)
                        intent.putExtra("type", type)
                        // The two ids are joined with a plus sign, so id "12" and idEpisode "7"
                        // arrive as "12+7".
                        intent.putExtra("id", "$id+$idEpisode")
                        intent.putExtra("quality", quality)
                        intent.putExtra("skipFrom",skipFrom)
                        intent.putExtra("skipTo", skipTo)
                        startActivity(intent)
                    }
                    Download.STATE_FAILED -> Toast.makeText(
                        context,
                        "تعذر التنزيل يرجى إعادة المحاولة إذا استمر في التعذر قم بحذف الحلقة وتنزيلها مرة اخرى",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    Download.STATE_REMOVING -> Toast.makeText(
                        context,
                        "تم حذف الفيديو",
                        Toast.LENGTH_SHORT
                    ).show()
                    else -> Toast.makeText(
                        context,
                        "يرجى الانتظار حتى يكتمل التنزيل",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        })
        // May receive null if reading the index failed, and the empty-state layout is not hidden
        // on this first load even when the list has rows.
        adapter.setData(getData())
        // Runs the progress poll off the main thread; it starts once per view and ends as soon as
        // the list is empty.
        lifecycleScope.launch(Dispatchers.IO) {
            downloadProgress()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        if (downloadManager == null){
            downloadManager = CheckCache.getDownloadManager(requireContext())
        }
        // One listener a view, removed when the view is destroyed, so changes made while stopped
        // are still heard.
        if (downloadListener != null) return
        downloadListener = object : DownloadManager.Listener {
            override fun onDownloadChanged(
                downloadManager: DownloadManager,
                download: Download,
                finalException: Exception?
            ) {
                super.onDownloadChanged(downloadManager, download, finalException)
                // Shows the spinner at once, and the posted block below hides it and reloads after
                // 600 ms, so several changes close together each trigger their own reload.
                progressBar.visibility = View.VISIBLE
                Handler(Looper.getMainLooper()).postDelayed({
                    progressBar.visibility = View.INVISIBLE
                    val list = getData()
                    // A null result, from a missing manager or a failed read, is treated the same
                    // as an empty list and shows the empty-state layout.
                    if (list != null && list.size >= 1) {
                        linearLayout.visibility = View.GONE
                    } else {
                        linearLayout.visibility = View.VISIBLE
                    }
                    adapter.setData(list)
                },600L)

                Log.d(TAG, "onDownloadChanged")
            }

            override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
                super.onDownloadRemoved(downloadManager, download)
                progressBar.visibility = View.VISIBLE
                Handler(Looper.getMainLooper()).postDelayed({
                    progressBar.visibility = View.INVISIBLE
                    val list = getData()
                    if (list != null && list.size >= 1) {
                        linearLayout.visibility = View.GONE
                    } else {
                        linearLayout.visibility = View.VISIBLE
                    }
                    adapter.setData(list)
                },600L)
                Log.d(TAG, "onDownloadRemoved")
            }

        }
        downloadManager!!.addListener(downloadListener!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the field is what lets onStart register a fresh listener when the fragment
        // builds a new view.
        downloadListener?.let { downloadManager?.removeListener(it) }
        downloadListener = null
    }
    // Active downloads are listed first; completed ones are left out.
    @SuppressLint("Range")
    private fun getData(): ArrayList<Download>? {
        try {
            if (downloadManager != null){
                // Clears and refills the shared list in place rather than building a new one, so
                // the adapter and the poll loop see the new contents.
                list.clear()
                val downloadCursor = downloadManager!!.downloadIndex.getDownloads()
                if (downloadCursor.moveToFirst()){
                    do {
                        when (downloadCursor.download.state) {
                            Download.STATE_DOWNLOADING -> {
                                Log.d(TAG, "== Download.STATE_DOWNLOADING")
                                // Inserting at index 0 puts each running download ahead of those
                                // already added, so several running downloads end up in reverse
                                // cursor order.
                                list.add(0, downloadCursor.download)
                            }
                            Download.STATE_COMPLETED -> {
                                // In a do-while loop, continue jumps to the moveToNext condition,
                                // so the completed row is skipped without ending the loop.
                                continue
                            }
                            else -> {
                                Log.d(TAG, "!= Download.STATE_COMPLETED")
                                list.add(downloadCursor.download)
                            }
                        }
                    }while (downloadCursor.moveToNext())
                }
                downloadCursor.close()
                // This only shows the empty-state layout; hiding it again is left to the listener
                // callbacks.
                if (list.size <= 0) {
                    linearLayout.visibility = View.VISIBLE
                }
                return list
            }
        }catch (e: java.lang.Exception) {
            Log.d(TAG, "error in getData: ${e.message}")
        }
        // Reached when the manager is null or when any exception was caught above.
        return  null
    }
    private suspend fun downloadProgress() {
        if (downloadManager == null) return
        // The list is read on the main thread, where the listener's reloads change it, and the
        // loop stops once no non-completed download remains.
        while (withContext(Dispatchers.Main) { list.isNotEmpty() }){
            try {
                val listDownloadCur = downloadManager!!.currentDownloads
                // Only the first running download in currentDownloads is reported on each pass, so
                // when several run at once the others get no progress text.
                val download =
                    listDownloadCur.firstOrNull { it.state == Download.STATE_DOWNLOADING }
                if (download != null) {
                    // A negative percentage, which the library reports when the total is unknown,
                    // is shown as 0%.
                    val progress: String = if (download.percentDownloaded.toInt() >= 0) {
                        download.percentDownloaded.toInt().toString() + "%"
                    } else {
                        "0%"
                    }
                    // Builds text such as 12,500,000 of 100,000,000 bytes at 12 percent giving
                    // "12.50 MB / 100.00 MB   12%".
                    val nProgress =
                        getSize(download.bytesDownloaded) + " / " + getSize(download.contentLength) + "   " + progress
                    Log.d(TAG, nProgress)
                    adapter.setProgress(download, nProgress, download.percentDownloaded.toInt())
                }
            }catch (e: Exception) {
                Log.d(TAG, "error in downloadProgress: " + e.message)
            }
            // Waits 1.5 seconds between polls; the while condition then checks the list again on
            // the main thread.
            withContext(Dispatchers.IO) {
                delay(1500L)
            }
        }
    }
    /**
     * Converts a byte count with decimal steps of 1000, not 1024: 999 gives "999 Bytes" and
     * 1,536,000 gives 1.536 MB, printed as "1.54 MB". A negative value falls into the first branch
     * and is printed as a byte count.
     */
    private fun getSize(size: Long): String {
        var filesize: String
        if (size < 1000) {
            filesize = size.toString() + " Bytes"
        } else if (size < 1000000) {
            filesize = (size / 1000.0).toString()
            // String.format uses the device's default locale, so the decimal separator may be a
            // comma.
            filesize = String.format("%.2f", filesize.toDouble()) + " KB"
        } else if (size < 1000000000) {
            filesize = (size / 1000000.0).toString()
            filesize = String.format("%.2f", filesize.toDouble()) + " MB"
        } else if (size < 1000000000000L) {
            filesize = (size / 1000000000.0).toString()
            filesize = String.format("%.2f", filesize.toDouble()) + " GB"
        } else {
            filesize = (size / 1000000000000.0).toString()
            // Anything from 10^12 bytes upward is shown in TB, with no larger unit after it.
            filesize = String.format("%.2f", filesize.toDouble()) + " TB"
        }
        return filesize
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.downloads_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }
    @SuppressLint("NotifyDataSetChanged")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the delete-all action is handled here, and the method returns the superclass result
        // even after showing the dialog.
        if (item.itemId == R.id.delete_all_downloads) {
            val builder = AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
                .setTitle(R.string.title_confirm_delete)
                .setMessage(R.string.message_confirm_delete_all)
                .setPositiveButton(R.string.delete) { _, _ ->
                    DownloadService.sendRemoveAllDownloads(
                        requireActivity(),
                        OfflineService::class.java,
                        false
                    )
                    // Empties the local list and shows the empty-state layout straight away
                    // instead of waiting for the listener's reload; clearing the list also ends
                    // the progress poll at its next check.
                    list.clear()
                    adapter.notifyDataSetChanged()
                    linearLayout.visibility = View.VISIBLE
                    Toast.makeText(
                        activity,
                        "تم حذف جميع التنزيلات",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
                .setNegativeButton(R.string.close) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
            builder.show()
        }
        return super.onOptionsItemSelected(item)
    }
}
