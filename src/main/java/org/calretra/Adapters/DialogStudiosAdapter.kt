/*
 * Binds a list of strings into RecyclerView rows, each shown in one font loaded from assets, and
 * reports taps on a row's text by adapter position to one optional listener. The listener is
 * stored in mListener through onItemClickListener, and the holder reads it only when a click
 * happens, so it can be set before or after rows are created.
 */
package org.calretra.Adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import org.calretra.R

class DialogStudiosAdapter(private val context: Context, private val studiosList: ArrayList<String>): RecyclerView.Adapter<DialogStudiosAdapter.MyViewHolder>() {

    var mListener: OnItemClickListener? = null
    /**
     * This is loaded once when the adapter is constructed and shared by every bound row; if the
     * asset is missing, construction throws.
     */
    val face: Typeface = Typeface.createFromAsset(context.assets,"fonts/font_studios_2.otf")

    interface OnItemClickListener {
        fun onItemClick(index: Int)
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textStudio: TextView = itemView.findViewById(R.id.tv_studio_dialog)

        init {
            textStudio.setOnClickListener {
                try {
                    // The position is -1 when the item was removed or the data changed before the
                    // next layout. ListView.INVALID_POSITION is also -1, so such stale clicks are
                    // dropped.
                    val position = bindingAdapterPosition
                    if (mListener != null && position != ListView.INVALID_POSITION) {
                        mListener?.onItemClick(position)
                    }
                } catch (e: Exception) {

                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.item_studios, parent, false
        )
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return studiosList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The typeface is set on every bind because holders are recycled.
        holder.textStudio.typeface = face
        holder.textStudio.text = studiosList[position]
    }

    fun onItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

}
