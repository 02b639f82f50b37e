/*
 * Shows a list of quality labels as RecyclerView rows, each with watch, download and
 * file-size-info controls. Every row's label uses a font loaded once from the app's assets when
 * the adapter is built. Clicks go to the single listener set through onItemClickListenerQuality.
 * The listener receives the row position, an action code and that row's progress bar, size text
 * and info frame, so it can update the row itself. Binding resets those views each time, so
 * changes from an earlier click do not carry over to a reused row.
 */
package org.calretra.AdaptersServers

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import org.calretra.R

class QualitiesAdapter(private val context: Context, private val itemList: ArrayList<String>) :
    RecyclerView.Adapter<QualitiesAdapter.MyViewHolder>() {
    /**
     * Stays null until onItemClickListenerQuality is called, and while it is null every click is
     * ignored.
     */
    var mListener: OnItemClickListenerQuality? = null
    /**
     * Assigned in the init block at the end of the class, so it is ready before any row is bound.
     */
    val face: Typeface

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_quality, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Also re-enables the info frame and clears the size text, undoing any changes the listener
     * made to this holder for an earlier position.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.name.setTypeface(face)
        holder.name.setText(itemList[position])
        holder.progressSizeFile.visibility = View.INVISIBLE
        holder.btn_info.visibility = View.VISIBLE
        holder.frameLayoutInfo.isEnabled = true
        holder.tvSize.text = ""
    }

    // type: 1 = watch, 2 = download, 3 = file size info
    interface OnItemClickListenerQuality {
        /**
         * The views passed in belong to the clicked row, so the receiver can show progress or the
         * file size in place.
         */
        fun onItemClick(
            index: Int,
            type: Int,
            progressSizeFile: ProgressBar,
            tvSize: TextView,
            frameLayoutInfo: FrameLayout
        )
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView = view.findViewById(R.id.tv_quality)
        var btn_watch: ImageView = view.findViewById(R.id.btn_watch)
        var btn_download: ImageView = view.findViewById(R.id.btn_download)
        var btn_info: ImageView = view.findViewById(R.id.btn_info)
        var progressSizeFile: ProgressBar = view.findViewById(R.id.progress_file_size)
        var tvSize: TextView = view.findViewById(R.id.tv_size)
        var frameLayoutInfo: FrameLayout = view.findViewById(R.id.frameLayout_info)


        init {
            btn_watch.setOnClickListener {
                // The position is read when the click happens, and it is NO_POSITION if the holder
                // is unbound or being removed, so the check below drops such clicks.
                val position = bindingAdapterPosition
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    if (mListener != null) {
                        mListener!!.onItemClick(
                            position, 1,
                            progressSizeFile, tvSize, frameLayoutInfo
                        )
                    }
                }
            }
            btn_download.setOnClickListener {
                val position = bindingAdapterPosition
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    if (mListener != null) {
                        mListener!!.onItemClick(
                            position, 2,
                            progressSizeFile, tvSize, frameLayoutInfo
                        )
                    }
                }
            }
            // Unlike watch and download, this action changes the row before calling the listener
            // with type 3.
            frameLayoutInfo.setOnClickListener {
                val position = bindingAdapterPosition
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    // The spinner replaces the info icon before the callback runs.
                    // onBindViewHolder resets both views, so a recycled holder starts clean.
                    progressSizeFile
                        .visibility = View.VISIBLE
                    btn_info.visibility = View.INVISIBLE
                    if (mListener != null) {
                        mListener!!.onItemClick(
                            position, 3,
                            progressSizeFile, tvSize, frameLayoutInfo
                        )
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    fun onItemClickListenerQuality(listener: OnItemClickListenerQuality) {
        mListener = listener
    }

    init {
        // Runs once per adapter, and a missing asset makes construction throw.
        face = Typeface.createFromAsset(context.assets, "fonts/font1.ttf")
    }
}
