/*
 * Shows a list of notifications in a RecyclerView, where each entry is either a NotificationItem
 * row or a null placeholder that is drawn as a loading row. Rows use one of two layouts depending
 * on isNewNotifications. Each row builds its message from the notification type and the sender's
 * name, and turns the name into a clickable link to the sender's page. Row taps, popup menu
 * choices and deletion all start ActivityFragment or a details activity, each screen selected by a
 * numeric "fragment" extra. Paging callers call addNullData before a load, then removeNull, then
 * addData.
 */
package org.calretra.Adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.tasks.Task
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.LinkConsumableTextView
import com.klinker.android.link_builder.applyLinks

import java.util.Calendar

import org.calretra.Models.NotificationItem
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.TimeAgo
import org.calretra.ui.details.DetailsMovieActivity
import org.calretra.ui.details.DetailsTV
import org.calretra.ui.fragmentsActivity.ActivityFragment

class NotificationsAdapter(val context: Context, var listItems: MutableList<Any?>, var isNewNotifications: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type for real notification rows; getItemViewType returns it for every non-null entry.
     */
    var ITEM = 0
        private set
    /**
     * View type for the null placeholder rows that addNullData appends.
     */
    val LOADING = 1
    /**
     * Loaded once when the adapter is built and then reused for the details text of every bound
     * row.
     */
    val arabic_Kufi: Typeface = Typeface.createFromAsset(context.assets, "fonts/arabic_kufi.ttf")
    /**
     * Chooses the layout from viewType and isNewNotifications, and assigns the holder inside each
     * also block. Kotlin requires the val vh to be set exactly once on every branch before it is
     * returned.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        (if (viewType == ITEM) {
            if (isNewNotifications) {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.new_notifications_item, parent, false).also {
                        vh = ItemNewNotificationViewHolder(it)
                    }
            } else {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.notification_item, parent, false).also {
                        vh = ItemNotificationViewHolder(it)
                    }
            }
        } else {
            // The loading layout is never bound, because onBindViewHolder does nothing for null
            // entries.
            LayoutInflater.from(parent.context)
                .inflate(R.layout.loading_layout, parent, false)
                .also {
                    vh = ItemNotificationViewHolder(it)
                }
        })
        return vh
    }

    // A null entry in the list stands for the loading row.
    override fun getItemViewType(position: Int): Int {
        return if (listItems[position] == null) LOADING else ITEM
    }

    /**
     * The count includes any null loading placeholders, so they take up rows like real items.
     */
    override fun getItemCount(): Int {
        return listItems.size
    }

    /**
     * Both branches below bind the same fields. The casts only hold if isNewNotifications still
     * has the value it had when the holder was created, since onCreateViewHolder picks the holder
     * class from that same flag.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (listItems[position] != null) {
            if (isNewNotifications) {
                val itemHolder = holder as ItemNewNotificationViewHolder
                val resultItem = listItems[position] as NotificationItem
                val name = resultItem.name
                val typeNotification = resultItem.typeNotification
                // tvTime is cleared when time is absent.
                if (resultItem.time != null) {
                    // The Calendar only carries the millisecond value through, so TimeAgo receives
                    // the epoch millis of time converted to a Date.
                    val cal = Calendar.getInstance()
                    cal.timeInMillis = resultItem.time!!.toDate().time
                    val time = TimeAgo().covertTimeToText(cal.time.time)

                    itemHolder.tvTime.text = time
                } else {
                    itemHolder.tvTime.text = ""
                }

                itemHolder.tvDetailes.text = when (typeNotification) {
                    "post" -> {
                        // The literal text "null" counts as missing, so a post notification whose
                        // info is "" or "null" falls back to the fixed text around the sender's
                        // name.
                        if (resultItem.info.isNotEmpty() && resultItem.info != "null") resultItem.info else "أعجب $name بمشاركتك"
                    }
                    "liked" -> {
                        "أعجب $name بتعليقك"
                    }
                    "reply" -> {
                        "رد $name على تعليقك"
                    }
                    "disliked" -> {
                        "لم يعجب $name بتعليقك"
                    }
                    else -> ""
                }

                itemHolder.tvDetailes.typeface = arabic_Kufi
                // Styles each occurrence of the sender's name in the message and makes it
                // clickable. A click opens ActivityFragment with fragment 22 and the sender's uid
                // and name.
                val link = Link(name)
                    .setTextColor(Color.parseColor("#ff8a14"))
                    .setTextColorOfHighlightedLink(Color.parseColor("#ff8a14"))
                    .setUnderlined(false)
                    .setOnClickListener { clickedText: String ->
                        val gotoUserPage = Intent(context, ActivityFragment::class.java)
                        gotoUserPage.putExtra("fragment", 22)
                        gotoUserPage.putExtra("uid", resultItem.senderId)
                        gotoUserPage.putExtra("name", name)
                        context.startActivity(gotoUserPage)
                    }
                itemHolder.tvDetailes.applyLinks(link)
                // Rows without a documentReference ignore taps. Otherwise the reference goes into
                // the shared Common.documentReference before any screen is started.
                holder.itemView.setOnClickListener {
                    if (resultItem.documentReference == null) return@setOnClickListener
                    Common.documentReference = resultItem.documentReference
                    // A post notification about a post opens the post page by the notification's
                    // own id. Every other case opens fragment 18, passing idAnime both as the item
                    // id and, for posts, as post_id.
                    if (resultItem.type == "post" && typeNotification == "post") {
                        moveToPagePost(resultItem.id)
                    }
                    else {
                        val intent = Intent(context, ActivityFragment::class.java)
                        if (resultItem.type == "post") {
                            intent.putExtra("type", "post")
                            intent.putExtra("post_id", resultItem.idAnime)
                        }
                        intent.putExtra("open_from_notification", true)
                        intent.putExtra("id_anime", resultItem.idAnime)
                        intent.putExtra("type_anime", resultItem.type)
                        intent.putExtra("fragment", 18)
                        context.startActivity(intent)
                    }
                }
                // A new PopupMenu is built on each tap. The moveToPageAnime entry keeps its title
                // from the menu resource unless the type is character, news or post.
                itemHolder.btnMenu.setOnClickListener { v: View ->
                    val menu = PopupMenu(context, v)
                    menu.inflate(R.menu.notification_menu)
                    if (resultItem.type == "character") {
                        menu.menu.findItem(R.id.moveToPageAnime).title = "صفحة الشخصية"
                    } else if (resultItem.type == "news") {
                        menu.menu.findItem(R.id.moveToPageAnime).title = "صفحة الأخبار"
                    } else if (resultItem.type == "post") {
                        menu.menu.findItem(R.id.moveToPageAnime).title = "عرض المشاركة"
                    }
                    menu.show()
                    // The listener is attached after show(), but it is set before the user can
                    // pick an entry, so no selection is missed.
                    menu.setOnMenuItemClickListener { item: MenuItem ->
                        when (item.itemId) {
                            R.id.moveToPageAnime -> {
                                if (resultItem.type == "character") {
                                    moveToPageCharacter(resultItem)
                                } else if (resultItem.type == "news") {
                                    moveToPageNews()
                                } else if (resultItem.type == "post") {
                                    // This uses the same id choice as the row tap: the
                                    // notification's id for post-type notifications, and idAnime
                                    // for any other notification on a post.
                                    if (resultItem.typeNotification == "post") {
                                        moveToPagePost(resultItem.id)
                                    } else {
                                        moveToPagePost(resultItem.idAnime)
                                    }
                                } else {
                                    // Every type not handled above goes to the details routing in
                                    // moveToPageAnime, which may do nothing if idAnime is missing.
                                    moveToPageAnime(resultItem)
                                }
                                return@setOnMenuItemClickListener true
                            }
                            R.id.delete_notification -> {
                                // position is the position captured when this row was bound.
                                // deleteNotification finds the row again by identity, so a stale
                                // value does not matter.
                                deleteNotification(resultItem, position)
                                return@setOnMenuItemClickListener true
                            }
                        }
                        // Returning false for any other menu id leaves the event unhandled.
                        false
                    }
                }
            } else {
                // Same binding as the branch above, applied to the holder for the
                // notification_item layout.
                val itemHolder = holder as ItemNotificationViewHolder
                val resultItem = listItems[position] as NotificationItem
                val name = resultItem.name
                val typeNotification = resultItem.typeNotification
                if (resultItem.time != null) {
                    val cal = Calendar.getInstance()
                    cal.timeInMillis = resultItem.time!!.toDate().time
                    val time = TimeAgo().covertTimeToText(cal.time.time)

                    itemHolder.tvTime.text = time
                } else {
                    itemHolder.tvTime.text = ""
                }

                itemHolder.tvDetailes.text = when (typeNotification) {
                    "post" -> {
                        if (resultItem.info.isNotEmpty() && resultItem.info != "null") resultItem.info else "أعجب $name بمشاركتك"
                    }
                    "liked" -> {
                        "أعجب $name بتعليقك"
                    }
                    "reply" -> {
                        "رد $name على تعليقك"
                    }
                    "disliked" -> {
                        "لم يعجب $name بتعليقك"
                    }
                    else -> {
                        ""
                    }
                }

                itemHolder.tvDetailes.typeface = arabic_Kufi
                val link = Link(name)
                    .setTextColor(Color.parseColor("#ff8a14"))
                    .setTextColorOfHighlightedLink(Color.parseColor("#ff8a14"))
                    .setUnderlined(false)
                    .setOnClickListener { clickedText: String ->
                        val gotoUserPage = Intent(context, ActivityFragment::class.java)
                        gotoUserPage.putExtra("fragment", 22)
                        gotoUserPage.putExtra("uid", resultItem.senderId)
                        gotoUserPage.putExtra("name", name)
                        context.startActivity(gotoUserPage)
                    }
                itemHolder.tvDetailes.applyLinks(link)
                holder.itemView.setOnClickListener {
                    // As above, the shared reference is set only when the item has one, and rows
                    // without it ignore taps.
                    if (resultItem.documentReference == null) return@setOnClickListener
                    Common.documentReference = resultItem.documentReference
                    if (resultItem.type == "post" && typeNotification == "post") {
                        moveToPagePost(resultItem.id)
                    }
                    else {
                        val intent = Intent(context, ActivityFragment::class.java)
                        if (resultItem.type == "post") {
                            intent.putExtra("type", "post")
                            intent.putExtra("post_id", resultItem.idAnime)
                        }
                        intent.putExtra("open_from_notification", true)
                        intent.putExtra("id_anime", resultItem.idAnime)
                        intent.putExtra("type_anime", resultItem.type)
                        intent.putExtra("fragment", 18)
                        context.startActivity(intent)
                    }
                }
                // The menu titles and their dispatch match the isNewNotifications branch entry for
                // entry.
                itemHolder.btnMenu.setOnClickListener { v: View ->
                    val menu = PopupMenu(context, v)
                    menu.inflate(R.menu.notification_menu)
                    if (resultItem.type == "character") {
                        menu.menu.findItem(R.id.moveToPageAnime).title = "صفحة الشخصية"
                    } else if (resultItem.type == "news") {
                        menu.menu.findItem(R.id.moveToPageAnime).title = "صفحة الأخبار"
                    } else if (resultItem.type == "post") {
                        menu.menu.findItem(R.id.moveToPageAnime).title = "عرض المشاركة"
                    }
                    menu.show()
                    menu.setOnMenuItemClickListener { item: MenuItem ->
                        when (item.itemId) {
                            R.id.moveToPageAnime -> {
                                if (resultItem.type == "character") {
                                    moveToPageCharacter(resultItem)
                                } else if (resultItem.type == "news") {
                                    moveToPageNews()
                                } else if (resultItem.type == "post") {
                                    if (resultItem.typeNotification == "post") {
                                        moveToPagePost(resultItem.id)
                                    } else {
                                        moveToPagePost(resultItem.idAnime)
                                    }
                                } else {
                                    moveToPageAnime(resultItem)
                                }
                                return@setOnMenuItemClickListener true
                            }
                            R.id.delete_notification -> {
                                // The captured position is passed on, but removal relies on the
                                // identity lookup in deleteNotification.
                                deleteNotification(resultItem, position)
                                return@setOnMenuItemClickListener true
                            }
                        }
                        false
                    }
                }
            }
        }
    }

    /**
     * Opens fragment 31 with the given id as post_id; callers pass either the notification id or
     * idAnime.
     */
    private fun moveToPagePost(id: String?) {
        val intent = Intent(context, ActivityFragment::class.java)
        intent.putExtra("fragment", 31)
        intent.putExtra("post_id", id)
        context.startActivity(intent)
    }

    /**
     * Passes no item id, only the open_from_notification flag, so the news screen is chosen by the
     * fragment extra alone.
     */
    private fun moveToPageNews() {
        val gotoPageNews = Intent(context, ActivityFragment::class.java)
        gotoPageNews.putExtra("fragment", 25)
        gotoPageNews.putExtra("open_from_notification", true)
        context.startActivity(gotoPageNews)
    }

    /**
     * Sends the notification's idAnime as mal_id, with an empty name extra.
     */
    private fun moveToPageCharacter(resultItem: NotificationItem) {
        val gotoPageCharacter = Intent(context, ActivityFragment::class.java)
        gotoPageCharacter.putExtra("fragment", 21)
        gotoPageCharacter.putExtra("mal_id", resultItem.idAnime)
        gotoPageCharacter.putExtra("name", "")
        context.startActivity(gotoPageCharacter)
    }

    /**
     * Does nothing when idAnime is empty or the literal "null". For example, type "m" with idAnime
     * "42" opens DetailsMovieActivity with id "42", and type "tv" with the same id opens
     * DetailsTV.
     */
    private fun moveToPageAnime(resultItem: NotificationItem) {
        if (resultItem.idAnime != "" && resultItem.idAnime != "null") {
            if (resultItem.type == "Movie" || resultItem.type == "m") {
                val intent = Intent(context, DetailsMovieActivity::class.java)
                intent.putExtra("id", resultItem.idAnime)
                context.startActivity(intent)
            } else {
                val intent = Intent(context, DetailsTV::class.java)
                intent.putExtra("id", resultItem.idAnime)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Returns at once when there is no referenceNotification to delete. The list is changed only
     * in the completion callback, after the delete has succeeded.
     */
    private fun deleteNotification(resultItem: NotificationItem, position: Int) {
        if (resultItem.referenceNotification == null) return
        resultItem.referenceNotification!!.delete().addOnCompleteListener { task: Task<Void?> ->
            if (task.isSuccessful) {
                // The row is looked up by reference identity when the delete completes, because
                // items may have been added or removed while the delete was pending. If the item
                // is already gone, nothing is removed, but the success toast still shows.
                val currentPosition = listItems.indexOfFirst { it === resultItem }
                if (currentPosition != -1) {
                    listItems.removeAt(currentPosition)
                    notifyItemRemoved(currentPosition)
                    // Rows from the removed position onward are rebound so their click handlers
                    // capture their new positions.
                    notifyItemRangeChanged(currentPosition, listItems.size)
                }
                Toast.makeText(context, "تم الحذف", Toast.LENGTH_SHORT).show()
            } else {
                // On failure the list is left as it is, and only an error toast is shown.
                Toast.makeText(context, "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT).show()
            }
        }
    }

    class LoadingViewHolder(viw: View) : RecyclerView.ViewHolder(viw)

    /**
     * Inner holder for the notification_item layout. It looks up the message, time and menu views
     * once, when the holder is created.
     */
    inner class ItemNotificationViewHolder(view: View) : RecyclerView.ViewHolder(
        view
    ) {
        val tvDetailes: LinkConsumableTextView = itemView.findViewById(R.id.tvNameNotification)
        val tvTime: TextView= itemView.findViewById(R.id.tvTimeNotification)
        val btnMenu: ImageView = itemView.findViewById(R.id.btnMoreNotification)
    }

    /**
     * Holder for the new_notifications_item layout. It looks up the same view ids as
     * ItemNotificationViewHolder, so that layout must contain all three.
     */
    inner class ItemNewNotificationViewHolder(view: View) : RecyclerView.ViewHolder(
        view
    ) {
        val tvDetailes: LinkConsumableTextView = itemView.findViewById(R.id.tvNameNotification)
        val tvTime: TextView= itemView.findViewById(R.id.tvTimeNotification)
        val btnMenu: ImageView = itemView.findViewById(R.id.btnMoreNotification)
    }

    /**
     * Appends a null entry, which getItemViewType maps to LOADING, and announces it at the new
     * last index. With 10 items, the null goes to index 10.
     */
    fun addNullData() {
        try {
            listItems.add(null)
            notifyItemInserted(listItems.size - 1)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Removes the last entry, which is expected to be the loading null added by addNullData. After
     * removal, size equals the removed index: 11 entries become 10, and index 10 is notified. On
     * an empty list removeAt(-1) throws, and the catch swallows it, so nothing changes.
     */
    fun removeNull() {
        try {
            listItems.removeAt(listItems.size - 1)
            notifyItemRemoved(listItems.size)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Appends the whole page and then refreshes every row with notifyDataSetChanged. Positions
     * captured by earlier bindings are therefore replaced when the rows rebind.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addData(integersList: ArrayList<Any?>) {
        try {
            listItems.addAll(integersList)
            notifyDataSetChanged()
        } catch (ignored: Exception) {
        }
    }

}
