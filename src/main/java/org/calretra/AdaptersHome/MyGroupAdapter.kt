/*
 * Feeds the home screen's vertical list of sections: each non-null entry is a MultiListItem whose
 * type picks either a titled horizontal row or an image slider, and a null entry becomes a loading
 * footer. getItemViewType maps each entry to one of three view-type codes, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder converts the entry's query result into model
 * objects and builds a fresh nested adapter for that row. Tapping a row title starts
 * ActivityFragment with a "fragment" number chosen per section type. The slider is advanced by a
 * main-thread Handler shared across binds, which pauseHandler and resumeHandler stop and restart.
 * addNullData, removeNull and addData change the backing list for paging and notify only the
 * affected positions.
 */
package org.calretra.AdaptersHome

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import me.relex.circleindicator.CircleIndicator2
import org.calretra.AdaptersCharacters.CharactersHomeAdapter
import org.calretra.Interface.IItemClickListener
import org.calretra.Models.Character
import org.calretra.Models.Episode
import org.calretra.Models.ItemData
import org.calretra.Models.LastViews
import org.calretra.Models.MultiListItem
import org.calretra.Models.Studio
import org.calretra.Models.User
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.ui.fragmentsActivity.ActivityFragment

class MyGroupAdapter(
    val context: Context,
    private val dataList: MutableList<Any?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TAG = "myGroupAdapter"
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder. IMAGE is 0,
     * ITEM is 4 and LOADING is 5, so the three never collide.
     */
    private var IMAGE = 0
    private val ITEM = 4
    private val LOADING = 5
    /**
     * Read once, when the adapter is built, so a language change during the adapter's life is not
     * seen. Only "ar" selects the non-reversed row layout used in every case below.
     */
    private val language = Locale.getDefault().language
    /**
     * Replaced with a new Handler on each autoScroll call. It stays null until the first slider is
     * bound.
     */
    var autoHandler: Handler? = null
    /**
     * The slider's repeating task. pauseHandler and resumeHandler act only on the runnable that
     * autoScroll built most recently.
     */
    private var runnable: Runnable? = null
    /**
     * Delay in milliseconds between slider steps, and the delay before the first step after
     * resumeHandler. A value of 6000 gives one page every 6 seconds.
     */
    var INTERVAL_DURATION = 6000L
    /**
     * Longer first delay of 8000 ms before the first automatic step after a bind. This gives the
     * user time to see the first page.
     */
    private var INTERVAL_DURATION_STARTED = 8000L

    /**
     * Inflates with attachToRoot false so that RecyclerView attaches the view itself. The layout
     * is picked only by the code from getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == ITEM) {
            val view = inflater.inflate(R.layout.layout_group, parent, false)
            return MyViewHolder(view)
        } else if (viewType == IMAGE) {
            val view = inflater.inflate(R.layout.layout_image_group, parent, false)
            return MyImageGroupViewHolder(view)
        } else if (viewType == LOADING) {
            val view = inflater.inflate(R.layout.loading_layout, parent, false)
            return LoadingHomeViewHolder(view)
        }
        return null!!
    }

    // A null entry stands for the loading footer
    override fun getItemViewType(position: Int): Int {
        // Every non-null entry must be a MultiListItem. The slider type gets IMAGE, and all other
        // types, including ones the bind has no case for, get ITEM.
        return if (dataList[position] != null) {
            if ((dataList[position] as MultiListItem).type == Common.SLIDE_IMAGE) {
                IMAGE
            } else {
                ITEM
            }
        } else {
            LOADING
        }

    }

    /**
     * The count includes the loading footer, because the footer is a null entry in the same list.
     */
    override fun getItemCount(): Int {
        return dataList.size
    }


    /**
     * The whole bind is wrapped in a try. Any failure, such as a bad cast or a conversion error,
     * is logged under TAG and stops the bind part-way through.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            if (dataList[position] != null) {
                val item = dataList[position] as MultiListItem
                // An entry with a null query is skipped entirely, so its recycled holder keeps
                // whatever the previous bind put into it. A null entry (the footer) also falls
                // through, because the loading holder needs no binding.
                if (item.query == null) {
                    return
                }
                val type = item.type
                // Holders are recycled across section types. POPULAR_USERS clears the title
                // drawables and disables the title, and an empty CONTINUE_WATCHING hides the
                // section, so each bind first restores visibility, the enabled flag and the
                // drawables captured when the holder was built.
                if (holder is MyViewHolder) {
                    holder.mainLinearLayout.visibility = View.VISIBLE
                    holder.relativeItemTitle.isEnabled = true
                    holder.itemTitle.setCompoundDrawablesWithIntrinsicBounds(
                        holder.titleDrawables[0], holder.titleDrawables[1],
                        holder.titleDrawables[2], holder.titleDrawables[3]
                    )
                }
                // The holder cast in each case must match the type chosen by getItemViewType.
                // SLIDE_IMAGE pairs with MyImageGroupViewHolder and every other case with
                // MyViewHolder. The local dataList in each case hides the adapter's own list.
                when (type) {
                    Common.ITEMS -> {
                        holder as MyViewHolder
                        val dataList = (item.query)!!.toObjects(ItemData::class.java)
                        holder.itemTitle.text = item.title
                        val adapter = LastAnimeAdapter(context, dataList)
                        // Keeps up to 10 off-screen child views, so scrolling back along the row
                        // does not rebind them.
                        holder.recycler_view_list.setItemViewCacheSize(10)
                        // reverseLayout is false only for Arabic and true for every other
                        // language, so the row starts from the opposite end in those languages.
                        val layoutManager: LinearLayoutManager =
                            if (language == "ar") {
                                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                            } else {
                                LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
                            }
                        holder.recycler_view_list.layoutManager = layoutManager
                        holder.recycler_view_list.adapter = adapter
                        (holder.recycler_view_list.adapter as LastAnimeAdapter).notifyDataSetChanged()
                        // The listener reads item and holder when tapped, not at bind time. It
                        // stores the entry's reference in the shared Common.query, then starts
                        // fragment 5 with the row's current title.
                        holder.setClick(object : IItemClickListener {
                            override fun onItemClickListener(view: View, position: Int) {
                                Common.query = item.reference
                                val intent =
                                    Intent(context, ActivityFragment::class.java).apply {
                                        putExtra("fragment", 5)
                                        putExtra("title", holder.itemTitle.text.toString())
                                    }
                                context.startActivity(intent)
                            }
                        })
                    }

                    Common.CONTINUE_WATCHING -> {
                        holder as MyViewHolder
                        val dataList = (item.query)!!.toObjects(LastViews::class.java)
                        // An empty resume list hides the whole section instead of showing a bare
                        // title. No click listener is set in that case, but the hidden title
                        // cannot be tapped.
                        if (dataList.isEmpty()) {
                            holder.mainLinearLayout.visibility = View.GONE
                        } else {
                            holder.mainLinearLayout.visibility = View.VISIBLE
                            holder.itemTitle.text = item.title
                            val adapter = ResumeWatchingAdapter(context, dataList)
                            holder.recycler_view_list.setItemViewCacheSize(10)
                            val layoutManager: LinearLayoutManager =
                                if (language == "ar") {
                                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                                } else {
                                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
                                }
                            holder.recycler_view_list.layoutManager = layoutManager
                            holder.recycler_view_list.adapter = adapter
                            (holder.recycler_view_list.adapter as ResumeWatchingAdapter).notifyDataSetChanged()
                            holder.setClick(object : IItemClickListener {
                                override fun onItemClickListener(view: View, position: Int) {
                                    val intent =
                                        Intent(context, ActivityFragment::class.java).apply {
                                            putExtra("fragment", 11)
                                        }
                                    context.startActivity(intent)
                                }
                            })

                        }
                    }

                    Common.SLIDE_IMAGE -> {
                        holder as MyImageGroupViewHolder
                        val dataList = (item.query)!!.toObjects(ItemData::class.java)
                        val adapter = MyImageGroupAdapter(context, dataList)
                        holder.recycler_view_image.adapter = adapter
                        // Caches only one off-screen page for the slider.
                        holder.recycler_view_image.setItemViewCacheSize(1)

                        val layoutManager: LinearLayoutManager =
                            if (language == "ar") {
                                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                            } else {
                                LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
                            }
                        holder.recycler_view_image.layoutManager = layoutManager
                        // The previous fling listener must be cleared before attachToRecyclerView.
                        // That call throws IllegalStateException if a fling listener is already
                        // set, and a recycled holder still carries the PagerSnapHelper from its
                        // previous bind.
                        holder.recycler_view_image.onFlingListener = null
                        val snapHelper = PagerSnapHelper()
                        snapHelper.attachToRecyclerView(holder.recycler_view_image)
                        // The indicator follows the snap helper's current page. Its direction is
                        // forced to right-to-left whatever the locale.
                        holder.indicator.attachToRecyclerView(
                            holder.recycler_view_image,
                            snapHelper
                        )
                        holder.indicator.setLayoutDirection(View.LAYOUT_DIRECTION_RTL)
                        // Registering the indicator's observer lets it recount its dots whenever
                        // the child adapter reports changes, including the notifyDataSetChanged
                        // just after.
                        adapter.registerAdapterDataObserver(holder.indicator.adapterDataObserver)
                        (holder.recycler_view_image.adapter as MyImageGroupAdapter).notifyDataSetChanged()
                        // Restarts the shared timer for this slider. autoScroll cancels the
                        // previous runnable first, so only the most recently bound slider advances
                        // on its own.
                        autoScroll(dataList.size, holder.recycler_view_image)
                    }

                    Common.CHARACTERS -> {
                        holder as MyViewHolder
                        holder.itemTitle.text = item.title
                        val dataList = (item.query)!!.toObjects(Character::class.java)
                        val adapter = CharactersHomeAdapter(context, dataList)
                        holder.recycler_view_list.adapter = adapter

                        val layoutManager: LinearLayoutManager =
                            if (language == "ar") {
                                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                            } else {
                                LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
                            }
                        holder.recycler_view_list.layoutManager = layoutManager

                        (holder.recycler_view_list.adapter as CharactersHomeAdapter).notifyDataSetChanged()
                        holder.setClick(object : IItemClickListener {
                            override fun onItemClickListener(view: View, position: Int) {
                                val intent =
                                    Intent(context, ActivityFragment::class.java).apply {
                                        // Fragment 24 is started without extras, so the row title
                                        // is not passed on.
                                        putExtra("fragment", 24)
                                    }
                                context.startActivity(intent)
                            }
                        })
                    }

                    Common.POPULAR_USERS -> {
                        holder as MyViewHolder
                        holder.itemTitle.text = item.title
                        val dataList = (item.query)!!.toObjects(User::class.java)
                        val adapter = PopularUsersAdapter(context, dataList)
                        holder.recycler_view_list.adapter = adapter

                        val layoutManager: LinearLayoutManager =
                            if (language == "ar") {
                                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                            } else {
                                LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
                            }
                        holder.recycler_view_list.layoutManager = layoutManager

                        (holder.recycler_view_list.adapter as PopularUsersAdapter).notifyDataSetChanged()
                        // Removing the drawables and disabling the title takes away the row's tap
                        // action. The reset at the start of onBindViewHolder restores both when
                        // the holder is reused. No listener is set, so the holder keeps its
                        // earlier one, but it cannot fire while the title is disabled.
                        holder.itemTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        holder.relativeItemTitle.isEnabled = false
                    }

                    Common.EPISODES -> {
                        holder as MyViewHolder
                        holder.itemTitle.text = item.title
                        val dataList = (item.query)!!.toObjects(Episode::class.java)
                        val adapter = LastEpisodeAdapter(context, dataList)
                        holder.recycler_view_list.adapter = adapter

                        holder.recycler_view_list.setItemViewCacheSize(10)
                        val layoutManager =
                            if (language == "ar") {
                                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                            } else {
                                LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
                            }
                        holder.recycler_view_list.layoutManager = layoutManager

                        (holder.recycler_view_list.adapter as LastEpisodeAdapter).notifyDataSetChanged()
                        holder.setClick(object : IItemClickListener {
                            override fun onItemClickListener(view: View, position: Int) {
                                val intent =
                                    Intent(context, ActivityFragment::class.java).apply {
                                        putExtra("fragment", 6)
                                    }
                                context.startActivity(intent)
                            }
                        })

                    }

                    Common.STUDIOS -> {
                        holder as MyViewHolder
                        holder.itemTitle.text = item.title
                        var adapter: StudiosAdapter
                        try {
                            // The list comes from the studios field of the first converted object.
                            // An empty result (no index 0), a null field or a failed conversion
                            // all fall into the catch.
                            val dataList = (item.query)!!.toObjects(Studio::class.java)
                            val list = dataList[0].studios
                            // Stores the fetched list in the shared Common.studios. The fallback
                            // path leaves Common.studios as it was.
                            Common.studios = list
                            adapter = StudiosAdapter(context, list!!)
                        } catch (e: Exception) {
                            // Fall back to the built-in studio list
                            Log.d("studios", e.message.toString())
                            val list = getStudios()
                            adapter = StudiosAdapter(context, list)
                        }
                        holder.recycler_view_list.adapter = adapter

                        holder.recycler_view_list.setItemViewCacheSize(10)
                        val layoutManager =
                            if (language == "ar") {
                                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                            } else {
                                LinearLayoutManager(context, RecyclerView.HORIZONTAL, true)
                            }
                        holder.recycler_view_list.layoutManager = layoutManager

                        (holder.recycler_view_list.adapter as StudiosAdapter).notifyDataSetChanged()
                        holder.setClick(object : IItemClickListener {
                            override fun onItemClickListener(view: View, position: Int) {
                                // Rebuilds the list at tap time with the same fallback, and passes
                                // it as the "studios" extra with fragment 13. The started screen
                                // therefore gets the same source the row was built from.
                                try {
                                    val dataList = (item.query)!!.toObjects(Studio::class.java)
                                    val list = dataList[0].studios!!
                                    val intent =
                                        Intent(context, ActivityFragment::class.java).apply {
                                            putExtra("fragment", 13)
                                            putExtra("studios", list)
                                        }
                                    context.startActivity(intent)
                                } catch (e: Exception) {
                                    val list = getStudios()
                                    val intent =
                                        Intent(context, ActivityFragment::class.java).apply {
                                            putExtra("fragment", 13)
                                            putExtra("studios", list)
                                        }
                                    context.startActivity(intent)
                                }

                            }
                        })
                    }

                    else -> {

                    }
                }
            }
        } catch (e: Exception) {
            Log.d(TAG, e.message.toString())
        }

    }

    /**
     * Holder for a titled horizontal row. A click on the title area is forwarded to the listener
     * from the latest bind, along with the holder's current adapter position.
     */
    inner class MyViewHolder(view: View) :
        RecyclerView.ViewHolder(view), View.OnClickListener {
        var itemTitle: TextView
        var recycler_view_list: RecyclerView
        lateinit var iItemClickListener: IItemClickListener
        var relativeItemTitle: RelativeLayout
        var mainLinearLayout: LinearLayout

        init {
            itemTitle = view.findViewById(R.id.itemTitle)
            recycler_view_list = view.findViewById(R.id.recycler_view_list)
            relativeItemTitle = view.findViewById(R.id.relative_itemTitle)
            mainLinearLayout = view.findViewById(R.id.linearLayout_itemTitle_home)
            relativeItemTitle.setOnClickListener(this)
        }
        /**
         * Must stay below the init block. Kotlin runs initializers in declaration order, so this
         * line needs itemTitle already assigned. The array holds the layout's own left, top, right
         * and bottom drawables at indexes 0 to 3.
         */
        val titleDrawables = itemTitle.compoundDrawables

        fun setClick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }

        /**
         * If no listener was ever set, the lateinit access throws, and the error is caught and
         * logged, so the tap does nothing. bindingAdapterPosition can be -1 during a layout
         * change, but the listeners set in onBindViewHolder ignore the position.
         */
        override fun onClick(v: View) {
            try {
                iItemClickListener.onItemClickListener(v, bindingAdapterPosition)
            } catch (e: Exception) {
                Log.d(TAG, e.message.toString())
            }
        }
    }


    /**
     * Holder for the image slider: a nested RecyclerView paired with its page indicator.
     */
    inner class MyImageGroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var recycler_view_image: RecyclerView
        var indicator: CircleIndicator2

        init {
            recycler_view_image = view.findViewById(R.id.recycler_view_image)
            indicator = view.findViewById(R.id.indicator)
        }

    }

    /**
     * Loading footer holder. It has no views to find, and onBindViewHolder skips it because its
     * entry is null.
     */
    inner class LoadingHomeViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

    }


    // Advances the slider one page at a time, wrapping back to the first page
    private fun autoScroll(listSize: Int, recyclerView: RecyclerView) {
        // Cancels the previous chain first, so only one runs. Without this, each rebind of a
        // slider would queue another runnable and the pages would advance faster and faster.
        pauseHandler()
        autoHandler = Handler(Looper.getMainLooper())
        runnable = object : Runnable {
            override fun run() {
                // The first visible position is taken as the current page. With listSize 3, pages
                // 0 and 1 step to 1 and 2, and page 2 jumps back to 0. Before layout the position
                // is -1, which is below listSize - 1, so it scrolls to 0.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val currentPosition = layoutManager.findFirstVisibleItemPosition()
                if (currentPosition < listSize - 1) {
                    recyclerView.smoothScrollToPosition(currentPosition + 1)
                    // Re-posts itself so the cycle continues until pauseHandler removes it. The
                    // runnable keeps the RecyclerView it was built for.
                    autoHandler!!.postDelayed(this, INTERVAL_DURATION)
                } else {
                    recyclerView.smoothScrollToPosition(0)
                    autoHandler!!.postDelayed(this, INTERVAL_DURATION)
                }
            }
        }
        autoHandler!!.postDelayed(runnable!!, INTERVAL_DURATION_STARTED)

    }

    /**
     * Does nothing before any slider has been bound, because both fields are still null. Otherwise
     * it removes only the pending posts of the current runnable.
     */
    fun pauseHandler() {
        if (autoHandler != null && runnable != null) {
            autoHandler!!.removeCallbacks(runnable!!)
        }
    }

    /**
     * Posts the existing runnable after the normal interval. Calling it without a matching
     * pauseHandler first would queue a second chain next to the running one.
     */
    fun resumeHandler() {
        if (autoHandler != null && runnable != null) {
            autoHandler!!.postDelayed(runnable!!, INTERVAL_DURATION)
        }
    }

    /**
     * Builds a new list of 39 fixed studio names on each call, for use when the query gives no
     * usable studio list. Each caller gets its own list to keep or pass on.
     */
    fun getStudios(): ArrayList<String> {
        val studiosLits = ArrayList<String>()
        studiosLits.add(("8bit"))
        studiosLits.add(("A-1 Pictures"))
        studiosLits.add(("Bones"))
        studiosLits.add(("Bandai Namco Pictures"))
        studiosLits.add(("Brain's Base"))
        studiosLits.add(("CloverWorks"))
        studiosLits.add(("David Production"))
        studiosLits.add(("Diomedea"))
        studiosLits.add(("Doga Kobo"))
        studiosLits.add(("feel."))
        studiosLits.add(("Gonzo"))
        studiosLits.add(("J.C.Staff"))
        studiosLits.add(("Kinema Citrus"))
        studiosLits.add(("Kyoto Animation"))
        studiosLits.add(("Lerche"))
        studiosLits.add(("LIDENFILMS"))
        studiosLits.add(("MAPPA"))
        studiosLits.add(("Madhouse"))
        studiosLits.add(("Manglobe"))
        studiosLits.add(("OLM"))
        studiosLits.add(("P.A. Works"))
        studiosLits.add(("Polygon Pictures"))
        studiosLits.add(("Production I.G"))
        studiosLits.add(("Satelight"))
        studiosLits.add(("Shaft"))
        studiosLits.add(("Silver Link."))
        studiosLits.add(("Studio Deen"))
        studiosLits.add(("Studio Ghibli"))
        studiosLits.add(("Studio Pierrot"))
        studiosLits.add(("Sunrise"))
        studiosLits.add(("Tatsunoko Production"))
        studiosLits.add(("Telecom Animation Film"))
        studiosLits.add(("TMS Entertainment"))
        studiosLits.add(("Toei Animation"))
        studiosLits.add(("Tokyo Movie Shinsha"))
        studiosLits.add(("ufotable"))
        studiosLits.add(("White Fox"))
        studiosLits.add(("Wit Studio"))
        studiosLits.add(("Zexcs"))
        return studiosLits
    }

    /**
     * Appends the null entry that getItemViewType shows as the loading footer. Pair each call with
     * removeNull once the next page arrives, before addData.
     */
    fun addNullData() {
        try {
            dataList.add(null)
            notifyItemInserted(dataList.size - 1)
        } catch (_: Exception) {

        }
    }

    /**
     * Removes the last entry without checking it, so the footer must be last. After removal the
     * old last index equals the new size: for example, size 6 removes index 5 and notifies
     * position 5. On an empty list, removeAt throws and the error is logged.
     */
    fun removeNull() {
        try {
            dataList.removeAt(dataList.size - 1)
            notifyItemRemoved(dataList.size)
        } catch (err: Exception) {
            Log.d("MyGroupAdapter", "error remove null : $err")
        }
    }

    /**
     * Appends a page of entries and notifies only the new range. With 10 entries already present
     * and 5 added, positions 10 to 14 are reported as inserted. New entries must be MultiListItem
     * or null, because getItemViewType casts them.
     */
    fun addData(integersList: List<Any?>) {
        try {
            val start = dataList.size
            dataList.addAll(integersList)
            notifyItemRangeInserted(start, integersList.size)
        } catch (_: Exception) {

        }
    }
}
