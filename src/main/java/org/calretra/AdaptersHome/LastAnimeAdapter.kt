/*
 * Shows a fixed list of ItemData as image cards with a name and, for some types, a type badge.
 * onBindViewHolder loads the image, sets the badge and installs click and long-press listeners on
 * the MyViewHolder. The holder forwards each event with its current adapter position. A tap opens
 * the movie or TV details screen by type, and a long press toasts the name.
 */
package org.calretra.AdaptersHome

import android.annotation.SuppressLint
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

class LastAnimeAdapter(private val context: Context,
                       private val itemList: List<ItemData>):
    RecyclerView.Adapter<LastAnimeAdapter.MyViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val  view = LayoutInflater.from(context).inflate(R.layout.layout_item,parent,false)
        return MyViewHolder(view)
    }
    override fun getItemCount(): Int {
        return itemList.size
    }
    /**
     * The listeners below read the position delivered with each click rather than this bound one,
     * so it is not captured.
     */
    override fun onBindViewHolder(holder: MyViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // A failure loading the image or name is swallowed so the badge and listeners are still
        // set.
        try {
            val uriImage = Uri.parse(itemList[position].image_url)
            // Images are decoded at about 424x600, a portrait card size.
            val resizeOptions = ResizeOptions(424, 600)
            val imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uriImage)
                .setResizeOptions(resizeOptions)
                .build()
            holder.draweeView.setImageRequest(imageRequest)
            holder.name.text = itemList[position].name
        } catch (_: Exception) {
        }

        // Only OVA, ONA and Special show the badge with a label. Every other type, Movie included,
        // hides the card and clears its text, so a recycled holder does not keep an earlier row's
        // badge.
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

        holder.setClick(object : IItemClickListener{
            override fun onItemClickListener(view: View, position: Int) {
                // Movie entries open DetailsMovieActivity; any other type opens DetailsTV, both
                // with the id as a string.
                if (itemList[position].type == "Movie") {
                    val intent = Intent(context, DetailsMovieActivity::class.java)
                    intent.putExtra("id", itemList[position].id.toString())
                    context.startActivity(intent)
                } else {
                    val intent = Intent(context, DetailsTV::class.java)
                    intent.putExtra("id", itemList[position].id.toString())
                    context.startActivity(intent)
                }
            }
        })
        holder.setLongClick(object : IItemLongClickListener{
            override fun onItemLongClickListener(view: View, position: Int) {
                // NO_POSITION (-1) means the holder is no longer bound to an adapter row, so
                // indexing itemList would fail.
                if (position == RecyclerView.NO_POSITION) return
                Toast.makeText(context, itemList[position].name, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * The click and long-click listeners are lateinit and replaced on every bind.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener,
        View.OnLongClickListener {
        var draweeView: SimpleDraweeView
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener
        val name : TextView
        val type : TextView
        val cardType : CardView

        init {
            draweeView = view.findViewById(R.id.itemImage) as SimpleDraweeView
            name = view.findViewById(R.id.tv_name_card_home) as TextView
            type = view.findViewById(R.id.tv_type_home) as TextView
            cardType = view.findViewById(R.id.card_type_home) as CardView
            view.setOnClickListener(this)
            view.setOnLongClickListener(this)
        }
        fun setClick(iItemClickListener: IItemClickListener){
            this.iItemClickListener = iItemClickListener
        }
        fun setLongClick(iItemLongClickListener: IItemLongClickListener){
            this.iItemLongClickListener = iItemLongClickListener
        }
        override fun onClick(v: View) {
            iItemClickListener.onItemClickListener(v, bindingAdapterPosition)
        }

        override fun onLongClick(v: View): Boolean {
            iItemLongClickListener.onItemLongClickListener(v, bindingAdapterPosition)
            // Returning true consumes the long press so no click follows it.
            return true
        }
    }

}
