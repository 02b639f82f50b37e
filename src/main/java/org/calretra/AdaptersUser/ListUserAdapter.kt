/*
 * Shows a list of items as cards, with a loading row wherever the list holds null, so progress can
 * appear while more data is fetched. getItemViewType sends null entries to the loading layout and
 * the rest to a card, and onBindViewHolder fills each card and attaches click handlers that open a
 * details screen. The expected call order is addNullData before a fetch, removeNull after it, then
 * addData with the results. The list is changed in place, and every change is followed by a notify
 * call.
 */
package org.calretra.AdaptersUser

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
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

import org.calretra.Interface.IItemClickListener
import org.calretra.Interface.IItemLongClickListener
import org.calretra.Models.ItemData
import org.calretra.R
import org.calretra.ui.details.DetailsMovieActivity
import org.calretra.ui.details.DetailsTV
import org.calretra.ui.fragmentsActivity.ActivityFragment

class ListUserAdapter(
    val context: Context,
    var listItems: MutableList<Any?>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder gives the card layout only
     * to ITEM and the loading layout to anything else.
     */
    val ITEM = 0
        get() = field

    val LOADING = 1



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layuout_item_card, parent, false)
            ItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.loading_layout, parent, false)
             LoadingViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {

        // A null entry is the loading placeholder.
        return if (listItems[position]!=null) ITEM else LOADING
    }

    override fun getItemCount() = listItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Loading rows have nothing to bind, and returning here also keeps the ItemViewHolder cast
        // below from hitting a LoadingViewHolder.
        if (listItems[position]==null) return
        val itemHolder = holder as ItemViewHolder
        val result : ItemData = listItems[position] as ItemData
        itemHolder.setData(result)
        itemHolder.cardType.visibility = View.GONE
        itemHolder.name.text = result.name
        // The listener is replaced on every bind and captures this row's result, so a recycled
        // holder always acts on its current item.
        itemHolder.setclick(object : IItemClickListener {
            override fun onItemClickListener(view: View, position: Int) {
                // A positive mal_id opens the fragment host with code 21. Otherwise only the exact
                // type "Movie" opens movie details, and any other value, such as "movie", opens TV
                // details.
                if (result.mal_id > 0){
                    val intent = Intent(context, ActivityFragment::class.java)
                    intent.putExtra("fragment", 21)
                    intent.putExtra("mal_id", result.mal_id.toString())
                    intent.putExtra("name", result.name)
                    context.startActivity(intent)
                } else {
                    if (result.type == "Movie") {
                        val intent = Intent(context,DetailsMovieActivity::class.java)
                        intent.putExtra("id",result.id.toString())
                        context.startActivity(intent)
                    } else {
                        val intent = Intent(context,DetailsTV::class.java)
                        intent.putExtra("id",result.id.toString())
                        context.startActivity(intent)
                    }
                }

            }
        })
        itemHolder.setLongclick(object : IItemLongClickListener {
            override fun onItemLongClickListener(view: View, position: Int) {
                Toast.makeText(context, result.name, Toast.LENGTH_SHORT).show()
            }
        })

    }

    fun addNullData(){
        try {
            listItems.add(null)
            // After the add, the placeholder sits at index size-1, so a list of 20 grows to 21 and
            // row 20 is inserted.
            notifyItemInserted(listItems.size - 1)
        }catch (e :Exception){
        }
    }

    fun removeNull(){
        try {
            // Removes the last entry, so size afterwards equals the removed index: 21 entries
            // become 20 and row 20 is reported removed. On an empty list removeAt throws and the
            // error is logged.
            listItems.removeAt(listItems.size - 1)
            notifyItemRemoved(listItems.size)
        }catch (e : Exception){

            Log.d("TVShowAdapter","" +
                    "error remove null : $e")
        }
    }
    fun addData(integersList: List<Any?>){
        try {
            listItems.addAll(integersList)
            // Refreshes every row rather than notifying only the appended range.
            notifyDataSetChanged()
        }catch (e: Exception){

        }

    }

     inner class LoadingViewHolder(viw: View) : RecyclerView.ViewHolder(viw)

     inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener, View.OnLongClickListener {
        var draweeView: SimpleDraweeView = view.findViewById(R.id.imageMovie)
        val name: TextView = view.findViewById(R.id.tv_name_card)
        val type: TextView = view.findViewById(R.id.tv_type)

         val cardType: CardView = view.findViewById(R.id.card_type)

        /**
         * Both are assigned in onBindViewHolder before any tap can reach onClick or onLongClick.
         */
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener


        init {
            view.setOnLongClickListener(this)
            view.setOnClickListener(this)
        }

        fun setData(result: ItemData) {

            // Asks Fresco to decode the image scaled toward 424 by 600 pixels instead of at full
            // size.
            val options = ResizeOptions(424, 600)
            val request: ImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(result.image_url))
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
            // bindingAdapterPosition can be NO_POSITION (-1) while a row is being removed; the
            // listener set in onBindViewHolder does not use the position.
            iItemClickListener.onItemClickListener(view, bindingAdapterPosition)

        }

        override fun onLongClick(v: View): Boolean {
            iItemLongClickListener.onItemLongClickListener(v, bindingAdapterPosition)
            // Returning true consumes the long press, so no click follows it.
            return true
        }
    }

}
