/*
 * Runs ExoPlayer downloads in a foreground service and keeps their notifications in step with each
 * download's progress and state. DownloadService calls getDownloadManager to get the shared
 * manager, which is limited here to one download at a time and given the inner listener. While
 * work runs, DownloadService calls getForegroundNotification again and again to refresh the
 * ongoing progress notification. Common.downloadsV2 picks one of two styles in both places: custom
 * NotificationCompat builds driven by a JSON payload in each request's data, or the stock
 * DownloadNotificationHelper. In the custom style the foreground notification and the listener
 * share a per-download notification id from the payload, so each can cancel or replace what the
 * other posted.
 */
package org.calretra.services

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.NotificationUtil
import com.google.android.exoplayer2.util.Util

import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.json.JSONObject

/**
 * The constructor arguments are, in order: the foreground notification id, the default refresh
 * interval for getForegroundNotification, the channel id, the channel name resource, and 0 for no
 * channel description resource.
 */
class OfflineService : DownloadService(id, DownloadService.DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL, CHANNEL_ID, R.string.exo_download_notification_channel_name, 0) {
    private val TAG = "OfflineService"
    /**
     * Set in onCreate and read only by the non-downloadsV2 branches; reading it before onCreate
     * throws UninitializedPropertyAccessException.
     */
    lateinit var notificationHelper: DownloadNotificationHelper

    companion object {
        /**
         * Used only as the base for nextNotificationId; the service's own foreground id comes from
         * id below.
         */
        private const val FOREGROUND_NOTIFICATION_ID = 1
        private val CHANNEL_ID: String = "download_channel"
        /**
         * Shared by all instances; the listener's non-downloadsV2 branch takes and increments it
         * on each posting, so those notifications get ids 2, 3, 4 and so on.
         */
        private var nextNotificationId = FOREGROUND_NOTIFICATION_ID + 1
        /**
         * Truncates the epoch milliseconds at class load to an Int; the superclass receives this
         * value as the foreground notification id.
         */
        private var id: Int = System.currentTimeMillis().toInt()
    }

    override fun onCreate() {
        super.onCreate()
        // Posts to the same channel id that is passed to the superclass constructor.
        notificationHelper = DownloadNotificationHelper(this, CHANNEL_ID)

    }

    override fun getDownloadManager(): DownloadManager {
        // The !! turns a null manager from CheckCache into a NullPointerException here, so
        // CheckCache must be able to build one from this context.
        val downloadManager: DownloadManager = CheckCache.getDownloadManager(this)!!
        // One download at a time matches the notifications, which only ever describe downloads[0].
        downloadManager.maxParallelDownloads = 1
        // The listener is an inner class, so it reaches this service's notificationHelper and TAG.
        downloadManager.addListener(TerminalStateNotificationHelper(this))
        return downloadManager
    }

    override fun getScheduler(): Scheduler? {
        // With no Scheduler, nothing restarts the service when download requirements are met
        // again, so downloads proceed only while the service is running.
        return null
    }

