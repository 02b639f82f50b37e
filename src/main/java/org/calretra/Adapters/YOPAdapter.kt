/*
 * Shows a list of year strings as clickable TextViews and reports the tapped row's index to a
 * registered listener. A year of "0" is shown as a fixed Arabic label instead of the number.
 * Callers register the listener through onItemClickListener, and taps before that are ignored.
 */
package org.calretra.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.calretra.R

class YOPAdapter(private val context: Context, private val yearsList: ArrayList<String>) :
    RecyclerView.Adapter<YOPAdapter.MyViewHolder>() {
    /**
     * Stays null until onItemClickListener is called; it is read at click time, so a listener set
     * after the holders exist still receives taps.
     */
    var mListener: OnItemClickListener? = null

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var year: TextView = view.findViewById(R.id.tvYear)

        init {
            // The index comes from bindingAdapterPosition at click time, which is NO_POSITION
            // while the item is removed or rebound, so such taps are dropped.
            year.setOnClickListener {
                try {
                    val position = bindingAdapterPosition
                    if (mListener != null && position != RecyclerView.NO_POSITION) {
                        if (mListener != null) {
                            mListener!!.onItemClick(position)
                        }
                    }
                } catch (e: Exception) { }
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(index: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_year, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return yearsList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Only the exact string "0" is replaced; the listener still gets that row's index, so the
        // caller maps it back to yearsList.
        if (yearsList[position] == "0") holder.year.text = "الكل"
        else holder.year.text = yearsList[position]
    }

    fun onItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }
}
