/*
 * Passes the bitmap Picasso loads for a push that is neither a comment nor a follow to
 * showNotification. A failed load shows no notification at all.
 */
package org.calretra.services

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.google.firebase.messaging.RemoteMessage
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class DefaultImageTarget(private val service: MyFirebaseMessagingService,
                         private val message: RemoteMessage) : Target{
    override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
        // Drops this target from the set that kept it reachable during the load; both callbacks do
        // this first.
        MyFirebaseMessagingService.imageTargets.remove(this)
        service.showNotification(message.data["title"].toString(), message.data["message"].toString(), bitmap)
    }

    override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
        MyFirebaseMessagingService.imageTargets.remove(this)
    }

    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

    }
}
