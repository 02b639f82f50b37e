/*
 * Downloads an APK through the system DownloadManager and opens the package installer when it
 * finishes. enqueueDownload shows a blocking dialog, deletes any earlier copy, builds the request
 * and registers a completion receiver before enqueueing. The receiver ignores other downloads by
 * comparing ids with downloadId and checks the final status with isDownloadSuccessful. It then
 * launches an install intent with a content URI on Android 7.0 and later, or with the raw file URI
 * before that.
 */
package org.calretra.Utils

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.LayoutInflater
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import java.io.File
import org.calretra.R

class DownloadController(private val context: Context, private val url:String) {
    companion object {
        private const val FILE_NAME = "Calretra.apk"
        private const val FILE_BASE_PATH = "file://"
        private const val MIME_TYPE = "application/vnd.android.package-archive"
        private const val PROVIDER_PATH = ".provider"
        private const val APP_INSTALL_PATH = "application/vnd.android.package-archive"
    }

    /**
     * Holds the id returned by enqueue and stays -1 until then; the receiver compares every
     * completion broadcast against it.
     */
    private var downloadId = -1L

    fun enqueueDownload() {

        val builder = AlertDialog.Builder(context)
        builder.setView(LayoutInflater.from(context).inflate(R.layout.layout_update_app, null))
        val alertDialog1 = builder.create()
        val window = alertDialog1.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The user cannot dismiss this dialog; only the completion receiver closes it.
        alertDialog1.setCancelable(false)
        alertDialog1.show()

        val destination =
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                .toString() + "/"
        val fileName = destination + FILE_NAME
        val destinationUri = Uri.parse(FILE_BASE_PATH + fileName)
        val file = File(fileName)
        // Removing an older copy first frees the fixed file name for the new download.
        if (file.exists()) file.delete()
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val downloadUrl = Uri.parse(url)
        val request = DownloadManager.Request(downloadUrl)
        request.setMimeType(MIME_TYPE)
        request.setTitle(context.getString(R.string.title_file_download))
        request.setDescription(context.getString(R.string.downloading))
        request.setDestinationUri(destinationUri)
        // Registering the receiver before enqueue means a download that finishes quickly cannot
        // broadcast before a receiver exists.
        showInstallOption(fileName, destinationUri,alertDialog1)
        downloadId = downloadManager.enqueue(request)
        Toast.makeText(context,context.getString(R.string.downloading),Toast.LENGTH_LONG).show()
    }

    private fun showInstallOption(
        destination: String, uri: Uri, dialog: AlertDialog
    ) {
        val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                if (id != downloadId) return

                // The dialog is dismissed and the receiver unregistered whether or not the
                // download succeeded, so each controller handles a single completion.
                dialog.dismiss()
                if (!isDownloadSuccessful(context, id)) {
                    context.unregisterReceiver(this)
                    return
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val contentUri = FileProvider.getUriForFile(
                        context, "org.calretra" + PROVIDER_PATH, File(destination)
                    )
                    val install = Intent(Intent.ACTION_VIEW)
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    install.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                    install.data = contentUri
                    context.startActivity(install)
                    context.unregisterReceiver(this)
                } else {
                    val install = Intent(Intent.ACTION_VIEW)
                    install.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    install.setDataAndType(uri, APP_INSTALL_PATH)
                    context.startActivity(install)
                    context.unregisterReceiver(this)
                }


            }
        }
        context.registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    /**
     * Looks up the download by id and returns true only when its status is STATUS_SUCCESSFUL; a
     * null or empty cursor gives false, and use closes the cursor even on the early return.
     */
    private fun isDownloadSuccessful(context: Context, id: Long): Boolean {
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        dm.query(DownloadManager.Query().setFilterById(id))?.use { c ->
            if (c.moveToFirst()) {
                return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) ==
                    DownloadManager.STATUS_SUCCESSFUL
            }
        }
        return false
    }


}
