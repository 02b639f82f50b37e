/*
 * Shows related titles either as grid cards or as list rows, with one layout for the whole list
 * chosen by the isGrid flag. getItemViewType maps that flag to a view type, and onCreateViewHolder
 * inflates the matching layout and holder class. onBindViewHolder then branches on the holder
 * class to fill the image, name and type badge. The two holder classes have the same fields and
 * setters but look up different view ids. Each bind installs fresh handlers: a tap opens movie or
 * TV details with the id as a String extra, and a long press shows the name in a toast.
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
 * isGrid is a var read on each getItemViewType call, so changing it only affects rows whose view
 * type RecyclerView asks for again. Holders that already exist keep the class they were created
 * with.
 */
class SimilarAdapter(private val context: Context, private val itemList: List<ItemData>,var isGrid : Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The value is the same for every position, so all rows share one layout at a time: 1 selects
     * the card layout and 0 the list row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isGrid) 1 else 0
    }

    /**
     * getItemViewType returns 1 for grid and 0 for list, so the layout comes from the view type
     * requested for each holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == 1) {
            val view = LayoutInflater.from(context).inflate(R.layout.layuout_item_card, parent, false)
            return MySimilarGridViewHolder(view)
        }else{
            // Any view type other than 1 lands here, and getItemViewType only ever returns 0 or 1.
            val view = LayoutInflater.from(context).inflate(R.layout.layout_item, parent, false)
            return MySimilarViewHolder(view)
        }

    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The branch follows the holder's own class, so each cast matches the holder being bound.
        if(holder is MySimilarGridViewHolder) {



            holder.apply {
                // Fresco downsamples toward 424 by 600 pixels. The list branch below uses the same
                // size even though it inflates a different layout.
                val resizeOption = ResizeOptions(424, 600)
                val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(itemList[position].image_url))
                    .setResizeOptions(resizeOption).build()
                draweeView.setImageRequest(request)

                // Movie is checked outside the when, but the result is the same as a four-way
                // when: the four known values show the badge with an Arabic label, and any other
                // value hides the badge and clears its text so a recycled holder drops its old
                // label.
                if(itemList[position].type == "Movie"){
                    cardType.visibility = View.VISIBLE
                    type.text ="فيلم"
                }else{
                    when (itemList[position].type) {
                        "ONA" -> {
                            cardType.visibility = View.VISIBLE
                            type.text="أونا"
                        }
                        "OVA" -> {
                            cardType.visibility = View.VISIBLE
                            type.text="أوفا"
                        }
                        "Special" -> {
                            cardType.visibility = View.VISIBLE
                            type.text="خاصة"
                        }
                        else -> {
                            cardType.visibility = View.GONE
                            type.text=""
                        }
                    }
                }

                name.text = itemList[position].name
                // Handlers are replaced on each bind and index itemList with the position passed
                // at tap time. Only the exact value Movie opens movie details. ONA, OVA, Special
                // and unknown types all open the TV screen, with the id as a String under the key
                // id.
                setClick(object : IItemClickListener {
                    override fun onItemClickListener(view: View, position: Int) {
                        if(itemList[position].type == "Movie") {
                            val intent = Intent(context, DetailsMovieActivity::class.java)
                            intent.putExtra("id", itemList[position].id.toString())
                            context.startActivity(intent)
                        }else{
                            val intent = Intent(context, DetailsTV::class.java)
                            intent.putExtra("id", itemList[position].id.toString())
                            context.startActivity(intent)
                        }
                    }
                })

                // Shows the name with the long toast duration; the holder's onLongClick returns
                // true, so no tap follows.
                setLongClick(object : IItemLongClickListener {
                    override fun onItemLongClickListener(view: View, position: Int) {
                        Toast.makeText(context, itemList[position].name, Toast.LENGTH_LONG).show()
                    }
                })
            }
        }else{

            (holder as MySimilarViewHolder).apply {
                // This repeats the grid branch step by step on the list holder's fields. The cast
                // holds because onCreateViewHolder creates only these two holder classes.
                val resizeOption = ResizeOptions(424, 600)
                val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(itemList[position].image_url))
                    .setResizeOptions(resizeOption).build()
                draweeView.setImageRequest(request)

                if(itemList[position].type == "Movie"){
                    cardType.visibility = View.VISIBLE
                    type.text ="فيلم"
                }else{
                    when (itemList[position].type) {
                        "ONA" -> {
                            cardType.visibility = View.VISIBLE
                            type.text="أونا"
                        }
                        "OVA" -> {
                            cardType.visibility = View.VISIBLE
                            type.text="أوفا"
                        }
                        "Special" -> {
                            cardType.visibility = View.VISIBLE
                            type.text="خاصة"
                        }
                        else -> {
                            cardType.visibility = View.GONE
                            type.text=""
                        }
                    }
                }

                name.text = itemList[position].name
                setClick(object : IItemClickListener {
                    override fun onItemClickListener(view: View, position: Int) {
                        if(itemList[position].type == "Movie") {
                            val intent = Intent(context, DetailsMovieActivity::class.java)
                            intent.putExtra("id", itemList[position].id.toString())
                            context.startActivity(intent)
                        }else{
                            val intent = Intent(context, DetailsTV::class.java)
                            intent.putExtra("id", itemList[position].id.toString())
                            context.startActivity(intent)
                        }
                    }
                })

                setLongClick(object : IItemLongClickListener {
                    override fun onItemLongClickListener(view: View, position: Int) {
                        Toast.makeText(context, itemList[position].name, Toast.LENGTH_LONG).show()
                    }
                })
            }
        }
    }

    /**
     * List-row holder. It looks up the home view ids, so it must only wrap views inflated from
     * layout_item.
     */
    inner class MySimilarViewHolder(view: View) :
        RecyclerView.ViewHolder(view), View.OnClickListener, View.OnLongClickListener {
        /**
         * Set only by setClick and setLongClick during bind, so both must be assigned before the
         * view can receive a tap.
         */
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener
        val name: TextView
        val type: TextView
        val cardType: CardView
        var draweeView: SimpleDraweeView

        init {
            // findViewById runs once per holder, and later binds reuse these references.
            draweeView = view.findViewById(R.id.itemImage)
            name = view.findViewById(R.id.tv_name_card_home)
            type=view.findViewById(R.id.tv_type_home)
            cardType=view.findViewById(R.id.card_type_home)
            view.setOnClickListener(this)
            view.setOnLongClickListener(this)
        }

        fun setClick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }

        fun setLongClick(iItemLongClickListener: IItemLongClickListener) {
            this.iItemLongClickListener = iItemLongClickListener
        }

        /**
         * The position passed is the holder's current binding position, not the one captured when
         * it was bound.
         */
        override fun onClick(v: View) {
            iItemClickListener.onItemClickListener(v, bindingAdapterPosition)
        }

        override fun onLongClick(v: View): Boolean {
            iItemLongClickListener.onItemLongClickListener(v, bindingAdapterPosition)
            return true
        }
    }
    /**
     * Grid card holder. It uses the same view ids as SearchAdapter's holder because both wrap
     * layuout_item_card.
     */
    inner class MySimilarGridViewHolder(view: View) :
        RecyclerView.ViewHolder(view), View.OnClickListener, View.OnLongClickListener {
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener
        val name: TextView
        val type: TextView
        val cardType: CardView
        var draweeView: SimpleDraweeView

        init {
            draweeView = view.findViewById(R.id.imageMovie)
            name = view.findViewById(R.id.tv_name_card)
            type=view.findViewById(R.id.tv_type)
            cardType=view.findViewById(R.id.card_type)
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
            iItemClickListener.onItemClickListener(v, bindingAdapterPosition)
        }

        /**
         * Returning true consumes the long press, so the click listener does not also fire.
         */
        override fun onLongClick(v: View): Boolean {
            iItemLongClickListener.onItemLongClickListener(v, bindingAdapterPosition)
            return true
        }
    }
}
