/*
 * Shows a list of user rows in a RecyclerView, where a null entry in the list stands for a loading
 * row. The isSearchUser flag picks one of two layouts, each with its own view holder. Both are
 * bound the same way: the name, an optional @username, a crown and border color when the uid is in
 * Common.admin, a profile picture from Firebase Storage found by uid, and a click that opens
 * ActivityFragment. When paging, callers append a null with addNullData, take it off with
 * removeNull, then append the next batch with addData. The list is changed in place, and each
 * change is followed by the matching notify call.
 */
package org.calretra.ui.followers

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.storage.FirebaseStorage

import de.hdodenhof.circleimageview.CircleImageView

import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.glide.GlideApp
import org.calretra.ui.fragmentsActivity.ActivityFragment

class FollowersAdapter (private val context: Context, private var listItems: MutableList<Any?>, private val isSearchUser : Boolean = false) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * ITEM and LOADING are the view type codes that getItemViewType returns and onCreateViewHolder
     * checks.
     */
    val ITEM = 0
    val LOADING = 1

    /**
     * Root storage reference; each row builds its user's picture path under it.
     */
    private val storageReference = FirebaseStorage.getInstance().reference

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // Any view type other than ITEM gets the loading layout.
        if (viewType == ITEM) {
            if (isSearchUser){
                val view = LayoutInflater.from(parent.context).inflate(R.layout.search_user_item, parent, false)
                viewHolder = ItemViewHolderSearch(view)
            }else{
                val view = LayoutInflater.from(parent.context).inflate(R.layout.followers_item, parent, false)
                viewHolder = ItemViewHolderFollowers(view)
            }
        } else {
            val v2 = LayoutInflater.from(parent.context).inflate(R.layout.loading_layout, parent, false)
            viewHolder = LoadingViewHolder(v2)
        }
        return viewHolder
    }
    override fun getItemViewType(position: Int): Int {
        // A null slot becomes a loading row, so the list [a, b, null] gives the types 0, 0, 1.
        return if (listItems[position] != null) ITEM else LOADING
    }
    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)


    override fun getItemCount(): Int = listItems.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows have nothing to bind; every non-null entry must be a FollowersModel, or the
        // cast below throws.
        if (listItems[position] != null) {
            val followersModel = listItems[position] as FollowersModel

            if (isSearchUser){
                // isSearchUser is fixed at construction, so the holder made in onCreateViewHolder
                // always has the matching class for this cast.
                val holderFollowers = holder as ItemViewHolderSearch
                holderFollowers.tvNameFollowers.text = followersModel.name

                // The handle is hidden when it is empty or holds the literal text "null". Both
                // branches set visibility because holders are recycled and would otherwise keep
                // the previous row's state.
                if (followersModel.username != "null" && followersModel.username != ""){
                    holderFollowers.tvUsernameFollowers.visibility = View.VISIBLE
                    holderFollowers.tvUsernameFollowers.text = "@${followersModel.username}"
                }else{
                    holderFollowers.tvUsernameFollowers.visibility = View.GONE
                }

                // Both outcomes set the crown visibility and the border color, so a recycled
                // holder never shows an earlier row's admin styling.
                if (Common.admin != null && Common.admin!!.contains(followersModel.uid)) {
                    holderFollowers.crownImageFollowers.visibility = View.VISIBLE
                    // getColor with a theme argument needs API 23 (M); older devices use the
                    // deprecated one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holderFollowers.userImageFollowers.borderColor = context.resources.getColor(R.color.color_crown, null)
                    } else {
                        @Suppress("DEPRECATION")
                        holderFollowers.userImageFollowers.borderColor = context.resources.getColor(R.color.color_crown)
                    }
                }
                else {
                    holderFollowers.crownImageFollowers.visibility = View.GONE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holderFollowers.userImageFollowers.borderColor = context.resources.getColor(R.color.backgroundCardView_2, null)
                    } else {
                        @Suppress("DEPRECATION")
                        holderFollowers.userImageFollowers.borderColor = context.resources.getColor(R.color.backgroundCardView_2)
                    }
                }

                // For uid "abc" the path is "/users/abc/myPictures/profile_picture".
                val userImage = storageReference.child("/users/" + followersModel.uid + "/myPictures/profile_picture")
                // Loads the storage reference scaled to 150x150 and center-cropped, showing the
                // user drawable while loading and on failure.
                GlideApp.with(context).load(userImage).override(150, 150).centerCrop().error(R.drawable.user).placeholder(R.drawable.user).into(holderFollowers.userImageFollowers)

                // The listener is set again on every bind, so it captures this position's model
                // and not a recycled one.
                holderFollowers.itemView.setOnClickListener {
                    val intent = Intent(context, ActivityFragment::class.java)
                    intent.putExtra("fragment", 22)
                    intent.putExtra("uid", followersModel.uid)
                    intent.putExtra("name", followersModel.name)
                    context.startActivity(intent)
                }
            }else{
                // Same steps as the search branch, applied to the followers layout's views.
                val holderFollowers = holder as ItemViewHolderFollowers
                holderFollowers.tvNameFollowers.text = followersModel.name

                if (followersModel.username != "null" && followersModel.username != ""){
                    holderFollowers.tvUsernameFollowers.visibility = View.VISIBLE
                    holderFollowers.tvUsernameFollowers.text = "@${followersModel.username}"
                }else{
                    holderFollowers.tvUsernameFollowers.visibility = View.GONE
                }

                if (Common.admin != null && Common.admin!!.contains(followersModel.uid)) {
                    holderFollowers.crownImageFollowers.visibility = View.VISIBLE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holderFollowers.userImageFollowers.borderColor = context.resources.getColor(R.color.color_crown, null)
                    } else {
                        @Suppress("DEPRECATION")
                        holderFollowers.userImageFollowers.borderColor = context.resources.getColor(R.color.color_crown)
                    }
                }
                else {
                    holderFollowers.crownImageFollowers.visibility = View.GONE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holderFollowers.userImageFollowers.borderColor = context.resources.getColor(R.color.backgroundCardView_2, null)
                    } else {
                        @Suppress("DEPRECATION")
                        holderFollowers.userImageFollowers.borderColor = context.resources.getColor(R.color.backgroundCardView_2)
                    }
                }

                val userImage = storageReference.child("/users/" + followersModel.uid + "/myPictures/profile_picture")
                GlideApp.with(context).load(userImage).override(150, 150).centerCrop().error(R.drawable.user).placeholder(R.drawable.user).into(holderFollowers.userImageFollowers)

                holderFollowers.itemView.setOnClickListener {
                    val intent = Intent(context, ActivityFragment::class.java)
                    intent.putExtra("fragment", 22)
                    intent.putExtra("uid", followersModel.uid)
                    intent.putExtra("name", followersModel.name)
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Appends a loading row at the end and reports its index (the new size minus one); any
     * exception is swallowed.
     */
    fun addNullData() {
        try {
            listItems.add(null)
            notifyItemInserted(listItems.size - 1)
        } catch (e: java.lang.Exception) { }
    }

    /**
     * Removes the last entry, which is expected to be the loading null. After removal the size
     * equals the old last index, so a size of 6 removes index 5 and reports index 5. On an empty
     * list removeAt throws, and the exception is swallowed.
     */
    fun removeNull() {
        try {
            listItems.removeAt(listItems.size - 1)
            notifyItemRemoved(listItems.size)
        } catch (e: java.lang.Exception){ }
    }

    /**
     * The start index is the new size minus the batch size: 10 items plus a batch of 5 gives a
     * size of 15 and a range from 10 with a count of 5. Any nulls in the batch show as loading
     * rows.
     */
    fun addData(integersList: List<Any?>) {
        try {
            listItems.addAll(integersList)
            notifyItemRangeInserted(listItems.size - integersList.size, integersList.size)
        } catch (e: java.lang.Exception){ }
    }

    /**
     * Holder for followers_item; its field names match ItemViewHolderSearch, so the two binding
     * branches have the same shape.
     */
    inner class ItemViewHolderFollowers(view: View): RecyclerView.ViewHolder(view){
        val tvNameFollowers: TextView = view.findViewById(R.id.tvNameFollowers)
        val tvUsernameFollowers: TextView = view.findViewById(R.id.tvUsernameFollowers)
        val userImageFollowers: CircleImageView = view.findViewById(R.id.userImageFollowers)
        val crownImageFollowers: ImageView = view.findViewById(R.id.crownImageFollowers)
    }

    /**
     * Holder for search_user_item, with the same field names mapped to that layout's ids.
     */
    inner class ItemViewHolderSearch(view: View) : RecyclerView.ViewHolder(view) {
        val tvNameFollowers: TextView = view.findViewById(R.id.tvNameSearchUser)
        val tvUsernameFollowers: TextView = view.findViewById(R.id.tvUsernameSearchUser)
        val userImageFollowers: CircleImageView = view.findViewById(R.id.userImageSearchUser)
        val crownImageFollowers: ImageView = view.findViewById(R.id.crownImageSearchUser)
    }

}
