/*
 * Binds each Firestore QuerySnapshot in dataList to one row that shows a day heading above a
 * nested horizontal RecyclerView of that day's items. The row's position alone picks the heading:
 * positions 0 through 6 get fixed Arabic weekday names starting from Saturday, so the caller must
 * order dataList to match. On each bind the snapshot is converted into ItemData objects and handed
 * to a new WeeksAdapter for the nested list. The kufi typeface is loaded once per adapter and
 * reused for every heading.
 */
package org.calretra.Adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.QuerySnapshot
import java.util.Locale
import org.calretra.Models.ItemData
import org.calretra.R

/**
 * dataList is read only by index, so a snapshot's place in the list decides which weekday it
 * appears under, and its size is the row count.
 */
class WeeksGroupAdapter(
    private val context: Context,
    private val dataList: ArrayList<QuerySnapshot>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read once when the adapter is built, so existing instances do not follow a later locale
     * change.
     */
    val language = Locale.getDefault().language //Get the app language
    /**
     * Loaded from the assets folder at construction; createFromAsset throws if the font file
     * cannot be found, so the adapter cannot be built without it.
     */
    val arabic_kufi = Typeface.createFromAsset(context.assets, "fonts/arabic_kufi.ttf")

    /**
     * Holds one day row's heading text, the layout wrapping that heading, and the nested list of
     * the day's items.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var itemTitle: TextView = view.findViewById(R.id.itemTitleWeekEpisodes)
        var recycler_view_list: RecyclerView = view.findViewById(R.id.recycler_view_list_week_episodes)
        var linearLayout_itemTitle_home_weekEpisodes: LinearLayout =
            view.findViewById(R.id.linearLayout_itemTitle_home_weekEpisodes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_group_week_episodes, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * The typeface, cleared drawables and VISIBLE header are reset before the position branch
     * because a recycled holder may still have a GONE header from an empty day; the branch then
     * hides it again only when needed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as MyViewHolder

        myHolder.itemTitle.typeface = arabic_kufi
        myHolder.itemTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        myHolder.linearLayout_itemTitle_home_weekEpisodes.visibility = View.VISIBLE

        // Example: position 2 with an empty snapshot gets the Monday heading text, but its header
        // layout is hidden, so only the empty nested list remains.
        when (position) {
            0 -> {

                if (dataList[position].isEmpty) {
                    //if list item is empty
                    myHolder.linearLayout_itemTitle_home_weekEpisodes.visibility = View.GONE
                }

                myHolder.itemTitle.text = "السبت"
            }

            1 -> {

                if (dataList[position].isEmpty) {
                    //if list item is empty
                    myHolder.linearLayout_itemTitle_home_weekEpisodes.visibility = View.GONE
                }

                myHolder.itemTitle.text = "الأحد"
            }

            2 -> {

                if (dataList[position].isEmpty) {
                    //if list item is empty
                    myHolder.linearLayout_itemTitle_home_weekEpisodes.visibility = View.GONE
                }

                myHolder.itemTitle.text = "الإثنين"
            }

            3 -> {

                if (dataList[position].isEmpty) {
                    //if list item is empty
                    myHolder.linearLayout_itemTitle_home_weekEpisodes.visibility = View.GONE
                }

                myHolder.itemTitle.text = "الثلاثاء"
            }

            4 -> {

                if (dataList[position].isEmpty) {
                    //if list item is empty
                    myHolder.linearLayout_itemTitle_home_weekEpisodes.visibility = View.GONE
                }

                myHolder.itemTitle.text = "الأربعاء"
            }
            5 -> {

                if (dataList[position].isEmpty) {
                    //if list item is empty
                    myHolder.linearLayout_itemTitle_home_weekEpisodes.visibility = View.GONE
                }

                myHolder.itemTitle.text = "الخميس"
            }
            6 -> {

                if (dataList[position].isEmpty) {
                    //if list item is empty
                    myHolder.linearLayout_itemTitle_home_weekEpisodes.visibility = View.GONE
                }

                myHolder.itemTitle.text = "الجمعة"
            }
        }


        //Pass list of data to the nested RecyclerView
        val modelList: List<ItemData> = dataList[position].toObjects(
            ItemData::class.java
        )
        // A new WeeksAdapter and layout manager are built on every bind, so scrolling back to a
        // row rebuilds its nested list from the snapshot.
        val adapter = WeeksAdapter(context, modelList)

        // Whatever the language value, the nested list gets a horizontal, non-reversed layout.
        val manager =
            if (language == "ar") LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            else LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        myHolder.recycler_view_list.layoutManager = manager
        myHolder.recycler_view_list.adapter = adapter
        (myHolder.recycler_view_list.adapter as WeeksAdapter?)!!.notifyDataSetChanged()
    }
}
