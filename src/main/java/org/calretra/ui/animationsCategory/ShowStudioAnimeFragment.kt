/*
 * Shows a paged grid of published anime for one studio, read from the studio argument, with a tab
 * switching between movies and the series types TV, ONA, OVA and Special. getFirstItems runs a
 * Firestore query sorted by year, keeps the last document of the page as a cursor and installs a
 * fresh AnimeStudioAdapter. InfiniteScrollListener then calls onLoadMore, which fetches the next
 * page after that cursor and appends it through the adapter. Each tab change or sort choice from
 * the options-menu dialog resets the list through getFirstItems. It also bumps a generation
 * counter so that pages still in flight from the old query are dropped.
 */
package org.calretra.ui.animationsCategory

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import org.calretra.Adapters.AnimeStudioAdapter
import org.calretra.Models.ItemData
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener
import org.calretra.Utils.SpacesItemDecoration
import org.calretra.databinding.LayoutOrderByBinding

class ShowStudioAnimeFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {
    private lateinit var recyclerView: RecyclerView
    /**
     * Backing list handed to each new adapter; getFirstItems clears and refills it, while later
     * pages go through adapter.addData.
     */
    private lateinit var items: MutableList<Any?>
    private lateinit var progress: ProgressBar
    private lateinit var adapter: AnimeStudioAdapter
    private lateinit var linearLayoutManager: GridLayoutManager
    private lateinit var infiniteScrollListener: InfiniteScrollListener
    /**
     * Cursor for startAfter: the last document of the most recent non-empty page, set both by the
     * first load and by each appended page.
     */
    private lateinit var lastVisible: DocumentSnapshot
    private val TAG = "ShowStudioAnimeFragment"
    private val db = FirebaseFirestore.getInstance()
    /**
     * True until the first adapter is built; while true the lateinit adapter must not be touched,
     * so getFirstItems skips notifyDataSetChanged.
     */
    private var isNewData = true
    /**
     * Incremented on every reset; onLoadMore compares its captured copy against this to tell
     * whether its page still belongs to the current query.
     */
    private var loadGeneration = 0
    /**
     * "des" or "asc"; any other value falls into the else branches, which sort by year descending
     * like "des".
     */
    private var orderBy: String = "des"
    private lateinit var textNotFoundAnimeStudio: TextView
    private var studio: String? = null
    /**
     * Picks the query filter: type equal to "Movie" when true, type in the four series types when
     * false.
     */
    private var isMovie = false
    private lateinit var face: Typeface
    /**
     * Page size for both first and later queries; 21 fills 7 full rows in the 3-column portrait
     * grid.
     */
    private var limit: Long = 21

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this the options menu, and with it the sort dialog, would never be created for
        // this fragment.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_show_studio_anime, container, false)
        recyclerView = view.findViewById(R.id.recycler_view_anime_studio)
        progress = view.findViewById(R.id.progress_anime_studio)
        textNotFoundAnimeStudio = view.findViewById(R.id.textNotFoundAnimeStudio)
        val tabLayoutStudio = view.findViewById<TabLayout>(R.id.tabLayoutStudio)

        val customFont = "fonts/arabic_kufi.ttf"
        face = Typeface.createFromAsset(requireActivity().assets, customFont)
        textNotFoundAnimeStudio.typeface = face

        val args: Bundle? = arguments
        // With no studio argument this stays null, and getFirstItems returns at once, leaving the
        // list empty.
        studio = args?.getString("studio")

        items = ArrayList()

