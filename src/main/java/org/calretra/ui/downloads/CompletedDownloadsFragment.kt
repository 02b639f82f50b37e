/*
 * Shows the completed offline downloads kept by an ExoPlayer DownloadManager in a RecyclerView and
 * lets the user play, re-download, pause, resume or delete them. onCreateView wires the views and
 * the adapter's click callbacks, then fills the list once from the data property, which scans the
 * download index for completed entries. onStart registers a DownloadManager.Listener that shows a
 * progress bar, waits 600 ms on the main thread, re-reads data and hands it to the adapter;
 * onDestroyView removes that listener. Download commands are sent as DownloadService intents to
 * OfflineService rather than as direct calls on the manager, so the list mostly changes when the
 * listener hears the result.
 */
package org.calretra.ui.downloads

import android.content.DialogInterface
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
import android.view.ViewParent
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadCursor
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.util.Util

import org.calretra.Adapters.DownloadsAdapter
import org.calretra.PlayerOffline
import org.calretra.R
import org.calretra.services.CheckCache
import org.calretra.services.OfflineService
import org.json.JSONObject

/**
 * Fragment for the completed-downloads screen; it needs onCreateView to run before onStart,
 * because the listener and the data getter use the lateinit views and list set there.
 */
class CompletedDownloadsFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: DownloadsAdapter
    private lateinit var progressBar: ProgressBar
    private lateinit var text: TextView
    private lateinit var linearLayout: LinearLayout
    private val TAG = "completedDownloads"
    /**
     * Reused buffer: the data getter clears and refills this same ArrayList on every read and
     * returns it.
     */
    private lateinit var list: ArrayList<Download>
    /**
     * Fetched from CheckCache in onCreateView, and fetched again in onStart if still null; when it
     * stays null, data returns null.
     */
    private var downloadManager: DownloadManager? = null
    /**
     * Non-null while a listener is registered for the current view; onStart checks it so it never
     * adds a second listener.
     */
    private var downloadListener: DownloadManager.Listener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked for the delete-all menu.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_completed_downloads, container, false)
        recyclerView = view.findViewById(R.id.completed_download_recycler_view)
        text = view.findViewById(R.id.text_not_found_completed_downloads)
        val download_message =
            view.findViewById<View>(R.id.completed_tv_downloads_message) as TextView
        linearLayout = view.findViewById(R.id.linear_not_found_completed_download)
        progressBar = view.findViewById(R.id.progress_completed_downloads)

        val parent: ViewParent = recyclerView.parent
        // Gives the recycler view focus within its parent once the layout is inflated.
        parent.requestChildFocus(recyclerView, recyclerView)
        list = ArrayList<Download>()
        // One asset font is loaded per created view and applied to both empty-state texts.
        val typeface = Typeface.createFromAsset(requireContext().assets, "fonts/arabic_kufi.ttf")
        text.typeface = typeface
        download_message.typeface = typeface
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.setHasFixedSize(true)
        adapter = DownloadsAdapter(requireActivity())
        recyclerView.adapter = adapter
        // The manager has to be set here so the initial adapter.setData(data) at the end of this
        // method has a source to read.
        downloadManager = CheckCache.getDownloadManager(requireContext())
        adapter.onItemClickListener(object : DownloadsAdapter.OnItemClickListener {
            override fun onItemClick(download: Download) {
                when (download.state) {
                    Download.STATE_COMPLETED -> {
                        // The download's request data holds UTF-8 JSON saved when the download was
                        // queued; every key read below must be present, since getString and
                        // getLong throw JSONException otherwise.
                        val jsonData: JSONObject =
                            JSONObject(Util.fromUtf8Bytes(download.request.data))
                        val id = jsonData.getString("id")
                        val url = jsonData.getString("url")
                        val name = jsonData.getString("name")
                        val episode = jsonData.getString("episode")
                        val idEpisode = jsonData.getString("idEpisode")
                        val type = jsonData.getString("type")
                        val quality = jsonData.getString("quality")
                        val skipFrom = jsonData.getLong("skipFrom")
                        val skipTo = jsonData.getLong("skipTo")
                        Log.d(
                            TAG,
                            download.request.uri.toString() + "+" + url
                        )
                        val intent =
                            Intent(
                                context,
                                PlayerOffline::class.java
                            )
                        // The player gets the download's request URI, not the JSON url, which is
                        // only logged above.
                        intent.putExtra("url", download.request.uri.toString())
                        intent.putExtra("name", name)
                        intent.putExtra("episode", episode)
                        intent.putExtra("type", type)
                        // The id extra joins the two ids with a plus sign, e.g. id "12" and
                        // idEpisode "5" give "12+5".
                        intent.putExtra("id", "$id+$idEpisode")
                        intent.putExtra("quality", quality)
                        intent.putExtra("skipFrom", skipFrom)
                        intent.putExtra("skipTo", skipTo)
                        startActivity(intent)
                    }
                    // Failed, removing and any other state only show a toast, so playback starts
                    // only for completed items.
                    Download.STATE_FAILED -> {
                        Toast.makeText(
                            context,
                            "تعذر التنزيل يرجى إعادة المحاولة إذا استمر في التعذر قم بحذف الحلقة وتنزيلها مرة اخرى",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    Download.STATE_REMOVING -> {
                        Toast.makeText(context, "تم حذف الفيديو", Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                        Toast.makeText(
                            context,
                            "يرجى الانتظار حتى يكتمل التنزيل",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // Builds a new request with the same id, URI and JSON data, so the re-added download
            // keeps the identity and metadata that the click handler later reads.
            override fun onItemClickReDownload(download: Download) {
                val data: ByteArray? = download.request.data
                val downloadRequest: DownloadRequest? =
                    DownloadRequest.Builder(download.request.id, download.request.uri).setData(data)
                        .build()
                DownloadService.sendAddDownload(
                    requireActivity(),
                    OfflineService::class.java,
                    downloadRequest!!,  /* foreground= */
                    false
                )
            }

            override fun onItemClickMore(download: Download, view: View) {
                val popup: PopupMenu = PopupMenu(view.context, view)
                popup.inflate(R.menu.download_menu)
                // The popup is shown first; the state switch below then changes which items are
                // visible on the open menu.
                popup.show()
                // Worked cases: downloading shows only pause, stopped shows only resume, queued
                // and any unlisted state show both, completed and failed show neither; delete is
                // never hidden here.
                when (download.state) {
                    Download.STATE_COMPLETED -> {
                        popup.menu.findItem(R.id.resume_download).isVisible = false
                        popup.menu.findItem(R.id.pause_download).isVisible = false
                    }
                    Download.STATE_QUEUED -> {
                        popup.menu.findItem(R.id.resume_download).isVisible = true
                        popup.menu.findItem(R.id.pause_download).isVisible = true
                    }
                    Download.STATE_DOWNLOADING -> {
                        popup.menu.findItem(R.id.resume_download).isVisible = false
                        popup.menu.findItem(R.id.pause_download).isVisible = true
                    }
                    Download.STATE_FAILED -> {
                        popup.menu.findItem(R.id.resume_download).isVisible = false
                        popup.menu.findItem(R.id.pause_download).isVisible = false
                    }
                    Download.STATE_STOPPED -> {
                        popup.menu.findItem(R.id.resume_download).isVisible = true
                        popup.menu.findItem(R.id.pause_download).isVisible = false
                    }
                    else -> {
                        popup.menu.findItem(R.id.resume_download).isVisible = true
                        popup.menu.findItem(R.id.pause_download).isVisible = true
                    }
                }
                popup.setOnMenuItemClickListener { item: MenuItem ->
                    when (item.itemId) {
                        // sendPauseDownloads and sendResumeDownloads carry no download id, so
                        // these items pause or resume all downloads in the service, not just this
                        // row.
                        R.id.pause_download -> {
                            DownloadService.sendPauseDownloads(
                                requireActivity(),
                                OfflineService::class.java,  /* foreground= */
                                false
                            )
                            return@setOnMenuItemClickListener true
                        }
                        R.id.resume_download -> {
                            DownloadService.sendResumeDownloads(
                                requireActivity(),
                                OfflineService::class.java,  /* foreground= */
                                false
                            )
                            return@setOnMenuItemClickListener true
                        }
                        // Deletion needs confirmation; only the positive button sends a removal,
                        // keyed by this download's request id.
                        R.id.delete_download -> {
                            val builder =
                                AlertDialog.Builder(requireActivity(), R.style.MyDialogTheme)
                                    .setTitle(R.string.title_confirm_delete).setMessage(
                                        R.string.message_confirm_delete
                                    ).setPositiveButton(
                                        R.string.delete
                                    ) { dialog1: DialogInterface, _: Int ->
                                        DownloadService.sendRemoveDownload(
                                            requireActivity(),
                                            OfflineService::class.java,
                                            download.request.id,  /* foreground= */
                                            false
                                        )
                                        // Returning true below marks the menu click as handled as
                                        // soon as the dialog is shown, before the user answers.
                                        dialog1.dismiss()
                                    }.setNegativeButton(
                                        R.string.close
                                    ) { dialog1: DialogInterface, _: Int -> dialog1.dismiss() }
                                    .create()
                            builder.show()
                            return@setOnMenuItemClickListener true
                        }
                        else -> return@setOnMenuItemClickListener false
                    }
                }
            }
        })
        // Initial fill; data may be null here if no manager was obtained or reading the index
        // threw.
        adapter.setData(data)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Keeps an existing manager and fetches one only if onCreateView left it null.
        downloadManager = if (downloadManager == null) {
            CheckCache.getDownloadManager(
                requireContext()
            )
        } else {
            downloadManager
        }
        // One listener is registered per view, on its first onStart, and removed when the view is
        // destroyed, so changes made while stopped are still heard. Each state change or removal
        // reported by the manager triggers a full reload of the list.
        if (downloadListener != null) return
        downloadListener = object : DownloadManager.Listener {
            override fun onDownloadChanged(
                downloadManager: DownloadManager,
                download: Download,
                finalException: Exception?
            ) {
                super.onDownloadChanged(downloadManager, download, finalException)
                // Each event shows the progress bar and posts its own delayed reload, so a burst
                // of three changes causes three full reloads about 600 ms later.
                progressBar.visibility = View.VISIBLE
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    progressBar.visibility = View.INVISIBLE
                    // At least one completed download hides the empty-state layout; null or an
                    // empty list shows it.
                    val d: ArrayList<Download>? = data
                    if (d != null && d.size >= 1) {
                        linearLayout.visibility = View.GONE
                    } else {
                        linearLayout.visibility = View.VISIBLE
                    }
                    adapter.setData(d)
                }, 600)
                Log.d(TAG, "onDownloadChanged")
            }

            // Removals take the same delayed reload path as state changes.
            override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
                super.onDownloadRemoved(downloadManager, download)
                progressBar.visibility = View.VISIBLE
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    progressBar.visibility = View.INVISIBLE
                    val d: ArrayList<Download>? = data
                    if (d != null && d.size >= 1) {
                        linearLayout.visibility = View.GONE
                    } else {
                        linearLayout.visibility = View.VISIBLE
                    }
                    adapter.setData(d)
                }, 600)
                Log.d(TAG, "onDownloadRemoved")
            }
        }
        // The manager is non-null here after the assignment above, as long as CheckCache returns
        // one.
        downloadManager!!.addListener(downloadListener!!)
    }

    override fun onDestroyView() {
        // Removing the listener stops callbacks into this view's widgets after they are gone;
        // resetting the field lets onStart of the next view register a fresh one.
        downloadListener?.let { downloadManager?.removeListener(it) }
        downloadListener = null
        super.onDestroyView()
    }

    /**
     * Builds the list of completed downloads from the manager's download index, or returns null
     * when there is no manager or any step throws.
     */
    private val data: ArrayList<Download>?
        get() {
            try {
                if (downloadManager != null) {
                    // Clearing rather than allocating means every earlier holder of list sees the
                    // new contents.
                    list.clear()
                    val downloads: DownloadCursor =
                        downloadManager!!.downloadIndex.getDownloads()
                    try {
                        if (downloads.moveToFirst()) {
                            do {
                                // Only completed downloads are kept; queued, downloading, stopped,
                                // failed and removing entries are skipped.
                                if (downloads.download.state == Download.STATE_COMPLETED) {
                                    list.add(downloads.download)
                                }
                            } while (downloads.moveToNext())
                        }
                    } finally {
                        // The cursor is closed in finally, so it is released even when iteration
                        // throws.
                        downloads.close()
                    }
                    // Reversed so the last entry the cursor yields comes first, e.g. completed A,
                    // B, C are returned as C, B, A.
                    if (list.size > 0) {
                        list.reverse()
                    } else {
                        // An empty result shows the empty-state layout here; hiding it again is
                        // left to the listener callbacks.
                        linearLayout.visibility = View.VISIBLE
                    }
                    return list
                }
            } catch (e: Exception) {
                // The exception is only logged; control falls through to return null.
                Log.d(TAG, "error in getData: " + e.message)
            }
            return null
        }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Adds the delete-all action defined in downloads_menu.
        inflater.inflate(R.menu.downloads_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Delete-all asks for confirmation; on the positive button it sends one remove-all command
        // to the service.
        if (item.itemId == R.id.delete_all_downloads) {
            val builder: AlertDialog =
                AlertDialog.Builder(requireContext(), R.style.MyDialogTheme).setTitle(
                    R.string.title_confirm_delete
                ).setMessage(
                    R.string.message_confirm_delete_all
                ).setPositiveButton(
                    R.string.delete
                ) { _: DialogInterface?, _: Int ->
                    DownloadService.sendRemoveAllDownloads(
                        requireActivity(),
                        OfflineService::class.java,  /* foreground= */
                        false
                    )
                    // The local list is emptied at once instead of waiting for the removal
                    // callbacks, so the screen turns empty right away.
                    list.clear()
                    // Tells the adapter to redraw after the local clear.
                    adapter.notifyDataSetChanged()

                    linearLayout.visibility = View.VISIBLE
                    Toast.makeText(activity, "تم حذف جميع التنزيلات", Toast.LENGTH_SHORT).show()
                }.setNegativeButton(
                    R.string.close
                ) { dialog1: DialogInterface, _: Int -> dialog1.dismiss() }.create()
            builder.show()
        }
        // The super result is returned even for delete-all, so the selection is passed on instead
        // of being reported as consumed here.
        return super.onOptionsItemSelected(item)
    }
}
