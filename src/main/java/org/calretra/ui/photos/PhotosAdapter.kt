/*
 * Shows each string in a list as a zoomable PhotoView inside a RecyclerView, with one item per
 * entry. On each bind, a progress spinner appears while Glide loads the entry, and a request
 * listener hides it whether the load succeeds or fails. Taps on the photo and taps beside it both
 * go to one shared, optional listener. The host sets that listener through onItemTouchListener;
 * until then, taps do nothing.
 */
package org.calretra.ui.photos

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import org.calretra.R
import org.calretra.glide.GlideApp

class PhotosAdapter(
    private val context: Context,
    private val photos: List<String>
) : RecyclerView.Adapter<PhotosAdapter.ViewHolderPhoto>() {

    interface OnItemTouchCommentListener {
        fun onTouchListener()
    }

    /**
     * Stays null until onItemTouchListener is called, and a later call replaces the earlier
     * listener, so only one receiver ever gets taps.
     */
    private var mTouchListener: OnItemTouchCommentListener? = null

    fun onItemTouchListener(touchListener: OnItemTouchCommentListener) {
        mTouchListener = touchListener
    }

    class ViewHolderPhoto constructor(view: View) : RecyclerView.ViewHolder(view) {
        val photoView: PhotoView = view.findViewById(R.id.photo_view)
        val progressPhoto: ProgressBar = view.findViewById(R.id.progressPhoto)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderPhoto {
        val view: View = LayoutInflater.from(context).inflate(R.layout.layout_item_photo, parent, false)
        return ViewHolderPhoto(view)
    }

    override fun getItemCount(): Int {
        return photos.size
    }

    override fun onBindViewHolder(holder: ViewHolderPhoto, position: Int) {
        // The spinner is reset on every bind because a recycled holder may still have it hidden
        // from its previous load.
        holder.progressPhoto.visibility = View.VISIBLE
        // The disk cache is off, so nothing is written to disk, and once an image leaves the
        // memory cache it is loaded from the source again.
        GlideApp.with(context).load(photos[position])
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(false) // Do not prevent the use of the memory cache
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any,
                    target: Target<Drawable?>, isFirstResource: Boolean
                ): Boolean {
                    holder.progressPhoto.visibility = View.GONE
                    // Returning false leaves the failure for Glide to apply to the PhotoView as
                    // usual.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?, model: Any,
                    target: Target<Drawable?>, dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    holder.progressPhoto.visibility = View.GONE
                    // Returning false lets Glide set the drawable into the PhotoView itself.
                    return false
                }
            }).into(holder.photoView)
        // Both listeners are set again on each bind, so a recycled holder replaces its old ones.
        holder.photoView.setOnPhotoTapListener { _, _, _ ->
            mTouchListener?.onTouchListener()
        }
        // Respond to off-photo taps
        holder.photoView.setOnOutsidePhotoTapListener {
            mTouchListener?.onTouchListener()
        }
    }
}
