/*
 * Binds a list of Episode items into horizontal cards, each showing a Fresco-loaded thumbnail,
 * title, episode label and an optional relative time. The card is sized from the window width on
 * every bind. Two buttons act on the bound item. The comment button opens ActivityFragment when
 * comments are allowed. The watch button optionally records a WatchedEpisode through a ViewModel
 * shared with the host activity, then starts FetchUrl. Row tap and long-press go through listeners
 * that onBindViewHolder installs on the holder each time, so they always refer to the item
 * currently bound.
 */
package org.calretra.AdaptersHome

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.Calendar

import org.calretra.Interface.IItemClickListener
import org.calretra.Interface.IItemLongClickListener
import org.calretra.Models.Episode
import org.calretra.Models.WatchedEpisode
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.TimeAgo
import org.calretra.ui.details.DetailsTV
import org.calretra.ui.fetchUrl.FetchUrl
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.calretra.viewModel.ViewModelEpisodeAdapterNew

class LastEpisodeAdapter(private val context: Context, private val itemList: List<Episode>) :
    RecyclerView.Adapter<LastEpisodeAdapter.MyViewHolder>() {
    /**
     * The watch button reads the "switchEnableViews" flag from this "save" preferences file, and
     * an unset flag counts as true.
     */
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("save", Context.MODE_PRIVATE)

    /**
     * The ViewModel is scoped to the host activity, so the adapter must be built with a
     * FragmentActivity context. Any other Context makes this cast throw when the adapter is
     * constructed.
     */
    private val model: ViewModelEpisodeAdapterNew = ViewModelProvider(context as FragmentActivity)[ViewModelEpisodeAdapterNew::class.java]

    /**
     * Row click and long-click are forwarded to listeners that are lateinit. onBindViewHolder must
     * call setClick and setLongClick before the row can be tapped.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener,
        View.OnLongClickListener {
        var draweeView: SimpleDraweeView = itemView.findViewById(R.id.itemImage_episode)
        var title: TextView = itemView.findViewById(R.id.text_title_episode)
        var episode: TextView = itemView.findViewById(R.id.text_number_episode)

        val time: TextView = itemView.findViewById(R.id.text_episode_time)
        val fabCommentEpisode: FloatingActionButton =
            itemView.findViewById(R.id.fabCommentEpisode)
        /**
         * Keeps the layout's own comment icon so a bind can restore it after a recycled holder
         * showed the comments-off icon.
         */
        val defaultCommentDrawable: Drawable? = fabCommentEpisode.drawable
        val fabWatchEpisode: FloatingActionButton = itemView.findViewById(R.id.fabWatchEpisode)
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener
        val card: CardView = itemView.findViewById(R.id.cardViewEpisodeItem)


        init {
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }

        fun setClick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }

        fun setLongClick(iItemLongClickListener: IItemLongClickListener) {
            this.iItemLongClickListener = iItemLongClickListener
        }

        override fun onClick(p0: View) {
            // bindingAdapterPosition is forwarded, but the listeners installed in onBindViewHolder
            // ignore it and use the item they captured.
            iItemClickListener.onItemClickListener(p0, bindingAdapterPosition)
        }

        override fun onLongClick(p0: View): Boolean {
            iItemLongClickListener.onItemLongClickListener(p0, bindingAdapterPosition)
            // Returning true consumes the long press, so no ordinary click fires after it.
            return true
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v: View =
            LayoutInflater.from(context).inflate(R.layout.layout_item_episode, parent, false)
        return MyViewHolder(v)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int,
    ) {
        val result: Episode = itemList[position]
        val displayMetrics = DisplayMetrics()
        val widthInPixels: Int

        // On API 30 and up the width comes from the current window bounds. Older versions read the
        // deprecated display metrics into displayMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            widthInPixels =
                (context as Activity).windowManager.currentWindowMetrics.bounds.width()
        } else {
            @Suppress("DEPRECATION")
            (context as Activity).windowManager.apply {
                defaultDisplay.getMetrics(displayMetrics)
            }
            widthInPixels = displayMetrics.widthPixels
        }


        // The card spans five sixths of the screen width
        if (widthInPixels > 0) {
            val layoutParams = holder.card.layoutParams
            // With a 1080 px width, width is 180 and the card gets 900 px. Integer division rounds
            // the removed sixth down.
            val width = widthInPixels / 6

            Log.d("lastEpisodeAdapter", width.toString())
            layoutParams.width = widthInPixels - width
            holder.card.layoutParams = layoutParams
        }


        // Fresco decodes the image scaled down toward 600x400 rather than at full size.
        val resizeOptions = ResizeOptions(600, 400)
        val request =
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(result.image_v2)).setResizeOptions(
                resizeOptions
            )
                .build()
        holder.draweeView.setImageRequest(request)

        holder.title.text = result.title
        holder.episode.text = result.episode

        // Visibility is set in both branches because recycled holders may keep the state of a
        // previous item.
        if (result.added_at == null) {
            holder.time.visibility = View.GONE
        } else {
            holder.time.visibility = View.VISIBLE
            val calendar = Calendar.getInstance()
            // The timestamp is turned into epoch milliseconds and handed to TimeAgo for the
            // displayed text.
            calendar.timeInMillis = result.added_at!!.toDate().time
            val timeAgo = TimeAgo()
            holder.time.text = timeAgo.covertTimeToText(calendar.time.time)
        }
        // The icon is chosen in both branches so a recycled holder never keeps another item's
        // comments-off state.
        if (!result.commentsEnabled) {
            holder.fabCommentEpisode.setImageDrawable(
                (context as Activity).
                resources.getDrawable(R.drawable.ic_comment_off, null)
            )
        } else {
            holder.fabCommentEpisode.setImageDrawable(holder.defaultCommentDrawable)
        }
        holder.fabCommentEpisode.setOnClickListener {
            // Both the global Common flag and the item's own flag must be true; otherwise only a
            // fixed short toast is shown.
            if (Common.COMMENTS_ENABLED && result.commentsEnabled) {
                val info = "${result.episode} - ${result.title}"
                // For id 12 and idEpisode 5 the comments key is "12-5".
                val idCom = "${result.id}-${result.idEpisode}"
                val intent = Intent(
                    context, ActivityFragment::class.java
                )
                intent.putExtra("fragment", 17)
                intent.putExtra("idComments", idCom)
                intent.putExtra("idAnime", result.id.toString())
                intent.putExtra("type", "TV")
                intent.putExtra("info", info)
                context.startActivity(intent)
            } else {
                Toast.makeText(
                    context, "\u0627\u0644\u062a\u0639\u0644\u064a\u0642\u0627\u062a \u0645\u063a\u0644\u0642\u0629 \u0645\u0624\u0642\u062a\u0627\u064b", Toast.LENGTH_SHORT
                ).show()
            }
        }

        holder.fabWatchEpisode.setOnClickListener {
            try {
                // The watched record uses a plus sign, e.g. "12+5", unlike the hyphen in the
                // comments key. It is inserted before FetchUrl starts.
                if (sharedPreferences != null && sharedPreferences.getBoolean(
                        "switchEnableViews", true
                    )
                ) {
                    val id="${result.id}+${result.idEpisode}"
                    val watchedEpisode= WatchedEpisode(id)
                    model.watchesInsert(watchedEpisode)


                }

                val intent = Intent(
                    this.context, FetchUrl::class.java
                )
                intent.putExtra("name", result.title)
                intent.putExtra("episode", result.episode)
                intent.putExtra("type", "TV")
                intent.putExtra("id", result.id.toString())
                intent.putExtra("idEpisode", result.idEpisode)
                intent.putExtra("image", result.image_v2)
                // countEpisode carries idEpisode again, as a String.
                intent.putExtra("countEpisode", result.idEpisode.toString())
                context.startActivity(intent)
            } catch (e: Exception) {

                val intent = Intent(
                    this.context, FetchUrl::class.java
                )
                intent.putExtra("name", result.title)
                intent.putExtra("episode", result.episode)
                intent.putExtra("type", "TV")
                intent.putExtra("id", result.id.toString())
                intent.putExtra("idEpisode", result.idEpisode)
                intent.putExtra("image", result.image_v2)
                intent.putExtra("countEpisode", result.idEpisode.toString())
                context.startActivity(intent)
            }

        }



        // Replaced on every bind so the tap opens DetailsTV for the item now shown, passing its id
        // as a String.
        holder.setClick(object : IItemClickListener {
            override fun onItemClickListener(view: View, position: Int) {
                val intent = Intent(context, DetailsTV::class.java)
                intent.putExtra("id", result.id.toString())
                context.startActivity(intent)
            }
        })

        holder.setLongClick(object : IItemLongClickListener {
            override fun onItemLongClickListener(view: View, position: Int) {
                Toast.makeText(
                    context, "${result.episode} ${result.title}", Toast.LENGTH_SHORT
                ).show()
            }
        })

    }

}
