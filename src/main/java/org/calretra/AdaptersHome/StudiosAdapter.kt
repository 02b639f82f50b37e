/*
 * Lists studio names; tapping a row opens ActivityFragment with the fixed code 14 and that studio
 * name, and a long press shows the name as a toast. The last list element acts as a marker. When
 * it is an empty string, every row uses the second layout and the count drops by one so the marker
 * is never shown. Otherwise every row uses the first layout. getItemViewType, getItemCount and
 * onBindViewHolder all test that same last element, so the holder class created always matches the
 * cast used when binding. Both holder classes forward taps to listeners stored during binding.
 */
package org.calretra.AdaptersHome

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import org.calretra.Interface.IItemClickListener
import org.calretra.Interface.IItemLongClickListener
import org.calretra.R
import org.calretra.ui.fragmentsActivity.ActivityFragment

class StudiosAdapter(private val context: Context, private val itemList: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes: the first layout when the list has no empty marker at its end, the second
     * when it does.
     */
    private val ITEM_1 = 0
    private val ITEM_2 = 1

    @JvmName("getITEM_1")
    fun getITEM_1(): Int {
        return ITEM_1
    }

    @JvmName("getITEM_2")
    fun getITEM_2(): Int {
        return ITEM_2
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        if (viewType == ITEM_1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_studio, parent, false)
            viewHolder = MyViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_studios_tow, parent, false)
            viewHolder = MyViewHolderTow(view)
        }
        return viewHolder
    }

    /**
     * The type depends only on the list's last element, not on position, so all rows share one
     * type. For example, ["A","B",""] gives ITEM_2 for every row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (itemList[itemList.size-1] != "") {
            ITEM_1
        } else {
            ITEM_2
        }
    }
    /**
     * For ["A","B",""] this returns 2, so the trailing empty marker is never bound; for ["A","B"]
     * it also returns 2.
     */
    override fun getItemCount(): Int {
        return if (itemList[itemList.size-1] != "") {
           itemList.size
        } else {
            itemList.size-1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The typeface is loaded from the app's assets on every bind and applied to the name.
        val typeface = Typeface.createFromAsset(context.assets, "fonts/font_studios_2.otf")
        if (itemList[itemList.size-1] != "") {
            // This cast matches because getItemViewType tested the same condition and returned
            // ITEM_1, which created a MyViewHolder.
            val viewHolder = holder as MyViewHolder
            val studio = itemList[position]
            // Each space becomes a line break, so "Warner Bros" is shown on two lines.
            viewHolder.name.text = studio.replace(" ","\n")
            viewHolder.name.typeface = typeface
            holder.setClick(object : IItemClickListener {
                override fun onItemClickListener(view: View, pos: Int) {
                    val intent = Intent(context, ActivityFragment::class.java)
                    intent.putExtra("fragment", 14)
                    intent.putExtra("studio", studio)
                    context.startActivity(intent)
                }
            })
            holder.setLongClick(object : IItemLongClickListener {
                override fun onItemLongClickListener(view: View, pos: Int) {
                    Toast.makeText(context, studio, Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            val viewHolder = holder as MyViewHolderTow
            val studio = itemList[position]
            // An empty entry before the trailing marker still gets a row, but its card is hidden.
            // The else branch makes a reused holder visible again.
            if (studio == ""){
                viewHolder.card.visibility = View.GONE
            } else {
                viewHolder.card.visibility = View.VISIBLE
            }
            viewHolder.name.text = studio.replace(" ","\n")
            viewHolder.name.typeface = typeface
            holder.setClick(object : IItemClickListener {
                override fun onItemClickListener(view: View, pos: Int) {
                    val intent = Intent(context, ActivityFragment::class.java)
                    intent.putExtra("fragment", 14)
                    intent.putExtra("studio", studio)
                    context.startActivity(intent)
                }
            })
            holder.setLongClick(object : IItemLongClickListener {
                override fun onItemLongClickListener(view: View, pos: Int) {
                    Toast.makeText(context, studio, Toast.LENGTH_SHORT).show()
                }
            })
        }

    }
    /**
     * Holder for the first layout (tv_studio and card_studio); it listens on the whole row.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener,
        View.OnLongClickListener {
        var name: TextView
        var card: FrameLayout
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener
        init {
            name = view.findViewById<View>(R.id.tv_studio) as TextView
            card = view.findViewById<View>(R.id.card_studio) as FrameLayout
            view.setOnClickListener(this@MyViewHolder)
            view.setOnLongClickListener(this@MyViewHolder)
        }
        fun setClick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }
        fun setLongClick(iItemLongClickListener: IItemLongClickListener) {
            this.iItemLongClickListener = iItemLongClickListener
        }

        override fun onClick(view: View) {
            iItemClickListener.onItemClickListener(view, bindingAdapterPosition)
        }

        override fun onLongClick(view: View): Boolean {
            iItemLongClickListener.onItemLongClickListener(view, bindingAdapterPosition)
            // Returning true consumes the long press, so the click handler does not run as well.
            return true
        }
    }
    /**
     * Holder for the second layout, with the same behaviour as MyViewHolder but its own view ids.
     * The second-layout bind path toggles its card's visibility.
     */
    inner class MyViewHolderTow(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener,
        View.OnLongClickListener {
        var name: TextView
       var card: FrameLayout
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener
        init {
            name = view.findViewById<View>(R.id.tv_studio_tow) as TextView
            card = view.findViewById<View>(R.id.card_studio_tow) as FrameLayout
            view.setOnClickListener(this@MyViewHolderTow)
            view.setOnLongClickListener(this@MyViewHolderTow)
        }
        fun setClick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }
        fun setLongClick(iItemLongClickListener: IItemLongClickListener) {
            this.iItemLongClickListener = iItemLongClickListener
        }

        override fun onClick(view: View) {
            iItemClickListener.onItemClickListener(view, bindingAdapterPosition)
        }

        override fun onLongClick(view: View): Boolean {
            // The position passed is bindingAdapterPosition, but the listeners set in
            // onBindViewHolder use the studio they captured, not this argument.
            iItemLongClickListener.onItemLongClickListener(view, bindingAdapterPosition)
            return true
        }
    }
}
