/*
 * Shows a paged feed of suggested, published posts from a Firestore collection, filtered by a
 * category chip and ordered by a sort chip. onCreateView builds both chip groups, and their check
 * listeners, the swipe-to-refresh and the reload button all call getPosts. getPosts clears the
 * list, cancels any running load and queries the first page on the IO dispatcher. The last
 * document of that page is kept in lastVisible, and onLoadMore, called by the scroll listener,
 * rebuilds the same filters to fetch the page after it. Results and errors are handed back on the
 * main thread.
 */
package org.calretra.ui.posts

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener

class SuggestedPostsFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {

    /**
     * Tag used by Log.d when a query fails in getPosts.
     */
    val TAG = "suggestedPostsFragment"

    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    private lateinit var tvNotFound: TextView

    lateinit var layoutReloadForum: LinearLayout
    private lateinit var btnReloadForum: Button

    lateinit var swipeRefreshSuggestedPosts: SwipeRefreshLayout

    // Database
    private val db = FirebaseFirestore.getInstance()
    /**
     * Page size of the first query in getPosts; later pages in onLoadMore use limitMore, so the
     * feed grows 10, then 25, then 40.
     */
    private val limit: Long = 10
    private val limitMore: Long = 15
    /**
     * Paging cursor: it is set only in getPosts, to the last document of a non-empty first page,
     * and onLoadMore starts after it.
     */
    lateinit var lastVisible: DocumentSnapshot
    var isNewData = true

    // Infinite scroll
    lateinit var infiniteScrollListener: InfiniteScrollListener

    // Filter
    private var category: String = "الكل"
    private var sortSelect: String = "الأحدث"
    /**
     * Firestore field used by orderBy for non-random sorts; only the sort chip listener changes
     * it, between "crated_at" and "likes".
     */
    private var sort: String = "crated_at"
    private var direction: Query.Direction = Query.Direction.DESCENDING
    /**
     * The current first-page load, kept so getPosts can cancel it before starting another and an
     * older result cannot be posted after a newer one.
     */
    private var loadJob: Job? = null
    private lateinit var auth: FirebaseAuth

    // Posts items
    lateinit var items: MutableList<Any?>
    lateinit var adapter: ForumAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager

