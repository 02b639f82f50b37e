/*
 * Shows a user's saved favorites from a shared mutable list, where MyList entries become cards and
 * null entries become loading rows. getItemViewType picks one of three holders from whether the
 * entry is null and whether the grid has one span, and onBindViewHolder fills it. Clicking any
 * card opens DetailsMovieActivity with the entry id. In the one-column layout a delete button asks
 * for confirmation, then deleteFromMyList removes the row locally before deleting the Firestore
 * document, and reinserts it if that delete fails. Paging callers append a null with addNullData,
 * drop it with removeNull, then add the next page with addData.
 */
package org.calretra.Adapters

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore

import org.calretra.Interface.IItemClickListener
import org.calretra.Models.MyList
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.ui.details.DetailsMovieActivity

/**
 * itemList is the caller's list object and is changed in place by the delete and paging methods,
 * so the caller sees every removal and insertion.
 */
class MoviesMyListAdapter(
    private val context: Context, private val layoutManager: GridLayoutManager? = null,
    private val itemList: MutableList<Any?>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The three view-type codes must stay distinct, because onCreateViewHolder tells the layouts
     * apart only by comparing against them.
     */
    var ITEM = 0
        private set
    val DETAILS = 2
    val LOADING = 1
    private val db = FirebaseFirestore.getInstance()

    /**
     * The font is loaded once per adapter and is applied only to the genre and type text of the
     * one-column layout.
     */
    private val arabic_kufi = Typeface.createFromAsset(context.assets, "fonts/arabic_kufi.ttf")

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than DETAILS or ITEM falls through to the loading layout, which is
        // what null entries get.
        val view = if (viewType == DETAILS)
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layuout_item_card, parent, false)
        else if (viewType == ITEM)
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_downloads, parent, false)
        else
            LayoutInflater.from(parent.context)
                .inflate(R.layout.loading_layout, parent, false)

        return if (viewType == DETAILS)
            MyGridViewHolder(view)
        else if (viewType == ITEM)
            MyViewHolder(view)
        else
            LoadingViewHolderMyList(view)
    }

    // A single-column grid shows the list layout; null entries are loading placeholders
    override fun getItemViewType(position: Int): Int {
        return if (itemList[position] != null)
            if (layoutManager != null && layoutManager.spanCount == 1) ITEM
            else DETAILS
        else
            LOADING
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (itemList[position] != null) {
            if (holder is MyGridViewHolder) {
                val result = itemList[position] as MyList
                // ResizeOptions asks Fresco to decode the poster at about 424 by 600 pixels rather
                // than full size, which keeps grid memory down.
                val resizeOptions = ResizeOptions(424, 600)
                val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(result.image_url))
                    .setResizeOptions(resizeOptions)
                    .build()
                holder.draweeView.setImageRequest(imageRequest)

                // Type codes map to display labels, and "TV" and any unknown code share one label.
                holder.type.text = when (result.type) {
                    "Movie" -> "فيلم"
                    "ONA" -> "أونا"
                    "OVA" -> "أوفا"
                    "Special" -> "خاصة"
                    "TV" -> "مسلسل"
                    else -> "مسلسل"
                }

                holder.name.text = result.name

                // The listener is replaced on every bind and captures this bind's result, so a
                // recycled holder opens the entry it now shows; the position argument is ignored.
                holder.setClick(object : IItemClickListener {
                    override fun onItemClickListener(view: View, position: Int) {
                        val intent = Intent(context, DetailsMovieActivity::class.java)
                        intent.putExtra("id", result.id.toString())
                        context.startActivity(intent)
                    }
                })
            } else {
                // Reached only for non-null entries whose holder is not the grid one, which by
                // getItemViewType means the one-column ITEM layout.
                val viewHolder = holder as MyViewHolder
                val result = itemList[position] as MyList
                val resizeOptions = ResizeOptions(424, 600)
                val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(result.image_url))
                    .setResizeOptions(resizeOptions)
                    .build()
                viewHolder.draweeView.setImageRequest(imageRequest)
                viewHolder.name.text = result.name
                viewHolder.type.text = when (result.type) {
                    "Movie" -> "فيلم"
                    "ONA" -> "أونا"
                    "OVA" -> "أوفا"
                    "Special" -> "خاصة"
                    "TV" -> "مسلسل"
                    else -> "مسلسل"
                }

                viewHolder.genres.text = result.genres
                viewHolder.genres.typeface = arabic_kufi
                viewHolder.type.typeface = arabic_kufi

                viewHolder.setClick(object : IItemClickListener {
                    override fun onItemClickListener(view: View, position: Int) {
                        val intent = Intent(context, DetailsMovieActivity::class.java)
                        intent.putExtra("id", result.id.toString())
                        context.startActivity(intent)
                    }
                })

                // The confirm button reads bindingAdapterPosition when tapped rather than the
                // bind-time position, so rows removed earlier do not shift which entry is deleted.
                viewHolder.btnDelete.setOnClickListener {
                    val dialog = AlertDialog.Builder(context, R.style.MyDialogTheme)
                        .setTitle(R.string.title_confirm_delete)
                        .setMessage("تأكيد الحذف من قائمة أفلامي المفضلة")
                        .setPositiveButton(R.string.delete) { dialog, which ->
                            deleteFromMyList(holder.bindingAdapterPosition, holder.progressBar)
                        }
                        .setNegativeButton(R.string.close) { dialog, which ->
                            dialog.dismiss()
                        }
                        .create()
                    dialog.show()

                }
            }
        }
    }

    /**
     * Does nothing when Common.getUid() returns null. A stale position such as NO_POSITION (-1)
     * makes itemList[-1] throw, and the catch only logs it, so the list is left unchanged.
     */
    private fun deleteFromMyList(position: Int, progressBar: ProgressBar) {
        try {
            val id = (itemList[position] as MyList).id
            val uid = Common.getUid()

            if (uid != null) {
                progressBar.visibility = View.VISIBLE
                // The row is removed before the network call so it disappears at once, and the
                // removed value is kept so a failed delete can put it back.
                val removed = itemList.removeAt(position)
                notifyItemRemoved(position)

                db.collection("MyList").document(uid)
                    .collection("favoriteMovies")
                    .document(id.toString()).delete().addOnCompleteListener {
                        if (it.isSuccessful) {
                            // The anime and user favorite counters are decremented only after the
                            // favorite document is deleted; these two updates are not awaited and
                            // their results are not checked.
                            db.collection(Common.ANIME)
                                .document(id.toString())
                                .update("favorite", FieldValue.increment(-1))
                            db.collection("users")
                                .document(uid)
                                .update("favorite", FieldValue.increment(-1))

                            progressBar.visibility = View.GONE
                            Toast.makeText(context, "تم الحذف بنجاح", Toast.LENGTH_SHORT).show()

                        } else {
                            // The index is clamped because the list may have shrunk while the
                            // delete was running; for example, position 5 with a 3-item list
                            // reinserts at 3, the end.
                            val restoreAt = minOf(position, itemList.size)
                            itemList.add(restoreAt, removed)
                            notifyItemInserted(restoreAt)
                            progressBar.visibility = View.GONE
                            Toast.makeText(context, "لم يتم الحذف حاول مرة اخرى!", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
            }
        } catch (e: Exception) {
            Log.d("MyListAdapterError", "error : ${e.message}")
        }
    }

    class LoadingViewHolderMyList(viw: View) : RecyclerView.ViewHolder(viw)

    /**
     * After the add, the placeholder's index is size - 1; for example, with 10 items the null
     * lands at index 10, which is the index notified.
     */
    fun addNullData() {
        try {
            itemList.add(null)
            notifyItemInserted(itemList.size - 1)
        } catch (e: Exception) {
        }
    }

    fun removeNull() {
        try {
            // Removes whatever entry is last, on the assumption that it is the placeholder from
            // addNullData. After removal the size equals the old last index, for example 11
            // becomes 10 and index 10 is notified. On an empty list removeAt(-1) throws, and the
            // catch logs it.
            itemList.removeAt(itemList.size - 1)
            notifyItemRemoved(itemList.size)
        } catch (e: Exception) {
            Log.d("TVShowAdapter", "error remove null : $e")
        }
    }

    fun addData(integersList: List<Any?>) {
        try {
            itemList.addAll(integersList)
            // The whole dataset is redrawn rather than just the appended range.
            notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    /**
     * Card holder for the multi-column grid. Taps go through iItemClickListener, which is
     * lateinit, so a tap before setClick would throw; onBindViewHolder sets it on every bind of a
     * non-null entry.
     */
    inner class MyGridViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var draweeView: SimpleDraweeView = view.findViewById(R.id.imageMovie)
        val name: TextView = view.findViewById(R.id.tv_name_card)
        val type: TextView = view.findViewById(R.id.tv_type)
        val cardType: CardView = view.findViewById(R.id.card_type)

        lateinit var iItemClickListener: IItemClickListener

        fun setClick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            iItemClickListener.onItemClickListener(v, bindingAdapterPosition)
        }

    }

    /**
     * Row holder for the one-column layout. It adds genres, a delete button, and a per-row
     * progress bar that deleteFromMyList shows while the remote delete runs.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var name = view.findViewById<TextView>(R.id.text_name)
        var type = view.findViewById<TextView>(R.id.text_type)
        val genres: TextView = view.findViewById(R.id.text_genres)
        var draweeView: SimpleDraweeView = view.findViewById(R.id.image_EP_downloads)
        var btnDelete = view.findViewById<ImageView>(R.id.btn_delete)
        var progressBar = view.findViewById<ProgressBar>(R.id.progress_myList)

        lateinit var iItemClickListener: IItemClickListener

        fun setClick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            iItemClickListener.onItemClickListener(v, bindingAdapterPosition)
        }

    }

}
