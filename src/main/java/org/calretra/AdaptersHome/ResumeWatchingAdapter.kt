/*
 * Shows one row per LastViews entry: a downscaled poster, a label, and a progress bar measured in
 * whole minutes. onBindViewHolder reads the item at the position, fills the views and installs
 * that item's click handlers on the holder. MyViewHolder listens on the row itself and forwards
 * each tap to the handlers stored by setClick and setLongClick, so a row must be bound before it
 * can handle a tap. Movies open DetailsMovieActivity. Series open FetchUrl when a positive episode
 * id is known and DetailsTV otherwise, while the separate details label always opens a details
 * screen.
 */
package org.calretra.AdaptersHome

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

import java.io.Serializable
import java.util.concurrent.TimeUnit

import org.calretra.Interface.IItemClickListener
import org.calretra.Interface.IItemLongClickListener
import org.calretra.Models.LastViews
import org.calretra.R
import org.calretra.ui.details.DetailsMovieActivity
import org.calretra.ui.details.DetailsTV
import org.calretra.ui.fetchUrl.FetchUrl

class ResumeWatchingAdapter(val context: Context, private val itemList: List<LastViews>) :
    RecyclerView.Adapter<ResumeWatchingAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(context).inflate(R.layout.last_view_item, parent, false)
        return MyViewHolder(inflater)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        try {

            val item = itemList[position]
            val imageUri = Uri.parse(item.image_url)
            // Fresco decodes the poster at 424x600 pixels instead of its full size, which keeps
            // bitmap memory small for every row.
            val resizeOptions = ResizeOptions(424, 600)
            val request = ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setResizeOptions(resizeOptions)
                .build()

            // Set the resized image to the drawee view
            holder.draweeView.setImageRequest(request)
            // Only an exact "Movie" type gets the fixed label; any other type, null included,
            // shows the episode text.
            if (item.type == "Movie") {
                holder.name.text = "فيلم"
            } else {
                holder.name.text = item.episode
            }

            // Both values must be non-null and above zero, because a null makes the let return
            // null and the comparison with true false. For example, 5,400,000 ms and 1,800,000 ms
            // become a bar at 30 of 90.
            if (item.contentDuration?.let { it > 0 } == true && item.playbackPosition?.let { it > 0 } == true) {
                // toMinutes truncates, so a position under 60,000 ms shows as zero progress.
                val duration = TimeUnit.MILLISECONDS.toMinutes(item.contentDuration!!)
                val playbackPosition = TimeUnit.MILLISECONDS.toMinutes(item.playbackPosition!!)

                holder.progressBar.max = duration.toInt()
                holder.progressBar.progress = playbackPosition.toInt()
            } else {
                // Without a stored duration and position, the bar is drawn a tenth full (10 of
                // 100).
                holder.progressBar.max = 100 // Default max when no saved progress is known
                holder.progressBar.progress = 10 // Default progress when no saved progress is known
            }

            // The details label routes on type alone and never goes to FetchUrl, even when an
            // episode id is known.
            holder.tvDetailsLastView.setOnClickListener {
                if (item.type == "Movie") {
                    val intent = Intent(
                        context,
                        DetailsMovieActivity::class.java
                    )
                    // The id is sent as a String, so the receiving screen has to read the "id"
                    // extra as a string.
                    intent.putExtra("id", java.lang.String.valueOf(item.id))
                    context.startActivity(intent)
                } else {
                    val intent = Intent(context, DetailsTV::class.java)
                    intent.putExtra("id", java.lang.String.valueOf(item.id))
                    context.startActivity(intent)
                }
            }

            holder.setClick(object : IItemClickListener {
                override fun onItemClickListener(view: View, pos: Int) {
                    if (item.type == "Movie") {
                        val intent = Intent(
                            context,
                            DetailsMovieActivity::class.java
                        )
                        intent.putExtra("id", java.lang.String.valueOf(item.id))
                        context.startActivity(intent)
                    } else {
                        // A null or non-positive episode id cannot resume playback, so the series
                        // details screen opens instead.
                        if (item.idEpisode?.let { it > 0 } == true) {
                            val intent = Intent(context, FetchUrl::class.java)
                            intent.putExtra("name", item.name)
                            intent.putExtra("episode", item.episode)

                            intent.putExtra("type", item.type)
                            intent.putExtra("id", java.lang.String.valueOf(item.id))
                            // The Serializable cast makes Kotlin pick the Serializable overload of
                            // putExtra for this value.
                            intent.putExtra("idEpisode", item.idEpisode as Serializable)
                            intent.putExtra("image", item.image_url)
                            intent.putExtra("countEpisode", item.countEpisode)
                            context.startActivity(intent)
                        } else {
                            val intent = Intent(context, DetailsTV::class.java)
                            intent.putExtra("id", java.lang.String.valueOf(item.id))
                            context.startActivity(intent)
                        }
                    }
                }
            })

            holder.setLongClick(object : IItemLongClickListener {
                override fun onItemLongClickListener(view: View, pos: Int) {
                    Toast.makeText(context, item.name, Toast.LENGTH_SHORT).show()
                }
            })
        } catch (e: Exception) {

        }
    }

    /**
     * Registers itself as the click and long-click listener on the row's root view and passes
     * bindingAdapterPosition along. The lateinit listeners are set in onBindViewHolder, which runs
     * before the row is shown.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener,
        View.OnLongClickListener {
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener
        var draweeView: SimpleDraweeView
        val name: TextView
        val tvDetailsLastView: TextView
        val progressBar: ProgressBar

        init {
            draweeView = view.findViewById<View>(R.id.itemImage) as SimpleDraweeView
            name = view.findViewById(R.id.tv_episode_home)
            progressBar = view.findViewById(R.id.progress_bar_last_view)
            tvDetailsLastView = view.findViewById<TextView>(R.id.tvDetailsLastView)
            view.setOnClickListener(this@MyViewHolder)
            view.setOnLongClickListener(this@MyViewHolder)
        }

        fun setClick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }

        fun setLongClick(iItemLongClickListener: IItemLongClickListener) {
            this.iItemLongClickListener = iItemLongClickListener
        }

        override fun onClick(view: View) {
            iItemClickListener.onItemClickListener(view, bindingAdapterPosition)
        }

        override fun onLongClick(view: View): Boolean {
            iItemLongClickListener.onItemLongClickListener(view, bindingAdapterPosition)
            // Returning true consumes the long press, so a normal click does not also fire
            // afterwards.
            return true
        }
    }
}
