/*
 * Shows a vertical set of titled sections, one per QuerySnapshot in dataList, each holding its own
 * horizontal RecyclerView of that snapshot's documents. onBindViewHolder picks a fixed Arabic
 * title by position and hides the whole section when its snapshot has no documents. It then
 * converts the snapshot to model objects and attaches a child adapter chosen by position:
 * MyGroupListItemMoviesAdapter at 1, MultiListUserAdapter with Character objects at 7,
 * MyGroupListItemAdapter otherwise. Tapping a section's title bar opens ActivityFragment with
 * extras chosen by the same position, so the order of snapshots in dataList decides what each
 * section is.
 */
package org.calretra.Adapters

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.QuerySnapshot

import java.util.Locale

import org.calretra.Interface.IItemClickListener
import org.calretra.Models.Character
import org.calretra.Models.ItemData
import org.calretra.R
import org.calretra.ui.account.MultiListUserAdapter
import org.calretra.ui.fragmentsActivity.ActivityFragment

/**
 * Stores dataList as the caller's reference; getItemCount reads its current size, so a caller that
 * changes the list must notify the adapter itself.
 */
class MyGroupListAdapter(
    private val context: Context,
    private val dataList: ArrayList<QuerySnapshot>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read once when the adapter is built, so a later locale change is not seen by this instance.
     * Only the exact code "ar" selects the first layout manager below.
     */
    val language: String = Locale.getDefault().language
    /**
     * Loaded from the app's assets once per adapter and shared by every title view, rather than
     * once per bind.
     */
    val arabic_kufi: Typeface =
        Typeface.createFromAsset(context.assets, "fonts/arabic_kufi.ttf")

    /**
     * Only the title bar is clickable; a click goes to whichever listener the most recent bind
     * supplied.
     */
    inner class MyViewHolder(view: View) :
        RecyclerView.ViewHolder(view), View.OnClickListener {
        var itemTitle: TextView = view.findViewById(R.id.itemTitleMyList)
        var recycler_view_list: RecyclerView = view.findViewById(R.id.recycler_view_my_list)
        var relativeItemTitle: RelativeLayout = view.findViewById(R.id.relative_itemTitleMyList)
        // Assigned on every onBindViewHolder; being lateinit, onClick would throw if a click
        // arrived before the first bind.
        lateinit var iItemClickListener: IItemClickListener
        fun setClick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }

        init {
            relativeItemTitle.setOnClickListener(this)
        }

        // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) while the row is being removed
        // or rebound; -1 matches no branch of the bind-time listener, so such a click does
        // nothing.
        override fun onClick(v: View) {
            iItemClickListener.onItemClickListener(v, bindingAdapterPosition)
        }
    }

    /**
     * Inflated with attachToRoot false because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_group_my_list, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception while binding, such as a failed toObjects conversion or a holder of
        // another type, is caught and dropped, leaving the row in whatever state it had reached.
        try {
            (holder as MyViewHolder).itemTitle.typeface = arabic_kufi
            // Reset to VISIBLE first because holders are recycled: a holder that once showed an
            // empty section would otherwise stay GONE when bound to a non-empty one.
            holder.itemTitle.visibility = View.VISIBLE
            holder.relativeItemTitle.visibility = View.VISIBLE
            holder.recycler_view_list.visibility = View.VISIBLE
            // Every branch follows one pattern: hide the three views when the snapshot is empty,
            // then set the title anyway.
            when (position) {
                0 -> {
                    if (dataList[position].isEmpty) {
                        holder.itemTitle.visibility = View.GONE
                        holder.relativeItemTitle.visibility = View.GONE
                        holder.recycler_view_list.visibility = View.GONE
                    }
                    holder.itemTitle.text = "أنمياتي المفضلة"

                }

                1 -> {
                    if (dataList[position].isEmpty) {
                        holder.itemTitle.visibility = View.GONE
                        holder.relativeItemTitle.visibility = View.GONE
                        holder.recycler_view_list.visibility = View.GONE
                    }
                    holder.itemTitle.text = "أفلامي المفضلة"

                }

                2 -> {
                    if (dataList[position].isEmpty) {
                        holder.itemTitle.visibility = View.GONE
                        holder.relativeItemTitle.visibility = View.GONE
                        holder.recycler_view_list.visibility = View.GONE
                    }
                    holder.itemTitle.text = "اشاهدها حالياً"

                }

                3 -> {
                    if (dataList[position].isEmpty) {
                        holder.itemTitle.visibility = View.GONE
                        holder.relativeItemTitle.visibility = View.GONE
                        holder.recycler_view_list.visibility = View.GONE
                    }
                    holder.itemTitle.text = "أرغب بمشاهدتها"

                }

                4 -> {
                    if (dataList[position].isEmpty) {
                        holder.itemTitle.visibility = View.GONE
                        holder.relativeItemTitle.visibility = View.GONE
                        holder.recycler_view_list.visibility = View.GONE
                    }
                    holder.itemTitle.text = "تم مشاهدتها"

                }

                5 -> {
                    if (dataList[position].isEmpty) {
                        holder.itemTitle.visibility = View.GONE
                        holder.relativeItemTitle.visibility = View.GONE
                        holder.recycler_view_list.visibility = View.GONE
                    }
                    holder.itemTitle.text = "اكملها لاحقاً"

                }

                6 -> {
                    if (dataList[position].isEmpty) {
                        holder.itemTitle.visibility = View.GONE
                        holder.relativeItemTitle.visibility = View.GONE
                        holder.recycler_view_list.visibility = View.GONE
                    }
                    holder.itemTitle.text = "آخر المشاهدات"

                }

                7 -> {
                    if (dataList[position].isEmpty) {
                        holder.itemTitle.visibility = View.GONE
                        holder.relativeItemTitle.visibility = View.GONE
                        holder.recycler_view_list.visibility = View.GONE
                    }
                    holder.itemTitle.text = "شخصياتي المفضلة"
                }
            }

            // Every snapshot is converted to ItemData, including at position 7, where a Character
            // list is built and used instead.
            val list: List<ItemData> =
                dataList[position].toObjects(
                    ItemData::class.java
                )
            lateinit var manager: LinearLayoutManager
            val adapter: RecyclerView.Adapter<*>
            // Both managers scroll horizontally and differ only in reverseLayout: false for "ar",
            // true for every other language, which reverses the item order there.
            manager = if (language == "ar") {
                LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            } else {
                LinearLayoutManager(
                    context,
                    LinearLayoutManager.HORIZONTAL,
                    true
                )
            }
            // A new child adapter is created on each bind, replacing whatever the recycled
            // holder's inner list showed before.
            when (position) {
                1 -> {
                    adapter = MyGroupListItemMoviesAdapter(context, list)
                    holder.recycler_view_list.layoutManager = manager
                    holder.recycler_view_list.adapter = adapter
                    (holder.recycler_view_list.adapter as MyGroupListItemMoviesAdapter).notifyDataSetChanged()

                }

                7 -> {
                    // The position 7 snapshot is read as Character documents rather than ItemData.
                    val list2: List<Character> =
                        dataList[position].toObjects(
                            Character::class.java
                        )
                    adapter = MultiListUserAdapter(context, list2)
                    holder.recycler_view_list.layoutManager = manager
                    holder.recycler_view_list.adapter = adapter
                    (holder.recycler_view_list.adapter as MultiListUserAdapter).notifyDataSetChanged()

                }

                else -> {
                    adapter = MyGroupListItemAdapter(context, list)
                    holder.recycler_view_list.layoutManager = manager
                    holder.recycler_view_list.adapter = adapter
                    (holder.recycler_view_list.adapter as MyGroupListItemAdapter).notifyDataSetChanged()

                }
            }

            // The listener's position parameter shadows the bind position, so the target is chosen
            // from the holder's position at click time. Each branch starts ActivityFragment with a
            // "fragment" int extra; positions 2 to 5 share fragment 8 and differ only by the
            // "document" extra, 1 to 4.
            holder.setClick(object : IItemClickListener { override fun onItemClickListener(view: View, position: Int) {
                when (position) {
                    0 -> {
                        val intent = Intent(context, ActivityFragment::class.java)
                        intent.putExtra("fragment", 2)
                        context.startActivity(intent)
                    }

                    1 -> {
                        val intent = Intent(context, ActivityFragment::class.java)
                        intent.putExtra("fragment", 10)
                        context.startActivity(intent)
                    }

                    2 -> {
                        val intent = Intent(context, ActivityFragment::class.java)
                        intent.putExtra("fragment", 8)
                        intent.putExtra("document", 1)
                        context.startActivity(intent)
                    }

                    3 -> {
                        val intent = Intent(context, ActivityFragment::class.java)
                        intent.putExtra("fragment", 8)
                        intent.putExtra("document", 2)
                        context.startActivity(intent)
                    }

                    4 -> {
                        val intent = Intent(context, ActivityFragment::class.java)
                        intent.putExtra("fragment", 8)
                        intent.putExtra("document", 3)
                        context.startActivity(intent)
                    }

                    5 -> {
                        val intent = Intent(context, ActivityFragment::class.java)
                        intent.putExtra("fragment", 8)
                        intent.putExtra("document", 4)
                        context.startActivity(intent)
                    }

                    6 -> {
                        val intent = Intent(context, ActivityFragment::class.java)
                        intent.putExtra("fragment", 11)
                        context.startActivity(intent)
                    }

                    7 -> {
                        // With no signed-in user the tap does nothing. Otherwise the user's uid
                        // and the same title string as the header are passed as extras.
                        if (FirebaseAuth.getInstance().currentUser != null) {
                            val intent = Intent(context, ActivityFragment::class.java)
                            intent.putExtra("fragment", 23)
                            intent.putExtra(
                                "uid",
                                FirebaseAuth.getInstance().currentUser!!
                                    .uid
                            )
                            intent.putExtra("type", "شخصياتي المفضلة")
                            context.startActivity(intent)
                        }
                    }
                }
            } })
        } catch (e: Exception) {

        }
    }

}
