/*
 * Shows a fixed list of ItemData as image cards with a name and an optional type badge, opening
 * DetailsTV on tap and showing the name in a toast on long press. There is a single view type, so
 * every position uses the same layout and holder. The list is only read here, never changed. Each
 * bind gives the holder fresh listeners, which look the item up by the position reported when the
 * click happens.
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
import org.calretra.ui.details.DetailsTV

class WeeksAdapter(private val context: Context, private val itemList: List<ItemData>) :
    RecyclerView.Adapter<WeeksAdapter.MyViewHolder>() {

    /**
     * Caches the card's views once at creation and routes its own click and long-click to
     * listeners supplied per bind; both lateinit listeners must be set before a click or reading
     * them throws.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener,
        View.OnLongClickListener {
        var draweeView: SimpleDraweeView
        val name: TextView
        val type: TextView
        val cardType: CardView
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener

        init {
            draweeView = view.findViewById(R.id.itemImage)
            name = view.findViewById(R.id.tv_name_card_home)
            cardType = view.findViewById(R.id.card_type_home)
            type = view.findViewById(R.id.tv_type_home)
            view.setOnClickListener(this)
            view.setOnLongClickListener(this)
        }

        fun setClick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }

        fun setLongClick(iItemLongClickListener: IItemLongClickListener) {
            this.iItemLongClickListener = iItemLongClickListener
        }

        override fun onClick(v: View) {
            // Reads bindingAdapterPosition at click time so the listener indexes itemList with the
            // row's current position.
            this.iItemClickListener.onItemClickListener(v, bindingAdapterPosition)
        }

        override fun onLongClick(v: View): Boolean {
            this.iItemLongClickListener.onItemLongClickListener(v, bindingAdapterPosition)
            // Returning true consumes the long press so onClick does not also fire.
            return true
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_item, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Fresco decodes the image downsized toward 424 by 600 pixels, the same size TVShowAdapter
        // requests.
        val options = ResizeOptions(424,600)
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(itemList[position].image_url))
            .setResizeOptions(options).build()
        holder.draweeView.setImageRequest(request)

        // Only OVA, ONA and Special show the badge with a label; other types hide it and blank the
        // text so a recycled card drops its previous badge.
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

        holder.name.text = itemList[position].name

        // Unlike TVShowAdapter, these listeners capture nothing from the bind and use the position
        // argument, so the item opened is whichever sits at that index when clicked; its id goes
        // to DetailsTV as a string extra named id.
        holder.setClick(object : IItemClickListener {
            override fun onItemClickListener(view: View, position: Int) {
                val details = Intent(context,DetailsTV::class.java)
                details.putExtra("id",itemList[position].id.toString())
                context.startActivity(details)
            }

        })

        holder.setLongClick(object : IItemLongClickListener {
            override fun onItemLongClickListener(view: View, position: Int) {
                // Uses a long toast, whereas the show list uses a short one.
                Toast.makeText(
                    context,
                    itemList[position].name, Toast.LENGTH_LONG
                ).show()
            }
        }
        )
    }
}
