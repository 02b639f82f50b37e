/*
 * Turns a notification action, named in the "download" extra, into the matching command sent to
 * OfflineService.
 */
package org.calretra.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.exoplayer2.offline.DownloadService

/**
 * The cancel, pause and resume actions of OfflineService's notifications.
 */
class DownloadsBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Cancel removes the download named by the "id" extra and does nothing when that extra is
        // absent; unknown or missing actions are ignored. The false flag sends each command
        // without starting the service in the foreground.
        when (intent.getStringExtra("download")) {
            "cancel" -> DownloadService.sendRemoveDownload(
                context, OfflineService::class.java, intent.getStringExtra("id") ?: return, false
            )
            "pause" -> DownloadService.sendPauseDownloads(context, OfflineService::class.java, false)
            "resume" -> DownloadService.sendResumeDownloads(context, OfflineService::class.java, false)
        }
    }
}
