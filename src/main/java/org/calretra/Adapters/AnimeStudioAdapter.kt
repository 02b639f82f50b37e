/*
 * Shows a paged list of anime cards in a RecyclerView, where a null entry in listItems stands for
 * a loading row at the end. getItemViewType picks the card or loading layout from whether the
 * entry is null, and onBindViewHolder fills only non-null entries, which must be ItemData. The
 * paging caller is expected to call addNullData while fetching, then removeNull, then addData with
 * the new page, so that the null stays last. A tap opens DetailsMovieActivity for type "Movie" and
 * DetailsTV for anything else, passing the id as a string extra, and a long press shows the name
 * in a toast.
 */
package org.calretra.Adapters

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
import org.calretra.ui.details.DetailsTV

/**
 * listItems is shared and mutated in place, so the indices sent to the notify calls must match the
 * list at the moment each call is made.
 */
class AnimeStudioAdapter(val context: Context, var listItems: MutableList<Any?>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var ITEM = 0
        private set
    val LOADING = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.layuout_item_card, parent, false)
            ItemViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.loading_layout, parent, false)
            LoadingViewHolder(v)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null entry maps to LOADING, so onCreateViewHolder inflates the loading layout for it
        // and onBindViewHolder leaves it unbound.
        return if (listItems[position] != null) ITEM else LOADING
    }

    override fun getItemCount(): Int {
       return listItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null entries are skipped, which keeps the ItemViewHolder cast below from failing on a
        // loading row.
        if (listItems[position] != null) {
            (holder as ItemViewHolder).let {
                val result = listItems[position] as ItemData
                it.setData(result)
                it.name.text = result.name
                // Only OVA, ONA and Special get a visible type badge with a label; every other
                // type hides it and clears the text so a recycled card does not keep an earlier
                // label.
                when (result.type) {
                    "OVA" -> {
                        it.cardType.visibility = View.VISIBLE
                        it.type.text = "أوفا"
                    }

                    "ONA" -> {
                        it.cardType.visibility = View.VISIBLE
                        it.type.text = "أونا"
                    }

                    "Special" -> {
                        it.cardType.visibility = View.VISIBLE
                        it.type.text = "خاصة"
                    }

                    else -> {
                        it.cardType.visibility = View.GONE
                        it.type.text= ""
                    }
                }
                // New listeners are set on each bind, and they use the captured result rather than
                // the position passed in, so a recycled holder always acts on its current item.
                it.setclick(object : IItemClickListener {
                    override fun onItemClickListener(view: View, position: Int) {
                        if (result.type=="Movie"){
                            val intent= Intent(context, DetailsMovieActivity::class.java)
                            intent.putExtra("id",result.id.toString())
                            context.startActivity(intent)
                        }else {
                            val intent= Intent(context, DetailsTV::class.java)
                            intent.putExtra("id",result.id.toString())
                            context.startActivity(intent)
                        }
                    }
                })
                it.setLongclick(object : IItemLongClickListener {
                    override fun onItemLongClickListener(view: View, i: Int) {
                        Toast.makeText(context,result.name,Toast.LENGTH_SHORT).show()
                    }

                })
            }
        }

    }

    fun addNullData() {
        try {
            listItems.add(null)
            // The new null is the last entry, so its index is size - 1.
            notifyItemInserted(listItems.size - 1)
        } catch (e: Exception) {
        }

    }

    fun removeNull() {
        try {
            // This assumes the loading null is the last entry; on an empty list removeAt throws
            // and the catch only logs it.
            listItems.removeAt(listItems.size - 1)
            // After the removal, size equals the old last index; for example, with 5 entries and
            // the null at index 4, size becomes 4 and notifyItemRemoved(4) is sent.
            notifyItemRemoved(listItems.size)
        } catch (e: Exception) {
            Log.d("TVShowAdapter", "error remove null : $e")
        }

    }

    fun addData(integersList: List<Any?>) {
        try {
            listItems.addAll(integersList)
            // The whole list is redrawn instead of only the inserted range.
            notifyDataSetChanged()
        } catch (e: Exception) {
        }

    }



    class LoadingViewHolder(viw: View) : RecyclerView.ViewHolder(viw)

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener,
        View.OnLongClickListener {
        var draweeView: SimpleDraweeView
        val name: TextView
        val type: TextView
        val cardType: CardView
        /**
         * Both listeners are lateinit, so onBindViewHolder must set them before the first click or
         * long press reaches this holder.
         */
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener

        init {
            draweeView = view.findViewById(R.id.imageMovie)
            name = view.findViewById(R.id.tv_name_card)
            type = view.findViewById(R.id.tv_type)
            cardType = view.findViewById(R.id.card_type)
            view.setOnLongClickListener(this)
            view.setOnClickListener(this)
        }

        fun setData(result: ItemData){
            val imageUrl = result.image_url
            // Fresco decodes the image down to about 424 by 600 pixels, which keeps the memory
            // used by each card bitmap small.
            val imageResizeOptions = ResizeOptions(424, 600)
            val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .setResizeOptions(imageResizeOptions)
                .build()
            draweeView.setImageRequest(imageRequest)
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

        override fun onLongClick(v: View?): Boolean {
            iItemLongClickListener.onItemLongClickListener(v!!, bindingAdapterPosition)
            // Returning true marks the long press as handled.
            return true
        }

    }
}
