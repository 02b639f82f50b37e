/*
 * Feeds a RecyclerView of cards from a mixed list in which each non-null entry is an ItemData and
 * each null entry marks a loading row. getItemViewType sends nulls to the loading layout and
 * everything else to the card layout. onBindViewHolder fills a card with image, name and a type
 * badge, then attaches click and long-click handlers. A paging caller appends a null with
 * addNullData while fetching, drops it with removeNull, then appends results with addData, each
 * call notifying the exact range changed.
 */
package org.calretra.AdaptersHome

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

import org.calretra.Interface.IItemClickListener
import org.calretra.Interface.IItemLongClickListener
import org.calretra.Models.ItemData
import org.calretra.R
import org.calretra.ui.details.DetailsMovieActivity
import org.calretra.ui.details.DetailsTV

class CategoryAdapter(val context: Context, var listItems: MutableList<Any?>, var isTopAnimeQuery: Boolean = false) : RecyclerView.Adapter<ViewHolder>() {
    val ITEM = 0
    val LOADING = 1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == ITEM) {
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layuout_item_card, parent, false))
        } else LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.loading_layout, parent, false))
    }

    /**
     * Nulls must appear only where a loading row should show, because onBindViewHolder casts every
     * non-null entry to ItemData.
     */
    override fun getItemViewType(position: Int): Int {
        return if (listItems[position] != null) {
            ITEM
        } else {
            LOADING
        }
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (listItems.get(position) != null) {
            val itemViewHolder = holder as ItemViewHolder
            val result = listItems.get(position) as ItemData
            itemViewHolder.setData(result)
            itemViewHolder.name.text = result.name
            // Special, ONA and OVA always show the badge with a localized label. Other types hide
            // it and clear the text, unless isTopAnimeQuery is true and the type is "Movie". Every
            // branch sets both fields because recycled holders would otherwise keep the previous
            // item's badge.
            when (result.type) {
                "Special" -> {
                    itemViewHolder.cardType.visibility = View.VISIBLE
                    itemViewHolder.type.text = "خاصة"
                }
                "ONA" -> {
                    itemViewHolder.cardType.visibility = View.VISIBLE
                    itemViewHolder.type.text = "أونا"
                }
                "OVA" -> {
                    itemViewHolder.cardType.visibility = View.VISIBLE
                    itemViewHolder.type.text = "أوفا"
                }
                else -> {
                    if (isTopAnimeQuery) {
                        if (result.type == "Movie") {
                            itemViewHolder.cardType.visibility = View.VISIBLE
                            itemViewHolder.type.text = "فيلم"
                        } else {
                            itemViewHolder.cardType.visibility = View.GONE
                            itemViewHolder.type.text = ""
                        }
                    } else {
                        itemViewHolder.cardType.visibility = View.GONE
                        itemViewHolder.type.text = ""
                    }
                }
            }
            // The listener captures result instead of using the position argument, so a tap opens
            // the item this holder was last bound to. "Movie" goes to DetailsMovieActivity and any
            // other type goes to DetailsTV, each with the id as a string extra.
            itemViewHolder.setclick(object : IItemClickListener {
                override fun onItemClickListener(view: View, position: Int) {
                    if (result.type == "Movie") {
                        val intent = Intent(context, DetailsMovieActivity::class.java)
                        intent.putExtra("id", result.id.toString())
                        context.startActivity(intent)
                    } else {
                        val intent = Intent(context, DetailsTV::class.java)
                        intent.putExtra("id", result.id.toString())
                        context.startActivity(intent)
                    }
                }
            })
            itemViewHolder.setLongclick(object : IItemLongClickListener {
                override fun onItemLongClickListener(view: View, position: Int) {
                    Toast.makeText(context, result.name, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    /**
     * Appends one null so the last row renders as the loading layout, to be undone later by
     * removeNull.
     */
    fun addNullData() {
        try {
            listItems.add(null)
            notifyItemInserted(listItems.size - 1)
        } catch (e: Exception) {
        }

    }

    /**
     * Assumes the last entry is the null from addNullData. After removal the old last index equals
     * the new size: 11 entries become 10, so position 10 is reported removed. On an empty list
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

    fun addData(integersList: List<Any?>) {
        try {
            listItems.addAll(integersList)
            // The range starts at the old size: with 10 existing and 5 added, size is 15 and the
            // insert starts at 10 with count 5.
            notifyItemRangeInserted(listItems.size - integersList.size, integersList.size)
        } catch (e: Exception) {
        }

    }

    inner class ItemViewHolder(view: View) : ViewHolder(view), View.OnClickListener, View.OnLongClickListener {
        var draweeView: SimpleDraweeView
        val name: TextView
        val type: TextView
        val cardType: CardView
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener
        fun setData(result: ItemData) {
            // Fresco decodes the image down to about 424x600 rather than full size, which bounds
            // the memory each card uses.
            val mResizeOptions = ResizeOptions(424, 600)
            val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(result.image_url))
                    .setResizeOptions(mResizeOptions)
                    .build()
            draweeView.setImageRequest(request)
        }

        fun setclick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }

        fun setLongclick(iItemLongClickListener: IItemLongClickListener) {
            this.iItemLongClickListener = iItemLongClickListener
        }

        override fun onClick(view: View?) {
            iItemClickListener.onItemClickListener(view!!, bindingAdapterPosition)
        }

        override fun onLongClick(view: View?): Boolean {
            iItemLongClickListener.onItemLongClickListener(view!!, bindingAdapterPosition)
            // Returning true consumes the long press, so a click is not also delivered.
            return true
        }

        /**
         * Both listeners are set on the card's root view. setclick and setLongclick must run
         * before any tap, or the lateinit fields throw; onBindViewHolder sets both on every bind.
         */
        init {
            draweeView = view.findViewById<View>(R.id.imageMovie) as SimpleDraweeView
            name = view.findViewById(R.id.tv_name_card)
            type = view.findViewById(R.id.tv_type)
            cardType = view.findViewById(R.id.card_type)
            view.setOnLongClickListener(this)
            view.setOnClickListener(this)
        }
    }

    /**
     * Bound to no data, since onBindViewHolder skips null entries.
     */
    class LoadingViewHolder(viw: View) : ViewHolder(viw)
}
