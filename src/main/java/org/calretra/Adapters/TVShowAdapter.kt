/*
 * Feeds a RecyclerView of show cards from a mutable list in which a null entry marks a loading
 * row, used while more data is fetched. getItemViewType maps each entry to the card or loading
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only non-null
 * entries with image, name and type badge and wires tap and long-press handlers. For paging,
 * callers call addNullData, then removeNull once results arrive, then addData with the new items.
 * listItems is the caller's own list reference, so changes made to it elsewhere need their own
 * notify calls.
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
import org.calretra.ui.details.DetailsTV

class TVShowAdapter(val context: Context, var listItems: MutableList<Any?> ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder; ITEM can
     * only be set inside the class and nothing here sets it, so it stays 0.
     */
    var ITEM = 0
        private set
    val LOADING = 1

    /**
     * Caches a card's views once and forwards its own clicks to listeners supplied on each bind;
     * both lateinit listeners must be set before the first click or reading them throws.
     */
    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener,
        View.OnLongClickListener {
        var draweeView: SimpleDraweeView
        val name: TextView
        val type: TextView
        val cardType: CardView
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener

        /**
         * Loads result.image_url through Fresco, asking the pipeline to downsize the decoded
         * bitmap toward 424 by 600 pixels to limit memory per card.
         */
        fun setData(result: ItemData) {
            val options = ResizeOptions(424,600)
            val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(result.image_url))
                .setResizeOptions(options).build()
            draweeView.setImageRequest(request)
        }

        fun setclick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }

        fun setLongclick(iItemLongClickListener: IItemLongClickListener) {
            this.iItemLongClickListener = iItemLongClickListener
        }

        override fun onClick(view: View) {
            // Passes the row's current position, though the listener set in onBindViewHolder
            // ignores it and uses the item captured at bind time.
            this.iItemClickListener.onItemClickListener(view, bindingAdapterPosition)
        }

        override fun onLongClick(v: View?): Boolean {
            this.iItemLongClickListener.onItemLongClickListener(v!!, bindingAdapterPosition)
            // Returning true marks the long press consumed so no ordinary click follows it.
            return true
        }

        init {
            draweeView = view.findViewById(R.id.imageMovie)
            name = view.findViewById(R.id.tv_name_card)
            cardType = view.findViewById(R.id.card_type)
            type = view.findViewById(R.id.tv_type)
            view.setOnLongClickListener(this)
            view.setOnClickListener(this)
        }
    }

    inner class LoadingViewHolder(viw: View) : RecyclerView.ViewHolder(viw)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
        val view: View
        /**
         * Any view type other than ITEM gets the loading layout and an empty holder.
         */
        return if (viewType == ITEM) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.layuout_item_card, parent, false)
            ItemViewHolder(view)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.loading_layout, parent, false)
            LoadingViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // a null entry stands for the loading row
        return try {
            if (listItems[position] != null) ITEM else LOADING
        } catch (e: Exception) {
            // An index outside the list is also reported as a loading row instead of throwing.
            LOADING
        }
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        // Null entries are loading rows with nothing to bind; the casts below rely on every
        // non-null entry being ItemData.
        if (listItems[position] != null)
        {
            val result = listItems[position] as ItemData
            val holder1 = holder as ItemViewHolder
            holder1.setData(result)
            holder1.name.text = result.name
            // Only OVA, ONA and Special show the badge with a label; any other value, null
            // included, hides it and clears the text so a recycled holder keeps no old badge.
            when (result.type) {
                "OVA" -> {
                    holder1.cardType.visibility = View.VISIBLE
                    holder1.type.text = "أوفا"
                }

                "ONA" -> {
                    holder1.cardType.visibility = View.VISIBLE
                    holder1.type.text = "أونا"
                }

                "Special" -> {
                    holder1.cardType.visibility = View.VISIBLE
                    holder1.type.text = "خاصة"
                }

                else -> {
                    holder1.cardType.visibility = View.GONE
                    holder1.type.text = ""
                }
            }
            // Listeners are replaced on every bind and capture this result, so a recycled holder
            // opens the item it now shows; the id is sent as a string extra named id.
            holder1.setclick(object : IItemClickListener {
                override fun onItemClickListener(view: View, position: Int) {
                    val intent = Intent(context, DetailsTV::class.java)
                    intent.putExtra("id",result.id.toString())
                    context.startActivity(intent);
                }
            })
            holder1.setLongclick(object : IItemLongClickListener {
                override fun onItemLongClickListener(view: View, position: Int) {
                    Toast.makeText(context, result.name, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    fun addNullData() {
        try {
            // With 10 items the null lands at index 10, and size - 1 gives that same 10 for the
            // insert notice; any failure is swallowed.
            this.listItems.add(null)
            notifyItemInserted(listItems.size - 1)
        } catch (e: Exception) {
        }
    }

    fun removeNull() {
        try {
            // Drops the last entry whether or not it is null, so it belongs right after
            // addNullData. With 11 entries it removes index 10, and the size afterwards, 10, is
            // that removed index; on an empty list removeAt throws and the error is only logged.
            listItems.removeAt(listItems.size - 1)
            notifyItemRemoved(listItems.size)
        } catch (e: Exception) {
            Log.d("TVShowAdapter", "error remove null : $e")
        }
    }

    fun clear() {
        // The count is read before clearing so the removal notice covers every row that was shown.
        val size: Int = listItems.size
        listItems.clear()
        notifyItemRangeRemoved(0, size)
    }

    fun addData(integersList: List<Any?>) {
        try {
            listItems.addAll(integersList)
            // Redraws the whole list rather than reporting just the appended range.
            notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }
}