    // Rand
    private val allowedChars: List<Char> = ('A'..'Z') + ('a'..'z') + ('0'..'9')
    /**
     * Single random character that is the lower bound for post_id in random sort; getPosts draws a
     * new one each time, and onLoadMore reuses it so later pages continue the same range.
     */
    private var random: String = "A"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_suggested_posts, container, false)

        recyclerView = view.findViewById(R.id.recyclerViewSuggestedPosts)
        progressBar = view.findViewById(R.id.progressSuggestedPosts)
        tvNotFound = view.findViewById(R.id.textNotFoundSuggestedPosts)

        layoutReloadForum = view.findViewById(R.id.layoutReloadSuggestedPosts)
        btnReloadForum = view.findViewById(R.id.btnReloadSuggestedPosts)

        // Posts filter
        val chipGroup = view.findViewById<ChipGroup>(R.id.chipGroupSuggestedPosts)
        val chipGroupSort = view.findViewById<ChipGroup>(R.id.chipGroupSortSuggestedPosts)
        var chip: Chip?

        val typeFace = Typeface.createFromAsset(
            requireContext().assets, "fonts/arabic_kufi.ttf"
        )

        swipeRefreshSuggestedPosts = view.findViewById(R.id.swipeRefreshSuggestedPosts)

        // Initialize
        auth = FirebaseAuth.getInstance()

        // Init items array & linear layout manager
        items = ArrayList()
        // Vertical, not reversed; the same manager is handed to InfiniteScrollListener so it can
        // read scroll positions.
        linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        // Set layout manager to recyclerView
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setHasFixedSize(true)

        // Init infinite listener & load more
        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager, this)
        infiniteScrollListener.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener)

        // Create category chip items
        val category = ArrayList<String>()
        category.add("الكل")
        category.add("الأخبار")
        category.add("استطلاع رأي")
        category.add("معلومات")
        category.add("ميمز")
        category.add("الشخصيات")
        category.add("فعاليات")
        category.add("الأسئلة")

        // Each chip's id is its index in the list, and the chip whose text matches the current
        // category field starts checked.
        for (i in category.indices) {
            chip = inflater.inflate(R.layout.chip_filter_item, null, false) as Chip
            chip.text = category[i]
            chip.id = i
            chip.typeface = typeFace
            chip.isCheckedIconVisible = false

            chipGroup.addView(chip)
            // this.category refers to the field; the local list declared above has the same name
            // and shadows it.
            if (category[i] == this.category) {
                chip.isChecked = true
            }

            // Only a chip becoming checked triggers a reload; unchecking the previous chip is
            // ignored, so one tap gives one getPosts call.
            chip.setOnCheckedChangeListener { chip, isChecked ->
                if (isChecked) {
                    this.category = chip.text.toString()
                    getPosts()
                }
            }
        }

        // Create sort chip items
        val categorySort = ArrayList<String>()
        // Common.sortPostsByRandom picks the default sort chip and puts it first in the group.
        if (Common.sortPostsByRandom) {
            sortSelect = "عشوائي"
            categorySort.add("عشوائي")
            categorySort.add("الأحدث")
            categorySort.add("الأكثر شعبية")
        } else {
            sortSelect = "الأحدث"
            categorySort.add("الأحدث")
            categorySort.add("الأكثر شعبية")
            categorySort.add("عشوائي")
        }


        // Set chips items

        for (i in categorySort.indices) {
            chip = inflater.inflate(R.layout.chip_filter_item, null, false) as Chip
            chip.text = categorySort[i]
            chip.id = i
            chip.typeface = typeFace
            chip.isCheckedIconVisible = false

            chipGroupSort.addView(chip)
            if (categorySort[i] == sortSelect) {
                chip.isChecked = true
            }

            // Popular sorts by likes and newest by crated_at, both descending; random leaves sort
            // and direction as they were because the random query never uses them.
            chip.setOnCheckedChangeListener { chip, isChecked ->
                if (isChecked) {
                    sortSelect = chip.text.toString()

                    // Random sort keeps the previous field and direction
                    if (sortSelect == "الأكثر شعبية") {
                        this.direction = Query.Direction.DESCENDING
                        this.sort = "likes"
                    } else if (sortSelect != "عشوائي") {
                        this.direction = Query.Direction.DESCENDING
                        this.sort = "crated_at"
                    }

                    getPosts()
                }
            }
        }

        // Listener
        swipeRefreshSuggestedPosts.setOnRefreshListener {
            getPosts()
        }
        btnReloadForum.setOnClickListener {
            getPosts()
        }

        // ON loading
        getPosts()

        return view
    }


    override fun onResume() {
        super.onResume()
        Common.fragmentPosts = 0
    }

    /**
     * Resets the reload layout and list, then loads the first page with the current category, sort
     * and random bound.
     */
    private fun getPosts() {
        // Init items to add
        layoutReloadForum.visibility = View.GONE
        progressBar.visibility = View.VISIBLE

        items.clear()

        try {
            // A new random bound is drawn before the query; the adapter refresh is in try so a
            // failure there does not stop the load.
            random = allowedChars.random().toString()
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }


        // Cancelling first means only the latest filter choice can deliver a result.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Random mode is decided from sortSelect when the coroutine runs, not when
                // getPosts is called.
                val isRandom = sortSelect == "عشوائي"

                // Init collection reference
                val category = when (category) {
                    "الأخبار" -> "news"
                    "معلومات" -> "information"
                    "فعاليات" -> "activities"
                    "ميمز" -> "memes"
                    "الشخصيات" -> "characters"
                    "استطلاع رأي" -> "poll"
                    "الأسئلة" -> "questions"
                    else -> null
                }

                var reference: Query = db.collection(Common.POSTS_COLLECTION)

                // Random mode adds the post_id range filter. For example, if random is "k", only
                // posts whose post_id sorts at or after "k" can match.
                reference = if (isRandom) {
                    reference
                        .whereGreaterThanOrEqualTo("post_id", random)
                        .whereEqualTo("suggested", true)
                } else {
                    reference
                        .whereEqualTo("suggested", true)
                }

                // The default label, and any label not in the mapping above, maps to null, so no
                // category filter is added and all categories are shown.
                if (category != null) {
                    reference = reference.whereEqualTo("category", category)
                }
                // Every query, random or not, also requires status to equal Common.PUBLISHED.
                reference = reference.whereEqualTo("status", Common.PUBLISHED)

                // Random mode adds no orderBy, so sort and direction only affect the other modes.
                if (!isRandom) {
                    reference = reference.orderBy(sort, direction)
                }

                reference = reference.limit(limit)

                // Start query
                val querySnapshot = reference.get().await()

                // Refreshing is stopped before the result is checked, so it ends for an empty page
                // too.
                withContext(Dispatchers.Main) {
                    stopRefreshing()
                }

                if (!querySnapshot.isEmpty) {
                    // For a full page of 10 this is documents[9], the cursor used by the next
                    // onLoadMore.
                    lastVisible = querySnapshot.documents[querySnapshot.size() - 1]
                    withContext(Dispatchers.Main) {
                        loadPostsResult(querySnapshot)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        // An empty first page leads to showReloadLayoutOnDone rather than to the
                        // error path.
                        showReloadLayoutOnDone()
                    }
                }
            } catch (e: Exception) {
                // Any failure in building or running the query shows the reload layout through
                // showReloadLayoutAfterError.
                Log.d(TAG, e.message.toString())
                withContext(Dispatchers.Main) {
                    showReloadLayoutAfterError()
                }
            }
        }
    }

    override fun onLoadMore() {
        adapter.addNullData()

        // The next page is queried 500 ms later on the main thread, and fetchNextItems then runs on
        // Dispatchers.IO.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                // Init collection reference
                val category = when (category) {
                    "الأخبار" -> "news"
                    "معلومات" -> "information"
                    "فعاليات" -> "activities"
                    "ميمز" -> "memes"
                    "الشخصيات" -> "characters"
                    "استطلاع رأي" -> "poll"
                    "الأسئلة" -> "questions"
                    else -> null
                }

                // The filters here repeat the ones in getPosts step for step, so the next page
                // continues the same query; only startAfter and the larger limit differ.
                val isRandom = sortSelect == "عشوائي"

                var reference: Query = db.collection(Common.POSTS_COLLECTION)

                reference = if (isRandom) {
                    reference
                        .whereGreaterThanOrEqualTo("post_id", random)
                        .whereEqualTo("suggested", true)
                } else {
                    reference
                        .whereEqualTo("suggested", true)
                }

                if (category != null) {
                    reference = reference.whereEqualTo("category", category)
                }
                reference = reference.whereEqualTo("status", Common.PUBLISHED)

                if (!isRandom) {
                    reference = reference.orderBy(sort, direction)
                }

                // startAfter excludes lastVisible itself. For example, after a first page of 10,
                // this returns up to 15 more documents that come after the 10th.
                reference = reference
                    .startAfter(lastVisible)
                    .limit(limitMore)

                // The Handler callback runs on the main thread, so the network call is moved to
                // IO; this job is not stored in loadJob, so getPosts does not cancel it.
                lifecycleScope.launch(Dispatchers.IO) {
                    fetchNextItems(reference)
                }

            }, 500
        )
    }

    /**
     * Returns false when publisherId is in either Common.bannedMe or Common.bannedThem, and true
     * otherwise. A null list is skipped, so with both lists null every publisher passes.
     */
    fun checkBannedList(publisherId: String): Boolean {
        if (Common.bannedMe != null) {
            if (Common.bannedMe!!.contains(publisherId)) {
                return false
            }
        }

        if (Common.bannedThem != null) {
            if (Common.bannedThem!!.contains(publisherId)) {
                return false
            }
        }

        return true
    }


}
