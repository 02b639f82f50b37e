/*
 * Shows related titles as cards with a poster, a name and a type badge, and treats each null slot
 * in the shared listItems as a loading row. Each ItemViewHolder registers itself as click and
 * long-click listener once, in init. It forwards those events to listener objects that
 * onBindViewHolder hands it anew on every bind, so each event acts on the item last bound to that
 * holder. A tap opens DetailsMovieActivity for type "Movie" and DetailsTV for any other type,
 * passing the id as a string. A long press shows the name in a toast.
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

class RelatedAdapter(val context: Context,var listItems: MutableList<Any?>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; getITEM and
     * getLOADING expose them to callers.
     */
    private val ITEM  = 0
    private val LOADING  = 1
    /**
     * Holds the card views and forwards clicks to the interface objects set during binding,
     * keeping one listener instance per view however often it is rebound.
     */
    inner class ItemViewHolder(view: View) :RecyclerView.ViewHolder(view), View.OnClickListener, View.OnLongClickListener {

        var draweeView:SimpleDraweeView = view.findViewById(R.id.imageMovie)
        val name:TextView = view.findViewById(R.id.tv_name_card)
        val type:TextView = view.findViewById(R.id.tv_type)
        val cardType:CardView = view.findViewById(R.id.card_type)

        /**
         * Both are assigned in onBindViewHolder through setclick and setLongclick; reading a
         * lateinit property before assignment throws UninitializedPropertyAccessException.
         */
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener

        /**
         * The holder itself is the listener, so the view's listeners are set once when the holder
         * is created; per-item behaviour comes from the objects swapped in later.
         */
        init {
            view.setOnLongClickListener(this@ItemViewHolder)
            view.setOnClickListener(this@ItemViewHolder)
        }


        /**
         * Loads only the poster; name and badge are filled by onBindViewHolder.
         */
        fun setData(result: ItemData) {

            // Fresco decodes the poster downsampled to about this size rather than at full
            // resolution.
            val resizeOptions = ResizeOptions(424, 600)
            val imageRequest = ImageRequestBuilder
                .newBuilderWithSource(
                    Uri.parse(result.image_url)
                ).setResizeOptions(
                    resizeOptions
                ).build()

            draweeView.setImageRequest(imageRequest)

        }

        fun setclick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }

        fun setLongclick(iItemLongClickListener: IItemLongClickListener) {
            this.iItemLongClickListener = iItemLongClickListener
        }

        override fun onClick(view: View) {
            // bindingAdapterPosition is passed on, but the listener built in onBindViewHolder acts
            // on its captured ItemData, not on this position.
            iItemClickListener.onItemClickListener(view,bindingAdapterPosition)
        }

        override fun onLongClick(v: View): Boolean {
            iItemLongClickListener.onItemLongClickListener(v,bindingAdapterPosition)
            // Returning true consumes the long press, so Android does not also deliver a click for
            // it.
            return true
        }
    }

    /**
     * Placeholder row with nothing to bind.
     */
    class LoadingViewHolder(viw: View) : RecyclerView.ViewHolder(viw)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val viewHolder:RecyclerView.ViewHolder
        /**
         * Any code other than ITEM, in practice LOADING, gets the spinner layout.
         */
        if(viewType == ITEM){
            val inflater: LayoutInflater = LayoutInflater.from(parent.context)
            val view: View = inflater.inflate(R.layout.layuout_item_card,parent,false)
            viewHolder = ItemViewHolder(view)
        }else{
            val inflater: LayoutInflater = LayoutInflater.from(parent.context)
            val view: View = inflater.inflate(R.layout.loading_layout,parent,false)
            viewHolder = LoadingViewHolder(view)
        }
        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        // A null slot is a loading row; any non-null entry is cast to ItemData when bound.
        return if(listItems[position] != null) ITEM else LOADING
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Loading rows are left as inflated.
        if(listItems[position] == null) return
        val vh:ItemViewHolder = holder as ItemViewHolder
        val result = listItems[position] as ItemData

        // Only the four exact values Movie, OVA, ONA and Special show the badge with a localized
        // label.
        if(result.type == "Movie"){
            vh.cardType.visibility = View.VISIBLE
            vh.type.text = "فيلم"
        } else if(result.type == "OVA"){
            vh.cardType.visibility = View.VISIBLE
            vh.type.text = "أوفا"
        }else if(result.type == "ONA"){
            vh.cardType.visibility = View.VISIBLE
            vh.type.text = "أونا"
        }else if(result.type == "Special"){
            vh.cardType.visibility = View.VISIBLE
            vh.type.text = "خاصة"
        }else{
            // Any other type, including null, hides the badge and clears its text, so a recycled
            // card never keeps the previous item's label.
            vh.cardType.visibility = View.GONE
            vh.type.text = ""
        }

        // The name is set on every bind; the poster follows through setData.
        vh.name.text = result.name

        // Starts the poster request; Fresco replaces whatever the recycled view showed before.
        vh.setData(result)

        // A fresh listener is built on each bind and captures this result, so the recycled holder
        // always opens the item it currently shows.
        vh.setclick(object : IItemClickListener {
            override fun onItemClickListener(view: View, position: Int) {


                // Only the exact value "Movie" goes to the movie screen; OVA, ONA, Special and
                // every other value open DetailsTV with the same id extra.
                if(result.type == "Movie")
                {
                    val intent = Intent(context, DetailsMovieActivity::class.java)
                    intent.putExtra("id", result.id.toString())
                    context.startActivity(intent)
                }else{
                    val intent = Intent(context, DetailsTV::class.java)
                    intent.putExtra("id", result.id.toString())
                    context.startActivity(intent)
                }

            }
        })

        // A long press only shows the title in a short toast; it opens nothing.
        vh.setLongclick(object : IItemLongClickListener {
            override fun onItemLongClickListener(view: View, position: Int) {
                Toast.makeText(context,result.name,Toast.LENGTH_SHORT).show()

            }
        })
    }


    fun getITEM(): Int {
        return ITEM
    }

    fun getLOADING(): Int {
        return LOADING
    }
}