    /**
     * DownloadService calls this while in the foreground, at the update interval given in the
     * constructor, so each call rebuilds the whole notification from the current download list.
     */
    override fun getForegroundNotification(downloads: List<Download>, notMetRequirements: Int): Notification {
        return if (Common.downloadsV2) {
            val notificationIntent = Intent(this, ActivityFragment::class.java)
            notificationIntent.putExtra("fragment", 9)
            // NEW_TASK with CLEAR_TASK makes a tap replace any existing task with a fresh
            // ActivityFragment instead of stacking on top of it.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // FLAG_IMMUTABLE exists only from API 23, so older versions pass 0 or just the update
            // flag; the same split repeats for every PendingIntent below.
            val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getActivity(this, 0, notificationIntent, 0)
            }

            val intent = Intent(this, DownloadsBroadcastReceiver::class.java)
            intent.putExtra("download", "cancel")
            // Stays the string "null" when the list is empty, because indexing downloads[0] throws
            // and the empty catch keeps the default.
            var id1: String = "null"
            try {
                id1 = downloads[0].request.id
            } catch (e: Exception) {
            }
            intent.putExtra("id", id1)
            val pendingIntentCancel: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // PendingIntents that differ only in extras count as the same one, so
                // FLAG_UPDATE_CURRENT is what replaces the stored id with the current download's
                // id on each rebuild.
                PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            } else
                PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)


            val pauseIntent = Intent(this, DownloadsBroadcastReceiver::class.java)
            pauseIntent.putExtra("download", "pause")

            val pendingIntentPause: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 1 keeps this broadcast apart from the cancel one at code 0, since
                // both target the same receiver and differ only in extras.
                PendingIntent.getBroadcast(this, 1, pauseIntent, PendingIntent.FLAG_IMMUTABLE)
            } else
                PendingIntent.getBroadcast(this, 1, pauseIntent, 0)

            val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            // A generic title, kept when no download is running or the payload cannot be read.
            builder.setContentTitle("جارٍ المعالجة")
            builder.setSmallIcon(android.R.drawable.stat_sys_download)
            // Ongoing and not auto-cancelling, so the user cannot swipe the foreground
            // notification away.
            builder.setOngoing(true)
            builder.setAutoCancel(false)
            builder.color = Color.RED
            builder.setContentIntent(pendingIntent)
            try {
                // Only an active download gets the detailed text and actions; queued or stopped
                // downloads keep the generic title, and an empty list does too by throwing into
                // the catch below.
                if (downloads[0].state == Download.STATE_DOWNLOADING) {
                    // request.data holds a UTF-8 JSON object with name, episode and
                    // idNotification; a missing key throws JSONException and also falls to the
                    // catch.
                    val info = Util.fromUtf8Bytes(downloads[0].request.data)
                    val jsonObject = JSONObject(info)

                    val name = jsonObject.getString("name")
                    val episode = jsonObject.getString("episode")
                    val idNotification = jsonObject.getInt("idNotification")

                    val text = "$episode $name"

                    // Removes any per-download notification the listener posted under the same id,
                    // such as the paused one, so it does not show beside this progress
                    // notification.
                    NotificationManagerCompat.from(this).cancel(idNotification)

                    // percentDownloaded is -1 while the total size is unknown, which shows as 0%;
                    // a value of 42.7 truncates to 42%.
                    val message =
                            if (downloads[0].percentDownloaded.toInt() >= 0)
                                "${downloads[0].percentDownloaded.toInt()}" + "%"
                            else
                                "0%"
                    // For example, 1,536,000 of 3,000,000 bytes reads "1.54 MB / 3.00 MB     51%".
                    val button = "${getSize(downloads[0].bytesDownloaded)} / ${getSize(downloads[0].contentLength)}     $message"
                    builder.setContentTitle(text)
                    builder.setStyle(
                            NotificationCompat.BigTextStyle()
                                    .bigText(button)
                    )
                    builder.setContentText("${message}")
                    // Pause sends the code 1 broadcast; cancel sends the code 0 one, which carries
                    // this download's id.
                    builder.addAction(R.drawable.exo_icon_pause, "إيقاف مؤقت", pendingIntentPause)
                    builder.addAction(R.drawable.exo_icon_play, "إلغاء التنزيل", pendingIntentCancel)
                    builder.setProgress(100, downloads[0].percentDownloaded.toInt(), false)

                }

            } catch (e: Exception) {
                // A failure inside the try still returns the builder's notification, with whatever
                // was set before the throw.
                Log.d(TAG, "error: ${e.message}")
            }
            builder.build()
        } else {
            //get percent with value downloads[0].percentDownloaded.toString() split by '.' and get first element
            return if (downloads.size >= 1) {
                var notification: Notification
                try {
                    val notificationIntent = Intent(this, ActivityFragment::class.java)
                    notificationIntent.putExtra("fragment", 9)
                    val notificationIntentPending: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        PendingIntent.getActivities(this, 1, arrayOf(notificationIntent), PendingIntent.FLAG_IMMUTABLE)
                    else
                        PendingIntent.getActivities(this, 1, arrayOf(notificationIntent), 0)
                    // Keeps the digits before the decimal point: 42.7 gives "42", and an unknown
                    // -1.0 gives "-1".
                    val p = downloads[0].percentDownloaded.toString().split(".")[0]
                    notification = notificationHelper.buildProgressNotification(this.application,
                            android.R.drawable.stat_sys_download, notificationIntentPending,
                            "${getSize(downloads[0].bytesDownloaded)} / ${getSize(downloads[0].contentLength)}     $p%",
                            downloads, notMetRequirements)
                    // Notification.color is a public field, so the colour can be set after the
                    // helper has built it.
                    notification.color = Color.RED
                } catch (e: Exception) {
                    val p = downloads[0].percentDownloaded.toString().split(".")[0]
                    // Falls back to a notification with no tap action when the first build throws;
                    // an exception from this second build is not caught.
                    notification = notificationHelper.buildProgressNotification(this.application,
                            android.R.drawable.stat_sys_download, null,
                            "${getSize(downloads[0].bytesDownloaded)} / ${getSize(downloads[0].contentLength)}     $p%",
                            downloads, notMetRequirements)
                    notification.color = Color.RED
                }
                notification

            } else {
                val notification = notificationHelper.buildProgressNotification(this.application,
                        android.R.drawable.stat_sys_download, null, "", downloads, notMetRequirements)
                // With an empty list the helper gets an empty message.
                notification.color = Color.RED
                notification
            }
        }
    }

    /**
     * Uses decimal units, where 1 KB is 1000 bytes, with two decimals: 1,536,000 gives "1.54 MB",
     * and 999 gives "999 Bytes".
     */
    private fun getSize(size: Long): String {
        val kb: Double = size.toDouble() / 1000
        val mb: Double = kb / 1000
        val gb: Double = mb / 1000
        val tb: Double = gb / 1000
        return when {
            // Negative input, such as an unknown length of -1, also lands here and prints as "-1
            // Bytes".
            size < 1000 -> "$size Bytes"
            // String.format uses the default locale, so the digits and the decimal separator
            // follow the device.
            size in 1000..999999 -> "${String.format("%.2f", kb)} KB"
            size in 1000000..999999999 -> "${String.format("%.2f", mb)} MB"
            size in 1000000000..999999999999 -> "${String.format("%.2f", gb)} GB"
            size >= 1000000000000 -> "${String.format("%.2f", tb)} TB"
            else -> ""
        }
    }




    /**
     * Reacts to each state change of any download in the manager. In the downloadsV2 style it
     * keeps one notification per download under the payload's idNotification; otherwise it posts
     * helper-built notifications under fresh ids.
     */
    inner class TerminalStateNotificationHelper(val context: Context) : DownloadManager.Listener {
        override fun onDownloadChanged(
            downloadManager: DownloadManager,
            download: Download,
            finalException: java.lang.Exception?
        ) {
            super.onDownloadChanged(downloadManager, download, finalException)
            if (Common.downloadsV2) {
                try {

                    // If the payload fails to parse, every state branch is skipped silently
                    // through the outer empty catch.
                    val info = Util.fromUtf8Bytes(download.request.data)
                    val jsonObject = JSONObject(info)

                    val name = jsonObject.getString("name")
                    val episode = jsonObject.getString("episode")
                    val idNotification = jsonObject.getInt("idNotification")
                    val text = "$episode $name"
                    when (download.state) {
                        // Removing and stopping both clear that download's notification, including
                        // a paused or final one posted earlier.
                        Download.STATE_REMOVING -> {
                            Log.d(TAG, "STATE_REMOVING")
                            try {
                                NotificationManagerCompat.from(context).cancel(idNotification)
                            } catch (e: Exception) {
                                Log.d(TAG, "STATE_REMOVING error")
                            }

                        }
                        // Nothing is posted here; the foreground notification shows the running
                        // download and cancels this id itself.
                        Download.STATE_DOWNLOADING -> {
                            Log.d(TAG, "STATE_DOWNLOADING")
                        }
                        Download.STATE_STOPPED -> {
                            Log.d(TAG, "STATE_STOPPED")


                            try {
                                NotificationManagerCompat.from(context).cancel(idNotification)
                            } catch (e: Exception) {
                                Log.d(TAG, "STATE_STOPPED error")
                            }
                        }
                        // Replaces whatever sits under idNotification with a dismissible,
                        // auto-cancelling failure notice that opens ActivityFragment.
                        Download.STATE_FAILED -> {
                            Log.d(TAG, "STATE_FAILED")

                            try {
                                val notificationIntent = Intent(context, ActivityFragment::class.java)
                                notificationIntent.putExtra("fragment", 9)
                                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
                                } else {
                                    PendingIntent.getActivity(context, 0, notificationIntent, 0)
                                }

                                val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                                builder.setContentTitle(text)
                                builder.setContentText("فشل التنزيل")
                                builder.setStyle(
                                    NotificationCompat.BigTextStyle()
                                        .bigText("فشل التنزيل")
                                )
                                builder.setSmallIcon(R.drawable.ic_error_outline)
                                builder.setOngoing(false)
                                builder.setAutoCancel(true)
                                builder.setProgress(0, 0, false)
                                builder.setPriority(NotificationCompat.PRIORITY_LOW)
                                builder.color = Color.RED
                                builder.setContentIntent(pendingIntent)
                                NotificationManagerCompat.from(context).notify(
                                    idNotification, builder.build()
                                )


                            } catch (e: Exception) {
                                Log.d(TAG, "STATE_COMPLETED error")
                            }
                        }
                        // Same layout as the failure case, with the done icon and a completion
                        // message under the same idNotification.
                        Download.STATE_COMPLETED -> {
                            Log.d(TAG, "STATE_COMPLETED")

                            try {
                                val notificationIntent = Intent(context, ActivityFragment::class.java)
                                notificationIntent.putExtra("fragment", 9)
                                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
                                } else {
                                    PendingIntent.getActivity(context, 0, notificationIntent, 0)
                                }
                                val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                                builder.setContentTitle(text)
                                builder.setContentText("اكتمل التنزيل")
                                builder.setStyle(
                                    NotificationCompat.BigTextStyle()
                                        .bigText("اكتمل التنزيل")
                                )
                                builder.setSmallIcon(R.drawable.ic_done)
                                builder.setOngoing(false)
                                builder.setAutoCancel(true)
                                builder.setProgress(0, 0, false)
                                builder.setPriority(NotificationCompat.PRIORITY_LOW)
                                builder.color = Color.RED
                                builder.setContentIntent(pendingIntent)
                                NotificationManagerCompat.from(context).notify(
                                    idNotification, builder.build()
                                )
                            } catch (e: Exception) {
                                Log.d(TAG, "STATE_COMPLETED error")
                            }
                        }
                        // A download queued while the manager's downloadsPaused is true is shown
                        // as paused; one queued for any other reason posts nothing.
                        Download.STATE_QUEUED -> {
                            Log.d(TAG, "STATE_QUEUED")

                            try {
                                if (downloadManager.downloadsPaused) {
                                    Log.d(TAG, "downloadsPaused true")
                                    val intent = Intent(context, DownloadsBroadcastReceiver::class.java)
                                    intent.putExtra("download", "cancel")
                                    var id1: String = "null"
                                    try {
                                        id1 = download.request.id
                                    } catch (e: Exception) {
                                    }
                                    intent.putExtra("id", id1)
                                    val pendingIntentCancel: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // Request code 0 with FLAG_UPDATE_CURRENT matches the
                                        // foreground notification's cancel broadcast, so both
                                        // share one PendingIntent whose id is swapped to this
                                        // download.
                                        PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                                    } else
                                        PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)


                                    val resumeIntent = Intent(context, DownloadsBroadcastReceiver::class.java)
                                    resumeIntent.putExtra("download", "resume")

                                    val pendingIntentResume: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // Request code 2 keeps the resume broadcast apart from
                                        // cancel (0) and pause (1); it carries no download id.
                                        PendingIntent.getBroadcast(context, 2, resumeIntent, PendingIntent.FLAG_IMMUTABLE)
                                    } else
                                        PendingIntent.getBroadcast(context, 2, resumeIntent, 0)

                                    val notificationIntent = Intent(context, ActivityFragment::class.java)
                                    notificationIntent.putExtra("fragment", 9)
                                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
                                    } else {
                                        PendingIntent.getActivity(context, 0, notificationIntent, 0)
                                    }

                                    val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                                    builder.setContentTitle(text)
                                    builder.setContentText("تم إيقاف التنزيل مؤقتاً")
                                    builder.setStyle(
                                        NotificationCompat.BigTextStyle()
                                            .bigText("تم إيقاف التنزيل مؤقتاً")
                                    )
                                    builder.setSmallIcon(R.drawable.exo_icon_pause)
                                    builder.setOngoing(false)
                                    // Not auto-cancelling, so a tap opens the activity but leaves
                                    // the paused notice in place.
                                    builder.setAutoCancel(false)
                                    builder.setProgress(100, 0, false)
                                    builder.setPriority(NotificationCompat.PRIORITY_LOW)
                                    builder.color = Color.RED
                                    builder.setContentIntent(pendingIntent)
                                    builder.addAction(
                                        R.drawable.exo_icon_pause, "إستئناف التنزيل", pendingIntentResume
                                    )
                                    builder.addAction(R.drawable.exo_icon_play, "إلغاء التنزيل", pendingIntentCancel)
                                    // An unknown percentage of -1 fails this check, which leaves
                                    // the bar at the 0 set just above.
                                    if (download.percentDownloaded.toInt() >= 0) {
                                        builder.setProgress(100, download.percentDownloaded.toInt(), false)
                                    }
                                    NotificationManagerCompat.from(context).notify(
                                        idNotification, builder.build()
                                    )

                                }
                            } catch (e: Exception) {
                                Log.d(TAG, "STATE_QUEUED error: ${e.message}")
                            }

                        }
                    }

                } catch (e: Exception) {
                }
            } else {
                // Starts null, so a stopped download, or any build failure in the try, passes null
                // to setNotification below.
                var notification: Notification? = null
                try {
                    val notificationIntent = Intent(context, ActivityFragment::class.java)
                    notificationIntent.putExtra("fragment", 9)
                    val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        PendingIntent.getActivities(context, 1, arrayOf(notificationIntent), PendingIntent.FLAG_IMMUTABLE)
                    else
                        PendingIntent.getActivities(context, 1, arrayOf(notificationIntent), 0)


                    // Only stopped, completed and failed downloads post a notification
                    when (download.state) {
                        // Stopped leaves notification null, and setNotification with null cancels
                        // that id instead of posting.
                        Download.STATE_STOPPED -> {
                        }
                        // The helper's completed layout, given no message text.
                        Download.STATE_COMPLETED -> notification = notificationHelper.buildDownloadCompletedNotification(
                                context, android.R.drawable.stat_sys_download_done, pendingIntent, null)

                        Download.STATE_FAILED -> notification = notificationHelper.buildDownloadFailedNotification(
                                context, android.R.drawable.stat_sys_download_done, pendingIntent, null)

                        else -> return
                    }
                    when (download.state) {
                        Download.STATE_STOPPED -> {
                        }
                        Download.STATE_COMPLETED -> notification = notificationHelper.buildDownloadCompletedNotification(
                                context, android.R.drawable.stat_sys_download_done, pendingIntent, null)

                        Download.STATE_FAILED -> notification = notificationHelper.buildDownloadFailedNotification(
                                context, android.R.drawable.stat_sys_download_done, pendingIntent, null)

                        else -> return
                    }
                } catch (e: Exception) {
                }

                notification?.color = Color.RED
                // Each call uses up a new id, so completed and failed notifications pile up rather
                // than replace each other.
                NotificationUtil.setNotification(
                        context, nextNotificationId++, notification)
            }

        }
    }
}
