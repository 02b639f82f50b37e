/*
 * Shows a user's watched-list entries (Watched objects) in a RecyclerView, either as list rows
 * with a delete button or as grid cards, and shows null entries as a loading footer.
 * getItemViewType picks the layout from the layout manager's span count, and onCreateViewHolder
 * and onBindViewHolder follow that choice. A delete goes from the row's button to a confirm dialog
 * to deleteFromMyList. That method writes false to the Firestore field named by
 * Common.watchedMyListType, then calls updateCount to lower the counters and removes the row,
 * found by id. pendingDeletes is state shared across all rows, so a second delete of an id is
 * ignored until the first one completes. For paging, callers call addNullData before a load, then
 * removeNull, then addData.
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
import org.calretra.Interface.IItemLongClickListener
import org.calretra.Models.Watched
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.ui.details.DetailsMovieActivity
import org.calretra.ui.details.DetailsTV

/**
 * listItems is changed in place by addData, addNullData, removeNull and successful deletes, so
 * every notify call must match those changes.
 */
class MyWatchedAdapter(
    val context: Context,
    private val layoutManager: GridLayoutManager? = null,
    var listItems:MutableList<Any?>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These three values are the view-type codes that getItemViewType returns and
     * onCreateViewHolder matches.
     */
    var ITEM: Int = 0
        private set
    val LOADING: Int = 1
    val DETAILS: Int = 2
    /**
     * The font is loaded once per adapter and applied to the type and genres text in
     * ItemViewHolder.setData.
     */
    private val arabic_kufi: Typeface = Typeface.createFromAsset(context.assets, "fonts/arabic_kufi.ttf")
    private val db:FirebaseFirestore = FirebaseFirestore.getInstance()
    // Ids whose delete write is still pending; the row stays until it succeeds, so a second
    // confirm must not send (and count) the delete again.
    private val pendingDeletes = mutableSetOf<String>()

    /**
     * Any viewType other than ITEM or DETAILS, which in practice is LOADING, gets the loading
     * layout with MoviesMyListAdapter's loading holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_downloads, parent, false)
            viewHolder = ItemViewHolder(view)
        } else if(viewType == DETAILS){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layuout_item_card, parent, false)
            viewHolder =  MyGridWachedViewHolder(view)
        }else{
            val v = LayoutInflater.from(parent.context).inflate(R.layout.loading_layout, parent, false)
            viewHolder = MoviesMyListAdapter.LoadingViewHolderMyList(v)
        }
        return viewHolder
    }

    /**
     * A null item is the loading footer. Otherwise a span count of 1 gives an ITEM row, while a
     * larger span (e.g. 3) or no layout manager gives a DETAILS card.
     */
    override fun getItemViewType(position: Int): Int {
        return when (listItems[position]) {
            null -> {
                LOADING
            }
            else -> {
                if(layoutManager != null && layoutManager.spanCount == 1){
                    ITEM
                }else{
                    DETAILS
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null items are footers and are left unbound.
        val listItem = listItems[position]
        if (listItem != null) {
            if (holder is MyGridWachedViewHolder) {
                // Every non-null item is assumed to be a Watched, and any other type throws here.
                val result = listItems[position] as Watched
                // The resize options ask Fresco to decode the image at about 424x600 instead of at
                // full size.
                val resizeOptionApp = ResizeOptions(424,600)
                val request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(result.image_url))
                    .setResizeOptions(resizeOptionApp) // change size
                    .build()
                holder.draweeView.setImageRequest(request)
                // Known type codes map to Arabic labels. An unknown or null type falls back to the
                // same label as "TV".
                holder.type.text = when (result.type) {
                    "TV" -> {
                        "مسلسل"
                    }
                    "OVA" -> {
                        "أوفا"
                    }
                    "ONA" -> {
                        "أونا"
                    }
                    "Special" -> {
                        "خاصة"
                    }
                    "Movie" -> {
                        "فيلم"
                    }
                    else -> {
                        "مسلسل"
                    }
                }
                holder.name.text = result.name

                // The listener is set again on each bind, so the captured result always matches
                // the row now shown. "Movie" opens DetailsMovieActivity, and every other type
                // opens DetailsTV, each with the id passed as a String extra "id".
                holder.setClick(object : IItemClickListener {
                    override fun onItemClickListener(view: View, position: Int) {

                        if (result.type == "Movie") {
                            val intent = Intent(context, DetailsMovieActivity::class.java)
                            intent.putExtra("id", result.id.toString())
                            context.startActivity(intent)
                        } else {
                            val intent = Intent(context, DetailsTV::class.java)
                            intent.putExtra("id", result.id.toString())
                            context.startActivity(intent)
                        }
                    }
                })
            }else {
                val result = listItems[position] as Watched
                // Only ItemViewHolder reaches this branch with a non-null item, since loading
                // holders get only null items.
                holder as ItemViewHolder
                val viewHolder = holder as? ItemViewHolder
                viewHolder?.setData(result)


                viewHolder?.setclick(object : IItemClickListener {
                    override fun onItemClickListener(view: View, position: Int) {

                        if (result.type == "Movie") {
                            val intent = Intent(context, DetailsMovieActivity::class.java)
                            intent.putExtra("id",result.id.toString())
                            context.startActivity(intent)
                        } else {
                            val intent = Intent(context, DetailsTV::class.java)
                            intent.putExtra("id",result.id.toString())
                            context.startActivity(intent)
                        }
                    }
                })

                // A long press shows the item's name. ItemViewHolder returns true, so a normal
                // click does not also fire.
                viewHolder?.setLongclick(object : IItemLongClickListener {
                    override fun onItemLongClickListener(view: View, position: Int) {
                        Toast.makeText(context,result.name,
                            Toast.LENGTH_SHORT).show()
                    }
                })

                    // The dialog and its callback capture this holder and result. The holder's
                    // current position is read only when the user confirms.
                    viewHolder?.btnDelete?.setOnClickListener{
                        var mList = ""
                        // Any list type not listed here, including null, leaves mList empty, so
                        // the message then names no list.
                        when (Common.watchedMyListType) {
                            "watching_now" -> {
                                mList = "اشاهدها حالياً"
                            }
                            "watched_done" -> {
                                mList = "تم مشاهدتها"
                            }
                            "complete_it_later" -> {
                                mList = "اكملها لاحقاً"
                            }
                            "would_like_watch_it" -> {
                                mList = "أرغب بمشاهدتها"
                            }
                        }

                        val dialog = AlertDialog.Builder(context,R.style.MyDialogTheme)
                            .setTitle(R.string.title_confirm_delete)
                            .setMessage("تأكيد الحذف من قائمة $mList")
                            .setPositiveButton(R.string.delete) { _: DialogInterface, _: Int ->
                                val id = result.id.toString()
                                // The position is read when the user confirms, not at bind time,
                                // because earlier deletions shift the rows. If the holder is no
                                // longer bound, this is -1, and deleteFromMyList finds the row by
                                // id instead.
                                val mCurItem = holder.bindingAdapterPosition
                                val progressBar = holder.progressBar
                                // The progress bar passed in belongs to the holder that was bound
                                // when the user confirmed.
                                deleteFromMyList(id,mCurItem,progressBar)
                            }
                            .setNegativeButton(R.string.close) { dialogInterface, _ ->
                                dialogInterface.dismiss()
                            }
                            .create()
                        dialog.show()
                    }

                }

        }
    }
    /**
     * Does nothing when there is no signed-in uid, or while a delete of the same id is pending.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun deleteFromMyList(id:String,position:Int,progressBar:ProgressBar) {
        try {
            val uid = Common.getUid()
            // add returns false when the id is already pending, which skips a duplicate confirm.
            // The completion listener removes the id on success or failure, so the user can retry
            // after a failed write.
            if (uid != null && pendingDeletes.add(id)) {
                progressBar.visibility = View.VISIBLE
                // listType names both the boolean field that is cleared and the counter that
                // updateCount lowers.
                val listType = Common.watchedMyListType ?: ""
                // The row is removed only after the Firestore write succeeds. The failure branch
                // below only hides the progress bar and shows a toast.
                val updatedS  = db.collection("MyList")
                    .document(uid).collection("myList")
                    .document(id)
                // The document is updated, not deleted. For example, with listType "watched_done"
                // the field watched_done in MyList/{uid}/myList/{id} becomes false.
                updatedS.update(listType, false).addOnCompleteListener { task ->
                    pendingDeletes.remove(id)
                    if(task.isSuccessful){
                        // The counter writes are started without waiting for them, so the row is
                        // removed whether or not they succeed.
                        updateCount(listType,id,uid)
                        // The row is looked up by id at completion time, so earlier removals don't
                        // matter. For example, if rows A, B, C are shown and B is confirmed at
                        // position 1, but A is removed first, B is found and removed at index 0.
                        // If the row is already gone, nothing is removed.
                        val index = listItems.indexOfFirst { it is Watched && it.id.toString() == id }
                        if (index >= 0) {
                            listItems.removeAt(index)
                            notifyItemRemoved(index)
                        }
                        progressBar.visibility = View.GONE
                        Toast.makeText(context,"تم الحذف بنجاح",Toast.LENGTH_SHORT).show()
                    }else{
                        progressBar.visibility = View.GONE
                        Toast.makeText(context,"لم يتم الحذف حاول مرة اخرى!",Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            // A throw here is only logged. If it comes after the progress bar was made visible,
            // the bar stays shown.
            Log.d("MyListAdapterError", "error : " + e.message)
        }
    }
    /**
     * Each list type maps to one counter field. That field is lowered by 1 on both the anime
     * document in Common.ANIME and users/{uid}. For example, "would_like_watch_it" lowers WLWI on
     * both. FieldValue.increment is applied on the server, so two deletes running at once both
     * count. Any other type lowers nothing.
     */
    private fun updateCount(itemUpdate: String, id:String, uid:String) {
        when (itemUpdate) {
            "watching_now" -> {
                db.collection(Common.ANIME)
                    .document(id)
                    .update("watchingNow",FieldValue.increment(-1))
                db.collection("users")
                    .document(uid)
                    .update("watchingNow",FieldValue.increment(-1))
            }
            "watched_done" -> {
                db.collection(Common.ANIME)
                    .document(id)
                    .update("watchedDone",FieldValue.increment(-1))
                db.collection("users")
                    .document(uid)
                    .update("watchedDone",FieldValue.increment(-1))
            }
            "complete_it_later" -> {
                db.collection(Common.ANIME)
                    .document(id)
                    .update("complete_it_later",FieldValue.increment(-1))
                db.collection("users")
                    .document(uid)
                    .update("complete_it_later",FieldValue.increment(-1))
            }
            "would_like_watch_it" -> {
                db.collection(Common.ANIME)
                    .document(id)
                    .update("WLWI",FieldValue.increment(-1))
                db.collection("users")
                    .document(uid)
                    .update("WLWI",FieldValue.increment(-1))
            }
        }
    }


    /**
     * The appended null is drawn as the LOADING footer at the end of the list.
     */
    fun addNullData(){
        try {
            listItems.add(null)
            notifyItemInserted(listItems.size - 1)
        }catch (_:Exception){
        }
    }

    /**
     * This removes the last item without checking it, so it must be called only while the footer
     * is last.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun removeNull(){
        try {
            listItems.removeAt(listItems.size-1)
            // After the removal, size equals the old last index. For example, 11 items become 10,
            // and position 10 is reported as removed. On an empty list removeAt throws, and the
            // error is only logged.
            notifyItemRemoved(listItems.size)
        } catch (e: Exception) {
            Log.d("TVShowAdapter", "error remove null : $e")
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    fun addData(integersList: List<Any?>){
        try {
            listItems.addAll(integersList)
            notifyDataSetChanged()
        }catch (_:Exception){}
    }

    class LoadingViewHolder(viw: View) :
        RecyclerView.ViewHolder(viw)

    /**
     * Card holder for the grid layout. A tap on the whole card forwards the current binding
     * position to the listener.
     */
    inner class MyGridWachedViewHolder (view: View):RecyclerView.ViewHolder(view), View.OnClickListener
    {
        // onBindViewHolder sets this on every bind. A click before setClick would throw
        // UninitializedPropertyAccessException.
        lateinit var iItemClickListener: IItemClickListener
        var draweeView: SimpleDraweeView
        val name: TextView
        val type:TextView
        val cardType: CardView

        init {
            draweeView = view.findViewById(R.id.imageMovie) as SimpleDraweeView
            name = view.findViewById(R.id.tv_name_card) as TextView
            type = view.findViewById(R.id.tv_type) as TextView
            cardType = view.findViewById(R.id.card_type) as CardView
            view.setOnClickListener(this)
        }

        fun setClick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }

        override fun onClick(v: View) {
            // bindingAdapterPosition is -1 if the holder is no longer bound. The listeners set in
            // onBindViewHolder ignore the position and use their captured result.
            iItemClickListener.onItemClickListener(v,bindingAdapterPosition)
        }

    }

    /**
     * Row holder for the single-column layout. It holds the delete button and the progress bar
     * that deleteFromMyList shows and hides.
     */
    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view),View.OnClickListener, View.OnLongClickListener {
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener
        var draweeView: SimpleDraweeView = view.findViewById(R.id.image_EP_downloads) as SimpleDraweeView
        val name = view.findViewById(R.id.text_name) as TextView
        var type = view.findViewById(R.id.text_type) as TextView
        val genres = view.findViewById(R.id.text_genres) as TextView
        val btnDelete = view.findViewById(R.id.btn_delete) as ImageView
        val progressBar = view.findViewById(R.id.progress_myList) as ProgressBar

        init {
            view.setOnLongClickListener(this)
            view.setOnClickListener(this)
        }

        /**
         * This loads the same 424x600 resized image as the grid card and uses the same
         * type-to-label mapping, with unknown types falling back to the TV label.
         */
        fun setData(result: Watched) {
            val resizeOptionApp = ResizeOptions(424,600)
            val request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(result.image_url))
                .setResizeOptions(resizeOptionApp) // change size
                .build()
            draweeView.setImageRequest(request)
            name.text = result.name
            type.typeface = arabic_kufi
            genres.typeface = arabic_kufi
            genres.text = result.genres
            type.text = when (result.type) {
                "TV" -> {
                    "مسلسل"
                }
                "OVA" -> {
                    "أوفا"
                }
                "ONA" -> {
                    "أونا"
                }
                "Special" -> {
                    "خاصة"
                }
                "Movie" -> {
                    "فيلم"
                }
                else -> {
                    "مسلسل"
                }
            }
        }

        fun setclick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }

        fun setLongclick(iItemLongClickListener: IItemLongClickListener) {
            this.iItemLongClickListener = iItemLongClickListener
        }

        override fun onClick(view: View?) {
            // The view passed to onClick is the row view this holder registered on, so the !!
            // relies on Android passing it.
            iItemClickListener.onItemClickListener(view!!,bindingAdapterPosition)
        }

        override fun onLongClick(v: View?): Boolean {
            iItemLongClickListener.onItemLongClickListener(v!!,bindingAdapterPosition)
            // Returning true consumes the long press, so the normal click does not also fire.
            return true
        }
    }
}
