/*
 * Binds each ItemData to a card with a downscaled Fresco image, its name and a type badge, and
 * sends taps to a detail screen. onBindViewHolder fills the views, then installs two listeners on
 * the holder; the holder's own onClick and onLongClick forward the view and position to them. A
 * tap opens DetailsMovieActivity for type "Movie" and DetailsTV for any other type, and a long
 * press shows the item's name in a toast.
 */
package org.calretra.Adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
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
 * itemList is only read here, never changed; positions from clicks index straight into it.
 */
class MyGroupListItemAdapter(
    private val context: Context,
    private val itemList: List<ItemData>
) :
    RecyclerView.Adapter<MyGroupListItemAdapter.MyViewHolder>() {
    inner class MyViewHolder(view: View) :
        RecyclerView.ViewHolder(view), View.OnClickListener, View.OnLongClickListener {
        var draweeView: SimpleDraweeView = view.findViewById(R.id.itemImage)
        val name: TextView = view.findViewById(R.id.tv_name_card_home)
        val type: TextView = view.findViewById(R.id.tv_type_home)
        val cardType: CardView = view.findViewById(R.id.card_type_home)

        /**
         * Both listeners are lateinit and replaced on every bind, so a click before the first bind
         * would throw.
         */
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener
        fun setClick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }

        fun setLongClick(iItemLongClickListener: IItemLongClickListener) {
            this.iItemLongClickListener = iItemLongClickListener
        }
        init {
            view.setOnClickListener(this)
            view.setOnLongClickListener(this)
        }

        override fun onClick(p0: View) {
            iItemClickListener.onItemClickListener(p0, bindingAdapterPosition)
        }

        /**
         * Returning true marks the long press as consumed, so a normal click does not also fire
         * after it.
         */
        override fun onLongClick(p0: View): Boolean {
            iItemLongClickListener.onItemLongClickListener(p0, bindingAdapterPosition)
            return true
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {

        // Inflates with the adapter's context rather than the parent's, so theme attributes come
        // from that context.
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.layout_item, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val uri = Uri.parse(itemList[position].image_url)
        // Fresco decodes the image at roughly 424 by 600 pixels instead of full size, limiting
        // memory per card.
        val resizeOptions = ResizeOptions(424, 600)
        val imageRequest =
            ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resizeOptions).build()
        holder.draweeView.setImageRequest(imageRequest)
        holder.name.text = itemList[position].name
        // "Movie" is checked apart from the when below. OVA, ONA and Special each show the badge
        // with an Arabic label; any other type, including null, hides the badge and clears its
        // text so a recycled card keeps no old label.
        if (itemList[position].type == "Movie") {
            holder.cardType.visibility = View.VISIBLE
            holder.type.text = "فيلم"
        } else {
            when (itemList[position].type) {
                "OVA" -> {
                    holder.cardType.visibility = View.VISIBLE
                    holder.type.text = "أوفا"
                }

                "ONA" -> {
                    holder.cardType.visibility = View.VISIBLE
                    holder.type.text = "أونا"
                }

                "Special" -> {
                    holder.cardType.visibility = View.VISIBLE
                    holder.type.text = "خاصة"
                }

                else -> {
                    holder.cardType.visibility = View.GONE
                    holder.type.text = ""
                }
            }
        }

        // pos is the holder's position at click time, not the bound position, so it still names
        // the right item after items shift.
        holder.setClick(object : IItemClickListener { override fun onItemClickListener(view: View, pos: Int) {
            if (itemList[pos].type == "Movie") {
                val intent = Intent(context, DetailsMovieActivity::class.java)
                // Both detail screens receive the id as a String extra under the key "id".
                intent.putExtra("id", itemList[pos].id.toString())
                context.startActivity(intent)
            } else {
                val intent = Intent(context, DetailsTV::class.java)
                intent.putExtra("id", itemList[pos].id.toString())
                context.startActivity(intent)
            }
        } })
        holder.setLongClick(object : IItemLongClickListener { override fun onItemLongClickListener(view: View, pos: Int) {
            // NO_POSITION (-1) means the holder is no longer bound to an item; returning avoids
            // indexing the list with -1.
            if (pos == RecyclerView.NO_POSITION) return
            Toast.makeText(context, itemList[pos].name, Toast.LENGTH_SHORT).show()
        } })
    }
}
