/*
 * Shows the user's last-viewed titles in a RecyclerView, where null entries in the list stand for
 * loading placeholders. getItemViewType returns ITEM for real entries and LOADING for null ones,
 * and onCreateViewHolder and onBindViewHolder both rely on that same split. Only real entries are
 * bound: each row loads a resized poster, opens the movie or TV details screen on tap, and asks
 * for confirmation before deleting. A delete removes the row at once and then deletes
 * MyList/{uid}/lastViews/{id} in Firestore, putting the row back if the call fails. Callers use
 * addNullData and removeNull around a page load, then addData to append the next page.
 */
package org.calretra.Adapters

import android.annotation.SuppressLint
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
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.firebase.firestore.FirebaseFirestore

import org.calretra.Interface.IItemClickListener
import org.calretra.Models.LastViews
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.ui.details.DetailsMovieActivity
import org.calretra.ui.details.DetailsTV

/**
 * itemList belongs to the caller and is changed in place; the casts in onBindViewHolder expect
 * every non-null entry to be a LastViews.
 */
class LastViewsAdapter(private val context: Context, private val itemList: MutableList<Any?>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * ITEM and LOADING are the two view type codes shared by getItemViewType and
     * onCreateViewHolder; only the adapter can change ITEM.
     */
    var ITEM = 0
        private set
    val LOADING = 1
    private val db = FirebaseFirestore.getInstance()
    /**
     * The font is loaded once per adapter and reused for every row's episode label; if the asset
     * is missing, the constructor throws.
     */
    private val arabic_kufi = Typeface.createFromAsset(context.assets, "fonts/arabic_kufi.ttf")

    class LoadingViewHolderMyList(viw: View) : RecyclerView.ViewHolder(viw)

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var name: TextView = itemView.findViewById(R.id.text_name_last_views)
        var episode: TextView = itemView.findViewById(R.id.text_episode)
        var draweeView: SimpleDraweeView = itemView.findViewById<View>(R.id.image_last_views) as SimpleDraweeView
        var btnDelete: ImageView = itemView.findViewById(R.id.btn_delete_last_views)
        var progressBar: ProgressBar = itemView.findViewById(R.id.progress_last_views)

        init {
            itemView.setOnClickListener(this)
        }

        // This is set in onBindViewHolder; a click that arrived before any bind would throw
        // UninitializedPropertyAccessException.
        lateinit var iItemClickListener: IItemClickListener
        fun setClick(itemClickListener: IItemClickListener) {
            this.iItemClickListener = itemClickListener
        }

        override fun onClick(v: View) {
            // bindingAdapterPosition can be -1 while the row is being removed, but the listener
            // set in onBindViewHolder ignores the position.
            iItemClickListener.onItemClickListener(v, bindingAdapterPosition)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM) {
            val views = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_last_views, parent, false)
            MyViewHolder(views)
        } else {
            val views = LayoutInflater.from(parent.context)
                .inflate(R.layout.loading_layout, parent, false)
            LoadingViewHolderMyList(views)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (itemList[position] != null) {
            ITEM
        } else {
            LOADING
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (itemList[position] != null) {
            val itemViewHolder: MyViewHolder = holder as MyViewHolder
            val views: LastViews = itemList[position] as LastViews
            // Posters are requested at about 424x600, so large source images are scaled down
            // before they are kept in memory.
            val resizeOptions = ResizeOptions(424, 600)
            val request =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(views.image_url))
                    .setResizeOptions(resizeOptions)
                    .build()
            itemViewHolder.draweeView.setImageRequest(request)
            itemViewHolder.episode.typeface = arabic_kufi
            itemViewHolder.name.text = views.name
            // Only the type values "Movie" and "m" count as movies and get the fixed movie label;
            // every other value, including null, is treated as a TV show and shows its episode
            // text.
            if (views.type == "Movie" || views.type == "m") {
                itemViewHolder.episode.text = "فيلم"
            } else {
                itemViewHolder.episode.text = views.episode
            }
            // Holders are recycled, so each bind replaces the listener; it captures views, so a
            // tap opens whatever item was bound last.
            itemViewHolder.setClick(object : IItemClickListener {
                override fun onItemClickListener(view: View, position: Int) {
                    // if type == Movie or m else goto details tv class
                    if (views.type == "Movie" || views.type == "m") {
                        val i = Intent(context, DetailsMovieActivity::class.java)
                        // The id is sent as a string extra, so a null id arrives as the text
                        // "null".
                        i.putExtra("id", views.id.toString())
                        context.startActivity(i)
                    } else {
                        val i = Intent(context, DetailsTV::class.java)
                        i.putExtra("id", views.id.toString())
                        context.startActivity(i)
                    }
                }

            })

            // delete item from last views list
            itemViewHolder.btnDelete.setOnClickListener {
                // alert dialog after confirm delete item

                val dialog =
                    AlertDialog.Builder(context, R.style.MyDialogTheme).setTitle(R.string.title_confirm_delete)
                        .setMessage("تأكيد الحذف من قائمة آخر المشاهدات")
                        .setPositiveButton(R.string.delete) { dialog, which ->
                            deleteFromMyList(
                                holder.bindingAdapterPosition,
                                itemViewHolder.progressBar
                            )
                        }
                        .setNegativeButton(R.string.close) { dialog, which ->
                            dialog.dismiss()
                        }.create()

                // holder.bindingAdapterPosition is read only when Delete is confirmed, so rows
                // removed while the dialog was open are already counted; Close just dismisses the
                // dialog.
                dialog.show()


            }
        }
    }

    /**
     * The row is removed before Firestore confirms the delete and is put back on failure, with a
     * message. A position of -1 or out of range makes the index throw, and the catch
     * logs it.
     */
    private fun deleteFromMyList(position: Int, progressBar: ProgressBar) {
        try {
            val i: LastViews = itemList[position] as LastViews
            // With no signed-in uid nothing happens: the row stays and no message is shown.
            val uid = Common.getUid()
            if (uid != null) {
                progressBar.visibility = View.VISIBLE
                // The removed entry is kept so the failure branch can put it back.
                val removed = itemList.removeAt(position)
                notifyItemRemoved(position)
                db.collection("MyList").document(uid)
                    .collection("lastViews").document(i.id.toString()).delete()
                    .addOnCompleteListener {
                        if (it.isSuccessful) {
                            progressBar.visibility = View.GONE
                            Toast.makeText(context, "تم الحذف بنجاح", Toast.LENGTH_SHORT).show()
                        } else {
                            // The list may have shrunk while the request was running. For example,
                            // if position was 5 and the size is now 3, the row is restored at
                            // index 3, the end of the list.
                            val restoreAt = minOf(position, itemList.size)
                            itemList.add(restoreAt, removed)
                            notifyItemInserted(restoreAt)
                            progressBar.visibility = View.GONE
                            Toast.makeText(
                                context,
                                "لم يتم الحذف حاول مرة اخرى!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
            }
        } catch (e: Exception) {
            Log.d("MyListAdapterError", "error : " + e.message)
        }
    }

    fun addNullData() {
        try {
            // The null entry is appended as a spinner row, and its index is size - 1.
            itemList.add(null)
            notifyItemInserted(itemList.size - 1)
        } catch (e: Exception) {
        }
    }

    fun removeNull() {
        try {
            // This assumes the last entry is the placeholder from addNullData; otherwise a real
            // row is dropped. For example, size 5 removes index 4 and notifies 4, which is the new
            // size. On an empty list the call throws and the error is logged.
            itemList.removeAt(itemList.size - 1)
            notifyItemRemoved(itemList.size)
        } catch (e: Exception) {
            Log.d("TVShowAdapter", "error remove null : $e")
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addData(integersList: List<Any?>) {
        try {
            // The whole page is appended and then every row is refreshed; any exception is
            // silently ignored.
            itemList.addAll(integersList)
            notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

}
