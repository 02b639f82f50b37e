/*
 * Binds a paged list of episodes to a RecyclerView. Each non-null entry is an Episode row and each
 * null entry is a loading footer. The caller appends a footer with addNullData while fetching,
 * drops it with removeNull, then appends the page with addData. Binding wires each row's buttons
 * and taps to the Episode captured at bind time: comments, recording a view through the
 * activity-scoped view model before opening FetchUrl, and opening DetailsTV.
 */
package org.calretra.AdaptersHome

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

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

class EpisodeCategoryAdapter(
    val context: Context,
    var listItems: MutableList<Any?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Obtained from the activity's ViewModelProvider, so rows share one instance with anything
     * else in that activity asking for this class. The constructor therefore needs context to be a
     * FragmentActivity, and the cast throws ClassCastException otherwise.
     */
    private val model: ViewModelEpisodeAdapterNew
    /**
     * View type for Episode rows: getItemViewType returns it for non-null entries and LOADING (1)
     * for null ones.
     */
    var ITEM = 0
        private set
    val LOADING = 1
    /**
     * Private preferences file read on each watch tap; its switchEnableViews flag decides whether
     * a watched record is written.
     */
    val sharedPreferences: SharedPreferences? = context.getSharedPreferences("save", Context.MODE_PRIVATE)

    init {
        model = ViewModelProvider(context as FragmentActivity)[ViewModelEpisodeAdapterNew::class.java]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: RecyclerView.ViewHolder
        val vi: View
        // Any type other than ITEM gets the loading layout, so LOADING needs no separate check.
        if (viewType == ITEM) {
            vi = LayoutInflater.from(parent.context).inflate(R.layout.item_episode_tow, parent, false)
            view = ItemViewHolder(vi)
        } else {
            vi = LayoutInflater.from(parent.context).inflate(R.layout.loading_layout, parent, false)
            view = LoadingViewHolder(vi)
        }
        return view
    }

    class LoadingViewHolder(viw: View) : RecyclerView.ViewHolder(viw)

    /**
     * Forwards taps and long presses on the whole row to listeners that onBindViewHolder installs
     * on every bind; both are lateinit, so they must be set before a click arrives.
     */
    inner class ItemViewHolder(view: View) :
        RecyclerView.ViewHolder(view), View.OnClickListener, View.OnLongClickListener {

        var draweeView: SimpleDraweeView
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener

        val title: TextView
        val episode: TextView
        val time: TextView
        val fabCommentEpisode: FloatingActionButton
        val fabWatchEpisode: FloatingActionButton

        init {
            draweeView = view.findViewById(R.id.itemImage_episode_tow) as SimpleDraweeView
            title = view.findViewById(R.id.text_title_tow) as TextView
            episode = view.findViewById(R.id.text_episode_tow) as TextView
            time = view.findViewById(R.id.text_episode_time_tow) as TextView
            fabCommentEpisode = view.findViewById(R.id.fabCommentEpisodeTow) as FloatingActionButton
            fabWatchEpisode = view.findViewById(R.id.fabWatchEpisodeTow) as FloatingActionButton
            view.setOnLongClickListener(this)
            view.setOnClickListener(this)
        }

        fun setData(result: Episode) {
            title.text = result.title
            episode.text = result.episode
            // With no added_at the time label is hidden. Otherwise it is made visible
            // again.
            if (result.added_at == null) {
                time.visibility = View.GONE
            } else {
                time.visibility = View.VISIBLE
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = result.added_at!!.toDate().time
                // Loading added_at into the calendar and reading calendar.time.time gives back the
                // same epoch milliseconds, which TimeAgo turns into a relative label.
                val convertTime = TimeAgo().covertTimeToText(calendar.time.time)
                time.text = convertTime
            }
            // Fresco decodes the image down to about 600x400 before display, bounding the memory
            // used by each row.
            val resizeOptions = ResizeOptions(600, 400)
            val imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(result.image_v2))
                .setResizeOptions(resizeOptions)
                .build()
            draweeView.setImageRequest(imageRequest)
        }

        fun setclick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }

        fun setLongclick(iItemLongClickListener: IItemLongClickListener) {
            this.iItemLongClickListener = iItemLongClickListener
        }

        override fun onClick(v: View?) {
            // The position is passed along, but the listener set in onBindViewHolder ignores it
            // and uses its captured Episode.
            iItemClickListener.onItemClickListener(v!!, bindingAdapterPosition)
        }

        override fun onLongClick(v: View?): Boolean {
            iItemLongClickListener.onItemLongClickListener(v!!, bindingAdapterPosition)
            // Returning true consumes the long press so the row's click does not also fire.
            return true
        }
    }

    override fun getItemViewType(position: Int): Int = if (listItems[position] != null) ITEM else LOADING

    override fun getItemCount(): Int = listItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (listItems[position] != null) {
            val viewHolder = holder as ItemViewHolder
            // Non-null entries are assumed to be Episode; any other type fails this cast.
            val result = listItems[position] as Episode
            viewHolder.setData(result)
            viewHolder.fabCommentEpisode.setOnClickListener {
                // Comments open only when both the global switch and the episode's own flag are
                // on; otherwise a short toast is shown.
                if (Common.COMMENTS_ENABLED && result.commentsEnabled) {
                    val info = result.episode + " - " + result.title
                    // The thread key joins id and idEpisode with a dash, e.g. id 12 and episode 3
                    // give 12-3, while the watched record below uses a plus (12+3).
                    val idComments = "${result.id}-${result.idEpisode}"
                    val intent = Intent(context, ActivityFragment::class.java)
                    intent.putExtra("fragment", 17)
                    intent.putExtra("idComments", idComments)
                    intent.putExtra("idAnime", result.id.toString())
                    intent.putExtra("type", "TV")
                    intent.putExtra("info", info)
                    context.startActivity(intent)
                } else {
                    Toast.makeText(context, "التعليقات مغلقة مؤقتاً", Toast.LENGTH_SHORT).show()
                }
            }
            viewHolder.fabWatchEpisode.setOnClickListener {
                try {
                    if (sharedPreferences != null) {
                        // A missing switchEnableViews key counts as enabled.
                        if (sharedPreferences.getBoolean("switchEnableViews", true)) {
                            val watchedEpisode = WatchedEpisode("${result.id}+${result.idEpisode}")
                            model.watchesInsert(watchedEpisode)
                        }
                    }
                    val intent = Intent(context, FetchUrl::class.java)
                    intent.putExtra("name", result.title)
                    intent.putExtra("episode", result.episode)
                    intent.putExtra("type", "TV")
                    intent.putExtra("id", result.id.toString())
                    intent.putExtra("idEpisode", result.idEpisode)
                    intent.putExtra("image", result.image_v2)
                    intent.putExtra("countEpisode", result.idEpisode.toString())
                    context.startActivity(intent)
                } catch (e: Exception) {
                    val intent = Intent(context, FetchUrl::class.java)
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
            // Listeners are replaced on every bind so a recycled holder never acts on the Episode
            // it showed before.
            viewHolder.setclick(object : IItemClickListener {
                override fun onItemClickListener(view: View, position: Int) {
                    val tvDetails = Intent(context, DetailsTV::class.java)
                    tvDetails.putExtra("id", result.id.toString())
                    context.startActivity(tvDetails)
                }
            })
            viewHolder.setLongclick(object : IItemLongClickListener {
                override fun onItemLongClickListener(view: View, position: Int) {
                    Toast.makeText(context, result.episode + " " + result.title, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    /**
     * Appends a null entry, which getItemViewType maps to the footer; notifying only the new last
     * index leaves existing rows untouched.
     */
    fun addNullData() {
        try {
            listItems.add(null)
            notifyItemInserted(listItems.size - 1)
        } catch (_: Exception) {
        }
    }

    /**
     * Removes whatever sits last, expecting the footer from addNullData. After removal the old
     * last index equals the new size, e.g. size 5 removes index 4 and notifies 4. On an empty list
     * removeAt throws and the error is only logged.
     */
    fun removeNull() {
        try {
            listItems.removeAt(listItems.size - 1)
            notifyItemRemoved(listItems.size)
        } catch (e: Exception) {
            Log.d("TVShowAdapter", "error remove null : $e")
        }
    }

    /**
     * Appends a page and rebinds every row; removeNull should run first, or the footer ends up
     * mid-list.
     */
    fun addData(integersList: List<Any?>) {
        try {
            listItems.addAll(integersList)
            notifyDataSetChanged()
        } catch (_: Exception) {
        }
    }
}
