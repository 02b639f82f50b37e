/*
 * Backs a RecyclerView of saved favorites that shows each MyList entry either as a row, with
 * genres and a delete button, or as a grid card, depending on the span count of the given
 * GridLayoutManager. Null entries stand in for a loading footer. The paging caller appends entries
 * through addNullData, removeNull and addData, which keep itemList and the adapter notifications
 * in step. Tapping an entry opens DetailsTV with the entry's id. Deleting a row asks for
 * confirmation, drops the row from itemList at once, then deletes the Firestore favorite document
 * and, on success, decrements two favorite counters.
 */
package org.calretra.Adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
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
import org.calretra.ui.details.DetailsTV

/**
 * itemList is shared with the caller and changed in place here; each non-null element must be a
 * MyList, because binding and deletion cast it without checks.
 */
class MyListAdapter(
    private val context: Context,
    private val layoutManager: GridLayoutManager? = null,
    private val itemList: MutableList<Any?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; ITEM and
     * DETAILS hold MyList entries, LOADING a null entry.
     */
    val LOADING = 1
    val ITEM = 0
    val DETAILS = 2
    private val db = FirebaseFirestore.getInstance()
    /**
     * Loaded once per adapter from the app assets and applied only to the genres and type labels
     * of the row layout.
     */
    private val arabic_kufi : Typeface = Typeface.createFromAsset(context.assets, "fonts/arabic_kufi.ttf")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        // ITEM inflates the row layout with a delete button and DETAILS the card layout; any other
        // code, which getItemViewType only produces as LOADING, gets the loading layout.
        viewHolder = if (viewType == ITEM) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.item_downloads, parent, false)
            MyViewHolder(v)
        } else if (viewType == DETAILS){
            val v = LayoutInflater.from(parent.context).inflate(R.layout.layuout_item_card, parent, false)
            MyGridListViewHolder(v)
        }
        else {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.loading_layout, parent, false)
            MoviesMyListAdapter.LoadingViewHolderMyList(v)
        }

        return viewHolder
    }

    // A null entry is the loading footer; a single-column layout shows rows, anything else shows cards.
    @SuppressLint("DefaultLocale")
    override fun getItemViewType(position: Int): Int {
        return if (itemList[position] != null) {
            if (layoutManager != null && layoutManager.spanCount == 1){
                ITEM
            } else {
                DETAILS
            }
        } else {
            LOADING
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading entries need no binding, so null positions are skipped.
        if (itemList[position] != null) {

            // The holder class, fixed by the view type, picks the branch; every holder that is not
            // a card holder is treated as a row holder.
            if (holder is MyGridListViewHolder){
                val result = itemList[position] as MyList

                // Images are decoded down toward 424 by 600 pixels before display instead of at
                // full source size.
                val resizeOptions = ResizeOptions(424,600)
                val imageRequest =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(result.image_url)).setResizeOptions(resizeOptions).build()
                holder.draweeView.setImageRequest(imageRequest)

                // Maps the stored type code to an Arabic label; unknown or null types fall back to
                // the same label as TV.
                holder.type.text = when(result.type){
                    "Special" -> "خاصة"
                    "Movie" -> "فيلم"
                    "TV" -> "مسلسل"
                    "OVA" -> "أوفا"
                    "ONA" -> "أونا"
                    else -> "مسلسل"
                }
                holder.name.text = result.name

                // The listener is replaced on every bind, so a recycled holder opens the entry it
                // currently shows and not the one it showed before.
                holder.setClick(object : IItemClickListener {
                    override fun onItemClickListener(view: View, position: Int) {
                        val intent = Intent(context, DetailsTV::class.java)
                        intent.putExtra("id",result.id.toString())
                        context.startActivity(intent)
                    }
                })

            } else{
                val holder = holder as MyViewHolder
                val list = itemList[position] as MyList

                val resizeOptions = ResizeOptions(424,600)
                val imageRequest =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(list.image_url)).setResizeOptions(resizeOptions).build()
                holder.draweeView.setImageRequest(imageRequest)

                holder.name.text = list.name
                holder.genres.text = list.genres

                holder.genres.typeface = arabic_kufi
                holder.type.typeface = arabic_kufi
                holder.type.text = when(list.type){
                    "Special" -> "خاصة"
                    "Movie" -> "فيلم"
                    "TV" -> "مسلسل"
                    "OVA" -> "أوفا"
                    "ONA" -> "أونا"
                    else -> "مسلسل"
                }

                holder.setClick(object : IItemClickListener {
                    override fun onItemClickListener(view: View, position: Int) {
                        if (list.type == "Movie"){
                            val intent = Intent(context, DetailsTV::class.java)
                            intent.putExtra("id",list.id.toString())
                            context.startActivity(intent)
                        } else {
                            val intent = Intent(context, DetailsTV::class.java)
                            intent.putExtra("id",list.id.toString())
                            context.startActivity(intent)

                        }

                    }
                })

                // bindingAdapterPosition is read when the user confirms, so the row's current
                // index is used even if earlier rows were removed after binding; bound at 3 with
                // row 1 deleted in the meantime, the delete acts on index 2.
                holder.btnDelete.setOnClickListener {
                    val dialog = AlertDialog.Builder(context, R.style.MyDialogTheme)
                        .setTitle(R.string.title_confirm_delete)
                        .setMessage("تأكيد الحذف من قائمة أنمياتي المفضلة")
                        .setPositiveButton(
                            R.string.delete,
                            DialogInterface.OnClickListener { dialogInterface, i ->
                                deleteFromMyList(holder.bindingAdapterPosition,holder.progressBar)
                            })
                        .setNegativeButton(
                            R.string.close,
                            DialogInterface.OnClickListener { dialogInterface, i -> dialogInterface.dismiss() })
                        .create()
                    dialog.show()
                }
            }
        }
    }

    /**
     * Removes the entry from itemList and notifies before the Firestore delete runs, so the row
     * disappears at once, and the server outcome only drives the progress bar and toast. With no
     * user id nothing changes. An invalid position, such as -1 for a detached row, makes the list
     * access throw, and the catch only logs it.
     */
    private fun deleteFromMyList(positionDelete: Int , progressBar: ProgressBar) {
        try {
            val id = (itemList[positionDelete] as MyList).id

            val uid = Common.getUid()

            if (uid != null) {
                progressBar.visibility = View.VISIBLE

                itemList.removeAt(positionDelete)
                notifyItemRemoved(positionDelete)

                // The favorite document lives under the user's id and is keyed by the entry id in
                // string form.
                db.collection("MyList").document(uid).collection("favoriteTV").document(id.toString()).delete()
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            // Both counters are decremented only after the favorite document is
                            // deleted, and these updates are sent without waiting for or checking
                            // their result.
                            db.collection(Common.ANIME).document(id.toString())
                                .update("favorite", FieldValue.increment(-1))
                            db.collection("users").document(uid)
                                .update("favorite", FieldValue.increment(-1))

                            progressBar.visibility = View.GONE
                            Toast.makeText(context, "تم الحذف بنجاح", Toast.LENGTH_SHORT).show()
                        } else {
                            progressBar.visibility = View.GONE
                            Toast.makeText(context, "لم يتم الحذف حاول مرة اخرى!", Toast.LENGTH_SHORT).show()
                        }
                    }
            }
        }catch (e : Exception){
            Log.d("MyListAdapterError","error : ${e.message}")
        }
    }

    /**
     * Appends the null entry that getItemViewType shows as the loading footer; it stays at the end
     * of the list until removeNull drops it.
     */
    fun addNullData(){
        try {
            itemList.add(null)
            notifyItemInserted(itemList.size - 1)
        } catch (_: Exception){ }
    }

    /**
     * Assumes the footer is the last element. After removal the old last index equals the new
     * size, so a size of 5 removes index 4 and then notifies index 4. On an empty list
     * removeAt(-1) throws and the error is only logged.
     */
    fun removeNull(){
        try {
            itemList.removeAt(itemList.size - 1)
            notifyItemRemoved(itemList.size)
        }catch (e : Exception){
            Log.d("TVShowAdapter","error remove null : $e")
        }

    }

    /**
     * Appends a whole page and redraws every row instead of notifying a ranged insert; the added
     * elements must be MyList, or binding fails on the cast.
     */
    fun addData(integersList: ArrayList<Any>) {
        try {
            itemList.addAll(integersList)
            notifyDataSetChanged()
        } catch (_: Exception){ }
    }

    /**
     * Row holder; the whole item view forwards clicks to the listener set through setClick.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        var draweeView: SimpleDraweeView = view.findViewById(R.id.image_EP_downloads)
        var name: TextView = view.findViewById(R.id.text_name)
        var type: TextView = view.findViewById(R.id.text_type)
        val genres: TextView = view.findViewById(R.id.text_genres)
        var btnDelete: ImageView = view.findViewById(R.id.btn_delete)
        var progressBar : ProgressBar = view.findViewById(R.id.progress_myList)
        /**
         * Must be set through setClick before the first click, or reading the lateinit throws;
         * onBindViewHolder sets it on every bind.
         */
        lateinit var iItemClickListener: IItemClickListener

        init {
            view.setOnClickListener(this)
        }

        fun setClick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }

        /**
         * Passes the holder's current adapter position, which can be -1 while the row is being
         * removed; the listeners set here ignore it and use the entry they captured.
         */
        override fun onClick(v: View) {
            iItemClickListener.onItemClickListener(v, bindingAdapterPosition)
        }

    }

    /**
     * Card holder used when the layout has more than one column or no layout manager was given; it
     * has no delete button or progress bar.
     */
    inner class MyGridListViewHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        var draweeView: SimpleDraweeView = view.findViewById(R.id.imageMovie)
        val name: TextView = view.findViewById(R.id.tv_name_card)
        val type: TextView = view.findViewById(R.id.tv_type)
        val cardType : CardView = view.findViewById(R.id.card_type)
        lateinit var iItemClickListener: IItemClickListener

        init {
            view.setOnClickListener(this)
        }

        fun setClick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }

        override fun onClick(v: View) {
            iItemClickListener.onItemClickListener(v, bindingAdapterPosition)
        }

    }

    /**
     * Holder for the loading footer layout; it has no views to bind.
     */
    class LoadingViewHolderMyList(viw: View) : RecyclerView.ViewHolder(viw)

}
