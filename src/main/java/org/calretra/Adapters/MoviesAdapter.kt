/*
 * Lists movie cards in a RecyclerView and uses null entries as loading placeholders after paged
 * results. getItemViewType maps real entries to ITEM and null ones to LOADING. onCreateViewHolder
 * inflates the card or spinner layout to match, and onBindViewHolder fills only the card rows.
 * Each card loads a resized poster, hides its type badge, opens DetailsMovieActivity on tap and
 * shows the name in a toast on long press. addNullData, removeNull and addData let callers show a
 * spinner, remove it and append the next page, in that order.
 */
package org.calretra.Adapters

import android.annotation.SuppressLint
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

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

import org.calretra.Interface.IItemClickListener
import org.calretra.Interface.IItemLongClickListener
import org.calretra.Models.ItemData
import org.calretra.R
import org.calretra.ui.details.DetailsMovieActivity

/**
 * listItems is public and changed in place; every non-null entry must be an ItemData or the cast
 * in onBindViewHolder fails.
 */
class MoviesAdapter(val context: Context, var listItems: MutableList<Any?>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var ITEM = 0
        private set
    val LOADING = 1

    inner class LoadingViewHolder(viw: View) : RecyclerView.ViewHolder(viw)

    /**
     * Both listeners are set in onBindViewHolder; a click or long press before the first bind
     * would throw UninitializedPropertyAccessException.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener,
        View.OnLongClickListener {
        var draweeView: SimpleDraweeView
        val name: TextView
        val type: TextView
        val cardType: CardView

        init {
            draweeView = itemView.findViewById<View>(R.id.imageMovie) as SimpleDraweeView
            name = itemView.findViewById(R.id.tv_name_card)
            type = itemView.findViewById(R.id.tv_type)
            cardType = itemView.findViewById(R.id.card_type)
            itemView.setOnLongClickListener(this)
            itemView.setOnClickListener(this)
        }

        fun setData(data: ItemData) {
            // The poster is decoded at about 424x600 rather than at its full source size.
            val reSize = ResizeOptions(424, 600)
            val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.image_url))
                .setResizeOptions(reSize)
                .build()
            draweeView.setImageRequest(request)
        }

        lateinit var iItemClickListener: IItemClickListener
        fun setclick(itemClickListener: IItemClickListener) {
            iItemClickListener = itemClickListener
        }

        lateinit var iItemLongClickListener: IItemLongClickListener
        fun setLongclick(itemLongClickListener: IItemLongClickListener) {
            iItemLongClickListener = itemLongClickListener
        }

        override fun onClick(v: View?) {
            // Android passes the clicked view here, so the non-null assertion holds in that path.
            iItemClickListener.onItemClickListener(v!!, bindingAdapterPosition)
        }

        override fun onLongClick(v: View?): Boolean {
            iItemLongClickListener.onItemLongClickListener(v!!, bindingAdapterPosition)
            // Returning true consumes the long press, so onClick does not also run.
            return true
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layuout_item_card, parent, false)
            ItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.loading_layout, parent, false)
            LoadingViewHolder(view)
        }
    }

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

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // get item list
        if (listItems[position] != null) {
            // Null entries were already filtered out above, so this holder is an ItemViewHolder
            // created for the ITEM type.
            val itemViewHolder: ItemViewHolder = holder as ItemViewHolder
            val result: ItemData = listItems[position] as ItemData
            // load the poster image
            itemViewHolder.setData(result)
            // set data
            itemViewHolder.cardType.visibility = View.GONE
            itemViewHolder.name.text = result.name
            // item click
            itemViewHolder.setclick(object : IItemClickListener {
                override fun onItemClickListener(view: View, postion: Int) {
                    val i = Intent(context, DetailsMovieActivity::class.java)
                    // Every card opens the movie details screen, whatever type the item has, and
                    // its id is sent as a string.
                    i.putExtra("id", result.id.toString())
                    context.startActivity(i)
                }
            })
            itemViewHolder.setLongclick(object : IItemLongClickListener {
                override fun onItemLongClickListener(view: View, postion: Int) {
                    Toast.makeText(context, result.name, Toast.LENGTH_SHORT).show()
                }
            })


        }


    }

    fun addNullData() {
        try {
            // The spinner row is appended at the end and announced at index size - 1.
            listItems.add(null)
            notifyItemInserted(listItems.size - 1)
        } catch (e: Exception) {
        }
    }

    fun removeNull() {
        try {
            // This removes whatever entry is last, so it must follow addNullData. For example,
            // size 6 removes index 5 and notifies 5. On an empty list the call throws and the
            // error is logged.
            listItems.removeAt(listItems.size - 1)
            notifyItemRemoved(listItems.size)
        } catch (e: Exception) {
            Log.d("TVShowAdapter", "error remove null : $e")
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addData(integersList: List<Any?>) {
        try {
            // The page is appended and then every row is refreshed; failures are silently ignored.
            listItems.addAll(integersList)
            notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

}
