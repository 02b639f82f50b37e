/*
 * Shows a paged list of blocked users in a RecyclerView, where each non-null entry in listItems is
 * a FollowersModel row and each null entry is a loading row. The caller appends pages with addData
 * and brackets loading with addNullData and removeNull, each of which changes listItems and sends
 * the matching notify call. A row shows how long ago the block started and when it ends, and
 * offers an unblock button only while that end date is in the future. Confirming an unblock
 * updates the bannedList document in Firestore and, on success, removes the row.
 */
package org.calretra.ui.supervisor

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.Calendar

import org.calretra.R
import org.calretra.Utils.TimeAgo
import org.calretra.glide.GlideApp
import org.calretra.ui.followers.FollowersModel
import org.calretra.ui.fragmentsActivity.ActivityFragment

class BlockingListAdapter(private val context: Context,
                          private var listItems:MutableList<Any?>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{

    /**
     * View type codes: getItemViewType returns ITEM for a non-null entry and LOADING for null, and
     * onCreateViewHolder inflates the matching layout for each.
     */
    val ITEM = 0
    val LOADING = 1

    private val storageReference = FirebaseStorage.getInstance().reference
    private val db = FirebaseFirestore.getInstance()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == ITEM) {
            holder =
                ItemViewHolderBlockingList(LayoutInflater.from(parent.context).inflate(R.layout.blocking_list_item,
                    parent,
                    false))
        } else {
            holder = LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.loading_layout, parent, false))
        }

        return holder
    }


    override fun getItemViewType(position: Int): Int {
        return if (listItems[position] != null) ITEM else LOADING
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    )
    {

        // Null entries are loading rows and get no binding; any non-null entry is cast to
        // FollowersModel, so another type would throw ClassCastException here.
        if (listItems[position] != null) {
            //let populate item layout xml
            val model : FollowersModel = listItems[position] as FollowersModel

            val list = holder as ItemViewHolderBlockingList
            list.tvNameBlockingList.text = model.name

            // The username line is hidden both for an empty string and for the literal text
            // "null".
            if (model.username != "null" && model.username!= ""){
                list.tvUsernameBlockingList.text = "@${model.username}"
                list.tvUsernameBlockingList.visibility = View.VISIBLE
            }else{
                list.tvUsernameBlockingList.visibility = View.GONE
            }

            val calendar :Calendar = Calendar.getInstance()
            // blocked_at and the_date_of_unblocking are asserted non-null, so a record missing
            // either throws NullPointerException while binding.
            calendar.timeInMillis = model.blocked_at!!.toDate().time
            val text_time = TimeAgo().covertTimeToText(calendar.time.time)

            list.tvTimeBlockingList.text = "تم حظرة $text_time"


            val date = model.the_date_of_unblocking!!.toDate()
            val currentTime = Calendar.getInstance().time

            // Zero or negative remaining milliseconds means the block has ended, so the status
            // text replaces the unblock button; an end date one second in the past gives -1000 and
            // hides the button.
            if (date.time - currentTime.time <= 0 ) {

                list.btnUnblockUser.visibility = View.GONE
                list.tvStatusBlockingList.visibility = View.VISIBLE
            }else {
                list.tvStatusBlockingList.visibility = View.GONE
                list.btnUnblockUser.visibility = View.VISIBLE
            }

            // SimpleDateFormat here uses the device's default locale and time zone, so the shown
            // day follows the device's zone.
            val dateFormatter = SimpleDateFormat("dd/MM/yyyy")
            val text_date = dateFormatter.format(date)
            list.tvEndBlockingList.text = "إزالة الحظر في $text_date"

            // The profile picture is read from a Storage path built from the user's uid; Glide
            // shows the user drawable while loading and on error.
            val userImageRef = storageReference.child("/users/${model.uid}/myPictures/profile_picture")

            GlideApp.with(context).load(userImageRef)
                .override(150,150)
                .centerCrop()
                .error(R.drawable.user)
                .placeholder(R.drawable.user)
                .into(list.userImageBlockingList)


            // Add onClick

            list.itemView.setOnClickListener {
                val intent = Intent(context, ActivityFragment::class.java)
                // A row tap opens ActivityFragment with fragment code 22 plus the user's uid and
                // name as extras.
                intent.putExtra("fragment",22)
                intent.putExtra("uid",model.uid)
                intent.putExtra("name",model.name)
                context.startActivity(intent)
            }

            list.btnUnblockUser.setOnClickListener {

                // Unblocking asks for confirmation first; only the positive button calls
                // removeBlocking, using the row's uniqueId as the document id.
                val dialog = AlertDialog.Builder(context, R.style.MyDialogTheme)
                    .setTitle("تأكيد إزالة الحظر")
                    .setMessage("بعد الإزالة يستطيع هذا المستخدم نشر تعليقات و استخدام الخدمات الأخرى")
                    .setPositiveButton("إزالة الحظر"){dialog,_->
                        removeBlocking(model,model.uniqueId)
                    }
                    .setNegativeButton(R.string.close){dialog,_->
                        dialog.dismiss()
                    }
                    .create()
                dialog.show()
            }
        }
    }


    /**
     * Appends a null entry so a loading row appears at the end; any exception is swallowed.
     */
    fun addNullData() {

        try {
            listItems.add(null)
            notifyItemInserted(listItems.size-1)
        }catch (ex:Exception){}

    }
    fun removeNull() {

        try {
            // Removes the last entry whatever it is, expected to be the loading null; notifying at
            // the new size targets the old last index. On an empty list removeAt throws and the
            // exception is swallowed.
            listItems.removeAt(listItems.size - 1)
            notifyItemRemoved(listItems.size)
        }catch (ex:Exception){}
    }


    inner class LoadingViewHolder (view: View) : RecyclerView.ViewHolder(view)

    inner class ItemViewHolderBlockingList (view: View) : RecyclerView.ViewHolder(view) {
        val tvTimeBlockingList: TextView = view.findViewById<TextView>(R.id.tvTimeBlockingList)
        val tvEndBlockingList: TextView = view.findViewById<TextView>(R.id.tvEndBlockingList)
        val tvStatusBlockingList: TextView = view.findViewById<TextView>(R.id.tvStatusBlockingList)
        val tvNameBlockingList: TextView = view.findViewById<TextView>(R.id.tvNameBlockingList)
        val tvUsernameBlockingList: TextView = view.findViewById<TextView>(R.id.tvUsernameBlockingList)
        val userImageBlockingList: CircleImageView = view.findViewById<CircleImageView>(R.id.userImageBlockingList)
        val btnUnblockUser: Button = view.findViewById<Button>(R.id.btnUnblockUser)
    }

    fun addData(integersList: List<Any>) {

        try {
            listItems.addAll(integersList)
            // The range starts at the size before the append: 10 items plus 5 new gives size 15,
            // so start 10 and count 5.
            notifyItemRangeInserted(listItems.size - integersList.size, integersList.size)
        } catch (ex: Exception) {
        }

    }

    private fun removeBlocking(model: FollowersModel, uniqueId: String) {

        // The ban document is not deleted; its end date is set to the server time, so a later
        // binding of that record treats the block as ended.
        db.collection("bannedList").document(uniqueId)
            .update("the_date_of_unblocking",FieldValue.serverTimestamp())
            .addOnSuccessListener {
                // The row is found again by identity instead of the position from binding, since
                // entries may have shifted while the request ran; if it is already gone, nothing
                // is removed but the toast still shows.
                val currentPosition = listItems.indexOfFirst { it === model }
                if (currentPosition != -1) {
                    listItems.removeAt(currentPosition)
                    notifyItemRemoved(currentPosition)
                    // Rebinds the rows from the removed position onward so their positions stay
                    // current.
                    notifyItemRangeChanged(currentPosition, listItems.size)
                }
                Toast.makeText(context,"تم إزالة الحظر",Toast.LENGTH_SHORT).show()

            }
            .addOnFailureListener {
                Toast.makeText(context,"حدث خطأ يرجى إعادة المحاولة",Toast.LENGTH_SHORT).show()
            }
    }



}
