/*
 * Binds search results to card views in a RecyclerView and turns taps into detail screens. Each
 * bind fills the name, image and type badge from the item at that position, then replaces the
 * holder's click and long-click handlers. The holder's view listeners forward the tap with its
 * current bindingAdapterPosition, so the handlers read the list entry at tap time. A tap opens
 * movie or TV details with the item id as a String extra, and a long press shows the name in a
 * toast.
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
import org.calretra.Models.ItemDataSearch
import org.calretra.R
import org.calretra.ui.details.DetailsMovieActivity
import org.calretra.ui.details.DetailsTV

/**
 * items is read by index on every bind and tap, so it must not shrink unless the adapter is
 * notified, or those lookups go out of range.
 */
class SearchAdapter(private val context: Context,private val items: List<ItemDataSearch>) : RecyclerView.Adapter<SearchAdapter.viewHolder>() {
    inner class viewHolder(view: View) :
        RecyclerView.ViewHolder(view),View.OnClickListener,View.OnLongClickListener {
            var draweeView: SimpleDraweeView
            val name: TextView
            val type: TextView
            val cardType: CardView
            /**
             * Both listeners are assigned only through setClick and setLongclick during
             * onBindViewHolder, so they must be set before the view can receive a tap.
             */
            lateinit var iItemClickListener: IItemClickListener
            lateinit var iItemLongClickListener: IItemLongClickListener
            init {
                draweeView=view.findViewById(R.id.imageMovie)
                name=view.findViewById(R.id.tv_name_card)
                type=view.findViewById(R.id.tv_type)
                cardType=view.findViewById(R.id.card_type)
                view.setOnLongClickListener(this)
                view.setOnClickListener(this)
            }
        fun setClick(iItemClickListener: IItemClickListener){
            this.iItemClickListener=iItemClickListener
        }
        fun setLongclick(iItemLongClickListener: IItemLongClickListener){
            this.iItemLongClickListener=iItemLongClickListener
        }
        /**
         * Passes the holder's current bindingAdapterPosition rather than the position from bind
         * time, so a moved row reports where it is now.
         */
        override fun onClick(view: View?) {
            iItemClickListener.onItemClickListener(view!!,bindingAdapterPosition)
        }
        /**
         * Returning true consumes the long press, so no ordinary click follows it.
         */
        override fun onLongClick(v: View?): Boolean {
            iItemLongClickListener.onItemLongClickListener(v!!,bindingAdapterPosition)
            return true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): viewHolder {
        val view=LayoutInflater.from(context).inflate(R.layout.layuout_item_card,parent,false)
        return viewHolder(view)
    }
    override fun getItemCount(): Int {
        return items.size
    }
    /**
     * Anything thrown while filling the views is caught and ignored, leaving the recycled holder
     * with whatever it showed before. The listeners below are set after the try in either case.
     */
    override fun onBindViewHolder(holder: viewHolder, position: Int) {
        try {
            // Four known type values show the badge with an Arabic label. Any other value hides
            // the badge and clears its text, so a recycled card does not keep an old label.
            when (items[position].type) {
                "Movie" -> {
                    holder.cardType.visibility = View.VISIBLE
                    holder.type.text="فيلم"
                }
                "ONA" -> {
                    holder.cardType.visibility = View.VISIBLE
                    holder.type.text="أونا"
                }
                "OVA" -> {
                    holder.cardType.visibility = View.VISIBLE
                    holder.type.text="أوفا"
                }
                "Special" -> {
                    holder.cardType.visibility = View.VISIBLE
                    holder.type.text="خاصة"
                }
                else -> {
                    holder.cardType.visibility = View.GONE
                    holder.type.text=""
                }
            }
            holder.name.text=items[position].name

            // Fresco decodes the image downsampled toward 424 by 600 pixels rather than at full
            // size.
            val resizeOption=ResizeOptions(424,600)
            val request= ImageRequestBuilder.newBuilderWithSource(Uri.parse(items[position].image_url))
                .setResizeOptions(resizeOption).build()
            holder.draweeView.setImageRequest(request)
        }catch (e: Exception){}

        // This handler is replaced on every bind. If the position handed in is NO_POSITION (-1),
        // items[-1] throws, and the catch only logs the message.
        holder.setClick(object :IItemClickListener{
            override fun onItemClickListener(view: View, position: Int) {
                try {
                    Log.d("searchAdapter",items[position].id.toString())
                    // Both the raw value Movie and the Arabic movie label open the movie screen.
                    // Every other type, badged or not, opens the TV details screen.
                    when (items[position].type) {
                        "Movie" -> {
                            val intent= Intent(context,DetailsMovieActivity::class.java)
                            intent.putExtra("id",items[position].id.toString())
                            context.startActivity(intent)

                        }
                        "فيلم" -> {
                            val intent= Intent(context,DetailsMovieActivity::class.java)
                            intent.putExtra("id",items[position].id.toString())
                            context.startActivity(intent)

                        }else -> {
                            val intent= Intent(context, DetailsTV::class.java)
                            intent.putExtra("id",items[position].id.toString())
                            context.startActivity(intent)
                        }
                    }
                }catch (e : java.lang.Exception){
                    Log.d("searchAdapter","error : "+e.message)
                }

            }
        })
        holder.setLongclick(object :IItemLongClickListener{
            override fun onItemLongClickListener(view: View, position: Int) {
                // Unlike the tap handler, this one returns early on NO_POSITION instead of relying
                // on a catch.
                if (position == RecyclerView.NO_POSITION) return
                Toast.makeText(context,items[position].name,Toast.LENGTH_SHORT).show()
            }
        })
    }
}