        // Portrait gets 3 columns and landscape 5; the span lookup below is measured against this
        // count.
        linearLayoutManager = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            GridLayoutManager(activity, 3)
        } else {
            GridLayoutManager(activity, 5)
        }
        linearLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Rows the adapter reports as ITEM take one cell; every other view type, LOADING
                // included, takes 3 spans.
                return if (adapter.getItemViewType(position) == adapter.ITEM) 1 else if (adapter.getItemViewType(position) == adapter.LOADING) 3 else 3
            }
        }

        // The fragment is passed in as the OnLoadMoreListener, so scrolling near the end calls
        // onLoadMore below.
        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager, this)
        infiniteScrollListener.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.addItemDecoration(SpacesItemDecoration(10))

        // Loads the series list first, since isMovie starts false and the series tab is added
        // first.
        getFirstItems()

        tabLayoutStudio.addTab(tabLayoutStudio.newTab().setText("المسلسلات"))
        tabLayoutStudio.addTab(tabLayoutStudio.newTab().setText("الأفلام"))

        // Selecting either tab reloads from scratch with the matching type filter; reselecting the
        // current tab does nothing.
        tabLayoutStudio.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab is recognised by its label text, so this string must match the one given
                // to the movies tab above.
                if (tab.text == "الأفلام") {
                    isMovie = true
                    getFirstItems()
                } else {
                    isMovie = false
                    getFirstItems()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })



        return view


    }

    private fun getFirstItems() {
        // Later lines use studio!!, so returning here is what keeps a missing argument from
        // throwing.
        studio ?: return

        progress.visibility = View.VISIBLE
        textNotFoundAnimeStudio.visibility = View.INVISIBLE
        items.clear()
        // A new generation makes any page request that onLoadMore already has in flight stale;
        // once an adapter exists it is also told the list was cleared so it drops its old rows.
        loadGeneration++
        if (!isNewData) adapter.notifyDataSetChanged()

        // Six near-identical queries differ only in the type filter and sort direction; all filter
        // on studio membership and publishing == true and fetch limit documents.
        val query = if (isMovie) {
            when (orderBy) {
                "des" -> {
                    db.collection(Common.ANIME)
                        .whereArrayContains("studios", studio!!)
                        .whereEqualTo("type", "Movie")
                        .whereEqualTo("publishing", true)
                        .orderBy("year", Query.Direction.DESCENDING)
                        .limit(limit)
                }

                "asc" -> {
                    db.collection(Common.ANIME)
                        .whereArrayContains("studios", studio!!)
                        .whereEqualTo("type", "Movie")
                        .whereEqualTo("publishing", true)
                        .orderBy("year", Query.Direction.ASCENDING)
                        .limit(limit)
                }

                else -> {
                    db.collection(Common.ANIME)
                        .whereArrayContains("studios", studio!!)
                        .whereEqualTo("type", "Movie")
                        .whereEqualTo("publishing", true)
                        .orderBy("year", Query.Direction.DESCENDING)
                        .limit(limit)
                }
            }
        } else {
            when (orderBy) {
                "des" -> {
                    db.collection(Common.ANIME)
                        .whereArrayContains("studios", studio!!)
                        .whereIn("type", listOf("TV", "ONA", "OVA", "Special"))
                        .whereEqualTo("publishing", true)
                        .orderBy("year", Query.Direction.DESCENDING)
                        .limit(limit)
                }

                "asc" -> {
                    db.collection(Common.ANIME)
                        .whereArrayContains("studios", studio!!)
                        .whereIn("type", listOf("TV", "ONA", "OVA", "Special"))
                        .whereEqualTo("publishing", true)
                        .orderBy("year", Query.Direction.ASCENDING)
                        .limit(limit)
                }

                else -> {
                    db.collection(Common.ANIME)
                        .whereArrayContains("studios", studio!!)
                        .whereIn("type", listOf("TV", "ONA", "OVA", "Special"))
                        .whereEqualTo("publishing", true)
                        .orderBy("year", Query.Direction.DESCENDING)
                        .limit(limit)
                }
            }
        }

        try {
            // On success the page is read once to test for emptiness, then the list is cleared and
            // filled again before a new adapter is attached.
            query.get().addOnSuccessListener { querySnapshot ->
                try {
                    for (doc in querySnapshot) {
                        val itemData = doc.toObject<ItemData>(
                            ItemData::class.java
                        )
                        items.add(itemData)
                    }
                    // An empty page shows a message pointing to the other tab and returns early,
                    // leaving lastVisible and the adapter as they were.
                    if (items.isEmpty()) {
                        if (isMovie) {
                            textNotFoundAnimeStudio.text = "لا يوجد نتائج. انتقل الى \"المسلسلات\""
                            textNotFoundAnimeStudio.visibility = View.VISIBLE
                        } else {
                            textNotFoundAnimeStudio.text = "لا يوجد نتائج. انتقل الى \"الأفلام\""
                            textNotFoundAnimeStudio.visibility = View.VISIBLE
                        }
                        progress.visibility = View.INVISIBLE
                        return@addOnSuccessListener
                    } else {
                        textNotFoundAnimeStudio.visibility = View.INVISIBLE
                    }
                    // size() is at least 1 here, so the index is the last document, which becomes
                    // the cursor for the first onLoadMore.
                    lastVisible = querySnapshot.documents[querySnapshot.size() - 1]
                    // Clears the rows added during the emptiness check so the second loop does not
                    // add each document twice.
                    items.clear()
                    recyclerView.removeAllViewsInLayout()
                    if (!isNewData) {
                        items.clear()
                        recyclerView.removeAllViewsInLayout()
                        adapter.notifyDataSetChanged()
                    }
                    for (document in querySnapshot) {
                        val itemData = document.toObject<ItemData>(ItemData::class.java)
                        items.add(itemData)
                    }
                    recyclerView.itemAnimator = DefaultItemAnimator()

                    val animation: LayoutAnimationController = AnimationUtils.loadLayoutAnimation(
                        activity, R.anim.layout_slide_from_bottom
                    )
                    recyclerView.layoutAnimation = animation
                    recyclerView.scheduleLayoutAnimation()
                    progress.visibility = View.GONE
                    // A new adapter is built on every reset over the same items list, so the span
                    // lookup and onLoadMore always use the latest one.
                    adapter = AnimeStudioAdapter(requireContext(), items)

                    recyclerView.adapter = adapter
                    // From now on resets can notify the existing adapter before clearing.
                    isNewData = false

                } catch (e: Exception) {
                    Log.d(TAG, "error: ${e.message}")
                }
            }.addOnFailureListener {
                // A failed first load hides the spinner and shows a toast; the previous adapter
                // and cursor are kept.
                progress.visibility = View.GONE
                Toast.makeText(activity, "حدث خطأ !", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Log.d(TAG, "error: ${e.message}")
        }
    }

    override fun onLoadMore() {
        // Placeholder row that shows the loading indicator until the next page arrives
        adapter.addNullData()
        // Captured before the delay, so a reset during the 500 ms wait or while the query runs
        // also marks this page as stale.
        val generation = loadGeneration
        val handler = Handler(Looper.getMainLooper())
        // The next-page query is built only when the delayed task runs on the main thread, so it
        // reads isMovie, orderBy and lastVisible as they are at that moment.
        handler.postDelayed({
            val query = if (isMovie) {
                when (orderBy) {
                    "des" -> {
                        db.collection(Common.ANIME)
                            .whereArrayContains("studios", studio!!)
                            .whereEqualTo("type", "Movie")
                            .whereEqualTo("publishing", true)
                            .orderBy("year", Query.Direction.DESCENDING)
                            .startAfter(lastVisible)
                            .limit(limit)
                    }

                    "asc" -> {
                        db.collection(Common.ANIME)
                            .whereArrayContains("studios", studio!!)
                            .whereEqualTo("type", "Movie")
                            .whereEqualTo("publishing", true)
                            .orderBy("year", Query.Direction.ASCENDING)
                            .startAfter(lastVisible)
                            .limit(limit)
                    }

                    else -> {
                        db.collection(Common.ANIME)
                            .whereArrayContains("studios", studio!!)
                            .whereEqualTo("type", "Movie")
                            .whereEqualTo("publishing", true)
                            .orderBy("year", Query.Direction.DESCENDING)
                            .startAfter(lastVisible)
                            .limit(limit)
                    }
                }
            } else {
                when (orderBy) {
                    "des" -> {
                        db.collection(Common.ANIME)
                            .whereArrayContains("studios", studio!!)
                            .whereIn("type", listOf("TV", "ONA", "OVA", "Special"))
                            .whereEqualTo("publishing", true)
                            .orderBy("year", Query.Direction.DESCENDING)
                            .startAfter(lastVisible)
                            .limit(limit)
                    }

                    "asc" -> {
                        db.collection(Common.ANIME)
                            .whereArrayContains("studios", studio!!)
                            .whereIn("type", listOf("TV", "ONA", "OVA", "Special"))
                            .whereEqualTo("publishing", true)
                            .orderBy("year", Query.Direction.ASCENDING)
                            .startAfter(lastVisible)
                            .limit(limit)
                    }

                    else -> {
                        db.collection(Common.ANIME)
                            .whereArrayContains("studios", studio!!)
                            .whereIn("type", listOf("TV", "ONA", "OVA", "Special"))
                            .whereEqualTo("publishing", true)
                            .orderBy("year", Query.Direction.DESCENDING)
                            .startAfter(lastVisible)
                            .limit(limit)
                    }
                }
            }

            query.get().addOnSuccessListener { querySnapshot ->
                if (generation != loadGeneration) {
                    infiniteScrollListener.setLoaded()
                    return@addOnSuccessListener
                }
                val currentSize: Int = querySnapshot.size()
                // Example: 21 documents move the cursor to the 21st and append 21 rows; 0
                // documents only remove the loading row, leaving the cursor unchanged.
                if (currentSize >= 1) {
                    lastVisible = querySnapshot.documents[querySnapshot.size() - 1]
                    adapter.removeNull()

                    val newItems = mutableListOf<Any>()
                    for (doc in querySnapshot) {
                        val itemData = doc.toObject<ItemData>(ItemData::class.java)
                        newItems.add(itemData)
                    }
                    adapter.addData(newItems)
                } else {
                    // With no more documents only the placeholder is removed, and the next scroll
                    // near the end will ask again with the same cursor.
                    adapter.removeNull()
                }

                // Reached on every success path, stale ones included, so the listener is always
                // released after a request finishes.
                infiniteScrollListener.setLoaded()
            }.addOnFailureListener {
                // After a reset the placeholder belonged to the old list, so it is removed only
                // when the generation still matches.
                if (generation == loadGeneration) adapter.removeNull()
                infiniteScrollListener.setLoaded()
            }
        }, 500)
    }

    /**
     * Builds a full-screen dialog on a transparent background that offers only the two year-based
     * sorts; choosing one stores the direction and reloads the first page.
     */
    private fun showDialogOrderBy() {
        val dialog = Dialog(requireActivity())
        val binding: LayoutOrderByBinding = LayoutOrderByBinding.inflate(
            LayoutInflater.from(
                context
            )
        )
        dialog.window?.apply {
            attributes?.windowAnimations = R.style.CustomDialogAnimation
        }
        dialog.setContentView(binding.root)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The shared order-by layout holds other sort options; only most recent and oldest apply
        // to these queries, so the rest are hidden.
        binding.tvNameOrder.visibility = View.GONE
        binding.tvTopRating.visibility = View.GONE
        binding.tvMostWatched.visibility = View.GONE
        binding.tvTopRatingCalretra.visibility = View.GONE
        binding.tvMostRecent.visibility = View.VISIBLE
        binding.tvOldest.visibility = View.VISIBLE

        binding.tvNameOrder.typeface = face
        binding.tvTopRating.typeface = face
        binding.tvMostWatched.typeface = face
        binding.tvMostRecent.typeface = face
        binding.tvOldest.typeface = face

        binding.fabCloseOrderBy.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
        // Most recent maps to descending year and oldest to ascending; both dismiss the dialog
        // before getFirstItems resets the list and the generation.
        binding.tvMostRecent.setOnClickListener {
            dialog.dismiss()
            orderBy = "des"
            items.clear()
            getFirstItems()
        }

        binding.tvOldest.setOnClickListener {
            dialog.dismiss()
            orderBy = "asc"
            items.clear()
            getFirstItems()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.related_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Only item_orderBy is handled, by opening the sort dialog; the result is still the
     * superclass's for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_orderBy -> {
                showDialogOrderBy()
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
