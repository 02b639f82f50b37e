/*
 * Turns Firebase data messages into system notifications. onMessageReceived reads the data map and
 * takes one of three paths: comment, follow or default. The comment and follow paths respect
 * on/off switches stored in the "save" preferences. When an image URL is present, a Picasso load
 * is posted to the main thread into one of the three image targets, which imageTargets keeps alive
 * until the target calls back into showNotification or showNotificationUser. Without an image, the
 * notification is shown at once. Both show methods ensure their channel exists, then post under a
 * random id.
 */
package org.calretra.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import kotlin.random.Random

import org.calretra.MainActivity
import org.calretra.R
import org.calretra.ui.fragmentsActivity.ActivityFragment

class MyFirebaseMessagingService: FirebaseMessagingService() {

    private val TAG = "myFirebaseMessaging"
    /**
     * Channel ids: showNotification posts on CHANNEL_MAIN and showNotificationUser posts on
     * CHANNEL_COMMENT.
     */
    private val CHANNEL_MAIN = "calretra_1"
    private val CHANNEL_COMMENT = "calretra_2"

    companion object {
        /** Picasso holds a Target only weakly, so each image target stays here until it is called back. */
        internal val imageTargets = HashSet<Target>()
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        // The new registration token is only logged; nothing here stores it or sends it anywhere.
        Log.d("token_msg", newToken)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        val imageUrl = message.data["image"]
        // String.toBoolean is true only for "true", ignoring case, so "1" or "yes" give false; a
        // missing key also gives false.
        val isComment = message.data["fromUser"]?.toBoolean() ?: false
        val follow = message.data["follow"]?.toBoolean() ?: false

        // The comment check comes first, so a message with both fromUser and follow set to "true"
        // produces only a comment notification.
        if(isComment){
            try {
                val pref = getSharedPreferences("save", Context.MODE_PRIVATE)
                // A missing preference counts as on, so comment notifications show until the user
                // turns the switch off.
                val switchNotification = pref.getBoolean("switchNotificationComment", true)

                if(switchNotification){
                    if(!TextUtils.isEmpty(imageUrl)){
                        val handler = Handler(Looper.getMainLooper())
                        // Picasso's into() must run on the main thread, and this callback may
                        // arrive on another thread. Posting also means every add to and remove
                        // from imageTargets happens on the main thread.
                        handler.post {
                            Picasso.get().load(imageUrl).placeholder(R.mipmap.ic_launcher_round)
                                .into(CommentImageTarget(this, message).also { imageTargets.add(it) })
                        }
                    } else {
                        // A missing title or message key becomes the literal text "null" through
                        // toString on a null value.
                        showNotificationUser(message.data["title"].toString(), message.data["message"].toString(), null)
                    }
                }
            }catch (e: Exception){
                // Only the comment and follow paths catch exceptions; the default path below has
                // no try block.
                Log.d(TAG, "error: ${e.message}")
            }
        } else if(follow){
            try {
                val pref = getSharedPreferences("save", Context.MODE_PRIVATE)
                // Uses a separate switch from comments, also on when unset.
                val switchNotification = pref.getBoolean("switchNotificationFollow", true)

                if(switchNotification){
                    if(!TextUtils.isEmpty(imageUrl)){
                        val handler = Handler(Looper.getMainLooper())
                        handler.post {
                            Picasso.get().load(imageUrl).placeholder(R.mipmap.ic_launcher_round)
                                .into(FollowImageTarget(this, message).also { imageTargets.add(it) })
                        }
                    } else {
                        showNotification(message.data["title"].toString(), message.data["message"].toString(), null)
                    }
                }
            }catch (e: Exception){
                Log.d(TAG, "error: ${e.message}")
            }
        } else {
            // The default path ignores both preference switches and always shows a notification,
            // with or without an image.
            if(!TextUtils.isEmpty(imageUrl)){
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    Picasso.get().load(imageUrl).placeholder(R.mipmap.ic_launcher_round)
                        .into(DefaultImageTarget(this, message).also { imageTargets.add(it) })
                }
            } else {
                showNotification(message.data["title"].toString(), message.data["message"].toString(), null)
            }
        }
    }

    /**
     * Builds a notification on CHANNEL_MAIN that opens MainActivity when tapped. It is called
     * directly for image-less pushes and from the Follow and Default targets once a bitmap loads.
     */
    fun showNotification(title: String, description: String, bitmap: Bitmap?) {

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // NotificationChannel exists only from API 26, and notifications on a channel that does
        // not exist are not shown there, so the channel is (re)created before each post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(notificationManager)
        }

        // A random id means each push gets its own notification instead of replacing the previous
        // one.
        val notificationId = Random.nextInt()

        val intent = Intent(this, MainActivity::class.java)
        // If MainActivity is already in the task, activities above it are cleared instead of a
        // second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val pendingIntent: PendingIntent
        // FLAG_IMMUTABLE exists from API 23; older versions fall back to FLAG_ONE_SHOT, so the
        // intent can fire only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        }

        val notification: Notification
        if (bitmap == null) {
            notification = NotificationCompat
                .Builder(this, CHANNEL_MAIN)
                .setContentTitle(title)
                .setContentText(description)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(description)
                        .setBigContentTitle(title)
                )
                .setSmallIcon(R.mipmap.transparent_icon_calretra)
                .setColor(Color.RED)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .build()
        } else {
            // Identical to the branch above except for setLargeIcon, which shows the downloaded
            // image beside the text.
            notification = NotificationCompat
                .Builder(this, CHANNEL_MAIN)
                .setContentTitle(title)
                .setContentText(description)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(description)
                        .setBigContentTitle(title)
                )
                .setLargeIcon(bitmap)
                .setSmallIcon(R.mipmap.transparent_icon_calretra)
                .setColor(Color.RED)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .build()
        }
        // PRIORITY_HIGH affects only pre-API-26 devices; from API 26 the channel's IMPORTANCE_HIGH
        // governs heads-up display.
        notificationManager.notify(notificationId, notification)

    }

    /**
     * Comment counterpart of showNotification. It posts on CHANNEL_COMMENT and opens
     * ActivityFragment, and unlike showNotification it does not set setOnlyAlertOnce.
     */
    fun showNotificationUser(title: String, description: String, bitmap: Bitmap?) {

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannelComment(notificationManager)
        }

        val notificationId = Random.nextInt()

        // Opens the comments screen inside ActivityFragment
        val intent = Intent(this, ActivityFragment::class.java)
        // ActivityFragment reads the "fragment" extra to decide which screen to show; the value is
        // passed as it stands.
        intent.putExtra("fragment", 19)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val pendingIntent: PendingIntent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        }

        val notification: Notification
        // As in showNotification, the two builders differ only in whether the bitmap is set as the
        // large icon.
        if (bitmap == null) {
            notification = NotificationCompat
                .Builder(this, CHANNEL_COMMENT)
                .setContentTitle(title)
                .setContentText(description)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(description)
                        .setBigContentTitle(title)
                )
                .setSmallIcon(R.mipmap.transparent_icon_calretra)
                .setColor(Color.RED)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build()
        } else {
            notification = NotificationCompat
                .Builder(this, CHANNEL_COMMENT)
                .setContentTitle(title)
                .setContentText(description)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(description)
                        .setBigContentTitle(title)
                )
                .setLargeIcon(bitmap)
                .setSmallIcon(R.mipmap.transparent_icon_calretra)
                .setColor(Color.RED)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build()
        }
        notificationManager.notify(notificationId, notification)

    }

    private fun createNotificationChannel(notificationManager: NotificationManager) {
        // The user-visible channel name, reused as its description.
        val channelName = "متنوعة"
        val channel = NotificationChannel(CHANNEL_MAIN, channelName, NotificationManager.IMPORTANCE_HIGH).apply {
            description = channelName
            enableLights(true)
            lightColor = Color.BLUE
        }
        // Creating a channel whose id already exists does not reset its importance or the user's
        // settings, so calling this on every notification is harmless.
        notificationManager.createNotificationChannel(channel)

    }

    private fun createNotificationChannelComment(notificationManager: NotificationManager) {
        val channelName = "التعليقات"
        // IMPORTANCE_HIGH lets comment notifications pop up as heads-up alerts; users can still
        // lower it in system settings.
        val channel = NotificationChannel(CHANNEL_COMMENT, channelName, NotificationManager.IMPORTANCE_HIGH).apply {
            description = channelName
            enableLights(true)
            lightColor = Color.BLUE
        }
        notificationManager.createNotificationChannel(channel)

    }

}
