/*
 * Shows a paged list of news entries, where each null slot in the caller's listItems stands for a
 * loading row. getItemViewType maps non-null entries to ITEM and null ones to LOADING, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills the title, a relative
 * time and a resized image for each News entry, then wires a tap that opens ActivityFragment with
 * the entry's fields as extras. A paging caller can bracket a fetch with addNullData and
 * removeNull and then append results with addData. All three mutate the shared listItems in place
 * and notify the RecyclerView.
 */
package org.calretra.Adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

import java.util.Calendar

import org.calretra.Models.News
import org.calretra.R
import org.calretra.Utils.TimeAgo
import org.calretra.ui.fragmentsActivity.ActivityFragment

class NewsAdapter(val context: Context,var listItems: MutableList<Any?>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These two view type codes tie the methods together: getItemViewType returns them,
     * onCreateViewHolder branches on them, and getITEM/getLOADING expose them to callers, for
     * example a GridLayoutManager span lookup.
     */
    private val ITEM  = 0
    private val LOADING  = 1
    inner class NewsViewHolder(view: View) :RecyclerView.ViewHolder(view) {

        val image:SimpleDraweeView = view.findViewById(R.id.imageNewsItem)
        val title:TextView = view.findViewById(R.id.titleNewsItem)
        val time:TextView = view.findViewById(R.id.timeNewsItem)

    }
    class LoadingViewHolder(viw: View) : RecyclerView.ViewHolder(viw)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val viewHolder:RecyclerView.ViewHolder
        if(viewType == ITEM){
            val inflater: LayoutInflater = LayoutInflater.from(parent.context)
            val view: View = inflater.inflate(R.layout.news_item,parent,false)
            viewHolder = NewsViewHolder(view)
        }else{
            val inflater: LayoutInflater = LayoutInflater.from(parent.context)
            val view: View = inflater.inflate(R.layout.loading_layout,parent,false)
            viewHolder = LoadingViewHolder(view)
        }
        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        // Any non-null object counts as a row to bind, so only News entries should be put here
        // besides the null placeholders; onBindViewHolder casts without checking.
        return if(listItems[position] != null) ITEM else LOADING
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // A loading row has no data, so the LoadingViewHolder is left as inflated.
        if(listItems[position] == null) return
        val vh:NewsViewHolder = holder as NewsViewHolder
        val data = listItems[position] as News

        vh.title.text = data.title

        // Stays empty when added_at is null, and this same text is also sent to the detail screen
        // as the added_at extra, so both show the same relative time.
        var added_at_txt = ""
        if (data.added_at != null) {
            val calendar = Calendar.getInstance()
            // TimeAgo receives epoch milliseconds; the Calendar round trip yields the same value
            // as toDate().time.
            calendar.timeInMillis = data.added_at!!.toDate().time
            added_at_txt = TimeAgo().covertTimeToText(calendar.time.time)
        }
        vh.time.text = added_at_txt


        // Fresco decodes the picture downsampled to about this size instead of at full resolution,
        // which keeps memory per row bounded.
        val resizeOptions = ResizeOptions(424, 600)
        // image_url1 is preferred; only when it holds the literal text "null" (not a Kotlin null)
        // does the row fall back to image_url.
        val imageRequest = ImageRequestBuilder
            .newBuilderWithSource(
                if (data.image_url1 == "null") {
                    Uri.parse(data.image_url)
                } else {
                    Uri.parse(data.image_url1)
                }
            ).setResizeOptions(
                resizeOptions
            ).build()


        vh.image.setImageRequest(imageRequest)

        // The lambda captures this row's data and added_at_txt, and each bind replaces the
        // listener, so a recycled view opens the item it now shows.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, ActivityFragment::class.java)
            // A link equal to the text "null" sends the full article fields under fragment code
            // 26, including the text, image and video extras.
            if (data.link == "null") {
                intent.putExtra("fragment", 26)
                intent.putExtra("id", data.id.toString())
                intent.putExtra("title", data.title)
                intent.putExtra("added_at", added_at_txt)
                intent.putExtra("text", data.text)
                intent.putExtra("text2", data.text2)
                intent.putExtra("commentsEnabled", data.commentsEnabled)
                intent.putExtra("image_url", data.image_url)
                intent.putExtra("image_url2", data.image_url2)
                intent.putExtra("image_url3", data.image_url3)
                intent.putExtra("image_url_centerCrop2", data.image_url_centerCrop2)
                intent.putExtra("image_url_centerCrop3", data.image_url_centerCrop3)
                intent.putExtra("youtube_url", data.youtube_url)
                intent.putExtra("youtube_url2", data.youtube_url2)
            } else {
                // Entries with a real link send code 32 with only id, title, link and comment
                // flag; image_url travels under the key "image" here, not "image_url".
                intent.putExtra("fragment", 32)
                intent.putExtra("id", data.id.toString())
                intent.putExtra("title", data.title)
                intent.putExtra("link", data.link)
                intent.putExtra("image", data.image_url)
                intent.putExtra("commentsEnabled", data.commentsEnabled)
            }
            context.startActivity(intent)
        }
    }



    /**
     * Appends the null placeholder so a loading row appears at the end; any exception is
     * swallowed, so the call never fails for the caller.
     */
    fun addNullData() {
        try {
            listItems.add(null)
            notifyItemInserted(listItems.size -1)
        }catch (_: Exception) {

        }

    }

    fun removeNull() {
        try {
            // Removes the last element whatever it holds. After the removal, size equals the old
            // last index: with 5 items, index 4 is removed and item 4 is notified. On an empty
            // list removeAt throws and the catch ignores it.
            listItems.removeAt(listItems.size -1)
            notifyItemRemoved(listItems.size
            )
        }catch (_: Exception) {

        }
    }

    /**
     * Appends the page and redraws the whole list; nulls inside integersList become loading rows,
     * because getItemViewType checks only for null.
     */
    fun addData(integersList: List<Any?>) {
        try {
            listItems.addAll(integersList)
            notifyDataSetChanged()
        }catch (_: Exception) {

        }
    }

    fun getITEM(): Int {
        return ITEM
    }

    fun getLOADING(): Int {
        return LOADING
    }
}
