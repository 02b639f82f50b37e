/*
 * Shows a list of Character items as image cards with names, and opens a detail screen when a card
 * is tapped. onCreateViewHolder inflates layout_item for each row. onBindViewHolder loads the
 * image through Fresco and fills in the name. Each bind also puts fresh click and long-click
 * callbacks into the holder. The holder registers itself as the row's View listener and forwards
 * each tap to those callbacks, passing its position at the time of the tap.
 */
package org.calretra.ui.account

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
import org.calretra.Models.Character
import org.calretra.R
import org.calretra.ui.fragmentsActivity.ActivityFragment

class MultiListUserAdapter(private val context: Context, private val itemList: List<Character>) :
    RecyclerView.Adapter<MultiListUserAdapter.MyViewHolder>() {
    
    
    inner class MyViewHolder(view: View) :  RecyclerView.ViewHolder(view), View.OnClickListener,
        View.OnLongClickListener {
        /**
         * These must be set by onBindViewHolder before the row gets a tap. Reading an unset
         * lateinit property throws.
         */
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener
        var draweeView : SimpleDraweeView
        val name: TextView
        val type: TextView
        val cardType: CardView
        
        fun setClick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }
        fun setLongClick(iItemLongClickListener: IItemLongClickListener) {
            this.iItemLongClickListener = iItemLongClickListener
        }
        override fun onClick(v: View) {
            // bindingAdapterPosition is read when the tap happens, so it can differ from the
            // position the row was bound with.
            iItemClickListener.onItemClickListener(v, bindingAdapterPosition)
        }
        override fun onLongClick(v: View): Boolean {
            iItemLongClickListener.onItemLongClickListener(v, bindingAdapterPosition)
            // Returning true consumes the long press, so the plain click does not also fire when
            // the finger lifts.
            return true
        }
        
        init {
            draweeView = view.findViewById(R.id.itemImage)
            name = view.findViewById(R.id.tv_name_card_home)
            type = view.findViewById(R.id.tv_type_home)
            cardType = view.findViewById(R.id.card_type_home)

            // Every tap and long press on the whole row goes through this holder's onClick and
            // onLongClick.
            view.setOnClickListener(this)
            view.setOnLongClickListener(this)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item, parent, false))
    }
    
    override fun getItemCount(): Int {
        return itemList.size
    }
    
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Fresco decodes a downsampled bitmap near 424x600 instead of the full-size image.
        val uri = Uri.parse(itemList[position].image_url)
        val imageRequest = ImageRequestBuilder
            .newBuilderWithSource(uri)
            .setResizeOptions(ResizeOptions(424, 600))
            .build()
        
        holder.draweeView.setImageRequest(imageRequest)
        holder.name.text = itemList[position].name
        // The card-type view is hidden for every row this adapter binds.
        holder.cardType.visibility = View.GONE
        // The intent extras come from this item, captured at bind time. The mal_id check below
        // reads the item at the position passed in when the tap happens.
        val result = itemList[position]
        holder.setClick(object : IItemClickListener {
            override fun onItemClickListener(view: View, position: Int) {
                // Only ids above zero open the detail screen. A zero or negative id ignores the
                // tap.
                if (itemList[position].mal_id > 0) {
                    val intent = Intent(context, ActivityFragment::class.java)
                    // The extras carry the selector 21, mal_id as a string, and the name.
                    intent.putExtra("fragment", 21)
                    intent.putExtra("mal_id", result.mal_id.toString())
                    intent.putExtra("name", result.name)
                    context.startActivity(intent)
                }
            }
        })
        
        holder.setLongClick(object : IItemLongClickListener {
            override fun onItemLongClickListener(view: View, position: Int) {
                // Skips the toast when the row no longer has an adapter position, for example
                // while it is being removed.
                if (position == RecyclerView.NO_POSITION) return
                Toast.makeText(context, itemList[position].name, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
