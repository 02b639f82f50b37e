/*
 * Shows a list of ItemData as RecyclerView cards, each with a resized image and a name, and opens
 * a details screen when a card is tapped. onCreateViewHolder inflates each card. onBindViewHolder
 * loads the image through Fresco, hides the type badge and attaches new click and long-click
 * listeners to the holder. The holder passes its current binding position to those listeners, so
 * itemList is read at tap time.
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

class MyGroupListItemMoviesAdapter(
    private val context: Context,
    private val itemList: List<ItemData>
) : RecyclerView.Adapter<MyGroupListItemMoviesAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.layout_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val uri = Uri.parse(itemList[position].image_url)

        // Asks Fresco to decode the image at about 424 by 600 pixels rather than at full source
        // size.
        val resizeOptions = ResizeOptions(424, 600)

        val request = ImageRequestBuilder.newBuilderWithSource(uri)
            .setResizeOptions(resizeOptions)
            .build()
        holder.draweeView.setImageRequest(request)

        holder.name.setText(itemList[position].name)

        // The type badge is hidden on every card, so the holder's type view is never filled in.
        holder.cardType.visibility = View.GONE

        // The listener is replaced on each bind, so a recycled holder acts for its newest item.
        // This callback's position parameter hides the bind position.
        holder.setClick(object : IItemClickListener{
            override fun onItemClickListener(view: View, position: Int) {
                val type = itemList[position].type
                // Only the exact string "Movie" opens the movie screen. Any other type, null
                // included, opens the TV details screen.
                if (type == "Movie")
                {
                    val intent = Intent(
                        context,
                        DetailsMovieActivity::class.java
                    )

                    // The id is sent as a string extra under the key "id" for either screen.
                    val id = itemList[position].id.toString()
                    intent.putExtra("id", id.toString())
                    context.startActivity(intent)
                }
                else {
                    val intent = Intent(
                        context,
                        DetailsTV::class.java
                    )

                    val id = itemList[position].id.toString()
                    intent.putExtra("id", id.toString())
                    context.startActivity(intent)
                }
            }
        })

        holder.setLongClick(object : IItemLongClickListener{
            override fun onItemLongClickListener(view: View, position: Int) {
                // bindingAdapterPosition is NO_POSITION (-1) when the holder is not bound to an
                // item. Returning early avoids reading itemList at -1.
                if (position == RecyclerView.NO_POSITION) return
                Toast.makeText(context, itemList[position].name, Toast.LENGTH_SHORT).show()
            }
        })
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener, View.OnLongClickListener {

        /**
         * Both listeners must be set through setClick and setLongClick before any tap, which
         * onBindViewHolder does. Otherwise Kotlin throws UninitializedPropertyAccessException.
         */
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener

        var draweeView : SimpleDraweeView = view.findViewById(R.id.itemImage) as SimpleDraweeView
        val name = view.findViewById<TextView>(R.id.tv_name_card_home)
        val type = view.findViewById<TextView>(R.id.tv_type_home)
        val cardType = view.findViewById<CardView>(R.id.card_type_home)

        init {
            view.setOnClickListener(this)
            view.setOnLongClickListener(this)
        }

        fun setClick(iItemClickListener: IItemClickListener)
        {
            this.iItemClickListener = iItemClickListener
        }

        fun setLongClick(iItemLongClickListener: IItemLongClickListener)
        {
            this.iItemLongClickListener = iItemLongClickListener
        }

        override fun onClick(v: View) {
            iItemClickListener.onItemClickListener(v, bindingAdapterPosition)
        }

        override fun onLongClick(v: View): Boolean {
           iItemLongClickListener.onItemLongClickListener(v, bindingAdapterPosition)
            // Returning true consumes the long press, so onClick does not also run for it.
            return true
        }
    }


}
