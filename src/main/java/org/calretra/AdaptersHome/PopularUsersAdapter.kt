/*
 * Binds a list of User items into tiles, each with a round avatar, a name and a background image,
 * all loaded by Glide at 150x150 with centre crop. The background uses the cover picture, or the
 * profile picture when the cover is an empty string. Tapping a tile opens ActivityFragment with
 * the user's uid and name. A long press shows the name in a toast. Both actions go through
 * listeners that onBindViewHolder installs on the holder for the item it binds.
 */
package org.calretra.AdaptersHome

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import org.calretra.Interface.IItemClickListener
import org.calretra.Interface.IItemLongClickListener
import org.calretra.Models.User
import org.calretra.R
import org.calretra.glide.GlideApp
import org.calretra.ui.fragmentsActivity.ActivityFragment

class PopularUsersAdapter(private val context: Context, private val itemList: List<User>) :
    RecyclerView.Adapter<PopularUsersAdapter.PopularUsersViewHolder>() {
    val TAG = "popularUsersAdapter"

    /**
     * Click and long-click are forwarded to lateinit listeners. These must be set by
     * onBindViewHolder before the tile is tapped.
     */
    inner class PopularUsersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener,
        View.OnLongClickListener {
        var image: CircleImageView = itemView.findViewById(R.id.PopularUserImage)
        val name: TextView = itemView.findViewById(R.id.PopularUserImageName)
        val backgrounImage: ImageView = itemView.findViewById(R.id.userBackgroundImage)
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener


        init {
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }

        fun setClick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }

        fun setLongClick(iItemLongClickListener: IItemLongClickListener) {
            this.iItemLongClickListener = iItemLongClickListener
        }

        override fun onClick(p0: View) {
            iItemClickListener.onItemClickListener(p0, bindingAdapterPosition)
        }

        override fun onLongClick(p0: View): Boolean {
            iItemLongClickListener.onItemLongClickListener(p0, bindingAdapterPosition)
            // Returning true consumes the long press so no click follows.
            return true
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewtype: Int): PopularUsersViewHolder {
        val v: View =
            LayoutInflater.from(context).inflate(R.layout.popular_user_item, parent, false)
        return PopularUsersViewHolder(v)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(
        holder: PopularUsersViewHolder,
        position: Int,
    ) {
        val result: User = itemList[position]
        holder.name.text = result.name
        // A failed avatar load shows the bundled user drawable instead.
        GlideApp.with(context).load(result.profile_picture).override(150, 150)
            .centerCrop()
            .error(
                R.drawable.user
            )
            .into(holder.image)

        // Only an exactly empty cover string counts as missing. In that case the profile picture
        // is reused as the background, without the error fallback the avatar has.
        if (result.profile_cover == "") {
            GlideApp.with(context).load(result.profile_picture).override(150, 150)
                .centerCrop()
                .into(holder.backgrounImage)
        } else {
            GlideApp.with(context).load(result.profile_cover).override(150, 150).centerCrop()
                .into(holder.backgrounImage)
        }

        // Replaced on every bind so the click refers to this user. It sends "fragment" 22 together
        // with uid and name; the position argument is unused.
        holder.setClick(object : IItemClickListener {
            override fun onItemClickListener(view: View, position: Int) {
                val intent = Intent(context, ActivityFragment::class.java)
                intent.putExtra("fragment", 22)
                intent.putExtra("uid", result.uid)
                intent.putExtra("name", result.name)
                context.startActivity(intent)
            }
        })

        holder.setLongClick(object : IItemLongClickListener {
            override fun onItemLongClickListener(view: View, position: Int) {
                // The toast shows the bound user's name, whatever position is passed.
                Toast.makeText(context, result.name, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
