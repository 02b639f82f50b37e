/*
 * Shows a paged feed of published posts from the Firestore posts collection, filtered by a
 * category chip and ordered by a sort chip (newest, most liked, or a random post_id starting
 * point). onCreateView builds both chip rows and the list, then getPosts runs a full reload
 * whenever a chip, a swipe-refresh or the reload button fires; the reload clears items, installs a
 * new adapter and records lastVisible. onLoadMore, driven by InfiniteScrollListener, appends
 * further pages after lastVisible using the same category, sort and random state. Both paths share
 * items, lastVisible and loadGeneration, and the counter lets a reload invalidate page loads still
 * in flight.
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

class AllPostsFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {

    /**
     * Log tag for the category name and for query failures in both load paths.
     */
    val TAG = "allPostsFragment"

    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    private lateinit var tvNotFound: TextView
    lateinit var layoutReloadForum: LinearLayout
    private lateinit var btnReloadForum: Button

    // Adapter for the posts list
    lateinit var adapter: ForumAdapter
    private lateinit var auth: FirebaseAuth

    // Firestore instance for accessing posts data
    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()

    /**
     * The first page holds up to 10 posts and each later page up to 15, so after two scrolls at
     * most 10 + 15 + 15 = 40 posts are listed.
     */
    private val limit = 10L
    private val limitMore = 15L

    var isNewData = true

    // Current full load and the number of full loads started so far
    private var loadJob: Job? = null
    /**
     * Bumped by every getPosts call; onLoadMore captures it and drops its result if it has
     * changed, so a page fetched for old filters never lands in the new list.
     */
    private var loadGeneration = 0

    // Layout manager for the RecyclerView, enabling vertical scrolling
    private lateinit var linearLayoutManager: LinearLayoutManager

    // Items shown in the list
    lateinit var items: MutableList<Any?>

    // Custom scroll listener to handle lazy loading of more posts
    var infiniteScrollListener: InfiniteScrollListener? = null

    // Snapshot of the last visible item, used for paginated loading with startAfter()
    lateinit var lastVisible: DocumentSnapshot

    /**
     * Current filter state, read by both getPosts and onLoadMore. The two label strings must match
     * chip texts exactly, since selection is restored by string comparison.
     */
    private var category = "الكل"
    private var sortSelect = "الأحدث"
    /**
     * Used only for non-random sorts; choosing the random chip leaves sort and direction at their
     * last values.
     */
    private var sort = "crated_at"
    private var direction = Query.Direction.DESCENDING

    // Characters used to pick a random post_id start for random sorting
    private val allowedChars = (('A'..'Z') + ('a'..'z') + ('0'..'9'))
    /**
     * One character drawn from the 62 in allowedChars on each full reload. Random queries keep
     * only post_id values at or after it in string order, so a draw of 'm' skips every id starting
     * with 'A'–'Z' or 'a'–'l'.
     */
    private var random = "A"

    lateinit var swipeRefreshAllPosts: SwipeRefreshLayout

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_all_posts, container, false)

        // Resolve all views from layout
        recyclerView = view.findViewById(R.id.recycler_view_forum)
        progressBar = view.findViewById(R.id.progress_forum)
        tvNotFound = view.findViewById(R.id.textNotFound_forum)
        layoutReloadForum = view.findViewById(R.id.layoutReloadForum)
        btnReloadForum = view.findViewById(R.id.btnReloadForum)
        val categoryChipGroup = view.findViewById<ChipGroup>(R.id.chipGroupAllPosts)
        val sortChipGroup = view.findViewById<ChipGroup>(R.id.chipGroupSortAllPosts)
        // Loaded once and applied to every chip in both groups.
        val typeface = Typeface.createFromAsset(requireContext().assets, "fonts/arabic_kufi.ttf")
        swipeRefreshAllPosts = view.findViewById(R.id.swipeRefreshAllPosts)

        // Pull-to-refresh runs a full reload; getPosts clears the spinner in both its success and
        // failure branches.
        swipeRefreshAllPosts.setOnRefreshListener {
            getPosts()
        }

        // Initialize Firebase Authentication instance
        auth = FirebaseAuth.getInstance()

        // Initialize content list for RecyclerView
        items = ArrayList()

        // Set up layout manager for RecyclerView (vertical scrolling)
        linearLayoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        // setLoaded is called once here before the listener is attached, and again at the end of
        // every load-more attempt.
        recyclerView.setHasFixedSize(true)

        // Initialize and apply infinite scroll listener for pagination
        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager, this)
        infiniteScrollListener!!.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener!!)

        // Initialize chip group with predefined categories
        val categoriesList = arrayListOf<String>()
        categoriesList.add("الكل")
        categoriesList.add("الأخبار")
        categoriesList.add("استطلاع رأي")
        categoriesList.add("معلومات")
        categoriesList.add("ميمز")
        categoriesList.add("الشخصيات")
        categoriesList.add("فعاليات")
        categoriesList.add("الأسئلة")
        for (i in categoriesList.indices) {
            // Each chip's id is its index in its own list, so both groups use ids starting at 0.
            val chip = inflater.inflate(R.layout.chip_filter_item, null, false) as Chip
            chip.text = categoriesList[i]
            chip.id = i
            chip.typeface = typeface
            chip.isCheckedIconVisible = false
            categoryChipGroup.addView(chip)
            // The initial check is set before the listener is attached, so restoring the selected
            // chip does not start an extra load; onCreateView's own getPosts call does that.
            if (categoriesList[i] == category) chip.isChecked = true
            chip.setOnCheckedChangeListener { compoundButton, b ->
                if (b) {
                    // Only the checked event reacts; the matching uncheck of the previous chip is
                    // ignored, so one tap gives one reload.
                    category = compoundButton.text.toString()
                    getPosts()
                }
            }
        }

        val sortList = arrayListOf<String>()
        // The shared Common flag picks both the default sort and the chip order: when set, the
        // random chip comes first and starts checked.
        if (Common.sortPostsByRandom) {
            sortSelect = "عشوائي"
            sortList.add("عشوائي")
            sortList.add("الأحدث")
            sortList.add("الأكثر شعبية")
        } else {
            sortSelect = "الأحدث"
            sortList.add("الأحدث")
            sortList.add("الأكثر شعبية")
            sortList.add("عشوائي")
        }
        for (i in sortList.indices) {
            val chip = inflater.inflate(R.layout.chip_filter_item, null, false) as Chip
            chip.text = sortList[i]
            chip.id = i
            chip.typeface = typeface
            chip.isCheckedIconVisible = false
            sortChipGroup.addView(chip)
            if (sortList[i] == sortSelect) chip.isChecked = true
            chip.setOnCheckedChangeListener { compoundButton, b ->
                if (b) {
                    sortSelect = compoundButton.text.toString()
                    // Only the popular and newest labels change sort fields; the random label is
                    // handled by a separate query branch in getPosts and onLoadMore.
                    if (sortSelect == "الأكثر شعبية") {
                        direction = Query.Direction.DESCENDING
                        sort = "likes"
                    } else if (sortSelect != "عشوائي") {
                        direction = Query.Direction.DESCENDING
                        sort = "crated_at"
                    }
                    getPosts()
                }
            }
        }

        // The reload button is shown only by getPosts' failure branch and retries the same
        // filters.
        btnReloadForum.setOnClickListener {
            getPosts()
        }
        // Start initial posts loading
        getPosts()

        return view
    }

    override fun onResume() {
        super.onResume()
        // Writes 1 into the shared Common.fragmentPosts on every resume, not only on first
        // creation.
        Common.fragmentPosts = 1
    }


    /**
     * Full reload: hides the retry row, shows the spinner, empties items and draws a new random
     * start, then fetches the first page off the main thread and swaps in a fresh ForumAdapter. On
     * an empty result it shows the not-found text; on an exception it shows the reload row.
     */
    private fun getPosts() {
        layoutReloadForum.visibility = View.GONE

        progressBar.visibility = View.VISIBLE

        // items is the same list given to the adapter, so clearing it and notifying empties the
        // visible list at once.
        items.clear()

        // On the first call the adapter is not yet assigned and notifyDataSetChanged throws; the
        // catch swallows it, and random is drawn first so it still changes.
        try {
            random = allowedChars.random().toString()
            adapter.notifyDataSetChanged()
        } catch (_: Exception) {
        }

        // The increment happens before any await, so every onLoadMore that began earlier sees a
        // different generation when it next checks.
        loadGeneration++
        loadJob?.cancel()
        loadJob = lifecycleScope.launch(Dispatchers.IO) {
            Log.d(TAG, category)
            try {
                // Fetch posts from Firestore
                val genreName = when (category) {
                    "معلومات" -> "information"
                    "فعاليات" -> "activities"
                    "ميمز" -> "memes"
                    "استطلاع رأي" -> "poll"
                    "الأسئلة" -> "questions"
                    "الشخصيات" -> "characters"
                    "الأخبار" -> "news"
                    else -> ""
                }
                // Random sort uses a post_id range from the random character instead of orderBy;
                // the category filter is added only when the chip label maps to a genre name, so
                // the first chip queries all categories.
                val postsQuery = if (sortSelect == "عشوائي") {
                    if (genreName.isEmpty()) {
                        db.collection(Common.POSTS_COLLECTION)
                            .whereGreaterThanOrEqualTo(
                                "post_id",
                                random
                            ) // random start character
                            .whereEqualTo("status", Common.PUBLISHED)
                            .limit(limit)
                    } else db.collection(Common.POSTS_COLLECTION)
                        .whereGreaterThanOrEqualTo(
                            "post_id",
                            random
                        ) // random start character
                        .whereEqualTo("category", genreName)
                        .whereEqualTo("status", Common.PUBLISHED)
                        .limit(limit)
                } else {
                    if (genreName.isEmpty()) {
                        db.collection(Common.POSTS_COLLECTION)
                            .whereEqualTo("status", Common.PUBLISHED)
                            .orderBy(sort, direction)
                            .limit(limit)
                    } else {
                        db.collection(Common.POSTS_COLLECTION)
                            .whereEqualTo("category", genreName)
                            .whereEqualTo("status", Common.PUBLISHED)
                            .orderBy(sort, direction)
                            .limit(limit)
                    }
                }
                // await suspends on the IO coroutine until Firestore answers; a failure throws
                // into the catch below.
                val postsSnapshot = postsQuery.get().await()
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    swipeRefreshAllPosts.isRefreshing = false
                }
                // lastVisible is set only when the page has documents, so after an empty result it
                // keeps its older value.
                if (!postsSnapshot.isEmpty) {
                    lastVisible = postsSnapshot.documents[postsSnapshot.size() - 1]
                } else {
                    withContext(Dispatchers.Main) {
                        tvNotFound.visibility = View.VISIBLE
                    }
                    // Leaves items empty and keeps the previous adapter, which was notified of the
                    // clear above.
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    tvNotFound.visibility = View.GONE
                    items.addAll(postsSnapshot.toObjects(Post::class.java))
                    // A new adapter is built on each successful reload over the shared items list;
                    // onLoadMore relies on it being assigned.
                    adapter = ForumAdapter(requireActivity(), items, true)
                    recyclerView.adapter = adapter
                }

            } catch (e: Exception) {
                // Any failure, including from the Firestore call, ends here and shows the reload
                // row in place of the list.
                Log.d(TAG, e.message.toString())
                withContext(Dispatchers.Main) {
                    swipeRefreshAllPosts.isRefreshing = false
                    progressBar.visibility = View.GONE
                    layoutReloadForum.visibility = View.VISIBLE
                }

            }
        }
    }

    // Loads more posts when the user scrolls to the end of the list
    override fun onLoadMore() {
        // Add a temporary "loading more" item
        adapter.addNullData()
        // The generation is captured before the delay so both the delayed block and the network
        // callback can tell whether a reload has happened since.
        val generation = loadGeneration

        val handler = Handler(Looper.getMainLooper())
        // Runs the page query after a 500 ms delay on the main thread; if a reload came in
        // meanwhile it only releases the scroll listener.
        handler.postDelayed({
            if (generation != loadGeneration) {
                infiniteScrollListener?.setLoaded()
                return@postDelayed
            }
            // Map selected category to its Firestore category value
            val genreName = when (category) {
                "معلومات" -> "information"
                "فعاليات" -> "activities"
                "ميمز" -> "memes"
                "استطلاع رأي" -> "poll"
                "الأسئلة" -> "questions"
                "الشخصيات" -> "characters"
                "الأخبار" -> "news"
                else -> ""
            }

            // Create next batch query using startAfter and limit
            val postsQuery = if (sortSelect == "عشوائي") {
                // Same four query shapes as getPosts, each continued with startAfter(lastVisible)
                // and limitMore, so the next page follows the last document shown.
                if (genreName.isEmpty()) {
                    db.collection(Common.POSTS_COLLECTION)
                        .whereGreaterThanOrEqualTo(
                            "post_id",
                            random
                        ) // random start character
                        .whereEqualTo("status", Common.PUBLISHED)
                        .startAfter(lastVisible)
                        .limit(limitMore)
                } else db.collection(Common.POSTS_COLLECTION)
                    .whereGreaterThanOrEqualTo(
                        "post_id",
                        random
                    ) // random start character
                    .whereEqualTo("category", genreName)
                    .whereEqualTo("status", Common.PUBLISHED)
                    .startAfter(lastVisible)
                    .limit(limitMore)
            } else {
                if (genreName.isEmpty()) {
                    db.collection(Common.POSTS_COLLECTION)
                        .whereEqualTo("status", Common.PUBLISHED)
                        .orderBy(sort, direction)
                        .startAfter(lastVisible)
                        .limit(limitMore)
                } else {
                    db.collection(Common.POSTS_COLLECTION)
                        .whereEqualTo("category", genreName)
                        .whereEqualTo("status", Common.PUBLISHED)
                        .orderBy(sort, direction)
                        .startAfter(lastVisible)
                        .limit(limitMore)
                }
            }
            // The fetch runs on IO; list changes and listener calls happen back on the main
            // thread.
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val postsSnapshot = postsQuery.get().await()
                    withContext(Dispatchers.Main) {
                        // Checked again after the network call, since a reload may start while the
                        // query is pending; the stale page is dropped.
                        if (generation != loadGeneration) {
                            infiniteScrollListener?.setLoaded()
                            return@withContext
                        }
                        // Drop the temporary "loading more" item
                        if (items.isNotEmpty()) items.removeAt(items.lastIndex)
                        // An empty page leaves lastVisible unchanged, so the next scroll asks for
                        // the same position again.
                        if (!postsSnapshot.isEmpty) {
                            lastVisible = postsSnapshot.documents[postsSnapshot.size() - 1]
                            items.addAll(postsSnapshot.toObjects(Post::class.java))
                        }
                        adapter.notifyDataSetChanged()
                        infiniteScrollListener?.setLoaded()
                    }
                } catch (e: Exception) {
                    Log.d(TAG, e.message.toString())
                    withContext(Dispatchers.Main) {
                        // The last item is removed only for the current generation; after a reload
                        // it belongs to the new list, not to this page.
                        if (generation == loadGeneration && items.isNotEmpty()) items.removeAt(items.lastIndex)
                        adapter.notifyDataSetChanged()
                        infiniteScrollListener?.setLoaded()
                    }
                }
            }
        }, 500)
    }

    /**
     * Returns false when publisherId appears in either Common.bannedMe or Common.bannedThem, and
     * true otherwise; a null list counts as not containing it.
     */
    fun checkBannedList(publisherId: String): Boolean {
        if (Common.bannedMe?.contains(publisherId) == true) return false
        if (Common.bannedThem?.contains(publisherId) == true) return false
        return true
    }
}
